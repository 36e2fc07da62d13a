/*
 * Holds, for one benchmark test family and one OS type, the presets on offer, the OS versions
 * known for each test, and the user's current preset and OS version choice. A test is resolved
 * from the family plus a preset through TestDb.findTest, and that test's Java constant name is the
 * key into osVersionsByTest, so the version list offered depends on the selected preset. The
 * selection and the enabled flag are public and mutable, so any holder of the instance can change
 * them, and getSelectionQuery turns them into a (test, OS type, version) triple. Parcel support
 * writes and reads every field in one fixed order.
 */
package com.nornetec.flamenco.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.util.TripleP;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OSTypeWithAPIAndVersions implements Parcelable {

    public final BenchmarkTestFamily benchmarkTestFamily;
    public final String osType;
    public final List<Preset> presets;
    public final boolean showApiFilter;
    /** Key: java constant name of the test, values: list of OS versions */
    public final Map<String, List<String>> osVersionsByTest;

    /**
     * Null means no preset is chosen; getSelectedTest, getOSVersionsForSelectedTest and
     * getSelectionQuery then return null or an empty query instead of resolving a test.
     */
    public Preset selectedPreset;

    /**
     * Null means no version is chosen; hasSelection needs both this and selectedPreset to be set.
     */
    public String selectedOSVersion;

    /** If disabled, the selection under this OS type is not used for querying devices
     * or for the description of the current selection. */
    public boolean enabled = true;

    public OSTypeWithAPIAndVersions(
            final BenchmarkTestFamily benchmarkTestFamily, final String osType, final List<Preset> presets,
            final boolean showApiFilter, final Map<String, List<String>> osVersionsByTest) {
        this.benchmarkTestFamily = benchmarkTestFamily;
        this.osType = osType;
        this.presets = presets;
        this.showApiFilter = showApiFilter;
        this.osVersionsByTest = osVersionsByTest;
    }

    /**
     * Returns null when no preset is selected, and also when the map has no entry for the resolved
     * test's constant name, so callers must null-check before reading the list.
     */
    public List<String> getOSVersionsForSelectedTest() {
        if (selectedPreset == null) {
            return null;
        }

        final TestAndPresetType test = TestDb.findTest(benchmarkTestFamily, selectedPreset);
        return osVersionsByTest.get(test.getJavaConstantName());
    }

    /**
     * Emits one test per preset, in the order of presets; getTests collects this stream
     * synchronously, since the source is a plain iterable.
     */
    public Observable<TestAndPresetType> getTestsObs() {
        return Observable.fromIterable(presets)
                .map(p -> TestDb.findTest(benchmarkTestFamily, p));
    }

    public List<TestAndPresetType> getTests() {
        return getTestsObs().toList().blockingGet();
    }

    /**
     * A test counts only if its family equals this family and its preset is in presets, so the
     * same preset under another family gives false.
     */
    public Boolean hasTest(final TestAndPresetType test) {
        return benchmarkTestFamily.equals(test.getBenchmarkTestFamily()) &&
               presets.contains(test.getPreset());
    }

    public TestAndPresetType getSelectedTest() {return selectedPreset == null ? null :TestDb.findTest(benchmarkTestFamily, selectedPreset);}

    /**
     * Returns an empty query when no preset or OS version is selected.
     */
    public TripleP<TestAndPresetType, String, String> getSelectionQuery() {
        if (selectedPreset == null || selectedOSVersion == null) {
            return TripleP.empty();
        }

        return TripleP.create(TestDb.findTest(benchmarkTestFamily, selectedPreset),
                osType, selectedOSVersion);
    }

    public boolean hasSelection() {
        return this.selectedPreset != null && this.selectedOSVersion != null;
    }

    /**
     * The family is compared by identity, which is enough for enum constants. The selection fields
     * and enabled are left out, so instances differing only in the user's choice are equal;
     * hashCode uses the same five fields, which keeps the two consistent.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {return true;}
        if (o == null || getClass() != o.getClass()) {return false;}

        final OSTypeWithAPIAndVersions that = (OSTypeWithAPIAndVersions) o;

        if (showApiFilter != that.showApiFilter) {return false;}
        if (benchmarkTestFamily != that.benchmarkTestFamily) {return false;}
        if (osType != null ? !osType.equals(that.osType) : that.osType != null) {return false;}
        if (presets != null ? !presets.equals(that.presets) : that.presets != null) {return false;}
        return osVersionsByTest != null ? osVersionsByTest.equals(that.osVersionsByTest) : that.osVersionsByTest == null;
    }

    @Override
    public int hashCode() {
        int result = benchmarkTestFamily != null ? benchmarkTestFamily.hashCode() : 0;
        result = 31 * result + (osType != null ? osType.hashCode() : 0);
        result = 31 * result + (presets != null ? presets.hashCode() : 0);
        result = 31 * result + (showApiFilter ? 1 : 0);
        result = 31 * result + (osVersionsByTest != null ? osVersionsByTest.hashCode() : 0);
        return result;
    }

    // -------------------------------------------------------------------------
    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // A null family is written as -1 and read back as null; otherwise the ordinal is written,
        // so decoding relies on the enum keeping the same constant order.
        dest.writeInt(this.benchmarkTestFamily == null ? -1 : this.benchmarkTestFamily.ordinal());
        dest.writeString(this.osType);
        dest.writeList(this.presets);
        dest.writeByte(this.showApiFilter ? (byte) 1 : (byte) 0);

        // The map goes out as a count followed by key and list pairs, and the reading constructor
        // uses that count to know how many pairs follow; size() is called here, so the map must be
        // non-null.
        dest.writeInt(osVersionsByTest.size());
        for (Map.Entry<String, List<String>> entry : osVersionsByTest.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeStringList(entry.getValue());
        }

        // The selection and enabled flag are written after the map, with -1 marking no preset,
        // matching the read order below.
        dest.writeInt(selectedPreset == null ? -1 : selectedPreset.ordinal());
        dest.writeString(selectedOSVersion);
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any change to one side without
     * the other shifts every later read.
     */
    protected OSTypeWithAPIAndVersions(final Parcel in) {
        final int tmpBenchmarkTestFamily = in.readInt();
        this.benchmarkTestFamily =
                tmpBenchmarkTestFamily == -1 ? null : BenchmarkTestFamily.values()[tmpBenchmarkTestFamily];
        this.osType = in.readString();
        this.presets = new ArrayList<Preset>();
        in.readList(this.presets, Preset.class.getClassLoader());
        this.showApiFilter = in.readByte() != 0;

        int size = in.readInt();
        // Rebuilt as a HashMap, so the entry order of the written map is not kept.
        osVersionsByTest = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            osVersionsByTest.put(in.readString(), in.createStringArrayList());
        }

        final int selectedPresetTmp = in.readInt();
        this.selectedPreset = selectedPresetTmp == -1 ? null : Preset.values()[selectedPresetTmp];
        this.selectedOSVersion = in.readString();
        this.enabled = in.readByte() != 0;
    }

    /**
     * Used by Parcel to rebuild instances, for example when TestFilterWithApi reads its aggregate
     * list with createTypedArrayList.
     */
    public static final Creator<OSTypeWithAPIAndVersions> CREATOR = new Creator<OSTypeWithAPIAndVersions>() {
        @Override
        public OSTypeWithAPIAndVersions createFromParcel(final Parcel source) {return new OSTypeWithAPIAndVersions(source);}

        @Override
        public OSTypeWithAPIAndVersions[] newArray(final int size) {return new OSTypeWithAPIAndVersions[size];}
    };

    // endregion
}
