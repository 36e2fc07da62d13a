package com.nornetec.arielle.model.types.internal;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Rounds half up to a fixed number of decimals, with a dot as decimal separator and no grouping,
 * so 1234.5 with one decimal gives "1234.5" and with none gives "1235". A unit with text is
 * written after the number, separated by a space.
 */
public class SimpleDecimalFormatter implements ResultValueFormatter {

    private final Unit unit;
    private final int decimals;

    public SimpleDecimalFormatter(Unit unit, int decimals) {
        this.unit = unit;
        this.decimals = decimals;
    }

    @Override
    public String formatForUi(double value) {
        String number = formatNumberForUi(value);
        return unit.getEnglishUnit().isEmpty() ? number : number + " " + unit.getEnglishUnit();
    }

    @Override
    public String formatNumberForUi(double value) {
        // A new DecimalFormat per call: the class is not thread-safe and formatters are shared.
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    @Override
    public String formatForUiWithoutSuffixUnit(double value) {
        return formatNumberForUi(value);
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
