/*
 * Holds a nullable Number together with an immutable set of other variables it depends on, while
 * subclasses supply array handling, call parameters and the arithmetic operations. Dependencies
 * are never edited in place: addDependency merges into a freshly built set and setDependencies
 * swaps in a whole set, and getAllDependencies walks that graph recursively. Equality looks only
 * at the numeric value, with a small tolerance, so dependencies and the concrete subclass play no
 * part.
 */
package com.nornetec.arielle.model.scores;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

public abstract class FmVariable {

  private Number value;

  private ImmutableSet<FmVariable> dependencies;

  public FmVariable(Number value) {
    this.value = value;
    dependencies = ImmutableSet.of();
  }

  /**
   * Builds a new set instead of mutating, so sets already handed out by getDependencies stay
   * unchanged; because ImmutableSet drops elements equal to one already added and equality is by
   * value, adding two variables holding 3 and 3.0 keeps only the first.
   */
  public void addDependency(FmVariable... deps) {
    ImmutableSet.Builder<FmVariable> builder = ImmutableSet.builder();
    builder.addAll(this.dependencies);
    for (FmVariable dep : deps) {
      builder.add(dep);
    }
    this.dependencies = builder.build();
  }

  public abstract boolean isArray();

  public abstract ImmutableList<? extends Number> getCallParameters();

  public abstract FmVariable add(FmVariable x);

  public abstract FmVariable subtract(FmVariable x);

  public abstract FmVariable multiply(FmVariable x);

  public abstract FmVariable divide(FmVariable x);

  public abstract FmVariable exponent(FmVariable x);

  public boolean isInteger() {
    return value instanceof Integer;
  }

  /**
   * A null value throws NullPointerException here, whereas doubleValue maps null to NaN.
   */
  public int intValue() {
    return this.value.intValue();
  }

  public double doubleValue() {
    if (value == null) {
      return Double.NaN;
    } else {
      return this.value.doubleValue();
    }
  }

  public Number getNumber() {
    return this.value;
  }

  public ImmutableSet<FmVariable> getDependencies() {
    return this.dependencies;
  }

  /**
   * Returns all dependencies of this variable recursively.
   *
   * @return ImmutableSet of FmVariables
   */
  public ImmutableSet<FmVariable> getAllDependencies() {
    // The dependency graph must be acyclic for this recursion to end; a dependency reached along
    // several paths appears once in the result.
    ImmutableSet.Builder<FmVariable> builder = ImmutableSet.builder();
    builder.addAll(getDependencies());
    for (FmVariable var : getDependencies()) {
      builder.addAll(var.getAllDependencies());
    }
    return builder.build();
  }

  public void setDependencies(ImmutableSet<FmVariable> dependencies) {
    this.dependencies = dependencies;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof FmVariable)) {
      return false;
    }
    var v = (FmVariable)obj;
    return valueEquals(this.value, v.value);
  }

  public static boolean valueEquals(Number num, Number num2) {
    if ((num == null) && (num2 == null)) {
      return true;
    }
    if ((num == null) || (num2 == null)) {
      return false;
    }
    // Needed because NaN == NaN is false in Java, so two NaN values would otherwise compare
    // unequal.
    if (Double.isNaN(num.doubleValue()) && Double.isNaN(num2.doubleValue())) {
      return true;
    }

    var n = num.doubleValue();
    var n2 = num2.doubleValue();
    // The exact check keeps equal infinities equal, since Infinity minus Infinity is NaN and would
    // fail the tolerance test below.
    if (n == n2) {
      return true;
    }
    // Example: Integer 1 and Double 1.0000005 differ by 5e-7, under 1e-6, so they count as equal.
    return Math.abs(n - n2) < 0.000001;
  }

  @Override
  public int hashCode() {
    if (value != null) {
      // Equality allows a tolerance and mixes Integer with Double, so every non-null value shares one
      // hash code to stay consistent with equals.
      return 1;
    } else {
      return 0;
    }
  }
}
