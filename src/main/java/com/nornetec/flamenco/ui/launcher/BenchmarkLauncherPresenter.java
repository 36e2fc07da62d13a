package com.nornetec.flamenco.ui.launcher;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nornetec.arielle.bmrun.AbstractBmRunFsm;
import com.nornetec.arielle.bmrun.BatteryTestHelper;
import com.nornetec.arielle.bmrun.BmRunFsm;
import com.nornetec.arielle.bmrun.BmRunFsmConstants;
import com.nornetec.arielle.bmrun.BmRunFsmDriver;
import com.nornetec.arielle.bmrun.BmRunFsmEvent;
import com.nornetec.arielle.bmrun.BmRunFsmEventType;
import com.nornetec.arielle.bmrun.ChainedFsm;
import com.nornetec.arielle.bmrun.FsmConfigUtil;
import com.nornetec.arielle.license.model.LicenseOption;
import com.nornetec.arielle.model.BenchmarkResult;
import com.nornetec.arielle.model.BenchmarkRunError;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.BmRunExecutionFsmState;
import com.nornetec.arielle.model.BmRunExecutionState;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.impl.InfoItemImpl;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.InfoItemType;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.monitoring.BenchmarkEventType;
import com.nornetec.arielle.productdb.DlcProvidedBenchmarkTest;
import com.nornetec.arielle.util.BenchmarkRunUtil;
import com.nornetec.arielle.util.MonitoringDataUtil;
import com.nornetec.arielle.util.WorkloadLogger;
import com.nornetec.arielle.util.XmlUtil;
import com.nornetec.chops.clientmodel.ChopsState;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.controller.benchmark.AbstractBmRunFsmEventFactory;
import com.nornetec.flamenco.controller.benchmark.BmRunError;
import com.nornetec.flamenco.controller.benchmark.BmRunStateController;
import com.nornetec.flamenco.controller.benchmark.BmRunStateHelper;
import com.nornetec.flamenco.controller.benchmark.FsmEventProcessor;
import com.nornetec.flamenco.controller.benchmark.Poller;
import com.nornetec.flamenco.controller.benchmark.SystemInfoPoller;
import com.nornetec.flamenco.controller.benchmark.Watchdog;
import com.nornetec.flamenco.controller.results.file.BenchmarkResultStorageUtil;
import com.nornetec.flamenco.controller.system.IWorkloadEventService;
import com.nornetec.flamenco.controller.system.MonitoringDataService;
import com.nornetec.flamenco.controller.system.RawMonitoringDataManager;
import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.model.monitoring.RawMonitoringData;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.nornetec.flamenco.ui.BasePresenter;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.files.FolderUtil;
import com.google.common.collect.ImmutableSet;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Poller and Watchdog are built with this presenter as their FsmEventProcessor, so their timers
 * come back through processFsmEvent, which accepts calls only on the Android main thread.
 */
class BenchmarkLauncherPresenter extends BasePresenter implements FsmEventProcessor {

    private static final Logger logger = LoggerFactory.getLogger(BenchmarkLauncherPresenter.class);
    /**
     * FSM states that advance by repeated POLLING_TIMER_FIRED events. In these states
     * WaitStateDefaultActionFsm cancels the poller on any other event, and
     * SchedulePollingTimersFsm, last in the chain, schedules it again.
     */
    private static final ImmutableSet<BmRunExecutionFsmState> POLLING_TIMER_STATES = ImmutableSet.of(
            BmRunExecutionFsmState.WAIT_PREVIOUS_WORKLOAD_CLEANUP,
            BmRunExecutionFsmState.WAIT_SERVICES_AFTER_WORKLOAD,
            BmRunExecutionFsmState.WAIT_BENCHMARK_PRECONDITIONS,
            BmRunExecutionFsmState.INSTALL_DLC,
            BmRunExecutionFsmState.WAIT_NOT_ENOUGH_BATTERY,
            BmRunExecutionFsmState.WAIT_BATTERY_CHARGING,
            BmRunExecutionFsmState.WAIT_PROGRESS_SCREEN);

    /**
     * Result id recorded by doFinalize when the run carries an error. Collect-results records 0L
     * instead when it finalizes nothing, so -1, 0 and a real database id can be told apart.
     */
    private static final long ID_FAILED_RUN = -1;

    private LauncherStateListener stateListener;

    private Poller poller;
    private Watchdog watchdog;
    /**
     * Volatile, so a poller set by startServices or cleared by stopServices and
     * clearBenchmarkRunState is seen at once by any thread that reads the field next.
     */
    private volatile SystemInfoPoller systemInfoPoller;
    /**
     * Built in initBenchmarkRunState and set to null by clearBenchmarkRunState, so processFsmEvent
     * needs initBenchmarkRunState to have run for the current task.
     */
    private BmRunFsmDriver fsmDriver;
    private BatteryTestHelper batteryTestHelper;
    private AbstractBmRunFsmEventFactory fsmEventfactory;
    /**
     * Null between tests after clearBenchmarkRunState. getBenchmarkTaskInitObservable then
     * rebuilds it from the next test task's id, while automated and standalone runs already have
     * it from construction.
     */
    private BenchmarkRunState currentBenchmarkRunState;
    /**
     * Java constant names of the tests to run. Taken from the intent or saved state, or replaced
     * by a one-element array in addSingleTaskFromBmRunState.
     */
    private String[] testAndPresetTypes;

    /**
     * A fresh random UUID for each new launch, restored from saved state after recreation.
     * doFinalize passes it to updateLinkedResultIds so all results of one launch are linked
     * together.
     */
    private String runIdentifier;

    /**
     * The task prepareForNextTask last started. findIndexOfLinkedTask reads it to reach the
     * collect step's linked test task, and stateFinalizeBenchmarkResult finishes it.
     */
    private LauncherTask currentTask;
    /**
     * Only skipNextTask disposes this subscription directly, which stops the task's Rx chain
     * before its completion callback can finish the task.
     */
    private Disposable currentTaskSubscription;
    /**
     * Display and run order of the tasks. The adapter wraps this list and is notified by index, so
     * an index here is also a row position.
     */
    private ArrayList<LauncherTask> launcherTasks = new ArrayList<>();
    /**
     * Appended together with resultIds by collect-results and doFinalize, so entry i of errors
     * belongs to entry i of resultIds. A null entry means no error for that test.
     */
    private ArrayList<BmRunError> errors = new ArrayList<>();
    private ArrayList<Long> resultIds = new ArrayList<>();

    /**
     * Set once a finished run reports USER_INTERFERENCE, and never reset in this class.
     * isSkipAllNextBenchmarks exposes it to the caller.
     */
    private final AtomicBoolean skipAllNextBenchmarks = new AtomicBoolean(false);

    /**
     * Created lazily by getWorkloadEventService or startServices and dropped by stopServices. The
     * next request creates a new service that writes a new CSV file in the monitoring folder.
     */
    private volatile IWorkloadEventService workloadEventService;


    /**
     * Generated once per run state by initBenchmarkRunState and handed to each workload as its
     * MONITORING_DATA_FOLDER setting. doFinalize compiles its CSV files and, outside global debug,
     * deletes the folder. clearBenchmarkRunState resets it.
     */
    private String monitoringDataFolder;


    /**
     * True when the run was started from a benchmark file path,
     * as in ADB automation runs.
     */
    private boolean isAutomatedRun = false;

    private final String TASK_INITIALIZE_ID;
    /**
     * Prefix of every collect-results task id. Appending the test constant name gives each test
     * its own collect-results id, for example the prefix followed by the name of test A.
     */
    private final String TASK_COLLECT_RESULTS_ID;

    /**
     * Fixed at construction. It decides whether the NOT_STARTED state goes to INSTALL_DLC or
     * straight to INITIALIZE_BENCHMARK.
     */
    private final boolean INSTALL_AUTOMATION_DLC;

    private LauncherTaskAdapter adapter;

    /**
     * The two task-id fields are read from resources first, because the init methods use
     * TASK_COLLECT_RESULTS_ID to build task ids. The adapter is created after init, because a
     * restore replaces the launcherTasks list with the saved one.
     */
    BenchmarkLauncherPresenter(Context context,
                               Intent intent,
                               Bundle state,
                               LauncherStateListener stateListener,
                               boolean prepareForNewTask) {
        super(context);
        this.stateListener = stateListener;
        TASK_INITIALIZE_ID = context.getString(R.string.flm_common_task_initialize_id);
        TASK_COLLECT_RESULTS_ID = context.getString(R.string.flm_common_task_collect_results_id);

        initFromIntentAndState(context, intent, state);
        // Reads the saved bundle before the intent, so a recreated presenter keeps the decision it
        // made the first time.
        INSTALL_AUTOMATION_DLC = checkInstallTestDataParameter(intent, state);
        adapter = new LauncherTaskAdapter(launcherTasks);

        // onResume also calls prepareForNextTask, so callers that expect a resume pass false to
        // avoid subscribing twice.
        if (prepareForNewTask) {
            prepareForNextTask();
        }
    }

    public boolean getIsAutomatedRun() {
        return isAutomatedRun;
    }

    /**
     * Saves state under the keys initFromIntentAndState reads back. A full restore needs the run
     * identifier, the task list, the packed run state and the monitoring folder. If the run state
     * or the folder is null, for example between tests after clearBenchmarkRunState, the restore
     * falls back to starting a fresh run.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        logger.debug("onSaveInstanceState");
        if (runIdentifier != null) {
            outState.putString("com.nornetec.android.BENCHMARK_RUN_IDENTIFIER", runIdentifier);
        }

        if (launcherTasks != null) {
            outState.putParcelableArrayList("com.nornetec.android.BENCHMARK_LAUNCHER_TASKS", launcherTasks);
        }

        if(currentBenchmarkRunState != null){
            try {
                // Serializes the run state to an XML document and packs it into bytes. unpack
                // followed by byteArrayToDocument reverses this on restore.
                byte[] packedBytes = XmlUtil.pack(
                        Flamenco.bmRunStateCtrl().getXmlResultSerializer().serializeDocument(currentBenchmarkRunState));
                outState.putByteArray("com.nornetec.android.BENCHMARK_SAVED_BMRUN", packedBytes);
            } catch (Exception e) {
                e.printStackTrace();
                BaseApplication.get().logError(e);
            }
        }

        if (monitoringDataFolder != null) {
            outState.putString("com.nornetec.android.MONITORING_DATA_FOLDER", monitoringDataFolder);
        }

        // These three are saved even when null, and a full restore reads them back without checks.
        outState.putSerializable("com.nornetec.android.BENCHMARKS_TEST_AND_PRESET_TYPES", testAndPresetTypes);
        outState.putSerializable("com.nornetec.android.BENCHMARK_RUN_RESULTS_IDS", resultIds);
        outState.putSerializable("com.nornetec.android.BENCHMARK_RUN_ERRORS", errors);
        outState.putBoolean("com.nornetec.android.InstallDLC", INSTALL_AUTOMATION_DLC);
    }

    /**
     * Cancels the watchdog and the poller, then flushes and drops the monitoring services. The run
     * state and the FSM driver stay, so the next resume can continue from the same FSM state.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (watchdog != null) {
            watchdog.cancelWatchdog();
        }

        if (poller != null) {
            poller.cancelPoller();
        }

        stopServices();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        // Prepares the first uncompleted task again on every resume, which starts a new Rx chain
        // for that task.
        super.onResume();
        prepareForNextTask();
    }

    /**
     * Chooses the data source in a fixed order: full saved state, then a test-and-preset name
     * array, then a benchmark file path (which marks an automated run), then a
     * StandaloneLauncherDataProvider context. If none is present it throws.
     */
    private void initFromIntentAndState(Context context, Intent intent, Bundle state){

        isAutomatedRun = false;
        logger.debug("ADB setting automated run to false");

        if (state != null) {
            if (state.containsKey("com.nornetec.android.BENCHMARK_RUN_IDENTIFIER") && state
                    .containsKey("com.nornetec.android.BENCHMARK_LAUNCHER_TASKS") && state
                    .containsKey("com.nornetec.android.BENCHMARK_SAVED_BMRUN") && state
                    .containsKey("com.nornetec.android.MONITORING_DATA_FOLDER")) {
                logger.info("Restoring instance state");
                runIdentifier = state.getString("com.nornetec.android.BENCHMARK_RUN_IDENTIFIER");
                byte[] packedBytes = state.getByteArray("com.nornetec.android.BENCHMARK_SAVED_BMRUN");
                // Reverses the packing in onSaveInstanceState: unpack the bytes, parse them into a
                // document, and deserialize that into a run state.
                currentBenchmarkRunState = Flamenco.bmRunStateCtrl().getXmlResultSerializer().deserializeDocument(XmlUtil.byteArrayToDocument(XmlUtil.unpack(packedBytes)));
                launcherTasks = state.getParcelableArrayList("com.nornetec.android.BENCHMARK_LAUNCHER_TASKS");
                monitoringDataFolder = state.getString("com.nornetec.android.MONITORING_DATA_FOLDER");
                testAndPresetTypes = (String[]) state.getSerializable("com.nornetec.android.BENCHMARKS_TEST_AND_PRESET_TYPES");
                resultIds = (ArrayList<Long>) state.getSerializable("com.nornetec.android.BENCHMARK_RUN_RESULTS_IDS");
                errors = (ArrayList<BmRunError>) state.getSerializable("com.nornetec.android.BENCHMARK_RUN_ERRORS");
                // The poller, watchdog, FSM chain and driver are not saved, so they are rebuilt
                // around the restored run state.
                initBenchmarkRunState();
                return;
            }
            // Incomplete saved data is ignored, and the presenter builds a fresh run from the
            // intent with a new identifier.
            logger.error("Cannot restore full state, missing data");
        }


        runIdentifier = UUID.randomUUID().toString();
        // Logs every non-null extra, and prints array values element by element with
        // Arrays.toString.
        if (intent.getExtras() != null) {
            logger.debug("intent extras:");
            for (String key : intent.getExtras().keySet()) {
                final Object value = intent.getExtras().get(key);
                if (value != null) {
                    if (value instanceof Object[]) {
                        logger.debug("key: " + key + ", value: " + Arrays.toString((Object[]) value));
                    } else {
                        logger.debug("key: " + key + ", value: " + value.toString());
                    }
                }
            }
        }

        this.testAndPresetTypes = intent.getStringArrayExtra("com.nornetec.android.BENCHMARKS_TEST_AND_PRESET_TYPES");
        String benchmarkFilePath = intent.getStringExtra("com.nornetec.android.BenchmarkFilePath");

        if (testAndPresetTypes != null) {
            initFromTestAndPresetTypeNames(context, testAndPresetTypes);
        } else if (benchmarkFilePath != null) {
            logger.debug("ADB setting automated run to true");
            isAutomatedRun = true;
            initFromBmRunFilePath(context, benchmarkFilePath);
        } else if (context instanceof StandaloneLauncherDataProvider) {
            initFromDataProvider(context, intent, (StandaloneLauncherDataProvider)context);
        } else {
            throw new RuntimeException("Could not init, benchmark data is missing");
        }
    }

    /**
     * Builds a single-test run state from the intent, falling back to the provider's default test
     * family and preset and to the product version. It then queues that test's task pair and
     * initializes the run helpers.
     */
    private void initFromDataProvider(Context context,
                                      Intent intent,
                                      StandaloneLauncherDataProvider dataProvider) {
        Version productVersion = Flamenco.productCtrl().getProductVersion();
        Product product = Flamenco.productCtrl().getProduct();
        String workloadDataDir = Flamenco.productCtrl().getWorkloadDataDirectory();
        TestAndPresetType testAndPresetType = BmRunStateHelper.readTestAndPresetTypeFromIntent(
                intent,
                dataProvider.getDefaultBenchmarkTestFamily(),
                dataProvider.getDefaultPreset());

        Version version = BmRunStateHelper.readVersionFromIntent(intent, productVersion);

        final BenchmarkRunState bmRunState = BmRunStateHelper.buildDefaultSingleTestRunState(
                product,
                productVersion,
                testAndPresetType,
                version,
                workloadDataDir);
        addSingleTaskFromBmRunState(context, bmRunState);
        currentBenchmarkRunState = bmRunState;

        initBenchmarkRunState();
    }

    /**
     * Tries up to five times to read and deserialize the XML at the given path, sleeping 500 ms
     * after each failure, so about 2.5 s of waiting in total before it throws. An interrupted
     * sleep is only logged, and the loop goes on.
     */
    private void initFromBmRunFilePath(Context context, String benchmarkFilePath) {

        // Retry reading the benchmark XML a few times before giving up
        BenchmarkRunState benchmarkState = null;
        int i = 1;
        while (benchmarkState == null && i <= 5) {
            try {
                Document xmlDoc = XmlUtil.stringToDocument(Flamenco.files()
                        .absolute(benchmarkFilePath).readString());
                logger.info("Parsing benchmark xml before quirks: {}", XmlUtil.documentToString(xmlDoc));
                // The lenient deserializeDocumentInvalid is used for automation files, and
                // complementBmRunState fills in what the file lacks.
                benchmarkState = Flamenco.bmRunStateCtrl().getXmlResultSerializer()
                        .deserializeDocumentInvalid(xmlDoc);
            } catch (Exception e) {
                logger.info("Could not read xml from file path, try #{}", i);
                logger.error("Error during read", e);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    logger.error("waiting to read benchmark xml again", ie);
                }
            }
            i++;
        }
        if (benchmarkState == null) {
            throw new RuntimeException("Unable to read benchmark run state from path: " + benchmarkFilePath);
        }
        // Whatever execution state the file held, the run starts from the initial FSM state and is
        // flagged as automated.
        benchmarkState.setBmRunExecutionState(BmRunExecutionState.INITIAL_FSM_STATE);
        benchmarkState.setAutomatedRun(true);
        BmRunStateHelper.complementBmRunState(benchmarkState);
        addSingleTaskFromBmRunState(context, benchmarkState);
        currentBenchmarkRunState = benchmarkState;
        initBenchmarkRunState();
    }

    /**
     * Queues a test task and its collect-results task for the first test info item only, and
     * replaces testAndPresetTypes with that single test's name. A run state with no info items is
     * rejected with IllegalArgumentException.
     */
    private void addSingleTaskFromBmRunState(Context context, BenchmarkRunState bmRunState) {
        if (bmRunState.getBenchmarkTestInfoItems().isEmpty()) {
            throw new IllegalArgumentException("BenchmarkRunState has no test info items");
        }
        if (bmRunState.getBenchmarkTestInfoItems().size() > 1) {
            logger.warn("BenchmarkRunState has {} info items, only the first is considered", bmRunState.getBenchmarkTestInfoItems().size());
        }

        testAndPresetTypes = new String[1];
        TestAndPresetType testAndPresetType = bmRunState.getBenchmarkTestInfoItems().get(0).getTestAndPresetType();
        String completeTestName = Flamenco.resProvider().getTestName(testAndPresetType);
        String testTypeName = Flamenco.resProvider().getTestWithAPIName(testAndPresetType);
        String testPresetName = Flamenco.resProvider().getTestName(testAndPresetType);

        LauncherTask benchmarkRunTask = new LauncherTask(testAndPresetType.getJavaConstantName(),
                completeTestName,
                testTypeName,
                testPresetName,
                LauncherTask.TaskType.TYPE_TEST);
        // The test's duration estimate comes from its DLC data, and the collect step gets a fixed
        // 200 ms estimate.
        addTestTaskDuration(benchmarkRunTask, testAndPresetType);

        String collectResultsName = context.getString(R.string.flm_bmrun_common_task_collect_results_name);
        LauncherTask collectResultsTask = new LauncherTask(TASK_COLLECT_RESULTS_ID + testAndPresetType.getJavaConstantName(),
                collectResultsName,
                "",
                collectResultsName,
                LauncherTask.TaskType.TYPE_COLLECT_RESULTS);

        testAndPresetTypes[0] = testAndPresetType.getJavaConstantName();
        collectResultsTask.setExpectedTaskDurationMs(200L);
        // Links are set in both directions. A skipped test marks its collect step skipped in
        // onTaskFinished, and findIndexOfLinkedTask walks from the collect step back to the test
        // task to set its score.
        benchmarkRunTask.getLinkedTasksIds().add(collectResultsTask.getTaskId());
        collectResultsTask.getLinkedTasksIds().add(benchmarkRunTask.getTaskId());

        launcherTasks.add(benchmarkRunTask);
        launcherTasks.add(collectResultsTask);
    }

    /**
     * Adds one test task and one collect-results task per name, in array order. For example, names
     * A and B give the tasks A, collect A, B, collect B, and the array itself stays as given.
     */
    private void initFromTestAndPresetTypeNames(Context context, String[] testAndPresetTypes) {
        for (int i = 0; i < testAndPresetTypes.length; i++) {
            String testAndPresetTypeName = testAndPresetTypes[i];
            String completeTestName = Flamenco.resProvider().getTestName(testAndPresetTypeName);
            String testTypeName = Flamenco.resProvider().getTestWithAPIName(testAndPresetTypeName);
            String testPresetName = Flamenco.resProvider().getTestName(testAndPresetTypeName);

            LauncherTask benchmarkRunTask = new LauncherTask(testAndPresetTypeName,
                    completeTestName,
                    testTypeName,
                    testPresetName,
                    LauncherTask.TaskType.TYPE_TEST);
            addTestTaskDuration(benchmarkRunTask, TestDb.findTestByJavaConstantName(testAndPresetTypeName));


            String collectResultsName = context.getString(R.string.flm_bmrun_common_task_collect_results_name);
            LauncherTask collectResultsTask = new LauncherTask(TASK_COLLECT_RESULTS_ID + testAndPresetTypeName,
                    collectResultsName,
                    "",
                    collectResultsName,
                    LauncherTask.TaskType.TYPE_COLLECT_RESULTS);

            collectResultsTask.setExpectedTaskDurationMs(200L);
            benchmarkRunTask.getLinkedTasksIds().add(collectResultsTask.getTaskId());
            collectResultsTask.getLinkedTasksIds().add(benchmarkRunTask.getTaskId());

            launcherTasks.add(benchmarkRunTask);
            launcherTasks.add(collectResultsTask);
        }
    }

    /**
     * True when the first uncompleted task is a test task. Like getNextTask, it throws when every
     * task is completed.
     */
    private boolean isRunningTestTask() {
        return getNextTask().getTaskType() == LauncherTask.TaskType.TYPE_TEST;
    }

    /**
     * The estimate is the DLC test duration plus 1500 ms, so 60000 ms becomes 61500 ms. A null
     * duration gives a null estimate, which makes prepareForNextTask report the remaining time as
     * -1. Without DLC data, the task's estimate is left unchanged.
     */
    private void addTestTaskDuration(LauncherTask launcherTask, TestAndPresetType testAndPresetType) {
        DlcProvidedBenchmarkTest dlcProvidedBenchmarkTest = Flamenco.productCtrl().getDlcProvidedBenchmarkTest(testAndPresetType);
        if (dlcProvidedBenchmarkTest != null) {
            Long totalTimeEstimate = dlcProvidedBenchmarkTest.getTestDuration() == null ?
                    null :
                    dlcProvidedBenchmarkTest.getTestDuration().longValue() + 1500L;
            launcherTask.setExpectedTaskDurationMs(totalTimeEstimate);
        } else {
            logger.warn("Cannot find dlc data for test: " + testAndPresetType.getJavaConstantName());
        }
    }

    public LauncherTaskAdapter getAdapter() {
        return adapter;
    }


    /**
     * Takes the first uncompleted task as current, reports it with the following list entry and a
     * remaining-time estimate to the listener, and subscribes the Rx chain for its type. Each
     * chain's completion calls onTaskFinished, either directly or through the FSM, and that call
     * comes back here for the next task.
     */
    private void prepareForNextTask() {
        final int currentTaskIndex = getNextTaskIndex();
        final LauncherTask currentTask = getNextTask();
        final LauncherTask.TaskType currentTaskType = currentTask.getTaskType();
        logger.debug("preparing for next task: {}", currentTask.getTaskId());

        // The following list entry is shown as the next task whether or not it is already
        // completed, and it is null for the last entry.
        LauncherTask nextTask = launcherTasks.size() - 1 > currentTaskIndex ? launcherTasks.get(currentTaskIndex + 1) : null;
        this.currentTask = currentTask;

        // Sums the estimates from the current task to the end of the list. Test 61500 plus collect
        // 200 gives 61700 ms, and any null estimate turns the whole result into -1, meaning
        // unknown.
        long remainingTasksTimes = 0;
        for (int i = currentTaskIndex; i < launcherTasks.size(); i++) {
            LauncherTask launcherTask = launcherTasks.get(i);

            Long linkedTaskExpectedDuration = launcherTask.getExpectedTaskDurationMs();
            if (linkedTaskExpectedDuration == null) {
                remainingTasksTimes = -1;
                break;
            }
            remainingTasksTimes += linkedTaskExpectedDuration;
        }

        stateListener.onTaskUpdateEvent(currentTask, nextTask, remainingTasksTimes);

        switch (currentTaskType) {
            // Shows a countdown of about 7.5 s, waits another 500 ms, and then finishes the task.
            // An error is only logged, so the init task is then never finished.
            case TYPE_INIT:
                currentTaskSubscription = getInitObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(integer -> {
                            if (integer != null) {
                                notifyProgress(currentTask, currentTaskIndex, integer);
                            }
                        })
                        .toList()
                        .delay(500, TimeUnit.MILLISECONDS, Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(disposable -> {
                            stateListener.onStartedInitializing();
                        })
                        .subscribe((List<Integer> integers) -> {
                                    logger.debug("global init end");
                                    onTaskFinished(currentTask, false);
                                    stateListener.onFinishedInitializing();
                                },
                                e -> {
                                    logger.error("Error during init", e);
                                });
                break;
            // After the run state exists, BM_RUN_ACTIVITY_RESUME is sent on the main thread, as
            // processFsmEvent requires. From then on the FSM, not this subscription, finishes the
            // task in stateFinalizeBenchmarkResult.
            case TYPE_TEST:
                currentTaskSubscription = getBenchmarkTaskInitObservable(currentTask)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(disposable -> {
                            stateListener.onPrepareForNextTest(currentTask.getTaskId());
                        })
                        .subscribe((o) -> logger.debug("{} init end", currentTask.getTaskId()),
                                e -> logger.error("Error during init of " + currentTask.getTaskId(), e),
                                () -> {
                                    logger.debug("Starting benchmarks for task: {}", currentTask.getTaskId());
                                    processFsmEvent(BmRunFsmEventType.BM_RUN_ACTIVITY_RESUME);
                                });
                break;
            // The run state is cleared before onTaskFinished, because onTaskFinished starts the
            // next task. That task's init must find a null state and build a fresh one for its own
            // test.
            case TYPE_COLLECT_RESULTS:
                currentTaskSubscription = getCollectResultsObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(disposable -> {
                            stateListener.onStartedCollectingResults(currentTask.getTaskId());

                        })
                        .subscribe(o -> logger.debug("{} collect results end", currentTask.getTaskId()),
                                   e -> logger.error("Error during collect results of " + currentTask.getTaskId(), e),
                                   () -> {
                                       clearBenchmarkRunState();
                                       onTaskFinished(currentTask, false);
                                       stateListener.onFinishedCollectingResults(currentTask.getTaskId());
                                   });
                break;
        }
        addSubscription(currentTaskSubscription);
    }

    /**
     * Runs on an io thread. It builds and initializes a run state from the task id, which is the
     * test constant name, only when none exists. Automated and standalone runs keep the state
     * built at construction.
     */
    private Observable<Object> getBenchmarkTaskInitObservable(LauncherTask task) {
        return Observable
                .just(task)
                .map(task1 -> {
                    if (currentBenchmarkRunState == null) {
                        logger.debug("missing run state, initialiazing (UI use case)");
                        TestAndPresetType currentTest = TestDb.findTestByJavaConstantName(task1.getTaskId());
                        currentBenchmarkRunState = BmRunStateHelper.buildBenchmarkRunState(currentTest);
                        initBenchmarkRunState();
                    } else {
                        logger.debug("We already have run state, no need for init (Automation/Standalone use case)");
                    }

                return true;
                });
    }

    /**
     * Rebuilds every per-run helper around the current run state. batteryTestHelper must exist
     * before buildConfiguredFsm, which checks it. A test the license does not allow still gets a
     * driver, but its run state carries an ERROR.
     */
    private void initBenchmarkRunState() {
        logger.debug("init benchmark run state");
        if (currentBenchmarkRunState == null) {
            throw new IllegalStateException("cannot init benchmark run state if null");
        }
        if (monitoringDataFolder == null) {
            // Kept when already set, so a restored run goes on writing to the same monitoring
            // folder.
            monitoringDataFolder = generateMonitoringDataFolder(context);
        }
        poller = new Poller(this, Flamenco.productCtrl().getPollingDelay());
        watchdog = new Watchdog(this);
        fsmEventfactory = new FsmEventFactory();
        ResultType batteryTestBeginType = Flamenco.productCtrl().getBatteryTestBeginType();
        ResultType batteryTestEndType = Flamenco.productCtrl().getBatteryTestEndType();
        batteryTestHelper = new BatteryTestHelper(currentBenchmarkRunState, isBatteryTest(), batteryTestBeginType, batteryTestEndType);
        BmRunFsm configuredFsmChain = buildConfiguredFsm();
        fsmDriver = new BmRunFsmDriver(currentBenchmarkRunState,
                BmRunFsmConstants.ANDROID_ALLOWED_TRANSITIONS,
                configuredFsmChain,
                fsmEventfactory);

        TestAndPresetType currentTest = getCurrentTestOrThrow();
        boolean runAllowed = Flamenco.licenseController().isTestRunAllowed(currentTest);
        if (!runAllowed) {
            registerBenchmarkRunError(Status.ERROR, "License error");
        }
    }

    /**
     * Reads the field once into a local variable, so a concurrent clear cannot turn it null
     * between the check and the use.
     */
    private TestAndPresetType getCurrentTestOrThrow() {
        BenchmarkRunState runState = currentBenchmarkRunState;
        if (runState == null) {
            throw new IllegalStateException("cannot getCurrentTest if benchmark run state if null");
        }

        return runState.findFirstExplicitBenchmarkTestInfoitem().getTestAndPresetType();
    }

    /**
     * Drops the monitoring service without flushing it, unlike stopServices, then cancels the
     * timers and nulls the run state, the folder and the FSM objects. A later processFsmEvent
     * therefore needs a new initBenchmarkRunState first.
     */
    private void clearBenchmarkRunState() {
        logger.debug("clearing benchmark run state");
        workloadEventService = null;
        if (systemInfoPoller != null) {
            systemInfoPoller.pause();
            systemInfoPoller = null;
        }
        if (poller != null) {
            poller.cancelPoller();
            poller = null;
        }
        if (watchdog != null) {
            watchdog.cancelWatchdog();
            watchdog = null;
        }
        currentBenchmarkRunState = null;
        monitoringDataFolder = null;

        fsmEventfactory = null;
        batteryTestHelper = null;
        fsmDriver = null;
    }

    /**
     * Sends the percentage to the listener, stores it on the task, and redraws that task's row.
     */
    private void notifyProgress(LauncherTask task, int taskIndex, Integer integer) {
        stateListener.onCountDownProgress(integer, task.getTaskId());
        task.setProgress(integer);
        adapter.notifyItemChanged(taskIndex);
    }

    /**
     * zipWith paces the 300 range steps to one every 25 ms, and each step maps to (int)(100 * step
     * / 300). Step 150 gives 50, and the last step, 299, gives 99, never 100.
     */
    private Observable<Integer> getInitObservable() {
        return Observable.range(0, 300)
                .zipWith(Observable.interval(25, TimeUnit.MILLISECONDS),
                        (step, l) -> (int) (100 * (step / 300f)));
    }

    /**
     * The run state is captured when this observable is built, in prepareForNextTask. After the
     * configured processing delay it is finalized off the main thread, and the returned row index,
     * or -1, is redrawn on the main thread.
     */
    private Observable<Object> getCollectResultsObservable() {
        return Observable.just(currentBenchmarkRunState)
                .delay(Flamenco.productCtrl().getResultProcessingDelayMs(), TimeUnit.MILLISECONDS)
                .map((BenchmarkRunState benchmarkRunState) -> {
                    int index = -1;
                    if (benchmarkRunState != null) {
                        boolean shouldFinalize = BmRunStateHelper.shouldFinalizeResult(benchmarkRunState);
                        // A run that should not be finalized still records a null error and result
                        // id 0, so both lists keep one entry per test.
                        if (shouldFinalize) {
                            doFinalize(benchmarkRunState);
                            index = findIndexOfLinkedTask(benchmarkRunState);
                        } else {
                            errors.add(null);
                            resultIds.add(0L);
                        }
                    } else {
                        logger.error("no result xml to be found");
                        errors.add(BmRunError.GENERIC_ERROR);
                        resultIds.add(0L);
                    }
                    return index;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(integer -> {
                    if (integer >= 0) {
                        adapter.notifyItemChanged(integer);
                    }
                    return true;
                });
    }

    /**
     * For each result at OVERALL level, follows currentTask's links to the test task whose id
     * equals the run's first explicit test constant name. It stores the result's int value as that
     * task's score and returns the task's index. It returns -1 if there is no OVERALL result, no
     * current task, or no matching test task.
     */
    private int findIndexOfLinkedTask(BenchmarkRunState benchmarkRunState) {
        for (BenchmarkResult benchmarkResult : benchmarkRunState.getResults()) {
            if (benchmarkResult.getResultType().getResultLevelType().equals(ResultLevelType.OVERALL)) {
                if(currentTask == null){
                    continue;
                }
                for (String launcherTaskId : currentTask.getLinkedTasksIds()) {
                    LauncherTask launcherTask = getTaskFromId(launcherTaskId);
                    if(launcherTask != null && launcherTask.getTaskType().equals(LauncherTask.TaskType.TYPE_TEST)){
                        boolean isSameTest = launcherTask.getTaskId().equals(benchmarkRunState
                                .findFirstExplicitBenchmarkTestInfoitem().getTestAndPresetType().getJavaConstantName());
                        if(isSameTest) {
                            int score = benchmarkResult.getIntValue();
                            launcherTask.setScore(score);
                            return launcherTasks.indexOf(launcherTask);
                        }
                    }
                }
            }
        }
        return -1;
    }


    /**
     * Compiles monitoring data, finalizes the result, writes the result file, and then records
     * either an error with ID_FAILED_RUN or the stored database id. Compiling must come before the
     * folder is deleted, because it reads the folder.
     */
    private void doFinalize(BenchmarkRunState bm) {
        IWorkloadEventService wes = getWorkloadEventService();
        File monitoringDataCsvFile = wes.getMonitoringDataTempCsvFile();

        // Compile monitoring data into the temp csv file
        File monitoringDataFolderFile = new File(monitoringDataFolder);
        // Gathers the files ending in ".csv" from the run's monitoring folder into the service's
        // temporary CSV file.
        MonitoringDataUtil.collectMonitoringData(monitoringDataFolderFile, monitoringDataCsvFile, ".csv");

        // Collect raw monitoring data if it exists
        File rawMonitoringDataFolder = new File(monitoringDataFolderFile, "RawMonitoringData/");

        File rawMonitoringDataTempJsonFile = null;
        RawMonitoringData rawMonitoringData = null;
        // Raw monitoring data is optional. Without the folder, both the JSON file and the raw data
        // stay null, and finalizeResult and createResultFile receive null.
        if (rawMonitoringDataFolder.exists() && rawMonitoringDataFolder.isDirectory()) {
            rawMonitoringDataTempJsonFile = wes.getRawMonitoringDataTempJsonFile();
            rawMonitoringData = RawMonitoringDataManager
                    .collectRawMonitoringData(rawMonitoringDataFolder, rawMonitoringDataTempJsonFile);
        }

        BmRunStateHelper.finalizeResult(bm, rawMonitoringData);

        // In global debug mode the folder is kept for inspection. Otherwise a failed delete is
        // only logged.
        if (!BaseApplication.get().isGlobalDebug()) {
            //Clean up monitoring data folder
            boolean rtn = FolderUtil.deleteFolderWithAllFiles(monitoringDataFolderFile);
            if (!rtn) {
                logger.warn("monitoring data folder " + monitoringDataFolder + " deleting failed");
            }
        }

        MyDeviceInfo myDeviceInfo = Flamenco.systemCtrl().getMyDeviceInfo();
        File resultFile = BenchmarkResultStorageUtil.createResultFile(BaseApplication.get(),
                bm,
                monitoringDataCsvFile,
                rawMonitoringDataTempJsonFile, myDeviceInfo);

        // A single run error becomes a BmRunError. USER_INTERFERENCE additionally sets the
        // skip-all flag that callers read through isSkipAllNextBenchmarks.
        BenchmarkRunError benchmarkRunError = bm.findSingleError();
        if (benchmarkRunError != null) {
            BmRunError error = BmRunError.getError(benchmarkRunError);

            logger.debug("sending back also error message: {}", error);
            if (error.equals(BmRunError.USER_INTERFERENCE)) {
                logger.debug("user cancelled the benchmark. setting side effect to skip every workload");
                skipAllNextBenchmarks.set(true);
            }

            errors.add(error);
            resultIds.add(ID_FAILED_RUN);
        } else {
            // With no error and no result file, nothing is appended to resultIds or errors for
            // this test.
            if (resultFile != null) {
                TestAndPresetType testPreset = BmRunStateHelper.getTestFromRunState(bm);

                String fileAbsolutePath = resultFile.getPath();

                final BenchmarkResultDbEntry benchmarkResultDbEntry = BmRunStateHelper.submitAndStoreResultFromZipFile(
                        testPreset, fileAbsolutePath);

                // Update linked result ids in the database before adding the entry to the errors list
                resultIds.add(benchmarkResultDbEntry.getId());
                // Passes the whole list, including earlier -1 and 0 entries, so the stored links
                // cover every test of this launch so far.
                Flamenco.resultsCtrl().updateLinkedResultIds(runIdentifier, resultIds);

                errors.add(null);
            }
        }
    }

    public boolean isSkipAllNextBenchmarks() {
        return skipAllNextBenchmarks.get();
    }

    /**
     * Acts only when the first uncompleted task allows manual skipping and its subscription is
     * still live. Disposing stops that chain, so its own completion cannot also finish the task,
     * and the task is then finished as skipped.
     */
    void skipNextTask() {
        final LauncherTask nextTask = getNextTask();
        if (nextTask.isManuallySkippable()) {
            if (currentTaskSubscription != null && !currentTaskSubscription.isDisposed()) {
                currentTaskSubscription.dispose();
                onTaskFinished(nextTask, true);
            }
        }
    }

    /**
     * Marks the task finished or skipped and redraws its row. On a skip, it also marks each linked
     * task skipped, so skipping a test drops its collect step. It then prepares the next task when
     * any later one is uncompleted, or hands the result ids and errors to onAllTestsFinished. A
     * task that is not in the list throws.
     */
    private void onTaskFinished(LauncherTask task, boolean skipped) {
        int taskIndex = launcherTasks.indexOf(task);
        if (taskIndex < 0) {
            throw new RuntimeException("Cannot find completed task: " + task.getTaskId());
        }
        stateListener.onLauncherTaskFinished(task.getTaskId());
        task.setRunSkipped(skipped);
        task.setRunFinished(!skipped);
        adapter.notifyItemChanged(taskIndex);

        if(skipped && task.getLinkedTasksIds().size() > 0) {
            for (String launcherTaskId : task.getLinkedTasksIds()) {
                LauncherTask launcherTask = getTaskFromId(launcherTaskId);
                if (launcherTask != null) {
                    launcherTask.setRunSkipped(true);
                    launcherTask.setRunFinished(false);
                }
                // indexOf with a null task returns -1, so an unknown linked id only skips the
                // redraw.
                int index = launcherTasks.indexOf(launcherTask);
                if (index >= 0) {
                    adapter.notifyItemChanged(index);
                }
            }
        }


        if (moreTasksAfter(taskIndex)) {
            adapter.notifyItemChanged(taskIndex + 1);
            prepareForNextTask();
        } else {
            stateListener.onAllTestsFinished(resultIds.toArray(new Long[resultIds.size()]), errors.toArray(new BmRunError[errors.size()]));
        }
    }

    /**
     * Linear search by task id. It returns null for a null or unknown id.
     */
    private LauncherTask getTaskFromId(String launchedTaskId){
        if(launchedTaskId == null) {
            return null;
        }
        for(LauncherTask launcherTask : launcherTasks){
            if(launcherTask.getTaskId().equals(launchedTaskId)){
                return launcherTask;
            }
        }
        return null;
    }

    /**
     * Looks only at tasks after the given index, so an uncompleted task before it does not count.
     */
    private boolean moreTasksAfter(int currentTaskIndex) {
        for (int i = currentTaskIndex + 1; i < launcherTasks.size(); i++) {
            if (!launcherTasks.get(i).completed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Index of the first uncompleted task. It throws when every task is completed, so preparing a
     * task after all are done fails loudly.
     */
    private int getNextTaskIndex() {
        for (int i = 0; i < launcherTasks.size(); i++) {
            LauncherTask task = launcherTasks.get(i);
            if (!task.completed()) {
                return i;
            }
        }
        throw new RuntimeException("No task set to run next");
    }

    private LauncherTask getNextTask() {
        for (int i = 0; i < launcherTasks.size(); i++) {
            LauncherTask task = launcherTasks.get(i);
            if (!task.completed()) {
                return task;
            }
        }
        throw new RuntimeException("No task set to run next");
    }

    /**
     * False by default, true if installing test data was requested and the license allows it
     */
    private boolean checkInstallTestDataParameter(Intent intent, Bundle bundle){

        // A saved value wins and is returned without checking the license again.
        if (bundle != null && bundle.containsKey("com.nornetec.android.InstallDLC")) {
            return bundle.getBoolean("com.nornetec.android.InstallDLC");
        }

        boolean installTestData = false;
        if (intent.hasExtra("com.nornetec.android.InstallDLC")) {
            logger.info("found parameter install_test_data");
            // Read with getStringExtra and parsed by Boolean.parseBoolean, so only the text
            // "true", in any letter case, turns the request on.
            String paramValue = intent.getStringExtra("com.nornetec.android.InstallDLC");
            logger.info("parameter value: {}", paramValue);
            if (paramValue != null) {
                boolean parsedValue = Boolean.parseBoolean(paramValue);
                if (parsedValue) {
                    installTestData = true;
                    logger.info("install dlc = true");
                }
            }
        }
        boolean licenseForInstall = Flamenco.licenseController()
                .getLicenseInfo()
                .isOptionAllowed(LicenseOption.AUTOMATION_INSTALL_ALLOWED);
        logger.info("license to install = {}", licenseForInstall);
        return installTestData && licenseForInstall;
    }

    private String generateMonitoringDataFolder(Context context) {
        String result;
        result = Flamenco.systemCtrl().generateMonitoringDataFolder(context);
        logger.debug("generated monitoring data folder: " + result);
        return result;
    }

    /**
     * Chain order: WaitStateDefaultActionFsm first, AndroidSpecificFsm second, then the
     * test-specific FSMs from FsmConfigUtil, and SchedulePollingTimersFsm last. In a polling state
     * the poller is therefore cancelled before the other FSMs react and scheduled again after
     * them.
     */
    private BmRunFsm buildConfiguredFsm() {
        JavaUtil.checkNotNull(currentBenchmarkRunState, "Cannot build FSM with currentBenchmarkRunState null");
        JavaUtil.checkNotNull(batteryTestHelper, "Cannot build FSM with batteryTestHelper null");
        List<BmRunFsm> fsm = FsmConfigUtil
                .getConfiguredFsmChain(
                        currentBenchmarkRunState,
                        batteryTestHelper);
        // Let's default as the first thing to catch wait states
        fsm.add(0, new WaitStateDefaultActionFsm());
        // Android specifics always first, before test specific changes to the device
        fsm.add(1, new AndroidSpecificFsm());
        fsm.add(new SchedulePollingTimersFsm());
        return new ChainedFsm(fsm);
    }

    /**
     * Creates only the pieces that are missing, so repeated calls on resume, on a watchdog timeout
     * or on a new result do not add a second service or poller. Fresh system info is requested
     * before the new service exists.
     */
    private void startServices() {
        logger.debug("start monitoring service in stateInitializeBenchmark");
        if (workloadEventService == null) {
            fsmEventfactory.requestFreshSystemInfo();
            workloadEventService = createWorkloadEventService();
        }
        if (systemInfoPoller == null) {
            SystemInfoPoller newPoller = getSystemInfoPoller(workloadEventService);
            systemInfoPoller = newPoller;
            newPoller.startHardwareBroadcast();
        }
    }

    /**
     * Flushes buffered monitoring data before dropping the service, so a later service starts on a
     * new CSV file without losing earlier samples.
     */
    private void stopServices() {
        logger.debug("stopping services");
        if (workloadEventService != null) {
            workloadEventService.flushMonitoringData();
            workloadEventService = null;
        }
        if (systemInfoPoller != null) {
            systemInfoPoller.pause();
            systemInfoPoller = null;
        }
    }


    private SystemInfoPoller getSystemInfoPoller(IWorkloadEventService workloadEventService) {

        // The run's SYSTEMINFO_MONITOR_INTERVAL setting wins. Without it, battery tests poll every
        // 30000 ms and other tests every 1000 ms.
        final int defaultInterval = isBatteryTest() ? 30000 : 1000;
        boolean shouldCollectThermalData = Flamenco.productCtrl().isCollectThermalData();
        final int pollingInterval = currentBenchmarkRunState.getIntSetting(SettingType.SYSTEMINFO_MONITOR_INTERVAL, defaultInterval);
        return new SystemInfoPoller(BaseApplication.get(), workloadEventService, pollingInterval,
                                    shouldCollectThermalData);
    }


    private static boolean isPollingTimerState(final BmRunExecutionFsmState fsmState) {
        return POLLING_TIMER_STATES.contains(fsmState);
    }

    /**
     * Throws off the main thread, so the timers, Rx completions and workload callbacks must all
     * deliver events there. The driver must already exist through initBenchmarkRunState.
     */
    @Override
    public void processFsmEvent(BmRunFsmEventType type) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            logger.error("processFsmEvent called from invalid thread. This will cause issues with state visibility");

            // Let's enforce correct advance calls
            throw new IllegalStateException("wrong thread, advance must be called from android main thread");
        }
        fsmDriver.processEvent(type);
    }

    /**
     * Logs the error and adds it to the current run state, where doFinalize later finds it through
     * findSingleError.
     */
    private void registerBenchmarkRunError(Status status, String message) {
        logger.error("registerBenchmarkRunError: status:{}, message:{}", status, message);
        currentBenchmarkRunState.addRunError(new BenchmarkRunError(status, message));
    }

    /**
     * Maps the request code back to a workload index and ignores a result whose index is not the
     * current workload. Only the first test family is inspected. For the seven listed families,
     * each XML in the extra list becomes a pass, with pass indices 0, 1 and 2 for three entries,
     * added to the workload at that index. Other families integrate a single result. A malformed
     * response records an error and does not advance the FSM, and a run state with no families
     * leaves everything unchanged.
     */
    void onWorkloadResult(int requestCode, int resultCode, Intent data, boolean isImmediateCallback) {
        int runIndex = currentBenchmarkRunState.getBmRunExecutionState().getCurrentWorkloadIndexForId(requestCode);
        if (runIndex != currentBenchmarkRunState.getBmRunExecutionState().getCurrentWorkloadIndex()) {
            logger.warn(
                    "Watchdog fired too soon?Workload indices do not match (returned request code: {}, expected: {})",
                    runIndex,
                    currentBenchmarkRunState.getBmRunExecutionState().getCurrentWorkloadIndex());
            return;
        }
        File tempResultsFolder = Flamenco.systemCtrl().getTempResultsFolder();

        // Only the first test family is considered
        for (BenchmarkTestFamily benchmarkTestFamily : currentBenchmarkRunState.getBenchmarkTestFamilies()) {
            if (benchmarkTestFamily == BenchmarkTestFamily.WILD_LIFE
                    || benchmarkTestFamily == BenchmarkTestFamily.WILD_LIFE_SUSTAINED
                    || benchmarkTestFamily == BenchmarkTestFamily.SOLAR_BAY
                    || benchmarkTestFamily == BenchmarkTestFamily.SOLAR_BAY_SUSTAINED
                    || benchmarkTestFamily == BenchmarkTestFamily.STEEL_NOMAD
                    || benchmarkTestFamily == BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED
                    || benchmarkTestFamily == BenchmarkTestFamily.OMM) {

                ArrayList<String> stressTestSupportTestResultsXml = data.getStringArrayListExtra("com.nornetec.android.StressTestSupportResultsXML");
                if (stressTestSupportTestResultsXml != null && !stressTestSupportTestResultsXml.isEmpty()) {
                    int passIndex = 0;
                    for (String resultXml : stressTestSupportTestResultsXml) {
                        WorkloadResult workloadResult = BmRunStateHelper.getStressTestSupportTestsWorkloadResult(
                                currentBenchmarkRunState.getBmRunExecutionState(),
                                resultCode,
                                resultXml,
                                tempResultsFolder,
                                isImmediateCallback);

                        Workload currentWorkload = currentBenchmarkRunState.getAllWorkloads().get(runIndex);
                        workloadResult.setPassIndex(passIndex);
                        currentWorkload.addResult(workloadResult);
                        passIndex++;
                    }
                } else {
                    registerBenchmarkRunError(Status.ERROR, "Response from workload was malformed");
                    return;
                }
            } else {
                WorkloadResult workloadResult = BmRunStateHelper.getWorkloadResult(
                        currentBenchmarkRunState.getBmRunExecutionState(),
                        resultCode,
                        data,
                        tempResultsFolder,
                        isImmediateCallback);
                if (workloadResult != null) {
                    currentBenchmarkRunState.integrateCurrentWorkloadResult(workloadResult);
                } else {
                    registerBenchmarkRunError(Status.ERROR, "Response from workload was malformed");
                    return;
                }
            }

            this.processFsmEvent(BmRunFsmEventType.WORKLOAD_RESULT_ADDED);
            return;
        }
    }

    /**
     * Null when no run state exists, for example between tests.
     */
    Workload getCurrentWorkload(){
        if (currentBenchmarkRunState == null) {
            return null;
        }
        return currentBenchmarkRunState.findByIndex(currentBenchmarkRunState.getBmRunExecutionState().getCurrentWorkloadIndex());
    }

    String[] getTestAndPresetTypes(){
        return testAndPresetTypes;
    }

    /**
     * Stamps the run state with the current time as BENCHMARK_START_TIME, creates the folder with
     * mkdir (one level only), and writes bm_run_state.xml there, then asks the media scanner to
     * index the file. Write errors are only printed, and other throwables escape unchecked through
     * rethrow.
     */
    public void saveCurrentRunState(String tmpDataFolder){
        try {
            if(currentBenchmarkRunState != null){
                SimpleDateFormat dateFormat = BmRunStateController.DATE_FORMATTER;
                String timestamp = dateFormat.format(new Date());
                currentBenchmarkRunState.getApplicationInfo().setInfo(new InfoItemImpl(InfoItemType.BENCHMARK_START_TIME, timestamp));
                File tempDataFolderFile = new File(tmpDataFolder);
                if(!tempDataFolderFile.exists()){
                    if(!tempDataFolderFile.mkdir()){
                        throw new RuntimeException("Failing in creating temporary data folder");
                    }
                }

                Document doc = Flamenco.bmRunStateCtrl().getXmlResultSerializer().serializeDocument(currentBenchmarkRunState);
                File resultFile = new File(tempDataFolderFile, "bm_run_state.xml");
                FileOutputStream outputStream = null;
                try {
                    resultFile.createNewFile();
                    outputStream = new FileOutputStream(resultFile);
                    XmlUtil.documentToStream(doc, outputStream);
                    MediaScannerConnection.scanFile(BaseApplication.get(), new String[]{resultFile.getPath()}, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if(outputStream != null){
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Synchronized lazy creation, because the FSM event factory reaches the service through this
     * method as well as the presenter's own code.
     */
    private synchronized IWorkloadEventService getWorkloadEventService() {
        if (workloadEventService == null) {
            workloadEventService = createWorkloadEventService();
        }
        return workloadEventService;
    }

    /**
     * Names the file after System.nanoTime(), so each recreated service writes its own CSV in the
     * monitoring folder. doFinalize later passes the folder and the ".csv" suffix to
     * collectMonitoringData.
     */
    private IWorkloadEventService createWorkloadEventService() {
        File workloadEventServiceCsvFile = new File(monitoringDataFolder,
                                                    String.valueOf(System.nanoTime()) + ".csv");
        logger.debug("Creating monitoringdata service, using file: " + monitoringDataFolder + File.separator + workloadEventServiceCsvFile.getName());
        final IWorkloadEventService wes = new MonitoringDataService(BaseApplication.get(), workloadEventServiceCsvFile, null, null);
        final int bufferSize = Flamenco.productCtrl().getPollingBufferSize();
        wes.configureDataBuffer(bufferSize);
        return wes;
    }

    private boolean isBatteryTest() {
        return BenchmarkRunUtil.isBatteryTestSelected(currentBenchmarkRunState);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * First in the chain. In polling states it starts services on BM_RUN_ACTIVITY_RESUME and
     * cancels the poller for every event except POLLING_TIMER_FIRED, so only the rescheduling at
     * the end of the chain leaves a timer pending. It returns the execution state unchanged.
     */
    private class WaitStateDefaultActionFsm implements BmRunFsm {

        @Override
        public BmRunExecutionState processFsmEvent(BmRunFsmEvent fsmEvent) {
            final BmRunExecutionFsmState fsmState = fsmEvent.getFsmState();
            if (isPollingTimerState(fsmState)) {
                if (fsmEvent.getType() == BmRunFsmEventType.BM_RUN_ACTIVITY_RESUME) {
                    logger.debug("start monitoring service in WaitStateDefaultActionFsm / BM_RUN_ACTIVITY_RESUME");
                    startServices();
                }
                if (fsmEvent.getType() != BmRunFsmEventType.POLLING_TIMER_FIRED) {
                    poller.cancelPoller();
                }
            }

            return fsmEvent.getExecutionState();
        }
    }

    /**
     * Last in the chain. It schedules the next poll for polling states, using the slow timer while
     * the DLC install runs.
     */
    private class SchedulePollingTimersFsm implements BmRunFsm {

        @Override
        public BmRunExecutionState processFsmEvent(BmRunFsmEvent fsmEvent) {
            final BmRunExecutionFsmState fsmState = fsmEvent.getFsmState();
            if (isPollingTimerState(fsmState)) {
                if (fsmEvent.getFsmState() == BmRunExecutionFsmState.INSTALL_DLC) {
                    poller.scheduleSlowPollingTimer();
                } else {
                    poller.schedulePollingTimer();
                }
            }

            return fsmEvent.getExecutionState();
        }
    }

    /**
     * Supplies the event factory with the presenter's current run state, monitoring service and
     * the listener's cleanup status.
     */
    private class FsmEventFactory extends AbstractBmRunFsmEventFactory {

        @Override
        protected BenchmarkRunState getBenchmarkRunState() {
            return currentBenchmarkRunState;
        }

        @Override
        protected boolean isWorkloadCleanedUp() {
            return stateListener.isWorkloadCleanedUp();
        }

        @Override
        protected IWorkloadEventService getWorkloadEventService() {
            return BenchmarkLauncherPresenter.this.getWorkloadEventService();
        }


        @Override
        public boolean isSystemInfoRefreshed() {
            // In a battery test, system info counts as refreshed only once a battery level above 0
            // has been read. Otherwise the base class decides.
            if (BenchmarkLauncherPresenter.this.isBatteryTest()) {
                SystemInfo systemInfo = getSystemInfo();
                if (systemInfo.getBattery().getLevel() <= 0) {
                    // No battery info yet for battery test
                    return false;
                }
            }

            return super.isSystemInfoRefreshed();
        }
    }

    /**
     * Handles the Android side of the run: the DLC install, the monitoring services, battery waits
     * and workload launch. Listener calls that touch the UI are posted through the main-looper
     * Handler.
     */
    private class AndroidSpecificFsm extends AbstractBmRunFsm {

        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());


        @Override
        protected BmRunExecutionState stateNotStarted(BmRunFsmEvent event) {
            switch (event.getType()) {
                // The only event handled before the run starts. It goes to INSTALL_DLC, starting
                // discovery unless the client is already discovering, or straight to
                // INITIALIZE_BENCHMARK.
                case BM_RUN_ACTIVITY_RESUME:
                    if(INSTALL_AUTOMATION_DLC) {
                        log.info("Trying to install sideload data... Automation DLC discovery start");
                        mainThreadHandler.post(() -> stateListener.onStartedDlcInstall());
                        if (!Flamenco.productCtrl().getChopsClientState().isDiscovering()) {
                            Flamenco.productCtrl().requestStartDiscovery();
                        }
                        return event.getExecutionState().stateTransition(BmRunExecutionFsmState.INSTALL_DLC);
                    }
                    else{
                        return event.getExecutionState().stateTransition(BmRunExecutionFsmState.INITIALIZE_BENCHMARK);
                    }
            }
            return event.getExecutionState();
        }

        /**
         * Stays in INSTALL_DLC while the client reports working. Because INSTALL_DLC is a polling
         * state, the slow timer re-enters here until the work stops.
         */
        @Override
        protected BmRunExecutionState stateInstallDlc(final BmRunFsmEvent event) {
            ChopsState clientState = Flamenco.productCtrl().getChopsClientState();

            if(clientState.isWorking()) {
                log.info("Chops is working {}", clientState);
                return event.getExecutionState();
            }
            else {
                log.info("Chops finished working {}", clientState);
                mainThreadHandler.post(() -> stateListener.onFinishedDlcInstall());
                return event.getExecutionState().stateTransition(BmRunExecutionFsmState.INITIALIZE_BENCHMARK);
            }
        }

        /**
         * Stops the client and starts monitoring, and leaves the state for the next FSMs in the
         * chain to change.
         */
        @Override
        protected BmRunExecutionState stateInitializeBenchmark(final BmRunFsmEvent event) {
            Flamenco.productCtrl().requestStopChopsClient();
            startServices();
            return event.getExecutionState();
        }

        @Override
        protected BmRunExecutionState stateWaitNotEnoughBattery(BmRunFsmEvent event) {
            int minBatteryRequired = batteryTestHelper.getMinBatteryRequired();
            // The minimum charge is read on the current thread and captured for the posted UI
            // callback.
            mainThreadHandler.post(() -> stateListener.onWaitNotEnoughBattery(minBatteryRequired));
            return event.getExecutionState();
        }

        @Override
        protected BmRunExecutionState stateWaitBatteryCharging(BmRunFsmEvent event) {
            mainThreadHandler.post(() -> stateListener.onWaitBatteryIsCharging());
            return event.getExecutionState();
        }

        @Override
        public BmRunExecutionState stateCloseBatteryWaitDialog(BmRunFsmEvent event) {
            mainThreadHandler.post(() -> stateListener.onCloseBatteryIsChargingDialog());
            // Resets the maximum detected power source, so the plugged check in
            // stateWorkloadResultAvailable starts from a fresh maximum after the dialog closes.
            BenchmarkLauncherPresenter.this.getWorkloadEventService()
                    .resetMaxDetectedPowerSourceType();
            return event.getExecutionState();
        }

        @Override
        protected BmRunExecutionState stateBeforeFirstWorkload(BmRunFsmEvent event) {
            // Notify the monitoring service that the benchmark starts
            BenchmarkLauncherPresenter.this.getWorkloadEventService().onStartBenchmark();
            return event.getExecutionState();
        }

        /**
         * Records BEGIN_WORKLOAD_INIT before stopServices flushes and drops the service, so the
         * event is kept. It then sets the progress range 0 to 100 and the monitoring folder on the
         * workload. The listener launches the workload with workloadId as request code, which
         * onWorkloadResult maps back to an index.
         */
        @Override
        protected BmRunExecutionState stateStartWorkload(final BmRunFsmEvent event) {
            Flamenco.systemCtrl().murderWorkload(true);
            BenchmarkLauncherPresenter.this.getWorkloadEventService()
                    .recordEvent(fsmEventfactory.getMonitoringEvent(
                            BenchmarkEventType.BEGIN_WORKLOAD_INIT));

            log.debug("stop monitoring service in stateStartWorkload");
            stopServices();

            Workload workload = event.getCurrentWorkload();
            WorkloadLogger.fixSettingsDataType(workload);
            JavaUtil.checkNotNull(workload, "Cannot proceed with null Workload");
            workload.setSetting(new ConcreteSetting(
                    SettingType.WORKLOAD_PROGRESS_START, 0));

            workload.setSetting(new ConcreteSetting(
                    SettingType.WORKLOAD_PROGRESS_END, 100));

            workload.setSetting(new ConcreteSetting(
                   SettingType.MONITORING_DATA_FOLDER, monitoringDataFolder));

            final int workloadIndex = event.getExecutionState().getCurrentWorkloadIndex();
            final int pass = event.getExecutionState().getLoopingCounter();
            final int workloadId = event.getExecutionState().getCurrentWorkloadId();
            log.info("STARTING WORKLOAD {}, pass {} workloadIndex {}, workloadId/requestCode {}",
                     workload.getType(), pass, workloadIndex, workloadId);
            stateListener.onRequestStartTest(workload, workloadId);
            return event.getExecutionState().stateTransition(BmRunExecutionFsmState.WORKLOAD_STARTED);
        }

        /**
         * On resume the watchdog starts. When it fires, services restart and the workload gets an
         * INIT_FAIL "Timeout" result, so the run moves on. A real result cancels the watchdog, and
         * both paths go to WAIT_SERVICES_AFTER_WORKLOAD.
         */
        @Override
        protected BmRunExecutionState stateWorkloadStarted(final BmRunFsmEvent event) {
            switch (event.getType()) {
                case WORKLOAD_WATCHDOG_FIRED: {
                    log.debug("start monitoring service in stateWorkloadStarted / WORKLOAD_WATCHDOG_FIRED");
                    startServices();

                    // Inject a timeout error and continue to the next workload
                    log.info("stateWorkloadStarted: WORKLOAD_WATCHDOG_FIRED: Injecting timeout error");
                    final WorkloadResult result = new WorkloadResult(0, Status.INIT_FAIL, "Timeout");
                    currentBenchmarkRunState.integrateCurrentWorkloadResult(result);
                    return event.getExecutionState().stateTransition(BmRunExecutionFsmState.WAIT_SERVICES_AFTER_WORKLOAD);
                }
                case BM_RUN_ACTIVITY_RESUME: {
                    watchdog.startWatchdog();
                    break;
                }
                case WORKLOAD_RESULT_ADDED: {
                    log.debug("start monitoring service in stateWorkloadStarted / WORKLOAD_RESULT_ADDED");
                    startServices();
                    watchdog.cancelWatchdog();
                    return event.getExecutionState().stateTransition(BmRunExecutionFsmState.WAIT_SERVICES_AFTER_WORKLOAD);
                }
            }
            return event.getExecutionState();
        }

        /**
         * For battery tests, any plug-in seen while the workload ran adds
         * ERROR_POWER_SOURCE_CHANGED. Every run then records END_WORKLOAD_DEINIT.
         */
        @Override
        protected BmRunExecutionState stateWorkloadResultAvailable(BmRunFsmEvent fsmEvent) {
            final SystemInfo systemInfo = BenchmarkLauncherPresenter.this.getWorkloadEventService()
                    .getLatestSystemInfo();

            // Battery tests
            if (isBatteryTest()) {
                if (systemInfo.getPowerSource()
                        .getMaxDetectedType()
                        .isPlugged()) {
                    BenchmarkLauncherPresenter.this.registerBenchmarkRunError(
                            Status.ERROR_POWER_SOURCE_CHANGED,
                            "Device plugged in while running battery test.");
                }
            }
            BenchmarkLauncherPresenter.this.getWorkloadEventService()
                    .recordEvent(fsmEventfactory.getMonitoringEvent(
                            BenchmarkEventType.END_WORKLOAD_DEINIT));
            return fsmEvent.getExecutionState();
        }

        @Override
        protected BmRunExecutionState stateWillRunNextWorkload(BmRunFsmEvent event) {
            int bufferSize = Flamenco.productCtrl().getPollingBufferSize();
            // Do not grow too big buffer if battery is measured
            int dataBufferSize = isBatteryTest() ? 100 : bufferSize;
            BenchmarkLauncherPresenter.this.getWorkloadEventService().configureDataBuffer(dataBufferSize);
            return event.getExecutionState();
        }

        /**
         * Stops the services and finishes the current test task. Through onTaskFinished this
         * starts the linked collect-results task.
         */
        @Override
        protected BmRunExecutionState stateFinalizeBenchmarkResult(final BmRunFsmEvent event) {
            log.info("stopping monitoring service in stateFinalizeBenchmarkResult, errors:{}",
                     event.getRunErrors());

            stopServices();
            onTaskFinished(currentTask, false);
            return event.getExecutionState();
        }

        @Override
        protected BmRunExecutionState stateBenchmarkCompleted(final BmRunFsmEvent event) {
            // Calls murderWorkload(true) before the base completion handling.
            Flamenco.systemCtrl().murderWorkload(true);
            return super.stateBenchmarkCompleted(event);
        }

    }
}
