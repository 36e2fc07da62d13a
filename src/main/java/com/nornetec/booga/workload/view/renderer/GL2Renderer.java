/*
 * Drives a native benchmark workload from an Android GL render thread. onSurfaceCreated hands the
 * serialized settings to the native player, and onSurfaceChanged records the surface size.
 * onDrawFrame shows blank frames first, then draws native frames until the workload finishes or an
 * exit is requested, saving PNG snapshots at configured player times. Teardown is shared with
 * other threads: waitForTearDown raises exitRequested and blocks on this object's monitor until
 * the render thread runs tearDown, which calls notifyAll.
 */
package com.nornetec.booga.workload.view.renderer;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.serialization.ResultSerializer;
import com.nornetec.arielle.serialization.xml.impl.JavaxDomResultXmlSerializerImpl;
import com.nornetec.arielle.serialization.xml.impl.SettingsSerializer;
import com.nornetec.arielle.util.XmlUtil;
import com.nornetec.booga.model.SortedFloatListSettingValue;
import com.nornetec.booga.workload.BaseNativeWorkloadActivity;
import com.nornetec.booga.workload.view.GL2WorkloadView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class GL2Renderer implements BaseWorkloadRenderer {
    private final static Logger log = LoggerFactory.getLogger(GL2Renderer.class);
    private final static ResultSerializer serializer = new JavaxDomResultXmlSerializerImpl();

    private final GL2WorkloadView workloadView;

    private final BaseNativeWorkloadActivity activity;

    /**
     * Set once inside tearDown; from then on every frame only clears the screen.
     */
    private boolean exiting = false;

    /**
     * Set by waitForTearDown from another thread, or by the render thread when the native side
     * reports an error; acted on at the next frame.
     */
    private volatile boolean exitRequested = false;
    private volatile boolean tearedDown = false;

    private int width = 0;
    private int height = 0;

    /**
     * Player times still waiting for a snapshot, consumed from the head as playback passes them.
     */
    private LinkedList<Float> imageDumpTimes = new LinkedList<Float>();
    private int imageDumpCount = 0;

    private int frameNumber = 0;

    public GL2Renderer(GL2WorkloadView workloadView, BaseNativeWorkloadActivity activity) {
        log.debug("RendererWrapper constructor");
        this.workloadView = workloadView;
        this.activity = activity;
        // A setting of exactly "0.0" after trimming means no image dumps. Any parse failure is
        // logged and leaves the list empty, so nothing is dumped.
        if (!activity.getStringSetting(SettingType.IMAGE_DUMP_TIMES).trim().equals("0.0")) {
            try {
                imageDumpTimes.addAll(new SortedFloatListSettingValue(activity.getStringSetting(SettingType.IMAGE_DUMP_TIMES)).getList());
            } catch (Exception e) {
                log.error("Invalid image dump times setting: " + e.getMessage(), e);
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (exiting) {
            log.trace("onDrawFrame: exiting");
            clearScreen(gl);
            return;
        }
        // Only the clear happens for the first ten calls; frameNumber stops at 10, so every later
        // frame reaches the workload.
        if (frameNumber < 10) { // skip the first frames
            frameNumber++;
            clearScreen(gl);
            return;
        }
        boolean finished = activity.getNativeWrapper().isWorkloadFinished();
        log.trace("onDrawFrame: finished:{}, exit req:{}", finished, exitRequested);
        if (finished || exitRequested) {
            if (activity.getBooleanSetting(SettingType.OFFSCREEN_MODE)) {
                activity.getNativeWrapper().drawFrame();
                // sleep until 1 sec passed
                long start = System.currentTimeMillis();
                // One last native frame is drawn, then the thread sleeps until a full second has
                // passed since start; if a sleep returns early, the loop sleeps again for the
                // remainder, e.g. waking at 400 ms requests another 600 ms.
                while (start + 1000 > System.currentTimeMillis()) {
                    try {
                        Thread.sleep((1000 - (System.currentTimeMillis() - start)));
                    } catch (InterruptedException ignored) {
                    }
                }
            } // off screen mode

            clearScreen(gl);
            // Teardown comes before the UI is notified, so the native side is released and any
            // waitForTearDown caller is woken before workloadFinished runs.
            tearDown();

            // Notify UI thread that the renderer thread has finished the
            // workload
            log.info("onDrawFrame: requesting workload finish.");
            // Posted to the UI thread because onDrawFrame runs on the render thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.workloadFinished();
                }
            });
        } else {
            // drawFrame is called repeatedly within one onDrawFrame until it returns false. An
            // error message sets exitRequested so that the next frame takes the finish path, but
            // this loop still runs until drawFrame reports false.
            boolean drawn = true;
            while (drawn) {
                drawn = activity.getNativeWrapper().drawFrame();
                if (activity.getNativeWrapper().getErrorMessage() != null) {
                    exitRequested = true;
                }
                activity.logFps();
            }
            float t = activity.getNativeWrapper().getPlayerTime();
            // Only the head is checked, so at most one snapshot is taken per frame; if playback
            // passes several times at once, they are dumped on successive frames.
            if (imageDumpTimes.size() > 0 && t >= imageDumpTimes.getFirst()) {
                imageDumpTimes.remove(0);
                // Snapshots are written to the parent directory of the benchmark run XML path.
                String dir = new File(activity.getSetting(SettingType.WRITE_BENCHMARK_RUN_XML_PATH).getStringValue()).getParent();
                dumpImage(gl, dir);
            }
            workloadView.setTouchEventsEnabled(true);
        }
    }

    private void clearScreen(GL10 gl) {
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        gl.glColorMask(true, true, true, true);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    }

    private void dumpImage(GL10 gl, String path) {
        // File names use a zero-padded four-digit counter: the first dump is image_0000.png, the
        // next image_0001.png.
        String pathStr = String.format("%s/image_%s.png", path, new DecimalFormat("0000").format(imageDumpCount++));

        // Reading the error once before glReadPixels clears any stale error, so the check after it
        // reflects only the read.
        gl.glGetError();
        // Four bytes per RGBA pixel, sized from the dimensions stored in onSurfaceChanged; a
        // 1920x1080 surface gives 8,294,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
        gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        int error = gl.glGetError();
        if (error != GL10.GL_NO_ERROR) {
            log.error("Image dump: GLError " + Integer.toString(error));
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);

        Matrix flip = new Matrix();
        // glReadPixels returns rows bottom-up, so the bitmap is mirrored vertically to get a
        // top-down image.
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

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        log.debug("RendererWrapper onSurfaceChanged");
        // Stored so dumpImage can size its pixel buffer and bitmap.
        this.width = width;
        this.height = height;
        activity.getNativeWrapper().setViewNativeResolution(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        log.debug("RendererWrapper onSurfaceCreated");

        // The settings are serialized into a new DOM document and then turned into the XML string
        // that createPlayer takes.
        Document settingsDoc = XmlUtil.newDocument();
        String xmlData = XmlUtil.documentToString(SettingsSerializer.serializeSettings(settingsDoc, activity.getSettings()));
        log.debug("settings: {}", xmlData);

        activity.getNativeWrapper().createPlayer(xmlData);
    }

    @Override
    public synchronized void tearDown() {
        // The exiting guard turns repeated calls into no-ops. Because the method is synchronized,
        // the native teardown runs once, and notifyAll holds the monitor that waitForTearDown
        // waits on.
        if (!exiting) {
            log.debug("tearDown()");
            exiting = true;
            activity.getNativeWrapper().tearDown();
            tearedDown = true;
            log.debug("Teared down");
            notifyAll();
        }
    }

    @Override
    public synchronized void waitForTearDown() {
        // Setting exitRequested sends the render thread down the finish path once it is past the
        // blank frames. Interrupts are swallowed and tearedDown is re-checked, so this returns
        // only after teardown.
        exitRequested = true;
        while (!tearedDown) {
            try {
                log.debug("Entering wait()");
                wait();
            } catch (InterruptedException e) {
            }
        }
    }
}
