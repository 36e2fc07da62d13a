/*
 * Runs a battery-drain workload as an Android activity: a subclass supplies startRunningWorkload,
 * and this base reads settings from the launching intent, prepares a data folder, starts
 * monitoring and reports one packed result back to the caller. onCreate fixes the setup order:
 * settings, window flags, data folder, monitoring, then a charger check. onResume starts the
 * workload once, listens for battery broadcasts and schedules a monitoring flush every minute.
 * Battery broadcasts fail the run when a charger is attached; otherwise they feed a discharge-time
 * estimate. Cancel, failure and leaving the screen all go through failWith, which sends the end
 * event, sets the result once and finishes.
 */
package com.nornetec.booga.workload;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Setting;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.monitoring.BenchmarkEventType;
import com.nornetec.arielle.monitoring.Event;
import com.nornetec.arielle.serialization.ResultSerializer;
import com.nornetec.arielle.serialization.xml.impl.JavaxDomResultXmlSerializerImpl;
import com.nornetec.arielle.serialization.xml.impl.SettingsSerializer;
import com.nornetec.arielle.util.StringUtils;
import com.nornetec.arielle.util.WorkloadSetTypeUtil;
import com.nornetec.arielle.util.XmlUtil;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.controller.benchmark.SystemInfoPoller;
import com.nornetec.flamenco.controller.system.IWorkloadEventService;
import com.nornetec.flamenco.controller.system.MonitoringDataService;
import com.nornetec.flamenco.ui.launcher.SettingSerializationStrategy;
import com.nornetec.flamenco.util.MemoryUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.impl.InPlaceRollingLogFile;

/**
 * Abstract base for workload screens; subclasses must implement startRunningWorkload and may
 * override the protected hooks for window flags, settings lookup, settings format and when cleanup
 * runs.
 */
public abstract class BaseTotalBatteryWorkloadActivity extends Activity {

    private static final Logger logger = LoggerFactory.getLogger(BaseTotalBatteryWorkloadActivity.class);

    /**
     * Names of the CSV files created inside the data folder and handed to MonitoringDataService.
     */
    public static final String FN_MONITORING_DATA_LAST = "monitoring_data_last.csv";
    public static final String FN_MONITORING_DATA_BACKUP = "monitoring_data_backup.csv";

    /**
     * Created in startMonitoringService; it stays null until onCreate reaches that step, so
     * onEvent and stopMonitoringService need it set first.
     */
    protected IWorkloadEventService workloadEventService = null;
    /**
     * Filled once by readSettings in onCreate; every typed getter below scans this list.
     */
    private List<ConcreteSetting> settings = new ArrayList<>();

    private File dataFolderFile;
    private String settingsString = "";
    /**
     * One-shot guard so that only the first result reaches setResult, even if cancel and failure
     * both fire.
     */
    private boolean resultXmlSent = false;
    private boolean workloadStarted = false;

    /**
     * -1 marks that no battery level has been seen yet; the first broadcast replaces it.
     */
    private int firstRecordedBatteryPerc = -1;
    private long tsFirstRecordedBatteryPerc;
    /**
     * Only moves downward, so a reading equal to or above it does not produce a new estimate.
     */
    private int lastRecordedBatteryPerc = -1;

    private ResultSerializer resultSerializer;
    private SystemInfoPoller systemInfoPoller;

    // Executor for flushing monitoring data every minute
    private ScheduledExecutorService mdFlushingExecutor;
    /**
     * Runs on the flushing thread, not the UI thread; the null check covers a flush that fires
     * before monitoring is set up.
     */
    private final Runnable mdFlushingOperation = () -> {
        if (workloadEventService != null) {
            workloadEventService.flushMonitoringData();
        }
    };
    /**
     * A daemon thread, so a flush thread still alive does not keep the process from exiting.
     */
    private final ThreadFactory mdFlushingThreadFactory = r -> {
        Thread thread = new Thread(r, "md-flushing-thread");
        thread.setDaemon(true);
        return thread;
    };

    /**
     * The first call records the starting level and time. Later calls produce an estimate only
     * when the level has dropped below the last one seen. For example, first = 80 and a drop to 79
     * after 600 s gives discharge = -1/600 per second. totalSecondsLeft = round(-80 / (-1/600)) =
     * 48000 s, which is 13 h 20 min 0 s. That is the time to drain the first recorded level at the
     * average rate, measured from the first reading.
     */
    private void processNewBatteryLevel(int batteryPerc) {
        if (firstRecordedBatteryPerc < 0) {
            lastRecordedBatteryPerc = firstRecordedBatteryPerc = batteryPerc;
            tsFirstRecordedBatteryPerc = System.currentTimeMillis();
        } else if (batteryPerc < lastRecordedBatteryPerc) {
            lastRecordedBatteryPerc = batteryPerc;
            // The millisecond difference is divided as a long, so the elapsed seconds are whole;
            // 1999 ms becomes 1.0.
            double elapsedTimeSec = (System.currentTimeMillis() - tsFirstRecordedBatteryPerc) / 1000;
            double discharge = (double) (lastRecordedBatteryPerc - firstRecordedBatteryPerc) / elapsedTimeSec;
            String formattedTime;
            // Discharge is negative after a drop, so negating the first level yields a positive
            // number of seconds.
            long totalSecondsLeft = Math.round(-firstRecordedBatteryPerc / discharge);
            long hours, mins, secs;
            hours = totalSecondsLeft / 3600;
            mins = totalSecondsLeft % 3600 / 60;
            secs = totalSecondsLeft % 60;

            formattedTime = getString(R.string.flm_formatter_time_with_seconds, hours, mins, secs);
            onNewDischargeEstimateTime(formattedTime);
        }
    }

    /**
     * Hook for subclasses to show the estimate; the default only logs it.
     */
    protected void onNewDischargeEstimateTime(String time) {
        logger.debug("Discharging completely in {}", time);
    }

    /**
     * Lazily creates the XML serializer on first use; both readSettings and sendResultXmlBack go
     * through it.
     */
    public ResultSerializer getResultSerializer() {
        if (resultSerializer == null) {
            resultSerializer = new JavaxDomResultXmlSerializerImpl();
        }
        return resultSerializer;
    }

    /**
     * Registered in onResume and unregistered in doCheckOnWorkloadStop; it is called for every
     * battery change while registered.
     */
    private BroadcastReceiver batteryChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Are we charging / charged?
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            // EXTRA_PLUGGED is 0 on battery and a positive plug type when on a charger, so any
            // charger ends the run as an error.
            if (plugged > 0) {
                workloadFailed("Device is connected to charger");
                return;
            }

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Scales the raw level to a percentage, for example level 45 on scale 50 gives 90; the
            // int cast truncates.
            int batteryPerc = (int) (100 * (double) level / scale);

            processNewBatteryLevel(batteryPerc);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Points logging at the cache dir before anything else runs; readTemporaryDataFolder later
        // moves it into the data folder.
        InPlaceRollingLogFile.setInPlaceRollingLogFileLocation(getCacheDir());

        BaseApplication application = (BaseApplication) getApplication();
        // Checked before super.onCreate, so an uninitialized application aborts creation with an
        // exception.
        if (!application.ensureApplicationInit()) {
            throw new IllegalStateException("Cannot run if not initialized properly");
        }

        logger.info("call to onCreate");
        super.onCreate(savedInstanceState);
        // The order matters: settings feed the monitoring interval, and the data folder must exist
        // before the monitoring files are made there. Monitoring must be running before the
        // charger check, because that check's failure path uses workloadEventService and
        // systemInfoPoller.
        readSettings();
        setWindowFlags();
        readTemporaryDataFolder();
        startMonitoringService();
        checkInitialBatteryStatus();
    }

    /**
     * Passing a null receiver returns the current sticky battery intent without registering
     * anything, so this reads the state once, before onResume.
     */
    private void checkInitialBatteryStatus() {
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            // Are we charging / charged?
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            if (plugged > 0) {
                workloadFailed("Device is connected to charger");
                // finish() inside onCreate skips onResume and onPause, so polling stops here.
                stopMonitoringService();
                return;
            }

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Same percentage formula as the broadcast receiver.
            int batteryPerc = (int) (100 * (double) level / scale);
        }
    }

    @Override
    protected void onResume() {
        logger.info("call to onResume");
        super.onResume();
        // workloadStarted stops a later resume from starting the workload again. It is set only
        // after startRunningWorkload returns, and a failed start ends the run as a failure.
        if (!workloadStarted) {
            try {
                // Battery updates start only when the workload is about to start, and stop in
                // doCheckOnWorkloadStop.
                registerReceiver(batteryChangedBroadcastReceiver,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

                systemInfoPoller.resume();
                // A fresh executor is made here; doCheckOnWorkloadStop shuts it down, so the flush
                // runs only while the activity is active.
                mdFlushingExecutor = Executors.newSingleThreadScheduledExecutor(mdFlushingThreadFactory);
                try {
                    // The begin event is sent before the subclass starts work, so monitoring data
                    // records the start point first.
                    sendBeginWorkloadWorkEvent();
                    startRunningWorkload();
                    workloadStarted = true;
                    // Flush monitoring data to storage every minute
                    mdFlushingExecutor.scheduleAtFixedRate(mdFlushingOperation, 1, 1, TimeUnit.MINUTES);
                } catch (Exception e) {
                    logger.error("could not start workload", e);
                    workloadFailed("Could not start workload: " + e.getMessage());
                }
            } catch (Exception e) {
                logger.error("could not start workload", e);
            }
        }
    }

    /**
     * By default cleanup and the cancel check run when the activity pauses; subclasses that return
     * true from shouldCheckWorkloadCancelledInOnStop defer them to onDestroy.
     */
    @Override
    protected void onPause() {
        logger.info("call to onPause");
        if (!shouldCheckWorkloadCancelledInOnStop()) {
            doCheckOnWorkloadStop();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        logger.info("call to onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        logger.info("call to onDestroy");
        super.onDestroy();
        // Runs after super.onDestroy, only when a subclass chose the deferred path.
        if (shouldCheckWorkloadCancelledInOnStop()) {
            doCheckOnWorkloadStop();
        }
    }

    @Override
    public void finish() {
        logger.info("call to finish");
        super.finish();
    }

    /**
     * Stops the flush schedule, battery updates and polling, then flushes monitoring data. If the
     * activity is not already finishing, leaving it counts as a user cancel and produces a CANCEL
     * result.
     */
    private void doCheckOnWorkloadStop() {
        if (mdFlushingExecutor != null) {
            mdFlushingExecutor.shutdown();
        }
        unregisterReceiver(batteryChangedBroadcastReceiver);

        stopMonitoringService();

        if (!isFinishing()) {
            workloadCancelled();
        }
    }

    /**
     * Default behavior should be to cancel workload when user leaves
     */
    protected boolean shouldCheckWorkloadCancelledInOnStop() {
        return false;
    }

    /**
     * Reads the data folder path from the intent and creates it if needed. A missing extra, a path
     * that is a file, or a failed mkdirs throws and aborts onCreate.
     */
    private void readTemporaryDataFolder() {
        String temporaryDataFolder = getIntent().getStringExtra("com.nornetec.android.BATTERY_TEST_DATA_TEMPORARY_FOLDER");
        if (temporaryDataFolder == null) {
            throw new IllegalArgumentException("Missing battery test data folder in intent");
        }

        dataFolderFile = new File(temporaryDataFolder);
        if (dataFolderFile.exists()) {
            if (!dataFolderFile.isDirectory()) {
                throw new IllegalArgumentException("Battery data folder already exists and is not a directory: " + temporaryDataFolder);
            }
        } else {
            boolean result = dataFolderFile.mkdirs();
            if (!result)
                throw new RuntimeException("Cannot create data folder: " + temporaryDataFolder);
        }

        // From here on the rolling log is written into the data folder next to the monitoring
        // files.
        InPlaceRollingLogFile.setInPlaceRollingLogFileLocation(dataFolderFile);
    }

    /**
     * The intent extra wins; an empty or null extra falls back to findSettingsXml, which throws by
     * default. The subclass-chosen strategy then picks JSON or XML parsing of the same string.
     */
    private void readSettings() {
        settingsString = getIntent().getStringExtra("com.nornetec.android.SettingsXml");
        if (StringUtils.isEmptyOrNull(settingsString)) {
            settingsString = findSettingsXml();
        }

        if (SettingSerializationStrategy.SERIALIZE_TO_JSON.equals(getSettingsSerializationStrategy())) {
            settings = SettingsSerializer.deserializeSettingsFromJson(settingsString);
                logger.info("Serialzed SETTINGS to json: {} \n", settingsString);
        } else {
            settings = getResultSerializer().deserializeSettingsXml(settingsString);
        }

        logger.info("SETTINGS RECEIVED: {} \n -> {}", settingsString, settings);
    }

    /**
     * Sets the window flags to specified in {@link #getWindowFlags()} to the window of this
     * activity.
     */
    private void setWindowFlags() {
        int[] flagset = getWindowFlags();
        // Index 0 holds the flag values and index 1 the mask of bits to change, as getWindowFlags
        // describes.
        getWindow().setFlags(flagset[0], flagset[1]);
        // setShowWhenLocked exists only from API 27 (O_MR1); older devices rely on
        // FLAG_SHOW_WHEN_LOCKED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }
    }

    /**
     * Override to control the desired window flags for the test workload. By default, we
     * set {@code FLAG_DISMISS_KEYGUARD}, {@code FLAG_TURN_SCREEN_ON}, {@code FLAG_SHOW_WHEN_LOCKED}
     * and {@code FLAG_KEEP_SCREEN_ON} flags.
     *
     * @return Two-element array, first element being the WindowManager.LayoutParams flags and
     *         the second being a bitmask specifying which bits to change.
     */
    protected int[] getWindowFlags() {
        // Mask equals flags, so exactly these four bits are set and no other window flag is
        // touched.
        return new int[] {
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        };
    }

    /**
     * Override point to implement system-specific way to retrieve settings. This implementation
     * simply throws, assuming that the settings are passed in the intent.
     *
     * @return XML string of the settings
     */
    protected String findSettingsXml() {
        throw new RuntimeException("Settings XML not found and findSettingsXml is not implemented!" +
            "Did you forget to include the settings XML in Intent extras?");
    }

    /**
     * Returns the live list field itself, not a copy.
     */
    public List<ConcreteSetting> getSettings() {
        return settings;
    }

    public String getSettingsString() { return settingsString; }

    /**
     * Hook choosing how readSettings parses settingsString; XML by default.
     */
    protected SettingSerializationStrategy getSettingsSerializationStrategy() {
        return SettingSerializationStrategy.SERIALIZE_TO_XML;
    }

    /**
     * Builds the event from the SET_NAME and WORKLOAD_NAME settings, so either missing throws
     * IllegalArgumentException before anything is sent.
     */
    protected void onEvent(BenchmarkEventType eventType) {
        Event meEvent = new Event(eventType, WorkloadSetTypeUtil.getByName(getStringSetting(SettingType.SET_NAME)), WorkloadType.findByName(getStringSetting(SettingType.WORKLOAD_NAME)), -1, -1);
        workloadEventService.receiveWorkloadEvent(meEvent);
    }

    /**
     * Strict typed getters throw IllegalArgumentException for an absent setting; the asset lookups
     * below rely on that exception type to fall back.
     */
    public int getIntegerSetting(SettingType settingType) {
        Setting setting = getSettingByType(settingType);
        if (setting == null) throw new IllegalArgumentException("No such setting " + settingType);
        return setting.getIntValue();
    }

    /**
     * Linear scan; with duplicate types the first match in list order wins, and null means absent.
     */
    protected Setting getSettingByType(SettingType settingType) {
        for (ConcreteSetting setting : settings) {
            if (setting.getType() == settingType) return setting;
        }
        return null;
    }

    /**
     * Lenient variant: an absent setting yields defaultValue instead of throwing.
     */
    public int getIntegerSettingOrDefault(SettingType settingType, int defaultValue) {
        Setting setting = getSettingByType(settingType);
        if (setting == null)
            return defaultValue;
        return setting.getIntValue();
    }

    public float getFloatSetting(SettingType settingType) {
        Setting setting = getSettingByType(settingType);
        if (setting == null) throw new IllegalArgumentException("No such setting " + settingType);
        return setting.getFloatValue();
    }

    public boolean getBooleanSetting(SettingType settingType) {
        Setting setting = getSettingByType(settingType);
        if (setting == null) throw new IllegalArgumentException("No such setting " + settingType);
        return setting.getBooleanValue();
    }

    public boolean getBooleanSettingOrDefault(SettingType settingType, boolean defaultValue) {
        Setting setting = getSettingByType(settingType);
        if (setting == null) return defaultValue;
        return setting.getBooleanValue();
    }

    public double getDoubleSetting(SettingType settingType) {
        Setting setting = getSettingByType(settingType);
        if (setting == null) throw new IllegalArgumentException("No such setting " + settingType);
        return setting.getDoubleValue();
    }

    public String getStringSetting(SettingType settingType) {
        Setting setting = getSettingByType(settingType);
        if (setting == null) throw new IllegalArgumentException("No such setting " + settingType);
        return setting.getStringValue();
    }

    /**
     * Sends the packed result XML back to the caller via the result intent, only once.
     */
    protected void sendResultXmlBack(WorkloadResult result) {
        Intent intent;
        logger.info("call to sendResultXmlBack {}", resultXmlSent ? "xml already sent" : "sending for first times");
        if (!resultXmlSent) {
            resultXmlSent = true;
            intent = new Intent();
            logger.info("call to storeWorkloadSetXml");
            String resultXml = getResultSerializer().serializeWorkloadResult(result);
            try {
                // The XML is compressed before it goes into the extras, keeping the intent payload
                // small.
                byte[] packed = XmlUtil.pack(resultXml);
                logger.info("packed xml size: {} bytes", packed.length);
                intent.putExtra("com.nornetec.android.WorkloadResultXml", packed);
            } catch (RuntimeException re) {
                logger.error("failed to deflate result", re);
            }
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Override point for subclasses that can store a workload result to disk.
     */
    protected void storeResultXml(String resultXml) {
    }

    /**
     * Called once from onResume after the begin event; any exception thrown here fails the run
     * with its message.
     */
    public abstract void startRunningWorkload();

    // ======== Workload events, call these properly =========

    private void sendBeginWorkloadWorkEvent() {
        // Logs the app's total memory and the value labeled used, which comes from
        // getFreeMemoryBytesApp.
        logger.info("Memory usage, total=" + MemoryUtils.getTotalMemoryBytesApp() + ", used=" + MemoryUtils.getFreeMemoryBytesApp());
        onEvent(BenchmarkEventType.BEGIN_WORKLOAD_WORK);
    }


    /**
     * Builds a CANCEL result with value 0 and a fixed message, then ends the run like a failure.
     */
    public void workloadCancelled() {
        logger.info("call to workloadCancelled");
        WorkloadResult workloadResult = new WorkloadResult(0, Status.CANCEL);
        workloadResult.setErrorMessage("User cancelled the benchmark run.");
        failWith(workloadResult);
    }

    /**
     * Each call sends END_WORKLOAD_WORK, but only the first call's result is kept. setResult runs
     * before finish, so the result reaches the caller.
     */
    private void failWith(WorkloadResult workloadResult) {
        logger.info("call to failWith {}", workloadResult);
        onEvent(BenchmarkEventType.END_WORKLOAD_WORK);

        // Send result xml back if we haven't already
        sendResultXmlBack(workloadResult);
        finish();
    }


    /**
     * Error path used by the charger checks and a failed start; the message travels in the result.
     */
    public void workloadFailed(String msg) {
        logger.info("call to workloadFailed message: {}", msg);
        failWith(new WorkloadResult(0, Status.ERROR, msg));
    }

    /**
     * Because super is not called, touches never reach the window's views, and onTouchEvent below
     * is not called for them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch input is blocked while the workload runs
        return false;
    }

    // ========= Workload events END =========

    @Override
    public void onBackPressed() {
        logger.info("call to onLocalBackPressed");
        workloadCancelled();
    }


    // ======= Rest of life cycle hookups ======= //

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        logger.info("call to onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        logger.info("call to onPostCreate");
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        logger.info("call to onStart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        logger.info("call to onRestart");
        super.onRestart();
    }

    @Override
    protected void onPostResume() {
        logger.info("call to onPostResume");
        super.onPostResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        logger.info("call to onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onUserLeaveHint() {
        logger.info("call to onUserLeaveHint");
        super.onUserLeaveHint();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        logger.info("call to onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        logger.info("call to onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // The level is logged so memory pressure during a run shows up next to the monitoring
        // data.
        logger.info("call to onTrimMemory level:{}", level);
        super.onTrimMemory(level);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        logger.info("call to onAttachFragment");
        super.onAttachFragment(fragment);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        logger.info("call to onTouchEvent");
        return super.onTouchEvent(event);
    }

    @Override
    public void onUserInteraction() {
        logger.info("call to onUserInteraction");
        super.onUserInteraction();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        logger.info("call to onWindowAttributesChanged");
        super.onWindowAttributesChanged(params);
    }

    @Override
    public void onContentChanged() {
        logger.info("call to onContentChanged");
        super.onContentChanged();
    }

    @Override
    public void onAttachedToWindow() {
        logger.info("call to onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        logger.info("call to onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        logger.info("call to onWindowFocusChanged focus:{}", hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Workload asset files can be here:
     * local disk under the <code>WORKLOAD_RESOURCE_ROOT</code> and <code>DLC_NAME</code> settings
     * <pre>
     *  resource root/                     -> resources folder
     *   - dlc folder                     -> unique dlc folder
     *      - relative path to asset      -> relative path to asset (ie after assets)
     * </pre>
     * or from android assets if those settings are missing
     * <pre>
     *   - relative path to asset      -> relative path to asset (ie after assets)
     * </pre>
     */
    public InputStream getAssetFile(String fileName) throws IOException {

        String assetRoot = null;
        try {
            assetRoot = getStringSetting(SettingType.WORKLOAD_RESOURCE_ROOT) + "/" + getStringSetting(SettingType.DLC_NAME);
        } catch (IllegalArgumentException iae) {
            // settings missing, fall back to assets
        }
        if (assetRoot != null) {
            logger.debug("using {} as source for {}", assetRoot, fileName);
            String resourceFolderLocation = assetRoot;
            // A separator is appended only when missing, so a root or DLC name with a trailing
            // slash does not double it.
            if (!resourceFolderLocation.endsWith(File.separator)) {
                resourceFolderLocation += File.separator;
            }
            resourceFolderLocation += fileName;
            try {
                return new FileInputStream(new File(new URI(resourceFolderLocation)));

            } catch (URISyntaxException e) {
                logger.error("malformed uri {}", resourceFolderLocation, e);
                return null;
            }
        } else {
            logger.debug("using assets as source for {}", fileName);
            return getAssets().open(fileName);
        }
    }

    public String getAssetFilePath(String fileName) {

        String assetRoot = null;
        try {
            assetRoot = getStringSetting(SettingType.WORKLOAD_RESOURCE_ROOT) + "/" + getStringSetting(SettingType.DLC_NAME);
        } catch (IllegalArgumentException iae) {
            // settings missing, fall back to assets
        }
        if (assetRoot != null) {
            logger.debug("using {} as source for {}", assetRoot, fileName);
            String resourceFolderLocation = assetRoot;
            if (!resourceFolderLocation.endsWith(File.separator)) {
                resourceFolderLocation += File.separator;
            }
            resourceFolderLocation += fileName;
            return  resourceFolderLocation;
        } else {
            logger.debug("using assets as source for {}", fileName);
            return  "file:///android_asset/" + fileName;
        }
    }

    /**
     * Opens a workload asset as a file descriptor, either from the resource root on disk
     * or from the android assets.
     */
    public WorkloadFileDescriptor getAssetFileDescriptor(String fileName) throws IOException {

        String assetRoot = null;
        try {
            assetRoot = getStringSetting(SettingType.WORKLOAD_RESOURCE_ROOT) + "/" + getStringSetting(SettingType.DLC_NAME);
        } catch (IllegalArgumentException iae) {
            // settings missing, fall back to assets
        }
        if (assetRoot != null) {
            logger.debug("using {} as source for {}", assetRoot, fileName);
            String resourceFolderLocation = assetRoot;
            if (!resourceFolderLocation.endsWith(File.separator)) {
                resourceFolderLocation += File.separator;
            }
            resourceFolderLocation += fileName;

            try {
                File file = new File(new URI(resourceFolderLocation));
                // The stream is stored in the result because the descriptor belongs to it; closing
                // the stream also closes the descriptor.
                FileInputStream fis = new FileInputStream(file);
                FileDescriptor fd = fis.getFD();
                return new WorkloadFileDescriptor(null, fd, 0, file.length(), fis);

            } catch (URISyntaxException e) {
                logger.error("malformed uri {}", resourceFolderLocation, e);
                return null;
            }
        } else {
            logger.debug("using assets as source for {}", fileName);
            // openFd gives a descriptor for the whole package file, so the start offset and length
            // are needed to reach the asset.
            AssetFileDescriptor afd = getAssets().openFd(fileName);
            return new WorkloadFileDescriptor(afd, afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), null);
        }
    }

    /**
     * Creates the three output files in the data folder, builds the event service on them and
     * starts the poller. The interval comes from SYSTEMINFO_MONITOR_INTERVAL, or
     * POLLING_DELAY_BATTERY when that setting is absent.
     */
    private void startMonitoringService() {
        logger.info("Starting monitoring service");

        File lastCsvFile = new File(dataFolderFile, FN_MONITORING_DATA_LAST);
        File backupCsvFile = new File(dataFolderFile, FN_MONITORING_DATA_BACKUP);
        File rawDataFile = new File(dataFolderFile, "RawMonitoringDataFlamenco.json");

        // create the file and ensure it exist
        try {
            // createNewFile does nothing for an existing file, so files left from an earlier run
            // are reused; an IOException is printed and setup continues.
            lastCsvFile.createNewFile();
            backupCsvFile.createNewFile();
            rawDataFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Let the media scanner pick up the monitoring data files.
        MediaScannerConnection.scanFile(this, new String[]{lastCsvFile.getPath(), backupCsvFile.getPath(), rawDataFile.getPath()}, null, null);

        workloadEventService = new MonitoringDataService(this, lastCsvFile, backupCsvFile, rawDataFile);
        workloadEventService.configureDataBuffer(1);
        boolean isThermalEnabled = Flamenco.productCtrl().isCollectThermalData();
        int sysinfoMonitoringInterval = getIntegerSettingOrDefault(SettingType.SYSTEMINFO_MONITOR_INTERVAL, SystemInfoPoller.POLLING_DELAY_BATTERY);

        systemInfoPoller = new SystemInfoPoller(getBaseContext(), workloadEventService, sysinfoMonitoringInterval, isThermalEnabled);

        systemInfoPoller.startHardwareBroadcast();
    }

    /**
     * Pauses polling, then flushes so buffered samples are written; it needs
     * startMonitoringService to have run first.
     */
    private void stopMonitoringService() {
        logger.info("Stopping monitoring service");
        systemInfoPoller.pause();
        workloadEventService.flushMonitoringData();
    }


    /**
     * Wraps either an asset descriptor or a disk stream, together with the descriptor, offset and
     * length to read. From the factory above, exactly one of afd and fis is non-null.
     */
    public static class WorkloadFileDescriptor {
        FileDescriptor fd;
        AssetFileDescriptor afd;
        FileInputStream fis;
        long start;
        long length;

        /**
         * Callers should keep this object while using fd, since fd depends on the held afd or fis.
         */
        public WorkloadFileDescriptor(AssetFileDescriptor afd, FileDescriptor fd, long start, long length, FileInputStream fis) {
            this.afd = afd;
            this.fd = fd;
            this.start = start;
            this.length = length;
            this.fis = fis;
        }

        public FileDescriptor getFileDescriptor() {
            return fd;
        }

        public AssetFileDescriptor getAssetFileDescriptor() {
            return afd;
        }

        public FileInputStream getFileInputStream() {
            return fis;
        }

        public long getStart() {
            return start;
        }

        public long getLength() {
            return length;
        }
    }

}
