/*
 * Gathers system-info snapshots and FPS values into rows of a MonitoringDataManager and writes
 * them to a monitoring CSV on flush. Snapshots pass through recordMonitoringData into a
 * DataBuffer; whenever the buffer reports it is time, processDataBufferRecords opens one new row
 * and store fills it with high, low and average variants of the CPU data, plus battery, per-core
 * frequency and thermal columns for the average only. If a raw JSON file was given,
 * receiveSystemInfoEvent also forwards battery level and power-source changes for each such row to
 * a RawMonitoringDataManager, timed by the row's run time. flushMonitoringData processes what is
 * still buffered, writes the CSV and reads it back into a new manager, while onStartBenchmark
 * drops all in-memory rows and events.
 */
package com.nornetec.flamenco.controller.system;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nornetec.arielle.csv.CsvReader;
import com.nornetec.arielle.csv.CsvWriter;
import com.nornetec.arielle.model.FpsData;
import com.nornetec.arielle.model.systeminfo.CpuData;
import com.nornetec.arielle.model.systeminfo.PowerSourceType;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.nornetec.arielle.model.systeminfo.ThermalData;
import com.nornetec.arielle.monitoring.BenchmarkEventType;
import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.DataVariant;
import com.nornetec.arielle.monitoring.Event;
import com.nornetec.arielle.monitoring.MonitoringData;
import com.nornetec.arielle.monitoring.MonitoringDataManager;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SamplingInfoTypeEnum;
import com.nornetec.arielle.monitoring.Series;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.UnitType;
import com.nornetec.arielle.monitoring.VariableType;
import com.nornetec.arielle.monitoring.keys.BatterySeriesKey;
import com.nornetec.arielle.monitoring.keys.CpuCoreSeriesKey;
import com.nornetec.arielle.monitoring.keys.CpuLoadSeriesKey;
import com.nornetec.arielle.monitoring.keys.CpuSeriesKey;
import com.nornetec.arielle.monitoring.keys.GpuSeriesKey;
import com.nornetec.arielle.monitoring.keys.PowerSourceSeriesKey;
import com.nornetec.arielle.monitoring.keys.RunTimeSeriesKey;
import com.nornetec.arielle.monitoring.keys.ThermalZoneSeriesKey;
import com.nornetec.arielle.monitoring.keys.VariantSeriesKey;
import com.nornetec.flamenco.model.monitoring.RawMonitoringSeries;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitoringDataService implements IWorkloadEventService {

    /**
     * Passed to CsvReader.parseMonitoringData when restorePartialMonitoringData reads the
     * previously written CSV back.
     */
    static final int PREREAD_OLD_MONITORING_DATA_FROM_START = 100;
    private static final String START_TIME = "startTime";
    private static final Logger logger = LoggerFactory.getLogger(MonitoringDataService.class);
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Common sampling description given to every series key this class builds.
     */
    private static final SamplingInfo SAMPLING_INFO = new SamplingInfo(SamplingInfoTypeEnum.INTERVAL, 1000);

    /**
     * Stored wrapped in an AVERAGE VariantSeriesKey, and receiveSystemInfoEvent rebuilds that same
     * wrapper to look the battery series up again.
     */
    private static final SeriesKey BATTERY_LEVEL = new BatterySeriesKey(SAMPLING_INFO, DataSourceType.CPU_ID,
            VariableType.BATTERY_LEVEL);
    private static final SeriesKey TEMPERATURE = new BatterySeriesKey(SAMPLING_INFO, DataSourceType.CPU_ID,
            VariableType.BATTERY_TEMPERATURE);
    /**
     * Stored without a variant wrapper; resetMonitoringData registers it on every fresh
     * MonitoringData.
     */
    private static final SeriesKey FPS_KEY = new GpuSeriesKey(SAMPLING_INFO, DataSourceType.BENCHMARK,
            VariableType.FRAMES_PER_SECOND, "memory");
    /**
     * Static cache shared by all instances, mapping a thermal zone type string to its
     * average-temperature key so each zone's key is built only once.
     */
    private static final Map<String, SeriesKey> thermalZoneKeysMap = new HashMap<>();

    private final File monitoringDataFile;
    // copy of the previously written monitoring csv
    private final File monitoringDataBackupFile;
    private final File internalStorageDir;
    private final long startTime;
    private final RawMonitoringDataManager rawMonitoringDataManager;
    private final NumberFormat thermalTempFormat;
    /**
     * Volatile because getLatestSystemInfo and resetMaxDetectedPowerSourceType read it without the
     * lock. It starts as the invalid instance, which resetMonitoringData checks via isValid.
     */
    private volatile SystemInfo latestSystemInfo = SystemInfo.getInvalidInstance();
    private final DataBuffer<SystemInfo> dataBuffer = new DataBuffer<>(new SystemInfoDataProcessor());
    /**
     * Row count of the CSV read back by restorePartialMonitoringData, passed to
     * CsvWriter.writeData on the next write; it is 0 until the first flush.
     */
    private int oldMonitoringDataRows;
    /**
     * Replaced wholesale by resetMonitoringData and restorePartialMonitoringData, so callers must
     * not keep a reference to it.
     */
    private MonitoringDataManager monitoringDataManager;
    /**
     * Negative means no unlogged FPS value has arrived yet. Once set, the value is not cleared, so
     * it is repeated in every later buffered row until a new FPS event replaces it.
     */
    private float latestFpsValue = -1f;

    public MonitoringDataService(Context context, final File csvFile, final File backupFile, final File rawMdJson) {
        internalStorageDir = context.getFilesDir();
        this.monitoringDataFile = csvFile;
        this.monitoringDataBackupFile = backupFile;
        logger.debug("Monitoring data file: {}", monitoringDataFile.getPath());
        logger.debug("Monitoring data backup file: {}",
                monitoringDataBackupFile != null ? monitoringDataBackupFile.getPath() : "null");
        logger.debug("Raw Monitoring data json: {}", rawMdJson != null ? rawMdJson.getPath() : "null");

        // Run start for every MonitoringDataManager this instance creates, including after
        // onStartBenchmark and after each flush, so run times count from construction.
        startTime = System.nanoTime();
        if (rawMdJson != null) {
            rawMonitoringDataManager = new RawMonitoringDataManager(rawMdJson);
        } else {
            rawMonitoringDataManager = null;
        }

        thermalTempFormat = NumberFormat.getNumberInstance();
        thermalTempFormat.setMaximumFractionDigits(2);
        // Must come last: it reads latestSystemInfo and uses startTime through
        // getRunStartTimeNanos.
        resetMonitoringData();
    }

    @Override
    public void receiveSystemInfoEvent(SystemInfo latestSystemInfo) {
        final int sample = recordMonitoringData(latestSystemInfo);
        // Not synchronized itself; only recordMonitoringData holds the lock. Raw entries are added
        // only for a positive row index, so both -1 (no row written) and a first row with index 0
        // are skipped here.
        if (sample > 0 && rawMonitoringDataManager != null) {
            final MonitoringData data = this.monitoringDataManager.getMonitoringData();
            final Float runTimeSec =
                    data.getSeriesMap().get(RunTimeSeriesKey.INSTANCE).getFloatValue(sample);

            // Battery level
            final VariantSeriesKey batteryLevelSeriesKey = new VariantSeriesKey(DataVariant.AVERAGE, BATTERY_LEVEL);
            final Series batteryLevelSeries = data.getSeriesMap().get(batteryLevelSeriesKey);
            if (batteryLevelSeries != null) {
                final Float batteryLevel = batteryLevelSeries.getFloatValue(sample);
                // A missing value shows up as NaN and produces no raw entry.
                if (!runTimeSec.isNaN() && !batteryLevel.isNaN()) {
                    rawMonitoringDataManager.addRawEntry(batteryLevelSeriesKey, UnitType.SECONDS, runTimeSec,
                            UnitType.BATTERY_PERCENTAGE, batteryLevel.intValue());
                }
            }

            // Power source state
            final PowerSourceType type = latestSystemInfo.getPowerSource().getType();
            // A null power-source type is recorded with the UNKNOWN type's id.
            final Integer androidId = type != null ? type.getAndroidId() : PowerSourceType.UNKNOWN.getAndroidId();
            final PowerSourceSeriesKey powerSourceKey = new PowerSourceSeriesKey(SAMPLING_INFO);
            // With 0.1 as threshold and integer ids, an unchanged id (2 then 2) is not recorded
            // again, while any real change (2 then 1, difference 1) exceeds it.
            rawMonitoringDataManager.addRawEntryIfChanged(powerSourceKey, UnitType.SECONDS, runTimeSec,
                    UnitType.UNITLESS, androidId, 0.1);
        }
    }

    @Override
    public synchronized void receiveFpsEvent(final String eventObject) {
        try {
            logger.debug("monitoringdataservice " + monitoringDataFile.getName() + " received fpsevent");
            // Jackson parse failures are reported as IOException and only logged below, so a
            // malformed message is dropped.
            final FpsData fpsData = mapper.readValue(eventObject, FpsData.class);

            // A logged FPS value gets a row of its own holding only the FPS column. Otherwise the
            // value waits in latestFpsValue until processDataBufferRecords attaches it to the next
            // buffered row.
            if (fpsData.isBdpLogged()) {
                // create new row
                final int sample = monitoringDataManager.beginNewSample();
                // add data
                monitoringDataManager.addSample(sample, FPS_KEY, String.valueOf(fpsData.getFps()));
            } else {
                latestFpsValue = fpsData.getFps();
            }
        } catch (final IOException e) {
            logger.error("could not read event as fps data message", e);
        }
    }

    @Override
    public synchronized void receiveFpsEvent(final FpsData fpsData) {
        if (fpsData == null) {
            return;
        }
        logger.debug("monitoringdataservice " + monitoringDataFile.getName() + " received fpsevent");

        if (fpsData.isBdpLogged()) {
            // create new row
            final int sample = monitoringDataManager.beginNewSample();
            // add data
            monitoringDataManager.addSample(sample, FPS_KEY, String.valueOf(fpsData.getFps()));
        } else {
            latestFpsValue = fpsData.getFps();
        }
    }

    @Override
    public void receiveWorkloadEvent(Event event) {
        try {
            logger.debug("monitoringdataservice " + monitoringDataFile.getName() + " received workloadevent");
            logger.info("Received workload event: " + event);
            recordEvent(event);
        } catch (final Exception e) {
            logger.error("could not handle event", e);
        }
    }

    @Override
    public void receiveWorkloadEvent(String stringEventObject) {
        // The Event is built before the other overload's try block, so a failure while parsing the
        // string reaches the caller.
        receiveWorkloadEvent(new Event(stringEventObject));
    }

    public synchronized int recordMonitoringData(final SystemInfo newSystemInfo) {
        final SystemInfo sysInfo = this.latestSystemInfo;
        // Equal timestamps are accepted. For example, a previous snapshot at 5000 ns and a new one
        // at 4000 ns gives -1 and leaves all state unchanged.
        if (sysInfo.getRelativeTimestampNs() > newSystemInfo.getRelativeTimestampNs()) {
            logger.warn("Rejecting received system info that is older than previous {} > {}",
                    sysInfo.getRelativeTimestampNs(), newSystemInfo.getRelativeTimestampNs());
            return -1;
        }
        this.latestSystemInfo = newSystemInfo;
        // The new snapshot becomes the latest one first and then receives the previous snapshot
        // through accumulate, before it is buffered.
        this.latestSystemInfo.accumulate(sysInfo);
        dataBuffer.record(newSystemInfo);
        // Returns the new row's index only when the buffer decides to emit a row; otherwise
        // returns -1.
        if (dataBuffer.isTimeToProcessRecords()) {
            return processDataBufferRecords();
        }
        return -1;
    }

    private int processDataBufferRecords() {
        int sample = -1;
        if (dataBuffer.isHavingData()) {
            // Relies on SystemInfoDataProcessor producing a HiLoSystemInfo. That object serves as
            // the average variant, and its high and low members give the other two variants.
            HiLoSystemInfo hiLoSysInfo = (HiLoSystemInfo) dataBuffer.processRecords();
            sample = monitoringDataManager.beginNewSample();
            store(sample, hiLoSysInfo.getHigh(), DataVariant.HIGH);
            store(sample, hiLoSysInfo.getLow(), DataVariant.LOW);
            store(sample, hiLoSysInfo, DataVariant.AVERAGE);

            // add the latest fps value received, if any
            final float fps = latestFpsValue;
            // The volatile field is read only once, so the check and the stored value refer to the
            // same number.
            if (fps >= 0) {
                monitoringDataManager.addSample(sample, FPS_KEY, String.valueOf(fps));
            }
        }
        return sample;
    }

    /**
     * Called three times per row, once for each variant. CPU load and frequency are written for
     * all three variants, and everything else only for AVERAGE.
     */
    private void store(int sample, SystemInfo systemInfo, DataVariant variant) {
        ImmutableList<CpuData> cpuDatas = systemInfo.getCpus();
        for (int i = 0; i < cpuDatas.size(); i++) {
            CpuData cpu = cpuDatas.get(i);

            final SeriesKey cpuFrequencyKey = new VariantSeriesKey(variant,
                    new CpuSeriesKey(SAMPLING_INFO, DataSourceType.CPU_ID, VariableType.CPU_FREQUENCY, i));

            // The CPU index is part of both keys, so each CPU gets its own frequency and load columns.
            final SeriesKey cpuLoadKey = new VariantSeriesKey(variant,
                    new CpuLoadSeriesKey(SAMPLING_INFO, DataSourceType.CPU_ID, VariableType.CPU_LOAD, i));

            monitoringDataManager.addSample(sample, cpuLoadKey, String.valueOf(cpu.getLoadPercentage()));
            monitoringDataManager
                    .addSample(sample, cpuFrequencyKey, String.valueOf(cpu.getAvgOfCoreFrequenciesMhz()));
        }

        if (variant == DataVariant.AVERAGE) {
            monitoringDataManager.addSample(sample, new VariantSeriesKey(variant, BATTERY_LEVEL),
                    String.valueOf(systemInfo.getBattery().getLevel()));
            monitoringDataManager.addSample(sample, new VariantSeriesKey(variant, TEMPERATURE),
                    String.valueOf(systemInfo.getBattery().getTemperature() / 10d));

            // CPU cores' frequencies -- only store average
            for (int i = 0; i < cpuDatas.size(); i++) {
                CpuData cpu = cpuDatas.get(i);
                int[] frequencies = cpu.getCoreFrequenciesHz();
                if (frequencies != null) {
                    for (int j = 0; j < frequencies.length; j++) {
                        // Divided by 1000 as a double, so 1800000 becomes 1800.0.
                        double procCoreFrequency = (double) frequencies[j] / 1000;
                        SeriesKey procFreqKey = new VariantSeriesKey(variant,
                                new CpuCoreSeriesKey(SAMPLING_INFO, DataSourceType.CPU_ID,
                                        VariableType.PROCESSOR_CORE_CLOCK_FREQUENCY, i, j));
                        monitoringDataManager.addSample(sample, procFreqKey,
                                String.valueOf(procCoreFrequency));
                    }
                }
            }

            // Temperatures
            for (ThermalData data : systemInfo.getThermalData()) {
                // Thermal zone
                final String thermalZoneTemperatureString = thermalTempFormat.format(data.getTemperature());
                monitoringDataManager.addSample(sample, getThermalZoneSeriesKey(data.getType()),
                        thermalZoneTemperatureString);
            }
        }
    }

    private void writeToCsv() {
        MonitoringData data = monitoringDataManager.getMonitoringData();
        // Once the series keys are locked, the header is already on disk, so the file is opened
        // for appending and no header is written.
        final boolean append = data.isSeriesKeysLocked();
        logger.info("Writing CSV with {} columns, {} rows, write header: {}, to {}, keys:{}",
                data.getSeriesMap().size(), data.getSampleCount(), !append, monitoringDataFile,
                data.getSeriesKeys());
        if (monitoringDataBackupFile != null) {
            try {
                // The previous CSV is copied before it is overwritten. On the first flush the file
                // may not exist yet, and the resulting IOException is only logged.
                Files.copy(monitoringDataFile, monitoringDataBackupFile);
            } catch (IOException e) {
                logger.error("could not save backup file monitoring.csv", e);
            }
        }

        FileOutputStream os = null;
        CsvWriter csvWriter;
        try {
            os = new FileOutputStream(monitoringDataFile, append);
            csvWriter = new CsvWriter(os, data);
        } catch (FileNotFoundException e) {
            logger.error("could not create file {}", "monitoring.csv", e);
            // Thrown unchecked, so flushMonitoringData stops before restoring or writing raw JSON.
            throw new RuntimeException(e);
        }

        try {
            if (!append) {
                csvWriter.writeHeader();
            }
            csvWriter.writeData(oldMonitoringDataRows);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                // The stream is never null here, because failing to open it already threw above.
                os.close();
            } catch (IOException e) {
                logger.error("Closing csv", e);
            }
        }
    }

    private void restorePartialMonitoringData() {
        final File file = monitoringDataFile;
        // Throws IllegalStateException if no CSV exists, so this may only run after writeToCsv
        // succeeded.
        Preconditions.checkState(file.exists(),
                "This method assumes csv file was written previously.");

        MonitoringData filward;
        try {
            filward = new CsvReader(file).parseMonitoringData(PREREAD_OLD_MONITORING_DATA_FROM_START);
            oldMonitoringDataRows = filward.getSampleCount();
            logger.info("MonitoringData restored from previous CSV file with {} columns and {} rows",
                    filward.getSeriesKeys().size(), oldMonitoringDataRows);
        } catch (final IOException e) {
            final String e1 = "Reading previously written CSV file failed " + file;
            throw new RuntimeException(e1, e);
        }
        // The in-memory rows are replaced by what was read from disk, keeping the original run
        // start time.
        monitoringDataManager = new MonitoringDataManager(filward, getRunStartTimeNanos());
    }

    @Override
    public synchronized void flushMonitoringData() {
        // Without locked keys and without buffered snapshots the CSV columns are not yet known, so
        // the flush is skipped. For example, a flush straight after construction with no system
        // info received does nothing.
        if (!(monitoringDataManager.getMonitoringData().isSeriesKeysLocked() || dataBuffer.getDataTotal() != 0)) {
            logger.info("flushMonitoringData: Deferring. We must have buffered monitoring data so CSV header is "
                    + "determined.");
            return;
        }
        logger.info("flushMonitoringData " + monitoringDataFile.getName());

        // Order matters: remaining buffered snapshots become a row first, so they are part of the
        // write. The read-back replaces the manager only after the file is complete.
        processDataBufferRecords();
        writeToCsv();
        // Restore again in case flushMonitoringData is called multiple times; otherwise write would be duplicated.
        restorePartialMonitoringData();

        if (rawMonitoringDataManager != null) {
            rawMonitoringDataManager.writeJsonFile();
        }
    }

    @Override
    public synchronized void close() {
    }

    @Override
    public void resetMaxDetectedPowerSourceType() {
        // Acts on whichever snapshot is current, without taking the lock.
        this.latestSystemInfo.getPowerSource().resetMaxDetectedType();
    }

    /**
     * Adds the event to the monitoring data.
     */
    @Override
    public synchronized void recordEvent(final Event event) {
        monitoringDataManager.addEvent(event);
    }

    @Override
    public synchronized void onStartBenchmark() {
        // Events and rows recorded so far are discarded. startTime is not renewed.
        resetMonitoringData();
    }

    @Override
    public SystemInfo getLatestSystemInfo() {
        return latestSystemInfo;
    }

    @Override
    public long getLastEventNanos(BenchmarkEventType eventType) {
        // Answered by the current manager, so events from before a reset or flush are visible only
        // if they survived in the read-back data.
        return monitoringDataManager.getRunTimeNanosForLastEvent(eventType);
    }

    @Override
    public synchronized File getMonitoringDataTempCsvFile() {
        // Fixed file name in the app's internal files directory; each call returns a new File for
        // the same path.
        return new File(internalStorageDir, "wes_temp_monitoring_data.csv");
    }

    @Override
    public synchronized File getRawMonitoringDataTempJsonFile() {
        return new File(internalStorageDir, "wes_temp_raw_monitoring_data.json");
    }

    @Override
    public long getFirstEventNanos(BenchmarkEventType eventType) {
        return monitoringDataManager.getRunTimeNanosForFirstEvent(eventType);
    }

    @Override
    public void configureDataBuffer(final int threshold) {
        dataBuffer.configure(threshold);
    }

    /**
     * Clears monitoring data and events.
     */
    private void resetMonitoringData() {
        logger.info("resetMonitoringData");
        dataBuffer.reset();
        if (latestSystemInfo.isValid()) {
            dataBuffer.record(latestSystemInfo);
        }
        final MonitoringData md = new MonitoringData();
        md.addSeries(FPS_KEY);
        monitoringDataManager = new MonitoringDataManager(md, getRunStartTimeNanos());
    }

    private long getRunStartTimeNanos() {
        return startTime;
    }

    public long getStartNanos() {
        return this.startTime;
    }

    @Override
    public void fixSampleTime(String seriesId, String startTime, double sampleTime) {
        monitoringDataManager.fixSampleTime(seriesId, startTime, sampleTime);
    }

    @Override
    public void addSeries(final SeriesKey seriesKey, final List<String> seriesHeaders, final List<String> seriesUnits) {
        monitoringDataManager.addSeries(seriesKey, seriesHeaders, seriesUnits);
    }

    @Override
    public void addRawSeries(final SeriesKey seriesKey, final RawMonitoringSeries rawMonitoringSeries) {
        // Silently ignored when no raw JSON file was configured.
        if (rawMonitoringDataManager != null) {
            rawMonitoringDataManager.addRawSeries(seriesKey, rawMonitoringSeries);
        }
    }

    private SeriesKey getThermalZoneSeriesKey(final String type) {
        // The type string is used as given as the cache key, and the key it maps to always uses
        // the AVERAGE variant.
        if (thermalZoneKeysMap.containsKey(type)) {
            return thermalZoneKeysMap.get(type);
        } else {
            final SeriesKey key = new VariantSeriesKey(
                    DataVariant.AVERAGE,
                    new ThermalZoneSeriesKey(type, VariableType.THERMAL_ZONE_TEMPERATURE, DataSourceType.SYSFS,
                            SAMPLING_INFO));
            thermalZoneKeysMap.put(type, key);
            return key;
        }
    }
}
