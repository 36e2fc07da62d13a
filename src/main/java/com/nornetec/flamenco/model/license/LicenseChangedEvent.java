package com.nornetec.flamenco.model.license;

import com.nornetec.arielle.license.model.LicenseInfoImpl;

/**
 * Posted on the bus after the current licence changed.
 */
public class LicenseChangedEvent {

    public final LicenseInfoImpl licenseInfo;

    public LicenseChangedEvent(LicenseInfoImpl licenseInfo) {
        this.licenseInfo = licenseInfo;
    }
}
