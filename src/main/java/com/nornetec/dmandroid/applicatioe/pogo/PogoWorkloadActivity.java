/*
 * Runs one benchmark inside a separate native activity and hands its results back to the caller.
 * onCreate reads the settings JSON and the native activity class from the intent or the saved
 * state, adds the asset path to the JSON and starts monitoring. On the first onResume it sends a
 * begin event, deletes any old result file and launches the native activity for a result.
 * onActivityResult reads the result JSON on a background thread, turns it into WorkloadResult
 * entries and frame-rate series, then closeWorkload puts the results into the reply intent as XML
 * and finishes. The workloadResults list, workloadEventService and systemInfoPoller are shared
 * across these steps, so startMonitoringService in onCreate must run before onResume or onEvent.
 */
package com.nornetec.dmandroid.applicatioe.pogo;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Setting;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.impl.CustomWorkloadResultItem;
import com.nornetec.arielle.model.impl.TypedWorkloadResultItem;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.monitoring.BenchmarkEventType;
import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.Event;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SamplingInfoTypeEnum;
import com.nornetec.arielle.monitoring.VariableType;
import com.nornetec.arielle.monitoring.keys.GpuSeriesKey;
import com.nornetec.arielle.serialization.ResultSerializer;
import com.nornetec.arielle.serialization.xml.impl.JavaxDomResultXmlSerializerImpl;
import com.nornetec.arielle.serialization.xml.impl.SettingsSerializer;
import com.nornetec.arielle.util.WorkloadSetTypeUtil;
import com.nornetec.dmandroid.applicatioe.result.JsonWorkloadEvent;
import com.nornetec.dmandroid.applicatioe.result.JsonWorkloadOutput;
import com.nornetec.dmandroid.applicatioe.result.JsonWorkloadResult;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.controller.benchmark.SystemInfoPoller;
import com.nornetec.flamenco.controller.system.IWorkloadEventService;
import com.nornetec.flamenco.controller.system.MonitoringDataService;
import com.nornetec.flamenco.util.JavaUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PogoWorkloadActivity extends Activity {

  private static final Logger logger = LoggerFactory.getLogger(PogoWorkloadActivity.class);

  /**
   * Request code for the native activity; onActivityResult handles only this code and ignores any
   * other.
   */
  private static final int WORKLOAD_REQ_ID = 1964;

  /**
   * Bundle keys written in onSaveInstanceState and read back in onCreate when the activity is
   * recreated.
   */
  private static final String KEY_SETTINGS_STRING =
      "PogoWorkloadActivity.KEY_SETTINGS_STRING";
  private static final String KEY_STARTED =
      "PogoWorkloadActivity.KEY_STARTED";
  private static final String KEY_START_TIME_FIXED =
      "PogoWorkloadActivity.KEY_START_TIME_FIXED";
  private static final String KEY_START_TIME =
      "PogoWorkloadActivity.KEY_START_TIME";
  private static final String KEY_NATIVE_ACTIVITY_CLASS =
      "PogoWorkloadActivity.KEY_NATIVE_ACTIVITY_CLASS";
  private static final String KEY_RESULT_FILE_PATH =
          "PogoWorkloadActivity.KEY_RESULT_FILE_PATH";
  /**
   * Raw settings JSON as received; m_settings_str is the same JSON with "asset_root" added, and
   * that copy is what the native activity gets.
   */
  private String settingsJson = null;
  private String m_settings_str;
  private boolean startTimeFixed = false;
  /**
   * Set on the first onResume so that the native activity is launched only once per instance.
   */
  private boolean started = false;
  /**
   * True when onCreate restored from a bundle; onResume then only resumes polling and does not
   * launch the native activity again.
   */
  private boolean stateRestored = false;
  private long startTime;
  /**
   * Must be a NativeActivity subclass; validateNativeActivity rejects anything else before it is
   * used in onResume.
   */
  private Class<?> nativeActivityClass;
  /**
   * Null until startMonitoringService runs at the end of a successful onCreate; onEvent and
   * parseWorkloadResult call it directly.
   */
  protected IWorkloadEventService workloadEventService = null;
  /**
   * Every setting lookup scans this list in order, and the first entry of a matching type wins.
   */
  private List<ConcreteSetting> settings = new ArrayList<>();
  private ResultSerializer serializer;
  private SystemInfoPoller systemInfoPoller;
  /**
   * Path where the native activity writes result.json; it is kept across recreation so the
   * returned result can still be read.
   */
  private String resultFilePath = null;
  /**
   * Taken from the LOOP setting; it selects per-loop score handling and adds the best and worst
   * run series.
   */
  private boolean isSustainedMode = false;

  /**
   * Collects every result produced, including error and cancel entries; storeWorkloadSetXml
   * serializes each entry.
   */
  private final List<WorkloadResult> workloadResults = new ArrayList<>();

  /**
   * Window flags for this activity.
   *
   * @return array of size 2 with the values to set with Window.setFlags
   */
  private int[] getWindowFlags() {
    // The same mask is returned as both flags and mask, so setFlags sets exactly these bits and
    // leaves all other window flags unchanged.
    return new int[] {
        (WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD),
        (WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
    };
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    logger.info("call to PogoWorkloadActivity.onCreate");
    // The application is initialized before any window or settings work, since later steps use
    // shared application services.
    BaseApplication application =
        (BaseApplication) getApplication();
    application.ensureApplicationInit();

    // Fullscreen, keep the screen on and show over the lock screen.
    int[] windowFlags = getWindowFlags();
    getWindow().setFlags(windowFlags[0], windowFlags[1]);

    // From API 27 the activity-level setShowWhenLocked call is used in addition to the window
    // flag.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      setShowWhenLocked(true);
    }

    // super.onCreate runs only after the window flags are set.
    super.onCreate(savedInstanceState);

    // A fresh start reads from the intent; a recreation reads the saved fields, including started
    // and resultFilePath, so the run is not repeated.
    if (savedInstanceState == null) {
      settingsJson = getIntent().getStringExtra("com.nornetec.android.SettingsJson");
      nativeActivityClass =
          (Class<?>) getIntent().getSerializableExtra("com.nornetec.android.VULKAN_NATIVE_ACTIVITY_CLASS");

      stateRestored = false;
    } else {
      settingsJson = savedInstanceState.getString(KEY_SETTINGS_STRING);
      started = savedInstanceState.getBoolean(KEY_STARTED);
      startTimeFixed = savedInstanceState.getBoolean(KEY_START_TIME_FIXED);
      startTime = savedInstanceState.getLong(KEY_START_TIME);
      nativeActivityClass = (Class<?>) savedInstanceState.getSerializable(KEY_NATIVE_ACTIVITY_CLASS);
      stateRestored = true;
      resultFilePath = savedInstanceState.getString(KEY_RESULT_FILE_PATH);
    }

    // A missing settings string is only logged here; the parsing steps below then fail and take
    // the error path.
    if (settingsJson == null) {
      logger.error("Not settings received!");
    } else {
      logger.info("Settings received: {}", settingsJson);
    }

    // Throws IllegalArgumentException on a missing or wrong class, which aborts onCreate.
    validateNativeActivity();

    // Deserialize settings.
    settings = SettingsSerializer.deserializeSettingsFromJson(settingsJson);

    // Override assets folder path.
    try {
      // Settings must be parsed first because get_assets_folder reads the DATA_FOLDER and DLC_NAME
      // settings and throws when either is absent.
      final JSONObject obj = new JSONObject(settingsJson);
      obj.put("asset_root", get_assets_folder());

      // Check for sustained mode setting.
      for (ConcreteSetting s : settings) {
        // Only the first LOOP setting is used.
        if (s.getType().equals(SettingType.LOOP)) {
          this.isSustainedMode = s.getBooleanValue();
          break;
        }
      }

      m_settings_str = obj.toString();
      logger.info("Pogo settings: " + m_settings_str);
    } catch (Exception e) {
      // Any failure records one ERROR result, returns it as RESULT_OK with XML and finishes; the
      // return skips startMonitoringService, so the poller stays null.
      logger.error("Error in settings");
      workloadResults.add(new WorkloadResult(0, Status.ERROR));
      Intent resultSet = new Intent();
      storeWorkloadSetXml(resultSet);
      setResult(RESULT_OK, resultSet);
      finish();
      return;
    }

    // Start monitoring.
    startMonitoringService(getMonitoringDataFileName());
  }

  /**
   * Created lazily on first call; storeWorkloadSetXml builds its own serializer for each result
   * instead of using this one.
   */
  public ResultSerializer getSerializer() {
    if (serializer == null) {
      serializer = new JavaxDomResultXmlSerializerImpl();
    }
    return serializer;
  }

  @Override
  protected void onResume() {
    logger.info("call to PogoWorkloadActivity.onResume");
    super.onResume();

    Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "workload_running");

    // After recreation only polling resumes; the native activity is not started again.
    if (stateRestored) {
      systemInfoPoller.resume();
    } else if (!started) {
      // The first resume records the wall-clock start in ms, sends BEGIN_WORKLOAD_WORK and resumes
      // polling before the native activity starts.
      started = true;
      startTime = new Date().getTime();

      logger.info("sending event BEGIN_WORKLOAD_WORK");
      onEvent(BenchmarkEventType.BEGIN_WORKLOAD_WORK);
      systemInfoPoller.resume();

      // Prepare result file.
      resultFilePath = prepare_result_file();

      // Start pogo activity.
      Intent intent = new Intent(this, nativeActivityClass);
      // The native activity receives the augmented settings under "settings" and the output file
      // under "result_path".
      intent.putExtra("settings", m_settings_str);
      intent.putExtra("result_path", resultFilePath);
      startActivityForResult(intent, WORKLOAD_REQ_ID);
    }
  }

  private String get_assets_folder() {
    // Builds <external files dir>/<DATA_FOLDER>/<DLC_NAME>; a missing setting makes
    // getStringSetting throw.
    return getBaseContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + getStringSetting(SettingType.DATA_FOLDER)
            + File.separator + getStringSetting(SettingType.DLC_NAME);
  }

  private String prepare_result_file() {
    // The result goes in result.json inside the asset folder, and the file is deleted first so
    // output from an earlier run is never read. The boolean returned by delete is ignored, so a
    // missing file is not an error.
    final String path = get_assets_folder() + File.separator + "result.json";

    // Make sure no other file exists from previous runs.
    File f = new File(path);
    f.delete();

    return path;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // workloadResults and m_settings_str are not saved; onCreate rebuilds m_settings_str from the
    // saved settings JSON.
    super.onSaveInstanceState(outState);
    logger.info("call to onSaveInstanceState()");

    outState.putBoolean(KEY_STARTED, started);
    outState.putBoolean(KEY_START_TIME_FIXED, startTimeFixed);
    outState.putLong(KEY_START_TIME, startTime);
    outState.putString(KEY_SETTINGS_STRING, settingsJson);
    outState.putSerializable(KEY_NATIVE_ACTIVITY_CLASS, nativeActivityClass);
    outState.putString(KEY_RESULT_FILE_PATH, resultFilePath);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    logger.debug("onActivityResult requestCode {}, resultCode {}, data {}", requestCode, resultCode, data);

    switch (requestCode) {
      case WORKLOAD_REQ_ID:
        logger.info("sending event END_WORKLOAD_WORK");
        // The end event is sent and polling paused before the result is read, so monitoring covers
        // only the workload itself.
        onEvent(BenchmarkEventType.END_WORKLOAD_WORK);
        systemInfoPoller.pause();

        final long processResultStart = System.nanoTime();

        // With no data intent the run counts as CANCEL and closes at once on the UI thread,
        // without reading the file.
        if (data == null) {
          // No result data returned, generate score 0 with status CANCEL
          final WorkloadResult wr = new WorkloadResult(0, Status.CANCEL);
          workloadResults.add(wr);
          closeWorkload();

          logger.info("Result from workload is null");
        } else {
          // File reading and parsing run off the UI thread. The finally block posts closeWorkload
          // in every outcome; a JSON parse error is recorded as ERROR.
          new Thread(() -> {
                final StringBuilder stringBuilder = new StringBuilder();

                try {
                  // A cancelled run returns before the file is read; the finally block still runs.
                  if (resultCode == Activity.RESULT_CANCELED) {
                    // Workload was cancelled; the result file is not read.
                    logger.info("Result from workload: benchmark was cancelled");
                    final WorkloadResult wr = new WorkloadResult(0, Status.CANCEL);
                    workloadResults.add(wr);
                    return;
                  }
                  final long start_time_json_load = System.nanoTime();

                  String line;
                  // Lines are joined without separators, which is enough for JSON, whose structure
                  // does not depend on newlines.
                  try (BufferedReader br = new BufferedReader(new FileReader(resultFilePath))) {
                    while ((line = br.readLine()) != null) {
                      stringBuilder.append(line);
                    }
                  }

                  logger.debug("Result: {}", stringBuilder);

                  final long load_time_to_decode = System.nanoTime();

                  // Parse result JSON.
                  final JsonWorkloadResult r = new Gson().fromJson(stringBuilder.toString(),
                          JsonWorkloadResult.class);

                  // Gson returns null for empty input, so an empty result file ends here as
                  // ERROR_UNKNOWN_WORKLOAD_PROBLEM.
                  if (r == null) {
                    // Result JSON was loaded but parsed to null.
                    final WorkloadResult wr = new WorkloadResult(0,
                            Status.ERROR_UNKNOWN_WORKLOAD_PROBLEM);
                    workloadResults.add(wr);
                  } else if (resultCode == Activity.RESULT_OK) {
                    // Result code is ok, parse and add results.
                    final long start_time_parse_result = System.nanoTime();
                    parseWorkloadResult(r);
                  } else {
                    // A result code other than OK or CANCELED is classed by the status message.
                    // For example "Decompression failed: EOF" becomes "decompression failed: eof",
                    // which matches and gives ERROR_DLC_CORRUPTED, and a missing status also gives
                    // ERROR_DLC_CORRUPTED.
                    logger.info("Could not run the test / crashed");
                    WorkloadResult wr;
                    if (r.getStatus() != null) {
                      String detailedMessage = r.getStatus().getDetailedMessage().toLowerCase();
                      if (detailedMessage.contains("decompression failed")
                              || detailedMessage.contains("eof")
                              || detailedMessage.contains("dxc support")
                              || detailedMessage.contains("no active viewer")) {
                        wr = new WorkloadResult(0, Status.ERROR_DLC_CORRUPTED);
                      } else {
                        wr = new WorkloadResult(0, Status.ERROR_UNKNOWN_WORKLOAD_PROBLEM);
                      }
                    } else {
                      wr = new WorkloadResult(0, Status.ERROR_DLC_CORRUPTED);
                    }
                    workloadResults.add(wr);
                  }
                } catch (FileNotFoundException e) {
                  // A missing file, a read error and bad JSON each record a single ERROR result.
                  logger.error("Result JSON not found");
                  final WorkloadResult wr = new WorkloadResult(0, Status.ERROR);
                  workloadResults.add(wr);
                } catch (IOException e) {
                  logger.error("Error reading result JSON");
                  final WorkloadResult wr = new WorkloadResult(0, Status.ERROR);
                  workloadResults.add(wr);
                } catch (JsonParseException e) {
                  logger.error("Error parsing result JSON", e);
                  final WorkloadResult wr = new WorkloadResult(0, Status.ERROR);
                  workloadResults.add(wr);
                } finally {
                  // closeWorkload calls setResult and finish, so it is posted back to the UI
                  // thread; the log shows the time since the result arrived.
                  runOnUiThread(() -> {
                    closeWorkload();
                    logger.info("Overall time taken: {} ms", (System.nanoTime() - processResultStart) / 1000000);
                  });
                }
              }
          ).start();
        }

        break;
      default:
        break;
    }
  }

  /**
   * Monitoring data is flushed before the results are serialized. RESULT_OK is returned even for
   * cancelled or failed runs, because the status travels inside each serialized result.
   */
  private void closeWorkload() {
    stopMonitoringService();

    Intent resultSet = new Intent();
    storeWorkloadSetXml(resultSet);

    setResult(Activity.RESULT_OK, resultSet);

    logger.debug("Closing Pogo activity");
    finish();
  }

  /**
   * Works in three passes: events give the start and end times of each run, outputs give
   * frame-time series and scores, and the collected frames become monitoring series. Times are
   * seconds since the workload started.
   */
  private void parseWorkloadResult(JsonWorkloadResult r) {
    final long p_start = System.nanoTime();

    String result_type = r.getWorkload().getName();
    logger.debug("result name: {}", result_type);

    // Setup variables for series generation.
    List<Double> times = new ArrayList<>();
    List<Double> frameData = new ArrayList<>();
    List<List<Double>> allRunTimes = new ArrayList<>();
    List<List<Double>> allRunValues = new ArrayList<>();
    List<Double> startTime = new ArrayList<>();
    List<Double> endTime = new ArrayList<>();

    final long p_event_start = System.nanoTime();

    int runIndex = 0;
    // Parse events for section start and end times.
    for (JsonWorkloadEvent e : r.getEvents()) {
      // Names containing "SolarBayX" mark the start with WORKLOAD_STARTED, while other workloads
      // use SECTION0_STARTED_0.
      String eventStartedType = result_type.contains("SolarBayX")
          ? "WORKLOAD_STARTED" :
          "SECTION0_STARTED_0";

      if (e.getEventType().equals(eventStartedType)) {
        double time_offset = e.getMsSinceStart() / 1000.0;
        // The start offset in seconds is also used to realign the BEGIN_WORKLOAD_WORK sample time
        // in the monitoring data.
        startTime.add(0, e.getMsSinceStart() / 1000.0);
        String event_type = BenchmarkEventType.BEGIN_WORKLOAD_WORK.getName();
        workloadEventService.fixSampleTime(event_type, result_type, time_offset);
      }
      // A loop event closes run k and opens run k+1 at the same moment. Example: started at 2000
      // ms, looped at 62000 and completed at 122000 give startTime [2.0, 62.0] and endTime [62.0,
      // 122.0].
      if (e.getEventType().equals("WORKLOAD_LOOPED")) {
        endTime.add(runIndex, e.getMsSinceStart() / 1000.0);
        runIndex++;
        startTime.add(runIndex, e.getMsSinceStart() / 1000.0);
      }
      if (e.getEventType().equals("WORKLOAD_COMPLETED")) {
        endTime.add(runIndex, e.getMsSinceStart() / 1000.0);
      }
    }

    final long p_event_end = System.nanoTime();

    int min_fps_index = 0;
    int max_fps_index = 0;
    int timing_index = 0;
    double bestScore = -1;
    double worstScore = -1;

    // Parse outputs for scores.
    for (JsonWorkloadOutput o : r.getOutputs()) {
      // Runs are separated by -1 values. timing_index restarts at 0 for each TIME_SERIES output.
      if (o.getOutputType().equals("TIME_SERIES")) {
        // Trace with values [30, 60, 61, -1, 40, 59] and times [0..5]: 30 and 40 are skipped as
        // first frames, giving runs [1,2]/[60,61] and [5]/[59]. The overall times become [1,2,3,5]
        // and the overall frames [60,61,-1,59], so the -1 markers stay in the full series. Runs
        // and overall lists grow across multiple TIME_SERIES outputs.
        timing_index = 0;
        List<Double> runTimes = new ArrayList<>();
        List<Double> runValues = new ArrayList<>();
        boolean setStartTime = true;

        // Split the series into runs at -1 values, skipping the first frame of each run.
        for (Double f : o.getValues()) {
          double fps = f;
          Double timing = o.getTimes().get(timing_index);
          double time = timing;

          // If fps == -1 then we should start a new run.
          if (fps != -1) {
            if (setStartTime) {
              setStartTime = false;
              timing_index++;
              continue;
            } else {
              runTimes.add(timing);
              runValues.add(f);
            }
          }

          times.add(timing);
          frameData.add(f);

          // A run also closes at the last value; if that value is a first frame, the continue
          // above skips this check and the run is not stored.
          if (fps == -1 || timing_index == o.getValues().size() - 1) {
            allRunTimes.add(new ArrayList<>(runTimes));
            allRunValues.add(new ArrayList<>(runValues));
            setStartTime = true;
            runTimes = new ArrayList<>();
            runValues = new ArrayList<>();
          }

          timing_index++;
        }
      }

      if (o.getOutputType().equals("TYPED_LOOP_RESULTS")) {
        String resultTypeName = o.getResultType();

        // In sustained mode each loop score becomes its own result, indexed by loop number and
        // given that loop's start and end times. The k-th score is assumed to match the k-th run
        // in allRunTimes, startTime and endTime.
        if (isSustainedMode) {
          if (resultTypeName.equals("SOLAR_BAY_GT1_LOOP_P")
                  || resultTypeName.equals("SOLAR_BAY_GT1_LOOP_U")
                  || resultTypeName.equals("SOLAR_BAY_X_GT1_LOOP_P")
                  || resultTypeName.equals("SOLAR_BAY_X_GT1_LOOP_U")) {

            int indexOfResult = 0;
            for (Double score : o.getValues()) {
              double result = score;

              // max_fps_index points at the best run and min_fps_index at the worst, both as
              // indexes into allRunTimes. Example: scores 50, 62, 48 give max_fps_index 1 and
              // min_fps_index 2.
              if (indexOfResult == 0) {
                // The first score seeds both best and worst. Only strictly better or worse scores
                // move an index, so on a tie the earlier run is kept.
                bestScore = result;
                worstScore = bestScore;
              } else {
                if (result > bestScore) {
                  max_fps_index = indexOfResult;
                  bestScore = result;
                }

                if (result < worstScore) {
                  min_fps_index = indexOfResult;
                  worstScore = result;
                }
              }

              ResultType runType = TestDb
                  .getResultTypeByJavaConstantName(resultTypeName);
              final WorkloadResult wr = new WorkloadResult(indexOfResult, Status.OK);
              wr.setPrimaryResultItem(new TypedWorkloadResultItem(runType, result));
              wr.addSecondaryResultItem(new CustomWorkloadResultItem("start_time", "s",
                  startTime.get(indexOfResult)));
              wr.addSecondaryResultItem(new CustomWorkloadResultItem("end_time", "s",
                  endTime.get(indexOfResult)));
              workloadResults.add(wr);
              logger.debug("Adding main score - Stress test");

              indexOfResult++;
            }
          }
        } else {
          // Check if typeName is a main score.
          if (resultTypeName.equals("SOLAR_BAY_GT1_P")
                  || resultTypeName.equals("SOLAR_BAY_GT1_U")
                  || resultTypeName.equals("SOLAR_BAY_X_GT1_P")
                  || resultTypeName.equals("SOLAR_BAY_X_GT1_U")
          ) {

            // Generate main score using the first start and end timestamps.
            ResultType subResult = TestDb
                    .getResultTypeByJavaConstantName(resultTypeName);
            final WorkloadResult wr = new WorkloadResult(0, Status.OK);
            wr.setPrimaryResultItem(new TypedWorkloadResultItem(subResult, o.getValues().get(0)));
            wr.addSecondaryResultItem(new CustomWorkloadResultItem("start_time", "s",
                    startTime.get(0)));
            wr.addSecondaryResultItem(new CustomWorkloadResultItem("end_time", "s",
                    endTime.get(0)));
            workloadResults.add(wr);
            logger.debug("Adding main score - Single test");
          }

          // Else generate subscore.
          else {
            ResultType subResult = TestDb
                    .getResultTypeByJavaConstantName(resultTypeName);
            // Any other typed result is stored as a subscore at index -1 with its first value and
            // no times.
            final WorkloadResult wr = new WorkloadResult(-1, Status.OK);
            wr.setPrimaryResultItem(new TypedWorkloadResultItem(subResult, o.getValues().get(0)));
            workloadResults.add(wr);
            logger.debug("Adding subscores - Single test");
          }
        }
      }
    }

    // Generate framerate series.
    SamplingInfo samplingInfo = new SamplingInfo(
        SamplingInfoTypeEnum.INTERVAL, 1000);
    // The full frame series, -1 markers included, is stored as FRAMES_PER_SECOND with
    // 1000-interval sampling info.
    GpuSeriesKey seriesType = new GpuSeriesKey(samplingInfo,
        DataSourceType.BENCHMARK, VariableType.FRAMES_PER_SECOND,
        "memory");

    final long p_generate_series = System.nanoTime();
    List<String> timesList = JavaUtil.toStringList(times);
    List<String> frameDataList = JavaUtil.toStringList(frameData);
    workloadEventService.addSeries(seriesType, timesList, frameDataList);

    final long p_generate_sustained_series = System.nanoTime();

    // The best and worst indexes are read only after the output loop, so the order of outputs in
    // the JSON does not matter for these series.
    if (isSustainedMode) {
      // Generate best/worst run series.
      SamplingInfo bestInfo = new SamplingInfo(SamplingInfoTypeEnum.INTERVAL, 1000);
      GpuSeriesKey best = new GpuSeriesKey(bestInfo, DataSourceType.BENCHMARK, VariableType.FRAMES_PER_SECOND_BEST, "memory");

      List<String> bestList = JavaUtil.toStringList(allRunTimes.get(max_fps_index));
      List<String> bestFrameDataList = JavaUtil.toStringList(allRunValues.get(max_fps_index));

      workloadEventService.addSeries(best, bestList, bestFrameDataList);

      SamplingInfo worstInfo = new SamplingInfo(SamplingInfoTypeEnum.INTERVAL, 1000);
      GpuSeriesKey worst = new GpuSeriesKey(worstInfo, DataSourceType.BENCHMARK, VariableType.FRAMES_PER_SECOND_WORST, "memory");

      List<String> worstList = JavaUtil.toStringList(allRunTimes.get(min_fps_index));
      List<String> worstFrameDataList = JavaUtil.toStringList(allRunValues.get(min_fps_index));
      workloadEventService.addSeries(worst, worstList, worstFrameDataList);
    }
  }

  /**
   * Serialize the workload results as XML into the intent.
   */
  protected void storeWorkloadSetXml(Intent intentWithResults) {
    // The same list is put again after each result, so the extra ends up holding all the XML. When
    // workloadResults is empty, no extra is added. A RuntimeException is logged and the remaining
    // results are skipped.
    try {
      ArrayList<String> xmlResults = new ArrayList<>();

      for (WorkloadResult result : workloadResults) {
        String xmlResult =
            new JavaxDomResultXmlSerializerImpl().serializeWorkloadResult(result);
        xmlResults.add(xmlResult);
        intentWithResults.putStringArrayListExtra("com.nornetec.android.StressTestSupportResultsXML", xmlResults);
      }
    } catch (RuntimeException e) {
      logger.error("failed to deflate result", e);
    }
  }

  private void startMonitoringService(String fileName) {
    logger.info("Starting monitoring service");
    File monitorFile = new File(fileName);
    // The service writes its samples to monitorFile; the poller feeds it hardware data at the
    // default polling delay and starts paused until onResume resumes it.
    workloadEventService = new MonitoringDataService(this, monitorFile, null, null);
    workloadEventService.configureDataBuffer(1);

    systemInfoPoller =
        new SystemInfoPoller(getBaseContext(), workloadEventService, SystemInfoPoller.POLLING_DELAY_DEFAULT, false);
    systemInfoPoller.startHardwareBroadcast();
  }

  private void stopMonitoringService() {
    logger.info("Stopping monitoring service");
    // Polling stops before the flush, so no samples are added once the data has been written.
    systemInfoPoller.pause();
    workloadEventService.flushMonitoringData();
  }

  protected void onEvent(BenchmarkEventType eventType) {
    Intent intent = new Intent();
    intent.setAction("com.nornetec.event");
    // The set and workload come from the SET_NAME and WORKLOAD_NAME settings, and getStringSetting
    // throws if either is missing; the event reaches the service as its string form.
    Event event = new Event(eventType,
        WorkloadSetTypeUtil.getByName(getStringSetting(SettingType.SET_NAME)),
        WorkloadType.findByName(getStringSetting(SettingType.WORKLOAD_NAME)), -1,
        -1);
    workloadEventService.receiveWorkloadEvent(event.toString());
  }


  private String getMonitoringDataFileName() {
    // Defaults to the app files directory unless a MONITORING_DATA_FOLDER setting exists. A
    // separator is then added and the file is named by System.nanoTime(), e.g.
    // <folder>/<nanos>.csv.
    String path = getFilesDir().getPath() + File.separator;
    for (ConcreteSetting setting : settings) {
      if (setting.getType() == SettingType.MONITORING_DATA_FOLDER) {
        path = setting.getStringValue();
        break;
      }
    }

    String filePath = path + File.separator + System.nanoTime() + ".csv";
    logger.info("Using file " + filePath + " to save monitoring data");
    return filePath;
  }

  /**
   * Throws IllegalArgumentException when no WORKLOAD_NAME setting exists.
   */
  private String getWorkloadNameFromSettings(List<ConcreteSetting> settings) {
    for (ConcreteSetting setting : settings) {
      if (setting.getType().equals(SettingType.WORKLOAD_NAME)) {
        return setting.getStringValue();
      }
    }
    throw new IllegalArgumentException("Missing workload name");
  }

  /**
   * Returns the first setting of the given type, or null when there is none.
   */
  protected Setting getSettingByType(SettingType type) {
    for (ConcreteSetting setting : settings) {
      if (setting.getType() == type) {
        return setting;
      }
    }
    return null;
  }

  /**
   * Turns a missing setting into IllegalArgumentException, which callers in onCreate and onEvent
   * rely on instead of checking for null.
   */
  public String getStringSetting(SettingType type) {
    Setting setting = getSettingByType(type);
    if (setting == null) {
      throw new IllegalArgumentException("No such setting " + type);
    }
    return setting.getStringValue();
  }

  private void validateNativeActivity() {
    // Rejects a null class and any class that is not a NativeActivity subclass.
    if (nativeActivityClass == null) {
      throw new IllegalArgumentException("Missing vulkan native Activity");
    }
    if (!NativeActivity.class.isAssignableFrom(nativeActivityClass)) {
      throw new IllegalArgumentException(
          "Vulkan native activity doesn't extend android.app.Activity");
    }
  }

  @Override
  protected void onDestroy() {
    // The poller can be null when onCreate finished early on a settings error, before monitoring
    // started.
    if (systemInfoPoller != null) {
      systemInfoPoller.pause();
    }

    started = false;
    logger.info("call to PogoWorkloadActivity.onDestroy");
    super.onDestroy();
  }
}
