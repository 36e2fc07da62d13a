/*
 * Supplies the shared BaseApplication with this product's providers and settings through overrides
 * that the base class calls. Each build method returns a new provider object. The stories provider
 * is built around the test-details provider that the base class passes in. Debug mode follows the
 * installed app's debuggable flag, and the permission list asks for nothing.
 */
package com.nornetec.dmandroid.applicatioe;

import android.content.pm.ApplicationInfo;

import com.nornetec.arielle.license.LicenseInfoProvider;
import com.nornetec.dmandroid.applicatioe.provider.DmBeautyProvider;
import com.nornetec.dmandroid.applicatioe.provider.DmLicenseInfoProvider;
import com.nornetec.dmandroid.applicatioe.provider.DmProductVersionProvider;
import com.nornetec.dmandroid.applicatioe.provider.DmResProvider;
import com.nornetec.dmandroid.applicatioe.provider.DmStoriesProvider;
import com.nornetec.dmandroid.applicatioe.provider.DmTestDetailsProvider;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.providers.BeautyProvider;
import com.nornetec.flamenco.providers.ProductVersionProvider;
import com.nornetec.flamenco.providers.ResProvider;
import com.nornetec.flamenco.providers.StoriesProvider;
import com.nornetec.flamenco.providers.TestDetailsProvider;
import com.nornetec.flamenco.ui.main.BaseMainActivity;

import org.slf4j.LoggerFactory;

/**
 * The app: the product's providers for Flamenco.
 */
public class MainApplication extends BaseApplication {

    @Override
    protected ProductVersionProvider buildProductVersionProvider() {
        return new DmProductVersionProvider();
    }

    @Override
    protected LicenseInfoProvider buildLicenseInfoProvider() {
        return new DmLicenseInfoProvider();
    }

    @Override
    protected BeautyProvider buildBeautyProvider() {
        return new DmBeautyProvider();
    }

    @Override
    protected TestDetailsProvider buildTestDetailsProvider() {
        return new DmTestDetailsProvider();
    }

    @Override
    public boolean isGlobalDebug() {
        // Tests the debuggable bit of the installed ApplicationInfo, so a debuggable build gives
        // true and a release build false: flags 0x2 & FLAG_DEBUGGABLE (0x2) gives 2, which is
        // nonzero.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    protected Class<? extends BaseMainActivity> getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    protected StoriesProvider buildStoriesProvider(TestDetailsProvider testDetailsProvider) {
        return new DmStoriesProvider(testDetailsProvider);
    }

    @Override
    protected ResProvider buildLocalizer() {
        // The resource provider gets this application as its context.
        return new DmResProvider(this);
    }

    @Override
    public String[] getRequiredPermissions() {
        // An empty array, so no runtime permission is requested.
        return new String[0];
    }

    @Override
    public int getReasonForRequestingPermission() {
        return R.string.flm_permission_reason;
    }

    @Override
    public void initCrashlytics() {
        // Crash reports go nowhere but the log: the app has no crash-report service.
    }

    @Override
    public void logError(Throwable throwable) {
        // Errors go to this class's SLF4J logger with the fixed message "Error" and the throwable,
        // so its stack trace is logged.
        LoggerFactory.getLogger(MainApplication.class).error("Error", throwable);
    }

    @Override
    protected String getVersionFlavor() {
        return "";
    }
}
