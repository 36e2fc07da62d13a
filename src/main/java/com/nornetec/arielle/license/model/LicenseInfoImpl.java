/*
 * Binds the base license data to a ParsedLicenseKey, which supplies the product and license type;
 * every constructor ends in the five-argument one, filling in the empty watermark, the full date
 * window and the basic options where they are not given.
 */
package com.nornetec.arielle.license.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nornetec.arielle.model.types.Product;

import java.util.Date;
import java.util.List;

public class LicenseInfoImpl extends BaseLicenseInfo<ParsedLicenseKey> {

    private final ParsedLicenseKey licenseKey;

    public LicenseInfoImpl() {
        this(ParsedLicenseKey.EMPTY_LICENSE_KEY, EMPTY_OWNER, MIN_DATE, MAX_DATE, BASIC_OPTIONS);
    }

    /**
     * The key built from a product alone is BASIC and holds the shared invalid placeholder key.
     */
    public LicenseInfoImpl(Product product) {
        this(new ParsedLicenseKey(product), EMPTY_OWNER, MIN_DATE, MAX_DATE, BASIC_OPTIONS);
    }

    public LicenseInfoImpl(ParsedLicenseKey licenseKey, String watermark) {
        this(licenseKey, watermark, MIN_DATE, MAX_DATE, BASIC_OPTIONS);
    }

    public LicenseInfoImpl(ParsedLicenseKey licenseKey, String watermark, List<LicenseOption> options) {
        this(licenseKey, watermark, MIN_DATE, MAX_DATE, options);
    }

    public LicenseInfoImpl(ParsedLicenseKey licenseKey, String watermark, Date startDate, Date endDate, List<LicenseOption> options) {
        super(watermark, startDate, endDate, options);
        this.licenseKey = licenseKey;
    }

    public boolean isNotBasicLicense() {
        return licenseKey.isNotBasic();
    }

    @JsonIgnore
    public Product getCurrentProduct() {
        return licenseKey.getProduct();
    }

    @JsonIgnore
    public LicenseType getLicenseType() {
        return licenseKey.getLicenseType();
    }

    public ParsedLicenseKey getLicenseKey() {
        return licenseKey;
    }

    /**
     * Shows only the key; the watermark, dates and options are left out.
     */
    @Override
    public String toString() {
        return "LicenseInfoImpl{" +
                "licenseKey=" + licenseKey +
                '}';
    }

    /**
     * ParsedLicenseKey does not override equals, so keys compare by identity: two infos made by
     * the no-argument constructor share EMPTY_LICENSE_KEY and are equal, while two built with
     * separate key objects for the same license are not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        LicenseInfoImpl that = (LicenseInfoImpl) o;

        return licenseKey != null ? licenseKey.equals(that.licenseKey) : that.licenseKey == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (licenseKey != null ? licenseKey.hashCode() : 0);
        return result;
    }
}
