package com.nornetec.arielle.model.scores;

import com.google.common.collect.ImmutableList;

/**
 * A variable holding one number. Arithmetic is done in double precision; with an array operand it
 * is applied to every element (see FmArrayVariable).
 */
public abstract class FmSingleValueVariable extends FmVariable {

  public FmSingleValueVariable(Number value) {
    super(value);
  }

  @Override
  public ImmutableList<Number> getCallParameters() {
    // ImmutableList holds no null, so a missing number is passed on as NaN.
    return ImmutableList.of(getNumber() == null ? Double.NaN : getNumber());
  }

  @Override
  public FmVariable add(FmVariable x) {
    return FmArrayVariable.combine(this, x, (a, b) -> a + b);
  }

  @Override
  public FmVariable subtract(FmVariable x) {
    return FmArrayVariable.combine(this, x, (a, b) -> a - b);
  }

  @Override
  public FmVariable multiply(FmVariable x) {
    return FmArrayVariable.combine(this, x, (a, b) -> a * b);
  }

  @Override
  public FmVariable divide(FmVariable x) {
    return FmArrayVariable.combine(this, x, (a, b) -> a / b);
  }

  @Override
  public FmVariable exponent(FmVariable x) {
    return FmArrayVariable.combine(this, x, Math::pow);
  }
}
