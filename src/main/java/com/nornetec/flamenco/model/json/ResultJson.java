/*
 * Holds one benchmark result: overall score, sub-scores, test type, OS version and type, two
 * ranks, a capped flag and minimal device info. It is read from JSON with unknown properties
 * ignored and can pass through Android Parcels. The of factory builds a result from a
 * BenchmarkRunState: it gathers sub-scores from every workload's primary and secondary result
 * items, overlays the pass -1 scores, and takes the overall score from that same pass -1 map.
 * Result types with an excluded base type or level never become sub-scores.
 * getOverallScoreWithCapCheck clamps the overall score to a cap taken from device list metadata
 * or, failing that, from a per-test resource value.
 */
package com.nornetec.flamenco.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.WorkloadResultItem;
import com.nornetec.arielle.model.scores.Score;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.util.PairP;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultJson implements Parcelable {

    /**
     * Shared sentinel instance that nullIrrelevant recognises by identity (==). A separately built
     * empty ResultJson is therefore not treated as IRRELEVANT, even though equals would report the
     * two as equal.
     */
    public static final ResultJson IRRELEVANT = new ResultJson();
    public static final Logger log = LoggerFactory.getLogger(ResultJson.class);

    /**
     * Turns the sentinel into null and passes every other value, including null, through
     * unchanged.
     */
    public static ResultJson nullIrrelevant(ResultJson e) {
        return e == IRRELEVANT ? null : e;
    }

    /**
     * acceptedSubScore rejects any result type whose base type is in this list.
     */
    private static final List<ResultBaseType> excludedSubScoresBaseTypes =
        Arrays.asList(ResultBaseType.UNKNOWN);

    /**
     * acceptedSubScore also rejects any result type whose level is in this list. This keeps the
     * overall and single-pass levels out of the sub-score list; in of, the overall value goes to
     * overallScore instead.
     */
    private static final List<ResultLevelType> excludedSubscoreLevels = Arrays
        .asList(ResultLevelType.UNKNOWN, ResultLevelType.OVERALL, ResultLevelType.TEST_OVERALL_SINGLE_PASS,
            ResultLevelType.COMPONENT_TEST_SINGLE_PASS);

    private int overallScore;
    private List<SubScoreJson> subScores = new ArrayList<>();
    private TestAndPresetType testAndPresetType;
    private String osVersion;
    private String osType;
    private int rankInCategory;
    private int rankOverall;
    /**
     * Written to and read from parcels and exposed by getCapped. The Parcel constructor is the
     * only code in this class that assigns it.
     */
    private boolean capped;

    private DeviceJsonMinimal resultDeviceInfo;

    /**
     * subScores keeps its initial empty ArrayList when this constructor is used.
     */
    public ResultJson(int overallScore, TestAndPresetType testAndPresetType, String osVersion, String osType) {
        this.overallScore = overallScore;
        this.testAndPresetType = testAndPresetType;
        this.osVersion = osVersion;
        this.osType = osType;
    }

    /**
     * Stores the given list reference rather than a copy, so later changes to that list show up in
     * this result.
     */
    public ResultJson(int overallScore, List<SubScoreJson> subScores, TestAndPresetType testAndPresetType,
        String osVersion, String osType) {
        this.overallScore = overallScore;
        this.subScores = subScores;
        this.testAndPresetType = testAndPresetType;
        this.osVersion = osVersion;
        this.osType = osType;
    }

    public ResultJson() {

    }

    public boolean getCapped() {
        return capped;
    }

    public int getOverallScore() {
        return overallScore;
    }

    public void setOverallScore(int overallScore) {
        this.overallScore = overallScore;
    }

    public List<SubScoreJson> getSubScores() {
        return subScores;
    }

    public void setSubScores(List<SubScoreJson> subScores) {
        this.subScores = subScores;
    }

    public TestAndPresetType getTestAndPresetType() {
        return testAndPresetType;
    }

    public void setTestAndPresetType(TestAndPresetType testAndPresetType) {
        this.testAndPresetType = testAndPresetType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    /**
     * Returns null when no version is set and allValue when the version is the literal "ALL".
     * Otherwise it returns the stored version unchanged.
     */
    public String getOsVersionFormatted(String allValue) {
        if (osVersion == null) {
            return null;
        }
        if (osVersion.equals("ALL")) {
            return allValue;
        }
        return osVersion;
    }

    /**
     * Takes the text before the first dot: "10.3.1" gives "10" and "9" gives "9". Null stays null
     * and an empty version gives "". A version of "." splits into an empty array, so the index
     * throws and the catch returns "".
     */
    public String getOsVersionMajor() {
        if (osVersion == null) {
            return null;
        }
        if (osVersion.isEmpty()) {
            return "";
        }
        try {
            return osVersion.split("\\.")[0];
        } catch (Exception e) {
            log.error("Error during getOsVersionMajor", e);
            return "";
        }
    }

    public DeviceJsonMinimal getResultDeviceInfo() {
        return resultDeviceInfo;
    }

    public void setResultDeviceInfo(DeviceJsonMinimal resultDeviceInfo) {
        this.resultDeviceInfo = resultDeviceInfo;
    }

    public int getRankInCategory() {
        return rankInCategory;
    }

    public void setRankInCategory(int rankInCategory) {
        this.rankInCategory = rankInCategory;
    }

    public int getRankOverall() {
        return rankOverall;
    }

    public void setRankOverall(int rankOverall) {
        this.rankOverall = rankOverall;
    }

    /**
     * Excluded from JSON output. It looks up the OVERALL-level result type of this test in TestDb
     * on every call.
     */
    @JsonIgnore
    public ResultType getOverallResultType() {
        return TestDb.findResultTypeByTestAndLevel(testAndPresetType, ResultLevelType.OVERALL);
    }

    /**
     * capped is not compared, so results that differ only in the capped flag count as equal.
     * hashCode also leaves capped out, which keeps the two methods consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ResultJson that = (ResultJson) o;

        if (overallScore != that.overallScore)
            return false;
        if (rankInCategory != that.rankInCategory)
            return false;
        if (rankOverall != that.rankOverall)
            return false;
        if (subScores != null ? !subScores.equals(that.subScores) : that.subScores != null)
            return false;
        if (testAndPresetType != null ? !testAndPresetType.equals(that.testAndPresetType) :
            that.testAndPresetType != null)
            return false;
        if (osVersion != null ? !osVersion.equals(that.osVersion) : that.osVersion != null)
            return false;
        if (osType != null ? !osType.equals(that.osType) : that.osType != null)
            return false;
        return resultDeviceInfo != null ? resultDeviceInfo.equals(that.resultDeviceInfo) :
            that.resultDeviceInfo == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, combined with the usual 31-multiplier scheme.
        int result = overallScore;
        result = 31 * result + (subScores != null ? subScores.hashCode() : 0);
        result = 31 * result + (testAndPresetType != null ? testAndPresetType.hashCode() : 0);
        result = 31 * result + (osVersion != null ? osVersion.hashCode() : 0);
        result = 31 * result + (osType != null ? osType.hashCode() : 0);
        result = 31 * result + rankInCategory;
        result = 31 * result + rankOverall;
        result = 31 * result + (resultDeviceInfo != null ? resultDeviceInfo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ResultJson{" +
            "overallScore=" + overallScore +
            ", subScores=" + subScores +
            ", testAndPresetType=" + testAndPresetType +
            ", osVersion='" + osVersion + '\'' +
            ", rankInCategory=" + rankInCategory +
            ", rankOverall=" + rankOverall +
            ", resultDeviceInfo=" + resultDeviceInfo +
            '}';
    }

    /**
     * Returns overallScore when resultType is this test's OVERALL type. Otherwise it returns the
     * score of the first sub-score with a matching type, or null if none matches. For example, a
     * type absent from both gives null, not 0. resultType must be non-null.
     */
    public Float getScoreForResultType(ResultType resultType) {
        if (resultType.equals(getOverallResultType())) {
            return (float) overallScore;
        }
        for (SubScoreJson s : getSubScores()) {
            if (s.getResultType().equals(resultType)) {
                return (float) s.getScore();
            }
        }
        return null;
    }

    /**
     * True unless the base type or the level falls in one of the two excluded lists above.
     */
    private static boolean acceptedSubScore(ResultType rt) {
        return !(excludedSubScoresBaseTypes.contains(rt.getResultBaseType()) ||
            excludedSubscoreLevels.contains(rt.getResultLevelType()));
    }


    public static ResultJson of(TestAndPresetType testAndPresetType, BenchmarkRunState benchmarkRunState,
        String osVersion) {
        // sub scores are first filled from the workload result items
        // and then overwritten with the scores of pass index -1
        ImmutableMap<ResultType, Score> filledInScores = benchmarkRunState.getScoresForPassIndex(-1);
        // Keyed by result type, so a later workload or item with the same type replaces an earlier
        // one. Workload order therefore decides which result-item score survives.
        Map<ResultType, Score> subScoresFromResultItems = new HashMap<>();
        for (Workload workload : benchmarkRunState.getAllWorkloads()) {
            for (WorkloadResult workloadResult : workload.getResults()) {
                // The primary item can be null. It is checked before its result type is filtered.
                if (workloadResult.getPrimaryResultItem() != null &&
                    acceptedSubScore(workloadResult.getPrimaryResultItem().getResultType())) {
                    subScoresFromResultItems.put(workloadResult.getPrimaryResultItem().getResultType(),
                        workloadResult.getPrimaryResultItem().getAsScore());
                }
                // A null secondary list is skipped rather than iterated.
                if (workloadResult.getSecondaryResultItems() != null) {
                    for (WorkloadResultItem resultItem : workloadResult.getSecondaryResultItems()) {
                        ResultType resultType = resultItem.getResultType();
                        if (acceptedSubScore(resultType)) {
                            subScoresFromResultItems.put(resultType, resultItem.getAsScore());
                        }
                    }
                }
            }

        }

        // Runs after the workload loop so that put replaces any result-item score. For example, a
        // type with an item score of 500 and a pass score of 520 ends up as 520.
        for (Map.Entry<ResultType, Score> e : filledInScores.entrySet()) {
            if (acceptedSubScore(e.getKey())) {
                subScoresFromResultItems.put(e.getKey(), e.getValue());
            }
        }

        // At most one sub-score per accepted result type, because the source is a map.
        ImmutableList<SubScoreJson> subscores = SubScoreJson.listOf(subScoresFromResultItems);

        // The overall score comes only from the pass -1 map. If the TestDb lookup throws or the
        // map has no entry, overall stays null and the result gets an overall score of 0.
        Score overall = null;
        try {
            ResultType overallResultType =
                TestDb.getResultTypeByTestAndLevel(testAndPresetType, ResultLevelType.OVERALL);
            overall = filledInScores.get(overallResultType);

        } catch (Exception e) {
        }

        int overallScore = overall == null ? 0 : overall.getIntValue();

        // osType is fixed to "Android". Ranks, capped and device info keep their defaults.
        return new ResultJson(overallScore, subscores, testAndPresetType, osVersion, "Android");
    }

    /**
     * Scores of 0 or below are returned unchanged. Otherwise the score is clamped to a cap and
     * testAndPresetType must be non-null. For example, a score of 9000 with cap 8000 returns 8000,
     * and a score of 7000 returns 7000.
     */
    public int getOverallScoreWithCapCheck(DeviceListMetadata dlm) {
        if (overallScore > 0) {
            MaxAndAvgReferenceScoreJson maxAndAvg = dlm != null ? dlm.getReferenceScore(testAndPresetType,
                PairP.create(osType, osVersion)) : null;
            int constantCap = Flamenco.resProvider()
                .getScoreCapForTest(testAndPresetType.getJavaConstantName());

            // If dlm yields a reference score, its cap wins even when that cap is 0; in that case
            // the constant is ignored and nothing is capped. The constant applies only when there
            // is no metadata entry.
            long scoreCap = maxAndAvg != null ? maxAndAvg.getScoreCap() : constantCap;
            // A cap of 0 or below means no cap.
            if (scoreCap > 0) {
                if (overallScore > scoreCap) {
                    return (int) scoreCap;
                }
            }
        }

        return overallScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the Parcel constructor: score, capped byte, sub-scores, test
        // name, OS type and version, both ranks, then device info.
        dest.writeInt(this.overallScore);
        dest.writeByte(this.capped ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.subScores);
        // The test is written by constant name, so testAndPresetType must be non-null. The reader
        // resolves the name through TestDb.
        dest.writeString(this.testAndPresetType.getJavaConstantName());
        dest.writeString(this.osVersion);
        dest.writeString(this.osType);
        dest.writeInt(this.rankInCategory);
        dest.writeInt(this.rankOverall);
        dest.writeParcelable(this.resultDeviceInfo, flags);
    }

    protected ResultJson(Parcel in) {
        this.overallScore = in.readInt();
        this.capped = in.readByte() != 0;
        this.subScores = in.createTypedArrayList(SubScoreJson.CREATOR);
        this.testAndPresetType = TestDb.findTestByJavaConstantName(in.readString());
        this.osVersion = in.readString();
        this.osType = in.readString();
        this.rankInCategory = in.readInt();
        this.rankOverall = in.readInt();
        // Loads DeviceJsonMinimal with its own class loader so the parcelled device info class can
        // be resolved.
        this.resultDeviceInfo = in.readParcelable(DeviceJsonMinimal.class.getClassLoader());
    }

    /**
     * Android finds this field by name to rebuild parcelled instances.
     */
    public static final Creator<ResultJson> CREATOR = new Creator<ResultJson>() {
        public ResultJson createFromParcel(Parcel source) {
            return new ResultJson(source);
        }

        public ResultJson[] newArray(int size) {
            return new ResultJson[size];
        }
    };
}
