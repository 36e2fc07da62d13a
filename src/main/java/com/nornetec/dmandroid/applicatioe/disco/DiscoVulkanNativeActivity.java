/*
 * Starts a native activity with the window set to fullscreen, keep-awake and visible over the lock
 * screen, after making sure the application is initialised. Both onCreate overloads run the same
 * steps in the same order before handing off to NativeActivity, and onResume reports a fixed
 * screen name to analytics.
 */
package com.nornetec.dmandroid.applicatioe.disco;

import android.app.NativeActivity;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.WindowManager;

import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;

public class DiscoVulkanNativeActivity extends NativeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Ensure the application is initialised before the native activity starts
        ((BaseApplication)getApplication()).ensureApplicationInit();

        int[] flags = getWindowFlags();
        // Passing the same value as flags and mask sets exactly these bits and leaves all other
        // window flags unchanged.
        getWindow().setFlags(flags[0], flags[1]);

        // setShowWhenLocked exists only from API 27; older versions rely on the window flag alone.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
        }

        // Called after the window setup so NativeActivity starts with these flags already applied.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {

        // Ensure the application is initialised before the native activity starts
        ((BaseApplication)getApplication()).ensureApplicationInit();

        int[] flags = getWindowFlags();
        getWindow().setFlags(flags[0], flags[1]);

        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
        }

        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "workload_running");
    }

    /**
     * Returns the pair {flags, mask} for setFlags.
     */
    private int[] getWindowFlags() {
        final int screenOnFlags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;

        return new int[]{screenOnFlags, screenOnFlags};
    }
}
