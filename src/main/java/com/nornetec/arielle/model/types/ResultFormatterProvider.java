package com.nornetec.arielle.model.types;

import com.nornetec.arielle.model.types.internal.ResultFormatterLocal;

import javax.annotation.Nonnull;

/**
 * Gives the display formatter for a result type's formatter key. The platform supplies it to the
 * test database, see TestDb.injectFormatterProvider.
 */
public interface ResultFormatterProvider {

    /**
     * Writes the bare number, with no unit and no styling.
     */
    ResultFormatterLocal FORMATTER_NOOP = new ResultFormatterLocal() {
        @Override
        public boolean isValueAnimatable(double value) {
            return false;
        }

        @Nonnull
        @Override
        public CharSequence format(double value, boolean shouldLocalize) {
            return formatNoUnit(value, shouldLocalize);
        }

        @Nonnull
        @Override
        public CharSequence formatNoUnit(double value, boolean shouldLocalize) {
            return String.valueOf(value);
        }

        @Nonnull
        @Override
        public CharSequence formatOnlyUnit(boolean shouldLocalize) {
            return "";
        }
    };

    ResultFormatterLocal getFormatter(String formatterKey);
}
