/*
 * Sets up a GLSurfaceView that draws with an OpenGLTestRenderer and creates its own EGL context,
 * keeping that context for later lookup. The view registers itself as the context factory, so
 * GLSurfaceView's GL thread calls createContext and destroyContext on it. The renderer is built
 * from the activity in the constructor, and both it and the last created context are exposed
 * through getters.
 */
package com.nornetec.flamenco.controller.product.compatibility;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenGLTestWorkloadView extends GLSurfaceView implements GLSurfaceView.EGLContextFactory {
	private static final Logger logger = LoggerFactory.getLogger(OpenGLTestWorkloadView.class);
	
	private static final String TAG = "OpenGLTestWorkloadView";
	private OpenGLTestRenderer renderer;
	private final OpenGLTestActivity activity;
	
	private EGLContext eglContext;
	
	/**
	 * Attribute key paired with GL_VERSION in the list given to eglCreateContext; both are public
	 * mutable statics, so changing them before the GL thread starts changes the context that is
	 * requested.
	 */
	public static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	public static int GL_VERSION = 2;
	
	public OpenGLTestWorkloadView(Context context, OpenGLTestActivity activity) {
		super(context);
		renderer = null;
		eglContext = null;
		
        this.activity = activity;


        // GLSurfaceView requires the context factory before setRenderer, because setRenderer
        // starts the GL thread and later factory changes are rejected.
        setEGLContextFactory(this);
        setEGLContextClientVersion(2);
        setRenderer(renderer = new OpenGLTestRenderer(activity));
	}

	@Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, GL_VERSION ,
            EGL10.EGL_NONE };
            // The attribute list ends with EGL_NONE as EGL requires; the result is also kept in
            // the field so getEglContext returns the context once the GL thread has made it.
            eglContext = egl.eglCreateContext(display, config,
            EGL10.EGL_NO_CONTEXT, attrib_list);
            
            if (eglContext == null) {
            	logger.debug("Could not create context");
            }
            else {
            	logger.debug("Was able to create context");
            }
            return eglContext;
            
    }
	
	

	@Override
    public void destroyContext(EGL10 egl, EGLDisplay display,
            EGLContext context) {
        egl.eglDestroyContext(display, context);
        
    }
	
	// getters
	
	public EGLContext getEglContext() {
		return this.eglContext;
	}
	
	public OpenGLTestRenderer getRenderer() {
		return this.renderer;
	}
	
	

}
