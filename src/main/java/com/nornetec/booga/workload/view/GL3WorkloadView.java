/*
 * Shows OpenGL ES 3 workloads and creates its own EGL contexts so the minor version can be chosen.
 * The constructor reads the GLES version setting, registers the view as its context factory and
 * installs a GL3Renderer. createContext then asks for 3.0 or 3.1. Only the exact string "3.1"
 * selects minor version 1; null or any other value keeps 3.0.
 */
package com.nornetec.booga.workload.view;

import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.booga.workload.BaseNativeWorkloadActivity;
import com.nornetec.booga.workload.view.renderer.BaseWorkloadRenderer;
import com.nornetec.booga.workload.view.renderer.GL3Renderer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GL3WorkloadView extends BaseWorkloadView
{
	private static final Logger log = LoggerFactory.getLogger(GL3WorkloadView.class);
	/**
	 * Attribute keys named for EGL_KHR_create_context, which EGL10 does not define.
	 */
	private static int EGL_CONTEXT_MAJOR_VERSION_KHR = 0x3098;
	private static int EGL_CONTEXT_MINOR_VERSION_KHR = 0x30FB;
	private static String VERSION_30 = "3.0";
	private static String VERSION_31 = "3.1";
	
	private GL3Renderer renderer = null;
	private int minorVersion = 0; 

	public GL3WorkloadView(BaseNativeWorkloadActivity activity)
	{
		super(activity);
		// Read before setRenderer, because rendering starts context creation, which reads
		// minorVersion.
		setGlVersionFromSetting(activity.getStringSetting(SettingType.GLES_VERSION));
		setEGLContextFactory(this);
		this.setEGLContextClientVersion(3);
		renderer = new GL3Renderer(activity);
		this.setRenderer(renderer);
	}
	
	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig)
	{
		log.debug("Requesting OpenGL ES 3.{} context...", minorVersion);
		 
        int[] contextAttrs = new int[] {
            EGL_CONTEXT_MAJOR_VERSION_KHR, 3,
            EGL_CONTEXT_MINOR_VERSION_KHR, minorVersion,
            EGL10.EGL_NONE
        };
         
        // EGL_NO_CONTEXT means the new context shares objects with no other context.
        return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttrs);
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
	{
		// Pairs with createContext; GLSurfaceView calls it when it tears down the context it was
		// given.
		egl.eglDestroyContext(display, context);
		
	}
	
	@Override
	public BaseWorkloadRenderer getRenderer()
	{
		return renderer;
	}
	
	private void setGlVersionFromSetting(String setting)
	{
		if (setting != null && setting.equals(VERSION_31))
			minorVersion = 1;
	}
}
