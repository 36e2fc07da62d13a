/*
 * Sets up licence activation under Robolectric with the app's own providers and a LicenseServer
 * started on this machine. It then checks which keys are refused without a request, which keys
 * need the network, and that a refused activation leaves the licence unchanged. The activate
 * helper waits for the controller's reactive result to end, and isRefusal matches the error that a
 * refusal produces.
 */
package com.nornetec.flamenco.controller.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nornetec.arielle.license.LicenseInfoProvider;
import com.nornetec.arielle.license.LicenseManagerImpl;
import com.nornetec.arielle.license.model.LicenseType;
import com.nornetec.dmandroid.applicatioe.MainApplication;
import com.nornetec.dmandroid.applicatioe.provider.DmLicenseInfoProvider;
import com.nornetec.dmandroid.applicatioe.provider.DmProductVersionProvider;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.controller.network.NetworkController;
import com.nornetec.flamenco.exceptions.LicenseNotValidException;
import com.nornetec.flamenco.model.license.LicenseActivationData;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.LicenseServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LicenseControllerTest {

    /**
     * Set up as the app does it. A malformed key is refused before any request; a well-formed key
     * of an unknown licence goes to the licence server, which refuses it (and while the server is
     * down it fails with a network error instead). The basic licence stays throughout.
     */
    @Test
    public void refusesMalformedKeyLocallyAndUnknownKeyThroughServer() throws Exception {
        BaseApplication app = BaseApplication.get();
        DmProductVersionProvider productVersionProvider = new DmProductVersionProvider();
        LicenseInfoProvider licenseInfoProvider = new DmLicenseInfoProvider();
        // The manager takes its product from the product version key, and takes its forced
        // predefined keys from the info provider.
        LicenseManagerImpl licenseManager = new LicenseManagerImpl(productVersionProvider.getArielleProductVersionKey().getProduct(),
                licenseInfoProvider, licenseInfoProvider.forceAllPredefinedKeys());
        // The startup licence is set before the NetworkController is built, because network
        // permission is read from this manager.
        LicenseController.initStartupLicense(app, licenseInfoProvider.getLicenseKeyFileHandler(), licenseManager);
        NetworkController networkController = new NetworkController(app, BaseApplication.isNetworkAllowed(licenseManager));
        LicenseController controller = new LicenseController(licenseInfoProvider, licenseManager, productVersionProvider,
                networkController, null, null, app.getInstallId());
        // This key has the shape of a licence key but matches no licence, so only the server can
        // refuse it.
        String unknownKey = "DM-PRO5-22222-33333-44444-55555";

        // The server is not up yet: the malformed key needs none, the unknown key cannot reach it.
        activate(controller, "not-a-license-key").assertError(LicenseControllerTest::isRefusal);
        // With nothing listening, the request fails with an IOException rather than a refusal.
        activate(controller, unknownKey).assertError(IOException.class);

        // The server is stopped in finally, so a failed assertion still frees it. stop(0) gives
        // open exchanges no time to finish.
        HttpServer server = LicenseServer.start();
        try {
            activate(controller, unknownKey).assertError(LicenseControllerTest::isRefusal);
        } finally {
            server.stop(0);
        }

        // After all three failed activations the licence is still basic.
        assertEquals(LicenseType.BASIC, controller.getLicenseInfo().getLicenseType());
        // No activation data was written to preferences.
        assertNull(PrefsUtils.getLicenseActivationData());
    }

    /**
     * Subscribes with RxJava's TestObserver and waits up to 20 seconds for completion or error.
     * The assertTrue fails the test if neither arrives in time. It returns the observer so the
     * caller can assert on the error.
     */
    private static TestObserver<LicenseActivationData> activate(LicenseController controller, String key) throws InterruptedException {
        TestObserver<LicenseActivationData> observer = controller.activateLicenseKey(key).test();
        assertTrue(observer.awaitTerminalEvent(20, TimeUnit.SECONDS));
        return observer;
    }

    /**
     * A refusal must be a LicenseNotValidException with exactly this message. Both the local parse
     * failure and the server's reply are expected to produce it.
     */
    private static boolean isRefusal(Throwable error) {
        return error instanceof LicenseNotValidException && "Cannot parse license".equals(error.getMessage());
    }
}
