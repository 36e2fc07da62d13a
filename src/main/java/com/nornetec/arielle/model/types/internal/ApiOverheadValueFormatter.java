/*
 * Formats values as whole numbers with no unit suffix: Math.round then %d turns 2.5 into "3" and
 * -2.5 into "-2", and the unit given at construction is returned for both unit queries.
 */
package com.nornetec.arielle.model.types.internal;

public class ApiOverheadValueFormatter implements ResultValueFormatter {

  private final Unit unit;

  public ApiOverheadValueFormatter(Unit unit) {
    this.unit = unit;
  }

  @Override
  public String formatForUi(double value) {
    return formatNumberForUi(value);
  }

  @Override
  public String formatNumberForUi(double value) {
    return String.format("%d", Math.round(value));
  }

  @Override
  public String formatForUiWithoutSuffixUnit(double value) {
    return formatForUi(value);
  }

  public String getSuffixEnglishUnit() {
    return "";
  }

  @Override
  public Unit getUnit() {
    return unit;
  }

  @Override
  public Unit getUnitForUi() {
    return unit;
  }
}
