/*
 * Turns a numeric accuracy level into a localized label: 0 to 4 map to none, low, medium, high and
 * optimal, and anything else maps to "not available". The formatted text has no unit and is never
 * animated.
 */
package com.nornetec.flamenco.controller.results.formatter;

import android.content.Context;

import com.nornetec.flamenco.R;

import javax.annotation.Nonnull;

public class AccuracyResultFormatter extends AndroidResultFormatterLocal
{
	@Override
	public boolean isValueAnimatable(double value)
	{
		// A label cannot be animated between values, so every value is shown directly.
		return false;
	}

	@Override
	@Nonnull
	public CharSequence format(double value, boolean shouldLocalize)
	{
		Context context = getContext();
		// The cast truncates toward zero, so 2.7 gives "medium" and -0.5 gives "none", while 5 or
		// -1 fall to the default.
		switch ((int) value) {
			case 0:
				return context.getString(R.string.flm_formatter_accuracy_none);
			case 1:
				return context.getString(R.string.flm_formatter_accuracy_low);
			case 2:
				return context.getString(R.string.flm_formatter_accuracy_medium);
			case 3:
				return context.getString(R.string.flm_formatter_accuracy_high);
			case 4:
				return context.getString(R.string.flm_formatter_accuracy_optimal);
			default:
				return context.getString(R.string.flm_data_not_available);
		}
	}

	@Nonnull
	@Override
	public CharSequence formatNoUnit(double value, boolean shouldLocalize)
	{
		// The label already carries no unit, so both forms are identical.
		return format(value, shouldLocalize);
	}

	@Nonnull
	@Override
	public CharSequence formatOnlyUnit(boolean shouldLocalize)
	{
		// Accuracy has no unit, so the unit text is always empty.
		return "";
	}
}
