package com.nornetec.arielle.model.types.internal;

import javax.annotation.Nonnull;

/**
 * Formats a result value for display on this device: localized text, optionally styled.
 */
public interface ResultFormatterLocal {

    /**
     * Whether a display may count up to the value rather than show it at once.
     */
    boolean isValueAnimatable(double value);

    @Nonnull
    CharSequence format(double value, boolean shouldLocalize);

    @Nonnull
    CharSequence formatNoUnit(double value, boolean shouldLocalize);

    @Nonnull
    CharSequence formatOnlyUnit(boolean shouldLocalize);

    /**
     * Plain text of format, without styling.
     */
    default String formatToString(double value) {
        return format(value, false).toString();
    }

    default String formatOnlyUnitToString() {
        return formatOnlyUnit(false).toString();
    }
}
