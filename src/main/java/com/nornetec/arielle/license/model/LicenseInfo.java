package com.nornetec.arielle.license.model;

import java.util.Date;

/**
 * A licence as the app reads it: its key, its end date and the options it allows.
 */
public interface LicenseInfo<T extends LicenseKeyWrapper> {

    T getLicenseKey();

    Date getEndDate();

    boolean isOptionAllowed(LicenseOption option);

    boolean isNetworkUseAllowed();

    boolean isEnableOnlineTracking();
}
