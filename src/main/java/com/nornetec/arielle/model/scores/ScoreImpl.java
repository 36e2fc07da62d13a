/*
 * Holds a single score value under a ResultType key, together with a status, a status text and an
 * optional list of child scores. The name, units, base type, level and preset are not stored: each
 * is read from the key whenever it is asked for. Those getters are marked @JsonIgnore, so Jackson
 * writes and reads only the key, value, status, status string and sub-scores. The constructors
 * differ in which values they check for null and which defaults they supply.
 */
package com.nornetec.arielle.model.scores;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.testdbloaders.UnknownResultType;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;

public class ScoreImpl implements Score {

  private final ResultType scoreKey;
  private final double value;
  private final Status status;
  private final String statusString;
  /**
   * Every constructor leaves this as an ImmutableList, empty when no children are given, so
   * callers can iterate it without a null check.
   */
  private final ImmutableList<? extends Score> subScores;

  /**
   * Placeholder score with an UNKNOWN key and status, a value of 0, an empty status string and no
   * children.
   */
  public ScoreImpl() {
    this.scoreKey = UnknownResultType.UNKNOWN;
    this.value = 0;
    this.status = Status.UNKNOWN;
    this.statusString = "";
    this.subScores = ImmutableList.of();
  }

  /**
   * Throws NullPointerException through Guava if status, statusString or scoreKey is null, before
   * any field is set.
   */
  public ScoreImpl(ResultType scoreKey, double value, Status status, String statusString) {
    Preconditions.checkNotNull(status);
    Preconditions.checkNotNull(statusString);
    Preconditions.checkNotNull(scoreKey);

    this.scoreKey = scoreKey;
    this.value = value;
    this.status = status;
    this.statusString = statusString;
    this.subScores = ImmutableList.of();
  }

  /**
   * Jackson builds instances through this constructor from the JSON property names. A missing or
   * null subScores becomes an empty list. Otherwise the collection is copied into an
   * ImmutableList, so later changes to the caller's collection do not reach this score.
   */
  @JsonCreator
  public ScoreImpl(@JsonProperty("scoreKey") ResultType scoreKey,
                   @JsonProperty("value") double value,
                   @JsonProperty("status") Status status,
                   @JsonProperty("statusString") String statusString,
                   @JsonProperty("subScores") Collection<? extends Score> subScores) {

    Preconditions.checkNotNull(status);
    Preconditions.checkNotNull(statusString);
    Preconditions.checkNotNull(scoreKey);

    this.scoreKey = scoreKey;
    this.value = value;
    this.status = status;
    this.statusString = statusString;
    if (subScores == null) {
      this.subScores = ImmutableList.of();
    } else {
      this.subScores = ImmutableList.copyOf(subScores);
    }
  }

  /**
   * Takes value, status and status text from another score under a different key, but not its
   * sub-scores, so the result has no children. Unlike the constructors above, it does no null
   * checks.
   */
  public ScoreImpl(ResultType scoreKey, Score score) {
    this.scoreKey = scoreKey;
    this.value = score.getValue();
    this.status = score.getStatus();
    this.statusString = score.getStatusString();
    this.subScores = ImmutableList.of();
  }

  /**
   * Shortcut for a successful score: the status is OK and the text is "OK".
   */
  public ScoreImpl(ResultType scoreKey, double value) {
    this.scoreKey = scoreKey;
    this.value = value;
    this.status = Status.OK;
    this.statusString = "OK";
    this.subScores = ImmutableList.of();
  }

  @JsonIgnore
  @Override
  public String getName() {
    return scoreKey.getUiName();
  }

  @JsonIgnore
  @Override
  public String getUnit() {
    return scoreKey.getEnglishUnit();
  }

  /**
   * Gives the same English unit string as getUnit.
   */
  @JsonIgnore
  @Override
  public String getUnitForUi() {
    return scoreKey.getEnglishUnit();
  }

  @Override
  public double getValue() {
    return value;
  }

  /**
   * intValue truncates toward zero, so 2.9 gives 2 and -2.9 gives -2; NaN gives 0.
   */
  @JsonIgnore
  @Override
  public int getIntValue() {
    return Double.valueOf(this.value).intValue();
  }

  @Override
  public List<? extends Score> getSubScores() {
    return this.subScores;
  }

  @JsonIgnore
  @Override
  public ResultBaseType getScoreType() {
    return scoreKey.getResultBaseType();
  }

  @Override
  public ResultType getScoreKey() {
    return scoreKey;
  }

  @JsonIgnore
  @Override
  public ResultLevelType getScoreLevel() {
    return scoreKey.getResultLevelType();
  }

  @Override
  public Status getStatus() {
    return status;
  }

  @Override
  public String getStatusString() {
    return statusString;
  }

  @JsonIgnore
  @Override
  public Preset getPreset() {
    return scoreKey.getPreset();
  }

  /**
   * Combines the same five fields that equals compares, using multiplier 31. The double is folded
   * through its bit pattern, as Double.hashCode does.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((scoreKey == null) ? 0 : scoreKey.hashCode());
    result = prime * result + ((status == null) ? 0 : status.hashCode());
    result = prime * result + ((statusString == null) ? 0 : statusString.hashCode());
    result = prime * result + ((subScores == null) ? 0 : subScores.hashCode());
    long temp;
    temp = Double.doubleToLongBits(value);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    ScoreImpl other = (ScoreImpl) obj;
    // The key and the status are compared by reference with != rather than with equals.
    if (scoreKey != other.scoreKey) {
      return false;
    }
    if (status != other.status) {
      return false;
    }
    if (statusString == null) {
      if (other.statusString != null) {
        return false;
      }
    } else if (!statusString.equals(other.statusString)) {
      return false;
    }
    if (subScores == null) {
      if (other.subScores != null) {
        return false;
      }
    } else if (!subScores.equals(other.subScores)) {
      return false;
    }
    // Comparing bit patterns makes NaN equal to NaN and keeps 0.0 and -0.0 apart, which agrees
    // with hashCode.
    if (Double.doubleToLongBits(value) != Double.doubleToLongBits(other.value)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "ScoreImpl [scoreKey=" + scoreKey + ", status=" + status + ", statusString=" + statusString
        + ", value=" + value + ", subScores=" + subScores + "]";
  }
}
