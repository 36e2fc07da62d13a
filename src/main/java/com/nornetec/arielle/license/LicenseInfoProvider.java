package com.nornetec.arielle.license;

import com.nornetec.arielle.license.model.LicenseInfo;
import com.nornetec.arielle.license.model.LicenseOption;
import com.nornetec.arielle.license.model.ParsedLicenseKey;
import com.nornetec.arielle.model.types.TestAndPresetType;

import java.util.List;

/**
 * A product's licence policy: whether keys may be registered, what a key allows and which tests
 * a licence may run.
 */
public interface LicenseInfoProvider {

    LicenseKeyFileHandler getLicenseKeyFileHandler();

    boolean canRegisterLicense();

    /**
     * True when the key needs no online activation (any more).
     */
    boolean isLicenseActivated(ParsedLicenseKey parsedLicenseKey);

    boolean canSkipRegistrationAtStartup();

    /**
     * The options of a registered key's licence.
     */
    List<LicenseOption> getLicenseOptionsForKey(ParsedLicenseKey parsedLicenseKey);

    boolean isTestRunAllowed(LicenseInfo licenseInfo, TestAndPresetType testAndPresetType);

    boolean forceAllPredefinedKeys();

    boolean promptLicenseRegistrationAtStartup();
}
