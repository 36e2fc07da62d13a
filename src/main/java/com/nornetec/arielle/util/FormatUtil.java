/*
 * Holds date-time pattern strings and two Joda formatters for RFC 3339 style timestamps, plus
 * helpers that turn doubles into text with fixed rounding. The pattern constants are built by
 * concatenating smaller pieces, so editing a base piece such as the date or time part changes
 * every constant built on it. The number helpers use DecimalFormat instances created once by the
 * decimalFormat factory, which fixes locale, grouping and rounding for all of them.
 */
package com.nornetec.arielle.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public class FormatUtil {


	public static final String DATE_FORMAT_RFC_3339 =  "yyyy-MM-dd";
	public static final String TIME_FORMAT_RFC_3339 = "HH:mm:ss";
	/**
	 * Composes to yyyy-MM-dd'T'HH:mm:ss; the quotes keep T a literal letter rather than a pattern
	 * letter.
	 */
	public static final String DATE_TIME_FORMAT_RFC_3339 = DATE_FORMAT_RFC_3339 + "'T'" + TIME_FORMAT_RFC_3339;
	public static final String TZ = "XXX";
	public static final String DATE_TIME_TZ_FORMAT_RFC_3339 = DATE_TIME_FORMAT_RFC_3339 + TZ;

	public static final String SINGLE_DIGIT_SUB_SECOND_FORMAT_RFC_3339 = "[.SSSSS]";

	public static final String SUB_SECOND_FORMAT_RFC_3339 = "'.'SSSSS";
	public static final String ACCURATE_TIME_FORMAT_RFC_3339 =TIME_FORMAT_RFC_3339 + SUB_SECOND_FORMAT_RFC_3339;
	public static final String ACCURATE_DATE_TIME_FORMAT_RFC_3339 = DATE_TIME_FORMAT_RFC_3339 + SUB_SECOND_FORMAT_RFC_3339;
	public static final String ACCURATE_DATE_TIME_TZ_FORMAT_RFC_3339 = ACCURATE_DATE_TIME_FORMAT_RFC_3339 + TZ;

	public static final String TENTH_SECOND_ACCURATE_DATE_TIME_FORMAT_RFC_3339 = DATE_TIME_FORMAT_RFC_3339 + SINGLE_DIGIT_SUB_SECOND_FORMAT_RFC_3339;
	public static final String TENTH_SECOND_ACCURATE_DATE_TIME_TZ_FORMAT_RFC_3339 = TENTH_SECOND_ACCURATE_DATE_TIME_FORMAT_RFC_3339 + TZ;


	public static final String MS_SUB_SECOND_FORMAT_RFC_3339 = "'.'SSS";
	public static final String MILLISECOND_ACCURATE_DATE_TIME_WITH_TZ_FORMAT_RFC_3339 = DATE_TIME_FORMAT_RFC_3339 + MS_SUB_SECOND_FORMAT_RFC_3339 + TZ;


	/**
	 * Prints and parses a four-digit year through whole seconds followed by an offset; the null
	 * zero-offset text makes a zero offset print as +00:00 rather than Z, true puts a colon
	 * between hours and minutes, and 2,2 limits the offset to exactly hours and minutes.
	 */
	public static final DateTimeFormatter DATE_TIME_TZ_FORMATTER_RFC_3339 = new DateTimeFormatterBuilder()
			.appendYear(4, 4)
			.appendLiteral('-')
			.appendMonthOfYear(2)
			.appendLiteral('-')
			.appendDayOfMonth(2)
			.appendLiteral('T')
			.appendHourOfDay(2)
			.appendLiteral(':')
			.appendMinuteOfHour(2)
			.appendLiteral(':')
			.appendSecondOfMinute(2)
			.appendTimeZoneOffset(null, true, 2, 2)
			.toFormatter();
	
	/**
	 * No offset is printed or parsed. appendFractionOfSecond with 1 digit means parsing reads exactly
	 * one fraction digit after the '.'.
	 */
	public static final DateTimeFormatter ACCURATE_DATE_TIME_FORMATTER_RFC_3339 = new DateTimeFormatterBuilder()
			.appendYear(4, 4)
			.appendLiteral('-')
			.appendMonthOfYear(2)
			.appendLiteral('-')
			.appendDayOfMonth(2)
			.appendLiteral('T')
			.appendHourOfDay(2)
			.appendLiteral(':')
			.appendMinuteOfHour(2)
			.appendLiteral(':')
			.appendSecondOfMinute(2)
			.appendLiteral('.')
			.appendFractionOfSecond(1, 1)
			.toFormatter();

	private static final DecimalFormat plainDoubleFormat = decimalFormat(1,6);
	private static final DecimalFormat oneDecimalFormat = decimalFormat(1,1);
	private static final DecimalFormat twoDecimalFormat = decimalFormat(2,2);
	private static final DecimalFormat plainIntegerFormat = decimalFormat(0,0);
	private static final DecimalFormat min2DigitsFormat = decimalFormat(2, 0,0);

	public static DecimalFormat decimalFormat(int digits) {
		return decimalFormat(digits, digits);
	}

	@SuppressWarnings("WeakerAccess")
	public static DecimalFormat decimalFormat(int minFractionDigits, int maxFractionDigits) {
		return decimalFormat(1,minFractionDigits, maxFractionDigits);
	}

	@SuppressWarnings("WeakerAccess")
	public static DecimalFormat decimalFormat(int minIntegerDigits, int minFractionDigits, int maxFractionDigits) {
		// Locale.ROOT fixes the decimal separator to '.' whatever the JVM default locale is.
		DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ROOT);
		df.setGroupingUsed(false);
		df.setMaximumFractionDigits(maxFractionDigits);

		// HALF_UP rounds ties away from zero, so one decimal turns 2.25 into 2.3 where the default
		// half-even mode gives 2.2.
		df.setRoundingMode(RoundingMode.HALF_UP);
		// Set after the maximum: if the minimum exceeds the maximum, DecimalFormat raises the
		// maximum to match, so decimalFormat(3,1) yields three fraction digits.
		df.setMinimumFractionDigits(minFractionDigits);
		// Leading zeros pad to this count: 1 gives 0.5 rather than .5, and 2, as min2DigitsFormat
		// uses, gives 05 for 5; longer integers are never cut, so 125 stays 125.
		df.setMinimumIntegerDigits(minIntegerDigits);
		return df;
	}

	public static String toIntegerString(double value) {
		return plainIntegerFormat.format(value);
	}

	public static String toPlainString(double value) {
		return plainDoubleFormat.format(value);
	}

	public static String to1DecimalString(double value) {
		return oneDecimalFormat.format(value);
	}

	public static String to2DecimalString(double value) {
		return twoDecimalFormat.format(value);
	}

	public static String to2DigitString(double valueInSeconds) {
		return min2DigitsFormat.format(valueInSeconds);
	}
}
