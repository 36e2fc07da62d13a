/*
 * Shows OpenGL ES 2 workloads through a GL2Renderer and lets touch gestures control the native
 * workload's playback. When custom runs are licensed and any MSAA, color or depth setting is
 * non-zero, the view acts as its own EGL config chooser and picks the first config matching each
 * non-zero setting exactly. Touch handling stays off until setTouchEventsEnabled(true); after that
 * each event goes through the inner listener's pointer tracking, up and move handlers, then the
 * GestureDetector. A touch pauses the native wrapper, a one-finger drag cues it by horizontal
 * distance, and lifting the last finger resumes it unless a second finger has switched on a
 * lasting pause.
 */
package com.nornetec.booga.workload.view;

import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.booga.workload.BaseNativeWorkloadActivity;
import com.nornetec.booga.workload.view.renderer.BaseWorkloadRenderer;
import com.nornetec.booga.workload.view.renderer.GL2Renderer;
import com.nornetec.flamenco.Flamenco;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GL2WorkloadView extends BaseWorkloadView implements GLSurfaceView.EGLConfigChooser
{
    private final static Logger logger = LoggerFactory.getLogger(GL2WorkloadView.class);
	private GL2Renderer renderer = null;
	private GestureDetector gestureDetector = null;
	private WorkloadGestureListener gestureListener = null;
	private boolean touchEventsEnabled = false;
	private BaseNativeWorkloadActivity workloadActivity = null;


	public GL2WorkloadView(BaseNativeWorkloadActivity activity)
	{
		super(activity);
		workloadActivity = activity;
		// GLSurfaceView accepts the client version and config chooser only before setRenderer, so
		// both are set above it.
		this.setEGLContextClientVersion(2);
		renderer = new GL2Renderer(this, activity);
		
		// A value of 0 means the setting is unset and places no constraint on the config.
		int eglMsaa = activity.getIntegerSetting(SettingType.EGL_MSAA);
		int eglColorBpp = activity.getIntegerSetting(SettingType.EGL_COLOR_BPP);
		int eglDepthBpp = activity.getIntegerSetting(SettingType.EGL_DEPTH_BPP);

		// A custom config chooser is only used when custom runs are allowed and some EGL setting is given.
		if ((Flamenco.licenseController().getLicenseInfo().isCustomRunAllowed())
			&& (eglMsaa != 0 || eglColorBpp != 0 || eglDepthBpp != 0))
			this.setEGLConfigChooser(this);

		this.setRenderer(renderer);
		
		this.requestFocus();
		this.setFocusableInTouchMode(true);

		gestureListener = new WorkloadGestureListener();
		gestureDetector = new GestureDetector(activity, gestureListener);
	}
	
	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig)
	{
		return null;
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
	{
		
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
	{
		int eglMsaa = workloadActivity.getIntegerSetting(SettingType.EGL_MSAA);
		int eglColorBpp = workloadActivity.getIntegerSetting(SettingType.EGL_COLOR_BPP);
		int eglDepthBpp = workloadActivity.getIntegerSetting(SettingType.EGL_DEPTH_BPP);

		// EGL treats these sizes as minimums, so a 0 entry admits any value and the exact matching
		// happens in the loop below.
		int[] attribList = new int[]
			{ 
				EGL10.EGL_BUFFER_SIZE, eglColorBpp,
				EGL10.EGL_DEPTH_SIZE, eglDepthBpp,
				EGL10.EGL_SAMPLES, eglMsaa,
				EGL10.EGL_NONE 
			};
		
		logger.debug("Looking for EGL config with EGL_SAMPLES " + Integer.toString(eglMsaa) + "; " +
				"EGL_BUFFER_SIZE " + Integer.toString(eglColorBpp) + "; " +
				"EGL_DEPTH_SIZE " + Integer.toString(eglDepthBpp));

		int[] num_config = new int[1];
		// The first call passes no array and only counts the matches, so the array can then be
		// sized to fit.
		egl.eglChooseConfig(display, attribList, null, 0, num_config);
		logger.debug("Got " + Integer.toString(num_config[0]) + " EGL configs:");

		int numConfigs = num_config[0];

		if (numConfigs == 0)
			throw new IllegalArgumentException("No EGL config found for given parameters.");

		EGLConfig[] configs = new EGLConfig[numConfigs];
		egl.eglChooseConfig(display, attribList, configs, numConfigs, num_config);

		// Logs every candidate before choosing, so the log shows what the device offered.
		for (int i = 0; i < numConfigs; i++)
		{
			EGLConfig config = configs[i];

			int[] msaa = new int[1];
			int[] bufferSize = new int[1];
			int[] depthSize = new int[1];
			egl.eglGetConfigAttrib(display, config, EGL10.EGL_SAMPLES, msaa);
			egl.eglGetConfigAttrib(display, config, EGL10.EGL_BUFFER_SIZE, bufferSize);
			egl.eglGetConfigAttrib(display, config, EGL10.EGL_DEPTH_SIZE, depthSize);
			
			logger.debug("Config: EGL_SAMPLES " + Integer.toString(msaa[0]) + "; " +
					"EGL_BUFFER_SIZE " + Integer.toString(bufferSize[0]) + "; " +	
					"EGL_DEPTH_SIZE " + Integer.toString(depthSize[0]));
		}

		for (int i = 0; i < numConfigs; i++)
		{
			EGLConfig config = configs[i];

			int[] msaa = new int[1];
			int[] bufferSize = new int[1];
			int[] depthSize = new int[1];
			egl.eglGetConfigAttrib(display, config, EGL10.EGL_SAMPLES, msaa);
			egl.eglGetConfigAttrib(display, config, EGL10.EGL_BUFFER_SIZE, bufferSize);
			egl.eglGetConfigAttrib(display, config, EGL10.EGL_DEPTH_SIZE, depthSize);

			// Example: settings MSAA 4, color 0, depth 24; a config with 4 samples, buffer 32 and
			// depth 24 is chosen, while one with 8 samples is skipped.
			if ((eglMsaa == 0 || msaa[0] == eglMsaa)
					&& (eglColorBpp == 0 || bufferSize[0] == eglColorBpp)
					&& (eglDepthBpp == 0 || depthSize[0] == eglDepthBpp))
			{
				logger.debug("Choosing config: EGL_SAMPLES " + Integer.toString(msaa[0]) + "; " +
						"EGL_BUFFER_SIZE " + Integer.toString(bufferSize[0]) + "; " +	
						"EGL_DEPTH_SIZE " + Integer.toString(depthSize[0]));

				return config;
			}
		}
		
		// With no exact match, the first config is used; it still meets the minimums and comes
		// first in EGL's sort order.
		return configs[0];
	}
	
	@Override
	public BaseWorkloadRenderer getRenderer()
	{
		return renderer;
	}
	
	public void setTouchEventsEnabled(boolean enabled)
	{
		touchEventsEnabled = enabled;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		// Returning false leaves the touch unconsumed, so it can go to other handlers.
		if (!touchEventsEnabled)
			return false;
		
		// Runs before onUp so that a second-finger toggle is already applied when the up event
		// checks paused.
		gestureListener.updatePointerCount(e);

		// getAction on a non-primary finger lift carries pointer-index bits and is not ACTION_UP,
		// so onUp runs only when the last finger leaves.
		if (e.getAction() == MotionEvent.ACTION_UP)
			gestureListener.onUp(e);
		
		if (e.getAction() == MotionEvent.ACTION_MOVE)
			gestureListener.onMove(e);
		
		// The detector calls onDown, which pauses playback at the start of every gesture.
		return gestureDetector.onTouchEvent(e);
	}
	
	class WorkloadGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		/**
		 * Gesture state lives across events: the last pointer count, the x used for drag deltas,
		 * and the lasting pause.
		 */
		private int previousPointerCount = 0;
		private float previousX = 0.0f;
		private boolean handling = false;
		private boolean paused = false;
		
		@Override
		public boolean onDown(MotionEvent e)
		{
			// By default, we pause the workload.
			workloadActivity.getNativeWrapper().play(false);
			

			// The drag origin is recorded only for one finger, matching onMove, which cues only
			// for one finger.
			if (e.getPointerCount() == 1)
				previousX = e.getX();
			
			handling = true;
			return handling;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY)
		{
			// Returning false leaves scrolling to onMove, which does the cueing.
			return false;
		}
		
		public boolean onUp(MotionEvent e)
		{
			if (!paused)
			{
				// With one finger, we resume execution.
				if (e.getPointerCount() == 1)
					workloadActivity.getNativeWrapper().play(true);
			}

			boolean wasHandling = handling;
			handling = false;
			// Reports whether a gesture began with onDown, then clears the flag for the next one.
			return wasHandling;
		}

		private static final float CUE_SENSITIVITY = 5.0f;

		public void updatePointerCount(MotionEvent e)
		{
			// Toggle the paused state when a second finger touches the screen.
			if (previousPointerCount == 1 && e.getPointerCount() > 1)
			{
				paused = !paused;
			}
			
			previousPointerCount = e.getPointerCount();
		}

		public void onMove(MotionEvent e)
		{
			if (e.getPointerCount() == 1)
			{
				// Example: a move of 50 pixels to the right cues by 50 / 5 = 10, and that position
				// becomes the new origin.
				float delta = e.getX() - previousX;
				
				if (delta != 0.0f)
				{
					workloadActivity.getNativeWrapper().cue(delta / CUE_SENSITIVITY);
					previousX = e.getX();
				}
			}
		}

		@Override
		public void onLongPress(MotionEvent e)
		{

		}
	}
}
