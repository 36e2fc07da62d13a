/*
 * Holds reference score figures for one test-and-preset type and one OS version: a maximum, an
 * average and two caps. The six-argument constructor sets every field at once. The no-argument
 * constructor and the setters let Jackson build the object field by field, and it skips JSON
 * properties that it does not know.
 */
package com.nornetec.sereia.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.arielle.model.types.TestAndPresetType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MaxAndAvgReferenceScoreJson {
    private TestAndPresetType testAndPresetType;
    /**
     * A long score that is missing from the JSON keeps Java's default value, 0.
     */
    private long scoreMax;
    private long scoreAverage;
    private long scoreCap;
    private long graphicsScoreCap;
    /**
     * Nothing here checks this value, so the object accepts null as an OS version.
     */
    private String osVersion;

    public MaxAndAvgReferenceScoreJson(TestAndPresetType testAndPresetType, long scoreMax, long scoreAverage, long scoreCap, long graphicsScoreCap, String osVersion) {
        this.testAndPresetType = testAndPresetType;
        this.scoreMax = scoreMax;
        this.scoreAverage = scoreAverage;
        this.scoreCap = scoreCap;
        this.graphicsScoreCap = graphicsScoreCap;
        this.osVersion = osVersion;
    }

    public MaxAndAvgReferenceScoreJson() {
    }

    public TestAndPresetType getTestAndPresetType() {
        return testAndPresetType;
    }

    public void setTestAndPresetType(TestAndPresetType testAndPresetType) {
        this.testAndPresetType = testAndPresetType;
    }

    public long getScoreMax() {
        return scoreMax;
    }

    public void setScoreMax(long scoreMax) {
        this.scoreMax = scoreMax;
    }

    public long getScoreAverage() {
        return scoreAverage;
    }

    public void setScoreAverage(long scoreAverage) {
        this.scoreAverage = scoreAverage;
    }

    public long getScoreCap() {
        return scoreCap;
    }

    public void setScoreCap(long scoreCap) {
        this.scoreCap = scoreCap;
    }

    public long getGraphicsScoreCap() {
        return graphicsScoreCap;
    }

    public void setGraphicsScoreCap(long graphicsScoreCap) {
        this.graphicsScoreCap = graphicsScoreCap;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
