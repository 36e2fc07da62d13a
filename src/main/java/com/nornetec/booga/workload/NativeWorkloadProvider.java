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
 * What the native workload helpers and renderers need from the workload that runs a native
 * wrapper: its wrapper and settings, and where its events, frame rates and series go.
 */
public interface NativeWorkloadProvider<T extends NativeWrapperInterface> {

    T getNativeWrapper();

    /**
     * Null when the workload has no such setting.
     */
    Setting getSetting(SettingType type);

    String getStringSetting(SettingType type);

    /**
     * The settings as the workload received them.
     */
    String getSettingsString();

    Activity getActivity();

    void workloadFinished();

    /**
     * Called once per drawn frame.
     */
    void logFps();

    long getStartTimeMs();

    void onWorkloadEvent(BenchmarkEventType type);

    void receiveFpsEvent(FpsData fpsData);

    /**
     * @param fpsData an {@link FpsData} as JSON
     */
    void receiveFpsEvent(String fpsData);

    /**
     * Adds or replaces a series of values at the given times, in seconds.
     */
    void addOrUpdateSeries(SeriesKey key, List<String> times, List<String> values);

    void addOrUpdateRawSeries(SeriesKey key, RawMonitoringSeries series);
}
