/*
 * Holds one result type with its numeric score as a JSON-mapped value that can also pass between
 * Android components as a Parcelable. listOf builds these values from a map of Score objects.
 * writeToParcel and the Parcel constructor mirror each other: the result type travels by its Java
 * constant name and comes back through the TestDb lookup, then the score follows as a double.
 */
package com.nornetec.flamenco.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.arielle.model.scores.Score;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.ResultType;
import com.google.common.collect.ImmutableList;

import java.util.Map;

/**
 * Unknown JSON fields are skipped, and the no-argument constructor together with the setters lets
 * Jackson build instances.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubScoreJson implements Parcelable {

  private ResultType resultType;
  private double score;

  public SubScoreJson(ResultType resultType, double score) {
    this.resultType = resultType;
    this.score = score;
  }

  public SubScoreJson() {}

  public ResultType getResultType() {
    return resultType;
  }

  public void setResultType(ResultType resultType) {
    this.resultType = resultType;
  }

  public double getScore() {
    return score;
  }

  public void setScore(double score) {
    this.score = score;
  }

  @Override
  public String toString() {
    return "SubScoreJson{" +
        "resultType=" + resultType +
        ", score=" + score +
        '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    SubScoreJson that = (SubScoreJson) o;

    // Double.compare treats two NaN scores as equal and 0.0 and -0.0 as different, which matches
    // the bit-based hash below.
    if (Double.compare(that.score, score) != 0) {
      return false;
    }
    return resultType == that.resultType;

  }

  @Override
  public int hashCode() {
    int result;
    long temp;
    result = (resultType != null ? resultType.hashCode() : 0);
    temp = Double.doubleToLongBits(score);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  /**
   * Map keys are ignored because each Score supplies its own key, and the list order follows the
   * map's iteration order. An empty map gives an empty list.
   */
  public static ImmutableList<SubScoreJson> listOf(Map<ResultType, Score> scores) {
    ImmutableList.Builder<SubScoreJson> jsonList = ImmutableList.builder();
    for (Score score : scores.values()) {
      jsonList.add(new SubScoreJson(score.getScoreKey(), score.getValue()));
    }
    return jsonList.build();
  }

  public int describeContents() {
    return 0;
  }

  /**
   * The write order must match the Parcel constructor: constant name first, then score.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(resultType.getJavaConstantName());
    dest.writeDouble(score);
  }

  protected SubScoreJson(Parcel in) {
    this.resultType = TestDb.findResultTypeByJavaConstantName(in.readString());
    this.score = in.readDouble();
  }

  public static final Creator<SubScoreJson> CREATOR = new Creator<SubScoreJson>() {
    @Override
    public SubScoreJson createFromParcel(Parcel source) {
      return new SubScoreJson(source);
    }

    @Override
    public SubScoreJson[] newArray(int size) {
      return new SubScoreJson[size];
    }
  };

}
