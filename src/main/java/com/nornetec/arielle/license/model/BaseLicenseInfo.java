/*
 * Holds the license data shared by the concrete license info classes: an owner watermark, a
 * validity window and a list of option bit flags. Every constructor ends in the four-argument one,
 * which by default uses an empty watermark, the epoch-to-far-future window and the basic options.
 * The capability checks all go through isOptionAllowed, and getExpirationStatus compares the
 * current time against copies of the stored dates. Subclasses add their own key object and extend
 * equals and hashCode with it.
 */
package com.nornetec.arielle.license.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nornetec.arielle.license.util.JsonDateDeserializer;
import com.nornetec.arielle.model.types.Product;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class BaseLicenseInfo<T extends LicenseKeyWrapper> implements LicenseInfo<T> {

    public static final String EMPTY_OWNER = "";
    /**
     * MIN_DATE and MAX_DATE span the widest window, so a license built with them is not expired,
     * and since now plus 14 days stays below MAX_DATE it reports ACTIVE.
     */
    public static final Date MIN_DATE = new Date(0);
    public static final Date MAX_DATE = new Date(Long.MAX_VALUE);
    protected static final List<LicenseOption> BASIC_OPTIONS = Collections.singletonList(LicenseOption.BASIC_DEFAULTS);
    protected final String watermark;
    @JsonDeserialize(using = JsonDateDeserializer.class)
    protected final Date startDate;
    @JsonDeserialize(using = JsonDateDeserializer.class)
    protected final Date endDate;
    protected final List<LicenseOption> options;

    public BaseLicenseInfo() {
        this(EMPTY_OWNER, MIN_DATE, MAX_DATE, BASIC_OPTIONS);
    }

    public BaseLicenseInfo(Product product) {
        this(EMPTY_OWNER, MIN_DATE, MAX_DATE, BASIC_OPTIONS);
    }

    public BaseLicenseInfo(String watermark) {
        this(watermark, MIN_DATE, MAX_DATE, BASIC_OPTIONS);
    }

    public BaseLicenseInfo(ParsedLicenseKey licenseKey, String watermark, List<LicenseOption> options) {
        this(watermark, MIN_DATE, MAX_DATE, options);
    }

    /**
     * Both dates are cloned because Date is mutable, so a caller changing its own Date afterwards
     * cannot shift the stored window; a null date fails here with a NullPointerException from
     * clone. The options list is kept as passed, not copied.
     */
    public BaseLicenseInfo(String watermark, Date startDate, Date endDate, List<LicenseOption> options) {
        this.watermark = watermark;
        this.startDate = (Date) startDate.clone();
        this.endDate = (Date) endDate.clone();
        this.options = options;
    }

    @JsonIgnore
    public boolean isEnableOnlineTracking() {
        return isOptionAllowed(LicenseOption.USE_ANALYTICS);
    }

    @JsonIgnore
    public boolean isDefaultAutoSubmitAllowed() {
        return isOptionAllowed(LicenseOption.AUTOSUBMIT);
    }

    @JsonIgnore
    public boolean useDevServices() {
        return isOptionAllowed(LicenseOption.USE_DEV_SERVERS);
    }

    @JsonIgnore
    public boolean isNetworkUseAllowed() {
        return isOptionAllowed(LicenseOption.USE_NETWORK);
    }

    @JsonIgnore
    public boolean isCustomRunAllowed() {
        return isOptionAllowed(LicenseOption.CUSTOM_RUN_ALLOWED);
    }

    public boolean isProTestsAllowed() {
        return isOptionAllowed(LicenseOption.PRO_TESTS_ALLOWED);
    }

    public Date getEndDate() {
        return (Date) endDate.clone();
    }

    public Date getStartDate() {
        return (Date) startDate.clone();
    }

    /**
     * The expired test runs first on the plain current time, and then the same Calendar is moved
     * 14 days ahead. Example: an end date 10 days from now puts now+14 past the end, giving
     * EXPIRING; an end date 20 days away gives ACTIVE; a start date tomorrow gives EXPIRED.
     */
    public ExpirationStatus getExpirationStatus() {
        Date startDate = getStartDate();
        Date endDate = getEndDate();
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(startDate) || cal.getTime().after(endDate)) {
            return ExpirationStatus.EXPIRED;
        }
        cal.add(Calendar.DAY_OF_YEAR, 14);
        if (cal.getTime().after(endDate)) {
            return ExpirationStatus.EXPIRING;
        }
        return ExpirationStatus.ACTIVE;
    }

    public String getWatermark() {
        return watermark;
    }

    public List<LicenseOption> getOptions()
    {
        return options;
    }

    /**
     * An option counts as allowed when a single list entry holds every bit of the option's value;
     * bits are not combined across entries. Example: entry value 6 (binary 110) against option
     * value 2 (010) gives 6 & 2 = 2, a match. An empty list yields false, and an option value of 0
     * matches any entry.
     */
    public boolean isOptionAllowed(LicenseOption option)
    {
        for (LicenseOption licenseOption : options)
        {
            if ((licenseOption.getValue() & option.getValue()) == option.getValue())
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return "BaseLicenseInfo{" +
                "startDate=" + startDate +
                ", endDate=" + endDate +
                ", watermark='" + watermark + '\'' +
                ", options=" + options +
                '}';
    }

    private String getOptionsString() {
        StringBuilder builder = new StringBuilder();
        for (LicenseOption option : options) {
            builder.append(option.name());
            builder.append(' ');
        }
        return builder.toString();
    }

    /**
     * Uses getClass rather than instanceof, so objects of two different subclasses are never equal
     * even with identical fields; subclasses call this first and then compare their keys.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseLicenseInfo that = (BaseLicenseInfo) o;

        if (startDate != null ? !startDate.equals(that.startDate) : that.startDate != null) return false;
        if (endDate != null ? !endDate.equals(that.endDate) : that.endDate != null) return false;
        if (watermark != null ? !watermark.equals(that.watermark) : that.watermark != null) return false;
        return options != null ? options.equals(that.options) : that.options == null;

    }

    @Override
    public int hashCode() {
        int result = startDate != null ? startDate.hashCode() : 0;
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        result = 31 * result + (watermark != null ? watermark.hashCode() : 0);
        result = 31 * result + (options != null ? options.hashCode() : 0);
        return result;
    }
}
