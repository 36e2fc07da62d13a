/*
 * Holds one stored benchmark run: its id, its UTC time, the path of its result file, the test and
 * Android versions, whether default settings were used, and the parsed ResultJson. The entry
 * travels between Android components as a Parcelable, so writeToParcel and the Parcel constructor
 * must read and write the same fields in the same order. Jackson serialises a local date string
 * that is recomputed from utcDate on each call. The deprecated score accessors store nothing:
 * their getters look the value up in the ResultJson sub-scores, and their setters drop what they
 * are given.
 */
package com.nornetec.flamenco.model.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.json.SubScoreJson;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;

public class BenchmarkResultDbEntry implements Parcelable {
    /**
     * Parcel calls this to rebuild entries; createFromParcel hands the work to the protected
     * Parcel constructor.
     */
    public static final Creator<BenchmarkResultDbEntry> CREATOR = new Creator<BenchmarkResultDbEntry>() {
        @Override
        public BenchmarkResultDbEntry createFromParcel(Parcel in) {
            return new BenchmarkResultDbEntry(in);
        }

        @Override
        public BenchmarkResultDbEntry[] newArray(int size) {
            return new BenchmarkResultDbEntry[size];
        }
    };
    /**
     * One shared instance made by the no-arg constructor: id 0, null strings and result, and
     * utcDate set to the moment the class was initialised.
     */
    public static final BenchmarkResultDbEntry IRRELEVANT = new BenchmarkResultDbEntry();
    private long id;
    /**
     * A new Joda Instant holds the current time, so a fresh entry is stamped with its creation
     * time until setUtcDate or the Parcel constructor replaces it.
     */
    private Instant utcDate = new Instant();
    private String resultFilePath;
    private String testVersion;
    private String androidVersion;
    private boolean defaultSettingsUsed;
    private ResultJson result;

    public String getResultFilePath() {
        return resultFilePath;
    }

    public void setResultFilePath(String resultFilePath) {
        this.resultFilePath = resultFilePath;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUtcDate(Instant utcDate) {
        this.utcDate = utcDate;
    }

    public Instant getUtcDate() {
        return utcDate;
    }

    /**
     * The getter recomputes localDateTime from utcDate each time, so any value Jackson offers for
     * this property is discarded.
     */
    @SuppressWarnings("UnusedParameters")
    @JsonIgnore
    public void setLocalDateTime(String dateIgnored) {
        // intentionally left empty
    }

    @JsonProperty
    public String getLocalDateTime() {
        // Shifts the stored UTC instant into the device's default zone, then formats it with a
        // short month name, unpadded day, four-digit year and 24-hour time; Joda takes the month
        // name from the default locale.
        final DateTime localDT = new DateTime(utcDate, DateTimeZone.getDefault());
        return localDT.toString("MMM d, yyyy HH:mm");
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public boolean isDefaultSettingsUsed() {
        return defaultSettingsUsed;
    }

    public void setDefaultSettingsUsed(boolean defaultSettingsUsed) {
        this.defaultSettingsUsed = defaultSettingsUsed;
    }

    public void setResult(ResultJson result) {
        this.result = result;
    }

    public ResultJson getResult() {
        return result;
    }

    /**
     * Walks the sub-scores in list order and returns the first whose base type matches, narrowed
     * from its score to float; returns 0f when none matches. The result field must be set, because
     * the loop reads result.getSubScores() without a null check.
     */
    private float getScoreWithBaseType(ResultBaseType baseType) {
        for(SubScoreJson s : result.getSubScores()){
            if(s.getResultType().getResultBaseType().equals(baseType)){
                return (float)s.getScore();
            }
        }
        return 0f;
    }

    @JsonIgnore
    @Deprecated
    public float getGt1Fps() {
        return getScoreWithBaseType(ResultBaseType.GT_1);
    }

    @JsonIgnore
    @Deprecated
    public void setGt1Fps(float gt1Fps) {
    }


    @JsonIgnore
    @Deprecated
    public float getGt2Fps() {
        return getScoreWithBaseType(ResultBaseType.GT_2);
    }

    @JsonIgnore
    @Deprecated
    public void setGt2Fps(float gt2Fps) {
    }

    @JsonIgnore
    @Deprecated
    public float getDemoFps() {
        return getScoreWithBaseType(ResultBaseType.DEMO);
    }

    @JsonIgnore
    @Deprecated
    public void setDemoFps(float demoFps) {
    }

    @JsonIgnore
    @Deprecated
    public float getPhysicsFps() {
        return getScoreWithBaseType(ResultBaseType.PHYSICS_TEST);
    }

    @JsonIgnore
    @Deprecated
    public void setPhysicsFps(float physicsFps) {
    }

    @JsonIgnore
    @Deprecated
    public float getMarkScore() {
        return getScoreWithBaseType(ResultBaseType.DM_SCORE);
    }

    @JsonIgnore
    @Deprecated
    public void setMarkScore(float markScore) {
    }

    @JsonIgnore
    @Deprecated
    public float getGraphicsScore() {
        return getScoreWithBaseType(ResultBaseType.GRAPHICS_SCORE);
    }

    @JsonIgnore
    @Deprecated
    public void setGraphicsScore(float graphicsScore) {
    }

    @JsonIgnore
    @Deprecated
    public float getPhysicsScore() {
        return getScoreWithBaseType(ResultBaseType.PHYSICS_SCORE);
    }

    @JsonIgnore
    @Deprecated
    public void setPhysicsScore(float physicsScore) {
    }

    public void setTestVersion(String testVersion) {
        this.testVersion = testVersion;
    }

    public String getTestVersion() {
        return testVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BenchmarkResultDbEntry entry = (BenchmarkResultDbEntry) o;

        // Every field takes part, including utcDate, so two entries with the same id but different
        // timestamps are not equal.
        if (defaultSettingsUsed != entry.defaultSettingsUsed) return false;
        if (id != entry.id) return false;
        if (androidVersion != null ? !androidVersion.equals(entry.androidVersion) : entry.androidVersion != null)
            return false;
        if (result != null ? !result.equals(entry.result) : entry.result != null) return false;
        if (resultFilePath != null ? !resultFilePath.equals(entry.resultFilePath) : entry.resultFilePath != null)
            return false;
        if (testVersion != null ? !testVersion.equals(entry.testVersion) : entry.testVersion != null)
            return false;
        if (utcDate != null ? !utcDate.equals(entry.utcDate) : entry.utcDate != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, then mixes in the
        // same fields equals compares, so equal entries get equal hashes.
        int result2 = (int) (id ^ (id >>> 32));
        result2 = 31 * result2 + (utcDate != null ? utcDate.hashCode() : 0);
        result2 = 31 * result2 + (resultFilePath != null ? resultFilePath.hashCode() : 0);
        result2 = 31 * result2 + (testVersion != null ? testVersion.hashCode() : 0);
        result2 = 31 * result2 + (androidVersion != null ? androidVersion.hashCode() : 0);
        result2 = 31 * result2 + (defaultSettingsUsed ? 1 : 0);
        result2 = 31 * result2 + (result != null ? result.hashCode() : 0);
        return result2;
    }

    @Override
    public String toString() {
        return "BenchmarkResultDbEntry{" +
               "id=" + id +
               ", utcDate=" + utcDate +
               ", resultFilePath='" + resultFilePath + '\'' +
               ", testVersion='" + testVersion + '\'' +
               ", androidVersion='" + androidVersion + '\'' +
               ", defaultSettingsUsed=" + defaultSettingsUsed +
               ", result=" + result +
               '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these fields back in exactly this order; moving one write
        // without moving its read shifts every later field.
        dest.writeLong(id);
        // The Joda Instant is written as a Serializable object, so the constructor must cast
        // readSerializable back to Instant.
        dest.writeSerializable(utcDate);
        dest.writeString(resultFilePath);
        dest.writeString(testVersion);
        dest.writeString(androidVersion);
        // The boolean is stored as 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte((byte) (defaultSettingsUsed ? 1 : 0));
        dest.writeParcelable(result, flags);
    }

    protected BenchmarkResultDbEntry(Parcel in) {
        id = in.readLong();
        utcDate = (Instant) in.readSerializable();
        resultFilePath = in.readString();
        testVersion = in.readString();
        androidVersion = in.readString();
        defaultSettingsUsed = in.readByte() != 0;
        // Passing ResultJson's class loader lets the Parcel find the ResultJson class when it
        // recreates the nested object.
        result = (ResultJson) in.readParcelable(ResultJson.class.getClassLoader());
    }

    public BenchmarkResultDbEntry(){
    }

}
