package com.nornetec.booga.workload;

import android.app.Activity;

import com.nornetec.arielle.model.FpsData;
import com.nornetec.arielle.model.Setting;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.monitoring.BenchmarkEventType;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.booga.nativewrapper.NativeWrapperInterface;
import com.nornetec.flamenco.model.monitoring.RawMonitoringSeries;

import java.util.List;

/**
 * A provider with no workload behind it, for reading a native result outside a run: it has no
 * wrapper or settings, starts at 0 and drops everything handed to it. Override what is needed.
 */
public class NativeWorkloadProviderAdapter<T extends NativeWrapperInterface> implements NativeWorkloadProvider<T> {

    @Override
    public T getNativeWrapper() {
        return null;
    }

    @Override
    public Setting getSetting(SettingType type) {
        return null;
    }

    @Override
    public String getStringSetting(SettingType type) {
        return null;
    }

    @Override
    public String getSettingsString() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void workloadFinished() {
    }

    @Override
    public void logFps() {
    }

    @Override
    public long getStartTimeMs() {
        return 0;
    }

    @Override
    public void onWorkloadEvent(BenchmarkEventType type) {
    }

    @Override
    public void receiveFpsEvent(FpsData fpsData) {
    }

    @Override
    public void receiveFpsEvent(String fpsData) {
    }

    @Override
    public void addOrUpdateSeries(SeriesKey key, List<String> times, List<String> values) {
    }

    @Override
    public void addOrUpdateRawSeries(SeriesKey key, RawMonitoringSeries series) {
    }
}
