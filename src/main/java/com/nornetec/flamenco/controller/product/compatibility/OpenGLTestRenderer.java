/*
 * Reads OpenGL ES strings from the first created surface and copies version, vendor and renderer
 * into the shared CPUID instance. It then hands version and extensions to OpenGLTestActivity,
 * which finishes. Drawing only sets a clear colour.
 */
package com.nornetec.flamenco.controller.product.compatibility;

import android.opengl.GLSurfaceView;

import com.selvovo.cpuidsdk.CPUID;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenGLTestRenderer implements GLSurfaceView.Renderer {

    private final static Logger logger = LoggerFactory.getLogger(OpenGLTestRenderer.class);
    private GL10 gl10 = null;
    private final OpenGLTestActivity activity;

    public OpenGLTestRenderer(OpenGLTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        logger.debug("onSurfaceCreated");
        // Kept so getGl10 can return it; it stays null until this callback runs.
        gl10 = gl;

        // Fill CPUID OpenGL data from gl
        CPUID cpuidInstance = CPUID.getInstance();
        cpuidInstance.m_szOpenGLVersion = gl.glGetString(GL10.GL_VERSION);
        cpuidInstance.socinfos.m_szSystemGPUVendor = gl.glGetString(GL10.GL_VENDOR);
        cpuidInstance.socinfos.m_szSystemGPURenderer = gl.glGetString(GL10.GL_RENDERER);

        // Runs on the GL thread, last, after the CPUID fields are filled, because setData finishes
        // the activity.
        activity.setData(OpenGLTestRenderer.this.gl10.glGetString(GL10.GL_VERSION), OpenGLTestRenderer.this.gl10.glGetString(GL10.GL_EXTENSIONS));
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl) {

        gl.glClearColor(0.3f, 0.3f, 0.3f, 1.0f);
    }

    /**
     * Returns null before the first surface has been created.
     */
    public GL10 getGl10() {
        return gl10;
    }
}
