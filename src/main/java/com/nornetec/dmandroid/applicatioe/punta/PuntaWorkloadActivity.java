/*
 * Drives one workload run around a separate native activity. onCreate reads the settings JSON and
 * the native activity class from the intent or from saved state, adds an asset_root entry to the
 * settings, and starts monitoring. The first onResume records a begin event, deletes any old
 * result file and launches the native activity for a result. onActivityResult records the end
 * event and reads result.json on a worker thread into WorkloadResult entries. closeWorkload then
 * flushes monitoring and returns every entry as XML. startMonitoringService must run before
 * onEvent or any poller call, because they share workloadEventService and systemInfoPoller.
 */
package com.nornetec.dmandroid.applicatioe.punta;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Setting;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.WorkloadResult;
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

/**
 * Activity for wrapping vulkan native activity
 */

public class PuntaWorkloadActivity extends Activity {

    /**
     * The raw settings JSON, taken from the intent or from saved state. It is parsed into
     * settings, rewritten into m_settings_str, and saved across recreation.
     */
    private String settingsJson = null;
    /**
     * settingsJson plus an asset_root key that points at get_assets_folder(). The native activity
     * receives this string as its "settings" extra.
     */
    private String m_settings_str;
    private boolean startTimeFixed = false;
    /**
     * Set once the native activity has been launched, so a later onResume does not launch it
     * again.
     */
    private boolean started = false;
    /**
     * True when onCreate restored state from a bundle. onResume then only resumes polling and
     * never launches the native activity.
     */
    private boolean stateRestored = false;
    private long startTime;
    protected IWorkloadEventService workloadEventService = null;
    /**
     * Parsed from settingsJson in onCreate. getSettingByType and getMonitoringDataFileName scan it
     * in order and use the first match.
     */
    private List<ConcreteSetting> settings = new ArrayList<>();
    /**
     * Where to store the result file, for access after the test is over
     */
    private String resultFilePath = null;
    /**
     * Created by startMonitoringService in onCreate. It is resumed in onResume and paused when the
     * native activity returns, in stopMonitoringService and in onDestroy.
     */
    private SystemInfoPoller systemInfoPoller;

    private static final Logger logger = LoggerFactory.getLogger(PuntaWorkloadActivity.class);
    private static final String KEY_SETTINGS_STRING = "PuntaWorkloadActivity.KEY_SETTINGS_STRING";
    private static final String KEY_STARTED = "PuntaWorkloadActivity.KEY_STARTED";
    private static final String KEY_START_TIME_FIXED = "PuntaWorkloadActivity.KEY_START_TIME_FIXED";
    private static final String KEY_START_TIME = "PuntaWorkloadActivity.KEY_START_TIME";
    private static final String KEY_NATIVE_ACTIVITY_CLASS =
            "PuntaWorkloadActivity.KEY_NATIVE_ACTIVITY_CLASS";
    private static final String KEY_RESULT_FILE_PATH = 
            "PuntaWorkloadActivity.KEY_RESULT_FILE_PATH";
    
    /**
     * Outcomes gathered during the run; storeWorkloadSetXml turns each entry into one XML string
     * for the caller. Entries are added on the UI thread and on the result-reading worker thread.
     */
    private final List<WorkloadResult> workloadResults = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult when the native activity is launched.
     */
    private static final int WORKLOAD_REQ_ID = 1964;
    /**
     * Must be a NativeActivity subclass, which validateNativeActivity checks. It is stored as a
     * Serializable so it can travel in the intent and in the saved bundle.
     */
    private Class<?> nativeActivityClass;

    /**
     * Created lazily by getSerializer.
     */
    private ResultSerializer serializer;

    /**
     * Wakes device on start, prevents sleep and hides statusbar
     */
    private int[] getWindowFlags(){
        /*
            Equals: WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        */
        return new int[] {0x00680480, 0x00680480};
    }

    /**
     * Sets up the window, restores or reads the run state, builds m_settings_str and starts
     * monitoring, so that onResume can launch the workload.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.info("call to PuntaWorkloadActivity.onCreate");
        
        // Ensure application is initialized before anything else
        BaseApplication app = ((BaseApplication) this.getApplication());
        app.ensureApplicationInit();

        int[] windowFlags = getWindowFlags();
        // Both array elements are the same value, so exactly those bits are set and all other
        // window flags are left unchanged.
        getWindow().setFlags(windowFlags[0], windowFlags[1]);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
            setShowWhenLocked(true);
        }
        
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh start, so the settings and the native activity class come
        // from the intent extras. Otherwise every run field comes from the keys written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            
            settingsJson = getIntent().getStringExtra(
                    "com.nornetec.android.SettingsJson");
            nativeActivityClass = (Class<?>) getIntent().getSerializableExtra(
                    "com.nornetec.android.VULKAN_NATIVE_ACTIVITY_CLASS");
            stateRestored = false;
        } else {
            settingsJson = savedInstanceState.getString(KEY_SETTINGS_STRING);
            started = savedInstanceState.getBoolean(KEY_STARTED);
            startTimeFixed = savedInstanceState.getBoolean(KEY_START_TIME_FIXED);
            startTime = savedInstanceState.getLong(KEY_START_TIME);
            nativeActivityClass = (Class<?>)  savedInstanceState.getSerializable(KEY_NATIVE_ACTIVITY_CLASS);
            stateRestored = true;
            resultFilePath = savedInstanceState.getString(KEY_RESULT_FILE_PATH);
        }

        if (settingsJson == null){
            logger.error("Not settings received!");
        }
        else {
            logger.info("Settings received: {}", settingsJson);
        }
        // An exception from this check escapes onCreate, so a missing or wrong class stops the
        // activity before any settings are parsed.
        validateNativeActivity();

        // This must run before the try block, because get_assets_folder inside it reads
        // DATA_FOLDER and DLC_NAME from this list.
        settings = SettingsSerializer.deserializeSettingsFromJson(settingsJson);

        // Any failure while building m_settings_str, such as bad JSON or a missing setting, sends
        // a single ERROR result back to the caller and calls finish(). onCreate still continues
        // afterwards, so the monitoring setup below also runs.
        try {
            JSONObject json = new JSONObject(settingsJson);
            json.put("asset_root", get_assets_folder());
            m_settings_str = json.toString();
            logger.info("Punta settings: " + m_settings_str);
        }
        catch(Exception e){
            logger.error("Error in settings: {}", e.getMessage());
            workloadResults.add(new WorkloadResult(0, Status.ERROR));
            Intent data = new Intent();
            storeWorkloadSetXml(data);
            setResult(Activity.RESULT_OK, data);
            finish();
        }

        // Monitoring is created here, before onResume, because onResume uses onEvent and
        // systemInfoPoller.
        String monitoringFileName = getMonitoringDataFileName();

        startMonitoringService(monitoringFileName);
    }

    /**
     * Creates the XML serializer on the first call and returns the same instance afterwards.
     */
    public ResultSerializer getSerializer() {
        if(serializer==null){
            serializer = new JavaxDomResultXmlSerializerImpl();
        }
        return serializer;
    }

    @Override
    protected void onResume() {
        logger.info("call to PuntaWorkloadActivity.onResume");
        super.onResume();
        Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "workload_running");
    
        // After recreation, only polling is resumed and the native activity is not launched again.
        if (stateRestored) 
        {
            systemInfoPoller.resume();
        }
        else if (!started) 
        {
            // started is set before the launch, so any later onResume of this instance skips this
            // block.
            started = true;
            startTime = (new Date().getTime());
            logger.info("sending event BEGIN_WORKLOAD_WORK");
            // The begin event is recorded and polling resumed before the launch, so monitoring is
            // already running when the workload starts.
            onEvent(BenchmarkEventType.BEGIN_WORKLOAD_WORK);
            systemInfoPoller.resume();

            // The path is kept in a field and saved in onSaveInstanceState, because
            // onActivityResult reads the file from it, possibly after the activity was recreated.
            resultFilePath = prepare_result_file();
            Intent intent = new Intent(this, nativeActivityClass);
            intent.putExtra("settings", m_settings_str);
            intent.putExtra("result_path", resultFilePath);
            // onActivityResult handles only this request code.
            startActivityForResult(intent, WORKLOAD_REQ_ID);

        }
    }
    /**
     * Builds externalFilesDir/DATA_FOLDER/DLC_NAME. For example, files dir "/ext/files",
     * DATA_FOLDER "dlc" and DLC_NAME "pack1" give "/ext/files/dlc/pack1". getStringSetting throws
     * IllegalArgumentException if either setting is absent.
     */
    private  String get_assets_folder()
    {
        File path =  getBaseContext().getExternalFilesDir(null);
        return path.getAbsolutePath() + File.separator
                + getStringSetting(SettingType.DATA_FOLDER) + File.separator +
                getStringSetting(SettingType.DLC_NAME);
    }

    /**
     * Returns the assets folder path plus "result.json" after deleting any file already there, so
     * a file left from an earlier run is never read as this run's result. Deleting a missing file
     * just returns false.
     */
    private String prepare_result_file()
    {
        String assets_path = get_assets_folder();
        String result_path = assets_path + File.separator + "result.json";
        File result_file = new File(result_path);
        result_file.delete();
        return result_path;
    }


    /**
     * Saves every field that onCreate restores. settings and m_settings_str are not saved, because
     * onCreate rebuilds them from settingsJson.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        logger.info("call to onSaveInstanceState()");
        outState.putBoolean(KEY_STARTED, started);
        outState.putBoolean(KEY_START_TIME_FIXED, startTimeFixed);
        outState.putLong(KEY_START_TIME, startTime);
        outState.putString(KEY_SETTINGS_STRING, settingsJson);
        outState.putSerializable(KEY_NATIVE_ACTIVITY_CLASS, nativeActivityClass);
        outState.putString(KEY_RESULT_FILE_PATH, resultFilePath);
    }

    /**
     * Called when the vulkan native activity returns; reads the result file
     * and completes the workload
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        logger.debug("onActivityResult requestCode {}, resultCode {}, data {}", requestCode, resultCode, data);

        // Any other request code matches no case and is ignored.
        switch (requestCode) 
        {
            case WORKLOAD_REQ_ID:
                logger.info("sending event END_WORKLOAD_WORK");
                onEvent(BenchmarkEventType.END_WORKLOAD_WORK);
                // Polling is paused as soon as the native activity returns, before any result is
                // processed.
                systemInfoPoller.pause();
                long timeBeforeResults = System.nanoTime();

                // No intent data is recorded as CANCEL, and closeWorkload runs at once on the UI
                // thread without reading the file.
                if (data == null) 
                {
                    WorkloadResult noResult = new WorkloadResult(0, Status.CANCEL);
                    workloadResults.add(noResult);
                    closeWorkload();
                    logger.info("Result from workload is null");
                    break;
                }
                
                // Reading and parsing happen on a worker thread. Every path through it, including
                // the early return for a cancel, reaches finally, which posts closeWorkload back
                // to the UI thread.
                new Thread(() -> {
                    StringBuilder sb = new StringBuilder();
                    try 
                    {
                        // A cancelled run records CANCEL without opening the result file.
                        if (resultCode == RESULT_CANCELED) 
                        {
                            WorkloadResult cancelledResult = new WorkloadResult(0, Status.CANCEL);
                            workloadResults.add(cancelledResult);
                            logger.info("Result from workload: benchmark was cancelled");
                            return;
                        }
                        long t1 = System.nanoTime();
                        String line;
                        // Lines are joined without line breaks, and Gson parses that single
                        // string.
                        try (BufferedReader br = new BufferedReader(new FileReader(resultFilePath)))
                        {
                            while ((line = br.readLine()) != null)
                                sb.append(line);
                        }
                        logger.debug("Result: {}", sb);
                        long t2 = System.nanoTime();
                        Gson gson = new Gson();
                        JsonWorkloadResult jw_result = gson.fromJson(sb.toString(), JsonWorkloadResult.class);
                        // Gson returns null for empty input, so an empty result.json gives
                        // ERROR_UNKNOWN_WORKLOAD_PROBLEM whatever resultCode is, unless the run
                        // was cancelled, which is handled before the file is read.
                        if (jw_result == null)
                        {
                            WorkloadResult noResult = new WorkloadResult(0, Status.ERROR_UNKNOWN_WORKLOAD_PROBLEM);
                            workloadResults.add(noResult);
                        }
                        else if (resultCode == RESULT_OK) 
                        {
                            t1 = System.nanoTime();
                            parseWorkloadResult(jw_result);
                            t2 = System.nanoTime();
                        }
                        else 
                        {
                            logger.info("Could not run the test / crashed");
                            WorkloadResult error_result = null;
                            // The run is classified by the lowercased detailed message. For
                            // example, "Unexpected EOF" contains "eof" and gives
                            // ERROR_DLC_CORRUPTED, while any message without the listed phrases
                            // gives ERROR_UNKNOWN_WORKLOAD_PROBLEM. A result with no status at all
                            // also gives ERROR_DLC_CORRUPTED.
                            if (jw_result.getStatus() != null) 
                            {
                                String detailed_status = jw_result.getStatus().getDetailedMessage().toLowerCase();
                                if (detailed_status.contains("decompression failed") || detailed_status.contains("eof")
                                        || detailed_status.contains("dxc support")
                                        || detailed_status.contains("no active viewer")) 
                                {
                                    error_result = new WorkloadResult(0, Status.ERROR_DLC_CORRUPTED);
                                } 
                                else 
                                {
                                    error_result = new WorkloadResult(0, Status.ERROR_UNKNOWN_WORKLOAD_PROBLEM);
                                }
                            } 
                            else 
                            {
                                error_result = new WorkloadResult(0, Status.ERROR_DLC_CORRUPTED);
                            }
                            workloadResults.add(error_result);
                        }
                    } catch (FileNotFoundException e)
                    {
                        logger.error("Result JSON not found");
                        WorkloadResult errorResult = new WorkloadResult(0, Status.ERROR);
                        workloadResults.add(errorResult);
                    } 
                    catch (IOException e)
                    {
                        logger.error("Error reading result JSON");
                        WorkloadResult errorResult = new WorkloadResult(0, Status.ERROR);
                        workloadResults.add(errorResult);
                    } 
                    catch (JsonParseException e)
                    {
                        logger.error("Error parsing result JSON", e);
                        WorkloadResult errorResult = new WorkloadResult(0, Status.ERROR);
                        workloadResults.add(errorResult);
                    } 
                    finally
                    {
                        runOnUiThread(() -> {
                            closeWorkload();
                            // Time from the native activity's return until closing, with
                            // nanoseconds divided by 1,000,000 to give milliseconds.
                            logger.info("Overall time taken: {} ms", (System.nanoTime() - timeBeforeResults) / 1000000L);
                        });
                    }
                }).start();
        }
    }

    /**
     * Monitoring data is flushed before the results are packed and the activity finishes. The code
     * is RESULT_OK even for error or cancel entries, because the status travels inside each XML
     * string.
     */
    private void closeWorkload() 
    {
        stopMonitoringService();
        Intent data = new Intent();
        storeWorkloadSetXml(data);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Turns a successful result into monitoring data and scores. WORKLOAD_STARTED events fix the
     * BEGIN_WORKLOAD_WORK sample time, TIME_SERIES outputs become one FPS series, and
     * TYPED_LOOP_RESULTS add a score for two set names.
     */
    private void parseWorkloadResult(JsonWorkloadResult jw_result) 
    {
        String benchmarkname = jw_result.getWorkload().getName();
        logger.debug("result name: {}", benchmarkname);

        List<Double> timestamps = new ArrayList<>();
        List<Double> values = new ArrayList<>();

        for (JsonWorkloadEvent e : jw_result.getEvents()) {
            if (e.getEventType().equals("WORKLOAD_STARTED")) {
                // Converts milliseconds to seconds; for example, 2500 ms gives 2.5.
                double ts_in_seconds = e.getMsSinceStart() / (double)1000;
                String evname = BenchmarkEventType.BEGIN_WORKLOAD_WORK.getName();
                this.workloadEventService.fixSampleTime(evname, benchmarkname, ts_in_seconds);
            }
        }
        startTime = System.nanoTime();

        // Index into the times list of the current time series output
        int i = 0;
        for (JsonWorkloadOutput outp : jw_result.getOutputs()) 
        {
            if (outp.getOutputType().equals("TIME_SERIES"))
            {
                // The index restarts for each TIME_SERIES output, but timestamps and values keep
                // growing, so several such outputs are appended into one series. times must have
                // at least as many entries as values.
                i = 0;
                boolean startFound = false;
                for (double val : outp.getValues()) 
                {
                    double currSecondRounded = outp.getTimes().get(i);
                    // Only leading -1 values are dropped. Values [-1, -1, 30, -1, 45] with times
                    // [0, 1, 2, 3, 4] give timestamps [2, 3, 4] and values [30, -1, 45].
                    if (val == -1 && !startFound)
                    {
                        i++;
                        continue;
                    }
                    startFound = true;
                    timestamps.add(currSecondRounded);
                    values.add(val);
                    i++;
                }
            }
            else if (outp.getOutputType().equals("TYPED_LOOP_RESULTS")) 
            {
                // Only set names OMMOffC and OMMOnC produce a typed score, taken from the first
                // value; other set names add nothing for this output. getStringSetting throws if
                // SET_NAME is absent.
                if (getStringSetting(SettingType.SET_NAME).equals("OMMOffC"))
                {
                    ResultType rstType = TestDb.getResultTypeByJavaConstantName("OMM_OFF_FINAL_FPS_CUSTOM");
                    WorkloadResult rltItem = new WorkloadResult(-1, Status.OK);
                    rltItem.setPrimaryResultItem(new TypedWorkloadResultItem(rstType, outp.getValues().get(0)));
                    workloadResults.add(rltItem);
                    logger.debug("Adding subscores - Single test OMM OFF: {} | {}", rstType, outp.getValues().get(0));
                }
                else if (getStringSetting(SettingType.SET_NAME).equals("OMMOnC"))
                {
                    ResultType rstType = TestDb.getResultTypeByJavaConstantName("OMM_ON_FINAL_FPS_CUSTOM");
                    WorkloadResult rltItem = new WorkloadResult(-1, Status.OK);
                    rltItem.setPrimaryResultItem(new TypedWorkloadResultItem(rstType, outp.getValues().get(0)));
                    workloadResults.add(rltItem);
                    logger.debug("Adding subscores - Single test OMM ON: {} | {}", rstType, outp.getValues().get(0));
                }
            }
        }

        // The whole collected series is stored under one key, with interval sampling of 1000 and
        // frames per second from the benchmark data source.
        SamplingInfo samplingInfo = new SamplingInfo(SamplingInfoTypeEnum.INTERVAL, 1000);
        GpuSeriesKey seriesKey = new GpuSeriesKey(samplingInfo, DataSourceType.BENCHMARK, 
            VariableType.FRAMES_PER_SECOND, "memory");
        startTime = System.nanoTime();
        List<String> timestampsStr = JavaUtil.toStringList(timestamps);
        List<String> valuesStr = JavaUtil.toStringList(values);

        workloadEventService.addSeries(seriesKey, timestampsStr, valuesStr);
    }

    /**
     * Adds the serialized workload results to the given intent
     */
    protected void storeWorkloadSetXml(Intent intent) 
    {
        // Each result is serialized into one XML string, in list order, and the extra is set
        // inside the loop. With no results the extra is never set. A RuntimeException stops the
        // loop and is only logged.
        try 
        {
            ArrayList<String> workloadSetXmlList = new ArrayList<>();

            for (WorkloadResult workloadResult : workloadResults) 
            {
                String xml = new JavaxDomResultXmlSerializerImpl().serializeWorkloadResult(workloadResult);

                workloadSetXmlList.add(xml);

                intent.putStringArrayListExtra(
                        "com.nornetec.android.StressTestSupportResultsXML", workloadSetXmlList);
            }
        } catch (RuntimeException e) 
        {
            logger.error("failed to deflate result", e);
        }
    }

    /**
     * Monitoring output goes to the given CSV file. The data buffer is configured to 1 before the
     * poller is created, and the poller starts hardware broadcasts at once.
     */
    private void startMonitoringService(String filename) {
        logger.info("Starting monitoring service");
        File monitoringFile = new File(filename);
        workloadEventService = new MonitoringDataService(this, monitoringFile, null,
                null);

        workloadEventService.configureDataBuffer(1);

        systemInfoPoller = new SystemInfoPoller(getBaseContext(), workloadEventService,
                SystemInfoPoller.POLLING_DELAY_DEFAULT, false);

        systemInfoPoller.startHardwareBroadcast();

    }

    /**
     * Polling is paused first, and then the buffered monitoring data is flushed.
     */
    private void stopMonitoringService() 
    {
        logger.info("Stopping monitoring service");
        systemInfoPoller.pause();
        workloadEventService.flushMonitoringData();
    }

    /**
     * Needs workloadEventService from startMonitoringService. SET_NAME and WORKLOAD_NAME must be
     * present, or getStringSetting throws; the event's string form is what gets recorded.
     */
    protected void onEvent(BenchmarkEventType eventType) {
        Intent intent = new Intent();
        String action = "com.nornetec.event";
        intent.setAction(action);

        Event event = new Event(
                eventType,
                WorkloadSetTypeUtil.getByName(getStringSetting(SettingType.SET_NAME)),
                WorkloadType.findByName(getStringSetting(SettingType.WORKLOAD_NAME)),
                -1, -1);
        
        workloadEventService.receiveWorkloadEvent(event.toString());
    }

    /**
     * Uses the first MONITORING_DATA_FOLDER setting, or the app files dir if there is none, and
     * names the file by System.nanoTime(). For example, folder "/mon" gives "/mon/123456789.csv".
     */
    private String getMonitoringDataFileName() {
        String filePath = getFilesDir().getPath() + File.separator;
        for (ConcreteSetting setting : settings) {
            if (setting.getType() == SettingType.MONITORING_DATA_FOLDER) {
                filePath = setting.getStringValue();
                break;
            }
        }
        filePath = filePath + File.separator + System.nanoTime() + ".csv";
        logger.info("Using file " + filePath + " to save monitoring data");
        return filePath;
    }

    /**
     * Returns the value of the first WORKLOAD_NAME setting and throws if there is none.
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
     * Returns the first setting of the given type, or null if none matches.
     */
    protected Setting getSettingByType(SettingType settingType) {
        for (ConcreteSetting setting : settings) {
            if (setting.getType() == settingType) {
                return setting;
            }
        }
        return null;
    }

    /**
     * Unlike getSettingByType, a missing setting throws IllegalArgumentException naming the type.
     */
    public String getStringSetting(SettingType settingType) {
        Setting setting = getSettingByType(settingType);

        if (setting == null) {
            throw new IllegalArgumentException("No such setting " + settingType);
        }
        return setting.getStringValue();
    }

    /**
     * Requires a non-null class that is assignable to NativeActivity; either failure throws
     * IllegalArgumentException.
     */
    private void validateNativeActivity()
    {
        if (this.nativeActivityClass == null) 
        {
            throw new IllegalArgumentException("Missing vulkan native Activity");
        }
        if (!NativeActivity.class.isAssignableFrom(nativeActivityClass)) 
        {
            throw new IllegalArgumentException(
                    "Vulkan native activity doesn't extend android.app.Activity");
        }
    }

    @Override
    protected void onDestroy() 
    {
        // The null check covers a destroy that happens before startMonitoringService has created
        // the poller.
        if (this.systemInfoPoller != null) this.systemInfoPoller.pause();
        started = false;
        logger.info("call to PuntaWorkloadActivity.onDestroy");
        super.onDestroy();
    }
}
