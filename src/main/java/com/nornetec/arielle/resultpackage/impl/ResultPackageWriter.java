/*
 * Writes a benchmark run into a single zip result package and computes default locations for such
 * packages. Callers set the run state, the system info, optional hash and log bytes, and the
 * monitoring CSV and JSON files, then call writeTo. writeTo checks that the target is writable and
 * writes the entries in a fixed order. Each entry is written in its own try block, so a failure is
 * logged and the remaining entries are still written. The file is returned even when some entries
 * are missing. The static helpers build a per-product folder under the user's home directory and a
 * timestamped file name.
 */
package com.nornetec.arielle.resultpackage.impl;

import com.nornetec.arielle.benchmarkresult.impl.ExportServiceImpl;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.serialization.xml.impl.JavaxDomResultXmlSerializerImpl;
import com.nornetec.arielle.util.JsonUtil;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableList;
import com.google.common.io.ByteSource;
import com.google.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class ResultPackageWriter {
    
    private final static Logger logger = LoggerFactory.getLogger(ResultPackageWriter.class);
    private final static JavaxDomResultXmlSerializerImpl xmlSerializer = new JavaxDomResultXmlSerializerImpl();
    /**
     * Hyphens separate hours, minutes, seconds and milliseconds instead of colons and a dot, since
     * colons are not allowed in FAT file names.
     */
    private static final String ISO_TIMESTAMP_FORMAT_FAT_FRIENDLY = "yyyy-MM-dd'T'HH-mm-ss-SSS";
    private static final String RESULT_FILE_SUFFIX = ".zip";
    
    /**
     * Takes precedence over systemInfoDocument when both are set.
     */
    private byte[] systemInfoBytes;
    private Document systemInfoDocument;
    /**
     * Written as product-info-level.log only when writeTo is called with saveProductInfo true.
     */
    private byte[] resultPackageLogBytes;
    private byte[] resultPackageHashBytes;
    private File monitoringCsv;
    private File rawMonitoringData;
    /**
     * Must be set before writeTo; it feeds Arielle.xml, the optional Arielle.json and Result.xml.
     */
    private BenchmarkRunState runState;
    
    public BenchmarkRunState getRunState() {
        return runState;
    }
    
    public void setRunState(BenchmarkRunState runState) {
        this.runState = runState;
    }
    
    public File getMonitoringCsv() {
        return monitoringCsv;
    }
    
    public void setMonitoringCsv(File monitoringCsv) {
        this.monitoringCsv = monitoringCsv;
    }
    
    public File getRawMonitoringData() {
        return rawMonitoringData;
    }
    
    public void setRawMonitoringData(File rawMonitoringData) {
        this.rawMonitoringData = rawMonitoringData;
    }
    
    public Document getSystemInfoDocument() {
        return systemInfoDocument;
    }
    
    public void setSystemInfoDocument(Document systemInfoDocument) {
        this.systemInfoDocument = systemInfoDocument;
    }

    public void setSystemInfoBytes(byte[] systemInfoBytes) {
        this.systemInfoBytes = systemInfoBytes;
    }

    public void setResultPackageLogBytes(byte[] logBytes) {
        this.resultPackageLogBytes = logBytes;
    }
    
    public void setResultPackageHashBytes(byte[] hashBytes) {
        this.resultPackageHashBytes = hashBytes;
    }

    public File writeTo(File targetFile) {
        return writeTo(targetFile, false);
    }
    
    public File writeTo(File targetFile, boolean saveProductInfo) {
        logger.trace("storing result to {} with monitoring csv from {} and monitoring json from {}",
                targetFile, monitoringCsv, rawMonitoringData);

        // Returns null without creating any file when neither the target nor its parent folder can
        // be written.
        if (!checkAccess(targetFile)) {
            return null;
        }
        
        // Opening the target or finishing the archive can throw the IOException caught below, and
        // the method then returns null.
        try (FileOutputStream outStream = new FileOutputStream(targetFile);
                ZipOutputStream zipStream = new ZipOutputStream(outStream)) {

            // Throwable is caught so that even an error such as a null run state costs only this
            // entry; if Arielle.json was already written, it stays in the archive.
            try {
                if (runState.getProduct() == Product.SERVERMARK) {
                    // Serialize directly to JSON
                    String formattedRunStateJson = JsonUtil.serialize(runState);
                    byte[] runStateBytes = formattedRunStateJson.getBytes(Charset.forName("UTF-8"));
                    writeEntry(zipStream, "Arielle.json", runStateBytes);    
                }
                
                // Arielle.xml
                byte[] runStateXmlBytes = XmlUtil.documentToByteArray(xmlSerializer.serializeDocument(runState));
                writeEntry(zipStream, "Arielle.xml", runStateXmlBytes);
            } catch (Throwable e) {
                logger.error("could not write Arielle.xml", e);
            }
            
            try {
                // Result.xml with MobileResultPackage
                MobileResultPackageAsModels mobileResult = new MobileResultPackageAsModels(runState);
                // The run state is wrapped as a one-element list and exported as XML by
                // ExportServiceImpl.
                byte[] resultStreamBytes = new ExportServiceImpl().exportAsXml(ImmutableList.of(mobileResult), null);
                writeEntry(zipStream, "Result.xml", new ByteArrayInputStream(resultStreamBytes));
            } catch (Throwable e) {
                logger.error("could not write Result.xml", e);
            }

            try {
                // SI.xml
                if (systemInfoBytes != null) {
                    writeEntry(zipStream, "SI.xml", systemInfoBytes);    
                } else {
                    writeEntry(zipStream, "SI.xml", systemInfoDocument);
                }
            } catch (Throwable e) {
                logger.error("could not write SI.xml", e);
            }

            // hash.txt
            if (resultPackageHashBytes != null) {
                try {
                    writeEntry(zipStream, "hash.txt", ByteSource.wrap(resultPackageHashBytes).openStream());
                } catch (Throwable e) {
                    logger.error("could not write hash.txt", e);
                }
            }
            
            // Product-info-level.log
            if (resultPackageLogBytes != null && saveProductInfo) {
                try {
                    writeEntry(zipStream, "product-info-level.log", ByteSource.wrap(resultPackageLogBytes).openStream());
                } catch (Throwable e) {
                    logger.error("could not write product-info-level.log", e);
                }
            }

            // A null file makes the stream constructor throw NullPointerException and a missing
            // file throws FileNotFoundException; either is caught and logged, so the entry is
            // simply absent.
            try (FileInputStream stream = new FileInputStream(monitoringCsv)) {
                // Monitoring.csv
                writeEntry(zipStream, "Monitoring.csv", stream);
            } catch (Throwable e) {
                logger.error("could not write Monitoring.csv", e);
            }
            
            try (FileInputStream stream = new FileInputStream(rawMonitoringData)) {
                // RawMonitoringData.json
                writeEntry(zipStream, "RawMonitoringData.json", stream);
            } catch (Throwable e) {
                logger.error("could not write RawMonitoringData.json", e);
            }
            
            // Finishing and closing here, before the resources block closes the streams again,
            // puts the complete archive on disk so that the logged length is the final size;
            // closing these streams a second time does nothing.
            zipStream.finish();
            zipStream.flush();
            outStream.flush();
            zipStream.close();
            outStream.close();
            logger.trace("stored result to {}, total size {} bytes", targetFile, targetFile.length());
            return targetFile;
        } catch (IOException e) {
            logger.error("failed to write result file", e);
        }
        return null;
    }
    
    /**
     * For a new file, creates any missing parent folders and requires the parent to be writable;
     * for an existing file, requires the file itself to be writable. Using the absolute file gives
     * a bare relative name the working directory as its parent.
     */
    private static boolean checkAccess(File targetFile) {
        if (!targetFile.exists()) {
            File parent = targetFile.getAbsoluteFile().getParentFile();
            if (!parent.exists()) {
                if (!parent.mkdirs()) {
                    logger.warn("unable to create result.zip, could not create parent path: {}", parent.getAbsolutePath());
                    return false;
                }
            }
            if (!parent.canWrite()) {
                logger.warn("unable to create result.zip, can not write to given path (parent directory write access denied): {}", targetFile.getAbsolutePath());
                return false;
            }
        } else if (!targetFile.canWrite()) {
            logger.warn("unable to create result.zip, can not write to given path: {}", targetFile.getAbsolutePath());
            return false;
        }
        return true;
        
    }

    /**
     * Closes the source after copying, so streams passed in are consumed.
     */
    private static void writeEntry(ZipOutputStream target, String entryName, InputStream source) throws IOException {
        // If copying fails after this line, the entry stays open with partial data; the next
        // putNextEntry closes it before starting its own entry, so later entries still land.
        target.putNextEntry(new ZipEntry(entryName));
        ByteStreams.copy(source, target);
        target.flush();
        target.closeEntry();
        source.close();
    }

    /**
     * Serializes the DOM document to bytes through XmlUtil before writing.
     */
    private static void writeEntry(ZipOutputStream target, String entryName, Document source) throws IOException {
        target.putNextEntry(new ZipEntry(entryName));
        byte[] bytes = XmlUtil.documentToByteArray(source);
        target.write(bytes);
        target.flush();
        target.closeEntry();
    }

    private static void writeEntry(ZipOutputStream target, String entryName, byte[] source) throws IOException {
        target.putNextEntry(new ZipEntry(entryName));
        target.write(source);
        target.flush();
        target.closeEntry();
    }
    
    public static File getDefaultAutomationResultFile(final Product product) {
        return getDefaultAutomationResultFile(product, DateTime.now());
    }
    /**
     * Builds the path as store folder, then short name, "-result-", the FAT-friendly timestamp of
     * now, and ".zip".
     */
    public static File getDefaultAutomationResultFile(final Product product, final DateTime now) {
        return new File(getAutomationResultFileStoreCanonical(product),
                product.getShortName() + "-result-" + getFatFriendlyTimestamp(now)
                        + RESULT_FILE_SUFFIX);
    }

    public static File getAutomationResultFileStoreCanonical(Product product) {
        // The folder uses the product's full name, while the file name uses its short name.
        File result = new File(System.getProperty("user.home"), product.getName());
        result = canonicalize(result);
        result = ensureTrailingSeparator(result);
        return result;
    }
    
    private static String getFatFriendlyTimestamp(DateTime isoTimeStamp) {
        return isoTimeStamp.toString(ISO_TIMESTAMP_FORMAT_FAT_FRIENDLY);
    }
    
    private static File ensureTrailingSeparator(File f) {
        String s = f.toString();
        if (s.charAt(s.length() - 1) != File.separatorChar) {
            s += File.separator;
        }
        return new File(s);
    }

    /**
     * An IOException from getCanonicalFile is logged and rethrown unchecked, so callers of the
     * store helpers see a RuntimeException instead of a checked exception.
     */
    public static File canonicalize(File f) {
        try {
            return f.getCanonicalFile();
        } catch (IOException e) {
            String errorMessage = "Failed to canonicalize file path " + f;
            logger.error(errorMessage);
            throw new RuntimeException(errorMessage, e);
        }
    }
}
