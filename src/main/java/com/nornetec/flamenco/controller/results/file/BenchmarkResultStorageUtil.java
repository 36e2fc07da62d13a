/*
 * Packs a benchmark run into a zip result file and reads single entries back out of such zips.
 * Writing starts in createResultFile. It picks a target path from a run setting or a timestamped
 * default under the product's folder in the app's external files directory. It then has
 * writeResultFileContents stream each entry into a ZipOutputStream, copies the zip into the
 * default folder when it was written elsewhere, and passes the paths to the media scanner. The
 * reader methods open the zip with getZipFile, look up a fixed entry name with getZipStream, and
 * deserialize that entry, returning null when it is absent. The legacy exporter combines two of
 * those readers to wrap the run-state XML in a new root element together with device details.
 */
package com.nornetec.flamenco.controller.results.file;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.nornetec.arielle.benchmarkresult.impl.ExportServiceImpl;
import com.nornetec.arielle.csv.CsvReader;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.Setting;
import com.nornetec.arielle.model.device.DeviceClassifier;
import com.nornetec.arielle.model.device.DeviceIdentifier;
import com.nornetec.arielle.model.device.DeviceOs;
import com.nornetec.arielle.model.device.DeviceOsType;
import com.nornetec.arielle.model.device.MobileSystemInfo;
import com.nornetec.arielle.model.device.MobileSystemInfoImpl;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.monitoring.MonitoringData;
import com.nornetec.arielle.resultpackage.impl.MobileResultPackageAsModels;
import com.nornetec.arielle.serialization.SystemInfoSerializer;
import com.nornetec.arielle.serialization.json.impl.SystemInfoSerializerImpl;
import com.nornetec.arielle.serialization.xml.impl.JavaxDomResultXmlSerializerImpl;
import com.nornetec.arielle.util.JsonUtil;
import com.nornetec.arielle.util.StringUtils;
import com.nornetec.arielle.util.XmlUtil;
import com.nornetec.flamenco.controller.system.SystemInfoServiceImpl;
import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.model.monitoring.RawMonitoringData;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.SystemUtils;
import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.impl.InPlaceRollingLogFile;
import org.slf4j.impl.StreamUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static-only helper; the private constructor below blocks instantiation, and the class keeps no
 * state beyond its shared serializers.
 */
public class BenchmarkResultStorageUtil {

  //Constant that contains a fat-friendly iso timestamp with no colon or period.
  private static final String ISO_TIMESTAMP_FORMAT_FAT_FRIENDLY = "yyyy-MM-dd'T'HH-mm-ss-SSS";

  /**
   * Appended to both the internal and the default automation file names, so every generated result
   * name ends in .zip.
   */
  private static final String RESULT_FILE_SUFFIX = ".zip";


  private static final Logger logger = LoggerFactory.getLogger(BenchmarkResultStorageUtil.class);

  /**
   * Passed as the row limit to CsvReader; it is the largest int, the highest limit that can be
   * given.
   */
  public static final int MAX_MONITORING_DATA_ROWS = Integer.MAX_VALUE;

  /**
   * One shared instance serves both directions: it serializes the run state to XML when writing
   * and deserializes it when reading.
   */
  private final static JavaxDomResultXmlSerializerImpl reader = new JavaxDomResultXmlSerializerImpl();

  /**
   * Shared by createSI, which writes Systeminfo.json, and readSystemInfo, which reads it back.
   */
  private final static SystemInfoSerializer systemInfoSerializer = new SystemInfoSerializerImpl();

  private BenchmarkResultStorageUtil() {
    // don't instantiate
  }

  /**
   * Returns the run-state XML entry as a BenchmarkRunState. A path that cannot be opened as a zip
   * throws a RuntimeException from getZipFile. A zip without the entry gives null after the zip is
   * closed. Exceptions from parsing are not caught here; they propagate after the finally block
   * closes the zip and stream.
   */
  public static BenchmarkRunState readBenchmarkRunState(File resultFilePath) {

    ZipFile zipFile = getZipFile(resultFilePath);
    final String arielleXmlFileName = "Arielle.xml";
    InputStream inputStream = getZipStream(zipFile, arielleXmlFileName);

    // Null from getZipStream means the entry name was not found. The zip must be closed here
    // because the finally block below is never reached on this path.
    if (inputStream == null) {
      logger.error("given zip file did not contain a result file, resultFilePath: {}", resultFilePath);
      closeZipFile(zipFile);
      return null;
    }

    try {

      Document document = XmlUtil.streamToDocument(inputStream);
      return reader.deserializeDocument(document);

    } finally {
      try {

        // Closing a ZipFile also closes the input streams it handed out, so the stream's own close
        // that follows acts on an already closed stream.
        zipFile.close();
        inputStream.close();

      } catch (IOException e) {
        logger.error("failed to close stream", e);
      }
    }
  }

  /**
   * Follows the same open, look up and close pattern as readBenchmarkRunState, but for the JSON
   * system info entry. An IOException while reading the bytes is logged and yields null instead of
   * propagating.
   */
  public static MobileSystemInfo readSystemInfo(File resultFilePath) {

    ZipFile zipFile = getZipFile(resultFilePath);
    final String systemInfoJsonFileName = "Systeminfo.json";
    InputStream inputStream = getZipStream(zipFile, systemInfoJsonFileName);

    if (inputStream == null) {
      logger.error("given zip file did not contain a result file, resultFilePath: {}", resultFilePath);
      closeZipFile(zipFile);
      return null;
    }

    try {

      // Buffers the whole entry in memory and decodes it as UTF-8 before the serializer parses it.
      return systemInfoSerializer.deserialize(new String(ByteStreams.toByteArray(inputStream), Charsets.UTF_8));

    } catch (IOException e) {
      logger.error("given zip file did not contain valid system info file, resultFilePath: {}", resultFilePath, e);
      return null;
    } finally {
      try {

        zipFile.close();
        inputStream.close();

      } catch (IOException e) {
        logger.error("failed to close stream", e);
      }
    }
  }

  /**
   * Returns the raw run-state XML text without building the model. exportLegacyResultXmlIntoFile
   * uses it because it needs a DOM it can restructure.
   */
  public static String readBenchmarkRunStateXmlIntoString(File resultFilePath) {
    ZipFile zipFile = getZipFile(resultFilePath);
    final String arielleXmlFileName = "Arielle.xml";
    InputStream inputStream = getZipStream(zipFile, arielleXmlFileName);

    if (inputStream == null) {
      logger.error("given zip file did not contain a result file, resultFilePath: {}", resultFilePath);
      closeZipFile(zipFile);
      return null;
    }

    try {

      return new String(ByteStreams.toByteArray(inputStream), Charsets.UTF_8);

    } catch (IOException e) {
      logger.error("given zip file did not contain valid result file, resultFilePath: {}", resultFilePath, e);
      return null;
    } finally {
      try {

        zipFile.close();
        inputStream.close();

      } catch (IOException e) {
        logger.error("failed to close stream", e);
      }
    }

  }

  /**
   * Every reader opens its zip through here. A null path fails fast with a NullPointerException
   * from the precondition. A missing file or one that is not a valid zip becomes an unchecked
   * RuntimeException, so callers never see a checked exception.
   */
  private static ZipFile getZipFile(File path) {

    Preconditions.checkNotNull(path);

    try {
      return new ZipFile(path);
    } catch (IOException e) {
      logger.error("could not open zip path: {}", path, e);
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns null only when the entry name is absent; an unreadable entry throws instead. That lets
   * callers tell a missing entry apart from a broken zip. Names are matched exactly, so letter
   * case matters.
   */
  private static InputStream getZipStream(ZipFile zipFile, String fileName) {
    try {
      ZipEntry entry = zipFile.getEntry(fileName);
      if (entry == null) {
        return null;
      }
      return zipFile.getInputStream(entry);
    } catch (IOException e) {
      logger.error("could not read benchmark run state", e);
      throw new RuntimeException(e);
    }
  }

  /**
   * Parses monitoring CSV from any stream with the largest row limit. The caller owns the stream
   * and must close it.
   */
  public static MonitoringData readMonitoringCsv(InputStream csvInputStream) throws IOException {
    CsvReader csvReader = new CsvReader(csvInputStream);
    MonitoringData monitoringData = csvReader.parseMonitoringData(MAX_MONITORING_DATA_ROWS);
    return monitoringData;
  }

  /**
   * Unlike the first readers, the finally block closes the entry stream and the zip separately. A
   * failed close of one is logged without skipping the other. An IOException while parsing yields
   * null.
   */
  public static MonitoringData readMonitoringCsvFromResultZip(File resultFile) {
    final String monitoringCsvFileName = "Monitoring.csv";
    InputStream monitoringDataInputStream = null;

    ZipFile zipFile = getZipFile(resultFile);
    monitoringDataInputStream = getZipStream(zipFile, monitoringCsvFileName);

    if (monitoringDataInputStream == null) {
      logger.error("given zip file did not contain a monitoring data file, resultFile: {}", resultFile);
      closeZipFile(zipFile);
      return null;
    }
    try {
      return readMonitoringCsv(monitoringDataInputStream);
    } catch (IOException e) {
      logger.error("Error reading monitoring data from inputStream", e);
      return null;
    } finally {
      try {
        monitoringDataInputStream.close();
      } catch (IOException e) {
        logger.error("failed to close stream", e);
      }
      closeZipFile(zipFile);
    }
  }

  /**
   * Logs close failures instead of throwing, so cleanup never replaces the caller's result or
   * pending exception.
   */
  private static void closeZipFile(ZipFile zipFile) {
    try {
      zipFile.close();
    } catch (IOException e) {
      logger.error("failed to close zip file", e);
    }
  }

  /**
   * A missing raw monitoring entry is logged only at info level. createResultFile adds this entry
   * only when the source file exists and is readable, so its absence is a normal case. Any
   * exception while deserializing, unchecked ones included, is caught and yields null.
   */
  public static RawMonitoringData readRawMonitoringJsonFromResultZip(File resultFile) {
    final String rawMonitoringJsonFileName = "RawMonitoringDataFlamenco.json";
    final ZipFile zipFile = getZipFile(resultFile);
    final ZipEntry entry = zipFile.getEntry(rawMonitoringJsonFileName);
    if (entry == null) {
      logger.info("given zip file did not contain a raw monitoring data file, resultFile: {}", resultFile);
      closeZipFile(zipFile);
      return null;
    }

    InputStream rawMonitoringDataInputStream = null;
    try {
      rawMonitoringDataInputStream = zipFile.getInputStream(entry);
      if (rawMonitoringDataInputStream == null) {
        logger.info("given zip file did not contain a raw monitoring data file, resultFile: {}", resultFile);
        return null;
      }

      return JsonUtil.deserializeOrThrow(rawMonitoringDataInputStream, RawMonitoringData.class);
    } catch (Exception e) {
      logger.error("Error reading monitoring data from inputStream", e);
      return null;
    } finally {
      JavaUtil.close(rawMonitoringDataInputStream);
      closeZipFile(zipFile);
    }
  }

  /**
   * Resolves '.' and '..' segments and symbolic links into one absolute path, so two spellings of
   * the same location compare equal as strings. An I/O failure during resolution becomes an
   * unchecked RuntimeException.
   */
  public static File canonicalize(File file) {
    try {
      //discards all ambiguous references like '/../'
      return file.getCanonicalFile();
    } catch (IOException e) {
      String errorString = "Failed to canonicalize file path " + file;
      logger.error(errorString);
      throw new RuntimeException(errorString, e);
    }
  }

  /**
   * @param context context
   * @param runState model to write to file
   * @param monitoringCsvFile . null if no monitoring file has been read
   * @param rawMonitoringJsonFile . null if no monitoring file has been read
   * @return result file or null
   */
  public static File createResultFile(Context context, BenchmarkRunState runState, File monitoringCsvFile,
      File rawMonitoringJsonFile, MyDeviceInfo myDeviceInfo) {

    File resultFile;
    String resultFileString = null;

    // A non-empty path setting overrides the default location. A missing setting or an empty value
    // falls back to a timestamped file in the product's automation folder.
    Setting writeBenchmarkRunXmlPath = runState.getSettingByType(SettingType.WRITE_BENCHMARK_RUN_XML_PATH);
    if (writeBenchmarkRunXmlPath != null) {
      resultFileString = writeBenchmarkRunXmlPath.getStringValue();
    }

    if (StringUtils.isEmptyOrNull(resultFileString)) {
      resultFile = getDefaultAutomationResultFile(context, runState.getProduct());
    } else {
      resultFile = new File(resultFileString);
      // Canonicalizing makes a custom path such as <store>/sub/../r.zip read as <store>/r.zip.
      // That path then counts as already being in the default folder and is not copied a second
      // time.
      resultFile = canonicalize(resultFile);
    }

    logger.info("storing result to {} with monitoring data from {}", resultFile, monitoringCsvFile);
    // Collects every path that received a copy of the zip so they can be scanned together: the
    // written file and, when made, its default-folder copy.
    List<String> pathList = new ArrayList<>();

    try {

      // False means checkAccess rejected the location, so no file was opened and null is returned
      // without copying or scanning. An IOException while opening or finishing the zip goes to the
      // outer catch and also yields null; a failure in a single entry usually does not.
      if (!writeResultFileContents(resultFile, runState, monitoringCsvFile, rawMonitoringJsonFile, myDeviceInfo,
          context)) {
        return null;
      }

      pathList.add(resultFile.getPath());

      logger.info("stored result to {}, total size {} bytes", resultFile, resultFile.length());

      // A file already under the default folder is not copied onto itself. Otherwise a second copy
      // is made there under a freshly timestamped name.
      if (isDefaultAutomationResultFileLocation(context, resultFile, runState.getProduct())) {
        logger.info("Result file already in default automation folder. Not copying.");
      } else {

        try {

          // Takes a new DateTime.now() timestamp, so the copy's name can differ from the written
          // file's name in its time part.
          File defaultResultFile = getDefaultAutomationResultFile(context, runState.getProduct());

          logger.info("Copying result file to standard automation location {}", defaultResultFile);
          Files.createParentDirs(defaultResultFile);
          Files.copy(resultFile, defaultResultFile);

          pathList.add(defaultResultFile.getPath());
        } catch (IOException e) {
          // A failed copy is only logged; the original file is still scanned and returned.
          logger.error("Failed to copy file to sdcard", e);
        }
      }

      //Expose the file following android recommendations
      try {
        final Context appContext = context.getApplicationContext();

        String paths[] = new String[pathList.size()];
        paths = pathList.toArray(paths);
        // Scanning runs asynchronously, and the method returns without waiting for it. The
        // callback only logs each path once its scan completes.
        MediaScannerConnection.scanFile(appContext,
            paths,
            null,
            new MediaScannerConnection.MediaScannerConnectionClient() {
              public void onMediaScannerConnected() {

              }

              public void onScanCompleted(String path, Uri uri) {

                logger.info("exposed file: " + path);

              }
            });
      } catch (Exception e) {
        // A failure to expose the file is only logged; the written file is still returned.
        logger.error("failed to expose resultfile");
      }

      return resultFile;

    } catch (IOException e) {
      logger.error("failed to write result file", e);
    }


    return null;

  }

  private static void ensureResultFileIsAvailableOnSdcard(Context context, File resultFile, Product product,
      MediaScannerConnection.OnScanCompletedListener listener) {

  }

  /**
   * Each call computes a fresh timestamped name, so two calls normally give different paths; a
   * caller that needs one stable path must keep the result.
   */
  public static String getInternallySavedResultAbsolutePath(Context context) {
    return getInternallySavedResultFile(context).getAbsolutePath();
  }

  public static File getInternallySavedResultFile(Context context) {
    return getInternallySavedResultFile(context, DateTime.now());
  }

  public static File getInternallySavedResultFile(Context context, DateTime startTime) {

    // The pattern has no ':' or '.', so the name is valid on FAT-formatted storage. A time of
    // 14:05:09.042, for example, renders as T14-05-09-042.
    String resultFileName = getFatFriendlyTimestamp(startTime) + RESULT_FILE_SUFFIX;
    File resultFile = new File(context.getFilesDir(), resultFileName);

    return resultFile;

  }

  /**
   * The product's folder under the app's external files directory, canonicalized so that path
   * strings can be compared with the prefix test.
   */
  public static File getAutomationResultFileStoreCanonical(Context context, Product product) {
    File resultFile = new File(context.getExternalFilesDir(null), product.getName());
    return ensureTrailingSeparator(BenchmarkResultStorageUtil.canonicalize(resultFile));

  }

  public static File getDefaultAutomationResultFile(Context context, Product product) {
    return getDefaultAutomationResultFile(context, product, DateTime.now());
  }

  public static File getDefaultAutomationResultFile(Context context, Product product, DateTime startTime) {

    // The name is the short name, then "-result-", then the timestamp and ".zip". Short name X at
    // 14:05:09.042 gives X-result-<day>T14-05-09-042.zip.
    return new File(getAutomationResultFileStoreCanonical(context, product),
        product.getShortName() + "-result-" + getFatFriendlyTimestamp(startTime) + RESULT_FILE_SUFFIX);


  }

  private static String getFatFriendlyTimestamp(DateTime dateTime) {
    // Joda formats in the DateTime's own time zone, which for DateTime.now() is the default zone.
    return dateTime.toString(ISO_TIMESTAMP_FORMAT_FAT_FRIENDLY);
  }

  /**
   * The prefix test appends a trailing separator to the folder path, so a sibling folder whose
   * name starts with the product name is not matched. Both sides must be canonical, which is why
   * custom paths are canonicalized
   * in createResultFile.
   */
  private static boolean isDefaultAutomationResultFileLocation(Context context, File file, Product product) {
    // With store folder /s/P the prefix is /s/P/. So /s/P/r.zip matches, while /s/PX/r.zip and the
    // folder /s/P itself do not.
    return file.toString().startsWith(
        getAutomationResultFileStoreCanonical(context, product).toString() + File.separator);
  }

  /**
   * Never returns null. A null, unreadable or unopenable path yields an empty stream, so
   * Monitoring.csv is still written with zero bytes.
   */
  private static InputStream getCsvInputStream(File csvPath) {
    if (csvPath == null) {
      logger.warn("unable to add monitoring data to result.zip, null path given as csvPath");
      return new ByteArrayInputStream(new byte[0]);
    } else if (!csvPath.canRead()) {
      logger.warn("unable to add monitoring data to result.zip, can not read from paths given, csvPath: {}", csvPath);
      return new ByteArrayInputStream(new byte[0]);
    }
    try {
      return new FileInputStream(csvPath);
    } catch (FileNotFoundException e) {
      logger.warn("unable to add monitoring data to result.zip, can not open from path given, csvPath: {}, {}", csvPath, e.getMessage());
      return new ByteArrayInputStream(new byte[0]);
    }
  }

  /**
   * Writes the entries in a fixed order and returns false only when checkAccess fails. Most
   * entries sit in their own catch of Throwable, so a failing source is logged and the rest are
   * still attempted. The logcat entry, and any IOException from raw_result.json other than a
   * missing file, are not caught here; they reach createResultFile as an IOException.
   */
  private static boolean writeResultFileContents(File resultFile, BenchmarkRunState runState, File monitoringCsvPath,
      File rawMonitoringJsonPath, MyDeviceInfo myDeviceInfo, Context context) throws IOException {

    // Creates missing parent directories before the file is opened, since FileOutputStream cannot
    // create a file in a directory that does not exist.
    if (!checkAccess(resultFile)) {
      return false;
    }

    InputStream inputStream; //reuse input stream varible for different inputStreams

    // Opening the stream truncates any existing file at this path, so an older result with the
    // same name is replaced.
    final FileOutputStream byteOutputStream = new FileOutputStream(resultFile);
    final ZipOutputStream out = new ZipOutputStream(byteOutputStream);
    try {

    //Arielle XML
    try {
      Document document = reader.serializeDocument(runState);
      writeEntry(out, "Arielle.xml", document);
    } catch (Throwable e) {
      logger.error("could not write Arielle.xml", e);
    }

    //Flamenco xml
    try {
      // The second XML entry is built by the export service from a result package wrapping the
      // same run state. Either XML entry can fail without affecting the other.
      MobileResultPackageAsModels resultPackageAsModels = new MobileResultPackageAsModels(runState);
      ExportServiceImpl exportService = new ExportServiceImpl();
      byte[] serialized = exportService.exportAsXml(ImmutableList.of(resultPackageAsModels), null);
      inputStream = new ByteArrayInputStream(serialized);
      writeEntry(out, "Result.xml", inputStream);
    } catch (Throwable e) {
      logger.error("could not write Result.xml", e);
    }

    //Monitoring data
    try {
      inputStream = getCsvInputStream(monitoringCsvPath);
      writeEntry(out, "Monitoring.csv", inputStream);
    } catch (Throwable e) {
      logger.error("could not write Monitoring.csv", e);
    }

    // The entry is left out entirely when the raw JSON source is missing or unreadable, which is
    // why the matching reader treats its absence as informational.
    if (rawMonitoringJsonPath != null && rawMonitoringJsonPath.exists() && rawMonitoringJsonPath.canRead()) {
      try {
        inputStream = new BufferedInputStream(new FileInputStream(rawMonitoringJsonPath));
        writeEntry(out, "RawMonitoringDataFlamenco.json", inputStream);
      } catch (Throwable e) {
        logger.error("could not write RawMonitoringDataFlamenco.json", e);
      }
    }

    // Only runs that contain one of the listed test families get a raw_result.json entry, copied
    // from the workload's own output file.
    if (runState.getBenchmarkTestFamilies().contains(BenchmarkTestFamily.WILD_LIFE) ||
        runState.getBenchmarkTestFamilies().contains(BenchmarkTestFamily.WILD_LIFE_SUSTAINED) ||
        runState.getBenchmarkTestFamilies().contains(BenchmarkTestFamily.SOLAR_BAY) ||
        runState.getBenchmarkTestFamilies().contains(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED) ||
        runState.getBenchmarkTestFamilies().contains(BenchmarkTestFamily.STEEL_NOMAD) ||
        runState.getBenchmarkTestFamilies().contains(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED) ||
        runState.getBenchmarkTestFamilies().contains(BenchmarkTestFamily.OMM)) {

      String dataFolder = "";
      String dlcName = "";

      // Scans the workload settings; a later DLC_NAME or DATA_FOLDER overwrites an earlier one. A
      // value that is never found stays empty, which leaves two adjacent separators in the path.
      for (Setting setting : runState.getSettingsFromWorkloads()) {
        logger.debug("Setting type: {}, value: {}", setting.getType(), setting.getValue());
        if (setting.getType().equals(SettingType.DLC_NAME)) {
          dlcName = setting.getStringValue();
        } else if (setting.getType().equals(SettingType.DATA_FOLDER)) {
          dataFolder = setting.getStringValue();
        }
      }
      // The path is <external files dir>/<data folder>/<dlc name>/result.json. For example, folder
      // d and name n give <ext>/d/n/result.json.
      String rawResultPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator +
        dataFolder + File.separator + dlcName + File.separator + "result.json";
      try (FileInputStream rawResultStream = new FileInputStream(rawResultPath)) {
        writeEntry(out, "raw_result.json", rawResultStream);
      } catch (FileNotFoundException e) {
        logger.warn("Unable to add raw_result.json to result.zip");
      }
    }

    //Systeminfo
    try {
      // createSI falls back to "{}" on serialization errors. Failures while collecting system info
      // throw, are caught here and drop this entry.
      inputStream = createSI(context, myDeviceInfo);
      writeEntry(out, "Systeminfo.json", inputStream);
    } catch (Throwable e) {
      logger.error("could not write Systeminfo.json", e);
    }

    //Product info log
    try {

      // Copies the in-place rolling log into the zip; writeEntry closes the stream afterwards.
      inputStream = InPlaceRollingLogFile.getInPlaceRollingLogFileInputStream();

      writeEntry(out, "product-info-level.log", inputStream);
    } catch (Throwable e) {
      logger.error("could not write product log", e);
    }

    //Logcat
    Setting logcatSetting = runState.getSettingByType(SettingType.SAVE_LOGCAT_LOG_IN_RESULT);

    // Logcat is captured only when the setting exists and is true; an absent setting leaves it
    // off.
    boolean logcatSettingEnabled = false;

    if (logcatSetting != null) {
      logcatSettingEnabled = logcatSetting.getBooleanValue();
    }

    if (logcatSettingEnabled) {

      writeEntry(out, "logcat.log", SystemUtils.getLogcatInputStream());
    }


    // finish writes the zip's central directory. Without it, getZipFile could not open the result,
    // and the flushes push the remaining bytes to the file before closing.
    out.finish();
    out.flush();

    byteOutputStream.flush();

    return true;
    } finally {
      try {
        // The nested finally closes the file stream even if closing the zip stream throws.
        out.close();
      } finally {
        byteOutputStream.close();
      }
    }
  }

  /**
   * Builds the system info JSON stream. It gathers hardware data from SystemInfoServiceImpl,
   * combines it with the passed device info and Build fields into a MobileSystemInfoImpl, and
   * serializes that with the shared serializer.
   */
  private static InputStream createSI(Context context, MyDeviceInfo myDeviceInfo) {

    SystemInfoServiceImpl systemInfoService = new SystemInfoServiceImpl(context, false);

    SystemInfo systemInfo = systemInfoService.getSystemInfo();

    // Uses the max clock of the first listed CPU, or 0 when none are listed. Integer division
    // converts it to kHz and truncates, so 1,804,800,500 Hz gives 1,804,800.
    int cpuClockFreqHz = 0;
    if (systemInfo.getCpus().size() > 0) {
      cpuClockFreqHz = systemInfo.getCpus().get(0).getMaxClockFrequencyHz();
    }
    int cpuClockFrequencyKHz = Math.round(cpuClockFreqHz / 1000);


    boolean isMdpiDevice = false;
    if (Build.MANUFACTURER.equals("HUAWEI")) {
      // For this manufacturer string only, reads the SmartModeStatus system setting, which
      // defaults to 1 when absent. The device counts as mdpi only when the value equals 5.
      final int smartModeStatus =  Settings.System.getInt(context.getContentResolver(), "SmartModeStatus", 1);
      isMdpiDevice = (smartModeStatus == 5);
    }

    DeviceClassifier deviceClassifier = new DeviceClassifier(
        myDeviceInfo.getBrand(),
        myDeviceInfo.getModel(),
        myDeviceInfo.getDevice(),
        myDeviceInfo.getManufacturer(),
        myDeviceInfo.getCpuModel(),
        myDeviceInfo.getCpuModel2(),
        cpuClockFrequencyKHz,
        isMdpiDevice,
        myDeviceInfo.getHardware(),
        myDeviceInfo.getSku(),
        myDeviceInfo.getOdmSku(),
        myDeviceInfo.getSocModel(),
        myDeviceInfo.getSocManufacturer());
        // Board, hardware and fingerprint from Build form the identifier; the OS entry uses the
        // release version string.
        DeviceIdentifier deviceIdentifier = new DeviceIdentifier(Build.BOARD, Build.HARDWARE, Build.FINGERPRINT);

    DeviceOs deviceOs = new DeviceOs(DeviceOsType.ANDROID, Build.VERSION.RELEASE);


    MobileSystemInfoImpl MobileSystemInfoImpl = new MobileSystemInfoImpl(deviceClassifier, deviceIdentifier, deviceOs,
        systemInfo);

    try {

      String json = systemInfoSerializer.serialize(MobileSystemInfoImpl);

      // Encoded with the platform default charset, which on Android is UTF-8, matching the UTF-8
      // decoding in readSystemInfo.
      return new ByteArrayInputStream(json.getBytes());
    } catch (Exception e) {
      logger.error("creating empty systeminfo", e);
    }
    // A serialization failure still yields a valid empty JSON object, so Systeminfo.json is
    // written either way.
    return StreamUtil.stringToInputStream("{}");
  }

  /**
   * For an existing file only its own writability is checked. For a new file the parent is created
   * when missing, and then the parent must be writable.
   */
  private static boolean checkAccess(File resultFile) {
    if (!resultFile.exists()) {
      File parent = resultFile.getParentFile();
      if (!parent.exists()) {
        if (!parent.mkdirs()) {
          logger.warn("unable to create result.zip, could not create parent path: {}", parent.getAbsolutePath());
          return false;
        }
      }
      if (!parent.canWrite()) {
        logger.warn("unable to create result.zip, can not write to given path (parent directory write access denied): {}",
            resultFile.getAbsolutePath());
        return false;
      }
    } else {
      if (!resultFile.canWrite()) {
        logger.warn("unable to create result.zip, can not write to given path: {}", resultFile.getAbsolutePath());
        return false;
      }
    }
    return true;
  }

  /**
   * Copies the whole stream into a new entry and then closes the source, so callers hand ownership
   * of the stream to this method.
   */
  private static void writeEntry(ZipOutputStream out, String name, InputStream is) throws IOException {
    out.putNextEntry(new ZipEntry(name));
    ByteStreams.copy(is, out);
    out.flush();
    out.closeEntry();
    is.close();
  }

  /**
   * Serializes the document to a byte array in memory first, then writes it as one entry; the
   * document stays unchanged.
   */
  private static void writeEntry(ZipOutputStream out, String name, Document document) throws IOException {
    out.putNextEntry(new ZipEntry(name));
    out.write(XmlUtil.documentToByteArray(document));
    out.flush();
    out.closeEntry();
  }

  /**
   * Appends the platform separator to the path string when it does not already end with one, then
   * wraps the string in a new File.
   */
  private static File ensureTrailingSeparator(File folder) {

    String path = folder.toString();
    if (path.charAt(path.length() - 1) != File.separatorChar) {
      path = path + File.separator;
    }

    return new File(path);

  }

  /*
   * This function exports the Arielle.xml result stored in the result zip at resultFilePath
   * into a legacy format, wrapped in an AndroidMark element together with system info.
   *
   * @param resultFilePath Path of the result zip containing Arielle.xml and Systeminfo.json
   * @param targetFile File to write the legacy xml to
   * @return true if the file was written
   */
  public static boolean exportLegacyResultXmlIntoFile(File resultFilePath, File targetFile) {

    // Each read opens the zip on its own. The text form is parsed again here so the tree can be
    // restructured freely.
    String xmlString = readBenchmarkRunStateXmlIntoString(resultFilePath);
    MobileSystemInfo systemInfo = readSystemInfo(resultFilePath);

    Document document = XmlUtil.stringToDocument(xmlString);
    Node baseResult = document.getDocumentElement();

    // Full tree step by step
    Element amarkElement = document.createElement("AndroidMark");
    Element sidElement = document.createElement("SystemInfo");
    Element acbElement = document.createElement("AndroidBuild");

    sidElement.appendChild(acbElement);
    // Release is created first and then wrapped in Version, giving
    // <Version><Release>os</Release></Version> under AndroidBuild.
    Element currentChildElement = document.createElement("Release");
    currentChildElement.setTextContent(systemInfo.getDeviceOs().getOsVersion());
    Element prevChildElement = currentChildElement;
    currentChildElement = document.createElement("Version");
    currentChildElement.appendChild(prevChildElement);
    acbElement.appendChild(currentChildElement);

    // Brand
    currentChildElement = document.createElement("Brand");
    currentChildElement.setTextContent(systemInfo.getDeviceClassifier().getBrand());
    acbElement.appendChild(currentChildElement);
    // Fingerprint
    currentChildElement = document.createElement("Fingerprint");
    currentChildElement.setTextContent(systemInfo.getDeviceIdentifier().getFingerprint());
    acbElement.appendChild(currentChildElement);
    // Device
    currentChildElement = document.createElement("Device");
    currentChildElement.setTextContent(systemInfo.getDeviceClassifier().getDevice());
    acbElement.appendChild(currentChildElement);
    // Manufacture
    currentChildElement = document.createElement("Manufacturer");
    currentChildElement.setTextContent(systemInfo.getDeviceClassifier().getManufacturer());
    acbElement.appendChild(currentChildElement);
    // Model
    currentChildElement = document.createElement("Model");
    currentChildElement.setTextContent(systemInfo.getDeviceClassifier().getModel());
    acbElement.appendChild(currentChildElement);
    // Cpu model
    currentChildElement = document.createElement("CpuModel");
    currentChildElement.setTextContent(systemInfo.getDeviceClassifier().getCpuModel());
    acbElement.appendChild(currentChildElement);
    // Cpu's clock frequency
    currentChildElement = document.createElement("CpuClock");
    // Concatenating with an empty string turns the numeric clock value into its decimal text.
    currentChildElement.setTextContent(systemInfo.getDeviceClassifier().getCpuClockFrequency() + "");
    acbElement.appendChild(currentChildElement);


    // Append to amarkElement
    amarkElement.appendChild(sidElement);
    // The old root is first swapped out for the new element and then re-attached as its last
    // child, after SystemInfo. Appending it first would detach it from the document, and
    // replaceChild would then fail because it is no longer a child there.
    Node parent = baseResult.getParentNode();
    parent.replaceChild(amarkElement, baseResult);
    amarkElement.appendChild(baseResult);


    try {
      // Overwrites the target file. Try-with-resources closes the stream before true is returned,
      // and any IOException during the write gives false.
      try (FileOutputStream targetStream = new FileOutputStream(targetFile)) {
        XmlUtil.documentToStream(document, targetStream);
      }
      return true;
    } catch (java.io.IOException e) {
      logger.error("failed to write xml to file", e);
      return false;
    }
  }

}
