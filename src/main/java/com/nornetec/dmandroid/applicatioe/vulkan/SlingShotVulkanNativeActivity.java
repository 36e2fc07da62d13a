/*
 * Native activity that runs full screen, can show over the keyguard, and turns the screen on and
 * keeps it on while visible. Each onCreate overload first runs application init, then applies the
 * window flags. On API level 27 and later it also calls setShowWhenLocked, and only then hands
 * over to NativeActivity. Each resume sets the analytics screen name.
 */
package com.nornetec.dmandroid.applicatioe.vulkan;

import android.app.NativeActivity;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.WindowManager;

import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;

public class SlingShotVulkanNativeActivity extends NativeActivity {

    /**
     * The first element is the flag value and the second the mask. They match, so setFlags turns
     * on exactly these five bits.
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
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
        };
    }

    /**
     * The cast throws ClassCastException if the application class is not a BaseApplication.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BaseApplication) getApplication()).ensureApplicationInit();
        int[] flags = getWindowFlags();
        getWindow().setFlags(flags[0], flags[1]);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }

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
        // Runs after super.onResume, so the screen name is set again each time the activity comes
        // to the front.
        Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "workload_running");
    }

}
