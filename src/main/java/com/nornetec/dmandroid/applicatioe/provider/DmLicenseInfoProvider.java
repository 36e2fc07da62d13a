/*
 * Fixed licensing policy for the app: registration is allowed but never required or prompted at
 * startup, predefined keys are forced, and every test run is permitted; key files are handled by
 * the shared LicenseKeyFileHandlerImpl instance.
 */
package com.nornetec.dmandroid.applicatioe.provider;

import com.nornetec.arielle.license.LicenseInfoProvider;
import com.nornetec.arielle.license.LicenseKeyFileHandler;
import com.nornetec.arielle.license.model.LicenseInfo;
import com.nornetec.arielle.license.model.LicenseOption;
import com.nornetec.arielle.license.model.ParsedLicenseKey;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.dmandroid.applicatioe.service.LicenseKeyFileHandlerImpl;

import java.util.Collections;
import java.util.List;

public class DmLicenseInfoProvider implements LicenseInfoProvider {

	@Override
	public LicenseKeyFileHandler getLicenseKeyFileHandler() {
		return LicenseKeyFileHandlerImpl.getInstance();
	}

	@Override
	public boolean canRegisterLicense() {
		return true;
	}

	@Override
	public boolean isLicenseActivated(ParsedLicenseKey parsedLicenseKey) {
		// Reports every key as not activated without reading it, so a null key is accepted too.
		return false;
	}

	@Override
	public boolean canSkipRegistrationAtStartup() {
		return false;
	}

	@Override
	public List<LicenseOption> getLicenseOptionsForKey(ParsedLicenseKey parsedLicenseKey) {
		// No options are offered for any key; the returned empty list is immutable.
		return Collections.emptyList();
	}

	@Override
	public boolean isTestRunAllowed(LicenseInfo licenseInfo, TestAndPresetType testAndPresetType) {
		return true;
	}

	@Override
	public boolean forceAllPredefinedKeys() {
		return true;
	}

	@Override
	public boolean promptLicenseRegistrationAtStartup() {
		return false;
	}

}
