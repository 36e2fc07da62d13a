/*
 * Binds the base license data to a PredefinedLicenseKey, which carries only a license type and a
 * hashed key, so this info has no product to report. Constructors end in the five-argument one
 * with the same defaults as the base class, and equals adds a value comparison of the key.
 */
package com.nornetec.arielle.license.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nornetec.arielle.model.types.Product;

import java.util.Date;
import java.util.List;

public class PredefinedLicenseInfoImpl extends BaseLicenseInfo<PredefinedLicenseKey> {

    /**
     * A private BASIC key with an empty hash, shared by every instance made with the no-argument
     * constructor.
     */
    private static final PredefinedLicenseKey EMPTY_LICENSE_KEY = new PredefinedLicenseKey(LicenseType.BASIC, "");

    private final PredefinedLicenseKey licenseKey;

    public PredefinedLicenseInfoImpl() {
        this(EMPTY_LICENSE_KEY, EMPTY_OWNER, MIN_DATE, MAX_DATE, BASIC_OPTIONS);
    }

    public PredefinedLicenseInfoImpl(PredefinedLicenseKey licenseKey, String watermark) {
        this(licenseKey, watermark, MIN_DATE, MAX_DATE, BASIC_OPTIONS);
    }

    public PredefinedLicenseInfoImpl(PredefinedLicenseKey licenseKey, String watermark, List<LicenseOption> options) {
        this(licenseKey, watermark, MIN_DATE, MAX_DATE, options);
    }

    public PredefinedLicenseInfoImpl(PredefinedLicenseKey licenseKey, String watermark, Date startDate, Date endDate, List<LicenseOption> options) {
        super(watermark, startDate, endDate, options);
        this.licenseKey = licenseKey;
    }

    public boolean isNotBasicLicense() {
        return !licenseKey.licenseType.equals(LicenseType.BASIC);
    }

    @JsonIgnore
    public Product getCurrentProduct() {
        // Throws a RuntimeException on every call because the key holds no product, so callers
        // cannot use it for this type.
        throw new RuntimeException("Does not support calling this method");
    }

    @JsonIgnore
    public LicenseType getLicenseType() {
        return licenseKey.licenseType;
    }

    public PredefinedLicenseKey getLicenseKey() {
        return licenseKey;
    }

    @Override
    public String toString() {
        return "LicenseInfoImpl{" +
                "licenseKey=" + licenseKey +
                '}';
    }

    /**
     * PredefinedLicenseKey compares by type and hash, so two infos with equal fields and equal key
     * contents are equal even when built from separate key objects.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        PredefinedLicenseInfoImpl that = (PredefinedLicenseInfoImpl) o;

        return licenseKey != null ? licenseKey.equals(that.licenseKey) : that.licenseKey == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (licenseKey != null ? licenseKey.hashCode() : 0);
        return result;
    }
}
