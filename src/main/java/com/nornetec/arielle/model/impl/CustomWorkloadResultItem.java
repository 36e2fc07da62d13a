/*
 * Holds a workload value that carries its own quantity and unit instead of a result type, and
 * always reports the UNKNOWN result type. getAsScore turns it into a custom score with 0 as its
 * first argument. Equality compares quantity, unit and value, the same fields that are hashed.
 */
package com.nornetec.arielle.model.impl;

import com.nornetec.arielle.model.WorkloadResultItem;
import com.nornetec.arielle.model.scores.Score;
import com.nornetec.arielle.model.scores.ScoreCustomImpl;
import com.nornetec.arielle.model.testdbloaders.UnknownResultType;
import com.nornetec.arielle.model.types.ResultType;

import java.util.Objects;

/**
 * A workload result value with no result type, named by its quantity, e.g. "start_time" in "s".
 */
public class CustomWorkloadResultItem implements WorkloadResultItem {

  private final String quantity;
  private final String unit;
  private final double value;

  public CustomWorkloadResultItem(String quantity, String unit, double value) {
    this.quantity = quantity;
    this.unit = unit;
    this.value = value;
  }

  @Override
  public ResultType getResultType() {
    return UnknownResultType.UNKNOWN;
  }

  @Override
  public String getQuantity() {
    return quantity;
  }

  @Override
  public String getUnit() {
    return unit;
  }

  @Override
  public double getValue() {
    return value;
  }

  @Override
  public Score getAsScore() {
    // A new score object is created on each call, holding the quantity, value and unit of this
    // item.
    return new ScoreCustomImpl(0, quantity, value, unit);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof CustomWorkloadResultItem)) {
      return false;
    }
    CustomWorkloadResultItem other = (CustomWorkloadResultItem) o;
    // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, which keeps equals
    // consistent with the boxed Double hashing in hashCode.
    return Objects.equals(quantity, other.quantity) && Objects.equals(unit, other.unit)
        && Double.compare(value, other.value) == 0;
  }

  @Override
  public int hashCode() {
    return Objects.hash(quantity, unit, value);
  }

  @Override
  public String toString() {
    return "CustomWorkloadResultItem [quantity=" + quantity + ", unit=" + unit + ", value=" + value + "]";
  }
}
