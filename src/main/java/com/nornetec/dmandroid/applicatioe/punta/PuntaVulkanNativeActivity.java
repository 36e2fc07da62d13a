/*
 * Runs as the Android native activity that hosts the workload: each onCreate overload first makes
 * sure the application is initialized, then sets the window flags, on API 27 and later also calls
 * setShowWhenLocked, and only then calls the NativeActivity super method; onResume reports the
 * running screen to analytics.
 */
package com.nornetec.dmandroid.applicatioe.punta;

import android.app.NativeActivity;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;

public class PuntaVulkanNativeActivity extends NativeActivity 
{
    /**
     * Wakes device on start, prevents sleep and hides statusbar
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        // Ensure application is initialized before anything else
        BaseApplication app = ((BaseApplication) this.getApplication());
        app.ensureApplicationInit();

        int[] windowFlags = getWindowFlags();
        // Both array elements are the same value, so the mask covers exactly the bits being set
        // and all other window flags keep their current state.
        getWindow().setFlags(windowFlags[0], windowFlags[1]);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
            // setShowWhenLocked exists only from API 27 (O_MR1); older versions rely on the window
            // flag alone.
            setShowWhenLocked(true);
        }
        
        super.onCreate(savedInstanceState);

    }

    /**
     * Wakes device on start, prevents sleep and hides statusbar
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState)
    {
        // This overload repeats the single-argument setup for creations that also pass a
        // PersistableBundle.
        BaseApplication app = ((BaseApplication) this.getApplication());
        app.ensureApplicationInit();

        int[] windowFlags = getWindowFlags();
        getWindow().setFlags(windowFlags[0], windowFlags[1]);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
            setShowWhenLocked(true);
        }
        
        super.onCreate(savedInstanceState, persistentState);
    }

	@Override
	protected void onResume() 
	{
		super.onResume();
        Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "workload_running");
	}

    private int[] getWindowFlags(){
        /*
            Equals: WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        */
        return new int[] {0x00680480, 0x00680480};
    }

}
