/*
 * Hosts a native benchmark workload and turns its output into results. Settings JSON comes from
 * the launching intent, or from the saved bundle when the activity is recreated. onCreate starts a
 * monitoring service, and the first onResume launches the supplied NativeActivity subclass for a
 * result, passing it the settings and a result-file path. onActivityResult reads that JSON file on
 * a background thread and sorts the outcome into error statuses or into scores, per-run times and
 * frame-rate series pushed to the workload event service. The shared workloadResults list is
 * serialized into the return intent by closeWorkload, which finishes with RESULT_OK. Order
 * matters: onCreate must create workloadEventService and systemInfoPoller before onResume or
 * onEvent use them.
 */
package com.nornetec.dmandroid.applicatioe.disco;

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

public class DiscoWorkloadActivity extends Activity
{

    /**
     * Raw settings JSON, read from the intent extra on a fresh launch or from the bundle on
     * recreation. Both the parsed settings list and m_settings_str are derived from it; if it is
     * null, onCreate only logs an error.
     */
    private String settingsJson = null;

    private static final Logger logger = LoggerFactory.getLogger(DiscoWorkloadActivity.class);

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate when savedInstanceState
     * is non-null. The class-name prefix keeps them distinct from other keys in the same bundle.
     */
    private static final String KEY_SETTINGS_STRING = "DiscoWorkloadActivity." + "KEY_SETTINGS_STRING";

    private static final String KEY_STARTED = "DiscoWorkloadActivity" + ".KEY_STARTED";

    private static final String KEY_START_TIME_FIXED = "DiscoWorkloadActivity" + ".KEY_START_TIME_FIXED";

    private static final String KEY_START_TIME = "DiscoWorkloadActivity" + ".KEY_START_TIME";

    private static final String KEY_NATIVE_ACTIVITY_CLASS = "DiscoWorkloadActivity" + ".KEY_NATIVE_ACTIVITY_CLASS";

    private static final String KEY_RESULT_FILE_PATH = "DiscoWorkloadActivity" + ".KEY_RESULT_FILE_PATH";

    /**
     * Created lazily by getSerializer; storeWorkloadSetXml builds its own serializer for each
     * result instead of using this one.
     */
    private ResultSerializer serializer;

    private SystemInfoPoller systemInfoPoller;
    /**
     * Saved to and restored from the bundle together with startTime.
     */
    private boolean startTimeFixed = false;

    /**
     * Wall-clock milliseconds since the epoch, taken when the workload is launched in onResume and
     * carried across recreation.
     */
    private long startTime;
    /**
     * Set once the native workload has been launched, so later onResume calls don't launch it
     * again; onDestroy resets it.
     */
    private boolean started = false;
    /**
     * True when onCreate ran with a saved bundle. onResume then only resumes the poller, because
     * the workload was already launched before recreation.
     */
    private boolean stateRestored = false;

    /**
     * Must be a NativeActivity subclass; validateNativeActivity enforces this before the settings
     * are parsed.
     */
    private Class<?> nativeActivityClass;

    /**
     * Created in startMonitoringService. It receives benchmark events, sample-time corrections and
     * the frame-rate series built by parseWorkloadResult.
     */
    protected IWorkloadEventService workloadEventService = null;

    /**
     * Parsed from settingsJson. Lookups scan the list in order, and the first setting of a type
     * wins.
     */
    private List<ConcreteSetting> settings = new ArrayList<>();

    /**
     * Request code given to startActivityForResult; onActivityResult ignores any other code.
     */
    private static final int WORKLOAD_REQ_ID = 1964;

    /**
     * Location where the native activity writes result.json. It is saved in the bundle so a
     * recreated activity can still read the result.
     */
    private String resultFilePath = null;

    /**
     * Settings JSON plus an asset_root entry. It is sent to the native activity as the "settings"
     * extra and is set only when the settings parse succeeds.
     */
    private String m_settings_str;
    /**
     * Taken from the first LOOP setting. It switches parseWorkloadResult between per-loop scores
     * with best and worst series, and single-run scores with subscores.
     */
    private boolean isSustainedMode = false;

    /**
     * Results gathered from onCreate, the UI thread and the parsing thread, then serialized in
     * closeWorkload. Empty, cancelled and failed runs each add one entry with run number 0.
     */
    private final List<WorkloadResult> workloadResults = new ArrayList<>();

    /**
     * Returns {flags, mask} for Window.setFlags. Because the mask equals the flags, exactly these
     * five window flags are switched on and no other flag is touched.
     */
    private int[] getWindowFlags()
    {
        int flagFullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        int flagKeepScreenOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        int flagTurnScreenOn = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        int flagShowWhenLocked = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        int flagDismissKeyguard = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;


        int flags = flagFullscreen | flagKeepScreenOn | flagShowWhenLocked | flagTurnScreenOn | flagDismissKeyguard ;
        int mask = WindowManager.LayoutParams.FLAG_FULLSCREEN | flagKeepScreenOn | flagShowWhenLocked | flagTurnScreenOn | flagDismissKeyguard;
        return new int[]{flags, mask};

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        logger.info("call to DiscoWorkloadActivity.onCreate");

        ((BaseApplication) this.getApplication()).ensureApplicationInit();

        int[] windowFlags = this.getWindowFlags();
        this.getWindow().setFlags(windowFlags[0], windowFlags[1]);

        // setShowWhenLocked exists from API 27; older versions rely on FLAG_SHOW_WHEN_LOCKED in
        // the window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            this.setShowWhenLocked(true);
        }
        
        super.onCreate(savedInstanceState);
        // Fresh launches read intent extras, whose keys differ from the bundle keys used on
        // recreation. resultFilePath is restored only in the else branch, because a fresh launch
        // sets it in onResume.
        if (savedInstanceState == null) {
            this.settingsJson = this.getIntent().getStringExtra("com.nornetec.android.SettingsJson");
            this.nativeActivityClass = (Class<?>)
                    this.getIntent().getSerializableExtra("com.nornetec.android.VULKAN_NATIVE_ACTIVITY_CLASS");
            this.stateRestored = false;
        } else {
            this.settingsJson = savedInstanceState.getString(KEY_SETTINGS_STRING);
            this.started = savedInstanceState.getBoolean(KEY_STARTED);
            this.startTimeFixed = savedInstanceState.getBoolean(KEY_START_TIME_FIXED);
            this.startTime = savedInstanceState.getLong(KEY_START_TIME);
            this.nativeActivityClass = (Class<?>) savedInstanceState.getSerializable(KEY_NATIVE_ACTIVITY_CLASS);
            this.stateRestored = true;
            this.resultFilePath =  savedInstanceState.getString(KEY_RESULT_FILE_PATH);
        }

        if (this.settingsJson == null) {
            logger.error("Not settings received!");
        } else {
            logger.info("Settings received: {}", this.settingsJson);
        }

        // Throws IllegalArgumentException when the class is missing or isn't a NativeActivity, so
        // onCreate stops before any settings are parsed or monitoring is started.
        validateNativeActivity();

        settings = SettingsSerializer.deserializeSettingsFromJson(this.settingsJson);

        try{
            //Add the asset root path to the settings
            JSONObject file_settings = new JSONObject(this.settingsJson);
            // get_assets_folder throws IllegalArgumentException if the DATA_FOLDER or DLC_NAME
            // setting is absent. That exception, like a JSONException from invalid JSON, lands in
            // the catch below.
            file_settings.put("asset_root",this.get_assets_folder());
            // Only the first LOOP setting counts; without one, isSustainedMode stays false.
            for(ConcreteSetting setting : settings){
              if(setting.getType().equals(SettingType.LOOP)){
                  isSustainedMode = setting.getBooleanValue();
                  break;
              }
            }
            m_settings_str = file_settings.toString();
            logger.info("Settings: "+m_settings_str);
        }
        catch(Exception e) {
            logger.error("Error in settings");
            Intent returnIntent = new Intent();
            // Any settings failure finishes with RESULT_OK and an ERROR result. onCreate still goes
            // on to start monitoring.
            this.workloadResults.add(new WorkloadResult(0, Status.ERROR));
            // Serializes the single ERROR result with run number 0 into the return intent.
            storeWorkloadSetXml(returnIntent);
            this.setResult(Activity.RESULT_OK, returnIntent);
            this.finish();
        }

        // Runs on both the success and failure paths, creating the service and poller that
        // onResume and onDestroy expect.
        startMonitoringService(this.getMonitoringDataFileName());
    }


    /**
     * Creates the XML serializer on first call and returns the same instance afterwards.
     */
    public ResultSerializer getSerializer()
    {
        if (this.serializer == null) {
            this.serializer = new JavaxDomResultXmlSerializerImpl();
        }
        return this.serializer;
    }

    @Override protected void onResume()
    {
        logger.info("call to DiscoWorkloadActivity.onResume");
        super.onResume();

        Flamenco.systemCtrl().setCurrentScreenForAnalytics(this,"workload_running");

        // After recreation the native workload is already running or finished, and its result
        // still arrives through onActivityResult. Only the new poller is resumed, so the workload
        // is not launched a second time.
        if (stateRestored) {
            systemInfoPoller.resume();
            return;
        }
        if (!started) {
            started = true;
            // Milliseconds since the epoch, stored here and saved with the instance state.
            startTime = new Date().getTime();     //Record test start time

            logger.info("sending event BEGIN_WORKLOAD_WORK");
            //Record that workload being on progress
            onEvent(BenchmarkEventType.BEGIN_WORKLOAD_WORK);

            systemInfoPoller.resume();

            // Deletes any earlier result.json, so a file left from a previous run cannot be read
            // as this run's output.
            this.resultFilePath = prepare_result_file();
            Intent intent = new Intent(this, this.nativeActivityClass);
            intent.putExtra("settings",m_settings_str);
            intent.putExtra("result_path", resultFilePath);
            // The native activity reads the "settings" and "result_path" extras. Its result comes
            // back to onActivityResult with WORKLOAD_REQ_ID.
            startActivityForResult(intent , WORKLOAD_REQ_ID );
        }
    }

    /**
     * Builds externalFilesDir/DATA_FOLDER/DLC_NAME. For example, files dir "/x", data folder "d"
     * and DLC name "p" give "/x/d/p".
     */
    private String get_assets_folder(){
        String assets_folder = this.getBaseContext().getExternalFilesDir(null).getAbsolutePath()
                + File.separator
                + this.getStringSetting(SettingType.DATA_FOLDER)
                + File.separator
                + getStringSetting(SettingType.DLC_NAME);
        return assets_folder;
    }

    /**
     * Returns assets folder + "/result.json". The boolean from delete is ignored, so a missing
     * file is not an error.
     */
    private String prepare_result_file(){
        //Build the results file path
        String assets_folder = this.get_assets_folder();
        String results_file = assets_folder
                + File.separator
                + "result.json";
        //Remove the results file if it exists
        new File(results_file).delete();
        return results_file;
    }

    /**
     * Saves just the fields that onCreate restores. The settings list, m_settings_str and
     * workloadResults are rebuilt or start empty after recreation.
     */
    @Override protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        logger.info("call to onSaveInstanceState()");

        outState.putBoolean(KEY_STARTED, this.started);
        outState.putBoolean(KEY_START_TIME_FIXED, this.startTimeFixed);
        outState.putLong(KEY_START_TIME, this.startTime);
        outState.putString(KEY_SETTINGS_STRING, this.settingsJson);
        outState.putSerializable(KEY_NATIVE_ACTIVITY_CLASS, this.nativeActivityClass);
        outState.putString(KEY_RESULT_FILE_PATH, this.resultFilePath);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
    {
        logger.debug("onActivityResult requestCode {}, resultCode {}, data {}", requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case (WORKLOAD_REQ_ID) : {
                //Workload stopped, stop monitoring service
                logger.info("sending event END_WORKLOAD_WORK");
                // Sampling stops before result processing starts, so parsing and serialization are
                // not monitored.
                onEvent(BenchmarkEventType.END_WORKLOAD_WORK);
                this.systemInfoPoller.pause();
                // Captured on the UI thread and read by the closing log in the finally block.
                final long overallTimeStart = System.nanoTime();

                // An activity that finishes without setting a result returns null data. That is
                // recorded as CANCEL, and closeWorkload runs at once on the UI thread without
                // starting the background thread.
                if (imageReturnedIntent == null) {
                    WorkloadResult workloadResult = new WorkloadResult(0, Status.CANCEL);
                    this.workloadResults.add(workloadResult);
                    this.closeWorkload();
                    logger.info("Result from workload is null");
                    return;
                }

                // This can be a long task, so run it on a background thread
                new Thread(() -> {
                    try{
                        // With non-null data, RESULT_CANCELED is still treated as a cancel, and
                        // the result file is not read.
                        if (resultCode == Activity.RESULT_CANCELED) {
                            WorkloadResult workloadResult = new WorkloadResult(0, Status.CANCEL);
                            this.workloadResults.add(workloadResult);
                            logger.info("Result from workload: benchmark was cancelled");
                            return;
                        }
                        //Read result from file
                        long taskStart = System.nanoTime();
                        StringBuilder sb = new StringBuilder();
                        String line;
                        // Lines are joined without separators. That suits JSON, because newlines
                        // outside string values are only whitespace.
                        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(this.resultFilePath))) {
                            while ((line = bufferedReader.readLine()) != null) {
                                sb.append(line);
                            }
                        }

                        logger.debug("Result: {}", sb);

                        taskStart = System.nanoTime();
                        //Convert json into object
                        Gson gson = new Gson();
                        // Gson returns null for empty input, so an empty result file becomes
                        // ERROR_UNKNOWN_WORKLOAD_PROBLEM.
                        JsonWorkloadResult resultObject = gson.fromJson(sb.toString(), JsonWorkloadResult.class);
                        if (resultObject == null) {
                            WorkloadResult workloadResult = new WorkloadResult(0, Status.ERROR_UNKNOWN_WORKLOAD_PROBLEM);
                            this.workloadResults.add(workloadResult);
                            return;
                        }

                        // A cancelled run is handled before the file is read; other failures
                        // are classified from the parsed file.
                        if (resultCode != Activity.RESULT_OK) {

                            // For a non-OK result code, a missing status means the DLC is
                            // corrupted. A detailed message containing any of the four phrases,
                            // compared in lower case, is also classed as corrupted. For example
                            // "Decompression Failed" matches, while any other message falls
                            // through to ERROR_UNKNOWN_WORKLOAD_PROBLEM.
                            if (resultObject.getStatus() != null) {
                                String detailed_message = resultObject.getStatus().getDetailedMessage().toLowerCase();

                                if (
                                        detailed_message.contains("decompression failed") ||
                                                detailed_message.contains("eof") ||
                                                detailed_message.contains("dxc support") ||
                                                detailed_message.contains("no active viewer")
                                ) {
                                    WorkloadResult workloadResult = new WorkloadResult(0, Status.ERROR_DLC_CORRUPTED);
                                    this.workloadResults.add(workloadResult);
                                    return;
                                }
                            }
                            else{
                                WorkloadResult workloadResult = new WorkloadResult(0, Status.ERROR_DLC_CORRUPTED);
                                this.workloadResults.add(workloadResult);
                                return;
                            }

                           WorkloadResult workloadResult = new WorkloadResult(0, Status.ERROR_UNKNOWN_WORKLOAD_PROBLEM);
                            this.workloadResults.add(workloadResult);
                            return;
                        }

                        taskStart = System.nanoTime();
                        //Parse data
                        this.parseWorkloadResult(resultObject);

                    } catch (FileNotFoundException e) {
                        logger.error("Result JSON not found");
                        WorkloadResult workloadResult = new WorkloadResult(0, Status.ERROR);
                        this.workloadResults.add(workloadResult);
                    } catch (IOException e) {
                        logger.error("Error reading result JSON");
                        WorkloadResult workloadResult = new WorkloadResult(0, Status.ERROR);
                        this.workloadResults.add(workloadResult);
                    } catch (JsonParseException e) {
                        logger.error("Error parsing result JSON");
                        WorkloadResult workloadResult = new WorkloadResult(0, Status.ERROR);
                        this.workloadResults.add(workloadResult);
                    } finally {
                        // Posted to the UI thread so that stopping monitoring, setResult and
                        // finish run there rather than on this worker thread.
                        runOnUiThread(() -> {
                            this.closeWorkload();
                            logger.info("Overall time taken: {} ms",
                                    (System.nanoTime() - overallTimeStart) / 1000000);
                        });
                    }
                }).start();

                break;
            }
        }
    }

    /**
     * Stops and flushes monitoring, serializes every collected result into the return intent, then
     * finishes with RESULT_OK. Error and cancel outcomes are carried in the serialized statuses,
     * not in the result code.
     */
    private void closeWorkload() {
        this.stopMonitoringService();  //Stop monitoring service

        Intent returnIntent = new Intent();
        storeWorkloadSetXml(returnIntent);

        //Finish activity with OK result
        this.setResult(Activity.RESULT_OK, returnIntent);
        this.finish();
    }

    /**
     * Builds run boundaries from the event list, then turns each output into results or series,
     * appending to workloadResults and workloadEventService. Events are in milliseconds and are
     * converted to seconds.
     */
    private void parseWorkloadResult(JsonWorkloadResult resultObject) {
        long taskStart = System.nanoTime();
        //Get workload name
        String workload_name = resultObject.getWorkload().getName();
        logger.debug("result name: {}", workload_name);

        //Save performance data for chart
        List<Double> all_perf_times = new ArrayList<>();
        List<Double> all_perf_values = new ArrayList<>();

        //Save performance data for chart
        List<List<Double>> all_perf_times_all_run = new ArrayList<>();
        List<List<Double>> all_perf_values_all_run = new ArrayList<>();

        //Parse information about time
        List<Double> start_times = new ArrayList<>();
        List<Double> end_times = new ArrayList<>();

        taskStart = System.nanoTime();
        int number_run = 0;
        // Example events: STARTED at 500, LOOPED at 60500, LOOPED at 120500, COMPLETED at 180500.
        // These give start_times [0.5, 60.5, 120.5] and end_times [60.5, 120.5, 180.5], so run i
        // spans start_times[i] to end_times[i]. A LOOPED event before STARTED would make add(1, …)
        // on an empty list throw IndexOutOfBoundsException.
        for (JsonWorkloadEvent event : resultObject.getEvents()) {
            if (event.getEventType().equals("WORKLOAD_STARTED")) {
                start_times.add(0, event.getMsSinceStart() / 1000.0);
                String benchmarkWorkEvent = BenchmarkEventType.BEGIN_WORKLOAD_WORK.getName();
                // Moves the BEGIN_WORKLOAD_WORK sample to the time the native side reported, in
                // seconds.
                workloadEventService.fixSampleTime(benchmarkWorkEvent, workload_name, event.getMsSinceStart() / 1000.0);
            }
            if (event.getEventType().equals("WORKLOAD_LOOPED")) {
                end_times.add(number_run, event.getMsSinceStart() / 1000.0);
                number_run++;
                start_times.add(number_run, event.getMsSinceStart() / 1000.0);
            }
            if (event.getEventType().equals("WORKLOAD_COMPLETED")) {
                end_times.add(number_run, event.getMsSinceStart() / 1000.0);
            }
        }
        //Parse data, save fps and results
        taskStart = System.nanoTime();
        // These track the loop indexes of the highest and lowest loop scores. With a single loop
        // both stay 0.
        int best_perf_idx = 0, wors_perf_idx = 0;
        int index = 0;
        number_run = 0;
        double best_perf = -1;
        double wors_perf = -1;
        for (JsonWorkloadOutput output : resultObject.getOutputs()) { //There are two type of outputs results, TIME_SERIES (fps over time) and TYPED_LOOP_RESULTS (scores)
            // A value of -1 separates runs. For values [a, b, c, -1, d, e], the first frame of
            // each run (a and d) is dropped entirely. The per-run segments become [b, c] and [e],
            // while the combined lists receive b, c, -1 and e. times is indexed in step with
            // values, so it must be at least as long.
            if (output.getOutputType().equals("TIME_SERIES")) { //TIME_SERIES => fps over time
                index = 0;
                List<Double> perf_times_one_run = new ArrayList<>();

                List<Double> perf_values_one_run = new ArrayList<>();
                boolean first_frame_read = true;
                for (Double frame_time_perf : output.getValues()) {  //fps
                    Double frame_time = output.getTimes().get(index);  //Time
                    if (frame_time_perf != -1) { //SKIP first frame
                        if (first_frame_read) {
                            first_frame_read = false;
                            index++;
                            continue;
                        }

                        perf_times_one_run.add(frame_time);
                        perf_values_one_run.add(frame_time_perf);

                    }
                    // The combined series keeps the -1 markers; only the per-run segments exclude
                    // them.
                    all_perf_times.add(frame_time);
                    all_perf_values.add(frame_time_perf);

                    // A segment closes at a marker or at the last value. A copy is stored because
                    // the working lists are cleared right after.
                    if ((frame_time_perf == -1) || (index == output.getValues().size() - 1)) {
                        all_perf_times_all_run.add(new ArrayList<>(perf_times_one_run));
                        all_perf_values_all_run.add(new ArrayList<>(perf_values_one_run));

                        perf_times_one_run.clear();
                        perf_values_one_run.clear();
                        first_frame_read = true;
                    }

                    index++;
                }
            }


            if (output.getOutputType().equals("TYPED_LOOP_RESULTS")) { //TYPED_LOOP_RESULTS => scores

                String result_type = output.getResultType();  //Score name

                // In sustained mode only the two loop result types are recorded, and any other
                // type is ignored. In single mode the two main types get run 0 with times, and
                // everything else is a subscore with run -1.
                if (this.isSustainedMode) {
                    if ( (result_type.equals("STEEL_NOMAD_GT1_LOOP_LT")) || (result_type.equals("STEEL_NOMAD_GT1_LOOP_LTU")) ) {
                        //Loop run

                        number_run = 0;
                        // Each value is one loop's score, and number_run indexes start_times and
                        // end_times, so the events must describe at least as many runs. For scores
                        // [50, 55, 48]: run 0 sets best and worst to 50, run 1 moves best to index
                        // 1, and run 2 moves worst to index 2. Ties keep the earlier index.
                        for (Double performance : output.getValues()) { //Scores (fps)
                            if (number_run == 0) {
                                best_perf = performance;
                                wors_perf = best_perf;
                            } else {
                                if (performance > best_perf) {
                                    best_perf_idx = number_run;
                                    best_perf = performance;
                                }
                                if (performance < wors_perf) {
                                    wors_perf_idx = number_run;
                                    wors_perf = performance;
                                }
                            }

                            //Add subscores
                            ResultType result = TestDb.getResultTypeByJavaConstantName(result_type);
                            WorkloadResult workloadResult = new WorkloadResult(number_run, Status.OK);
                            TypedWorkloadResultItem resultItem = new TypedWorkloadResultItem(result, performance);
                            workloadResult.setPrimaryResultItem(resultItem);
                            CustomWorkloadResultItem start_time_result = new CustomWorkloadResultItem("start_time", "s",start_times.get(number_run));
                            workloadResult.addSecondaryResultItem(start_time_result);

                            CustomWorkloadResultItem end_time_result = new CustomWorkloadResultItem("end_time", "s", end_times.get(number_run));
                            workloadResult.addSecondaryResultItem(end_time_result);

                            this.workloadResults.add(workloadResult);
                            logger.debug("Adding main score - Stress test");
                            number_run += 1;
                        }
                    }
                } else {
                    if ((result_type.equals("STEEL_NOMAD_GT1_LT")) || (result_type.equals("STEEL_NOMAD_GT1_LTU"))) {
                        //Main score, one run (non stress test)

                        //Add main score
                        ResultType result = TestDb.getResultTypeByJavaConstantName(result_type);
                        WorkloadResult workloadResult = new WorkloadResult(0, Status.OK);  //Main score number_run = 0
                        // Only the first value is used as the single-run score; start and end come
                        // from run 0.
                        TypedWorkloadResultItem resultItem = new TypedWorkloadResultItem(result, output.getValues().get(0));
                        workloadResult.setPrimaryResultItem(resultItem);

                        CustomWorkloadResultItem start_time_result = new CustomWorkloadResultItem("start_time", "s", start_times.get(0));
                        workloadResult.addSecondaryResultItem(start_time_result);

                        CustomWorkloadResultItem end_time_result = new CustomWorkloadResultItem("end_time", "s", end_times.get(0));
                        workloadResult.addSecondaryResultItem(end_time_result);

                        this.workloadResults.add(workloadResult);
                        logger.debug("Adding main score - Single test");
                    } else {
                        //Add subscores
                        ResultType result = TestDb.getResultTypeByJavaConstantName(result_type);
                        WorkloadResult workloadResult = new WorkloadResult(-1, Status.OK); //Subscores has number_run = -1
                        // A subscore carries only its first value and no time items.
                        TypedWorkloadResultItem resultItem = new TypedWorkloadResultItem(result, output.getValues().get(0));
                        workloadResult.setPrimaryResultItem(resultItem);

                        this.workloadResults.add(workloadResult);
                        logger.debug("Adding subscores - Single test");
                    }
                }
            }
        }


        //Add time series
        SamplingInfo perf_over_time_si = new SamplingInfo(SamplingInfoTypeEnum.INTERVAL, 1000);
        GpuSeriesKey perf_over_time_gsk = new GpuSeriesKey(perf_over_time_si, DataSourceType.BENCHMARK, VariableType.FRAMES_PER_SECOND, "memory");

        taskStart = System.nanoTime();

        // All runs go into one series, including the -1 markers, converted to strings for the
        // event service.
        List<String> all_perf_times_str = JavaUtil.toStringList(all_perf_times);
        List<String> all_perf_values_str = JavaUtil.toStringList(all_perf_values);

        workloadEventService.addSeries(perf_over_time_gsk, all_perf_times_str, all_perf_values_str);

        taskStart = System.nanoTime();

        // Picks the per-run segments at the best and worst loop indexes. This relies on segment k
        // of the time series belonging to loop k; an index past the segment count throws
        // IndexOutOfBoundsException.
        if (this.isSustainedMode) {
            //Add best time series
            SamplingInfo perf_over_time_best_si = new SamplingInfo(SamplingInfoTypeEnum.INTERVAL, 1000);
            GpuSeriesKey perf_over_time_best_gsk = new GpuSeriesKey(perf_over_time_best_si, DataSourceType.BENCHMARK, VariableType.FRAMES_PER_SECOND_BEST, "memory");
            List<String> all_perf_times_best = JavaUtil.toStringList(all_perf_times_all_run.get(best_perf_idx));
            List<String> all_perf_values_best = JavaUtil.toStringList(all_perf_values_all_run.get(best_perf_idx));
            workloadEventService.addSeries(perf_over_time_best_gsk, all_perf_times_best, all_perf_values_best);
            //Add wors time series
            SamplingInfo perf_over_time_worst_si = new SamplingInfo(SamplingInfoTypeEnum.INTERVAL, 1000);
            GpuSeriesKey perf_over_time_worst_gsk = new GpuSeriesKey(perf_over_time_worst_si, DataSourceType.BENCHMARK, VariableType.FRAMES_PER_SECOND_WORST, "memory");
            List<String> all_perf_times_wors = JavaUtil.toStringList(all_perf_times_all_run.get(wors_perf_idx));
            List<String> all_perf_values_wors = JavaUtil.toStringList(all_perf_values_all_run.get(wors_perf_idx));
            workloadEventService.addSeries(perf_over_time_worst_gsk, all_perf_times_wors, all_perf_values_wors);
        }

    }

    /**
     * Serializes each result to an XML fragment and stores the growing list under one extra. With
     * no results, no extra is added. A RuntimeException is logged and stops the remaining results,
     * but the caller still sets the result and finishes.
     */
    protected void storeWorkloadSetXml(Intent returnIntent)
    {
        try {
            ArrayList<String> workloadSetSerialized = new ArrayList<>();
            for (WorkloadResult wsr : this.workloadResults) {
                ResultSerializer serializer = new JavaxDomResultXmlSerializerImpl();
                String fragment = serializer.serializeWorkloadResult(wsr);
                workloadSetSerialized.add(fragment);
                returnIntent.putStringArrayListExtra("com.nornetec.android.StressTestSupportResultsXML",
                        workloadSetSerialized);
            }
        } catch (RuntimeException ex) {
            logger.error("failed to deflate result", ex);
        }
    }

    /**
     * Creates the event service writing to the given file and a poller feeding it. Polling only
     * begins with resume() in onResume; stopMonitoringService later pauses the poller and flushes
     * the data.
     */
    private void startMonitoringService(String monitoringFilePath)
    {
        logger.info("Starting monitoring service");
        File dataDump = new File(monitoringFilePath);
        this.workloadEventService = new MonitoringDataService(this, dataDump, null, null);
        //Start in raw data mode
        this.workloadEventService.configureDataBuffer(1);

        this.systemInfoPoller = new SystemInfoPoller(this.getBaseContext(), this.workloadEventService, SystemInfoPoller.POLLING_DELAY_DEFAULT,false);
        this.systemInfoPoller.startHardwareBroadcast();

    }

    /**
     * Requires startMonitoringService to have run, since it uses both objects without null checks.
     * The flush writes the buffered data to the CSV file chosen in onCreate.
     */
    private void stopMonitoringService()
    {
        //Stop monitoring service
        logger.info("Stopping monitoring service");
        this.systemInfoPoller.pause();
        this.workloadEventService.flushMonitoringData();
    }


    /**
     * Requires the SET_NAME and WORKLOAD_NAME settings; getStringSetting throws
     * IllegalArgumentException if either is missing. The event reaches the service as its string
     * form.
     */
    protected void onEvent(BenchmarkEventType benchmarkEventType) {
        Intent intent = new Intent();
        intent.setAction("com.nornetec.event");

        String workload_set_name = this.getStringSetting(SettingType.SET_NAME);
        String workload_name = this.getStringSetting(SettingType.WORKLOAD_NAME);

        final Event event = new Event(benchmarkEventType, WorkloadSetTypeUtil.getByName(workload_set_name), WorkloadType.findByName(workload_name), -1, -1);

        //deploying data to workloadEventService
        this.workloadEventService.receiveWorkloadEvent(event.toString());
    }

    /**
     * Uses the first MONITORING_DATA_FOLDER setting, otherwise the app files dir. The name is the
     * current System.nanoTime() value, for example folder "/m" gives "/m/123456789.csv".
     */
    private String getMonitoringDataFileName(){
        //Monitoring files are stored in the configured monitoring data folder, or in the files dir by default
        String settingFolder = this.getFilesDir().getPath() + File.separator;
        for (ConcreteSetting setting : settings) {
            if (setting.getType() == SettingType.MONITORING_DATA_FOLDER) {
                settingFolder = setting.getStringValue();
                break;
            }
        }
        String fileName = settingFolder + File.separator + System.nanoTime() + ".csv";

        logger.info("Using file " + fileName + " to save monitoring data");
        return fileName;
    }

    /**
     * Returns the first WORKLOAD_NAME value and throws IllegalArgumentException when there is
     * none, rather than returning null.
     */
    private String getWorkloadNameFromSettings(final List<ConcreteSetting> inSettings) {
        for (ConcreteSetting setting : inSettings) {
            if (setting.getType().equals(SettingType.WORKLOAD_NAME)) {
                return setting.getStringValue();
            }
        }
        throw new IllegalArgumentException("Missing workload name");
    }


    /**
     * Returns the first setting of the given type, compared by enum identity, or null when none
     * matches.
     */
    protected Setting getSettingByType(final SettingType type)
    {
        for (ConcreteSetting set : this.settings) {
            if (set.getType() == type) return set;
        }
        return null;
    }


    /**
     * Unlike getSettingByType, a missing setting throws instead of returning null.
     */
    public String getStringSetting(final SettingType type)
    {
        Setting setting = this.getSettingByType(type);

        if (setting != null) {
            return setting.getStringValue();
        } else {
            throw new IllegalArgumentException("No such setting " + type);
        }
    }

    /**
     * Accepts only a non-null class that is NativeActivity or a subclass of it.
     */
    private void validateNativeActivity()
    {
        if (this.nativeActivityClass == null) {
            throw new IllegalArgumentException("Missing vulkan native Activity");
        }

        if (!NativeActivity.class.isAssignableFrom(this.nativeActivityClass)) {
            throw new IllegalArgumentException("Vulkan native activity doesn't extend android.app.Activity");
        }
    }

    /**
     * The poller is null when onCreate threw before startMonitoringService. Monitoring data is
     * flushed only in closeWorkload, not here.
     */
    @Override protected void onDestroy()
    {
        if (this.systemInfoPoller != null) {
            this.systemInfoPoller.pause();
        }
        this.started = false;
        logger.info("call to DiscoWorkloadActivity.onDestroy");
        super.onDestroy();
    }

}
