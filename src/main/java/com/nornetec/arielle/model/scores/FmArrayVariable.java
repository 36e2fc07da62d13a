package com.nornetec.arielle.model.scores;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.function.DoubleBinaryOperator;

/**
 * An ordered list of values, e.g. one result over all passes or a monitoring series. It has no
 * single number of its own and depends on its elements. Arithmetic works element by element; a
 * single value is applied to every element, and two arrays must have the same length.
 */
public class FmArrayVariable extends FmVariable {

  private final ImmutableList<FmVariable> numbers;

  public FmArrayVariable(ImmutableList<? extends FmVariable> numbers) {
    super(null);
    this.numbers = ImmutableList.copyOf(numbers);
    setDependencies(ImmutableSet.copyOf(this.numbers));
  }

  public ImmutableList<FmVariable> getNumbers() {
    return numbers;
  }

  @Override
  public boolean isArray() {
    return true;
  }

  @Override
  public ImmutableList<Number> getCallParameters() {
    ImmutableList.Builder<Number> builder = ImmutableList.builder();
    for (FmVariable number : numbers) {
      builder.add(number.doubleValue());
    }
    return builder.build();
  }

  @Override
  public FmVariable add(FmVariable x) {
    return combine(this, x, (a, b) -> a + b);
  }

  @Override
  public FmVariable subtract(FmVariable x) {
    return combine(this, x, (a, b) -> a - b);
  }

  @Override
  public FmVariable multiply(FmVariable x) {
    return combine(this, x, (a, b) -> a * b);
  }

  @Override
  public FmVariable divide(FmVariable x) {
    return combine(this, x, (a, b) -> a / b);
  }

  @Override
  public FmVariable exponent(FmVariable x) {
    return combine(this, x, Math::pow);
  }

  /**
   * Applies operation to left and right, element by element where either is an array. The result
   * depends on both operands.
   */
  static FmVariable combine(FmVariable left, FmVariable right, DoubleBinaryOperator operation) {
    FmVariable result;
    if (!left.isArray() && !right.isArray()) {
      result = new FmTemporaryVariable(operation.applyAsDouble(left.doubleValue(), right.doubleValue()));
    } else {
      int size = left.isArray() ? ((FmArrayVariable) left).numbers.size() : ((FmArrayVariable) right).numbers.size();
      if (left.isArray() && right.isArray() && ((FmArrayVariable) right).numbers.size() != size) {
        throw new IllegalArgumentException("arrays of different length: " + left + " and " + right);
      }
      ImmutableList.Builder<FmVariable> builder = ImmutableList.builder();
      for (int i = 0; i < size; i++) {
        builder.add(new FmTemporaryVariable(operation.applyAsDouble(element(left, i), element(right, i))));
      }
      result = new FmArrayVariable(builder.build());
    }
    result.addDependency(left, right);
    return result;
  }

  private static double element(FmVariable variable, int index) {
    return variable.isArray() ? ((FmArrayVariable) variable).numbers.get(index).doubleValue() : variable.doubleValue();
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof FmArrayVariable && numbers.equals(((FmArrayVariable) o).numbers));
  }

  @Override
  public int hashCode() {
    return numbers.hashCode();
  }

  @Override
  public String toString() {
    return numbers.toString();
  }
}
