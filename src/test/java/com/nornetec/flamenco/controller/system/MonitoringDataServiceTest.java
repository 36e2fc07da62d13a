/*
 * Feeds hand-built SystemInfo polls to MonitoringDataService and reads back what it writes. The
 * monitoring CSV is parsed with CsvReader and the raw JSON with JsonUtil. With a buffer of two,
 * pairs of polls become rows whose average, high and low the test checks per CPU, per core and for
 * the battery. A second test records one event twice and checks that the first and last times are
 * kept apart.
 */
package com.nornetec.flamenco.controller.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nornetec.arielle.csv.CsvReader;
import com.nornetec.arielle.model.systeminfo.CpuData;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.nornetec.arielle.model.types.WorkloadSetTypeEnum;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.monitoring.BenchmarkEventType;
import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.DataVariant;
import com.nornetec.arielle.monitoring.Event;
import com.nornetec.arielle.monitoring.MonitoringData;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SamplingInfoTypeEnum;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.VariableType;
import com.nornetec.arielle.monitoring.keys.BatterySeriesKey;
import com.nornetec.arielle.monitoring.keys.CpuCoreSeriesKey;
import com.nornetec.arielle.monitoring.keys.CpuLoadSeriesKey;
import com.nornetec.arielle.monitoring.keys.CpuSeriesKey;
import com.nornetec.arielle.monitoring.keys.VariantSeriesKey;
import com.nornetec.arielle.util.JsonUtil;
import com.nornetec.flamenco.model.monitoring.RawMonitoringData;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitoringDataServiceTest {

    /**
     * Every series key here uses this one-second interval sampling. The keys must equal the ones
     * the service writes, or the map lookups in samples find nothing.
     */
    private static final SamplingInfo SAMPLING = new SamplingInfo(SamplingInfoTypeEnum.INTERVAL, 1000);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void polledSystemInfoIsWrittenAsMonitoringCsvAndRawJson() throws Exception {
        File csv = new File(folder.getRoot(), "monitoring.csv");
        File json = new File(folder.getRoot(), "raw.json");
        MonitoringDataService service = new MonitoringDataService(RuntimeEnvironment.getApplication(), csv, null, json);
        // Two polls go into each row. Loads 10 and 30 give a first row with average 20, high 30
        // and low 10. Loads 50 and 70 give 60, 70 and 50.
        service.configureDataBuffer(2);

        service.receiveSystemInfoEvent(poll(10, 90));
        service.receiveSystemInfoEvent(poll(30, 88));
        service.receiveSystemInfoEvent(poll(50, 86));
        service.receiveSystemInfoEvent(poll(70, 84));
        // This flush writes the two full rows that the first four polls make.
        service.flushMonitoringData();
        // Buffered when flushed: becomes a row of its own, appended to the file written above.
        service.receiveSystemInfoEvent(poll(90, 82));
        // The fifth poll is alone in its row, so its average, high and low are all 90, and its
        // battery level is 82.
        service.flushMonitoringData();

        MonitoringData data = new CsvReader(csv).parseMonitoringData(0);
        assertEquals(Arrays.asList("20", "60", "90"), samples(data, new VariantSeriesKey(DataVariant.AVERAGE, load())));
        assertEquals(Arrays.asList("30", "70", "90"), samples(data, new VariantSeriesKey(DataVariant.HIGH, load())));
        assertEquals(Arrays.asList("10", "50", "90"), samples(data, new VariantSeriesKey(DataVariant.LOW, load())));
        // Battery averages per row: (90+88)/2 is 89, (86+84)/2 is 85, and the lone poll gives 82.
        assertEquals(Arrays.asList("89", "85", "82"), samples(data, new VariantSeriesKey(DataVariant.AVERAGE, batteryLevel())));
        // The first CPU's second core value of 2400000 Hz comes out as 2400.0 in every row.
        assertEquals(Arrays.asList("2400.0", "2400.0", "2400.0"), samples(data, new VariantSeriesKey(DataVariant.AVERAGE,
                new CpuCoreSeriesKey(SAMPLING, DataSourceType.CPU_ID, VariableType.PROCESSOR_CORE_CLOCK_FREQUENCY, 0, 1))));
        // Each CPU keeps its own frequency column.
        assertEquals(Arrays.asList("1000.0", "1000.0", "1000.0"), samples(data, new VariantSeriesKey(DataVariant.AVERAGE,
                new CpuSeriesKey(SAMPLING, DataSourceType.CPU_ID, VariableType.CPU_FREQUENCY, 1))));

        // Raw battery entries come with the rows made when a poll arrives, from the second row on.
        RawMonitoringData raw;
        try (InputStream in = new FileInputStream(json)) {
            raw = JsonUtil.deserializeOrThrow(in, RawMonitoringData.class);
        }
        String batteryName = new VariantSeriesKey(DataVariant.AVERAGE, batteryLevel()).getName();
        // Only 85.0 appears. The first row is skipped, and the third row was made by the flush
        // rather than by an arriving poll, which leaves row two's average.
        assertEquals(ImmutableList.of(85.0), raw.getRawDataMap().get(batteryName));
    }

    @Test
    public void firstAndLastEventTimesOfARecurringEventDiffer() throws Exception {
        MonitoringDataService service = new MonitoringDataService(RuntimeEnvironment.getApplication(),
                new File(folder.getRoot(), "monitoring.csv"), null, new File(folder.getRoot(), "raw.json"));
        Event end = new Event(BenchmarkEventType.END_WORKLOAD_DEINIT, WorkloadSetTypeEnum.WILD_LIFE_PERFORMANCE,
                WorkloadType.WILD_LIFE_PERFORMANCE, 0, 0);
        service.recordEvent(end);
        // The pause lets the nanosecond clock move between the two recordings, so the strict
        // greater-than can hold.
        Thread.sleep(50);
        service.recordEvent(end);

        assertTrue(service.getLastEventNanos(BenchmarkEventType.END_WORKLOAD_DEINIT)
                > service.getFirstEventNanos(BenchmarkEventType.END_WORKLOAD_DEINIT));
    }

    /**
     * Builds one poll with two CPUs. The first has the given load, a 2000 MHz average and cores at
     * 1800000 and 2400000 Hz. The second has only a 1000 MHz average. updateTimestamps is called
     * after every value is set.
     */
    private static SystemInfo poll(long load, int batteryLevel) {
        SystemInfo systemInfo = new SystemInfo();
        CpuData cpu = new CpuData();
        cpu.setLoadPercentage(load);
        cpu.setAvgOfCoreFrequenciesMhz(2000);
        cpu.setCoreFrequenciesHz(new int[] {1800000, 2400000});
        CpuData littleCpu = new CpuData();
        littleCpu.setAvgOfCoreFrequenciesMhz(1000);
        systemInfo.setCpus(ImmutableList.of(cpu, littleCpu));
        systemInfo.getBattery().setLevel(batteryLevel);
        systemInfo.updateTimestamps();
        return systemInfo;
    }

    private static SeriesKey load() {
        return new CpuLoadSeriesKey(SAMPLING, DataSourceType.CPU_ID, VariableType.CPU_LOAD, 0);
    }

    private static SeriesKey batteryLevel() {
        return new BatterySeriesKey(SAMPLING, DataSourceType.CPU_ID, VariableType.BATTERY_LEVEL);
    }

    /**
     * If the CSV has no series for the key, get returns null and getSamples throws a
     * NullPointerException, which fails the test.
     */
    private static java.util.List<String> samples(MonitoringData data, SeriesKey key) {
        return data.getSeriesMap().get(key).getSamples();
    }
}
