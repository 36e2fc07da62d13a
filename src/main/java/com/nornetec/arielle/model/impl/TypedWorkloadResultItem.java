/*
 * Holds a workload value whose meaning comes from a result type. The quantity and unit are not
 * stored but read from the result type on each call, as its UI name and its English unit.
 * getAsScore wraps the type and the value in a new score.
 */
package com.nornetec.arielle.model.impl;

import com.nornetec.arielle.model.WorkloadResultItem;
import com.nornetec.arielle.model.scores.Score;
import com.nornetec.arielle.model.scores.ScoreImpl;
import com.nornetec.arielle.model.types.ResultType;

import java.util.Objects;

/**
 * A workload result value of a known result type.
 */
public class TypedWorkloadResultItem implements WorkloadResultItem {

  private final ResultType resultType;
  private final double value;

  public TypedWorkloadResultItem(ResultType resultType, double value) {
    this.resultType = resultType;
    this.value = value;
  }

  @Override
  public ResultType getResultType() {
    return resultType;
  }

  @Override
  public String getQuantity() {
    return resultType.getUiName();
  }

  @Override
  public String getUnit() {
    return resultType.getEnglishUnit();
  }

  @Override
  public double getValue() {
    return value;
  }

  @Override
  public Score getAsScore() {
    return new ScoreImpl(resultType, value);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof TypedWorkloadResultItem)) {
      return false;
    }
    TypedWorkloadResultItem other = (TypedWorkloadResultItem) o;
    // The result type is compared by identity. Double.compare treats NaN as equal to itself and
    // 0.0 as different from -0.0, which matches the Double hashing in hashCode.
    return resultType == other.resultType && Double.compare(value, other.value) == 0;
  }

  @Override
  public int hashCode() {
    return Objects.hash(resultType, value);
  }

  @Override
  public String toString() {
    return "TypedWorkloadResultItem [resultType=" + resultType + ", value=" + value + "]";
  }
}
