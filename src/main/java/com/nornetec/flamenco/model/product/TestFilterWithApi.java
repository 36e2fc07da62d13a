/*
 * A device list filter entry that groups several OSTypeWithAPIAndVersions aggregates for one test
 * family under one id and UI name. It flattens the aggregates' tests into one stream, turns each
 * enabled aggregate's selection into a query triple, and renders the enabled, complete selections
 * as one localized description. initDefaultSelectionIfNecessary fills in missing presets and
 * versions, so it must run before queries or descriptions are built if every aggregate should take
 * part; aggregates without both a preset and a version give empty queries and are left out of the
 * description. Equality and hash code rest on id alone.
 */
package com.nornetec.flamenco.model.product;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.devicelist.BaseSortAndFilterEntry;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.TripleP;

import io.reactivex.Observable;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestFilterWithApi implements BaseSortAndFilterEntry {

    private static final Logger log = LoggerFactory.getLogger(TestFilterWithApi.class);

    public final String id;
    public final BenchmarkTestFamily benchmarkTestFamily;
    public final List<OSTypeWithAPIAndVersions> testAggregates;
    public final String testUIName;
    public final boolean showApiSelection;
    public final boolean showMarketPerformance;
    public final long scoreCap;

    public TestFilterWithApi(
            final String id,
            final BenchmarkTestFamily benchmarkTestFamily,
            final List<OSTypeWithAPIAndVersions> testAggregates,
            final String testUIName,
            final boolean showApiSelection,
            final boolean showMarketPerformance,
            final long scoreCap) {
        this.id = id;
        this.benchmarkTestFamily = benchmarkTestFamily;
        this.testAggregates = testAggregates;
        this.testUIName = testUIName;
        this.showApiSelection = showApiSelection;
        this.showMarketPerformance = showMarketPerformance;
        this.scoreCap = scoreCap;
    }

    /**
     * Each aggregate's inner stream is a synchronous iterable, so flatMap emits all tests of the
     * first aggregate, in preset order, before those of the next.
     */
    public Observable<TestAndPresetType> getTestsObs() {
        return Observable.fromIterable(testAggregates)
                .flatMap(OSTypeWithAPIAndVersions::getTestsObs);
    }

    public List<TestAndPresetType> getTests() {
        return getTestsObs().toList().blockingGet();
    }

    /**
     * Falls back to TestAndPresetType.IRRELEVANT when there are no tests at all, for example with
     * an empty aggregate list or aggregates that have no presets.
     */
    public TestAndPresetType getFirstTest() {
        return getTestsObs().blockingFirst(TestAndPresetType.IRRELEVANT);
    }

    public long getScoreCap() {
        return scoreCap;
    }

    /**
     * Return all enabled test filters as simple queries... or empty if these are invalid.
     */
    public Observable<TripleP<TestAndPresetType, String, String>> getQueryForCurrentSelectionObs() {
        // Disabled aggregates are dropped, but an enabled one lacking a preset or version still
        // emits TripleP.empty(), so consumers get one item per enabled aggregate and must skip
        // empty ones. doOnError only logs; the error still reaches the subscriber.
        return Observable.fromIterable(testAggregates)
                        .filter(a -> a.enabled)
                        .map(OSTypeWithAPIAndVersions::getSelectionQuery)
                        .doOnError(e -> log.error("Error during getQueryForCurrentSelectionObs()", e));
    }

    /**
     * Builds one localized phrase per enabled aggregate that has both a preset and a version: for
     * osType "X" and version "1", "X 1" is the first format argument and the API name from the
     * resource provider is the second.
     */
    public String getDescriptionForCurrentSelection() {
        StringBuilder sb = new StringBuilder();
        for (OSTypeWithAPIAndVersions a : testAggregates) {
            if (a.enabled) {
                // Enabled aggregates with an incomplete selection are skipped silently rather than
                // rendered.
                if (a.selectedPreset != null && a.selectedOSVersion != null) {
                final String osAndVersion = a.osType + " " + a.selectedOSVersion;
                final String api = Flamenco.resProvider().getTestWithAPIName(a.benchmarkTestFamily, a.selectedPreset, a.osType);

                // The separator goes only before the second and later phrases, so two complete
                // selections give "first & second".
                if (sb.length() > 0) {
                    sb.append(" & ");
                }

                sb.append(BaseApplication.get().getString(R.string.flm_compare_os_version_with_preset, osAndVersion, api));
                }
            }
        }

        if (sb.length() > 0) {
            return sb.toString();
        }

        // No enabled selection: return "n/a"
        return BaseApplication.get().getString(R.string.flm_data_not_available);
    }

    /**
     * For each aggregate, picks the first preset when none is chosen, then the first OS version
     * listed for that preset's test when no version is chosen. The preset step must come first,
     * because the version lookup reads selectedPreset, so a fresh aggregate gets both in one pass.
     * Existing choices are never overwritten, and an aggregate with no presets, or whose test has
     * no versions, stays without a selection.
     */
    public void initDefaultSelectionIfNecessary() {
        for (final OSTypeWithAPIAndVersions osTypeWithTests : testAggregates) {
            if (osTypeWithTests.selectedPreset == null && osTypeWithTests.presets.size() > 0) {
                osTypeWithTests.selectedPreset = osTypeWithTests.presets.get(0);
            }

            if (osTypeWithTests.selectedOSVersion == null) {
                final List<String> osVersionsForSelectedTest = osTypeWithTests.getOSVersionsForSelectedTest();
                if (osVersionsForSelectedTest != null && osVersionsForSelectedTest.size() > 0) {
                    osTypeWithTests.selectedOSVersion = osVersionsForSelectedTest.get(0);
                }
            }
        }
    }

    /**
     * Returns no label; this entry's display text comes from toStringLocalized.
     */
    @Override
    public String getFilterLabelLocalized(final Context context) {
        return null;
    }

    @Override
    public String toStringLocalized(final Context context) {
        return testUIName;
    }

    /**
     * Only id decides equality, so filters with different aggregates or selections but the same id
     * are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {return true;}
        if (o == null || getClass() != o.getClass()) {return false;}

        final TestFilterWithApi that = (TestFilterWithApi) o;

        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * True when any aggregate's hasTest accepts the test, meaning the family matches and its
     * preset list contains the test's preset.
     */
    public boolean hasTest(final TestAndPresetType test) {
        return JavaUtil.any(testAggregates, a -> a.hasTest(test));
    }

    // -------------------------------------------------------------------------
    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.benchmarkTestFamily == null ? -1 : this.benchmarkTestFamily.ordinal());
        // Each aggregate is written with its own writeToParcel, so its selection and enabled flag
        // travel with it; the reading constructor rebuilds them through
        // OSTypeWithAPIAndVersions.CREATOR.
        dest.writeTypedList(this.testAggregates);
        dest.writeString(this.testUIName);
        dest.writeByte(this.showApiSelection ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showMarketPerformance ? (byte) 1 : (byte) 0);
        dest.writeLong(this.scoreCap);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; a null family comes back from the
     * -1 marker.
     */
    protected TestFilterWithApi(final Parcel in) {
        this.id = in.readString();
        final int tmpBenchmarkTestFamily = in.readInt();
        this.benchmarkTestFamily =
                tmpBenchmarkTestFamily == -1 ? null : BenchmarkTestFamily.values()[tmpBenchmarkTestFamily];
        this.testAggregates = in.createTypedArrayList(OSTypeWithAPIAndVersions.CREATOR);
        this.testUIName = in.readString();
        this.showApiSelection = in.readByte() != 0;
        this.showMarketPerformance = in.readByte() != 0;
        this.scoreCap = in.readLong();
    }

    public static final Creator<TestFilterWithApi> CREATOR = new Creator<TestFilterWithApi>() {
        @Override
        public TestFilterWithApi createFromParcel(final Parcel source) {return new TestFilterWithApi(source);}

        @Override
        public TestFilterWithApi[] newArray(final int size) {return new TestFilterWithApi[size];}
    };
    // endregion
}
