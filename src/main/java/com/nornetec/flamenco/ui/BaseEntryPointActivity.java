package com.nornetec.flamenco.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.controller.product.compatibility.OpenGLTestActivity;
import com.nornetec.flamenco.controller.system.OpenGLDetails;
import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.ui.splash.OnAppInitializedListener;
import com.nornetec.flamenco.util.SystemUtils;

/**
 * A screen the app can be started at. Until the application has built Flamenco, its {@link Helper}
 * asks for the permissions, runs the OpenGL probe and starts the full init; onAppInitialized runs
 * when that is done, or within onCreate when the app was ready.
 */
public abstract class BaseEntryPointActivity<P extends BasePresenter> extends BaseActivity<P>
        implements OnAppInitializedListener {

    private Helper initHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!appInitialized) {
            initHelper = new Helper(this, false, this);
        } else {
            // Within super.onCreate: a subclass finds its presenter right after it (LicenseActivity).
            onAppInitialized();
        }
    }

    @Override
    public void onAppInitialized() {
        appInitialized = true;
        initHelper = null;
        BaseApplication.get().removeInitializedListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (initHelper != null) {
            initHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (initHelper != null) {
            initHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Brings the application from its start state to built Flamenco for an activity: permissions,
     * then the OpenGL probe, then {@link BaseApplication#fullInitializeAsync}, which tells the
     * listener. The activity hands on its activity and permission results.
     */
    public static class Helper {
        private static final int REQUEST_OPENGL_TEST = 1220;
        private static final int REQUEST_PERMISSIONS = 1222;

        private final Activity activity;
        private final boolean skipShader;

        public Helper(Activity activity, boolean skipShader, OnAppInitializedListener listener) {
            this.activity = activity;
            this.skipShader = skipShader;
            BaseApplication app = BaseApplication.get();
            app.setInitializedListener(listener);
            if (app.getInitState() == BaseApplication.STATE_MISSING_PERMISSIONS) {
                ActivityCompat.requestPermissions(activity, app.getRequiredPermissions(), REQUEST_PERMISSIONS);
            } else if (app.getInitState() != BaseApplication.STATE_INITIALIZING) {
                startOpenGLTest();
            }
        }

        private void startOpenGLTest() {
            activity.startActivityForResult(new Intent(activity, OpenGLTestActivity.class), REQUEST_OPENGL_TEST);
        }

        /**
         * True when the result was the probe's and the init has started.
         */
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_OPENGL_TEST) {
                return false;
            }
            OpenGLDetails openGLDetails = SystemUtils.buildOpenGLDetails(activity, data != null ? data.getExtras() : null);
            MyDeviceInfo myDeviceInfo = SystemUtils.buildMyDeviceInfo(activity);
            PrefsUtils.setOpenGLDetails(openGLDetails);
            PrefsUtils.setMyDeviceInfo(myDeviceInfo);
            BaseApplication app = BaseApplication.get();
            app.setInitState(BaseApplication.STATE_NOT_INITIALIZED);
            app.fullInitializeAsync(openGLDetails, myDeviceInfo, skipShader);
            return true;
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_PERMISSIONS) {
                return;
            }
            BaseApplication app = BaseApplication.get();
            if (grantResults.length == 0) {
                // Interrupted request: the state stays missing permissions, so the next Helper asks again.
                return;
            }
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity, app.getReasonForRequestingPermission(), Toast.LENGTH_LONG).show();
                    activity.finish();
                    return;
                }
            }
            app.initStartupLicense();
            app.setInitState(BaseApplication.STATE_MISSING_OPENGL_INIT);
            startOpenGLTest();
        }
    }
}
