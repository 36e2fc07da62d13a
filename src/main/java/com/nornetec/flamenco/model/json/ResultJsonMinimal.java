/*
 * Compact form of a result, holding device id and info, overall score, sub-scores, a (test, OS
 * type, OS version) parameter triple, an optional rank and a capped flag. It is read from JSON
 * with unknown properties ignored and can pass through Parcels. from copies a ResultJson that
 * carries device info, leaving parameters unset and rank null. mockResultForMyDevice builds a
 * placeholder with score -1, a given rank and parameters fixed to "Android" and "ALL".
 */
package com.nornetec.flamenco.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.util.TripleP;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultJsonMinimal implements Parcelable {

    private DeviceJsonMinimal resultDeviceInfo;
    private int overallScore;
    private int deviceId;
    private TripleP<TestAndPresetType, String, String> parameters;
    private List<SubScoreJson> subScores = new ArrayList<>();
    /**
     * Boxed so that "no rank" (null) stays distinct from rank 0. It is parcelled with writeValue
     * so that null survives.
     */
    private Integer rank;
    private boolean capped;

    /**
     * Throws IllegalArgumentException when the result has no device info, because the device id is
     * read from it. The sub-score list is shared rather than copied, and parameters stay null.
     */
    public static ResultJsonMinimal from(ResultJson result) {
        if (result.getResultDeviceInfo() == null) {
            throw new IllegalArgumentException("Result device info is null");
        }

        ResultJsonMinimal resultJsonMinimal = new ResultJsonMinimal();
        resultJsonMinimal.setDeviceId(result.getResultDeviceInfo().getId());
        resultJsonMinimal.setOverallScore(result.getOverallScore());
        resultJsonMinimal.setSubScores(result.getSubScores());
        resultJsonMinimal.setResultDeviceInfo(result.getResultDeviceInfo());
        resultJsonMinimal.setRank(null);
        resultJsonMinimal.setCapped(result.getCapped());

        return resultJsonMinimal;
    }

    /**
     * The overall score is set to -1, and deviceJsonMinimal must be non-null because its id is
     * read. Sub-scores stay an empty list and capped stays false.
     */
    public static ResultJsonMinimal mockResultForMyDevice(TestAndPresetType testAndPresetType,
        DeviceJsonMinimal deviceJsonMinimal, int rank) {
        ResultJsonMinimal resultJsonMinimal = new ResultJsonMinimal();
        resultJsonMinimal.setOverallScore(-1);
        resultJsonMinimal.setRank(rank);
        resultJsonMinimal.setResultDeviceInfo(deviceJsonMinimal);
        resultJsonMinimal.setParameters(TripleP.<TestAndPresetType, String, String>
            create(testAndPresetType, "Android", "ALL"));
        resultJsonMinimal.setDeviceId(deviceJsonMinimal.getId());

        return resultJsonMinimal;
    }

    public ResultJsonMinimal() {

    }

    public List<SubScoreJson> getSubScores() {
        return subScores;
    }

    public void setSubScores(List<SubScoreJson> subScores) {
        this.subScores = subScores;
    }

    public int getOverallScore() {
        return overallScore;
    }

    public void setOverallScore(int overallScore) {
        this.overallScore = overallScore;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setCapped(boolean capped) {
        this.capped = capped;
    }

    public boolean getCapped() {
        return capped;
    }

    public DeviceJsonMinimal getResultDeviceInfo() {
        return resultDeviceInfo;
    }

    public void setResultDeviceInfo(DeviceJsonMinimal resultDeviceInfo) {
        this.resultDeviceInfo = resultDeviceInfo;
    }

    public TripleP<TestAndPresetType, String, String> getParameters() {
        return parameters;
    }

    public void setParameters(
        TripleP<TestAndPresetType, String, String> parameters) {
        this.parameters = parameters;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    /**
     * subScores is not compared, so entries that differ only in sub-scores count as equal.
     * hashCode omits subScores as well.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ResultJsonMinimal that = (ResultJsonMinimal) o;

        if (overallScore != that.overallScore)
            return false;
        if (deviceId != that.deviceId)
            return false;
        if (resultDeviceInfo != null ? !resultDeviceInfo.equals(that.resultDeviceInfo) :
            that.resultDeviceInfo != null)
            return false;
        if (parameters != null ? !parameters.equals(that.parameters) : that.parameters != null)
            return false;
        if (capped != that.capped)
            return false;
        return rank != null ? rank.equals(that.rank) : that.rank == null;

    }

    @Override
    public int hashCode() {
        int result = overallScore;
        result = 31 * result + deviceId;
        result = 31 * result + (resultDeviceInfo != null ? resultDeviceInfo.hashCode() : 0);
        result = 31 * result + (parameters != null ? parameters.hashCode() : 0);
        result = 31 * result + (rank != null ? rank.hashCode() : 0);
        result = 31 * result + (capped ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor. rank goes through writeValue, which
     * records a null as well as an Integer.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.overallScore);
        dest.writeInt(this.deviceId);
        dest.writeTypedList(this.subScores);
        dest.writeParcelable(this.resultDeviceInfo, flags);
        dest.writeParcelable(this.parameters, flags);
        dest.writeValue(this.rank);
        dest.writeByte(this.capped ? (byte) 1 : (byte) 0);
    }

    protected ResultJsonMinimal(Parcel in) {
        this.overallScore = in.readInt();
        this.deviceId = in.readInt();
        this.subScores = in.createTypedArrayList(SubScoreJson.CREATOR);
        this.resultDeviceInfo = in.readParcelable(DeviceJsonMinimal.class.getClassLoader());
        // parameters and resultDeviceInfo are read with their own classes' loaders so that
        // readParcelable can resolve them.
        this.parameters = in.readParcelable(TripleP.class.getClassLoader());
        this.rank = (Integer) in.readValue(Integer.class.getClassLoader());
        this.capped = in.readByte() != 0;
    }

    /**
     * Android locates this field by name when rebuilding instances from a Parcel.
     */
    public static final Parcelable.Creator<ResultJsonMinimal> CREATOR = new
        Parcelable.Creator<ResultJsonMinimal>() {
            @Override
            public ResultJsonMinimal createFromParcel(Parcel source) {
                return new ResultJsonMinimal(source);
            }

            @Override
            public ResultJsonMinimal[] newArray(int size) {
                return new ResultJsonMinimal[size];
            }
        };
}
