/*
 * Identifies a score that has no result type by its pass index and name, with value equality so it
 * can serve as a map key.
 */
package com.nornetec.arielle.benchmarkresult.impl;

import com.nornetec.arielle.model.PassResultTypeKey;

import java.util.Objects;

/**
 * Key of a custom score, which has no result type: its pass and its name.
 */
final class UntypedPassResultTypeKeyImpl implements PassResultTypeKey {

  private final int passIndex;
  private final String name;

  UntypedPassResultTypeKeyImpl(int passIndex, String name) {
    this.passIndex = passIndex;
    this.name = name;
  }

  @Override
  public int getPassIndex() {
    return passIndex;
  }

  @Override
  public String getUiName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    // This side returns false for any other PassResultTypeKey class, even one with the same pass
    // and UI name, so such keys stay separate map entries.
    if (!(o instanceof UntypedPassResultTypeKeyImpl)) {
      return false;
    }
    UntypedPassResultTypeKeyImpl other = (UntypedPassResultTypeKeyImpl) o;
    return passIndex == other.passIndex && Objects.equals(name, other.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(passIndex, name);
  }

  @Override
  public String toString() {
    return name + "[" + passIndex + "]";
  }
}
