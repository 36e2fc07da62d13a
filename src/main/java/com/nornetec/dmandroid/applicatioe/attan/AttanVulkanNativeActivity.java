/*
 * Hosts one attan sub test as a native activity. Before the native side starts, it makes sure
 * application init has begun and sets up the window to stay on, fill the screen and appear over
 * the keyguard. Both onCreate overloads do the same setup in the same order, with the super call
 * last. Each time the activity resumes, it reports a workload_running screen to analytics.
 */
package com.nornetec.dmandroid.applicatioe.attan;

import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.WindowManager;

import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;

/**
 * Activity that is responsible for running each attan sub test.
 */
public class AttanVulkanNativeActivity extends android.app.NativeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Ensure application init has started so that the application is ready
        ((BaseApplication) getApplication()).ensureApplicationInit();

        final int[] windowFlags = getWindowFlags();
        getWindow().setFlags(windowFlags[0], windowFlags[1]);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Ensure application init has started so that the application is ready
        ((BaseApplication) getApplication()).ensureApplicationInit();

        // This overload is the one used when the activity runs with a persistent state bundle, so
        // it repeats the same setup to keep both start paths consistent.
        final int[] windowFlags = getWindowFlags();
        getWindow().setFlags(windowFlags[0], windowFlags[1]);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onResume() {
        // The super call comes first, and the analytics report then runs on every resume, not only
        // the first one after creation.
        super.onResume();
        // Let's notify analytics that workload started
        Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "workload_running");
    }

    private int[] getWindowFlags() {
        // Returns flag values followed by an identical mask. Adding a flag to only one of the two
        // entries would set or clear it unevenly.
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
