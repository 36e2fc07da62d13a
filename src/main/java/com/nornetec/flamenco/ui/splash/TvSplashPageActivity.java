/*
 * Splash entry with the same routing as SplashPageActivity. After app initialization, a valid
 * license leads to the tutorial or the main screen; otherwise the license screen opens for a
 * result. Only a successful result resumes the routing, and any other result closes the task. It
 * uses the same splash layout and the same TutorialActivity.
 */
package com.nornetec.flamenco.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.ui.BaseEntryPointActivity;
import com.nornetec.flamenco.ui.license.LicenseActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TvSplashPageActivity extends BaseEntryPointActivity implements OnAppInitializedListener {

    private static final Logger log = LoggerFactory.getLogger(TvSplashPageActivity.class);
    /**
     * Request code matched in onActivityResult to recognize the license screen's result.
     */
    private static final int REQUEST_REGISTER_LICENSE = 1254;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log.debug("onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flm_activity_splash);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log.debug("onDestroy()");
    }

    @Override
    public void onAppInitialized() {
        super.onAppInitialized();
        if (Flamenco.licenseController().isLicenseStateValid()) {
            startTutorialOrMainAndFinish();
        } else {
            // Any license key supplied in the launching intent is passed on; the value is null
            // when the extra is missing.
            Intent intent = LicenseActivity.getIntentForStartup(this, Flamenco.licenseController(), getIntent().getStringExtra("com.nornetec.android.LICENSE_KEY"));
            startActivityForResult(intent, REQUEST_REGISTER_LICENSE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_REGISTER_LICENSE:
                // RESULT_OK or result code 2 continue startup; any other code, such as a cancel,
                // finishes and removes the task.
                if (resultCode == Activity.RESULT_OK || resultCode == 2) {
                    startTutorialOrMainAndFinish();
                } else {
                    finishAndRemoveTask();
                }
        }
    }

    private void startTutorialOrMainAndFinish() {
        if (PrefsUtils.isTutorialDone()) {
            log.debug("starting MainActivity");
            startActivity(new Intent(this, Flamenco.systemCtrl().getMainActivityClass()));
        } else {
            log.debug("starting Tutorial");
            startActivity(new Intent(this, TutorialActivity.class));
        }
        // Finishing here keeps the splash off the back stack, so Back from the next screen does
        // not return to it.
        finish();
    }

}
