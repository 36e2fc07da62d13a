/*
 * Turns a numeric pass flag into a localized label: 0 gives "not passed", 1 gives "passed", and
 * any other value gives "not available". There is no unit and no animation.
 */
package com.nornetec.flamenco.controller.results.formatter;

import android.content.Context;

import com.nornetec.flamenco.R;

import javax.annotation.Nonnull;

public class BinaryResultFormatter extends AndroidResultFormatterLocal
{
	@Override
	public boolean isValueAnimatable(double value)
	{
		return false;
	}

	@Override
	@Nonnull
	public CharSequence format(double value, boolean shouldLocalize)
	{
		Context context = getContext();
		// Truncation toward zero means 1.9 reads as passed and -0.9 as not passed.
		switch ((int) value) {
			case 0:
				return context.getString(R.string.flm_formatter_binary_not_passed);
			case 1:
				return context.getString(R.string.flm_formatter_binary_passed);
			default:
				return context.getString(R.string.flm_data_not_available);
		}
	}

	@Nonnull
	@Override
	public CharSequence formatNoUnit(double value, boolean shouldLocalize)
	{
		return format(value, shouldLocalize);
	}

	@Nonnull
	@Override
	public CharSequence formatOnlyUnit(boolean shouldLocalize)
	{
		// Pass/fail has no unit, so the unit text is always empty.
		return "";
	}
}
