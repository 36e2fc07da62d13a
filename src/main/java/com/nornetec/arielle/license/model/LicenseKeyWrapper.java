package com.nornetec.arielle.license.model;

/**
 * What a licence info keeps of its key: the licence type and the key's hash, never the key itself.
 */
public interface LicenseKeyWrapper {

    String getHashedKey();

    LicenseType getLicenseType();
}
