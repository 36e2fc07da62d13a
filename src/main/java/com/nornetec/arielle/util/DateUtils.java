package com.nornetec.arielle.util;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.util.Locale;

public final class DateUtils {

  private DateUtils() {}

  /**
   * Date and time as shown in result reports, e.g. "March 5 2024 2:07 PM" in English.
   */
  public static String nornetecDateFormat(DateTime dateTime, Locale locale) {
    return DateTimeFormat.forPattern("MMMM d yyyy h:mm a").withLocale(locale).print(dateTime);
  }
}
