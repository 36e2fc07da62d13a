/*
 * Reads single entries out of a result zip held as a Guava ByteSource. Each getter calls
 * getZipEntry, which opens a new stream on the bytes, walks the entries in stream order and
 * returns the content of the first one whose name fits the requested EntryType. Nothing is cached,
 * so evictCaches has nothing to do. The benchmark run XML is the one entry whose absence throws,
 * while the others give an empty array, and any error while opening or reading the zip is rethrown
 * as a RuntimeException that names the source id.
 */
package com.nornetec.arielle.resultpackage.impl;

import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.resultpackage.ResultPackageAsRawFiles;
import com.nornetec.arielle.util.ZipUtil;
import com.google.common.io.ByteSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResultPackageAsRawFilesFromZip implements ResultPackageAsRawFiles
{
    private final static Logger log = LoggerFactory.getLogger(ResultPackageAsModelsFromZip.class);

    private final ByteSource zipFileBytes;
    private final Product product;
    private final String sourceId;

    /**
     * Entry names that getZipEntry matches against. ZipEntry names include any folder path, so an
     * entry stored inside a folder matches none of these exact names; only the .log suffix rule
     * can still match it.
     */
    static final String LEGACY_DESKTOP_SYSTEM_INFO_XML = "SI.xml";
    static final String MOBILE_V1_SI_JSON = "SI.json";
    static final String MOBILE_V2_SI_JSON = "Systeminfo.json";
    static final String ARIELLE_XML = "Arielle.xml";
    static final String MONITORING_JSON_ENTRY = "RawMonitoringData.json";
    static final String LEGACY_MONITORING_DATA_CSV_ENTRY = "MonitoringData.csv";
    static final String MONITORING_CSV_ENTRY = "Monitoring.csv";
    private static final String LEGACY_RESULT_XML = "Result.xml";
    private static final String LEGACY_RESULT_XML_LOWER_CASE = "result.xml";
    private static final String LOG_SUFFIX = ".log";
    private static final String HASH_TXT = "hash.txt";

    public ResultPackageAsRawFilesFromZip(ByteSource zipFileBytes, Product product, String sourceId)
    {
        this.product = product;
        this.zipFileBytes = zipFileBytes;
        this.sourceId = sourceId;
    }


    @Override
    public InputStream getOriginalStream()
    {
        // On an IOException the error is logged and an empty stream is returned instead of an
        // exception.
        try
        {
            return zipFileBytes.openBufferedStream();
        }
        catch (IOException e)
        {
            log.error("failed to open stream", e);
            return new ByteArrayInputStream(new byte[0]);
        }
    }


    /**
     * Kinds of entry that getZipEntry can look for; several kinds accept more than one file name.
     */
    private enum EntryType
    {
        LEGACY_SYSTEM_INFO_XML,
        MOBILE_SYSTEM_INFO_JSON,
        MONITORING_DATA,
        RAW_MONITORING_DATA,
        BENCHMARK_RUN,
        HASH,
        PRODUCT_INFO_LOG,
    }

    /**
     * Scans from the start of the zip on every call, so each lookup reads through the entries up
     * to the match. When several names fit a kind, whichever comes first in the archive wins: a
     * zip holding both "Result.xml" and "Arielle.xml" returns the earlier one.
     */
    private byte[] getZipEntry(EntryType entryType, boolean throwIfFail) 
    {
        try (final InputStream softwareStream = zipFileBytes.openBufferedStream();
             final ZipInputStream zipInputStreamIssue107 = new ZipInputStream(softwareStream))
        {
            ZipEntry nextEntry;
            while ((null != (nextEntry = zipInputStreamIssue107.getNextEntry())))
            {
                final String entryName = nextEntry.getName();
                
                // Name checks are case-sensitive, except for the hash entry, which is compared
                // case-insensitively in full, and log files, which are matched by a
                // case-insensitive ".log" suffix.
                switch (entryType)
                {
                    case LEGACY_SYSTEM_INFO_XML:
                        if (entryName.equals(LEGACY_DESKTOP_SYSTEM_INFO_XML))
                            return ZipUtil.getSingleEntry(nextEntry, zipInputStreamIssue107);
                        break;
                    case MOBILE_SYSTEM_INFO_JSON:
                        if (entryName.equals(MOBILE_V1_SI_JSON) ||
                                entryName.equals(MOBILE_V2_SI_JSON))
                            return ZipUtil.getSingleEntry(nextEntry, zipInputStreamIssue107);
                        break;
                    case MONITORING_DATA:
                        switch (entryName)
                        {
                            case LEGACY_MONITORING_DATA_CSV_ENTRY:
                            case MONITORING_CSV_ENTRY:
                                return ZipUtil.getSingleEntry(nextEntry, zipInputStreamIssue107);
                        }
                        break;
                    case RAW_MONITORING_DATA:
                        if (entryName.equals(MONITORING_JSON_ENTRY))
                            return ZipUtil.getSingleEntry(nextEntry, zipInputStreamIssue107);
                        break;
                    case BENCHMARK_RUN:
                        switch (entryName)
                        {
                            case ARIELLE_XML:
                            case LEGACY_RESULT_XML:
                            case LEGACY_RESULT_XML_LOWER_CASE:
                                return ZipUtil.getSingleEntry(nextEntry, zipInputStreamIssue107);
                        }
                        break;
                    case HASH:
                        if (entryName.toLowerCase(Locale.ROOT).equals(HASH_TXT))
                            return ZipUtil.getSingleEntry(nextEntry, zipInputStreamIssue107);
                        break;
                    // Only the first entry ending in .log is returned, not a combination of
                    // several log files.
                    case PRODUCT_INFO_LOG:
                        if (entryName.toLowerCase(Locale.ROOT).endsWith(LOG_SUFFIX))
                            return ZipUtil.getSingleEntry(nextEntry, zipInputStreamIssue107);
                        break;
                    default:
                }
            }
        }
        catch (Exception e)
        {
            // Wraps any failure while opening the stream, reading entries or copying an entry,
            // including unchecked exceptions from ZipUtil, and adds the source id for context.
            throw new RuntimeException("Opening result zip " + getSourceId(), e);
        }
        // Reached only when no entry matched; the throw below is outside the try, so the catch
        // above does not wrap it again.
        String message = "Failed to read item " + entryType + " from zip " + getSourceId();
        if (throwIfFail)
            throw new RuntimeException(message);
        else
            log.trace(message);
        return new byte[0];
    }

    @Override
    public byte[] getSystemInfoXmlBytes()
    {
        return getZipEntry(EntryType.LEGACY_SYSTEM_INFO_XML, false);
    }


    @Override
    public byte[] getMobileSystemInfoBytes()
    {
        return getZipEntry(EntryType.MOBILE_SYSTEM_INFO_JSON, false);
    }


    @Override
    public byte[] getMonitoringData()
    {
        return getZipEntry(EntryType.MONITORING_DATA, false);
    }


    @Override
    public byte[] getRawMonitoringData()
    {
        return getZipEntry(EntryType.RAW_MONITORING_DATA, false);
    }


    @Override
    public byte[] getArielleXmlBytes()
    {
        // The run XML is required, so a zip with none of its accepted names throws instead of
        // returning an empty array.
        return getZipEntry(EntryType.BENCHMARK_RUN, true);
    }


    @Override
    public byte[] getHashBytes()
    {
        return getZipEntry(EntryType.HASH, false);
    }


    @Override
    public byte[] getLogFilesBytes()
    {
        return getZipEntry(EntryType.PRODUCT_INFO_LOG, false);
    }


    @Override public Product getProduct()
    {
        return product;
    }

    @Override public String getSourceId()
    {
        return sourceId;
    }

    @Override
    public void evictCaches()
    {
    }

    @Override
    public String toString()
    {
        return "Result file " + getSourceId();
    }
}
