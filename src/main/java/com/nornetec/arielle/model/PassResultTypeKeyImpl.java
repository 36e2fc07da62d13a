/*
 * Keys a score by pass index and result type, taking its display name from the result type.
 * Equality and hash use both fields, so the key can be used in maps and sets; an object that is
 * not a PassResultTypeKeyImpl never equals it.
 */
package com.nornetec.arielle.model;

import com.nornetec.arielle.model.types.ResultType;

import java.util.Objects;

/**
 * Key of a typed score: its pass and its result type.
 */
public class PassResultTypeKeyImpl implements PassResultTypeKey {

  private final int passIndex;
  private final ResultType resultType;

  public PassResultTypeKeyImpl(int passIndex, ResultType resultType) {
    this.passIndex = passIndex;
    this.resultType = resultType;
  }

  @Override
  public int getPassIndex() {
    return passIndex;
  }

  @Override
  public String getUiName() {
    return resultType.getUiName();
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof PassResultTypeKeyImpl)) {
      return false;
    }
    PassResultTypeKeyImpl other = (PassResultTypeKeyImpl) o;
    // Pass index -1 and pass index 0 give different keys, even for the same result type.
    return passIndex == other.passIndex && Objects.equals(resultType, other.resultType);
  }

  @Override
  public int hashCode() {
    return Objects.hash(passIndex, resultType);
  }

  @Override
  public String toString() {
    return resultType + "[" + passIndex + "]";
  }
}
