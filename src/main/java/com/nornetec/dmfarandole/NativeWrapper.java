package com.nornetec.dmfarandole;

import android.app.Activity;

import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.booga.nativewrapper.impl.AbstractNativeWrapperImpl;
import com.nornetec.booga.workload.MediaPlayerWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Java side of the native library. The static block loads it when the class is initialized, so
 * every native method below binds to that library.
 */
public class NativeWrapper extends AbstractNativeWrapperImpl {
    private static final Logger logger = LoggerFactory.getLogger(NativeWrapper.class);

    private ApiOverheadOpenGlWorkloadActivity activity = null;

    public NativeWrapper(Activity activity) {
        this(activity, null);
    }

    /**
     * activity stays null unless the given activity is an ApiOverheadOpenGlWorkloadActivity.
     * player may be null, as the one-argument constructor passes.
     */
    public NativeWrapper(Activity activity, MediaPlayerWrapper player) {
        super(activity, player);

        if (activity instanceof ApiOverheadOpenGlWorkloadActivity) {
            this.activity = (ApiOverheadOpenGlWorkloadActivity) activity;
        }
    }

    @Override
    public String getDataRootDirectory() {
        if (activity == null) {
            throw new RuntimeException("Method getDataRootDirectory depends on BaseNativeWorkloadActivity." +
                    "Have you instantiated the class with some other activity?");
        }

        String path = activity.getStringSetting(SettingType.DATA_ROOT_PATH);

        // A leading "/" marks an absolute path, returned unchanged; otherwise a setting such as
        // "data" becomes "<external files dir>/data".
        if (path.startsWith("/")) {
            return path;
        } else {
            // Relative paths are resolved against the app's external files directory
            return activity.getExternalFilesDir(null).getAbsolutePath() + "/" + path;
        }
    }

    /**
     * Like getDataRootDirectory, these calls need the wrapper built with an
     * ApiOverheadOpenGlWorkloadActivity.
     */
    @Override
    public String getInternalFilesDirectory() {
        return activity.getFilesDir().getPath();
    }

    @Override
    public void invalidate() {
        activity.invalidate();
    }

    @Override
    public void pumpPendingMessages() {
        activity.pumpPendingMessages(true);
    }

    @Override
    public void quit() {
        activity.quit();
    }

    @Override
    public native String nativeLicenseKeyToWatermark(String path);
    @Override
    public native void nativeCreatePlayer(String sourcePath);
    @Override
    public native void nativePlay(boolean controlM);
    @Override
    public native void nativeCue(float seekedPosition);
    @Override
    public native float nativeGetCurrentFps();
    @Override
    public native void nativeRunUnitItests();
    @Override
    public native void nativeSetViewNativeResolution(int width, int height);
    @Override
    public native void nativeHandleDrawEvent();
    @Override
    public native void nativeOnIdle();
    @Override
    public native boolean nativeDrawFrame();
    @Override
    public native void nativeTearDown();
    @Override
    public native float nativeGetPlayerTime();
    @Override
    public native boolean nativeRequestExit();
    @Override
    public native boolean nativeIsWorkloadFinished();
    @Override
    public native boolean nativeTryFileLock();

    @Override
    public native String nativeGetResult();

    public native boolean nativeIsVulkanSupported();

    static {
        System.loadLibrary("3dmark_farandole");
    }

}
