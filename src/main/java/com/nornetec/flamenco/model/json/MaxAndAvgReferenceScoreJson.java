/*
 * Plain data record for one reference-score entry: a test, its maximum, average and cap scores,
 * the OS version and type it applies to, a total result count, and counts split into phones,
 * tablets and others. Jackson fills it through the no-argument constructor and setters, ignoring
 * unknown properties, and DeviceListMetadata filters lists of these by test, OS type and OS
 * version. The Parcelable methods write and read every field in one fixed order, storing the test
 * as its Java constant name and resolving it through TestDb on read.
 */
package com.nornetec.flamenco.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.TestAndPresetType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MaxAndAvgReferenceScoreJson implements Parcelable {

    private TestAndPresetType testAndPresetType;
    private long scoreMax;
    private long scoreAverage;
    private long scoreCap;
    private String osVersion;
    private String osType;
    private int resultCount;
    private int resultCountPhones;
    private int resultCountTablet;
    private int resultCountOthers;

    /**
     * Leaves osType null and all result counts at 0; because DeviceListMetadata.getResultCount's
     * first lookup accepts a null OS type, such an entry with OS version FILTER_NONE can be chosen
     * there and report 0.
     */
    public MaxAndAvgReferenceScoreJson(TestAndPresetType testAndPresetType, long scoreMax, long scoreAverage, long scoreCap, String osVersion) {
        this.testAndPresetType = testAndPresetType;
        this.scoreMax = scoreMax;
        this.scoreAverage = scoreAverage;
        this.scoreCap = scoreCap;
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

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public int getResultCountPhones() {
        return resultCountPhones;
    }

    public void setResultCountPhones(int resultCountPhones) {
        this.resultCountPhones = resultCountPhones;
    }

    public int getResultCountTablet() {
        return resultCountTablet;
    }

    public void setResultCountTablet(int resultCountTablet) {
        this.resultCountTablet = resultCountTablet;
    }

    public int getResultCountOthers() {
        return resultCountOthers;
    }

    public void setResultCountOthers(int resultCountOthers) {
        this.resultCountOthers = resultCountOthers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //region Parcelable implementation
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getJavaConstantName is called on the test, so testAndPresetType must be set before
        // parceling; the writes that follow must stay in the same order as the reads in the Parcel
        // constructor.
        dest.writeString(this.testAndPresetType.getJavaConstantName());
        dest.writeLong(this.scoreMax);
        dest.writeLong(this.scoreAverage);
        dest.writeLong(this.scoreCap);
        dest.writeString(this.osVersion);
        dest.writeString(this.osType);
        dest.writeInt(this.resultCount);
        dest.writeInt(this.resultCountPhones);
        dest.writeInt(this.resultCountTablet);
        dest.writeInt(this.resultCountOthers);
    }

    protected MaxAndAvgReferenceScoreJson(Parcel in) {
        // Maps the stored constant name back to a test through TestDb; the remaining fields are
        // then read in write order.
        this.testAndPresetType = TestDb.findTestByJavaConstantName(in.readString());
        this.scoreMax = in.readLong();
        this.scoreAverage = in.readLong();
        this.scoreCap = in.readLong();
        this.osVersion = in.readString();
        this.osType = in.readString();
        this.resultCount = in.readInt();
        this.resultCountPhones = in.readInt();
        this.resultCountTablet = in.readInt();
        this.resultCountOthers = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild instances, including the entries of
     * DeviceListMetadata's typed list.
     */
    public static final Parcelable.Creator<MaxAndAvgReferenceScoreJson> CREATOR = new Parcelable.Creator<MaxAndAvgReferenceScoreJson>() {
        @Override
        public MaxAndAvgReferenceScoreJson createFromParcel(Parcel source) {
            return new MaxAndAvgReferenceScoreJson(source);
        }

        @Override
        public MaxAndAvgReferenceScoreJson[] newArray(int size) {
            return new MaxAndAvgReferenceScoreJson[size];
        }
    };
}
