/*
 * GLSurfaceView renderer used only to read the GL version, vendor and renderer strings when the
 * surface is created. It stores them in the shared CPUID instance, then finishes the host activity
 * with RESULT_OK.
 */
package com.selvovo.cpuidsdk;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OGLRenderer implements GLSurfaceView.Renderer {
	
	public final Activity activity;
	public OGLRenderer(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		CPUID cpuid = CPUID.getInstance();

		cpuid.m_szOpenGLVersion = gl.glGetString(GL10.GL_VERSION);
		cpuid.socinfos.m_szSystemGPUVendor = gl.glGetString(GL10.GL_VENDOR);
		cpuid.socinfos.m_szSystemGPURenderer = gl.glGetString(GL10.GL_RENDERER);
		
		//set the result and finish the activity :
		activity.setResult(Activity.RESULT_OK);
		// The draw and resize callbacks are empty, so this capture is all the renderer does.
		activity.finish();
	}

}
