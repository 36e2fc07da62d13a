/*
 * Checks that MonitoringDataUtil.collectMonitoringData merges monitoring CSV files, one per
 * service, into a single CSV on a shared time axis. Each file is named by its service's start
 * time, and the times inside it count from that start. The merged run-time series holds every
 * shifted time in order, with null wherever a series has no sample at that time. The write helper
 * builds each input with CsvWriter, and CsvReader reads the merged file back.
 */
package com.nornetec.arielle.util;

import static org.junit.Assert.assertEquals;

import com.nornetec.arielle.csv.CsvReader;
import com.nornetec.arielle.csv.CsvWriter;
import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.MonitoringData;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SamplingInfoTypeEnum;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.VariableType;
import com.nornetec.arielle.monitoring.keys.BatterySeriesKey;
import com.nornetec.arielle.monitoring.keys.GpuSeriesKey;
import com.nornetec.arielle.monitoring.keys.RunTimeSeriesKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MonitoringDataUtilTest {

    /**
     * Both keys share this INTERVAL sampling info with 1000, so they differ only in source,
     * variable and key class.
     */
    private static final SamplingInfo SAMPLING = new SamplingInfo(SamplingInfoTypeEnum.INTERVAL, 1000);
    private static final SeriesKey BATTERY = new BatterySeriesKey(SAMPLING, DataSourceType.CPU_ID, VariableType.BATTERY_LEVEL);
    private static final SeriesKey FPS = new GpuSeriesKey(SAMPLING, DataSourceType.BENCHMARK, VariableType.FRAMES_PER_SECOND, "memory");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void filesOfServicesStartedAtDifferentTimesMergeOnOneTimeAxis() throws Exception {
        // The launcher's service started at 1 s, the workload's 2.5 s later; each counts from its start.
        write("1000000000.csv", BATTERY, "0.000", "90", "3.000", "89");
        write("3500000000.csv", FPS, "0.000", "60.0", "1.000", "58.5");
        File target = new File(folder.getRoot(), "Monitoring.csv");

        MonitoringDataUtil.collectMonitoringData(folder.getRoot(), target, ".csv");

        MonitoringData merged = new CsvReader(target).parseMonitoringData(0);
        // The worked example goes like this. Battery starts first, so its times stay 0.000 and
        // 3.000. FPS starts 2.5 s later, so its 0.000 and 1.000 become 2.500 and 3.500. The union,
        // sorted, gives these four rows.
        assertEquals(Arrays.asList("0.000", "2.500", "3.000", "3.500"),
                merged.getSeriesMap().get(RunTimeSeriesKey.INSTANCE).getSamples());
        // Battery has values only at its own times, 0 and 3, so the rows that came from FPS get
        // null.
        assertEquals(Arrays.asList("90", null, "89", null), merged.getSeriesMap().get(BATTERY).getSamples());
        // FPS is the mirror image: null at battery's rows and its values at 2.500 and 3.500.
        assertEquals(Arrays.asList(null, "60.0", null, "58.5"), merged.getSeriesMap().get(FPS).getSamples());
    }

    private void write(String name, SeriesKey key, String... timesAndValues) throws Exception {
        MonitoringData data = new MonitoringData();
        for (int i = 0; i < timesAndValues.length; i += 2) {
            // Row i / 2 takes its time from the even position and its value from the odd one. The
            // arguments therefore come as time, value pairs, and an odd count would index past the
            // end.
            data.addSample(i / 2, RunTimeSeriesKey.INSTANCE, timesAndValues[i]);
            data.addSample(i / 2, key, timesAndValues[i + 1]);
        }
        try (OutputStream out = new FileOutputStream(new File(folder.getRoot(), name))) {
            new CsvWriter(out, data).write();
        }
    }
}
