/*
 * Extends battery processing for native workloads by merging workload_result.xml, found beside the
 * monitoring CSV, into the monitoring data the parent read. It gives workloadResult a new OK
 * result and builds a native workload helper whose start time is the run state's benchmark start
 * time. The helper writes the parsed series back into the same MonitoringData. Because the start
 * time comes from runState, this depends on the parent loading the run state before monitoring
 * data.
 */
package com.nornetec.flamenco.controller.results;

import com.nornetec.arielle.model.InfoItem;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.types.InfoItemType;
import com.nornetec.arielle.monitoring.MonitoringData;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.util.XmlUtil;
import com.nornetec.booga.nativewrapper.NativeWrapperInterface;
import com.nornetec.booga.workload.NativeWorkloadProviderAdapter;
import com.nornetec.booga.workload.helper.NewNativeWorkloadHelper;
import com.nornetec.flamenco.controller.benchmark.BmRunStateController;
import com.nornetec.flamenco.util.JavaUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;

public class TotalBatteryBenchmarkProcessorNative extends TotalBatteryBenchmarkProcessor {

    @Override
    protected MonitoringData readMonitoringData(File monitoringDataCsvFile) throws Exception {

        MonitoringData monitoringData = super.readMonitoringData(monitoringDataCsvFile);

        File workloadResultFile = new File(monitoringDataCsvFile.getParentFile(), "workload_result.xml");

        // Set before the parent's integrateWorkloadResult runs, so that method adds its items to
        // this instance instead of creating one.
        workloadResult = new WorkloadResult(1, Status.OK);

        NewNativeWorkloadHelper nativeWorkloadHelper = new NewNativeWorkloadHelper(new NativeWorkloadProviderAdapter<NativeWrapperInterface>() {
            // Evaluated when the adapter is built, so a missing or unparsable start time throws
            // out of readMonitoringData. The parent then tries the backup file.
            final long startTimeMs = readStartTimeMsFromRunState();

            @Override
            public long getStartTimeMs() {
                return startTimeMs;
            }

            @Override
            public void addOrUpdateSeries(SeriesKey key, List<String> value, List<String> collectionType) {
                // Series parsed by the helper go straight into the MonitoringData that this method
                // returns.
                monitoringData.updateSeries(key, value, collectionType);
            }
        });

        BufferedInputStream bis = null;
        Document document;
        try {
            bis = new BufferedInputStream(new FileInputStream(workloadResultFile));
            document = XmlUtil.streamToDocument(bis);
        } finally {
            JavaUtil.close(bis);
        }
        // When the parsed document is null, the CSV data is returned without native series.
        if (document != null) {
            nativeWorkloadHelper.addMonitoringDataToWorkload(nativeWorkloadHelper.parseMonitoringDataAndEvents(document));
        }
        return monitoringData;
    }

    /**
     * Parses the BENCHMARK_START_TIME info item with the run-state controller's date formatter and
     * returns epoch milliseconds. A missing item or unparsable value becomes a RuntimeException.
     */
    private long readStartTimeMsFromRunState() throws Exception {
        InfoItem infoItem = runState.getApplicationInfo().getInfoItem(InfoItemType.BENCHMARK_START_TIME);
        if (infoItem == null) {
            throw new RuntimeException("Missing battery run start time");
        }
        Date startTime;
        try {
            startTime = BmRunStateController.DATE_FORMATTER.parse(infoItem.getValue());
        } catch (ParseException e) {
            throw new RuntimeException("Error reading date from run state", e);
        }
        return startTime.getTime();
    }

    /**
     * Ends every line, the last included, with '\n', so a file without a trailing newline gains
     * one. Read errors are rethrown as RuntimeException.
     */
    private String readFileToString(File file) throws IOException {
        StringBuilder contents = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String text;
            while ((text = reader.readLine()) != null) {
                contents.append(text).append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return contents.toString();
    }
}
