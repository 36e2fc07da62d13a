/*
 * Drives a benchmark run. Once the app is initialized, either at creation or later via
 * BaseEntryPointActivity.Helper, it builds a BenchmarkLauncherPresenter and passes it a listener.
 * The listener's callbacks show battery and DLC dialogs, queue each workload start on a
 * main-thread Handler after DELAY_NEXT_WORKLOAD, and finish with the result ids and errors. Each
 * workload opens for result in a subclass-chosen activity, with its settings serialized to XML or
 * JSON. Results return through onActivityResult to the presenter together with the pending
 * workload id kept in PrefsUtils, or are buffered until the presenter exists. From onCreate to
 * onDestroy the activity is also the default uncaught exception handler.
 */
package com.nornetec.flamenco.ui.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.serialization.xml.impl.JavaxDomResultXmlSerializerImpl;
import com.nornetec.arielle.util.XmlUtil;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.controller.benchmark.BmRunError;
import com.nornetec.flamenco.controller.benchmark.BmRunStateHelper;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.ui.BaseActivity;
import com.nornetec.flamenco.ui.BaseEntryPointActivity;
import com.nornetec.flamenco.ui.splash.OnAppInitializedListener;
import com.nornetec.flamenco.util.SystemUtils;

import java.util.Arrays;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseBenchmarkLauncherActivity
        extends BaseActivity<BenchmarkLauncherPresenter>
        implements Thread.UncaughtExceptionHandler, OnAppInitializedListener {

    /**
     * Milliseconds between a start request from the presenter and the actual launch of the
     * workload activity.
     */
    public static final long DELAY_NEXT_WORKLOAD = 1500;
    protected static final Logger logger = LoggerFactory.getLogger(BaseBenchmarkLauncherActivity.class);

    private static final String TAG = "BaseBenchmarkLauncherActivity";
    /**
     * Offset added to a workload id to form its request code; workload id 3 gives request code 13.
     */
    private static final int CONST_REQ_ID_WORKLOAD = 10;
    private static final int WINDOW_FLAGS =
            // Dismiss a non-secure keyguard
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD

                    // Turn the screen on when the window is shown
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON

                    // Show the window over the lock screen
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED

                    // Keep the screen on while the window is visible
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

    /**
     * The "what" tag set on queued start messages, so that onDestroy can remove exactly those.
     */
    private static final int MESSAGE_START_TEST = 1447449649;
    /**
     * Non-null only when the app was not initialized at onCreate; while set, it gets first chance
     * at activity and permission results.
     */
    private BaseEntryPointActivity.Helper initHelper;
    /**
     * Saved state kept from onCreate so that the deferred init in onAppInitialized can pass it to
     * the presenter.
     */
    private Bundle lastInstanceState;
    /**
     * Created in init and cleared in onDestroy; start requests are queued only while it is
     * non-null.
     */
    private Handler mtHandler;
    /**
     * Skip clicks go straight to the presenter.
     */
    private View.OnClickListener onSkipListener = view -> getPresenter().skipNextTask();
    /**
     * Tracks the foreground state between onResume and onPause; its value at init is given to the
     * presenter.
     */
    private boolean isResumed = false;
    /**
     * Callbacks from the presenter. Its two dialogs are created lazily and reused across calls.
     */
    private LauncherStateListener launcherStateListener = new LauncherStateListener() {

        // Stays 1 unless a started workload carries a LOOP_BMRUN_FIXED_PASSES setting.
        private int loopCounter = 1;
        AlertDialog batteryAlertDialog;
        ProgressDialog dlcInstallAlertDialog;

        public int getLoopCounter() {
            return loopCounter;
        }

        @Override
        public boolean isWorkloadCleanedUp() {
            return BaseBenchmarkLauncherActivity.this.isWorkloadCleanedUp();
        }

        @Override
        public void onStartedInitializing() {
            logger.debug("onStartedInitializing");
        }

        @Override
        public void onFinishedInitializing() {
            logger.debug("onFinishedInitializing");
        }

        @Override
        public void onPrepareForNextTest(final String nextTestId) {
            logger.debug(String.format("onPrepareForNextTest - nextTestId: %1s", nextTestId));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onStartedDlcInstall() {
            logger.debug("onStartedDlcInstall");
            // The dialog is built once and afterwards only reshown, so repeated install notices
            // never stack several dialogs.
            if (dlcInstallAlertDialog == null) {
                dlcInstallAlertDialog = new ProgressDialog(BaseBenchmarkLauncherActivity.this);
                dlcInstallAlertDialog.setTitle(R.string.flm_bmrun_dialog_dlc_install_title);
                dlcInstallAlertDialog.setMessage(getString(R.string.flm_bmrun_dialog_dlc_install_message));
                dlcInstallAlertDialog.setCancelable(false);
                dlcInstallAlertDialog.setIndeterminate(true);
                dlcInstallAlertDialog.setCanceledOnTouchOutside(false);
            }
            if (!dlcInstallAlertDialog.isShowing()) {
                dlcInstallAlertDialog.show();
            }
        }

        @Override
        public void onFinishedDlcInstall() {
            logger.debug("onFinishedDlcInstall");
            // The null check lets onDestroy call this even when no install ever started.
            if (dlcInstallAlertDialog != null && dlcInstallAlertDialog.isShowing()) {
                dlcInstallAlertDialog.dismiss();
            }
        }

        @Override
        public void onWaitNotEnoughBattery(final int requiredPercentage) {
            logger.debug("onWaitNotEnoughBattery");
            // Both battery waits share one dialog and only swap its message, so moving from "needs
            // charging" to "unplug" updates the dialog already on screen.
            if (batteryAlertDialog == null) {
                batteryAlertDialog = createBatteryDialog();
            }
            batteryAlertDialog.setMessage(getString(R.string.flm_bmrun_dialog_battery_benchmark_message_needs_charging, requiredPercentage));
            if (!batteryAlertDialog.isShowing()) {
                batteryAlertDialog.show();
            }
        }

        private AlertDialog createBatteryDialog() {
            final AlertDialog dialog = new AlertDialog.Builder(BaseBenchmarkLauncherActivity.this)
                    .setTitle(R.string.flm_bmrun_dialog_battery_benchmark_title)
                    .setCancelable(false)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        @Override
        public void onWaitBatteryIsCharging() {
            logger.debug("onWaitBatteryIsCharging");
            if (batteryAlertDialog == null) {
                batteryAlertDialog = createBatteryDialog();
            }
            batteryAlertDialog.setMessage(getString(R.string.flm_bmrun_dialog_battery_benchmark_message_is_charging_unplug));
            if (!batteryAlertDialog.isShowing()) {
                batteryAlertDialog.show();
            }
        }

        @Override
        public void onCloseBatteryIsChargingDialog() {
            logger.debug("onCloseBatteryIsChargingDialog");
            if (batteryAlertDialog != null && batteryAlertDialog.isShowing()) {
                batteryAlertDialog.dismiss();
            }
        }

        @Override
        public void onCountDownProgress(final Integer progress, final String nextTestId) {
            logger.debug(String.format(Locale.getDefault(), "onCountDownProgress - progress: %1d - nextTestId: %2s", progress, nextTestId));
        }

        @Override
        public void onRequestStartTest(final Workload workload, final int workloadId) {
            logger.debug("onRequestStartTest({},{})", workload, workloadId);

            // The first LOOP_BMRUN_FIXED_PASSES setting wins; without one, loopCounter keeps its
            // previous value.
            for (ConcreteSetting setting : workload.getSettings()) {
                if (setting.getType() == SettingType.LOOP_BMRUN_FIXED_PASSES) {
                    loopCounter = setting.getIntValue();
                    break;
                }
            }

            // The start is deferred by DELAY_NEXT_WORKLOAD and tagged, and is sent only while the
            // handler exists, so nothing is queued after onDestroy.
            final Message msg = Message.obtain(mtHandler, () -> startTest(workload, workloadId));
            msg.what = MESSAGE_START_TEST;
            if (mtHandler != null) {
                mtHandler.sendMessageDelayed(msg, DELAY_NEXT_WORKLOAD);
            }
        }

        @Override
        public void onStartedCollectingResults(final String testId) {
            logger.debug("onStartedCollectingResults");

        }

        @Override
        public void onFinishedCollectingResults(final String testId) {
            logger.debug("onFinishedCollectingResults");
        }

        @Override
        public void onTaskUpdateEvent(final LauncherTask oldTask, final LauncherTask newTask, final long elapsedMilliSec) {
        }

        @Override
        public void onLauncherTaskFinished(final String testId) {
            logger.debug("onLauncherTaskFinished");
        }

        @Override
        public void onAllTestsFinished(final Long[] resultIds, BmRunError[] errors) {
            // The result intent carries three arrays: test and preset types from the presenter,
            // result ids, and errors.
            final String[] testAndPresetTypes = getPresenter().getTestAndPresetTypes();

            logger.debug("All tests finished");
            logger.debug("Tests {}", Arrays.toString(testAndPresetTypes));
            logger.debug("Result files {}", Arrays.toString(resultIds));
            logger.debug("Errors {}", Arrays.toString(errors));

            Intent intent = new Intent();
            intent.putExtra("com.nornetec.android.BENCHMARKS_TEST_AND_PRESET_TYPES", testAndPresetTypes);
            intent.putExtra("com.nornetec.android.BENCHMARK_RUN_RESULTS_IDS", resultIds);
            intent.putExtra("com.nornetec.android.BENCHMARK_RUN_ERRORS", errors);
            setResult(RESULT_OK, intent);
            // An automated run also removes the task from recents; a manual run just finishes and
            // returns to its caller.
            if (getPresenter().getIsAutomatedRun()) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
    };
    /**
     * Buffer for one workload result that arrived before the presenter existed; a later result
     * overwrites an earlier one, and hasLastResult marks whether it is filled.
     */
    private int lastResultCode = -1;
    private Intent lastResultData = null;
    private boolean hasLastResult = false;
    /**
     * The default handler found at onCreate; uncaught errors are passed on to it, and onDestroy
     * restores it.
     */
    private Thread.UncaughtExceptionHandler previousExceptionHandler;

    protected Workload getCurrentWorkload() {
        return getPresenter().getCurrentWorkload();
    }

    protected abstract Class<? extends Activity> getWorkloadActivityClass(Workload workload, Bundle extras);

    protected abstract int getLauncherRequestedOrientation();

    /**
     * Returns which strategy should be follow to serialize or not current workload settings.
     *
     * @param workload {@link Workload} to start.
     * @return Serialization strategy to follow. By default is {@link SettingSerializationStrategy#SERIALIZE_TO_XML}.
     */
    protected SettingSerializationStrategy getSettingsSerializationStrategy(final Class<? extends Activity> workloadActivityClazz, final Workload workload) {
        // Workload types are compared against a fixed list: listed types receive settings as JSON
        // under SettingsJson, and every other type gets XML under SettingsXml. A new type whose
        // workload expects JSON must be added here or overridden in a subclass.
        if ((workload.getType().equals(WorkloadType.WILD_LIFE_PERFORMANCE)
                || workload.getType().equals(WorkloadType.WILD_LIFE_UNLIMITED)
                || workload.getType().equals(WorkloadType.WILD_LIFE_SUSTAINED_PERFORMANCE)
                || workload.getType().equals(WorkloadType.WILD_LIFE_SUSTAINED_UNLIMITED)
                || workload.getType().equals(WorkloadType.WILD_LIFE_EXTREME)
                || workload.getType().equals(WorkloadType.WILD_LIFE_EXTREME_UNLIMITED)
                || workload.getType().equals(WorkloadType.WILD_LIFE_SUSTAINED_EXTREME)
                || workload.getType().equals(WorkloadType.WILD_LIFE_SUSTAINED_EXTREME_UNLIMITED)
                || workload.getType().equals(WorkloadType.SOLAR_BAY_PERFORMANCE)
                || workload.getType().equals(WorkloadType.SOLAR_BAY_UNLIMITED)
                || workload.getType().equals(WorkloadType.SOLAR_BAY_SUSTAINED_PERFORMANCE)
                || workload.getType().equals(WorkloadType.SOLAR_BAY_SUSTAINED_UNLIMITED)
                || workload.getType().equals(WorkloadType.SOLAR_BAY_EXTREME)
                || workload.getType().equals(WorkloadType.SOLAR_BAY_EXTREME_UNLIMITED)
                || workload.getType().equals(WorkloadType.SOLAR_BAY_EXTREME_SUSTAINED)
                || workload.getType().equals(WorkloadType.SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED)
                || workload.getType().equals(WorkloadType.STEEL_NOMAD_LIGHT)
                || workload.getType().equals(WorkloadType.STEEL_NOMAD_LIGHT_UNLIMITED)
                || workload.getType().equals(WorkloadType.STEEL_NOMAD_LIGHT_STRESS_TEST)
                || workload.getType().equals(WorkloadType.STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST)
                || workload.getType().equals(WorkloadType.OMM_OFF_CUSTOM)
                || workload.getType().equals(WorkloadType.OMM_ON_CUSTOM)
        )) {
            return SettingSerializationStrategy.SERIALIZE_TO_JSON;
        } else {
            return SettingSerializationStrategy.SERIALIZE_TO_XML;
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.debug("onCreate()");

        // Installed before anything else so failures during setup are logged, and the previous
        // handler is restored in onDestroy.
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        // Keep the screen on and show the activity over the lock screen
        getWindow().setFlags(WINDOW_FLAGS, WINDOW_FLAGS);

        // Let the activity show also on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // API 27 and later use this call for showing over the lock screen; the window flag set
            // above still covers older releases.
            setShowWhenLocked(true);
        }

        super.onCreate(savedInstanceState);
        // Stays false until onResume, so a presenter built during onCreate sees a not-yet-resumed
        // activity.
        isResumed = false;

        setContentView(R.layout.flm_activity_benchmark_launcher);

        // Prevent the display from dimming during the run.
        SystemUtils.setDisplayDimPrevention(this, true);

        // If the app is already initialized, the presenter is built now. Otherwise the helper runs
        // initialization, and onAppInitialized later calls init with the state saved here.
        if (appInitialized) {
            initHelper = null;
            init(savedInstanceState);
        } else {
            initHelper = new BaseEntryPointActivity.Helper(this, false, this);
            lastInstanceState = savedInstanceState;
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        logger.debug("onSaveInstanceState()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        logger.debug("onResume()");
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        logger.debug("onPause()");
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onDestroy() {
        logger.debug("onDestroy()");
        isResumed = false;
        SystemUtils.setDisplayDimPrevention(this, false);
        // Pending starts are dropped so that startTest cannot fire for a destroyed activity.
        if (mtHandler != null) {
            mtHandler.removeMessages(MESSAGE_START_TEST);
        }
        mtHandler = null;
        // Any battery or DLC dialog still showing is closed so it does not outlive its window.
        launcherStateListener.onCloseBatteryIsChargingDialog();
        launcherStateListener.onFinishedDlcInstall();
        // A launcher created since then keeps the handler that it installed.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler);
        }
        super.onDestroy();

        // The presenter is null when init never ran; an automated run ends the whole process once
        // the activity is destroyed.
        if (getPresenter() != null && getPresenter().getIsAutomatedRun()) {
            logger.debug("ADB Killing app after automated run");
            System.exit(0);
        } else {
            logger.debug("ADB Don't kill app");
        }
    }

    private void init(Bundle savedInstanceState) {
        logger.debug("init()");
        // Handler bound to the calling thread's looper; the listener queues start requests on it.
        mtHandler = new Handler();
        setPresenter(new BenchmarkLauncherPresenter(this, getIntent(), savedInstanceState, launcherStateListener,
                isResumed));
        ((RecyclerView) findViewById(R.id.flm_rv_launcher_tasks)).setAdapter(getPresenter().getAdapter());
    }

    private void startTest(final Workload workload, final int workloadId) {
        final Bundle bundle = new Bundle();
        // The subclass chooses the workload activity and may add its own extras to the bundle,
        // which travel with the intent.
        final Class<? extends Activity> workloadActivityClazz = getWorkloadActivityClass(workload, bundle);

        Intent intent = new Intent(this, workloadActivityClazz);

        // Stays empty if the strategy matches neither case, so only the log line sees it.
        String serializedSettings = "";
        switch (getSettingsSerializationStrategy(workloadActivityClazz, workload)) {
            case SERIALIZE_TO_XML:
                serializedSettings = Flamenco.bmRunStateCtrl().getXmlResultSerializer().serializeSettings(workload.getSettings());
                bundle.putString("com.nornetec.android.SettingsXml", serializedSettings);
                break;
            case SERIALIZE_TO_JSON:
                serializedSettings = Flamenco.bmRunStateCtrl().serializeSettingsToJson(workload.getSettings());
                bundle.putString("com.nornetec.android.SettingsJson", serializedSettings);
                break;
            default:
                break;
        }
        logger.info("Serialized settings for workload {} \n {}", workload.getType(), serializedSettings);

        final int workloadRequestCode = workloadId + CONST_REQ_ID_WORKLOAD;

        // When the user skips everything, no activity is launched. A CANCEL result is built,
        // packed as XML and fed through onActivityResult as RESULT_OK, so the presenter handles it
        // like a normal return. If packing throws, the intent is still delivered without the
        // result extra.
        if (getPresenter().isSkipAllNextBenchmarks()) {
            WorkloadResult result = new WorkloadResult(0, Status.CANCEL);
            result.setErrorMessage("User cancelled the benchmark run.");
            Intent data = new Intent();
            JavaxDomResultXmlSerializerImpl serializer = new JavaxDomResultXmlSerializerImpl();
            String cancelXml = serializer.serializeWorkloadResult(result);
            try {
                byte[] encodedCancelXml = XmlUtil.pack(cancelXml);
                logger.info("packed xml size: {} bytes", encodedCancelXml.length);
                data.putExtra("com.nornetec.android.WorkloadResultXml", encodedCancelXml);
            } catch (RuntimeException e) {
                logger.error("failed to deflate result", e);
            }
            // Set before the synthetic result because onActivityResult reads this id and then
            // resets it to -1.
            PrefsUtils.setPendingWorkloadId(workloadId);
            onActivityResult(workloadRequestCode, Activity.RESULT_OK, data);
            return;
        }

        if (Preset.BATTERY_COMPLETE_DISCHARGE.equals(workload.getType().getPreset())) {
            // Save the current run state so the complete battery test can be finished at startup
            String launcherStateFile = BmRunStateHelper.getTemporaryDataFolderForCompleteBatterTest();
            getPresenter().saveCurrentRunState(launcherStateFile);
            // The saved-state folder is also passed to the workload activity through its extras.
            bundle.putString("com.nornetec.android.BATTERY_TEST_DATA_TEMPORARY_FOLDER", launcherStateFile);
            PrefsUtils.setShouldCompleteBatteryTestAtStartup(true);
        }

        // The id is persisted before launch so that a result arriving after this activity is
        // recreated can still be matched to its workload.
        PrefsUtils.setPendingWorkloadId(workloadId);
        intent.putExtras(bundle);
        startWorkloadForResult(workloadActivityClazz, intent, workloadRequestCode);
    }

    /**
     * The base reports true; the listener forwards this to the presenter, and subclasses can
     * override it.
     */
    protected boolean isWorkloadCleanedUp() {
        return true;
    }

    /**
     * Launch hook for subclasses; the base uses only the intent and the request code.
     */
    protected void startWorkloadForResult(Class<? extends Activity> workloadActivityClass, Intent intent, int workloadRequestCode) {
        startActivityForResult(intent, workloadRequestCode);
    }

    @Override
    public void onAppInitialized() {
        // After the deferred init, a result buffered while the presenter was missing is replayed
        // with the persisted pending id. The buffer and pending id are then cleared so the result
        // is not handled twice.
        init(lastInstanceState);

        if (hasLastResult) {
            getPresenter().onWorkloadResult(PrefsUtils.getPendingWorkloadId(), lastResultCode, lastResultData, isIgnoreWrongResultCode());
            lastResultCode = -1;
            lastResultData = null;
            hasLastResult = false;
            PrefsUtils.setPendingWorkloadId(-1);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results the init helper consumes belong to initialization, not to a workload.
        if (initHelper != null && initHelper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        logger.debug("handleActivityResult() - workload result");
        // A missing presenter means init has not run yet, so the result is kept for
        // onAppInitialized and the pending id is left in place.
        if (getPresenter() != null) {
            getPresenter().onWorkloadResult(PrefsUtils.getPendingWorkloadId(), resultCode, data, isIgnoreWrongResultCode());
            PrefsUtils.setPendingWorkloadId(-1);
        } else {
            lastResultCode = resultCode;
            lastResultData = data;
            hasLastResult = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results matter only while initialization is still pending.
        if (initHelper != null) {
            initHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Logs and reports the error, then hands it to the previous default handler, or ends the
        // process if there is none.
        logger.error("uncaughtException on thread pid:" + t.getId() + " in BaseBenchmarkLauncherActivity.", e);
        e.printStackTrace();
        BaseApplication.get().logError(e);
        // The inequality check keeps this handler from calling itself when no other handler was
        // recorded.
        if (previousExceptionHandler != null && previousExceptionHandler != this) {
            previousExceptionHandler.uncaughtException(t, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Passed to the presenter with every workload result; subclasses can return true to relax the
     * result-code check.
     */
    protected boolean isIgnoreWrongResultCode() {
        return false;
    }

}
