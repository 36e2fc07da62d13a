/*
 * Builds one time-ordered monitoring table from many per-service CSV files, in three passes. A
 * first pass finds the earliest start time from the file names. A second reads every file into
 * rows of cell strings and shifts each row's run time onto that start. An index sort then orders
 * the rows, which are copied into a new MonitoringData for CsvWriter to write out. Listing,
 * reading and writing failures are logged, not thrown.
 */
package com.nornetec.arielle.util;

import com.nornetec.arielle.csv.CsvReader;
import com.nornetec.arielle.csv.CsvWriter;
import com.nornetec.arielle.monitoring.MonitoringData;
import com.nornetec.arielle.monitoring.MonitoringDataManager;
import com.nornetec.arielle.monitoring.Series;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.keys.RunTimeSeriesKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MonitoringDataUtil {

    private static final Logger logger = LoggerFactory.getLogger(MonitoringDataUtil.class);

    private MonitoringDataUtil() {
    }

    /**
     * Merges the monitoring CSV files of a run into one. Each monitoring data service writes its
     * own file, named by System.nanoTime() at its start, with times counted from that start; the
     * rows of all files are put on the time axis of the earliest file and merged in time order.
     * A file whose name is not a number keeps its own times. Unreadable files are skipped.
     */
    public static void collectMonitoringData(File folder, File targetFile, String extension) {
        // listFiles gives null when the folder is not a directory or cannot be read; the empty
        // array then yields an output with no samples.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(extension));
        if (files == null) {
            logger.warn("collectMonitoringData: cannot list {}", folder);
            files = new File[0];
        }
        // Sorting by path fixes the file order, which the stable sort later keeps for rows of
        // equal time.
        Arrays.sort(files);
        Long firstStartNanos = null;
        for (File file : files) {
            Long startNanos = parseStartNanos(file, extension);
            // Earliest start over every numerically named file, including files the second loop
            // skips as unreadable.
            if (startNanos != null && (firstStartNanos == null || startNanos < firstStartNanos)) {
                firstStartNanos = startNanos;
            }
        }

        List<Map<SeriesKey, String>> rows = new ArrayList<>();
        List<Double> times = new ArrayList<>();
        for (File file : files) {
            MonitoringData data;
            try {
                data = new CsvReader(file).parseMonitoringData(0);
            } catch (IOException e) {
                logger.error("collectMonitoringData: skipping unreadable {}", file, e);
                continue;
            }
            Long startNanos = parseStartNanos(file, extension);
            double offset = startNanos != null
                    ? (startNanos - firstStartNanos) / (double) TimeUnit.SECONDS.toNanos(1) : 0;
            Series timeSeries = data.getSeriesMap().get(RunTimeSeriesKey.INSTANCE);
            for (int i = 0; i < data.getSampleCount(); i++) {
                // Keeps the source file's series order; a key absent from a file is simply missing
                // from that file's rows.
                Map<SeriesKey, String> row = new LinkedHashMap<>();
                for (Map.Entry<SeriesKey, Series> entry : data.getSeriesMap().entrySet()) {
                    row.put(entry.getKey(), entry.getValue().getValue(i));
                }
                // A file without a run time series gives NaN, and its rows then carry no run time
                // cell.
                double time = timeSeries != null ? timeSeries.getDoubleValue(i) + offset : Double.NaN;
                if (!Double.isNaN(time)) {
                    // Replaces the file's own run time with the shifted one; Locale.ROOT keeps the
                    // decimal separator independent of the default locale.
                    row.put(RunTimeSeriesKey.INSTANCE,
                            String.format(Locale.ROOT, MonitoringDataManager.RUN_TIME_FORMAT, time));
                }
                rows.add(row);
                times.add(time);
            }
        }

        // Stable sort, so rows of equal time (and rows without a time) keep their file order.
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            order.add(i);
        }
        // NaN times sort as 0, so rows without a time come before any row with a positive time.
        Collections.sort(order, Comparator.comparingDouble(i -> Double.isNaN(times.get(i)) ? 0 : times.get(i)));

        MonitoringData merged = new MonitoringData();
        // The run time key is registered before the keys of any row.
        merged.addSeries(RunTimeSeriesKey.INSTANCE);
        int sample = 0;
        for (int index : order) {
            for (Map.Entry<SeriesKey, String> cell : rows.get(index).entrySet()) {
                merged.addSeries(cell.getKey());
                // Null cells are skipped, leaving that sample without a value for the key.
                if (cell.getValue() != null) {
                    merged.addSample(sample, cell.getKey(), cell.getValue());
                }
            }
            // Samples are numbered in sorted order, so sample n is the nth row by time.
            sample++;
        }

        try (OutputStream out = new FileOutputStream(targetFile)) {
            new CsvWriter(out, merged).write();
        } catch (IOException e) {
            // A write failure is only logged; the caller gets no exception.
            logger.error("collectMonitoringData: writing {} failed", targetFile, e);
        }
    }

    private static Long parseStartNanos(File file, String extension) {
        String name = file.getName();
        try {
            // Cuts the extension's length off the name: "1234567.csv" with ".csv" gives 1234567,
            // while "cpu.csv" gives null and so an offset of 0.
            return Long.parseLong(name.substring(0, name.length() - extension.length()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
