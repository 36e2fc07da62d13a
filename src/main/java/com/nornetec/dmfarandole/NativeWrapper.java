/*
 * Connects the native workload to its host activity. Callbacks from the base class such as
 * invalidate, quit, message pumping and directory lookups are forwarded to an
 * ApiOverheadOpenGlWorkloadActivity, while every native* override just calls the base
 * implementation. The static block loads the shared library when the class is first initialized,
 * before any instance exists, so the one native method declared here can bind. The activity
 * reference is set only when the constructor receives that activity type.
 */
package com.nornetec.dmfarandole;

import android.app.Activity;

import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.booga.nativewrapper.impl.AbstractNativeWrapperImpl;
import com.nornetec.booga.workload.MediaPlayerWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NativeWrapper extends AbstractNativeWrapperImpl {
    private static final Logger logger = LoggerFactory.getLogger(NativeWrapper.class);

    /**
     * Stays null when the wrapper is built with any other Activity; getDataRootDirectory checks
     * for this, but the other forwarding methods use it directly.
     */
    private ApiOverheadOpenGlWorkloadActivity activity = null;

    public NativeWrapper(Activity activity) {
        // Chains to the two-argument constructor with no media player wrapper.
        this(activity, null);
    }

    public NativeWrapper(Activity activity, MediaPlayerWrapper player) {
        super(activity, player);

        // The type check leaves the field null instead of failing, so construction succeeds with
        // any Activity.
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

        // Example: a setting of "/sdcard/data" is returned unchanged, while "data" becomes the
        // external files directory path plus "/data".
        String path = activity.getStringSetting(SettingType.DATA_ROOT_PATH);

        // A leading slash is the only test for an absolute path.
        if (path.startsWith("/")) {
            return path;
        } else {
            // Relative paths are resolved against the app's external files directory
            return activity.getExternalFilesDir(null).getAbsolutePath() + "/" + path;
        }
    }

    @Override
    public String getInternalFilesDirectory() {
        // Returns the path of the activity's private internal files directory.
        return activity.getFilesDir().getPath();
    }

    @Override
    public void invalidate() {
        // Forwarded to the activity; the same holds for pumpPendingMessages, which always passes
        // true, and quit.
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

    // The native library is not rebuilt: these calls go to the stand-in through the base class.
    @Override
    public String nativeLicenseKeyToWatermark(String path) { return super.nativeLicenseKeyToWatermark(path); }
    @Override
    public void nativeCreatePlayer(String sourcePath) { super.nativeCreatePlayer(sourcePath); }
    @Override
    public void nativePlay(boolean controlM) { super.nativePlay(controlM); }
    @Override
    public void nativeCue(float seekedPosition) { super.nativeCue(seekedPosition); }
    @Override
    public float nativeGetCurrentFps() { return super.nativeGetCurrentFps(); }
    @Override
    public void nativeRunUnitItests() { super.nativeRunUnitItests(); }
    @Override
    public void nativeSetViewNativeResolution(int width, int height) { super.nativeSetViewNativeResolution(width, height); }
    @Override
    public void nativeHandleDrawEvent() { super.nativeHandleDrawEvent(); }
    @Override
    public void nativeOnIdle() { super.nativeOnIdle(); }
    @Override
    public boolean nativeDrawFrame() { return super.nativeDrawFrame(); }
    @Override
    public void nativeTearDown() { super.nativeTearDown(); }
    @Override
    public float nativeGetPlayerTime() { return super.nativeGetPlayerTime(); }
    @Override
    public boolean nativeRequestExit() { return super.nativeRequestExit(); }
    @Override
    public boolean nativeIsWorkloadFinished() { return super.nativeIsWorkloadFinished(); }
    @Override
    public boolean nativeTryFileLock() { return super.nativeTryFileLock(); }

    @Override
    public String nativeGetResult() { return super.nativeGetResult(); }

    /**
     * Declared only here, so JNI resolves it against the library loaded in the static block below.
     */
    public native boolean nativeIsVulkanSupported();

    static {
        // Runs once at class initialization; if the library cannot be loaded, an
        // UnsatisfiedLinkError fails initialization and no NativeWrapper can be created.
        System.loadLibrary("3dmark_farandole");
    }

}
