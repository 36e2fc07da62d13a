/*
 * Formats a value in seconds as hours and minutes, and as hours, minutes and seconds when built
 * with withSeconds, using string resources from the application context. The text with and without
 * the unit is the same, and the unit alone is empty.
 */
package com.nornetec.flamenco.controller.results.formatter;

import com.nornetec.flamenco.R;

import javax.annotation.Nonnull;

/**
 * Shows a duration in seconds as hours and minutes, and seconds when asked to.
 */
public class TimeResultFormatter extends AndroidResultFormatterLocal
{
	private final boolean withSeconds;

	public TimeResultFormatter(boolean withSeconds)
	{
		this.withSeconds = withSeconds;
	}

	@Override
	public boolean isValueAnimatable(double value)
	{
		return false;
	}

	@Override
	@Nonnull
	public CharSequence format(double value, boolean shouldLocalize)
	{
		// The value is rounded to whole seconds before splitting. For example, 3725.4 becomes
		// 3725, which is 1 hour (3725 / 3600), 2 minutes (125 / 60) and 5 seconds (3725 % 60).
		long totalSeconds = Math.round(value);
		long hours = totalSeconds / 3600;
		long mins = totalSeconds % 3600 / 60;
		if (withSeconds) {
			return getContext().getString(R.string.flm_formatter_time_with_seconds, hours, mins, totalSeconds % 60);
		}
		return getContext().getString(R.string.flm_formatter_time, hours, mins);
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
		// The unit is already part of the formatted text, so there is nothing to show separately.
		return "";
	}
}
