/*
 * Manages the app's license state. It registers keys with a license manager and activates them
 * either offline, by self-validation, or online, through the network controller. It saves the last
 * activation data in preferences and tracks whether that stored key has expired. The constructor
 * subscribes the controller to the manager, so a reported key change runs keyChanged, which
 * reconfigures networking, analytics and chops and then posts a LicenseChangedEvent on the main
 * thread. The expired-key info is recomputed at construction and after every activation or
 * unregistration, each time before the new key is registered. The static initStartupLicense
 * chooses the startup key from a key file or from preferences.
 */
package com.nornetec.flamenco.controller.license;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import com.nornetec.arielle.license.LicenseInfoProvider;
import com.nornetec.arielle.license.LicenseKeyChangeListener;
import com.nornetec.arielle.license.LicenseKeyFileHandler;
import com.nornetec.arielle.license.LicenseManager;
import com.nornetec.arielle.license.LicenseManagerImpl;
import com.nornetec.arielle.license.model.LicenseInfo;
import com.nornetec.arielle.license.model.LicenseInfoImpl;
import com.nornetec.arielle.license.model.LicenseType;
import com.nornetec.arielle.license.model.ParsedLicenseKey;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.util.StringUtils;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.bus.EventManager;
import com.nornetec.flamenco.controller.network.NetworkController;
import com.nornetec.flamenco.controller.product.ProductController;
import com.nornetec.flamenco.controller.system.SystemController;
import com.nornetec.flamenco.exceptions.LicenseNotValidException;
import com.nornetec.flamenco.exceptions.LicenseRegistrationNotAllowedException;
import com.nornetec.flamenco.model.license.LicenseActivationData;
import com.nornetec.flamenco.model.license.LicenseActivationResponse;
import com.nornetec.flamenco.model.license.LicenseChangedEvent;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.providers.ProductVersionProvider;
import com.nornetec.flamenco.util.FOptional;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseController implements LicenseKeyChangeListener {

    private static final Logger log = LoggerFactory.getLogger(LicenseController.class);

    private final LicenseInfoProvider licenseInfoProvider;
    private final Product product;
    private final LicenseManagerImpl licenseManager;
    private final Handler mtHandler = new Handler(Looper.getMainLooper());
    private final NetworkController networkCtlr;
    private final SystemController systemCtlr;
    private final ProductController productCtlr;
    private final String installId;
    /**
     * Non-null only when the stored activation data names the manager's current key and that key
     * counts as expired; isExpired and isNonBasicRegistered both read it.
     */
    private LicenseInfoImpl expiredKeyLicenseInfo;

    public LicenseController(LicenseInfoProvider licenseInfoProvider, LicenseManagerImpl licenseManager, ProductVersionProvider productVersionProvider,
                             NetworkController networkCtlr, SystemController systemCtlr, ProductController productCtlr, String installId) {
        this.licenseInfoProvider = licenseInfoProvider;
        product = productVersionProvider.getArielleProductVersionKey().getProduct();
        this.licenseManager = licenseManager;
        // Subscribing here is what makes manager key changes reach keyChanged below.
        licenseManager.addKeyChangeListener(this);
        this.networkCtlr = networkCtlr;
        this.systemCtlr = systemCtlr;
        this.productCtlr = productCtlr;
        this.installId = installId;
        // If activation data is already stored, the manager must already hold a current license
        // with a key, because refreshExpiredKeyInfo dereferences both.
        refreshExpiredKeyInfo();
    }

    public LicenseInfoProvider getLicenseInfoProvider() {
        return licenseInfoProvider;
    }

    public LicenseKeyFileHandler getLicenseKeyFileHandler() {
        return licenseInfoProvider.getLicenseKeyFileHandler();
    }

    public void addKeyChangeListener(LicenseKeyChangeListener listener) {
        licenseManager.addKeyChangeListener(listener);
    }

    public void removeKeyChangeListener(LicenseKeyChangeListener listener) {
        licenseManager.removeKeyChangeListener(listener);
    }

    /**
     * An empty key is always passed to the manager and clears the license. A non-empty key is
     * dropped with a logged error when the provider forbids registration. For example, with
     * registration forbidden, "" is registered but any real key is ignored.
     */
    public void registerRuntimeLicense(String licenseKey) {
        if (!licenseKey.isEmpty() && !licenseInfoProvider.canRegisterLicense()) {
            log.error("Tried registering license, but application does not allow it", new LicenseRegistrationNotAllowedException());
            return;
        }
        licenseManager.registerLicenseKey(licenseKey);
    }

    /**
     * Tries to activate license and returns immediately if success. Otherwise returns starts process of online activation.
     */
    @SuppressWarnings("ConstantConditions")
    public Single<LicenseActivationData> activateLicenseKey(String licenseKey) {
        // Same gate as registerRuntimeLicense, but the refusal is reported through the returned
        // Single instead of a log.
        if (!licenseKey.isEmpty() && !licenseInfoProvider.canRegisterLicense())
            return Single.error(new LicenseRegistrationNotAllowedException());

        ParsedLicenseKey parsedKey = licenseManager.parseLicenseKey(licenseKey);
        // One shared error covers three cases: an unparsable key, a rejected online response and a
        // failed self-validation. As a Single.error it only fails when subscribed.
        Single<LicenseActivationData> parseError = Single.error(new LicenseNotValidException("Cannot parse license"));
        Single<LicenseActivationData> single = parseError;
        if (parsedKey != null) {
            // The checks run in this order: self-validation capability, then whether online
            // activation is needed, and otherwise offline self-validation.
            if (!licenseManager.canSelfValidateKey(parsedKey)) {
                single = Single.error(new LicenseNotValidException("License is not of valid type to register"));
            } else if (licenseManager.requiresOnlineActivation(parsedKey)) {
                // Only an OK or WARNING status yields activation data, carrying the server's
                // activation id, expiration date and remaining count. Any other status becomes the
                // "Cannot parse license" error. The network call runs on the io scheduler.
                single = networkCtlr
                        .activateOnlineLicense(product, parsedKey, installId)
                        // convert to wrapper in order to delay error generation
                        .flatMap(response -> {
                            if (LicenseActivationResponse.Status.OK.equals(response.activation_status) ||
                                    LicenseActivationResponse.Status.WARNING.equals(response.activation_status)) {
                                return Single.just(new LicenseActivationData(licenseKey, true, response.activation_id,
                                        response.expiration_date, response.remaining_activation_count));
                            }
                            else {
                                return parseError;
                            }
                        })
                        .subscribeOn(Schedulers.io());
            } else {

                    // selfValidateLicenseKey may return null, and RxJava 2 streams cannot carry
                    // null, so the result is wrapped in FOptional. On success there is no
                    // activation id, the remaining count is -1, and the expiration is the license
                    // end date formatted with LICENSE_SDF.
                    single = Single.just(parsedKey)
                            .map(key -> FOptional.ofNullable(licenseManager.selfValidateLicenseKey(key)))
                            .flatMap(licenseInfo -> {
                                if (licenseInfo.isPresent()) {
                                    return Single.just(new LicenseActivationData(licenseKey, true, null,
                                            LicenseActivationData.LICENSE_SDF.format(licenseInfo.get().getEndDate()), -1));
                                } else {
                                    // convert to wrapper in order to delay error generation
                                    return parseError;
                                }
                            });
            }
        }
        // These side effects run only if the caller subscribes and activation succeeds. The data
        // is saved first because refreshExpiredKeyInfo reads it back. Registering the key last is
        // what leads to keyChanged.
        return single
                .doOnSuccess(activation -> {
                    PrefsUtils.setLicenseActivationData(activation);
                    refreshExpiredKeyInfo();
                    registerRuntimeLicense(activation.licenseKey);
                });
    }

    public void unregisterLicense() {
        // Clearing the stored data makes refreshExpiredKeyInfo reset the expired info. The empty
        // key that follows is accepted even when registration is forbidden.
        PrefsUtils.setLicenseActivationData(null);
        refreshExpiredKeyInfo();
        registerRuntimeLicense("");
    }

    public LicenseInfoImpl getLicenseInfo() {
        return licenseManager.getCurrentLicenseInfo();
    }

    /**
     * Warning - might return NULL
     */
    public LicenseInfoImpl getExpiredKeyLicenseInfo() {
        return expiredKeyLicenseInfo;
    }

    @Override
    public void keyChanged(String licenseKeyString) {
        // Stops with a logged error before any reconfiguration if the manager has no current
        // license.
        LicenseInfoImpl licenseInfo = licenseManager.getCurrentLicenseInfo();
        if (licenseInfo == null) {
            log.error("License info null after key changed, should never happen");
            return;
        }
        BaseApplication application = BaseApplication.get();
        application.initCrashlytics();

        networkCtlr.setEnabled(application, BaseApplication.isNetworkAllowed(licenseManager));
        systemCtlr.getEventTracker().setAnalyticsEnabled(BaseApplication.isAnalyticsEnabled(licenseManager));
        productCtlr.initChops(BaseApplication.get(), licenseInfo.isNetworkUseAllowed(), true);

        // Posting through the main-looper handler delivers the event on the main thread, whatever
        // thread reported the key change.
        mtHandler.post(() -> {
            EventManager.bus().post(new LicenseChangedEvent(licenseInfo));
        });

    }

    /**
     * The key file takes precedence. If it holds a key and the manager accepts it, that key is
     * saved as activation data, with a formatted end date or null, and the file is deleted. If the
     * file is empty or its key is rejected, the key stored in preferences is registered, or the
     * empty key when none is stored.
     */
    public static <T extends LicenseInfo> void initStartupLicense(Context context, LicenseKeyFileHandler licenseKeyFileHandler, LicenseManager<T> licenseManager) {
        String originalLicenseKey = licenseKeyFileHandler.readLicenseKeyFile(context);
        if (!originalLicenseKey.isEmpty() && licenseManager.registerLicenseKey(originalLicenseKey)) {
            // After a successful registration the current license info is assumed non-null.
            Date endDate = licenseManager.getCurrentLicenseInfo().getEndDate();
            PrefsUtils.setLicenseActivationData(new LicenseActivationData(originalLicenseKey, true, null,
                    endDate != null ? LicenseActivationData.LICENSE_SDF.format(endDate) : null, -1));
            try {
                log.info("Deleting license key.txt file");
                File licenseFile = licenseKeyFileHandler.getLicenseFile(context);
                // If the delete fails, the method returns early and the media scan is skipped.
                if (!licenseFile.delete()) {
                    log.error("Error deleting license key file");
                    return;
                }
                log.info("Removing license key.txt file from media scanner");
                //Force media scanner deletion
                MediaScannerConnection.scanFile(BaseApplication.get(), new String[]{licenseFile.getPath()}, null, null);
            } catch (Exception e) {
                log.error("Error deleting license key file", e);
            }
        } else {
            LicenseActivationData licenseActivationData = PrefsUtils.getLicenseActivationData();
            if (licenseActivationData != null && !StringUtils.isEmptyOrNull(licenseActivationData.licenseKey)) {
                licenseManager.registerLicenseKey(licenseActivationData.licenseKey);
            } else {
                licenseManager.registerLicenseKey("");
            }
        }
    }

    private void refreshExpiredKeyInfo() {
        LicenseActivationData lastAttemptedActivationData = PrefsUtils.getLicenseActivationData();
        LicenseInfoImpl licenseInfo = getLicenseInfo();
        // A match requires the stored key string to equal the key string the manager currently
        // holds. Any other stored key, or no stored data, clears the expired info.
        if (lastAttemptedActivationData != null && lastAttemptedActivationData.licenseKey.equals(licenseInfo.getLicenseKey().getKeyString())) {
            ParsedLicenseKey parsedKey = licenseManager.parseLicenseKey(lastAttemptedActivationData.licenseKey);
            if (parsedKey == null) {
                expiredKeyLicenseInfo = null;
                return;
            }
            // The key counts as expired if either the manager judges the parsed key expired or the
            // stored activation data reports its own expiry.
            if (licenseManager.isExpired(parsedKey) || lastAttemptedActivationData.isExpired()) {
                expiredKeyLicenseInfo = licenseManager.createLicenseInfo(parsedKey);
            } else {
                expiredKeyLicenseInfo = null;
            }

        } else {
            expiredKeyLicenseInfo = null;
        }
    }

    public boolean isNonBasicRegistered() {
        // The expired key's info is preferred over the current license. As a result, an expired
        // non-basic key still counts as non-basic here, and isExpired reports the expiry
        // separately.
        if (expiredKeyLicenseInfo != null) {
            return expiredKeyLicenseInfo.getLicenseType() != LicenseType.BASIC;
        } else {
            return getLicenseInfo().getLicenseType() != LicenseType.BASIC;
        }
    }

    public boolean isExpired() {
        return expiredKeyLicenseInfo != null;
    }

    public boolean isTestRunAllowed(TestAndPresetType test) {
        return licenseInfoProvider.isTestRunAllowed(getLicenseInfo(), test);
    }

    public boolean isLicenseStateValid() {
        // The state is valid in any of these cases: an unexpired non-basic license, registration
        // impossible, no startup prompt, or a startup skip that is allowed and was chosen. For
        // example, a BASIC license with registration and prompting enabled and no allowed skip
        // gives false.
        return (isNonBasicRegistered() && !isExpired()) ||
                !licenseInfoProvider.canRegisterLicense() ||
                !licenseInfoProvider.promptLicenseRegistrationAtStartup() ||
                (licenseInfoProvider.canSkipRegistrationAtStartup() && PrefsUtils.isSkipStartupLicenseRegistration());
    }

    public LicenseManagerImpl getLicenseManager() {
        return licenseManager;
    }
}
