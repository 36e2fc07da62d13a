package com.nornetec.flamenco.ui.license;

import android.content.Context;
import android.os.Bundle;

import com.nornetec.arielle.license.model.ExpirationStatus;
import com.nornetec.arielle.license.model.LicenseInfoImpl;
import com.nornetec.arielle.license.model.LicenseType;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.controller.license.LicenseController;
import com.nornetec.flamenco.model.license.LicenseActivationData;
import com.nornetec.flamenco.ui.BasePresenter;

import io.reactivex.Single;

import java.util.Date;

/**
 * The licence screen's logic. It shows the last registered key's licence when that key has
 * expired, else the current licence, and registers or unregisters keys through the licence
 * controller.
 */
class LicenseActivityPresenter extends BasePresenter {

    LicenseActivityPresenter(Context context) {
        super(context);
    }

    private LicenseInfoImpl getShownLicenseInfo() {
        LicenseController licenseController = Flamenco.licenseController();
        LicenseInfoImpl expiredKeyLicenseInfo = licenseController.getExpiredKeyLicenseInfo();
        return expiredKeyLicenseInfo != null ? expiredKeyLicenseInfo : licenseController.getLicenseInfo();
    }

    LicenseType getLicenseType() {
        return getShownLicenseInfo().getLicenseType();
    }

    Date getExpirationDate() {
        return getShownLicenseInfo().getEndDate();
    }

    /**
     * EXPIRED also when only the stored activation has expired.
     */
    ExpirationStatus getExpirationStatus() {
        return Flamenco.licenseController().isExpired() ? ExpirationStatus.EXPIRED : getShownLicenseInfo().getExpirationStatus();
    }

    boolean isRegistered() {
        return Flamenco.licenseController().isNonBasicRegistered();
    }

    String getLicenseKey() {
        return getShownLicenseInfo().getLicenseKey().getKeyString();
    }

    Single<LicenseActivationData> registerLicenseKey(String licenseKey) {
        return Flamenco.licenseController().activateLicenseKey(licenseKey);
    }

    void unregisterLicense() {
        Flamenco.licenseController().unregisterLicense();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
