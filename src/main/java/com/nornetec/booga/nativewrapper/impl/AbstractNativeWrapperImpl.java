/*
 * Implements the native workload interface for an Android activity by forwarding most calls to
 * native* methods, which call a NativeLibrary object built with this wrapper. Alongside that it
 * keeps Java-side state reported back to it: the average FPS passed to setResult and an error
 * message. Settings such as the license key and data root are read only when the activity is a
 * BaseNativeWorkloadActivity. Audio goes through the MediaPlayerWrapper. seekAudio and playAudio
 * do nothing until a player exists, which loadAudio resets or creates.
 */
package com.nornetec.booga.nativewrapper.impl;

import android.app.Activity;
import android.util.Log;

import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.util.StringUtils;
import com.nornetec.booga.nativewrapper.NativeWrapperInterface;
import com.nornetec.booga.workload.BaseNativeWorkloadActivity;
import com.nornetec.booga.workload.MediaPlayerWrapper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractNativeWrapperImpl implements NativeWrapperInterface {

	private static final Logger log = LoggerFactory.getLogger(AbstractNativeWrapperImpl.class);
	protected final Activity activity;
	private final MediaPlayerWrapper audioPlayer;
	/**
	 * Set by setResult and read by getAverageFps; it is 0 until setResult is first called.
	 */
	private float averageFps;
	/**
	 * Only stored and returned here; it is null until setErrorMessage is called.
	 */
	private String errorMessage;
	private static final String TAG = "AbstractNativeWrapperImpl";

	public AbstractNativeWrapperImpl(Activity activity, MediaPlayerWrapper audioPlayer) {
		this.activity = activity;
		this.audioPlayer = audioPlayer;
	}

	@Override
	public void setViewNativeResolution(int width, int height) {
		nativeSetViewNativeResolution(width, height);
	}

	@Override
	public void createPlayer(String identifier) {
		nativeCreatePlayer(identifier);
	}

	@Override
	public float getCurrentFps() {
		return nativeGetCurrentFps();
	}

	@Override
	public float getPlayerTime() {
		return nativeGetPlayerTime();
	}

	@Override
	public boolean tryFileLock() {
		return nativeTryFileLock();
	}

	@Override
	public void tearDown() {
		nativeTearDown();
	}

	@Override
	public String getResult() {
		return nativeGetResult();
	}

	@Override
	public boolean requestExit() {
		return nativeRequestExit();
	}

	@Override
	public void onIdle() {
		nativeOnIdle();
	}

	@Override
	public void handleDrawEvent() {
		nativeHandleDrawEvent();
	}

	@Override
	public boolean isBdpKey() {
		log.debug("isBdpKey");
		// Returns true only when the activity carries settings, the license key is non-empty and
		// the native side turns it into a non-empty watermark. Every other case returns false
		// without calling native code.
		if (activity instanceof BaseNativeWorkloadActivity) {
			BaseNativeWorkloadActivity workActivity = (BaseNativeWorkloadActivity)activity;
			String key = workActivity.getStringSetting(SettingType.LICENSE_KEY);
			if (StringUtils.isNotEmpty(key))
				return !nativeLicenseKeyToWatermark(key).isEmpty();

		}
		return false;
	}

	@Override
	public float getAverageFps() {
		return averageFps;
	}

	@Override
	public boolean drawFrame() {
		return nativeDrawFrame();
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public void quit() {
		// quit, invalidate and pumpPendingMessages throw a RuntimeException on every call.
		throw new RuntimeException("Not implemented");
	}

	@Override
	public void invalidate() {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public void pumpPendingMessages() {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public void runUnitTests() {
		nativeRunUnitItests();
	}

	@Override
	public void cue(float step) {
		nativeCue(step);
	}

	@Override
	public void play(boolean canPlay) {
		nativePlay(canPlay);
	}

	@Override
	public boolean isWorkloadFinished() {
		return nativeIsWorkloadFinished();
	}

	@Override
	public void swapBuffers() {
		// Swaps whichever EGL display and draw surface are current on the calling thread, so it
		// must run on the thread whose GL context is current.
		EGL current = EGLContext.getEGL();
		EGL10 egl = (EGL10)current;
		EGLDisplay display = egl.eglGetCurrentDisplay();
		EGLSurface current_surface = egl.eglGetCurrentSurface(EGL10.EGL_DRAW);
		egl.eglSwapBuffers(display, current_surface);
	}

	@Override
	public void setResult(float fps) {
		averageFps = fps;
	}

	@Override
	public void setWorkloadEvent(String event) {
		// Events are only written to the Android debug log under TAG.
		Log.d(TAG, event);
	}

	@Override
	public String getDataRootDirectory() {
		// Requires a BaseNativeWorkloadActivity and throws otherwise. An absolute DATA_ROOT_PATH
		// is returned as is, while a relative one such as "data" becomes the external files
		// directory plus the separator plus "data".
		if (!(activity instanceof BaseNativeWorkloadActivity)) {
			throw new RuntimeException(
				"Method getDataRootDirectory depends on BaseNativeWorkloadActivity."
					+ "Have you instantiated the class with some other activity?");
		}
		BaseNativeWorkloadActivity workActivity = (BaseNativeWorkloadActivity)activity;
		String dataRootPath = workActivity.getStringSetting(SettingType.DATA_ROOT_PATH);
		if (!dataRootPath.startsWith(File.separator)) {
			dataRootPath = getExternalFilesDirectory() + File.separator + dataRootPath;
		}

		log.debug("getDataRootDirectory: {}", dataRootPath);
		return dataRootPath;
	}

	@Override
	public String getInternalFilesDirectory() {
		String filesDirectory = activity.getFilesDir().getPath();
		log.debug("getInternalFilesDirectory: {}", filesDirectory);
		return filesDirectory;
	}

	private String getExternalFilesDirectory() {
		return activity.getExternalFilesDir(null).getAbsolutePath();
	}

	@Override
	public void loadAudio(String path) {
		// Only a bare file name gets the data root prepended. A relative result is opened under the
		// external files directory plus "/".
		if (!path.contains("/")) { // we might be passing file names or paths from native.
			if (activity instanceof BaseNativeWorkloadActivity) {
				BaseNativeWorkloadActivity workActivity = (BaseNativeWorkloadActivity)activity;
				workActivity.getStringSetting(SettingType.DATA_ROOT_PATH);
				path = workActivity.getStringSetting(SettingType.DATA_ROOT_PATH) + "/" + path;
			}
		}

		// An existing player is reset, or a new one is created, before the new data source is set.
		if (this.audioPlayer != null) {
			if (this.audioPlayer.getAudioPlayer() != null) {
				this.audioPlayer.getAudioPlayer().reset();
			} else {
				this.audioPlayer.createAudioPlayer();
			}
			// With data root "data" and path "music.ogg", the path becomes "data/music.ogg" and
			// the file opened is the external files directory plus "/data/music.ogg". A path
			// starting with the separator is opened as is.
			String directoryPrefix = path.startsWith(File.separator) ? "" : getExternalFilesDirectory() + "/";

			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(directoryPrefix + path);
				FileDescriptor fileDescriptor = fileInputStream.getFD();
				this.audioPlayer.getAudioPlayer().setDataSource(fileDescriptor);
				this.audioPlayer.getAudioPlayer().prepare();
			} catch (IOException e) {
				this.audioPlayer.resetAudioPlayer();
				log.error("Could not read {}", directoryPrefix + path);
				log.error("IOException: {}", e.getMessage());
			} finally {
				// The stream is closed once the source has been set and prepared, or after a
				// failure.
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						log.error("IOException: {}", e.getMessage());
					}
				}
			}
		}
	}

	@Override
	public void seekAudio(int time) {
		if (this.audioPlayer != null && this.audioPlayer.getAudioPlayer() != null) {
			this.audioPlayer.getAudioPlayer().seekTo(time);
		}
	}

	@Override
	public void playAudio(boolean canPlay) {
		if (this.audioPlayer != null && this.audioPlayer.getAudioPlayer() != null) {
			// Checking isPlaying first makes repeated calls with the same flag do nothing: start
			// runs only when not playing, and pause runs only while playing.
			if (canPlay && !this.audioPlayer.getAudioPlayer().isPlaying()) {
				this.audioPlayer.getAudioPlayer().start();
			}
			if (!canPlay && this.audioPlayer.getAudioPlayer().isPlaying()) {
				this.audioPlayer.getAudioPlayer().pause();
			}
		}
	}

	// The native library is not rebuilt: its calls go to the stand-in in stubs/standin, since Java
	// cannot give a native method a body.
	private final standin.NativeLibrary nativeLibrary = new standin.NativeLibrary(this);

	/**
	 * Each native* method forwards to the matching nativeLibrary call; because they are protected,
	 * a subclass can override any of them.
	 */
	protected void nativeCreatePlayer(String identifier) { nativeLibrary.createPlayer(identifier); }

	protected float nativeGetCurrentFps() { return nativeLibrary.getCurrentFps(); }

	protected float nativeGetPlayerTime() { return nativeLibrary.getPlayerTime(); }

	@SuppressWarnings("AccessStaticViaInstance")
	protected boolean nativeTryFileLock() { return nativeLibrary.tryFileLock(); }

	protected void nativeTearDown() { nativeLibrary.tearDown(); }

	@SuppressWarnings("AccessStaticViaInstance")
	protected String nativeGetResult() { return nativeLibrary.getResult(); }

	@SuppressWarnings("AccessStaticViaInstance")
	protected String nativeLicenseKeyToWatermark(String pkcsBase64) { return nativeLibrary.licenseKeyToWatermark(pkcsBase64); }

	@SuppressWarnings("AccessStaticViaInstance")
	protected boolean nativeRequestExit() { return nativeLibrary.requestExit(); }

	protected void nativeOnIdle() { nativeLibrary.onIdle(); }

	protected void nativeSetViewNativeResolution(int width, int height) { nativeLibrary.setViewNativeResolution(width, height); }

	protected void nativeHandleDrawEvent() { nativeLibrary.handleDrawEvent(); }

	protected void nativeRunUnitItests() { nativeLibrary.runUnitTests(); }

	protected void nativeCue(float step) { nativeLibrary.cue(step); }

	protected void nativePlay(boolean canPlay) { nativeLibrary.play(canPlay); }

	protected boolean nativeIsWorkloadFinished() { return nativeLibrary.isWorkloadFinished(); }

	protected boolean nativeDrawFrame() { return nativeLibrary.drawFrame(); }

}
