package com.nornetec.booga.nativewrapper.impl;

import android.app.Activity;

import com.nornetec.booga.workload.MediaPlayerWrapper;

/**
 * Native wrapper of the GLES 2 workloads. The renderer polls the native side for the end of the
 * run, so this wrapper needs no more than the base gives.
 */
public class IceStormNativeWrapperImpl extends AbstractNativeWrapperImpl {

    public IceStormNativeWrapperImpl(Activity activity, MediaPlayerWrapper audioPlayer) {
        super(activity, audioPlayer);
    }
}
