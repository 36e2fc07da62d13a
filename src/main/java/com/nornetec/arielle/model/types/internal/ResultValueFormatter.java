package com.nornetec.arielle.model.types.internal;

/**
 * Formats a result value as text, with or without its unit.
 */
public interface ResultValueFormatter {

    String formatForUi(double value);

    String formatNumberForUi(double value);

    String formatForUiWithoutSuffixUnit(double value);

    Unit getUnit();

    Unit getUnitForUi();
}
