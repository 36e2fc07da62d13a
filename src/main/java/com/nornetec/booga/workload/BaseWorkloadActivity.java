/*
 * Runs one benchmark workload inside an Android activity and hands a single packed result back to
 * the caller through the activity result. onCreate reads the settings from an intent extra (XML by
 * default, JSON if a subclass chooses it) and starts monitoring with a MonitoringDataService fed
 * by a SystemInfoPoller. onResume starts the subclass workload once through startRunningWorkload.
 * The subclass then calls workloadFinished, workloadCancelled or workloadFailed, and each of these
 * reaches sendResultXmlBack, which adds start and end times, serializes the result, writes it to
 * disk and packs it into the result intent. Only the first result is kept, and finish() reports a
 * cancellation if none was sent; asset lookup and progress-bar helpers read the same settings
 * list.
 */
package com.nornetec.booga.workload;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Setting;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.impl.CustomWorkloadResultItem;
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
import com.nornetec.flamenco.controller.benchmark.SystemInfoPoller;
import com.nornetec.flamenco.controller.system.IWorkloadEventService;
import com.nornetec.flamenco.controller.system.MonitoringDataService;
import com.nornetec.flamenco.ui.launcher.SettingSerializationStrategy;
import com.nornetec.flamenco.util.MemoryUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.impl.InPlaceRollingLogFile;

/**
 * Subclasses supply startRunningWorkload and buildWorkloadResult; the base class owns settings
 * parsing, monitoring, result delivery and the window and touch setup.
 */
public abstract class BaseWorkloadActivity extends Activity {
    /**
     * Set in onResume just before the begin event and the workload start; storeWorkloadSetXml
     * divides it by 1000 to report start_time in seconds.
     */
    protected long startTimeMs;

    private static final Logger logger = LoggerFactory.getLogger(BaseWorkloadActivity.class);

    /**
     * Assigned in startMonitoringService during onCreate, so onEvent and flushMonitoringData
     * depend on onCreate having run to that point.
     */
    protected IWorkloadEventService workloadEventService = null;
    /**
     * Filled once in onCreate; every typed getter searches it by SettingType and uses the first
     * match.
     */
    private List<ConcreteSetting> settings = new ArrayList<ConcreteSetting>();
    private String settingsString = "";
    /**
     * Once true, sendResultXmlBack ignores further results, so the first of finished, cancelled or
     * failed wins, and finish() skips its own cancellation result.
     */
    private boolean resultXmlSent = false;
    /**
     * Stays false if starting the workload throws, so the next onResume tries again; once true,
     * later resumes only resume the poller.
     */
    private boolean workloadStarted = false;
    private ResultSerializer resultSerializer;
    protected SystemInfoPoller systemInfoPoller;
    /**
     * True between startMonitoringService and flushMonitoringData; onDestroy checks it so
     * monitoring data already flushed by workloadFinished is not flushed and closed a second time.
     */
    private boolean monitoringServiceRunning;
    /**
     * Divisor that turns raw workload progress into a fraction; it stays 1 until
     * initializeProgressIndicator replaces it, so before that the raw value itself is read as the
     * fraction.
     */
    private float workloadInternalMaximumProgress = 1;

    /**
     * Created lazily on first use and then reused both for reading the settings XML and for
     * writing the result XML; subclasses can override the getter to supply another serializer.
     */
    public ResultSerializer getResultSerializer() {
        if (resultSerializer == null) {
            resultSerializer = new JavaxDomResultXmlSerializerImpl();
        }
        return resultSerializer;
    }

    /**
     * Element 0 is the flag set and element 1 the mask for Window.setFlags; because the two are
     * equal, every listed flag is turned on and no other flag is touched.
     */
    protected int[] getWindowFlags() {
        return new int[] {
                WindowManager.LayoutParams.FLAG_FULLSCREEN | // full screen
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | // keep screen on
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | // dismiss keyguard if possible
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | // show above keyguard
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON, // turn the screen on
                WindowManager.LayoutParams.FLAG_FULLSCREEN | // full screen
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | // keep screen on
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | // dismiss keyguard if possible
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | // show above keyguard
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON // turn the screen on
        };
    }

    /**
     * Create method, sets up a static log dir, saves the settings to a member
     * and starts the monitoring service.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Points the rolling log file at the app cache directory before the first log call below.
        InPlaceRollingLogFile.setInPlaceRollingLogFileLocation(getCacheDir());

        // Stops creation with an exception if application initialisation fails, before any window
        // flags or settings are applied.
        if(!((BaseApplication) getApplication()).ensureApplicationInit()) {
            throw new IllegalStateException("Cannot run if not initialized properly");
        }

        logger.info("call to BaseWorkloadActivity.onCreate");

        final int[] windowFlags = getWindowFlags();
        final Window window = getWindow();
        // Applies the subclass flags with the mask from getWindowFlags, so the screen stays on and
        // the activity can appear over the lock screen during a run.
        window.setFlags(windowFlags[0], windowFlags[1]);

        // From API level 27 the show-when-locked behaviour is also requested through the activity
        // method, in addition to the window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }

        super.onCreate(savedInstanceState);

        // Starts each created instance with no result sent, so finish() can still report a
        // cancellation.
        resultXmlSent = false;

        // get settings
        settingsString = getIntent().getStringExtra("com.nornetec.android.SettingsXml");

        // With no settings extra, falls back to findSettingsXml, whose default throws, so a
        // subclass must override it or the intent must carry the settings.
        if (StringUtils.isEmptyOrNull(settingsString)) {
            settingsString = findSettingsXml();
        }

        // The subclass strategy picks the parser; the same settingsString is parsed either as JSON
        // or, by default, as XML.
        if (SettingSerializationStrategy.SERIALIZE_TO_JSON.equals(getSettingsSerializationStrategy())) {
            settings = SettingsSerializer.deserializeSettingsFromJson(settingsString);
            logger.info("Serialzed SETTINGS to json: {} \n", settingsString);
        } else {
            settings = getResultSerializer().deserializeSettingsXml(settingsString);
        }
        logger.info("SETTINGS RECEIVED: {} \n -> {}", settingsString, settings);

        // Must run after the settings are parsed, because the monitoring folder, the poll interval
        // and the battery-test check all read settings.
        startMonitoringService();
    }

    /**
     * Default for a missing settings extra: it always throws, which aborts onCreate.
     */
    protected String findSettingsXml() {
        throw new RuntimeException("Settings XML not found and findSettingsXml is not implemented!"
            + "Did you forget to include the settings XML in Intent extras?");
    }

    @Override
    protected void onResume() {
        logger.info("call to BaseWorkloadActivity.onResume");
        super.onResume();
        Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "workload_running");

        // The poller is created in onCreate, so it exists here; it is paused again when the result
        // is stored or when the workload finishes.
        systemInfoPoller.resume();

        // Guards against restarting the workload when the activity is resumed again after a pause.
        if(!workloadStarted) {
            try {
                startTimeMs = System.currentTimeMillis();

                sendBeginWorkloadWorkEvent();
                startRunningWorkload();

                workloadStarted = true;
            } catch (Exception e) {
                logger.error("could not start workload", e);
            }
        }
    }

    @Override
    protected void onPause() {
        logger.info("call to BaseWorkloadActivity.onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        logger.info("call to BaseWorkloadActivity.onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        logger.info("call to BaseWorkloadActivity.onDestroy");

        // Runs before the monitoring cleanup so that a cancellation result, if one is sent, is
        // produced while the poller still exists.
        onWorkloadDestroy();

        // Skipped when workloadFinished has already stopped and flushed monitoring, since
        // flushMonitoringData clears the flag.
        if(monitoringServiceRunning) {
            stopMonitoringService();
            flushMonitoringData();
        }

        super.onDestroy();
    }

    /**
     * If the activity is being destroyed without finish() having been called, the run is reported
     * as a user cancellation, which itself calls finish().
     */
    protected void onWorkloadDestroy() {
        if (!isFinishing()) {
            workloadCancelled();
        }
    }

    @Override
    public void finish() {
        logger.info("call to BaseWorkloadActivity.finish resultXmlSent: {}", resultXmlSent);
        // Guarantees the caller always receives a result: leaving by any path that has not sent
        // one produces a CANCEL result with value 0.
        if (!resultXmlSent) {
            // no result sent yet, report a cancellation
            sendResultXmlBack(new WorkloadResult(0, Status.CANCEL));
        }
        super.finish();
    }

    /**
     * Default strategy; subclasses override this to make onCreate parse the settings as JSON.
     */
    protected SettingSerializationStrategy getSettingsSerializationStrategy() {
        return SettingSerializationStrategy.SERIALIZE_TO_XML;
    }

    /**
     * Builds an event from the SET_NAME and WORKLOAD_NAME settings, passing -1 for both numeric
     * arguments; getStringSetting throws IllegalArgumentException if either setting is missing.
     */
    protected void onEvent(BenchmarkEventType type) {
        Event event = new Event(type,
            WorkloadSetTypeUtil.getByName(
                this.getStringSetting(SettingType.SET_NAME)),
            WorkloadType.findByName(
                this.getStringSetting(SettingType.WORKLOAD_NAME)),
                -1, -1);
        workloadEventService.receiveWorkloadEvent(event);
    }

    public List<ConcreteSetting> getSettings() {
        return settings;
    }

    public String getSettingsString() {
        return settingsString;
    }

    /**
     * Required-setting getter: throws IllegalArgumentException when the type is absent, unlike the
     * OrDefault variants.
     */
    public int getIntegerSetting(SettingType which) {
        Setting setting = getSettingByType(which);
        if (setting == null) {
            throw new IllegalArgumentException("No such setting " + which);
        }
        return setting.getIntValue();
    }

    /**
     * Linear scan returning the first setting of the given type, or null when none matches;
     * duplicates after the first are never seen.
     */
    protected Setting getSettingByType(SettingType which) {
        Setting setting = null;
        for (ConcreteSetting s : settings) {
            if (s.getType() == which) {
                setting = s;
                break;
            }
        }
        return setting;
    }

    /**
     * Returns defaultValue only when the setting is absent; a present setting is always converted,
     * even if its value is not numeric.
     */
    public int getIntegerSettingOrDefault(SettingType which, int defaultValue) {
        Setting setting = getSettingByType(which);
        if (setting == null) {
            return defaultValue;
        }
        return setting.getIntValue();
    }

    public float getFloatSetting(SettingType which) {
        Setting setting = getSettingByType(which);
        if (setting == null) {
            throw new IllegalArgumentException("No such setting " + which);
        }
        return setting.getFloatValue();
    }

    public boolean getBooleanSetting(SettingType which) {
        Setting setting = getSettingByType(which);
        if (setting == null) {
            throw new IllegalArgumentException("No such setting " + which);
        }
        return setting.getBooleanValue();
    }

    public boolean getBooleanSettingOrDefault(SettingType which, boolean defaultValue) {
        Setting setting = getSettingByType(which);
        if (setting == null) {
            return defaultValue;
        }
        return setting.getBooleanValue();
    }

    public double getDoubleSetting(SettingType which) {
        Setting setting = getSettingByType(which);
        if (setting == null) {
            throw new IllegalArgumentException("No such setting " + which);
        }
        return setting.getDoubleValue();
    }

    public String getStringSetting(SettingType which) {
        Setting setting = getSettingByType(which);
        if (setting == null) {
            throw new IllegalArgumentException("No such setting " + which);
        }
        return setting.getStringValue();
    }

    /**
     * Only the first call builds and stores a result; the status is carried inside the packed XML,
     * so the activity result code is RESULT_OK even for cancel and error results.
     */
    protected void sendResultXmlBack(WorkloadResult resultXml) {
        logger.info("call to BaseWorkloadActivity.sendResultXmlBack {}", (resultXmlSent ? "xml already sent" : "sending for first times"));
        if (!resultXmlSent) {
            resultXmlSent = true;
            Intent i = new Intent();
            storeWorkloadSetXml(i, resultXml);
            setResult(RESULT_OK, i);
        }
    }

    /**
     * Only the parent directory of the WRITE_BENCHMARK_RUN_XML_PATH setting is used; the file name
     * is replaced with a timestamped result_ name, and the setting must be present.
     */
    protected void storeResultXml(String xml) {
        File stringPathFile = new File(this.getSettingByType(SettingType.WRITE_BENCHMARK_RUN_XML_PATH).getStringValue());
        // Loop mode reads LOOP_BMRUN_INDEFINITELY directly; when it is true, older result files
        // are removed first so only the newest result remains in the folder.
        boolean shouldLoop = false;
        for (ConcreteSetting setting : this.settings) {
            if (setting.getType() == SettingType.LOOP_BMRUN_INDEFINITELY) {
                shouldLoop = setting.getBooleanValue();
                break;
            }
        }

        if (shouldLoop) {
            File directory = new File(stringPathFile.getParent());

            // Matches names such as result_x.xml; other files in the folder are kept.
            File [] files = directory.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.matches("result_.*\\.xml");
                }
            });

            // the folder may not exist yet
            if (files != null) {
                // Deletion failures are logged and the write continues.
                for (File f : files) {
                    if(!f.delete()) {
                        logger.error("Can't remove " + f.getAbsolutePath());
                    }
                }
            }
        }
        // Stays true when the folder already exists; otherwise it takes the result of mkdirs, and
        // a false result skips the write.
        boolean writeSuccess = true;

        File folder = new File(stringPathFile.getParent());
        if (!folder.exists()) {
            writeSuccess = folder.mkdirs();
        }
        if (writeSuccess) {
            DateTime dt = DateTime.now();
            // The timestamp uses hyphens in the time part and includes milliseconds, so results
            // written in separate runs get distinct names.
            String filename = String.format("%s/result_%s.xml", stringPathFile.getParent(),
                dt.toString("yyyy-MM-dd'T'HH-mm-ss-SSS"));

            try {
                FileOutputStream fo = new FileOutputStream(filename);
                try {
                    // String.getBytes() encodes with the platform default charset.
                    fo.write(xml.getBytes());
                } finally {
                    fo.close();
                }
            } catch (Exception e) {
                // A write failure is only logged; the caller still packs the XML into the intent.
                logger.error("Failed writting to : " + filename + ": " + e.getMessage());
            }
        } else {
            logger.error("Failed creating folder : " + folder.getPath());
        }
    }

    /**
     * Logs the app memory figures and then sends the BEGIN_WORKLOAD_WORK event that opens the
     * workload in the monitoring data.
     */
    protected void sendBeginWorkloadWorkEvent() {
        long totalMem = MemoryUtils.getTotalMemoryBytesApp();
        long freeMem = MemoryUtils.getFreeMemoryBytesApp();
        logger.info("Memory usage, total=" + totalMem + ", used=" + freeMem);
        onEvent(BenchmarkEventType.BEGIN_WORKLOAD_WORK);
    }

    /**
     * Order matters: end event, poller paused, subclass result built, finalize hook while the
     * event service is still open, flush and close, then result sent and finish. Any Throwable on
     * the way turns into an ERROR result through failWith.
     */
    public void workloadFinished() {
        logger.info("call to BaseWorkloadActivity.workloadFinished");

        try {
            onEvent(BenchmarkEventType.END_WORKLOAD_WORK);
            stopMonitoringService();
            WorkloadResult result = buildWorkloadResult();
            onFinalizeMonitoringData();
            flushMonitoringData();
            sendResultXmlBack(result);
            finish();
        } catch (Throwable e) {
            logger.error("workload failed to build workload result", e);
            WorkloadResult result = new WorkloadResult(0, Status.ERROR);
            result.setErrorMessage("Workload failed to produce result.");
            failWith(result);
        }
    }

    /**
     * Sends the end event and a CANCEL result; if a result was already sent, only the event and
     * the finish take effect.
     */
    public void workloadCancelled() {
        onEvent(BenchmarkEventType.END_WORKLOAD_WORK);

        logger.info("call to BaseWorkloadActivity.workloadCancelled");
        WorkloadResult result = new WorkloadResult(0, Status.CANCEL);
        result.setErrorMessage("User cancelled the benchmark run.");
        failWith(result);
    }

    /**
     * Shared ending for cancel and error: stores the result (once only) and then finishes the
     * activity.
     */
    private void failWith(WorkloadResult result) {
        logger.info("call to BaseWorkloadActivity.failWith {}", result);
        sendResultXmlBack(result);
        finish();
    }

    /**
     * The reason string is passed to the ERROR result with value 0.
     */
    public void workloadFailed(String reason) {
        logger.info("call to BaseWorkloadActivity.workloadFailed message: {}", reason);
        WorkloadResult result = new WorkloadResult(0, Status.ERROR, reason);
        failWith(result);
    }

    /**
     * Called by workloadFinished after monitoring is paused; throwing here leads to an ERROR
     * result.
     */
    public abstract WorkloadResult buildWorkloadResult();

    /**
     * Called once from onResume after startTimeMs is set and the begin event is sent.
     */
    public abstract void startRunningWorkload();

    /**
     * The callback generating the outgoing xml. Adds the start and end times
     * to the result, stores it and puts the packed xml into the intent.
     *
     * @param targetIntent
     *            the intent to store the packed result xml in
     */
    protected void storeWorkloadSetXml(Intent targetIntent, WorkloadResult result) {
        // The end time is taken when the result is stored, so the reported span runs from the
        // workload start in onResume to result delivery.
        logger.info("call to BaseWorkloadActivity.storeWorkloadSetXml");
        long end = System.currentTimeMillis();
        systemInfoPoller.pause();

        // Milliseconds become fractional seconds, e.g. 1500 ms becomes 1.5.
        double startTimeSeconds = startTimeMs / 1000.0;
        double endTimeSeconds = end / 1000.0;
        String workloadName = getStringSetting(SettingType.WORKLOAD_NAME);
        logger.info("workload {} run times {} - {}", workloadName, startTimeSeconds, endTimeSeconds);
        result.addSecondaryResultItem(
            new CustomWorkloadResultItem("start_time", "s", startTimeSeconds));
        result.addSecondaryResultItem(
            new CustomWorkloadResultItem("end_time", "s", endTimeSeconds));
        // Serialized after the two time items are added, so both the stored file and the packed
        // intent contain them.
        String xml = getResultSerializer().serializeWorkloadResult(result);

        // Writes the plain XML to disk before packing, so the file exists even if packing fails.
        storeResultXml(xml);

        try {
            // If packing throws, the error is logged, the intent has no result extra and
            // onResultAvailable is not called, but setResult still runs in the caller.
            byte[] packedXml = XmlUtil.pack(xml);
            logger.info("packed xml size: {} bytes", packedXml.length);
            targetIntent.putExtra("com.nornetec.android.WorkloadResultXml", packedXml);
            onResultAvailable(packedXml);
        } catch (RuntimeException e) {
            logger.error("failed to deflate result", e);
        }
    }

    /**
     * Callback for when result is available.
     *
     * @param packedResult the result in packed xml form.
     */
    protected void onResultAvailable(byte[] packedResult) {}

    /**
     * Hook that workloadFinished calls after building the result and before the event service is
     * flushed and closed.
     */
    protected void onFinalizeMonitoringData() {}

    /**
     * Back press is treated as a user cancellation instead of the default activity behaviour.
     */
    @Override
    public void onBackPressed() {
        logger.info("call to BaseWorkloadActivity.onLocalBackPressed");
        workloadCancelled();
    }

    /**
     * This and the following lifecycle and window callbacks only log the call and delegate to the
     * platform.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        logger.info("call to BaseWorkloadActivity.onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        logger.info("call to BaseWorkloadActivity.onPostCreate");
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        logger.info("call to BaseWorkloadActivity.onStart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        logger.info("call to BaseWorkloadActivity.onRestart");
        super.onRestart();
    }

    @Override
    protected void onPostResume() {
        logger.info("call to BaseWorkloadActivity.onPostResume");
        super.onPostResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        logger.info("call to BaseWorkloadActivity.onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onUserLeaveHint() {
        logger.info("call to BaseWorkloadActivity.onUserLeaveHint");
        super.onUserLeaveHint();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        logger.info("call to BaseWorkloadActivity.onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        logger.info("call to BaseWorkloadActivity.onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        logger.info("call to BaseWorkloadActivity.onTrimMemory level:{}", level);
        super.onTrimMemory(level);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        logger.info("call to BaseWorkloadActivity.onAttachFragment");
        super.onAttachFragment(fragment);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        logger.info("call to BaseWorkloadActivity.onTouchEvent");
        return super.onTouchEvent(event);
    }

    @Override
    public void onUserInteraction() {
        logger.info("call to BaseWorkloadActivity.onUserInteraction");
        super.onUserInteraction();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        logger.info("call to BaseWorkloadActivity.onWindowAttributesChanged");
        super.onWindowAttributesChanged(params);
    }

    @Override
    public void onContentChanged() {
        logger.info("call to BaseWorkloadActivity.onContentChanged");
        super.onContentChanged();
    }

    @Override
    public void onAttachedToWindow() {
        logger.info("call to BaseWorkloadActivity.onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        logger.info("call to BaseWorkloadActivity.onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        logger.info("call to BaseWorkloadActivity.onWindowFocusChanged focus:{}", hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    public long getStartTimeMs() {
        return startTimeMs;
    }

    /**
     * The method tries to create an InputStream based on settings (WORKLOAD_RESOURCE_ROOT, DLC_NAME) from
     * the requested asset. If those are not set, will attempt to open asset from assets dir.
     */
    public InputStream getAssetFile(String assetName) throws IOException {
        // Null means the resource-root settings are unavailable; getStringSetting throws
        // IllegalArgumentException if either one is missing, which selects the APK assets below.
        String assetPath = null;
        try {
            assetPath = getStringSetting(SettingType.WORKLOAD_RESOURCE_ROOT) + "/" +
                getStringSetting(SettingType.DLC_NAME);
        } catch (IllegalArgumentException e) {}

        if(assetPath != null) {
            logger.debug("using {} as source for {}", assetPath, assetName);
            if(!assetPath.endsWith(File.separator)) {
                assetPath += File.separator;
            }

            assetPath += assetName;
            try {
                // The joined path must form an absolute file: URI for File(URI); a malformed URI
                // is logged and yields null instead of a stream. The caller closes the returned
                // stream.
                URI assetUri = new URI(assetPath);
                return new FileInputStream(new File(assetUri));
            } catch (URISyntaxException e) {
                logger.error("malformed uri {}",  assetPath, e);
                return null;
            }
        } else {
            logger.debug("using assets as source for {}", assetName);
            return getAssets().open(assetName);
        }
    }

    /**
     * The method tries to create a String based on settings (WORKLOAD_RESOURCE_ROOT, DLC_NAME) to the requested asset.
     * If those are not set, will return path to the asset in assets dir.
     */
    public String getAssetFilePath(String assetName) {
        String assetPath = null;
        try {
            assetPath = getStringSetting(SettingType.WORKLOAD_RESOURCE_ROOT) + "/" +
                getStringSetting(SettingType.DLC_NAME);
        } catch (IllegalArgumentException e) {}

        if(assetPath != null) {
            logger.debug("using {} as source for {}", assetPath, assetName);
            if(!assetPath.endsWith(File.separator)) {
                assetPath += File.separator;
            }

            assetPath += assetName;
            return assetPath;
        } else {
            logger.debug("using assets as source for {}", assetName);
            return "file:///android_asset/" + assetName;
        }
    }

    /**
     * The method tries to create AssetFileDescriptor to the requested asset based on settings
     * and falls back to searching in assets when no settings of this kind is found.
     */
    public WorkloadFileDescriptor getAssetFileDescriptor(String assetName)
        throws IOException {
        // Returns null when the joined path is not a valid URI; otherwise a descriptor for either
        // a plain file or an asset inside the APK.
        WorkloadFileDescriptor descriptor = null;
        String assetPath = null;
        try {
            assetPath = getStringSetting(SettingType.WORKLOAD_RESOURCE_ROOT) + "/" +
                getStringSetting(SettingType.DLC_NAME);
        } catch (IllegalArgumentException e) {}

        if (assetPath != null) {
            logger.debug("using {} as source for {}", assetPath, assetName);
            if(!assetPath.endsWith(File.separator)) {
                assetPath += File.separator;
            }

            assetPath += assetName;
            try {
                URI assetUri = new URI(assetPath);
                File assetFile = new File(assetUri);
                // The stream is stored in the descriptor because closing it closes the file
                // descriptor; the descriptor stays valid while the stream is open.
                FileInputStream fis = new FileInputStream(assetFile);
                FileDescriptor fd = fis.getFD();
                // A plain file is read from offset 0 for its full length.
                descriptor = new WorkloadFileDescriptor(null, fd, 0, assetFile.length(), fis);
            } catch (URISyntaxException e) {
                logger.error("malformed uri {}", assetPath, e);
            }
        } else {
            logger.debug("using assets as source for {}", assetName);
            AssetFileDescriptor afd = getAssets().openFd(assetName);
            FileDescriptor fd = afd.getFileDescriptor();
            // An asset inside the APK shares the package file, so the start offset and length
            // returned by openFd mark its region.
            descriptor =
                new WorkloadFileDescriptor(afd, fd, afd.getStartOffset(), afd.getLength(), null);
        }

        return descriptor;
    }

    /**
     * Views are found by tag; the bar maximum is fixed at 100 because calculateProgress returns an
     * overall percentage, while maxProgress only becomes the divisor used to normalise later
     * updates.
     */
    public void initializeProgressIndicator(final RelativeLayout progressIndicatorLayout,
            final String workloadName,
            final int maxProgress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView nameTextView = (TextView) findViewByTag("name", progressIndicatorLayout);
                nameTextView.setText(workloadName);
                ProgressBar progressBar = (ProgressBar) findViewByTag("progress_bar", progressIndicatorLayout);
                workloadInternalMaximumProgress = maxProgress;
                progressBar.setMax(100);
            }
        });
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null if no view carries the tag.
     */
    private View findViewByTag(String string, View view) {
        if (string.equals(view.getTag())) {
            return view;
        }

        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int childs = parent.getChildCount();
            for (int i = 0; i < childs; i++) {
                View result = findViewByTag(string, parent.getChildAt(i));
                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * A null secondLineText leaves the second line unchanged; the bar and the percentage label are
     * both set from calculateProgress, which is evaluated and logged twice.
     */
    public void updateProgressIndicator(final RelativeLayout progressIndicatorLayout,
        final String secondLineText,
        final int workloadProgressCurrent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView secondLine = (TextView) findViewByTag("second_line", progressIndicatorLayout);

                if (secondLineText != null) {
                    secondLine.setText(secondLineText);
                }

                ProgressBar progressBar =
                    (ProgressBar) findViewByTag("progress_bar", progressIndicatorLayout);
                progressBar.setProgress(calculateProgress(workloadProgressCurrent));

                TextView progressText = (TextView) findViewByTag("progress_text", progressIndicatorLayout);
                progressText.setText(calculateProgress(workloadProgressCurrent) + "%");
            }
        });
    }

    /**
     * Maps this workload's progress into its slice of the overall run. Example: start 20, end 60,
     * max 200, current 50 gives 50/200 = 0.25 and 20 + 0.25*40 = 30. A span of zero or less
     * returns start, and values are not clamped, so current 400 gives 100.
     */
    private int calculateProgress(int workloadProgressCurrent) {
        final float progressStart = getIntegerSetting(SettingType.WORKLOAD_PROGRESS_START);
        final float progressEnd = getIntegerSetting(SettingType.WORKLOAD_PROGRESS_END);
        final float progressSpan = progressEnd - progressStart;
        final float workloadProgressNormalized =  workloadProgressCurrent / workloadInternalMaximumProgress ;
        float overallProgress;
        if (progressSpan <= 0) {
            overallProgress = progressStart;
        } else {
            overallProgress = (progressStart + (workloadProgressNormalized * progressSpan));
        }
        final int returnValue = Math.round(overallProgress);
        logger.info("workload progress {}% (overall: {}-{}% workload:{}-{} normalized: {})", returnValue, progressStart,
            progressEnd, workloadProgressCurrent, workloadInternalMaximumProgress, workloadProgressNormalized);
        return returnValue;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super means no view, no onTouchEvent and no
        // onUserInteraction sees the touch.
        if(lockTouchInteraction()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Default locks all touches; subclasses return false to let touches reach the views.
     */
    protected boolean lockTouchInteraction() {
        return true;
    }

    /**
     * A battery test is recognised by one of its battery level settings.
     */
    private boolean isBatteryTest() {
        // Either battery level setting marks a battery test, which selects the battery polling
        // delay in startMonitoringService.
        Setting relativeLevelSetting =
            getSettingByType(SettingType.BATTERY_TEST_RELATIVE_LEVEL);
        Setting startLevelSetting =
                getSettingByType(SettingType.BATTERY_TEST_START_LEVEL);
        return relativeLevelSetting != null || startLevelSetting != null;
    }

    protected boolean shouldCheckWorkloadCancelledInOnStop() {
        return false;
    }

    /**
     * Creates the monitoring folders (mkdirs results are ignored), then the CSV and raw JSON
     * outputs named by System.nanoTime(), the event service and the poller, and finally marks
     * monitoring as running.
     */
    private void startMonitoringService() {
        logger.info("Starting monitoring service");

        final File monitoringDataFolder = new File(getMonitoringDataFolderPath());
        monitoringDataFolder.mkdirs();

        final File rawMonitoringDataFolder = new File(getRawMonitoringDataFolderPath());
        rawMonitoringDataFolder.mkdirs();

        final String filePath = getMonitoringDataFileName();
        final File outputFile = new File(filePath);

        final File rawOutputFile = new File(rawMonitoringDataFolder, System.nanoTime() + ".json");
        logger.info("Using file " + rawOutputFile + " to save raw monitoring data");

        // A data buffer size of 1 is configured right after creation, before the poller starts
        // feeding the service.
        workloadEventService = new MonitoringDataService(this, outputFile, null, rawOutputFile);
        ((MonitoringDataService) workloadEventService).configureDataBuffer(1);

        final boolean collectThermalData = Flamenco.productCtrl().isCollectThermalData();
        // SYSTEMINFO_MONITOR_INTERVAL overrides the default delay, which depends on whether this
        // is a battery test.
        final int defaultMonitorInterval = isBatteryTest() ? SystemInfoPoller.POLLING_DELAY_BATTERY : SystemInfoPoller.POLLING_DELAY_DEFAULT;
        final int monitorInterval = getIntegerSettingOrDefault(SettingType.SYSTEMINFO_MONITOR_INTERVAL,
            defaultMonitorInterval);
        systemInfoPoller =
            new SystemInfoPoller(getBaseContext(), workloadEventService,
                    monitorInterval, collectThermalData);
        // Polling starts here in onCreate; onResume later calls resume on the same poller.
        systemInfoPoller.startHardwareBroadcast();
        monitoringServiceRunning = true;
    }

    /**
     * Only pauses the poller; the data is written out separately by flushMonitoringData.
     */
    private void stopMonitoringService() {
        logger.info("Stopping monitoring service");
        systemInfoPoller.pause();
    }

    /**
     * Clears the running flag first, then flushes and closes the event service, so onDestroy does
     * not repeat this after workloadFinished.
     */
    private void flushMonitoringData() {
        monitoringServiceRunning = false;
        workloadEventService.flushMonitoringData();
        workloadEventService.close();
    }

    /**
     * Named by System.nanoTime() at call time, so each run gets its own CSV file in the monitoring
     * folder.
     */
    private String getMonitoringDataFileName() {
        final String filePath = getMonitoringDataFolderPath() + File.separator +
                System.nanoTime() + ".csv";
        logger.info("Using file " + filePath + " to save monitoring data");
        return filePath;
    }

    private String getRawMonitoringDataFolderPath() {
        return getMonitoringDataFolderPath() + File.separator + "RawMonitoringData/";
    }

    /**
     * Uses the first MONITORING_DATA_FOLDER setting; without one it falls back to the app files
     * directory with a trailing separator.
     */
    private String getMonitoringDataFolderPath() {
        for (ConcreteSetting setting : settings) {
            if (setting.getType() == SettingType.MONITORING_DATA_FOLDER) {
                return setting.getStringValue();
            }
        }
        return getFilesDir().getPath() + File.separator;
    }

    /**
     * Holds either an asset descriptor (afd set, fis null) or an open file stream (fis set, afd
     * null); start and length mark the readable region within fd, and the caller closes whichever
     * of the two is set.
     */
    public class WorkloadFileDescriptor {
        AssetFileDescriptor afd;
        FileDescriptor fd;
        long start;
        long length;
        FileInputStream fis;

        public WorkloadFileDescriptor(AssetFileDescriptor afd, FileDescriptor fd, long start, long length,
                FileInputStream fis) {
            this.afd = afd;
            this.fd = fd;
            this.start = start;
            this.length = length;
            this.fis = fis;
        }

        public FileDescriptor getFileDescriptor() {
            return this.fd;
        }

        public AssetFileDescriptor getAssetFileDescriptor() {
            return this.afd;
        }

        public FileInputStream getFileInputStream() {
            return this.fis;
        }

        public long getStart() {
            return this.start;
        }

        public long getLength() {
            return this.length;
        }
    }
}
