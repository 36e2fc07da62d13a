/*
 * Formats a number with a fixed dot decimal separator and a space as the grouping separator, then
 * wraps it in a unit-specific string resource. The Unit given to the constructor selects the unit
 * label, the value-with-unit template and the fraction digits once, and these are stored for every
 * later format call. A null or unlisted unit is treated as unitless, giving a bare integer with no
 * unit text.
 */
package com.nornetec.flamenco.controller.results.formatter;

import android.content.Context;

import com.nornetec.arielle.model.types.internal.Unit;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.util.SpanUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.annotation.Nonnull;

public class SimpleResultFormatter extends AndroidResultFormatterLocal
{
	/**
	 * Bundles one unit's resource ids and digit limits; a resource id of 0 means "no resource".
	 */
	private static class DataForUnit
	{
		DataForUnit(int unitRes, int valueWithUnitRes, int minimumFractionDigits, int maximumFractionDigits,
				float valueSpanRatio)
		{
			this.unitRes = unitRes;
			this.valueWithUnitRes = valueWithUnitRes;
			this.minimumFractionDigits = minimumFractionDigits;
			this.maximumFractionDigits = maximumFractionDigits;
			this.valueSpanRatio = valueSpanRatio;
		}

		@Nonnull
		String getUnit(Context context)
		{
			// Id 0, used for UNITLESS and the default case, yields an empty unit label.
			if (unitRes > 0) {
				return context.getString(unitRes);
			} else {
				return "";
			}
		}

		int unitRes;
		int valueWithUnitRes;
		int minimumFractionDigits;
		int maximumFractionDigits;
		/**
		 * Always 1.0f as built by getDataForUnit, so the number span keeps the surrounding text
		 * size.
		 */
		float valueSpanRatio;

		@Nonnull
		String getValueWithUnit(Context context, String valueFormatted)
		{
			// The template receives the formatted number as its only argument; with id 0 the
			// number is returned unchanged.
			if (valueWithUnitRes > 0) {
				return context.getString(valueWithUnitRes, valueFormatted);
			} else {
				return valueFormatted;
			}
		}
	}

	private final NumberFormat numberFormat;
	private final DataForUnit dataForUnit;

	public SimpleResultFormatter()
	{
		// A formatter created without a unit behaves as UNITLESS.
		this(null);
	}

	public SimpleResultFormatter(Unit unit)
	{
		if (unit == null) {
			unit = Unit.UNITLESS;
		}

		// Use US locale to get dot as decimal separator; the grouping separator is set to a space below.
		numberFormat = DecimalFormat.getNumberInstance(Locale.US);
		// Only a DecimalFormat exposes symbols; otherwise the locale's default grouping separator
		// remains.
		if (numberFormat instanceof DecimalFormat) {
			DecimalFormat decimalFormat = (DecimalFormat) numberFormat;
			DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
			// For example, 1234567.5 with one fraction digit becomes "1 234 567.5".
			symbols.setGroupingSeparator(' ');
			decimalFormat.setDecimalFormatSymbols(symbols);
		}

		dataForUnit = getDataForUnit(unit);
		// Maximum is set before minimum on purpose: NumberFormat raises the maximum when the
		// minimum exceeds it. For FPS (min 2, max 0), 12.5 therefore prints as "12.50". In the
		// reverse order, the later max 0 would lower the minimum and drop the decimals.
		numberFormat.setMaximumFractionDigits(dataForUnit.maximumFractionDigits);
		numberFormat.setMinimumFractionDigits(dataForUnit.minimumFractionDigits);
	}

	@Override
	public boolean isValueAnimatable(double value)
	{
		// Only positive values are animated toward; zero and negatives appear immediately.
		return value > 0;
	}

	@Override
	@Nonnull
	public CharSequence format(double value, boolean shouldLocalize)
	{
		// For UNITLESS, 1500 gives "1 500" with no template applied.
		String valueFormatted = numberFormat.format(value);
		String valueWithUnit = dataForUnit.getValueWithUnit(getContext(), valueFormatted);
		// When shouldLocalize is true, the text is rebuilt through SpanUtils, marking the number's
		// text within it with the unit's size ratio. Otherwise the plain string is returned.
		if (shouldLocalize) {
			return SpanUtils.applyTo(valueWithUnit)
					.relativeSize(valueFormatted, dataForUnit.valueSpanRatio)
					.build();
		} else {
			return valueWithUnit;
		}
	}

	@Nonnull
	@Override
	public CharSequence formatNoUnit(double value, boolean shouldLocalize)
	{
		// Returns only the number in this formatter's digit settings; shouldLocalize plays no
		// part.
		return numberFormat.format(value);
	}

	@Nonnull
	@Override
	public CharSequence formatOnlyUnit(boolean shouldLocalize)
	{
		// Empty for unitless values, otherwise the unit's localized label.
		return dataForUnit.getUnit(getContext());
	}

	@Nonnull
	private static DataForUnit getDataForUnit(Unit unit)
	{
		int unitRes;
		int valueWithUnitRes;
		int minimumFractionDigits;
		int maximumFractionDigits;

		// The constructor has already replaced null with UNITLESS, so unit is never null here.
		switch (unit) {
			case FPS:
				unitRes = R.string.flm_formatter_unit_fps;
				valueWithUnitRes = R.string.flm_formatter_value_with_unit_fps;
				// With minimum 2 above maximum 0, the minimum wins and FPS values always show two
				// decimals.
				minimumFractionDigits = 2;
				maximumFractionDigits = 0;
				break;

			case FP10S:
				unitRes = R.string.flm_formatter_unit_fps10s;
				valueWithUnitRes = R.string.flm_formatter_value_with_unit_fps10s;
				minimumFractionDigits = 0;
				maximumFractionDigits = 0;
				break;

			case FP100S:
				unitRes = R.string.flm_formatter_unit_fps100s;
				valueWithUnitRes = R.string.flm_formatter_value_with_unit_fps100s;
				minimumFractionDigits = 0;
				maximumFractionDigits = 0;
				break;

			case BYTES_PER_S:
				unitRes = R.string.flm_formatter_unit_bps;
				valueWithUnitRes = R.string.flm_formatter_value_with_unit_bps;
				minimumFractionDigits = 2;
				maximumFractionDigits = 0;
				break;

			case MB_S:
				unitRes = R.string.flm_formatter_unit_mbps;
				valueWithUnitRes = R.string.flm_formatter_value_with_unit_mbps;
				minimumFractionDigits = 2;
				maximumFractionDigits = 0;
				break;

			case PERCENTAGE:
				unitRes = R.string.flm_formatter_unit_perc;
				valueWithUnitRes = R.string.flm_formatter_value_with_unit_perc;
				minimumFractionDigits = 0;
				// Percentages show up to one decimal: 33.333 gives "33.3", and 50.0 gives "50".
				maximumFractionDigits = 1;
				break;

			case SECONDS:
				unitRes = R.string.flm_formatter_unit_seconds;
				valueWithUnitRes = R.string.flm_formatter_value_with_unit_seconds;
				minimumFractionDigits = 0;
				maximumFractionDigits = 0;
				break;

			case MILLISECONDS:
				unitRes = R.string.flm_formatter_unit_ms;
				valueWithUnitRes = R.string.flm_formatter_value_with_unit_ms;
				minimumFractionDigits = 0;
				maximumFractionDigits = 0;
				break;

			case MICROSECONDS:
				unitRes = R.string.flm_formatter_unit_us;
				valueWithUnitRes = R.string.flm_formatter_value_with_unit_us;
				minimumFractionDigits = 0;
				maximumFractionDigits = 0;
				break;

			case UNITLESS:
				unitRes = 0;
				valueWithUnitRes = 0;
				minimumFractionDigits = 0;
				maximumFractionDigits = 0;
				break;

			case POINTS:
				unitRes = R.string.flm_formatter_unit_points;
				valueWithUnitRes = R.string.flm_formatter_value_with_unit_points;
				minimumFractionDigits = 0;
				maximumFractionDigits = 0;
				break;
			case BASIS_POINT:
				unitRes = R.string.flm_formatter_unit_basis_point;
				valueWithUnitRes = R.string.flm_formatter_value_with_unit_basis_point;
				minimumFractionDigits = 0;
				maximumFractionDigits = 0;
				break;

			case PERMILLE:
				unitRes = R.string.flm_formatter_unit_permille;
				valueWithUnitRes = R.string.flm_formatter_value_with_unit_permille;
				minimumFractionDigits = 0;
				maximumFractionDigits = 0;
				break;

			case DCPS:
				unitRes = R.string.flm_formatter_unit_dcps;
				valueWithUnitRes = R.string.flm_formatter_value_with_unit_dcps;
				minimumFractionDigits = 0;
				maximumFractionDigits = 0;
				break;

			case DCPF:
				unitRes = R.string.flm_formatter_unit_dcpf;
				valueWithUnitRes = R.string.flm_formatter_value_with_unit_dcpf;
				minimumFractionDigits = 0;
				maximumFractionDigits = 0;
				break;

			case TPS:
				unitRes = R.string.flm_formatter_unit_tps;
				valueWithUnitRes = R.string.flm_formatter_value_with_unit_tps;
				minimumFractionDigits = 0;
				maximumFractionDigits = 0;
				break;

			// Any Unit not listed above is formatted like UNITLESS, as a bare integer with no unit
			// text.
			default:
				unitRes = 0;
				valueWithUnitRes = 0;
				minimumFractionDigits = 0;
				maximumFractionDigits = 0;
				break;
		}

		return new DataForUnit(unitRes, valueWithUnitRes, minimumFractionDigits, maximumFractionDigits, 1.0f);
	}
}
