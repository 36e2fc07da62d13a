/*
 * Holds what a result box needs for one benchmark result and an optional paired result. The
 * constructor resolves test types, names and score caps from the ResultData pair. The database
 * entries and subscore maps arrive later through bindResult and bindResultPaired, and isReady
 * tells when enough has arrived to render. ResultData.IRRELEVANT or null as the second value marks
 * the box as unpaired, which leaves the paired id, type and name null and the paired cap 0. Score
 * display questions go to the formatter the results controller gives for the test.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.internal.ResultFormatterLocal;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.controller.results.formatter.SimpleResultFormatter;
import com.nornetec.flamenco.model.json.SubScoreJson;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.PairP;

import java.util.List;
import java.util.Map;

public class ResultBoxVM {

    private BenchmarkResultDbEntry result;
    private BenchmarkResultDbEntry resultPaired;

    /**
     * Kept so that isReady can later tell whether a paired result is expected.
     */
    private final PairP<ResultData, ResultData> dataPair;
    private final Long resultId;
    private final Long pairedResultId;

    private final TestAndPresetType tpt;
    private final TestAndPresetType tptPaired;

    private final String testTitle;
    private final String testSubtitle;
    private final String testNamePaired;

    private Map<SubScoreJson, List<SubScoreJson>> resultSubscoreMap;
    private Map<SubScoreJson, List<SubScoreJson>> resultPairedSubscoreMap;

    private int resultScoreCap;
    private int resultPairedScoreCap;

    /**
     * Single-result box: the data is paired with the IRRELEVANT sentinel.
     */
    public ResultBoxVM(ResultData resultData) {
        this(PairP.create(resultData, ResultData.IRRELEVANT));
    }

    public ResultBoxVM(PairP<ResultData, ResultData> dataPair) {
        this.dataPair = dataPair;

        resultId = dataPair.first.resultId;
        tpt = TestDb.getTestByJavaConstantName(dataPair.first.tpt);
        testTitle = Flamenco.resProvider().getTestName(tpt);
        testSubtitle = Flamenco.resProvider().getTestName(tpt);
        resultScoreCap = Flamenco.resultsCtrl().getScoreCapForTest(tpt);
        // For an unpaired box the paired id, type and name stay null and the paired cap stays 0.
        pairedResultId = !isIrrelevantValue(dataPair.second) ? dataPair.second.resultId : null;
        tptPaired = !isIrrelevantValue(dataPair.second) ? TestDb.findTestByJavaConstantName(dataPair.second.tpt) : null;
        testNamePaired = tptPaired != null ? Flamenco.resProvider().getTestName(tptPaired) : null;
        resultPairedScoreCap = (tptPaired != null) ? Flamenco.resultsCtrl().getScoreCapForTest(tptPaired.getJavaConstantName()) : 0;
    }

    /**
     * Compared by reference, so a separately built ResultData with both fields null still counts
     * as a paired result.
     */
    private boolean isIrrelevantValue(ResultData bd) {
        return bd == null || bd == ResultData.IRRELEVANT;
    }

    public void bindResult(BenchmarkResultDbEntry result, Map<SubScoreJson, List<SubScoreJson>> resultSubscoreMap) {
        this.result = result;
        // The result is always replaced, but the map only when both arguments are non-null; a null
        // result keeps any earlier map while isReady turns false.
        if (result!=null && resultSubscoreMap!=null) this.resultSubscoreMap = resultSubscoreMap;
    }

    public void bindResultPaired(BenchmarkResultDbEntry dbResultPaired, Map<SubScoreJson, List<SubScoreJson>> resultPairedSubscoreMap) {
        // Unlike bindResult, both values are stored as given, nulls included.
        this.resultPaired = dbResultPaired;
        this.resultPairedSubscoreMap = resultPairedSubscoreMap;
    }

    public Long getResultId() {
        return resultId;
    }

    public Long getPairedResultId() {
        return pairedResultId;
    }

    public TestAndPresetType getTestAndPresetType() {
        return tpt;
    }

    public TestAndPresetType getTestAndPresetTypePaired() {
        return tptPaired;
    }

    /**
     * Ready when the primary result and its map are bound and, for a paired box, the paired result
     * and its map as well.
     */
    public boolean isReady() {
        return (result != null && resultSubscoreMap != null)
                && (isIrrelevantValue(dataPair.second) || (resultPaired != null && resultPairedSubscoreMap != null));
    }

    /**
     * A map that has not been bound yet counts as flat.
     */
    public boolean isResultSubscoreMapFlat() {
        return resultSubscoreMap == null || JavaUtil.isTreeFlat(resultSubscoreMap);
    }

    public boolean isResultPairedSubscoreMapFlat() {
        return resultPairedSubscoreMap == null || JavaUtil.isTreeFlat(resultPairedSubscoreMap);
    }

    public String getTestTitle() {
        return testTitle;
    }

    public String getTestSubtitle() {
        return testSubtitle;
    }

    public String getTestNamePaired() {
        return testNamePaired;
    }

    public BenchmarkResultDbEntry getResult() {
        return result;
    }

    public int getResultScoreCap() {
        return resultScoreCap;
    }

    public int getResultPairedScoreCap() {
        return resultPairedScoreCap;
    }

    public BenchmarkResultDbEntry getResultPaired() {
        return resultPaired;
    }

    public Map<SubScoreJson, List<SubScoreJson>> getResultSubscoreMap() {
        return resultSubscoreMap;
    }

    public Map<SubScoreJson, List<SubScoreJson>> getResultPairedSubscoreMap() {
        return resultPairedSubscoreMap;
    }

    public PairP<ResultData, ResultData> getTPTPair() {
        return dataPair;
    }

    /**
     * False for the tests that the product controller lists as having no overall score.
     */
    public boolean showOverallScore() {
        JavaUtil.checkNotNull(tpt, "TestAndPresetType is null");
        return !Flamenco.productCtrl().getTestsWithoutOverallScore().contains(tpt);
    }

    public CharSequence formatOverallScore(int score) {
        return getOverallScoreFormatter().format(score, true);
    }

    /**
     * Only the simple formatter gets the circular progress view.
     */
    public boolean showScoreCircularProgress() {
        return getOverallScoreFormatter() instanceof SimpleResultFormatter;
    }

    /**
     * Scores of 0 or below never animate, whatever the formatter allows.
     */
    public boolean shouldAnimateScore(int score) {
        return getOverallScoreFormatter().isValueAnimatable(score) && score > 0;
    }

    private ResultFormatterLocal getOverallScoreFormatter() {
        return Flamenco.resultsCtrl().getFormatterForOverallResultInTest(tpt);
    }

    /**
     * Parcelable pair of a test-and-preset constant name and a result id, either of which may be
     * null.
     */
    @SuppressWarnings("WeakerAccess")
    public static class ResultData implements Parcelable {
        /**
         * Sentinel for "no paired result"; ResultBoxVM checks for it by reference.
         */
        public static final ResultData IRRELEVANT = new ResultData();

        public final String tpt;
        public final Long resultId;

        public ResultData(String testAndPresetType, Long resultId) {
            this.tpt = testAndPresetType;
            this.resultId = resultId;
        }

        public ResultData() {
            tpt = null;
            resultId = null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue keeps a null id, and the Parcel constructor reads the fields back in this
            // same order.
            dest.writeString(tpt);
            dest.writeValue(resultId);
        }

        protected ResultData(Parcel in) {
            tpt = in.readString();
            resultId = (Long) in.readValue(Long.class.getClassLoader());
        }

        public static final Creator<ResultData> CREATOR = new Creator<ResultData>() {
            @Override
            public ResultData createFromParcel(Parcel in) {
                return new ResultData(in);
            }

            @Override
            public ResultData[] newArray(int size) {
                return new ResultData[size];
            }
        };

        /**
         * Value equality over both fields, so an empty instance equals IRRELEVANT here even though
         * ResultBoxVM.isIrrelevantValue tells them apart.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ResultData that = (ResultData) o;

            if (tpt != null ? !tpt.equals(that.tpt) : that.tpt != null) return false;
            return resultId != null ? resultId.equals(that.resultId) : that.resultId == null;

        }

        @Override
        public int hashCode() {
            // Combines both fields with the usual multiplier 31, consistent with equals.
            int result = tpt != null ? tpt.hashCode() : 0;
            result = 31 * result + (resultId != null ? resultId.hashCode() : 0);
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

}
