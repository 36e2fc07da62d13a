package com.nornetec.arielle.util;

/**
 * Time units for durations held as doubles, so converting keeps fractions: 1500 ms is 1.5 s.
 */
public enum DTimeUnit {
  MILLISECONDS(1e-3),
  SECONDS(1);

  private final double seconds;

  DTimeUnit(double seconds) {
    this.seconds = seconds;
  }

  /**
   * @return the duration, given in sourceUnit, in this unit
   */
  public double convert(double sourceDuration, DTimeUnit sourceUnit) {
    return sourceDuration * sourceUnit.seconds / seconds;
  }
}
