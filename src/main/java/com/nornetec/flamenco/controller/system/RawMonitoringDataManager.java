/*
 * Loads raw monitoring data from a JSON file, or starts empty when the file is missing or
 * unreadable, and lets the monitoring service add series and entries. Every access to that data
 * happens under one private lock, and writeJsonFile writes the whole object back to the same file.
 * The static collectRawMonitoringData separately merges every JSON file in a directory into one
 * object and writes it to a target file.
 */
package com.nornetec.flamenco.controller.system;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.UnitType;
import com.nornetec.arielle.util.JsonUtil;
import com.nornetec.flamenco.model.monitoring.RawMonitoringData;
import com.nornetec.flamenco.model.monitoring.RawMonitoringSeries;
import com.nornetec.flamenco.util.JavaUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds and manages raw monitoring data.
 */
public class RawMonitoringDataManager {

    private static final Logger logger = LoggerFactory.getLogger(RawMonitoringDataManager.class);

    private final File rawMDJson;

    /**
     * Guards rawMonitoringData across the service's threads; every method except the static merge
     * takes it.
     */
    private final Object lock = new Object();

    private final RawMonitoringData rawMonitoringData;

    RawMonitoringDataManager(final File rawMdJson) {
        this.rawMDJson = rawMdJson;
        synchronized (lock) {
            logger.debug("Reading raw json file from {}", rawMDJson.getPath());
            RawMonitoringData _data;
            // A missing file and an unreadable or empty one both yield empty data, so the next
            // writeJsonFile replaces whatever was on disk.
            if (!rawMDJson.exists()) {
                logger.debug("Raw json file doesn't exist");
                _data = new RawMonitoringData();
            } else {
                try (final BufferedInputStream jsonStream = new BufferedInputStream(new FileInputStream(rawMdJson))) {
                    _data = JsonUtil.deserializeOrThrow(jsonStream, RawMonitoringData.class);
                    logger.debug("Restored raw monitoring data with map size: {}", _data.getDataMap().size());
                } catch (Exception e) {
                    logger.info("Error during reading of raw json file. Possibly empty file?", e);
                    _data = new RawMonitoringData();
                }
            }
            rawMonitoringData = _data;
        }
    }

    void writeJsonFile() {
        synchronized (lock) {
            if (rawMonitoringData != null) {
                logger.debug("Writing json file to {}", rawMDJson.getPath());
                BufferedOutputStream jsonOut = null;
                try {
                    // FileOutputStream without append truncates the file, so each call rewrites
                    // the complete data. Write errors are logged, not thrown.
                    jsonOut = new BufferedOutputStream(new FileOutputStream(rawMDJson));
                    JsonUtil.getCommonMapper().writeValue(jsonOut, rawMonitoringData);
                } catch (Exception e) {
                    logger.error("Error during writing of raw json file", e);
                } finally {
                    JavaUtil.close(jsonOut);
                }
            } else {
                logger.warn("Not writing json file because rawMonitoringData is null");
            }
        }
    }

    void addRawSeries(final SeriesKey seriesKey,
            final RawMonitoringSeries rawMonitoringSeries) {
        synchronized (lock) {
            if (rawMonitoringData != null) {
                // The caller's series object is sorted in place by its own timeSort before it is
                // stored.
                rawMonitoringSeries.timeSort();
                rawMonitoringData.addSeries(seriesKey, rawMonitoringSeries);
            }
        }
    }

    <F extends Number, S extends Number> void addRawEntry(final SeriesKey seriesKey,
            final UnitType firstUnitType, final F firstDataValue,
            final UnitType secondUnitType, final S secondDataValue) {
        synchronized (lock) {
            if (rawMonitoringData != null) {
                rawMonitoringData.addRawEntry(seriesKey, firstUnitType, firstDataValue, secondUnitType, secondDataValue);
            }
        }
    }

    /**
     * Add new entry if second data value changes beyond given threshold.
     *
     * @return  true if entry was added, false if skipped due to not enough change.
     */
    <F extends Number, S extends Number> boolean addRawEntryIfChanged(final SeriesKey seriesKey,
            final UnitType firstUnitType, final F firstDataValue,
            final UnitType secondUnitType, final S secondDataValue,
            final Number differenceThreshold) {
        synchronized (lock) {
            // A false result covers both missing data and a change that did not pass the
            // threshold.
            return rawMonitoringData != null
                    && rawMonitoringData.addRawEntryIfChanged(
                            seriesKey, firstUnitType, firstDataValue, secondUnitType, secondDataValue,
                            differenceThreshold);
        }
    }

    /**
     * Helper method to collect rawmonitoring data from various files to one json file
     */
    public static RawMonitoringData collectRawMonitoringData(File rawMd, File targetFile) {
        if (!rawMd.isDirectory()) {
            // Only a directory is accepted as the source.
            throw new IllegalArgumentException("Source folder is not a directory: " + rawMd.getPath());
        }
        final ObjectMapper om = new ObjectMapper();
        final ObjectReader or = om.readerFor(RawMonitoringData.class);
        // Only files whose names end in ".json" are read, in the order listFiles returns, which
        // the platform does not define; the first file that parses becomes the primary data.
        final File[] mdFiles = rawMd.listFiles((dir, name) -> name.endsWith(".json"));
        RawMonitoringData primaryData = null;
        for (File mdFile : mdFiles) {
            try {
                final RawMonitoringData parsedData = or.readValue(mdFile);
                if (primaryData == null) {
                    primaryData = parsedData;
                } else {
                    // Later files are merged into the primary object, which is modified and
                    // returned.
                    primaryData.addFollowingMonitoringData(parsedData.getDataMap());
                }
            } catch (final IOException e) {
                // An unparseable file is logged and skipped, and the remaining files are still
                // merged.
                logger.error("Error during parsing of raw monitoring data files.", e);
            }
        }
        // If primary is still null then something is wrong and we want to stop here.
        if (primaryData == null) {
            // No file parsed, so nothing is written to the target and the caller gets null.
            return null;
        }
        try {
            om.writer().writeValue(targetFile, primaryData);
        } catch (IOException e) {
            // A failed write is only logged, and the merged data is still returned.
            logger.error("Error during writing of monitoring data files.", e);
        }
        return primaryData;
    }
}
