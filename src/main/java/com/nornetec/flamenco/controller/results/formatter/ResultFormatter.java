package com.nornetec.flamenco.controller.results.formatter;

import android.content.Context;

import javax.annotation.Nonnull;

/**
 * UI-facing formatting of a result value, including whether the display may animate up to it.
 */
public interface ResultFormatter
{
	@Nonnull
	CharSequence getUnitForUi(Context context);

	@Nonnull
	CharSequence formatForUi(Context context, double value, boolean shouldLocalize, boolean drawingAnimation);

	boolean shouldAnimateToValue(double value);
}
