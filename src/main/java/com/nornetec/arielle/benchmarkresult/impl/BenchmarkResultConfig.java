package com.nornetec.arielle.benchmarkresult.impl;

import com.nornetec.arielle.model.types.ResultLevelType;
import com.google.common.collect.ImmutableSet;

import java.util.EnumSet;

/**
 * What an export takes from a result package and how it formats it. Instances are immutable; the
 * with* method returns a changed copy.
 */
public final class BenchmarkResultConfig {

  private static final ImmutableSet<ResultLevelType> ALL_LEVELS =
      ImmutableSet.copyOf(EnumSet.complementOf(EnumSet.of(ResultLevelType.UNKNOWN)));

  /**
   * Results of the explicitly run tests only, formatted for the UI.
   */
  public static final BenchmarkResultConfig HTML_DEFAULTS =
      new BenchmarkResultConfig(true, ALL_LEVELS, false, false, false);

  public static final BenchmarkResultConfig ALL_TESTS_HTML_DEFAULTS =
      new BenchmarkResultConfig(false, ALL_LEVELS, false, false, false);

  /**
   * Results of every test in the package, formatted for XML export, one row per pass.
   */
  public static final BenchmarkResultConfig ALL_TESTS_XML_DEFAULTS =
      new BenchmarkResultConfig(false, ALL_LEVELS, true, false, false);

  private final boolean acceptOnlyExplicitlyRunTests;
  private final ImmutableSet<ResultLevelType> levelTypes;
  private final boolean xmlExportFormatting;
  private final boolean excelFriendly;
  private final boolean unknownScoresIncluded;

  private BenchmarkResultConfig(boolean acceptOnlyExplicitlyRunTests, ImmutableSet<ResultLevelType> levelTypes,
      boolean xmlExportFormatting, boolean excelFriendly, boolean unknownScoresIncluded) {
    this.acceptOnlyExplicitlyRunTests = acceptOnlyExplicitlyRunTests;
    this.levelTypes = levelTypes;
    this.xmlExportFormatting = xmlExportFormatting;
    this.excelFriendly = excelFriendly;
    this.unknownScoresIncluded = unknownScoresIncluded;
  }

  public BenchmarkResultConfig withUnknownScoresIncluded(boolean unknownScoresIncluded) {
    return new BenchmarkResultConfig(acceptOnlyExplicitlyRunTests, levelTypes, xmlExportFormatting, excelFriendly,
        unknownScoresIncluded);
  }

  public boolean isAcceptOnlyExplicitlyRunTests() {
    return acceptOnlyExplicitlyRunTests;
  }

  public ImmutableSet<ResultLevelType> getLevelTypes() {
    return levelTypes;
  }

  public boolean isXmlExportFormatting() {
    return xmlExportFormatting;
  }

  /**
   * When set, the all-passes results (pass -1) get no row of their own.
   */
  public boolean isExcelFriendly() {
    return excelFriendly;
  }

  /**
   * Whether custom results without a result type are exported too.
   */
  public boolean isUnknownScoresIncluded() {
    return unknownScoresIncluded;
  }
}
