/*
 * Keeps a NativeActivity window full screen, awake and above the lock screen, and tags the screen
 * "workload_running" for analytics on every resume. Each onCreate overload first runs the
 * application's init, then sets window flags from getWindowFlags and lock-screen display, and
 * calls the superclass last.
 */
package com.nornetec.dmandroid.applicatioe.pogo;

import android.app.NativeActivity;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.WindowManager;

import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;

public class PogoVulkanNativeActivity extends NativeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BaseApplication) getApplication()).ensureApplicationInit();
        // Window setup runs before super.onCreate, so native code starts with the flags already
        // applied.
        final int[] flags = getWindowFlags();
        // Passing the same value as flags and mask sets exactly these five bits and leaves every
        // other flag as it was.
        getWindow().setFlags(flags[0], flags[1]);
        // The call exists only on API 27 and later; older releases rely on FLAG_SHOW_WHEN_LOCKED
        // in the flags instead.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        ((BaseApplication) getApplication()).ensureApplicationInit();
        final int[] flags = getWindowFlags();
        getWindow().setFlags(flags[0], flags[1]);
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
        }
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, on every resume, including returns from the background.
        Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "workload_running");
    }
    private int[] getWindowFlags() {
        // See WindowManager.java
        final int FULLSCREEN_FLAGS =
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

        return new int[]{FULLSCREEN_FLAGS, FULLSCREEN_FLAGS};
    }
}
