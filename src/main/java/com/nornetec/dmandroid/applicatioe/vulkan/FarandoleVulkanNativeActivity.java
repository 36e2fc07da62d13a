/*
 * Native activity that shows its window full screen over the lock screen, turns the screen on and
 * keeps it on. It also reports itself to analytics as a running workload. Both onCreate overloads
 * take the same steps in the same order: application init, window flags, the lock-screen call on
 * newer releases, then the superclass call.
 */
package com.nornetec.dmandroid.applicatioe.vulkan;

import android.app.NativeActivity;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.WindowManager;

import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;

public class FarandoleVulkanNativeActivity extends NativeActivity {

    /**
     * Returns the value and the mask for Window.setFlags. The two are equal, so exactly these five
     * bits are set and no others change.
     */
    private int[] getWindowFlags() {
        return new int[]{
            (WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON),
            (WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BaseApplication) getApplication()).ensureApplicationInit();
        int[] flags = getWindowFlags();
        getWindow().setFlags(flags[0], flags[1]);

        // setShowWhenLocked exists from API level 27 onward. Older releases rely on
        // FLAG_SHOW_WHEN_LOCKED alone.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }

        // The window is set up before the superclass call, which loads and starts the native code.
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {

        ((BaseApplication) getApplication()).ensureApplicationInit();
        int[] flags = getWindowFlags();
        getWindow().setFlags(flags[0], flags[1]);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }

        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "workload_running");
    }

}
