package com.nornetec.dmandroid.applicatioe;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.nornetec.arielle.model.Workload;
import com.nornetec.dmandroid.applicatioe.consts.DmAndroidConstants;
import com.nornetec.flamenco.ui.launcher.BaseBenchmarkLauncherActivity;

/**
 * The app's launcher: runs each workload in the activity its type maps to.
 */
public class BenchmarkLauncherActivity extends BaseBenchmarkLauncherActivity {

    /**
     * Also puts the native activity a workload activity hands the rendering to, for the types
     * that have one, into the workload's extras.
     */
    @Override
    protected Class<? extends Activity> getWorkloadActivityClass(Workload workload, Bundle extras) {
        DmAndroidConstants.bundleVulkanExtras(workload.getType(), extras);
        return DmAndroidConstants.getWorkloadActivity(workload.getType());
    }

    @Override
    protected int getLauncherRequestedOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
