package com.nornetec.arielle.model.scores;

import java.util.Locale;

/**
 * An intermediate value: a literal, a function result or the result of an operation. It is not
 * bound to a name until it is stored.
 */
public class FmTemporaryVariable extends FmSingleValueVariable {

  /**
   * Returned by the parts of a script that compute no value (statements, imports, contexts).
   */
  public static final FmTemporaryVariable ZERO = new FmTemporaryVariable(0);

  public FmTemporaryVariable(Number value) {
    super(value);
  }

  @Override
  public boolean isArray() {
    return false;
  }

  @Override
  public String toString() {
    return String.format(Locale.ROOT, "%s", getNumber());
  }
}
