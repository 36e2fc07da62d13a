package com.nornetec.booga.nativewrapper.impl;

import android.app.Activity;

import com.nornetec.booga.workload.BaseNativeWorkloadActivity;
import com.nornetec.booga.workload.MediaPlayerWrapper;

/**
 * Native wrapper of the GLES 3 workloads. Their native side asks the workload for redraws and
 * tells it when it is done, through the activity's renderer. The activity must be a
 * BaseNativeWorkloadActivity.
 */
public class ArkanNativeWrapperImpl extends AbstractNativeWrapperImpl {

    public ArkanNativeWrapperImpl(Activity activity, MediaPlayerWrapper audioPlayer) {
        super(activity, audioPlayer);
    }

    @Override
    public void invalidate() {
        ((BaseNativeWorkloadActivity) activity).invalidate();
    }

    @Override
    public void pumpPendingMessages() {
        ((BaseNativeWorkloadActivity) activity).pumpPendingMessages(true);
    }

    @Override
    public void quit() {
        ((BaseNativeWorkloadActivity) activity).quit();
    }
}
