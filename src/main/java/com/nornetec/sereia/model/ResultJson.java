/*
 * Builds and carries a benchmark result summary: an overall point value, a list of sub-scores, the
 * test and preset type, a capped flag and an OS version, with Jackson ignoring unknown JSON
 * properties when reading it. The static of factories read scores from a BenchmarkRunState and
 * choose which sub-scores to keep by test family. They convert those scores with
 * SubScoreJson.listOf and look up the overall score through TestDb. The two shorter factories take
 * the test type from the run state's first explicit benchmark test info item and delegate to the
 * three-argument one.
 */
package com.nornetec.sereia.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.WorkloadResultItem;
import com.nornetec.arielle.model.scores.Score;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdbloaders.AllResultTypes;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.util.ScoreUtility;
import com.nornetec.flamenco.model.json.SubScoreJson;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultJson {

    private int                overallScore;
    /**
     * Starts as an empty mutable list, so objects made by the no-argument or four-argument
     * constructor have no sub-scores rather than null; setters and the five-argument constructor
     * may replace it with any list, including null.
     */
    private List<SubScoreJson> subScores = new ArrayList<>();
    private TestAndPresetType testAndPresetType;
    private boolean            capped;
    private String             osVersion;

    /**
     * Leaves every field at its default so Jackson can instantiate the class and fill it through
     * the setters.
     */
    public ResultJson() {

    }

    public ResultJson(int overallScore,
                      List<SubScoreJson> subScores,
                      TestAndPresetType testAndPresetType,
                      boolean capped,
                      String osVersion) {
        this.overallScore = overallScore;
        this.subScores = subScores;
        this.testAndPresetType = testAndPresetType;
        this.capped = capped;
        this.osVersion = osVersion;
    }

    public ResultJson(int overallScore, TestAndPresetType testAndPresetType, boolean capped, String osVersion) {
        this.overallScore = overallScore;
        this.testAndPresetType = testAndPresetType;
        this.capped = capped;
        this.osVersion = osVersion;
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

    public boolean isCapped() {
        return capped;
    }

    public void setCapped(boolean capped) {
        this.capped = capped;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    @Override
    public String toString() {
        return "ResultJson{" +
                "overallScore=" + overallScore +
                ", subScores=" + subScores +
                ", testAndPresetType=" + testAndPresetType +
                ", capped=" + capped +
                ", osVersion='" + osVersion + '\'' +
                '}';
    }

    /**
     * Compares all five fields, treating two null references as equal; hashCode combines the same
     * fields with the usual multiply-by-31 scheme, so equal objects get equal hash codes.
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

        if (capped != that.capped)
            return false;

        if (subScores != null ? !subScores.equals(that.subScores) : that.subScores != null)
            return false;

        if (testAndPresetType != null ?
            !testAndPresetType.equals(that.testAndPresetType) :
            that.testAndPresetType != null)
            return false;

        return osVersion != null ? osVersion.equals(that.osVersion) : that.osVersion == null;
    }

    @Override
    public int hashCode() {
        int result = overallScore;
        result = 31 * result + (subScores != null ? subScores.hashCode() : 0);
        result = 31 * result + (testAndPresetType != null ? testAndPresetType.hashCode() : 0);
        result = 31 * result + (capped ? 1 : 0);
        result = 31 * result + (osVersion != null ? osVersion.hashCode() : 0);
        return result;
    }

    /**
     * The test and preset type decides both which scores become sub-scores and which result type
     * is read as the overall score; the capped flag of the returned object is always false.
     */
    public static ResultJson of(TestAndPresetType testAndPresetType, BenchmarkRunState runState, String osVersion) {
        ImmutableMap<ResultType, Score> allScoresByType =
                runState.getScoresForPassIndex(-1);

        ImmutableMap<ResultType, Score> scores;

        // For the four work families only component-test scores are kept, without per-workload
        // items.
        if (testAndPresetType.getBenchmarkTestFamily() == BenchmarkTestFamily.PCMA_WORK ||
                testAndPresetType.getBenchmarkTestFamily() == BenchmarkTestFamily.PCMA_WORK_BATTERY ||
                testAndPresetType.getBenchmarkTestFamily() == BenchmarkTestFamily.PCMA_WORK_V2 ||
                testAndPresetType.getBenchmarkTestFamily() == BenchmarkTestFamily.PCMA_WORK_V2_BATTERY) {
            scores = ScoreUtility.filterByLevel(allScoresByType, ResultLevelType.COMPONENT_TEST);

            if (testAndPresetType.getBenchmarkTestFamily() == BenchmarkTestFamily.PCMA_WORK_BATTERY ||
                    testAndPresetType.getBenchmarkTestFamily() == BenchmarkTestFamily.PCMA_WORK_V2_BATTERY) {
                // Battery tests also report the main PCMark work score
                Score pcmaWorkScore = ScoreUtility.findSingleScoreByType(allScoresByType, ResultBaseType.PCMARK);

                // Guava's builder throws IllegalArgumentException on build if PCMA_WORK_SCORE is
                // already among the component scores, and put rejects a null score with
                // NullPointerException.
                scores = ImmutableMap.<ResultType, Score>builder().putAll(scores)
                        .put(AllResultTypes.PCMA_WORK_SCORE, pcmaWorkScore).build();
            }
        } else {
            // Other families start from the component-test scores and add scores taken from every
            // result of every workload in the run.
            ImmutableMap<ResultType, Score> justComponents =
                    ScoreUtility.filterByLevel(allScoresByType, ResultLevelType.COMPONENT_TEST);

            ImmutableMap.Builder<ResultType, Score> workloadScores = new ImmutableMap.Builder<>();
            List<Workload> workloads = runState.getAllWorkloads();

            for (Workload w : workloads) {
                for (WorkloadResult wr : w.getResults()) {
                    // A primary item is always added whatever its level; a null primary item is
                    // skipped.
                    if (wr.getPrimaryResultItem() != null) {
                        workloadScores
                                .put(wr.getPrimaryResultItem().getResultType(), wr.getPrimaryResultItem().getAsScore());
                    }
                    if (wr.getSecondaryResultItems() != null) {
                        for (WorkloadResultItem secondary : wr.getSecondaryResultItems()) {
                            // Secondary items are kept only at TEST_PART or TEST_SECONDARY level;
                            // all other levels are dropped.
                            if (secondary.getResultType().getResultLevelType() == ResultLevelType.TEST_PART ||
                                    secondary.getResultType().getResultLevelType() == ResultLevelType.TEST_SECONDARY) {
                                workloadScores.put(secondary.getResultType(), secondary.getAsScore());
                            }
                        }
                    }
                }
            }

            // The workload builder and the merged builder both throw IllegalArgumentException on
            // build if one result type appears twice, for example in two workloads or both among
            // components and workload items.
            scores = ImmutableMap.<ResultType, Score>builder().putAll(justComponents).putAll(workloadScores.build())
                    .build();
        }

        ImmutableList<SubScoreJson> subs = SubScoreJson.listOf(scores);

        Score overallScore;
        // If TestDb throws for this test type, the catch below sets the overall score to null
        // instead of failing the whole conversion.
        try {
            ResultType overallResultType =
                    TestDb.getResultTypeByTestAndLevel(testAndPresetType, ResultLevelType.OVERALL);

            overallScore = allScoresByType.get(overallResultType);
        } catch (Exception e) {
            overallScore = null;
        }

        int overallPoints;
        // A missing overall score, whether absent from the map or lost to a failed lookup, gives 0
        // points.
        if (overallScore == null) {
            overallPoints = 0;
        } else {
            overallPoints = overallScore.getIntValue();
        }

        return new ResultJson(overallPoints, subs, testAndPresetType, false, osVersion);
    }

    /**
     * Passes an empty string as the OS version; the run state must contain an explicit benchmark
     * test info item, since its result is dereferenced directly.
     */
    public static ResultJson of(BenchmarkRunState runState) {
        return of(
                runState.findFirstExplicitBenchmarkTestInfoitem().getTestAndPresetType(),
                runState,
                ""
        );
    }

    public static ResultJson of(BenchmarkRunState runState, String osVersion) {
        return of(
                runState.findFirstExplicitBenchmarkTestInfoitem().getTestAndPresetType(),
                runState,
                osVersion
        );
    }
}
