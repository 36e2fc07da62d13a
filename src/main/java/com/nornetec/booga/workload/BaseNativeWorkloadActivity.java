package com.nornetec.booga.workload;

import android.app.Activity;
import android.os.Bundle;

import com.nornetec.arielle.model.FpsData;
import com.nornetec.arielle.model.Setting;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.monitoring.BenchmarkEventType;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.booga.nativewrapper.NativeWrapperInterface;
import com.nornetec.booga.workload.helper.LegacyNativeWorkloadHelper;
import com.nornetec.booga.workload.view.BaseWorkloadView;
import com.nornetec.booga.workload.view.renderer.InvalidatableRenderer;
import com.nornetec.flamenco.model.monitoring.RawMonitoringSeries;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A workload run by a native library on a GL view: the subclass gives the view and the native
 * wrapper, the view's renderer drives the native player frame by frame and calls
 * {@link #workloadFinished()} when it is done, and the result comes from the native result XML.
 */
public abstract class BaseNativeWorkloadActivity extends BaseWorkloadActivity
        implements NativeWorkloadProvider<NativeWrapperInterface> {

    private static final Logger logger = LoggerFactory.getLogger(BaseNativeWorkloadActivity.class);

    protected BaseWorkloadView glView;
    private NativeWrapperInterface nativeWrapper;
    private MediaPlayerWrapper audioPlayer;
    private LegacyNativeWorkloadHelper workloadHelper;

    /**
     * Called once, when the workload starts; subclasses create the view on the first call.
     */
    protected abstract BaseWorkloadView getWorkloadView(BaseNativeWorkloadActivity context);

    protected abstract NativeWrapperInterface getNativeWrapper(MediaPlayerWrapper audioPlayer);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioPlayer = new MediaPlayerWrapper();
        nativeWrapper = getNativeWrapper(audioPlayer);
        workloadHelper = new LegacyNativeWorkloadHelper(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (glView != null) {
            glView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (glView != null) {
            glView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioPlayer.getAudioPlayer() != null) {
            audioPlayer.getAudioPlayer().release();
        }
    }

    /**
     * A native workload loads its content after it has started, so BEGIN_WORKLOAD_WORK goes out
     * from the helper once its first frames are drawn.
     */
    @Override
    protected void sendBeginWorkloadWorkEvent() {
    }

    @Override
    public void startRunningWorkload() {
        logger.info("starting native workload");
        workloadHelper.onStartRunningWorkload();
        setContentView(getWorkloadView(this));
    }

    @Override
    public WorkloadResult buildWorkloadResult() {
        return workloadHelper.buildWorkloadResult();
    }

    @Override
    public NativeWrapperInterface getNativeWrapper() {
        return nativeWrapper;
    }

    @Override
    public Setting getSetting(SettingType type) {
        return getSettingByType(type);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void logFps() {
        workloadHelper.logFpsNew();
    }

    @Override
    public void onWorkloadEvent(BenchmarkEventType type) {
        onEvent(type);
    }

    @Override
    public void receiveFpsEvent(FpsData fpsData) {
        workloadEventService.receiveFpsEvent(fpsData);
    }

    @Override
    public void receiveFpsEvent(String fpsData) {
        workloadEventService.receiveFpsEvent(fpsData);
    }

    @Override
    public void addOrUpdateSeries(SeriesKey key, List<String> times, List<String> values) {
        workloadEventService.addSeries(key, times, values);
    }

    @Override
    public void addOrUpdateRawSeries(SeriesKey key, RawMonitoringSeries series) {
        workloadEventService.addRawSeries(key, series);
    }

    /**
     * The native side asks for a redraw; the renderer handles it on its thread.
     */
    public void invalidate() {
        ((InvalidatableRenderer) glView.getRenderer()).invalidate();
    }

    public void pumpPendingMessages(boolean swap) {
        ((InvalidatableRenderer) glView.getRenderer()).pumpPendingMessages(swap);
    }

    /**
     * The native side is done: the renderer tears it down and finishes the workload.
     */
    public void quit() {
        ((InvalidatableRenderer) glView.getRenderer()).quit();
    }
}
