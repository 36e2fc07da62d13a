package com.nornetec.arielle.license.model;

/**
 * A licence key: its printed form, its codes and whether its checksum holds.
 */
public interface LicenseKey {

    String getKeyString();

    String getTypeCode();

    String getProductCode();

    String getSha512Base64Hash();

    String getTypeCodeWithoutNumber();

    int getOriginalActivationCount();

    boolean isValid();
}
