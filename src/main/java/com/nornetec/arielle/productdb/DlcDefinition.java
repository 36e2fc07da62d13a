/*
 * Describes one downloadable content package by its name, optional size and flags, and the
 * benchmark tests it provides. The constructor is the JSON entry point and requires a name. It
 * replaces a missing test list with an empty one but leaves size and flags possibly null. Equals
 * and hashCode cover all four fields, and getBenchmarkTests reduces the provided tests to their
 * test types.
 */
package com.nornetec.arielle.productdb;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DlcDefinition {

  private final Integer     size;
  private final String      dlcName;
  private final ImmutableSet<DlcFlag> flags;
  private final ImmutableList<DlcProvidedBenchmarkTest> providedBenchmarkTests;

  @JsonCreator
  public DlcDefinition(
      @Nonnull @JsonProperty("dlcName") String dlcName,
      @Nullable @JsonProperty("size") Integer size,
      @Nullable @JsonProperty("providedBenchmarkTests") ImmutableList<DlcProvidedBenchmarkTest> providedBenchmarkTests,
      @Nullable @JsonProperty("flags") ImmutableSet<DlcFlag> flags) {

    // A null name fails here with NullPointerException, and equals and hashCode rely on the name
    // never being null.
    Preconditions.checkNotNull(dlcName);
    this.size = size;
    this.dlcName = dlcName;
    // Unlike the test list, flags is kept as null when absent, so getFlags can return null.
    this.flags = flags;

    if (providedBenchmarkTests == null) {
      this.providedBenchmarkTests = ImmutableList.of();
    } else {
      this.providedBenchmarkTests = providedBenchmarkTests;
    }
  }

  public DlcDefinition(String dlcName) {
    // Convenience form for a name-only definition: size stays null and both collections are empty.
    this(dlcName, null, ImmutableList.of(), ImmutableSet.of());
  }

  public String getDlcName() {
    return dlcName;
  }

  public Integer getSize() {
    return size;
  }

  public ImmutableList<DlcProvidedBenchmarkTest> getProvidedBenchmarkTests() {
    return providedBenchmarkTests;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
                      .add("dlcName", dlcName)
                      .add("flags", flags)
                      .add("providedBmTests", providedBenchmarkTests)
                      .toString();
  }

  public ImmutableSet<DlcFlag> getFlags() {
    return flags;
  }

  /**
   * Jackson ignores this method, so the derived list is not written out as a separate property. It
   * keeps the order of providedBenchmarkTests: two provided tests give a two-element list of their
   * types.
   */
  @JsonIgnore
  public ImmutableList<TestAndPresetType> getBenchmarkTests() {
    final ImmutableList.Builder<TestAndPresetType> testsBuilder = new ImmutableList.Builder<>();
    for (DlcProvidedBenchmarkTest t : providedBenchmarkTests) {
      testsBuilder.add(t.getBenchmarkTest());
    }
    return testsBuilder.build();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final DlcDefinition that = (DlcDefinition) o;

    if (!dlcName.equals(that.dlcName)) return false;
    if (size != null ? !size.equals(that.size) : that.size != null) return false;
    if (!providedBenchmarkTests.equals(that.providedBenchmarkTests)) return false;
    return flags != null ? flags.equals(that.flags) : that.flags == null;

  }

  @Override
  public int hashCode() {
    int result = dlcName.hashCode();
    result = 31 * result + (size != null ? size.hashCode() : 0);
    result = 31 * result + providedBenchmarkTests.hashCode();
    result = 31 * result + (flags != null ? flags.hashCode() : 0);
    return result;
  }
}
