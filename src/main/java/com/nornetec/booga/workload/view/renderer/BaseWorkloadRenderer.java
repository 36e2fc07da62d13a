package com.nornetec.booga.workload.view.renderer;

import android.opengl.GLSurfaceView;

/**
 * A workload view's renderer: it drives the native workload from the render thread.
 */
public interface BaseWorkloadRenderer extends GLSurfaceView.Renderer {

    /**
     * Tears the native workload down, once.
     */
    void tearDown();

    /**
     * Asks the render thread to tear down and blocks until it has.
     */
    void waitForTearDown();
}
