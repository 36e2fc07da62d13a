package com.nornetec.arielle.license;

/**
 * Told after a licence manager has taken a new key as its current licence.
 */
public interface LicenseKeyChangeListener {

    void keyChanged(String licenseKeyString);
}
