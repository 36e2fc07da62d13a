package com.nornetec.flamenco.controller.system;

import com.nornetec.arielle.model.FpsData;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.nornetec.arielle.monitoring.BenchmarkEventType;
import com.nornetec.arielle.monitoring.Event;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.flamenco.model.monitoring.RawMonitoringSeries;

import java.io.File;
import java.util.List;

/**
 * Receives what happens during a run (system info polls, frame rates, workload events) and keeps
 * it as monitoring data.
 */
public interface IWorkloadEventService {

    void receiveSystemInfoEvent(SystemInfo latestSystemInfo);

    /**
     * @param eventObject an {@link FpsData} as JSON
     */
    void receiveFpsEvent(String eventObject);

    void receiveFpsEvent(FpsData fpsData);

    void receiveWorkloadEvent(Event event);

    /**
     * @param stringEventObject the text form of an {@link Event}
     */
    void receiveWorkloadEvent(String stringEventObject);

    /**
     * Writes the monitoring data collected so far to its file.
     */
    void flushMonitoringData();

    void close();

    void resetMaxDetectedPowerSourceType();

    void recordEvent(Event event);

    void onStartBenchmark();

    SystemInfo getLatestSystemInfo();

    long getLastEventNanos(BenchmarkEventType eventType);

    long getFirstEventNanos(BenchmarkEventType eventType);

    File getMonitoringDataTempCsvFile();

    File getRawMonitoringDataTempJsonFile();

    /**
     * @param threshold number of system infos aggregated into one monitoring row
     */
    void configureDataBuffer(int threshold);

    /**
     * Moves the last event of the given type and sub name to its time plus sampleTime seconds.
     */
    void fixSampleTime(String seriesId, String startTime, double sampleTime);

    /**
     * Adds a series whose values go with the given run times, in seconds.
     */
    void addSeries(SeriesKey seriesKey, List<String> times, List<String> values);

    void addRawSeries(SeriesKey seriesKey, RawMonitoringSeries rawMonitoringSeries);
}
