package com.nornetec.arielle.license;

import com.nornetec.arielle.license.model.LicenseInfo;

/**
 * Holds the current licence of a product and takes new keys for it.
 */
public interface LicenseManager<T extends LicenseInfo> {

    /**
     * Makes the key the current licence when it validates ("" gives the basic licence).
     *
     * @return false when the key was refused and the current licence stays
     */
    boolean registerLicenseKey(String licenseKey);

    T getCurrentLicenseInfo();
}
