/*
 * Immutable pair of a license type and a hashed key string, exposed both as public final fields,
 * which PredefinedLicenseInfoImpl reads directly, and through the LicenseKeyWrapper getters.
 */
package com.nornetec.arielle.license.model;

public class PredefinedLicenseKey implements LicenseKeyWrapper {

    public final LicenseType licenseType;
    public final String hashedKey;

    public PredefinedLicenseKey() {
        this(LicenseType.BASIC, "");
    }

    public PredefinedLicenseKey(LicenseType licenseType) {
        this(licenseType, "");
    }

    public PredefinedLicenseKey(String hashedKey) {
        this(LicenseType.BASIC, "");
    }

    public PredefinedLicenseKey(LicenseType licenseType, String hashedKey) {
        this.licenseType = licenseType;
        this.hashedKey = hashedKey;
    }

    @Override
    public String getHashedKey() {
        return hashedKey;
    }

    @Override
    public LicenseType getLicenseType() {
        return licenseType;
    }

    /**
     * Prints the type and hashed key; this text also appears inside PredefinedLicenseInfoImpl's
     * toString.
     */
    @Override
    public String toString() {
        return "PredefinedLicenseKey{" +
                "licenseType=" + licenseType +
                ", hashedKey='" + hashedKey + '\'' +
                '}';
    }

    /**
     * Value equality on type and hash; a null hash equals only a null hash, and hashCode mixes the
     * same two fields so equal keys hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PredefinedLicenseKey that = (PredefinedLicenseKey) o;

        if (licenseType != that.licenseType) return false;
        return hashedKey != null ? hashedKey.equals(that.hashedKey) : that.hashedKey == null;
    }

    @Override
    public int hashCode() {
        int result = licenseType != null ? licenseType.hashCode() : 0;
        result = 31 * result + (hashedKey != null ? hashedKey.hashCode() : 0);
        return result;
    }
}
