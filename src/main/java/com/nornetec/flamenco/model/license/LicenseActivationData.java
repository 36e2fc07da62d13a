/*
 * Carries the outcome of a license activation check and decides expiry from a yyyyMMdd date
 * string. The two-argument constructor sets the optional fields to null and INVALID_COUNT, and
 * isExpired treats a missing or unparseable date as not expired.
 */
package com.nornetec.flamenco.model.license;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LicenseActivationData {

  /**
   * Marks a remaining activation count that is not known.
   */
  public final static int INVALID_COUNT = -1;

  public static final SimpleDateFormat LICENSE_SDF = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);

  public final String licenseKey;
  public final boolean isActivated;
  public final String activationId;
  public final String expirationDate;
  public final int remainingActivationCount;

  public LicenseActivationData(String licenseKey, boolean isActivated, String activationId,
      String expirationDate, int remainingActivationCount) {
    this.licenseKey = licenseKey;
    this.isActivated = isActivated;
    this.activationId = activationId;
    this.expirationDate = expirationDate;
    this.remainingActivationCount = remainingActivationCount;
  }

  public LicenseActivationData(String licenseKey, boolean isActivated) {
    this(licenseKey, isActivated, null, null, INVALID_COUNT);
  }

  public boolean isExpired() {
    Date today = Calendar.getInstance(Locale.getDefault()).getTime();
    try {
      // The parsed date is midnight at the start of that day in the default time zone, so any
      // moment on the expiration day itself already counts as expired.
      return null != expirationDate && today.after(LICENSE_SDF.parse(expirationDate));
    } catch (ParseException e) {
      e.printStackTrace();
    }

    return false;
  }
}
