/*
 * Turns the files saved by a finished total-battery benchmark run into a stored result. It reads
 * the serialized run state and the monitoring CSV from the temporary data folder, finds the first
 * and last run-time and battery samples, and appends an end-of-workload event. It then rewrites
 * the CSV, records the four values as secondary workload result items, and finalizes the run into
 * a zip and a database entry. processPendingBatteryResult runs these steps in that fixed order,
 * reports through a SingleEmitter, and stops at the first failure with onError. The protected
 * runState and workloadResult fields carry state between the steps, and the native subclass reads
 * and fills them.
 */
package com.nornetec.flamenco.controller.results;

import com.nornetec.arielle.csv.CsvWriter;
import com.nornetec.arielle.model.BenchmarkRunError;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.impl.CustomWorkloadResultItem;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.monitoring.BenchmarkEventType;
import com.nornetec.arielle.monitoring.Event;
import com.nornetec.arielle.monitoring.MonitoringData;
import com.nornetec.arielle.monitoring.Series;
import com.nornetec.arielle.monitoring.VariableType;
import com.nornetec.arielle.monitoring.keys.EventSeriesKey;
import com.nornetec.arielle.monitoring.keys.RunTimeSeriesKey;
import com.nornetec.arielle.util.WorkloadSetTypeUtil;
import com.nornetec.arielle.util.XmlUtil;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.controller.benchmark.BmRunError;
import com.nornetec.flamenco.controller.benchmark.BmRunStateHelper;
import com.nornetec.flamenco.controller.results.file.BenchmarkResultStorageUtil;
import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.Math2;

import io.reactivex.SingleEmitter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class TotalBatteryBenchmarkProcessor {
    private static final Logger logger = LoggerFactory.getLogger(TotalBatteryBenchmarkProcessor.class);

    /**
     * Loaded before any monitoring data is read, so a subclass's readMonitoringData can use it.
     */
    protected BenchmarkRunState runState;
    /**
     * Stays null unless a subclass fills it while reading monitoring data. integrateWorkloadResult
     * creates a default one only when it is still null.
     */
    protected WorkloadResult workloadResult;


    public void processPendingBatteryResult(
            SingleEmitter<BatteryResultZip> emitter, MyDeviceInfo myDeviceInfo) {


        // Process battery benchmark data

        String dataFolder = BmRunStateHelper.getTemporaryDataFolderForCompleteBatterTest();
        File lastMonitoringDataFile = new File(dataFolder, "monitoring_data_last.csv");
        File backupMonitoringDataFile = new File(dataFolder, "monitoring_data_backup.csv");

        try {
            // Must come first: the run state drives the end event, the result integration and
            // finalization, and subclasses read it while loading monitoring data.
            runState = readRunState(dataFolder);
        } catch (Exception e) {
            logger.error("Failed reading run state" , e);
            emitter.onError(e);
            return;
        }

        MonitoringData monitoringData;
        try {
            monitoringData = readMonitoringData(lastMonitoringDataFile);
        } catch (Exception e1) {
            // If the last file cannot be read, the backup is tried. lastMonitoringDataFile is
            // repointed to the backup so that the later CSV rewrite and the zip use the file that
            // was actually read.
            logger.warn("Failed reading last monitoring data file" , e1);
            try {
                monitoringData = readMonitoringData(backupMonitoringDataFile);
                lastMonitoringDataFile = backupMonitoringDataFile;
            } catch (Exception e2) {
                logger.error("Failed reading backup monitoring data file" , e2);
                emitter.onError(e2);
                return;
            }
        }

        File rawMonitoringDataFile = null;
        // The raw JSON is optional. When it is missing or unreadable, null is passed on to the zip
        // builder.
        File rawFile = new File(dataFolder, "RawMonitoringDataFlamenco.json");
        if (rawFile.exists() && rawFile.canRead()) {
            rawMonitoringDataFile = rawFile;
        }


        float[] startAndEndTimes;
        try {
            startAndEndTimes = findStartAndEndTimes(monitoringData);
        } catch (Exception e) {
            logger.error("Failed finding start and end time of workload" , e);
            emitter.onError(e);
            return;
        }

        logger.debug("Battery benchmark - startTime {} - endTime {}" , startAndEndTimes[0], startAndEndTimes[1]);


        try {
            // Added before the CSV is rewritten so that the written file contains the end event.
            // It uses the end time found just above.
            addEndWorkloadEvent(runState, monitoringData, startAndEndTimes);
        } catch (Exception e) {
            logger.error("Failed adding end of workload event" , e);
            emitter.onError(e);
            return;
        }

        try {
            writeMonitoringDataCsv(monitoringData, lastMonitoringDataFile);
        } catch (Exception e) {
            logger.error("Failed writing monitoring data csv" , e);
            emitter.onError(e);
            return;
        }

        float[] startAndEndBattery;
        try {
            startAndEndBattery = findStartAndEndBatteryLevels(monitoringData);
        } catch (Exception e) {
            logger.error("Failed finding start and end level of battery" , e);
            emitter.onError(e);
            return;
        }
        logger.debug("Battery benchmark - startBattery {} - endBattery {}" , startAndEndBattery[0], startAndEndBattery[1]);


        try {
            // The result items use the time and battery pairs found above and are merged into the
            // run state that is finalized next.
            integrateWorkloadResult(runState, startAndEndTimes, startAndEndBattery);
        } catch (Exception e) {
            logger.error("Failed integrating workload result into run state" , e);
            emitter.onError(e);
            return;
        }

        BatteryResultZip batteryResultZip;
        try {
            // The holder can come back with both fields null when the run state says not to
            // finalize or no zip was made; onSuccess is still called with it.
            batteryResultZip = finalizeResultAndBuildZipFile(runState, lastMonitoringDataFile, rawMonitoringDataFile, myDeviceInfo);
        } catch (Exception e) {
            logger.error("Failed finalizing workload result and creating zip file" , e);
            emitter.onError(e);
            return;
        }

        emitter.onSuccess(batteryResultZip);
    }

    /**
     * Overwrites the given file with the current monitoring data. The stream is closed in finally
     * whether or not writing succeeds.
     */
    private void writeMonitoringDataCsv(MonitoringData monitoringData, File monitoringDataCsvFile) throws Exception {
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(monitoringDataCsvFile));
            CsvWriter writer = new CsvWriter(bos, monitoringData);
            writer.write();
        } finally {
            JavaUtil.close(bos);
        }
    }

    /**
     * Returns one of three outcomes. The holder is empty when the run should not be finalized or
     * no zip was produced. It holds only the run error when the finalized state reports a single
     * error. Otherwise it holds the database entry submitted from the zip. The zip is created
     * before the error check, so it is written even when an error is returned.
     */
    private BatteryResultZip finalizeResultAndBuildZipFile(BenchmarkRunState runState, File monitoringDataCsvFile, File rawDataFile, MyDeviceInfo myDeviceInfo) throws Exception {
        BatteryResultZip batteryResultZip = new BatteryResultZip();

        if (BmRunStateHelper.shouldFinalizeResult(runState)) {
            BmRunStateHelper.finalizeResult(runState, null);

            File zipFile = BenchmarkResultStorageUtil.createResultFile(
                    BaseApplication.get(),
                    runState,
                    monitoringDataCsvFile,
                    rawDataFile,
                    myDeviceInfo);

            BenchmarkRunError benchmarkRunError = runState.findSingleError();
            if (benchmarkRunError != null) {
                BmRunError bmRunError = BmRunError.getError(benchmarkRunError);
                logger.debug("sending back also error message: {}", bmRunError);
                batteryResultZip.bmRunError = bmRunError;
                batteryResultZip.resultDbEntry= null;
                return batteryResultZip;
            }

            if (zipFile != null) {
                // The test is taken from the run state, and the zip's path is submitted and stored
                // as a database entry.
                BenchmarkResultDbEntry resultDbEntry = BmRunStateHelper
                        .submitAndStoreResultFromZipFile(
                                BmRunStateHelper.getTestFromRunState(runState),
                                zipFile.getPath());

                batteryResultZip.bmRunError = null;
                batteryResultZip.resultDbEntry = resultDbEntry;
            }
        }

        return batteryResultZip;
    }

    /**
     * Adds start and end time in seconds and start and end battery in percent as secondary items,
     * then merges the result into the run state. A result supplied by a subclass keeps its own
     * items, and these four are added to it.
     */
    private WorkloadResult integrateWorkloadResult(BenchmarkRunState runState, float [] startAndEndTimes, float [] startAndEndBattery) throws Exception {
        if (workloadResult == null) {
            workloadResult = new WorkloadResult(1, Status.OK);
        }
        workloadResult.addSecondaryResultItem(new CustomWorkloadResultItem("start_time", "s", startAndEndTimes[0]));
        workloadResult.addSecondaryResultItem(new CustomWorkloadResultItem("end_time", "s", startAndEndTimes[1]));
        workloadResult.addSecondaryResultItem(new CustomWorkloadResultItem("battery_start", "%", startAndEndBattery[0]));
        workloadResult.addSecondaryResultItem(new CustomWorkloadResultItem("battery_end", "%", startAndEndBattery[1]));

        runState.integrateCurrentWorkloadResult(workloadResult);
        return workloadResult;
    }

    /**
     * The start level is the first sample that is a number and above zero. The end level is the
     * last sample that is a number, zero included. Both are rounded with Math2.round1000. Example:
     * samples NaN, 0, 87.4, …, 62.1, NaN give {87.4, 62.1}. A missing series or value throws a
     * RuntimeException, which the caller turns into onError.
     */
    private float [] findStartAndEndBatteryLevels(MonitoringData monitoringData) throws Exception {
        float [] results = {0f, 0f};
        Series batterySeries = ResultDataHelper.findMatchingSeries(VariableType.BATTERY_LEVEL, monitoringData.seriesMap);
        if (batterySeries != null) {
            for (int i = 0; i < monitoringData.getSampleCount(); i++) {
                double batteryValue = batterySeries.getDoubleValue(i);
                if (!Double.isNaN(batteryValue) && batteryValue > 0) {
                    results[0] = (float) Math2.round1000(batteryValue);
                    for (int j = monitoringData.getSampleCount() - 1; j >= 0; j--) {
                        double endBatteryValue = batterySeries.getDoubleValue(j);
                        if (!Double.isNaN(endBatteryValue)) {
                            results[1] = (float) Math2.round1000(endBatteryValue);
                            return results;
                        }
                    }
                    throw new RuntimeException("Failed finding end battery in monitoring data");
                }
            }
            throw new RuntimeException("Failed finding start battery in monitoring data");
        } else {
            throw new RuntimeException("Failed reading battery series");
        }
    }

    /**
     * Takes the first SET_NAME and the first WORKLOAD_NAME setting from the workloads' settings.
     * Only when both exist does it add one sample with the end time and an END_WORKLOAD_WORK event
     * built from their names. If either is missing, nothing is added and no error is raised.
     */
    private void addEndWorkloadEvent(BenchmarkRunState runState, MonitoringData monitoringData, float [] startAndEnd) throws Exception {
        ConcreteSetting workloadSetSetting = null;
        ConcreteSetting workloadSetting = null;
        for (ConcreteSetting setting : runState.getSettingsFromWorkloads()) {
            if (workloadSetSetting == null && setting.getType().equals(SettingType.SET_NAME)) {
                workloadSetSetting = setting;
            } else if (workloadSetting == null && setting.getType().equals(SettingType.WORKLOAD_NAME)) {
                workloadSetting = setting;
            }
        }
        if (workloadSetSetting != null && workloadSetting != null) {
            Event completeWorkloadEvent = new Event(BenchmarkEventType.END_WORKLOAD_WORK,
                    WorkloadSetTypeUtil.getByName(workloadSetSetting.getStringValue()),
                    WorkloadType.findByName(workloadSetting.getStringValue()), -1, -1);
            // The index equals the current count, one past the last existing index; 200 samples
            // give index 200.
            int sampleIndex = monitoringData.getSampleCount();
            // Locale.ROOT keeps a dot as the decimal separator on any device locale, so 600.7
            // becomes "600.700".
            String timeStr = String.format(Locale.ROOT, "%.3f", startAndEnd[1]);
            monitoringData.addSample(sampleIndex, RunTimeSeriesKey.INSTANCE, timeStr);
            monitoringData.addSample(sampleIndex, EventSeriesKey.INSTANCE , completeWorkloadEvent.toString());
        }
    }

    /**
     * The start is the first run-time sample that is a number. The end is the last one, rounded,
     * plus 0.5 s. Example: samples 0.0 … 600.2 give {0.0, 600.7}. A series with no numeric sample
     * throws.
     */
    protected float [] findStartAndEndTimes(MonitoringData monitoringData) throws Exception {
        float [] results = {0f, 0f};
        Series timeSeries = monitoringData.seriesMap.get(RunTimeSeriesKey.INSTANCE);
        for (int i = 0; i < monitoringData.getSampleCount(); i++) {
            double timeValue = timeSeries.getDoubleValue(i);
            if (!Double.isNaN(timeValue)) {
                results[0] = (float) Math2.round1000(timeValue);
                for (int j = monitoringData.getSampleCount() - 1; j >= 0; j--) {
                    double endTimeValue = timeSeries.getDoubleValue(j);
                    if (!Double.isNaN(endTimeValue)) {
                        // Half a second is added to the last sample time
                        results[1] = (float) Math2.round1000(endTimeValue) + 0.5f;
                        return results;
                    }
                }
                throw new RuntimeException("Cannot find end time in monitoring data");
            }
        }
        throw new RuntimeException("Cannot find start time in monitoring data");
    }

    /**
     * Parses the CSV into MonitoringData and closes the stream even if parsing fails. The native
     * subclass overrides this and calls it first.
     */
    protected MonitoringData readMonitoringData(File monitoringDataCsvFile) throws Exception {
        MonitoringData monitoringData;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(monitoringDataCsvFile);
            monitoringData = BenchmarkResultStorageUtil.readMonitoringCsv(fis);
        } finally {
            JavaUtil.close(fis);
        }
        return monitoringData;
    }

    /**
     * Parses bm_run_state.xml from the data folder into a DOM and deserializes it with the
     * run-state controller's XML serializer, closing the stream in finally.
     */
    private BenchmarkRunState readRunState(String dataFolder) throws Exception {
        BenchmarkRunState runState;
        FileInputStream fis = null;
        try {
            File runStateFile = new File(dataFolder, "bm_run_state.xml");
            fis = new FileInputStream(runStateFile);
            Document runStateDocument = XmlUtil.streamToDocument(fis);
            runState = Flamenco.bmRunStateCtrl().getXmlResultSerializer().deserializeDocument(runStateDocument);
        } finally {
            JavaUtil.close(fis);
        }
        return runState;
    }

}
