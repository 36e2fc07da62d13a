/*
 * Runs one native workload as a child activity and turns its output into serialized workload
 * results for the caller. onCreate reads the settings JSON and the native activity class from the
 * launching intent or from the saved Bundle, adds an asset_root entry, and starts the monitoring
 * service. The first onResume sends a BEGIN event, deletes any stale result.json and launches the
 * native activity. onActivityResult sends an END event and parses result.json on a worker thread
 * into workloadResults and monitoring series, then posts closeWorkload to the UI thread.
 * closeWorkload stops monitoring, puts each result's XML into the reply intent and finishes with
 * RESULT_OK.
 */
package com.nornetec.dmandroid.applicatioe.attan;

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

public class AttanWorkloadActivity extends Activity {

    /**
     * Request code for the native activity launch; onActivityResult's switch ignores any other
     * code.
     */
    private static final int WORKLOAD_REQ_ID = 1964;

    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back when the activity is
     * recreated.
     */
    private static final String KEY_SETTINGS_STRING = "AttanWorkloadActivity.KEY_SETTINGS_STRING";
    private static final String KEY_STARTED = "AttanWorkloadActivity.KEY_STARTED";
    private static final String KEY_START_TIME_FIXED = "AttanWorkloadActivity.KEY_START_TIME_FIXED";
    private static final String KEY_START_TIME = "AttanWorkloadActivity.KEY_START_TIME";
    private static final String KEY_NATIVE_ACTIVITY_CLASS =
            "AttanWorkloadActivity.KEY_NATIVE_ACTIVITY_CLASS";
    private static final String KEY_RESULT_FILE_PATH = "AttanWorkloadActivity.KEY_RESULT_FILE_PATH";
    /**
     * Raw settings JSON from the intent or the saved Bundle; onCreate parses it into settings and
     * builds m_settings_str from it.
     */
    private String settingsJson = null;
    private boolean startTimeFixed = false;
    private boolean started = false;
    /**
     * True when onCreate restored from a Bundle; onResume then only resumes the poller instead of
     * launching the native activity again.
     */
    private boolean stateRestored = false;
    @SuppressWarnings("WeakerAccess")
    protected IWorkloadEventService workloadEventService = null;
    /**
     * Wall-clock milliseconds taken at the first onResume and carried across recreation through
     * the Bundle.
     */
    private long startTime;
    private ResultSerializer serializer;

    private List<ConcreteSetting> settings = new ArrayList<>();
    private SystemInfoPoller systemInfoPoller;
    private Class<?> nativeActivityClass;
    private static final Logger logger = LoggerFactory.getLogger(AttanWorkloadActivity.class);

    private String resultFilePath = null;
    /**
     * Set in onCreate when any setting has type LOOP; parseWorkloadResult then also publishes the
     * best and worst run series.
     */
    private boolean isSustainedMode = false;

    /**
     * Returns the flags and mask for Window.setFlags; both values are the same, so every listed
     * flag is switched on.
     */
    private int[] getWindowFlags() {
        return new int[] {
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD};
    }

    /**
     * Settings JSON plus asset_root, passed to the native activity as its "settings" extra.
     */
    private String m_settings_str;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // ensureApplicationInit comes first because later steps in onCreate go through
        // application-wide services.
        logger.info("call to AttanWorkloadActivity.onCreate");

        ((BaseApplication) getApplication()).ensureApplicationInit();

        int[] window_values = getWindowFlags();
        getWindow().setFlags(window_values[0], window_values[1]);

        // API 27 and above expose setShowWhenLocked as the replacement for FLAG_SHOW_WHEN_LOCKED,
        // so it is called there in addition to the window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }

        super.onCreate(savedInstanceState);

        // On a fresh launch resultFilePath stays null until onResume prepares it; on recreation it
        // comes back from the Bundle so the result reader still finds the file.
        if(savedInstanceState == null) {

            settingsJson = getIntent().getStringExtra("com.nornetec.android.SettingsJson");
            nativeActivityClass =
                (Class<?>) getIntent().getSerializableExtra("com.nornetec.android.VULKAN_NATIVE_ACTIVITY_CLASS");
            stateRestored = false;
        } else {
            settingsJson = savedInstanceState.getString(KEY_SETTINGS_STRING);
            started = savedInstanceState.getBoolean(KEY_STARTED);
            startTimeFixed = savedInstanceState.getBoolean(KEY_START_TIME_FIXED);
            startTime = savedInstanceState.getLong(KEY_START_TIME);
            nativeActivityClass =
                (Class<?>) savedInstanceState.getSerializable(KEY_NATIVE_ACTIVITY_CLASS);
            stateRestored = true;
            resultFilePath = savedInstanceState.getString(KEY_RESULT_FILE_PATH);
        }

        if (settingsJson == null) {
            logger.error("Not settings received!");
        } else {
            logger.info("Settings received: {}", settingsJson);
        }

        // Throws IllegalArgumentException outside the try block below, so a missing or wrong
        // native class ends onCreate without a result intent.
        validateNativeActivity();
        // Settings must be parsed before get_assets_folder, which reads DATA_FOLDER and DLC_NAME
        // through getStringSetting; a missing one throws inside the try and takes the error path.
        settings = SettingsSerializer.deserializeSettingsFromJson(settingsJson);
        try {
            JSONObject settings_obj = new JSONObject(settingsJson);
            // With DATA_FOLDER "data" and DLC_NAME "pack", asset_root becomes the app's external
            // files directory followed by /data/pack.
            settings_obj.put("asset_root", get_assets_folder());

            for (ConcreteSetting setting : settings) {
                if (setting.getType().equals(SettingType.LOOP)) {
                    isSustainedMode = true;
                    break;
                }
            }

            m_settings_str = settings_obj.toString();
            logger.info("Attan settings: " + m_settings_str);

        } catch (Exception e) {
            // Error path: one ERROR result with index 0 is serialized into the reply, which still
            // carries RESULT_OK, so the caller reads the failure from the XML. Returning here
            // skips startMonitoringService, and since finish() is called from onCreate the
            // activity goes to onDestroy without onResume.
            logger.error("Error in settings", e);
            Intent data = new Intent();
            workloadResults.add(new WorkloadResult(0, Status.ERROR));
            storeWorkloadSetXml(data);
            setResult(Activity.RESULT_OK,data);
            finish();
            return;
        }

        startMonitoringService(getMonitoringDataFileName());

    }

    /**
     * Lazily creates the XML serializer; storeWorkloadSetXml builds its own serializer per result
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
        logger.info("call to AttanWorkloadActivity.onResume");
        super.onResume();

        Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "workload_running");

        //screen rotation handling
        if (stateRestored) {
            systemInfoPoller.resume();
        } else {
            // onResume also runs when control returns from the native activity; started being true
            // keeps the workload from being launched twice.
            if (!started) {
                started = true;
                startTime = new Date().getTime();
                logger.info("sending event BEGIN_WORKLOAD_WORK");
                // The BEGIN event is recorded before sampling resumes and before the native
                // activity starts.
                onEvent(BenchmarkEventType.BEGIN_WORKLOAD_WORK);
                systemInfoPoller.resume();

                // Deleting the old result.json first means a run that writes nothing ends in
                // FileNotFoundException instead of the previous run's scores.
                resultFilePath = prepare_result_file();

                Intent intent = new Intent(this, nativeActivityClass);
                intent.putExtra("settings",  m_settings_str);
                intent.putExtra("result_path",resultFilePath);

                startActivityForResult(intent, WORKLOAD_REQ_ID);
            }
        }

    }

    /**
     * Builds <external files dir>/<DATA_FOLDER>/<DLC_NAME>; getStringSetting throws
     * IllegalArgumentException if either setting is absent.
     */
    private String get_assets_folder() {
        return getBaseContext().getExternalFilesDir(null).getAbsolutePath()+
                File.separator +getStringSetting(SettingType.DATA_FOLDER) +
                File.separator + getStringSetting(SettingType.DLC_NAME);
    }

    /**
     * The delete result is ignored, so a missing file is not an error; the path is returned
     * whether or not a file existed.
     */
    private String prepare_result_file() {
        String path = get_assets_folder() +
                File.separator +  "result.json";
        new File(path).delete();
        return path;
    }

    /**
     * Saves the raw settingsJson rather than m_settings_str because onCreate rebuilds the latter,
     * along with isSustainedMode, from it. workloadResults is not saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logger.info("call to onSaveInstanceState()");
        outState.putBoolean(KEY_STARTED, started);
        outState.putBoolean(KEY_START_TIME_FIXED, startTimeFixed);
        outState.putLong(KEY_START_TIME, startTime);
        outState.putString(KEY_SETTINGS_STRING, settingsJson);
        outState.putSerializable(KEY_NATIVE_ACTIVITY_CLASS, nativeActivityClass);
        outState.putString(KEY_RESULT_FILE_PATH,resultFilePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug("onActivityResult requestCode {}, resultCode {}, data {}", requestCode,
                resultCode, data);

        switch (requestCode) {
            case WORKLOAD_REQ_ID:

                logger.info("sending event END_WORKLOAD_WORK");
                // END is sent and the poller paused before any parsing, so parse time is not
                // sampled as workload time.
                onEvent(BenchmarkEventType.END_WORKLOAD_WORK);
                systemInfoPoller.pause();

                final long start = System.nanoTime();
                // With no result intent, CANCEL is recorded and the activity closes synchronously
                // on the UI thread without reading the file.
                if (data == null) {
                    WorkloadResult workloadResult = new WorkloadResult(0, Status.CANCEL);
                    workloadResults.add(workloadResult);
                    closeWorkload();
                    logger.info("Result from workload is null");
                    return;
                }
                // File reading and parsing run off the UI thread; workloadResults is written here
                // and read by closeWorkload only after the runnable posted in finally runs.
                new Thread(() -> {

                    try {

                        // This return still runs the finally block, so closeWorkload is posted on
                        // the cancel path too.
                        if (resultCode == RESULT_CANCELED) {
                            WorkloadResult workloadResult = new WorkloadResult(0, Status.CANCEL);
                            workloadResults.add(workloadResult);
                            logger.info("Result from workload: benchmark was cancelled");
                            return;
                        }

                        StringBuilder sb = new StringBuilder();
                        String line = null;

                        long st = System.nanoTime();
                        // readLine drops line terminators, so lines are joined with nothing
                        // between them; JSON does not depend on whitespace between tokens.
                        try (BufferedReader br = new BufferedReader(new FileReader(resultFilePath))) {
                            while ((line = br.readLine())!=null) {
                                sb.append(line);
                            }
                        }

                        logger.debug("Result: {}", sb);

                        st = System.nanoTime();
                        // Gson returns null for an empty document, which leads to the
                        // ERROR_UNKNOWN_WORKLOAD_PROBLEM branch below.
                        JsonWorkloadResult jsonResult = new Gson().fromJson(sb.toString(), JsonWorkloadResult.class);

                        if (jsonResult == null) {
                            WorkloadResult workloadResult =
                                    new WorkloadResult(0, Status.ERROR_UNKNOWN_WORKLOAD_PROBLEM);
                            workloadResults.add(workloadResult);
                        } else {
                            // A cancelled run is handled before the file is read; scores are
                            // only read on RESULT_OK.
                            if (resultCode == RESULT_OK) {
                                st = System.nanoTime();
                                parseWorkloadResult(jsonResult);
                            }
                            else {
                                // a missing status or one of these messages points to a damaged DLC
                                WorkloadResult workloadResult = new WorkloadResult(0,
                                        (jsonResult.getStatus() == null ||
                                               (jsonResult.getStatus().getDetailedMessage().toLowerCase().contains("decompression failed") ||
                                                jsonResult.getStatus().getDetailedMessage().toLowerCase().contains("eof") ||
                                                jsonResult.getStatus().getDetailedMessage().toLowerCase().contains("dxc support") ||
                                                jsonResult.getStatus().getDetailedMessage().toLowerCase().contains("no active viewer"))
                                        ) ? Status.ERROR_DLC_CORRUPTED : Status.ERROR_UNKNOWN_WORKLOAD_PROBLEM);
                                workloadResults.add(workloadResult);
                            }
                        }
                    } catch (FileNotFoundException fnf) {
                        logger.error("Result JSON not found");
                        WorkloadResult workloadResult = new WorkloadResult(0, Status.ERROR);
                        workloadResults.add(workloadResult);
                    } catch (JsonParseException jpe) {
                        logger.error("Error parsing result JSON", jpe);
                        WorkloadResult workloadResult = new WorkloadResult(0, Status.ERROR);
                        workloadResults.add(workloadResult);
                    } catch (IOException ieo) {
                        logger.error("Error reading result JSON");
                        WorkloadResult workloadResult = new WorkloadResult(0, Status.ERROR);
                        workloadResults.add(workloadResult);
                    } finally {
                        // finally runs on every path out of the try, including the cancel return,
                        // so the activity is closed once the worker finishes.
                        this.runOnUiThread(() -> {
                            closeWorkload();
                            logger.info("Overall time taken: {} ms",
                                    (System.nanoTime() - start) / 1000000);
                        });
                    }
                }).start();

                break;
        }
    }

    /**
     * Pauses sampling and flushes monitoring data before serializing, then returns RESULT_OK
     * whatever the statuses in workloadResults are.
     */
    private void closeWorkload() {
        stopMonitoringService();
        Intent data = new Intent();
        storeWorkloadSetXml(data);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Per-loop scores become WorkloadResults whose index is the loop number, and the frame-rate
     * samples become monitoring series. The TIME_SERIES run n is taken to be loop n of
     * TYPED_LOOP_RESULTS when picking best and worst series.
     */
    private void parseWorkloadResult(JsonWorkloadResult jsonResult) {
        long st = System.nanoTime();
        String label = jsonResult.getWorkload().getName();
        logger.debug("result name: {}", label);

        List<Double> totalTimes = new ArrayList<>();
        List<Double> totalValues = new ArrayList<>();

        List<List<Double>> eachRunTimes = new ArrayList<>();
        List<List<Double>> eachRunValues = new ArrayList<>();

        List<Double> startTimes = new ArrayList<>();
        List<Double> endTimes = new ArrayList<>();


        st = System.nanoTime();
        int k = 0;
        // Builds per-loop start and end times in seconds. Events STARTED at 500, LOOPED at 60500
        // and COMPLETED at 120500 ms give startTimes [0.5, 60.5] and endTimes [60.5, 120.5]: each
        // LOOPED closes loop k and opens loop k+1.
        for(JsonWorkloadEvent loopEvent: jsonResult.getEvents()) {

            if (loopEvent.getEventType().equals("WORKLOAD_STARTED")) {
                Double msSinceStart = loopEvent.getMsSinceStart()/1000d;
                startTimes.add(0,loopEvent.getMsSinceStart()/1000d);
                // Reports the native start offset, in seconds, against the BEGIN_WORKLOAD_WORK
                // event for this workload.
                workloadEventService.fixSampleTime(BenchmarkEventType.BEGIN_WORKLOAD_WORK.getName(),
                        label, msSinceStart);
            }

            if (loopEvent.getEventType().equals("WORKLOAD_LOOPED")) {
                endTimes.add(k, loopEvent.getMsSinceStart() / 1000d);
                k++;
                startTimes.add(k,loopEvent.getMsSinceStart()/1000d);
            }

            if (loopEvent.getEventType().equals("WORKLOAD_COMPLETED")) {
                endTimes.add(k, loopEvent.getMsSinceStart() / 1000d);
            }
        }

       st = System.nanoTime();
        k = 0;
        double best_score = -1;
        int best_run_n = 0;
        double worst_score = -1;
        int worst_run_n = 0;

        // A TIME_SERIES output is split into runs at -1 markers; times and values are parallel
        // lists indexed by k.
        for (JsonWorkloadOutput output : jsonResult.getOutputs()) {
            if (output.getOutputType().equals("TIME_SERIES")) {
                k = 0;
                List<Double> currentRunTimes = new ArrayList<>();
                List<Double> currentRunValues = new ArrayList<>();
                Boolean first = true;
                for (Double value : output.getValues()) {
                    Double time = output.getTimes().get(k);
                    // Values [30, 60, 58, -1, 25, 59] give runs [60, 58] and [59] and totals [60,
                    // 58, -1, 59]: the first sample of each run is dropped everywhere, while the
                    // -1 markers stay in the totals.
                    if (value != -1) {
                        if (first) {
                            // the first sample of each run is left out
                            first = false;
                            k++;
                            continue;
                        } else {
                            currentRunTimes.add(time);
                            currentRunValues.add(value);
                        }
                    }
                    totalTimes.add(time);
                    totalValues.add(value);
                    // A run closes at a -1 or at the last index. Two -1 values in a row close an
                    // empty run. A run whose only sample is a dropped first one at the end adds no
                    // entry.
                    if (value == -1 || k == output.getValues().size() - 1) {
                        eachRunTimes.add(new ArrayList<>(currentRunTimes));
                        eachRunValues.add(new ArrayList<>(currentRunValues));
                        currentRunTimes = new ArrayList<>();
                        currentRunValues = new ArrayList<>();
                        first = true;
                    }
                    k++;
                }
            }

            // Each value is one loop's score. The first score seeds both best and worst, and only
            // strictly larger or smaller scores move them, so ties keep the earlier loop. For
            // scores [50, 62, 48], best is loop 1 and worst is loop 2.
            if (output.getOutputType().equals("TYPED_LOOP_RESULTS")) {
                int i = 0;
                for (Double total : output.getValues()) {
                    double score = total;
                    if (i == 0) {
                        worst_score = best_score = score;
                    } else {
                        if (score > best_score) {
                            best_score = score;
                            best_run_n = i;
                        }
                        if (score < worst_score) {
                            worst_score = score;
                            worst_run_n = i;
                        }
                    }
                    ResultType resultType = TestDb.getResultTypeByCamelCaseName(label);
                    WorkloadResult workloadResult = new WorkloadResult(i, Status.OK);
                    workloadResult.setPrimaryResultItem(new TypedWorkloadResultItem(resultType, score));
                    // startTimes and endTimes are indexed by loop, so each score needs a matching
                    // loop from the event pass.
                    workloadResult.addSecondaryResultItem(
                            new CustomWorkloadResultItem("start_time", "s",
                                    startTimes.get(i)));
                    workloadResult.addSecondaryResultItem(
                            new CustomWorkloadResultItem("end_time", "s",
                                    endTimes.get(i)));
                    workloadResults.add(workloadResult);
                    i++;
                }
            }
        }

        // The total series includes the -1 run separators, and values are passed to the service as
        // strings.
        SamplingInfo samplingInfo =
                new SamplingInfo(SamplingInfoTypeEnum.INTERVAL, 1000);
        GpuSeriesKey key = new GpuSeriesKey(samplingInfo,
                DataSourceType.BENCHMARK, VariableType.FRAMES_PER_SECOND,
                "memory");

        st = System.nanoTime();
        List<String> strings_times = JavaUtil.toStringList(totalTimes);
        List<String> strings_values = JavaUtil.toStringList(totalValues);
        workloadEventService.addSeries(key, strings_times, strings_values);

        st = System.nanoTime();

        // Best and worst run series come from eachRun lists at the loop indices chosen above; both
        // stay at 0 when there are no loop results.
        if (isSustainedMode) {
            {
                SamplingInfo samplingInfo2 =
                        new SamplingInfo(SamplingInfoTypeEnum.INTERVAL, 1000);
                GpuSeriesKey key2 = new GpuSeriesKey(samplingInfo2,
                        DataSourceType.BENCHMARK, VariableType.FRAMES_PER_SECOND_BEST,
                        "memory");
                List<String> strings_times2 = JavaUtil.toStringList(eachRunTimes.get(best_run_n));
                List<String> strings_values2 = JavaUtil.toStringList(eachRunValues.get(best_run_n));
                workloadEventService.addSeries(key2, strings_times2, strings_values2);
            }

            {
                SamplingInfo samplingInfo2 =
                        new SamplingInfo(SamplingInfoTypeEnum.INTERVAL, 1000);
                GpuSeriesKey key2 = new GpuSeriesKey(samplingInfo2,
                        DataSourceType.BENCHMARK, VariableType.FRAMES_PER_SECOND_WORST,
                        "memory");
                List<String> strings_times2 = JavaUtil.toStringList(eachRunTimes.get(worst_run_n));
                List<String> strings_values2 = JavaUtil.toStringList(eachRunValues.get(worst_run_n));
                workloadEventService.addSeries(key2, strings_times2, strings_values2);
            }
        }
    }

    /**
     * Collects results from the onCreate error path, the cancel paths, parse errors and
     * parseWorkloadResult, in that order of arrival; storeWorkloadSetXml serializes them in list
     * order.
     */
    private final List<WorkloadResult> workloadResults = new ArrayList<>();

    /**
     * The list extra is put again after each item is added, so a RuntimeException leaves the items
     * serialized before it in the reply. With no results, no extra is put.
     */
    protected void storeWorkloadSetXml(Intent data) {
        try {
            ArrayList<String> array = new ArrayList<>();
            for (WorkloadResult result : workloadResults) {
                String results = new JavaxDomResultXmlSerializerImpl().serializeWorkloadResult(result);
                array.add(results);
                data.putStringArrayListExtra("com.nornetec.android.StressTestSupportResultsXML", array);
            }
        } catch (RuntimeException e) {
            logger.error("failed to deflate result", e);
        }
    }

    /**
     * The poller is created here but starts sampling only when onResume calls resume.
     */
    private void startMonitoringService(String monitoringDataFileName) {
        logger.info("Starting monitoring service");
        File dataFile = new File(monitoringDataFileName);
        workloadEventService =
                new MonitoringDataService(this, dataFile, null, null);

        workloadEventService.configureDataBuffer(1);

        systemInfoPoller =
                new SystemInfoPoller(getBaseContext(), this.workloadEventService, SystemInfoPoller.POLLING_DELAY_DEFAULT, false);
        systemInfoPoller.startHardwareBroadcast();
    }

    /**
     * Pauses sampling before flushing so the flushed data ends at this point.
     */
    private void stopMonitoringService() {
        logger.info("Stopping monitoring service");
        systemInfoPoller.pause();
        workloadEventService.flushMonitoringData();
    }


    /**
     * The set and workload names come from the settings, and getStringSetting throws if either is
     * missing; the event reaches the service as its string form.
     */
    @SuppressWarnings("SameParameterValue") protected void onEvent(BenchmarkEventType beginWorkloadWork) {
        Intent eventIntent = new Intent().setAction("com.nornetec.event");
        String setName = getStringSetting(SettingType.SET_NAME);
        String workloadName = getStringSetting(SettingType.WORKLOAD_NAME);

        Event event =
                new Event(beginWorkloadWork, WorkloadSetTypeUtil.getByName(setName),
                        WorkloadType.findByName(workloadName), -1, -1);
        workloadEventService.receiveWorkloadEvent(event.toString());
    }

    /**
     * Defaults to the app's internal files directory unless a MONITORING_DATA_FOLDER setting
     * exists, and names the CSV file after System.nanoTime().
     */
    private String getMonitoringDataFileName() {
        String folder = getFilesDir().getPath() + File.separator;
        for (ConcreteSetting setting : settings) {
            if (setting.getType() == SettingType.MONITORING_DATA_FOLDER) {
                folder = setting.getStringValue();
                break;
            }
        }

        String fileName =
                folder + File.separator + System.nanoTime() + ".csv";
        logger.info("Using file " + fileName + " to save monitoring data");
        return fileName;
    }

    /**
     * Returns the first WORKLOAD_NAME value, or throws IllegalArgumentException when none exists.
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
     * Returns the first setting of the given type, or null when none matches.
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
     * Unlike getSettingByType, a missing setting throws IllegalArgumentException here instead of
     * returning null.
     */
    public String getStringSetting(SettingType type) {
        Setting setting = getSettingByType(type);
        if (setting == null) {
            throw new IllegalArgumentException("No such setting " + type);
        }
        return setting.getStringValue();
    }

    /**
     * Requires a non-null class that is NativeActivity or a subclass of it; either failure throws
     * IllegalArgumentException.
     */
    private void validateNativeActivity() {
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
        // systemInfoPoller is null when onCreate never reached startMonitoringService, as on the
        // settings error path.
        if (systemInfoPoller != null) {
            systemInfoPoller.pause();
        }
        started = false;
        logger.info("call to AttanWorkloadActivity.onDestroy");
        super.onDestroy();
    }
}
