/*
 * Runs an attan extreme sub test as a native activity, and prepares the application and window
 * before native code starts. Each onCreate overload first makes sure application init has begun,
 * then applies a fixed set of window flags and turns on showing over the lock screen, and only
 * then calls NativeActivity. Each resume reports the workload_running screen to analytics.
 */
package com.nornetec.dmandroid.applicatioe.attan;

import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.WindowManager;

import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;

/**
 * Activity that is responsible for running each attan extreme sub test.
 */
public class AttanExtremeVulkanNativeActivity extends android.app.NativeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Ensure application init has started so that the application is ready
        ((BaseApplication) getApplication()).ensureApplicationInit();

        // Element 0 holds the flag values and element 1 holds the mask. Because both are equal,
        // setFlags sets exactly these bits and leaves every other window flag unchanged.
        final int[] windowFlags = getWindowFlags();
        getWindow().setFlags(windowFlags[0], windowFlags[1]);

        // From API 27 the activity method also requests showing over the lock screen, alongside
        // the window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }
        // Called last so the window is already configured when NativeActivity sets it up for
        // native code.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Ensure application init has started so that the application is ready
        ((BaseApplication) getApplication()).ensureApplicationInit();

        final int[] windowFlags = getWindowFlags();
        getWindow().setFlags(windowFlags[0], windowFlags[1]);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Let's notify analytics that workload started
        Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "workload_running");
    }

    private int[] getWindowFlags() {
        return new int[]{
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON};
    }

}
