package com.nornetec.flamenco.controller.benchmark;

import android.app.Activity;
import android.content.Intent;

import com.nornetec.arielle.license.model.LicenseOption;
import com.nornetec.arielle.model.BenchmarkResult;
import com.nornetec.arielle.model.BenchmarkRunError;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.BenchmarkTestInfoItem;
import com.nornetec.arielle.model.BenchmarkTestVersion;
import com.nornetec.arielle.model.BmRunExecutionState;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Setting;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.impl.InfoItemImpl;
import com.nornetec.arielle.model.scores.EvaluationMode;
import com.nornetec.arielle.model.scores.ScoreEvaluator;
import com.nornetec.arielle.model.scores.VirtualMachineState;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.BenchmarkTestKey;
import com.nornetec.arielle.model.types.InfoItemType;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.TestRunType;
import com.nornetec.arielle.productdb.ClasspathBenchmarkTestDefRepository;
import com.nornetec.arielle.productdb.ScoreFormulas;
import com.nornetec.arielle.util.BenchmarkRunStateBuilder;
import com.nornetec.arielle.util.StringUtils;
import com.nornetec.arielle.util.XmlUtil;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.controller.results.file.BenchmarkResultStorageUtil;
import com.nornetec.flamenco.model.monitoring.RawMonitoringData;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the run state of a test for the launcher, reads the workloads' results into it and turns
 * a finished run into a scored, stored result.
 */
public final class BmRunStateHelper {

  private static final Logger logger = LoggerFactory.getLogger(BmRunStateHelper.class);

  /** Pass index of the results that belong to the whole run. */
  private static final int WHOLE_RUN = -1;

  private static final String BATTERY_TEST_DATA_FOLDER = "battery_test_data";

  private BmRunStateHelper() {}

  /**
   * The test named by the intent's test extra, else the default family's test in the default
   * preset.
   */
  public static TestAndPresetType readTestAndPresetTypeFromIntent(Intent intent,
      BenchmarkTestFamily defaultFamily, Preset defaultPreset) {
    String testName = intent.getStringExtra("com.nornetec.android.BENCHMARKS_TEST_AND_PRESET_TYPE");
    if (testName != null) {
      return TestDb.getTestByJavaConstantName(testName);
    }
    return TestDb.getTest(defaultFamily, defaultPreset);
  }

  /**
   * The product version whose test definitions the run uses: the intent's version extra, else the
   * given one.
   */
  public static Version readVersionFromIntent(Intent intent, Version productVersion) {
    String version = intent.getStringExtra("com.nornetec.android.BENCHMARK_VERSION");
    return version != null ? new Version(version) : productVersion;
  }

  /**
   * The run state of the product's current version for one test, as the Benchmarks page starts
   * it.
   */
  public static BenchmarkRunState buildBenchmarkRunState(TestAndPresetType test) {
    Version productVersion = Flamenco.productCtrl().getProductVersion();
    return buildDefaultSingleTestRunState(Flamenco.productCtrl().getProduct(), productVersion, test,
        productVersion, Flamenco.productCtrl().getWorkloadDataDirectory());
  }

  /**
   * A run of one test in its default settings, with the test definitions of {@code version}. The
   * application version recorded is {@code productVersion}.
   */
  public static BenchmarkRunState buildDefaultSingleTestRunState(Product product,
      Version productVersion, TestAndPresetType test, Version version, String workloadDataDir) {
    BenchmarkRunState runState = new BenchmarkRunState(product, version,
        new BenchmarkTestInfoItem(new BenchmarkTestVersion(test), TestRunType.EXPLICIT));
    runState.getApplicationInfo().setInfo(new InfoItemImpl(InfoItemType.BENCHMARK_TEST, test.getCamelCaseName()));
    runState.getApplicationInfo().setInfo(new InfoItemImpl(InfoItemType.APPLICATION_VERSION,
        productVersion.getVersionString()));
    complementBmRunState(runState, workloadDataDir);
    return runState;
  }

  /**
   * Completes a run state that names its tests (and may carry settings) with the tests' workloads
   * and settings, as the app runs them: demo workloads only while the demo setting is on.
   */
  public static void complementBmRunState(BenchmarkRunState runState) {
    complementBmRunState(runState, Flamenco.productCtrl().getWorkloadDataDirectory());
  }

  private static void complementBmRunState(BenchmarkRunState runState, String workloadDataDir) {
    final boolean runDemo = PrefsUtils.isRunningDemoActive();
    // The result path is not a setting of the test definitions, so it is read before they
    // replace the settings and put back after.
    Setting resultPath = runState.getSettingByType(SettingType.WRITE_BENCHMARK_RUN_XML_PATH);
    String resultPathValue = resultPath == null ? null : resultPath.getStringValue();

    BenchmarkRunStateBuilder.complementBenchmarkTests(runState);
    BenchmarkRunStateBuilder.complementBenchmarkRunState(runState,
        new ClasspathBenchmarkTestDefRepository(),
        workloadType -> !workloadType.isDemo() || runDemo,
        Version.Bitness.UNKNOWN,
        BenchmarkRunStateBuilder.createEnvironmentParameters(
            Runtime.getRuntime().availableProcessors(), workloadDataDir));

    if (StringUtils.isEmptyOrNull(resultPathValue)) {
      resultPathValue = BenchmarkResultStorageUtil.getInternallySavedResultAbsolutePath(BaseApplication.get());
    }
    runState.setSetting(new ConcreteSetting(SettingType.WRITE_BENCHMARK_RUN_XML_PATH, resultPathValue));
    if (PrefsUtils.isSpeedRunActive()) {
      runState.setSetting(new ConcreteSetting(SettingType.SPEED_RUN, true));
    }
    if (!runState.getApplicationInfo().existInfoItem(InfoItemType.BENCHMARK_RUN_ID)) {
      runState.getApplicationInfo().setInfo(
          new InfoItemImpl(InfoItemType.BENCHMARK_RUN_ID, UUID.randomUUID().toString()));
    }
  }

  public static TestAndPresetType getTestFromRunState(BenchmarkRunState runState) {
    return runState.findFirstExplicitBenchmarkTestInfoitem().getTestAndPresetType();
  }

  /**
   * A run is worth a result file once a workload reported or an error ended it.
   */
  public static boolean shouldFinalizeResult(BenchmarkRunState runState) {
    if (!runState.getRunErrors().isEmpty()) {
      return true;
    }
    for (Workload workload : runState.getAllWorkloads()) {
      if (!workload.getResults().isEmpty()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Computes the scores of a run without errors from its workload results with the score formulas
   * of each test run, and adds them to the run: one result per score and pass, and the whole-run
   * scores with pass index -1. Scores that cannot be computed become the run's error.
   */
  public static void finalizeResult(BenchmarkRunState runState, RawMonitoringData rawMonitoringData) {
    if (!runState.getRunErrors().isEmpty()) {
      logger.info("Run has errors, no scores computed: {}", runState.getRunErrors());
      return;
    }
    SortedSet<Integer> passIndexes = new TreeSet<>();
    for (Workload workload : runState.getAllWorkloads()) {
      for (WorkloadResult result : workload.getResults()) {
        if (result.getPassIndex() >= 0) {
          passIndexes.add(result.getPassIndex());
        }
      }
    }
    ClasspathBenchmarkTestDefRepository testDefs = new ClasspathBenchmarkTestDefRepository();
    try {
      for (BenchmarkTestInfoItem testInfoItem : runState.getBenchmarkTestInfoItems()) {
        if (!testInfoItem.isSelectedToRun()) {
          continue;
        }
        ScoreFormulas formulas = testDefs.findScoreFormulas(new BenchmarkTestKey(runState.getProduct(),
            runState.getProductVersion(), testInfoItem.getTestAndPresetType()));
        ImmutableList<VirtualMachineState> states = new ScoreEvaluator(EvaluationMode.STRICT).evaluate(
            runState, testDefs.getClass(), formulas.getPassFormula(), formulas.getWholeRunFormulas(),
            rawMonitoringData != null ? rawMonitoringData.getRawDataMap() : null);
        // The pass states come in pass index order, the whole-run state last.
        int i = 0;
        for (int passIndex : passIndexes) {
          addScores(runState, states.get(i++), passIndex);
        }
        addScores(runState, states.get(i), WHOLE_RUN);
      }
    } catch (RuntimeException e) {
      logger.error("Computing the scores failed", e);
      runState.addRunError(new BenchmarkRunError(Status.ERROR, "Computing the scores failed: " + e.getMessage()));
    }
  }

  private static void addScores(BenchmarkRunState runState, VirtualMachineState state, int passIndex) {
    for (ResultType resultType : state.getGlobalVariables()) {
      if (!state.isInitialValue(resultType)) {
        runState.addResult(new BenchmarkResult(passIndex, resultType,
            state.dereferenceVariable(resultType).doubleValue()));
      }
    }
  }

  /**
   * Stores the result file in the results database; it is also submitted when the test may be and
   * the licence allows automatic submission.
   */
  public static BenchmarkResultDbEntry submitAndStoreResultFromZipFile(TestAndPresetType test,
      String resultFilePath) {
    boolean submit = Flamenco.productCtrl().isTestAllowedToSubmit(test)
        && Flamenco.licenseController().getLicenseInfo().isOptionAllowed(LicenseOption.AUTOSUBMIT);
    return Flamenco.resultsCtrl().getResultService().submitAndStoreResult(new File(resultFilePath), submit);
  }

  /**
   * The result a workload activity sent back (packed result XML). A workload that ended without
   * reporting gives a failed result; null means its answer could not be read. The temporary
   * results folder is not needed by these workloads' results.
   *
   * @param ignoreWrongResultCode read the result XML whatever the result code
   */
  public static WorkloadResult getWorkloadResult(BmRunExecutionState executionState, int resultCode,
      Intent data, File tempResultsFolder, boolean ignoreWrongResultCode) {
    if (resultCode != Activity.RESULT_OK && !ignoreWrongResultCode) {
      return endedWithoutResult(executionState, resultCode);
    }
    byte[] packedXml = data == null ? null : data.getByteArrayExtra("com.nornetec.android.WorkloadResultXml");
    if (packedXml == null) {
      logger.error("No result xml from workload, result code {}", resultCode);
      return null;
    }
    String resultXml;
    try {
      resultXml = new String(XmlUtil.unpack(packedXml), StandardCharsets.UTF_8);
    } catch (RuntimeException e) {
      logger.error("Could not unpack the workload result xml", e);
      return null;
    }
    return readWorkloadResult(executionState, resultXml);
  }

  /**
   * One pass's result XML from a workload that reports a result per pass.
   */
  public static WorkloadResult getStressTestSupportTestsWorkloadResult(
      BmRunExecutionState executionState, int resultCode, String resultXml, File tempResultsFolder,
      boolean ignoreWrongResultCode) {
    if (resultCode != Activity.RESULT_OK && !ignoreWrongResultCode) {
      return endedWithoutResult(executionState, resultCode);
    }
    return readWorkloadResult(executionState, resultXml);
  }

  private static WorkloadResult endedWithoutResult(BmRunExecutionState executionState, int resultCode) {
    return new WorkloadResult(executionState.getLoopingCounter(), Status.ERROR_UNKNOWN_WORKLOAD_PROBLEM,
        "Workload ended with result code " + resultCode);
  }

  /**
   * The workloads report pass 0; the result belongs to the pass the run is in.
   */
  private static WorkloadResult readWorkloadResult(BmRunExecutionState executionState, String resultXml) {
    try {
      WorkloadResult result = Flamenco.bmRunStateCtrl().getXmlResultSerializer().deserializeWorkloadResult(resultXml);
      result.setPassIndex(executionState.getLoopingCounter());
      return result;
    } catch (RuntimeException e) {
      logger.error("Malformed workload result xml: " + resultXml, e);
      return null;
    }
  }

  /**
   * Where a complete-discharge battery test keeps its run state and data until the app finishes it
   * at the next start.
   */
  public static String getTemporaryDataFolderForCompleteBatterTest() {
    return new File(BaseApplication.get().getExternalFilesDir(null), BATTERY_TEST_DATA_FOLDER).getAbsolutePath();
  }
}
