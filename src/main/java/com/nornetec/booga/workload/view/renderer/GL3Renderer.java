/*
 * Feeds a native GL workload from a GLSurfaceView render thread, creating the native player lazily
 * on the first frame after a run of blank ones. Other threads steer it only through volatile
 * flags: invalidate asks for a native draw event, and quit or waitForTearDown ask for an exit; the
 * render thread acts on these in onDrawFrame. When the license allows it, PNG snapshots are taken
 * at configured player times. tearDown and waitForTearDown share this object's monitor, so a
 * waiter wakes once the native side is torn down.
 */
package com.nornetec.booga.workload.view.renderer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import com.nornetec.arielle.license.model.LicenseInfo;
import com.nornetec.arielle.license.model.LicenseOption;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.booga.model.SortedFloatListSettingValue;
import com.nornetec.booga.workload.NativeWorkloadProvider;
import com.nornetec.flamenco.Flamenco;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@code GLSurfaceView.Renderer} implementation for GL3 graphics rendering.
 */
public class GL3Renderer implements BaseWorkloadRenderer, InvalidatableRenderer {
    private final static Logger log = LoggerFactory.getLogger(GL3Renderer.class);

    /**
     * Latch set inside tearDown; after it, frames only clear the screen.
     */
    private boolean exiting = false;
    private volatile boolean exitRequested = false;
    /**
     * Set by invalidate on any thread; cleared by pumpPendingMessages after the native draw event
     * has been handled.
     */
    private volatile boolean invalidateRequested = false;
    private volatile boolean tearedDown = false;
    /**
     * False until onCreateNativePlayer runs; setting it back to false through setPlayerCreated
     * makes the next drawn frame create the player again.
     */
    private volatile boolean playerCreated = false;

    private int width;
    private int height;

    private final LinkedList<Float> imageDumpTimes = new LinkedList<>();
    private int imageDumpCount = 0;
    /**
     * Volatile so that a reset from resetFrameNumber on another thread is seen by the render
     * thread.
     */
    private volatile int frameNumber = 0;

    protected final NativeWorkloadProvider nativeWorkload;

    public GL3Renderer(NativeWorkloadProvider nativeWorkload) {
        this.nativeWorkload = nativeWorkload;
        LicenseInfo licenseInfo = Flamenco.licenseController().getLicenseInfo();
        log.debug("using license: " + licenseInfo.toString());
        // Dump times are read only when the license allows image dumps; otherwise the list stays
        // empty and dumpImage is never reached.
        if (licenseInfo.isOptionAllowed(LicenseOption.IMAGE_DUMP_ALLOWED)) {
            SortedFloatListSettingValue sortedFloats = new SortedFloatListSettingValue(nativeWorkload.getStringSetting(SettingType.IMAGE_DUMP_TIMES));
            imageDumpTimes.addAll(sortedFloats.getList());
            log.debug("handling {} image dump times", imageDumpTimes.size());
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // No native work happens here; player creation waits for the first real frame in
        // onDrawFrame.
        log.debug("RendererWrapper onSurfaceCreated");
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        String versionString = gl.glGetString(GL10.GL_VERSION);
        String rendererString = gl.glGetString(GL10.GL_RENDERER);
        String vendorString = gl.glGetString(GL10.GL_VENDOR);
        Log.d("GvrGL3Renderer", "GL_VERSION: " + versionString);
        Log.d("GvrGL3Renderer", "GL_RENDERER: " + rendererString);
        Log.d("GvrGL3Renderer", "GL_VENDOR: " + vendorString);

        // Stored so dumpImage can size its pixel buffer and bitmap.
        this.width = width;
        this.height = height;
        nativeWorkload.getNativeWrapper().setViewNativeResolution(width, height);
        log.debug("Native resolution {}x{}", Integer.toString(width), Integer.toString(height));
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Every frame, including the early-return ones, starts with a cleared color buffer and the
        // full 0 to 1 depth range.
        clearScreen(gl);
        gl.glDepthRangef(0.0f, 1.0f);

        if (exiting) {
            clearScreen(gl);
            return;
        }
        if (frameNumber < 10) { // skip the first frames
            log.debug("drawing empty frame");
            frameNumber++;
            clearScreen(gl);
            return;
        }
        // Finishing is driven only by exitRequested, which is set by quit or waitForTearDown.
        // Teardown happens before workloadFinished is posted to the UI thread.
        if (exitRequested) {
            clearScreen(gl);
            tearDown();
            nativeWorkload.getActivity().runOnUiThread(nativeWorkload::workloadFinished);
            return;
        }

        // The player is created on the render thread during the first frame past the blank ones,
        // while the GL context is current.
        if (!playerCreated) {
            onCreateNativePlayer();
        }
        nativeWorkload.getNativeWrapper().onIdle();
        // swap is false here, so no explicit eglSwapBuffers is issued; only the pending draw event
        // is handled.
        pumpPendingMessages(false);

        onFpsLog();

        float playerTime = nativeWorkload.getNativeWrapper().getPlayerTime();
        // Only the head is checked, so at most one snapshot is taken per frame.
        if (imageDumpTimes.size() > 0 && playerTime >= imageDumpTimes.getFirst()) {
            log.debug("dumping image at {}", playerTime);
            imageDumpTimes.remove(0);
            dumpImage(gl);
        }


    }

    protected void onFpsLog() {
        nativeWorkload.logFps();
    }

    /**
     * Overridable hook; playerCreated is set only after createPlayer returns, so the next frames
     * skip creation.
     */
    protected void onCreateNativePlayer() {

        String xmlData = nativeWorkload.getSettingsString();
        log.info("settings: {}", xmlData);
        nativeWorkload.getNativeWrapper().createPlayer(xmlData);

        playerCreated = true;
    }

    protected boolean isPlayerCreated() {
        return playerCreated;
    }

    protected void setPlayerCreated(boolean playerCreated) {
        this.playerCreated = playerCreated;
    }

    private void clearScreen(GL10 gl) {
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        gl.glColorMask(true, true, true, true);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    }

    //******************************************************************************************************************
    // user api
    //******************************************************************************************************************

    public void resetFrameNumber() {
        // Makes the next ten frames blank again; it does not recreate the player.
        frameNumber = 0;
    }

    //******************************************************************************************************************
    // from InvalidatableRenderer
    //******************************************************************************************************************
    @Override
    public void invalidate() {
        // Only raises the flag; the native draw event is handled later on the render thread by
        // pumpPendingMessages.
        invalidateRequested = true;
    }

    @Override
    public void quit() {
        // Returns at once; unlike waitForTearDown, it does not block until teardown has happened.
        exitRequested = true;
    }

    @Override
    public void pumpPendingMessages(boolean swap) {
        // With swap true, the current draw surface of the current EGL display is swapped, so a
        // caller must be on a thread with a current EGL context.
        if (invalidateRequested) {
            nativeWorkload.getNativeWrapper().handleDrawEvent();
            invalidateRequested = false;
            if (swap) {
                EGL10 egl = (EGL10) EGLContext.getEGL();
                egl.eglSwapBuffers(egl.eglGetCurrentDisplay(), egl.eglGetCurrentSurface(EGL10.EGL_DRAW));
            }
        }
    }

    //******************************************************************************************************************
    // from BaseWorkloadRenderer
    //******************************************************************************************************************
    @Override
    public synchronized void tearDown() {
        // The exiting guard turns repeated calls into no-ops; notifyAll wakes threads blocked in
        // waitForTearDown.
        if (!exiting) {
            log.debug("tearDown()");
            exiting = true;
            nativeWorkload.getNativeWrapper().tearDown();
            tearedDown = true;
            log.debug("Teared down");
            notifyAll();
        }
    }

    @Override
    public synchronized void waitForTearDown() {
        // Raising exitRequested makes the render thread tear down at its next frame past the blank
        // ones. Interrupts are ignored, so this returns only once tearedDown is true.
        exitRequested = true;
        while (!tearedDown) {
            try {
                log.debug("Entering wait()");
                wait();
            } catch (InterruptedException ignored) {
            }
        }
    }

    private void dumpImage(GL10 gl) {
        String path = Environment.getExternalStorageDirectory().getPath();
        // Files go to a fixed folder under external storage, named with a zero-padded four-digit
        // counter, e.g. image_0000.png, then image_0001.png.
        String pathStr = path + "/3DMarkAndroid/image_" + new DecimalFormat("0000").format(imageDumpCount++) + ".png";

        // Reading the error first clears any stale error, so the later check reflects only
        // glReadPixels.
        gl.glGetError();
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
        gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        int error = gl.glGetError();
        if (error != GL10.GL_NO_ERROR) {
            log.error("Image dump: GLError " + Integer.toString(error));
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);

        Matrix flip = new Matrix();
        // GL rows come bottom-up, so the image is mirrored vertically before being saved as a PNG.
        flip.preScale(1f, -1f); //y=-y
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, flip, false);

        try {
            FileOutputStream stream = new FileOutputStream(pathStr);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (FileNotFoundException e) {
            log.error("Image dump: Can't write to file " + pathStr + ": " + e.getMessage());
        } catch (IOException e) {
            log.error("Image dump: " + pathStr + ": " + e.getMessage());
        }
    }
}
