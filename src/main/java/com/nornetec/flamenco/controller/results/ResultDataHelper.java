/*
 * Turns a stored benchmark result file into data for result screens: a map of subscores and a list
 * of chart series. buildSubScoreMapFromResult reads the raw monitoring data and run state from the
 * result file and drops OVERALL subscores. It then either lists the subscores flat, or re-runs the
 * score formulas so that each COMPONENT_TEST subscore is grouped with the subscores its value
 * depends on. getChartDataForTest reads the monitoring CSV from the same file and picks a populate
 * routine by test kind. Those routines first remove unmatched workload begin/end events, then
 * build marker, single-value, high/low/average and per-thermal-zone charts, reusing one
 * UiDataParameters whose UiDataType is replaced before every chart.
 */
package com.nornetec.flamenco.controller.results;

import android.content.Context;

import com.nornetec.arielle.model.BenchmarkResult;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.scores.EvaluationMode;
import com.nornetec.arielle.model.scores.FmTypedVariable;
import com.nornetec.arielle.model.scores.FmVariable;
import com.nornetec.arielle.model.scores.ScoreEvaluator;
import com.nornetec.arielle.model.scores.VirtualMachineState;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.BenchmarkTestKey;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.monitoring.BenchmarkEventType;
import com.nornetec.arielle.monitoring.DataVariant;
import com.nornetec.arielle.monitoring.Event;
import com.nornetec.arielle.monitoring.MonitoringData;
import com.nornetec.arielle.monitoring.Series;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.UnitType;
import com.nornetec.arielle.monitoring.VariableType;
import com.nornetec.arielle.monitoring.keys.EventSeriesKey;
import com.nornetec.arielle.monitoring.keys.ThermalZoneSeriesKey;
import com.nornetec.arielle.monitoring.keys.VariantSeriesKey;
import com.nornetec.arielle.monitoring.ui.AbstractDataType;
import com.nornetec.arielle.monitoring.ui.UiDataBuilder;
import com.nornetec.arielle.monitoring.ui.UiDataParameters;
import com.nornetec.arielle.monitoring.ui.UiDataTypeSimple;
import com.nornetec.arielle.monitoring.ui.UiDataTypeText;
import com.nornetec.arielle.monitoring.ui.UiDataTypes;
import com.nornetec.arielle.productdb.ClasspathBenchmarkTestDefRepository;
import com.nornetec.arielle.productdb.ScoreFormulas;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.controller.product.ProductController;
import com.nornetec.flamenco.controller.results.file.BenchmarkResultStorageUtil;
import com.nornetec.flamenco.model.charts.BaseChartData;
import com.nornetec.flamenco.model.charts.ChartDataType;
import com.nornetec.flamenco.model.charts.EventChartData;
import com.nornetec.flamenco.model.charts.HiloChartData;
import com.nornetec.flamenco.model.charts.SingleChartData;
import com.nornetec.flamenco.model.json.SubScoreJson;
import com.nornetec.flamenco.model.monitoring.RawMonitoringData;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.Math2;
import com.nornetec.flamenco.util.ResUtils;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResultDataHelper {

  /**
   * Chooses how buildSubScoreMapFromResult arranges subscores; any value other than FLAT_SUBSCORES
   * takes the switch's default branch, which builds the dependency tree.
   */
  public static enum ScoreTreeMode {
    /**
     * Every subscore at or below maxLevel becomes a key mapped to an empty list, ordered by
     * ResultType.
     */
    FLAT_SUBSCORES,
    /**
     * <p>Groups the most specific subscores under the COMPONENT_TEST-level results that depend on them, providing context.</p>
     * 
     * <p>If no COMPONENT_TEST-level result exists for the tested test,
     * the tree will have no branches, i.e. will be flat</p>
     * 
     */
    COMPLEMENTARY_AND_SUBSCORES_TREE, 

  }

  private static final boolean DEBUG_TEST_RESULT_CHART_WITH_LARGE_BOGUS_DATA = false;

  /**
   * Whether charts should be forced to use approximately this amount of data instead of automatic reduction.
   * Not actually guaranteed to limit the amount of data.
   */
  private static final boolean FORCE_OPTIMAL_DATA_AMOUNT = true;
  /**
   * Point count passed to forceDataAmount for single-value and high/low/average charts.
   */
  private static final int OPTIMAL_DATA_AMOUNT = 250;
  /**
   * Point count passed to forceDataAmount for the event marker chart.
   */
  private static final int OPTIMAL_MARKER_DATA_AMOUNT = 20;

  private static final int LARGE_BOGUS_DATA_AMOUNT = 10000;
  private static final int LARGE_BOGUS_MARKER_DATA_AMOUNT = 1000;


  private ResultDataHelper() {    
    //utility class.
  }

  private static final Logger logger = LoggerFactory.getLogger(ResultDataHelper.class);

  /**
   * Returns a LinkedHashMap whose key order is the display order. In flat mode, or when no
   * COMPONENT_TEST subscore exists, each subscore at or below maxLevel is a key with an empty
   * list. Otherwise the keys are the COMPONENT_TEST subscores for which an evaluated VM state
   * holds the variable, each mapped to the sorted subscores it was computed from. The result file
   * is read before the mode is checked, so both file reads happen in flat mode too.
   */
  public static Map<SubScoreJson, List<SubScoreJson>> buildSubScoreMapFromResult(Product product, Version version, BenchmarkResultDbEntry result, 
                                                         ScoreTreeMode mode, ResultLevelType maxLevel) {
    Map<SubScoreJson, List<SubScoreJson>> subScoreMap;

    // Read the necessary data from the result file
    File file= new File(result.getResultFilePath());
    // May yield null; dependantSubScoresMap then passes a null raw data map to the score
    // evaluator.
    RawMonitoringData raw = BenchmarkResultStorageUtil.readRawMonitoringJsonFromResultZip(file);
    BenchmarkRunState runState = BenchmarkResultStorageUtil.readBenchmarkRunState(file);
    TestAndPresetType testAndPreset = result.getResult().getTestAndPresetType();
    List<SubScoreJson> subScores = result.getResult().getSubScores();

    // Filter out OVERALL level subscores
    JavaUtil.removeIf(subScores, (e) -> {
        return e.getResultType().getResultLevelType().equals(ResultLevelType.OVERALL);
    });

    // Find COMPONENT_TEST-level results
    List<SubScoreJson> componentTestResults = new ArrayList<>();
    // The default branch handles COMPLEMENTARY_AND_SUBSCORES_TREE.
    switch (mode) {
      case FLAT_SUBSCORES: {
        // Flat mode requested, return flat sub scores 
        return flatSubScoresMap(subScores, maxLevel);
      } default: {
        // Find results that we think might depend on something
        for (SubScoreJson score : subScores) {
          ResultBaseType r = score.getResultType().getResultBaseType();
          if (ResultLevelType.COMPONENT_TEST.equals(r.getResultLevelType())) {
            componentTestResults.add(score);
          }
          // Sorting by result type
          Collections.sort(componentTestResults, (a, b) -> a.getResultType().compareTo(b.getResultType()));
        }
        // Falls back to the flat layout, as the COMPLEMENTARY_AND_SUBSCORES_TREE doc describes,
        // and logs the test and result id.
        if (componentTestResults.isEmpty()) {
          // There was no COMPONENT_TEST-level result in this test : return flat sub scores 
          logger.info("No COMPONENT_TEST-level result found for result {}, id {}", testAndPreset, result.getId()); 
          return flatSubScoresMap(subScores, maxLevel);
        } else {
          subScoreMap = dependantSubScoresMap(product, version, testAndPreset, raw, runState, componentTestResults, subScores, maxLevel);
        }
      }
    } 
    return subScoreMap;
  }
  
  /**
   * Loads the score formulas for the product, version and test/preset, and evaluates them against
   * the run state and raw data to get VM states. For each COMPONENT_TEST subscore it walks the
   * variable's dependency set into matching subscores. A COMPONENT_TEST subscore whose type no VM
   * state holds is left out of the map entirely.
   */
  private static Map<SubScoreJson, List<SubScoreJson>> dependantSubScoresMap(Product product, Version version, TestAndPresetType testAndPreset, RawMonitoringData raw, BenchmarkRunState runState, List<SubScoreJson> componentTestResults, List<SubScoreJson> subScores, ResultLevelType maxLevel) {
    // Create a score evaluator configured with the benchmark test
    ClasspathBenchmarkTestDefRepository testDefs = new ClasspathBenchmarkTestDefRepository();
    BenchmarkTestKey testKey= new BenchmarkTestKey(product, version, testAndPreset);
    ScoreFormulas scoreFormulas = testDefs.findScoreFormulas(testKey);

    // Evaluate score formulas in STRICT mode
    ImmutableList<VirtualMachineState> states =
        new ScoreEvaluator(EvaluationMode.STRICT).evaluate(runState, //
            testDefs.getClass(), //
            scoreFormulas.getPassFormula(), //
            scoreFormulas.getWholeRunFormulas(), //
            null != raw ? raw.getRawDataMap() : null);

    // Insertion order follows componentTestResults, which the caller has already sorted by
    // ResultType.
    Map<SubScoreJson, List<SubScoreJson>> resultMap = new LinkedHashMap<>();
    
    for (SubScoreJson resultSubScore : componentTestResults) {
        // Find the VM that has this result to gain access to the dependency tree (a.k.a. "dependants")
        ResultType resultType = resultSubScore.getResultType();
        // The first state that has the variable wins; a null return skips this subscore.
        VirtualMachineState vm = findVMForType(states, resultType);
        if (null != vm) {
            FmTypedVariable var = vm.dereferenceVariable(resultType);
            // getAllDependencies supplies the whole dependency set used below; only typed
            // variables in it are matched to subscores.
            ImmutableSet<FmVariable> dependants = var.getAllDependencies();
            // and from those scan all actual results that we want in the subresult tree ( <= maxLevel )
            List<SubScoreJson> mostSpecificSubScoresUsedToComputeResult = findSubScoresFromDependencies(subScores, dependants);
            // Keeps entries whose level compares at or below maxLevel, the same rule
            // flatSubScoresMap uses.
            List<SubScoreJson> specificSubScoresAtOrBelowMaxLevel = JavaUtil.filter(mostSpecificSubScoresUsedToComputeResult, (p) -> {
                return p.getResultType().getResultLevelType().compareTo(maxLevel) <= 0;
            });
            Collections.sort(specificSubScoresAtOrBelowMaxLevel, (a, b) -> a.getResultType().compareTo(b.getResultType()));
            resultMap.put(resultSubScore, specificSubScoresAtOrBelowMaxLevel);
        }
    }
    return resultMap;
  }
  
  /**
   * Filters by maxLevel, sorts by ResultType, and maps each remaining subscore to a new empty list
   * so no key maps to null. An empty input gives an empty map.
   */
  private static Map<SubScoreJson, List<SubScoreJson>> flatSubScoresMap(List<SubScoreJson> subScores, ResultLevelType maxLevel) {
    Map<SubScoreJson, List<SubScoreJson>> resultMap = new LinkedHashMap<>();
    List<SubScoreJson> rootOnly= JavaUtil.filter(subScores, (p) -> {
        return p.getResultType().getResultLevelType().compareTo(maxLevel) <= 0;
    });
    Collections.sort(rootOnly, (a, b) -> a.getResultType().compareTo(b.getResultType()));
    rootOnly.forEach((f) -> { resultMap.put(f, new ArrayList<>()); });
    return resultMap;
  }
  

  /**
   * Collects every subscore whose ResultType equals the type of some FmTypedVariable in the set;
   * untyped variables are skipped. The result follows set iteration order and then list order, so
   * the caller sorts it afterwards.
   */
  private static List<SubScoreJson> findSubScoresFromDependencies(List<SubScoreJson> subScores, ImmutableSet<FmVariable> dependants) {
    List<SubScoreJson> actualResults = new ArrayList<>();
    for (FmVariable p : dependants) {
      if (p instanceof FmTypedVariable) {
        ResultType rt = ((FmTypedVariable)p).getType();
        for (SubScoreJson s : subScores) {
          if (s.getResultType().equals(rt)) {
            actualResults.add(s);
          }
        }
      }
    }
    return actualResults;
  }

  /**
   * Linear scan that returns the first state whose hasVariable is true, or null when none has it.
   */
  private static VirtualMachineState findVMForType(ImmutableList<VirtualMachineState> states, ResultType resultType) {
    for (VirtualMachineState p : states) {
      if (p.hasVariable(resultType)) {
        return p;
      }
    }
    return null;
  }
  
  
  /**
   * Returns an empty list when the monitoring CSV can't be read, because every populate routine
   * checks monitorData for null. A null test takes the normal path with pass labels off.
   * isComparisonActivity is unboxed inside populateDataForSustainedTest, so it must not be null
   * for sustained families.
   */
  public static List<BaseChartData> getChartDataForTest(Context context, BenchmarkResultDbEntry result, Boolean isComparisonActivity) {
    final List<BaseChartData> datas = new ArrayList<>();
    File file = new File(result.getResultFilePath());
    MonitoringData monitorData = BenchmarkResultStorageUtil.readMonitoringCsvFromResultZip(file);

    TestAndPresetType test = result.getResult().getTestAndPresetType();
    final boolean isUnlimited = (test != null) && UNLIMITED_PRESETS.contains(test.getPreset());
    final String androidVerstion = result.getAndroidVersion();

    // Battery tests need the run state, because their charts are indexed by pass rather than by
    // time; with no run state nothing is added.
    if (test != null && test.isBattery()) {
      BenchmarkRunState runState = BenchmarkResultStorageUtil.readBenchmarkRunState(file);
      if (runState != null) {
        populateDataForBatteryMultiplePasses(context, datas, monitorData, runState);
      }
    } else {
      // Sustained families take the sustained path with addLabelsForPasses set to true, which
      // leaves out the CPU frequency and CPU load charts.
      if (test != null && (test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.WILD_LIFE_SUSTAINED)
                           || test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED)
                           || test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED))) {
        BenchmarkRunState runState = BenchmarkResultStorageUtil.readBenchmarkRunState(file);
        if (runState != null) {
          populateDataForSustainedTest(
                  context, androidVerstion,
                  datas, monitorData,
                  runState,
                  isComparisonActivity,
                  true);
        }

      } else {
        // The last argument is true for the WILD_LIFE, SOLAR_BAY, STEEL_NOMAD and OMM families; in
        // that case the frequency and CPU load charts are skipped.
        populateDataForNormalTest(
                context, androidVerstion,
                datas, monitorData,
                (test != null) && (test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.WILD_LIFE)
                                   || test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.SOLAR_BAY) || test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.STEEL_NOMAD)
                                   || test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.OMM)));

      }
    }
    return datas;
  }


  /**
   * Appends charts to datas in a fixed order: markers, FPS, draw calls, optional CPU frequency and
   * load, battery temperature, battery level, then one chart per thermal zone series. Each chart
   * is added only when it received data.
   */
  private static void populateDataForNormalTest(Context context, String androidVerstion, List<BaseChartData> datas, MonitoringData monitorData, boolean addLabelsForPasses) {
    logger.debug("graph populateDataForNormalTest called");

    if (monitorData != null) {
                
      // The params object is shared by every chart below. Each create call reads whatever
      // UiDataType was set last, so it must be reassigned before each chart.
      UiDataTypes types = new UiDataTypes(Flamenco.productCtrl().getProduct());
      UiDataParameters params = new UiDataParameters();
      params.EventTypeKeepStart = BenchmarkEventType.BEGIN_WORKLOAD_WORK;
      params.EventTypeKeepEnd = BenchmarkEventType.END_WORKLOAD_WORK;
      params.contractSkippedTime = true;
      params.minContractTime = 0;
      // Runs before marker creation because it removes unmatched begin/end workload events from
      // monitorData in place.
      handleMissingWorkloadWorkInit(monitorData);

      EventChartData markerData = createMarkerChartData(context, monitorData, params);
      if (!markerData.getEvents().isEmpty()) {
        markerData.setColor(ResUtils.getColor(context, R.color.flm_almost_black_text));
        datas.add(markerData);
      }
      SingleChartData sc;

      // FPS:
      params.UiDataType = types.getBy(VariableType.FRAMES_PER_SECOND);
      sc = createSingleChartData(ChartDataType.getFromIdentifier(context, "FPS"), monitorData, params);
      if (!sc.getData().isEmpty()) {
        sc.setColor(ResUtils.getColor(context, R.color.flm_chart_2));
        datas.add(sc);
      }

      // DRAWCALLS:
      params.UiDataType = types.getBy(VariableType.DRAWCALLS_PER_FRAME);
      sc = createSingleChartData(ChartDataType.getFromIdentifier(context, "DRAW_CALLS"), monitorData, params);
      if (!sc.getData().isEmpty()) {
        sc.setColor(ResUtils.getColor(context, R.color.flm_chart_6));
        datas.add(sc);
      }


      // CPU frequency samples are divided by 1000 for the MHz chart; for example, a raw value of
      // 1800000 is plotted as 1800.
      if (!addLabelsForPasses) {
        // Frequencies
        HiloChartData freq = createHiloChartData(ChartDataType.getFromIdentifier(context, "CPU_FREQUENCY"), monitorData, params, UnitType.MHZ, VariableType.CPU_FREQUENCY, 1000.0f);
        if (!freq.getAvg().isEmpty()) {
          freq.setColor(ResUtils.getColor(context, R.color.flm_chart_4));
          datas.add(freq);
        }

        // CPU Load
        if (ProductController.versionCompare(androidVerstion, "8") < 0) {
          HiloChartData cpu = createHiloChartData(ChartDataType.getFromIdentifier(context, "CPU"), monitorData, params, UnitType.PERCENTAGE, VariableType.CPU_LOAD, 1.0f);
          // A load series that is all zero or null is dropped even if it has points.
          if (JavaUtil.any(cpu.getAvg(), d -> ((d != null) && (d > 0)))) {
            cpu.setColor(ResUtils.getColor(context, R.color.flm_chart_5));
            datas.add(cpu);
          }
        }
      }
            
      // Temperature
      params.UiDataType = types.getBy(VariableType.BATTERY_TEMPERATURE);
      sc = createSingleChartData(ChartDataType.getFromIdentifier(context, "TEMPERATURE"), monitorData, params);
      if (!sc.getData().isEmpty()) {
        sc.setColor(ResUtils.getColor(context, R.color.flm_chart_3));
        datas.add(sc);
      }

      // Battery
      params.UiDataType = types.getBy(VariableType.BATTERY_LEVEL);
      sc = createSingleChartData(ChartDataType.getFromIdentifier(context, "BATTERY"), monitorData, params);
      if (!sc.getData().isEmpty()) {
        sc.setColor(ResUtils.getColor(context, R.color.flm_chart_1));
        datas.add(sc);
      }

      // Per thermal zone temperatures
      int firstThemalZone = datas.size();
      // Matches both a plain ThermalZoneSeriesKey and a VariantSeriesKey whose original key is a
      // thermal zone; the zone key is pulled out in both cases.
      for (SeriesKey s : monitorData.getSeriesKeys()) {
        final ThermalZoneSeriesKey tzKey;
        if ((s instanceof ThermalZoneSeriesKey)) {
          tzKey = (ThermalZoneSeriesKey)s;
        } else if ((s instanceof VariantSeriesKey) &&
                   (((VariantSeriesKey)s).origSeriesKey instanceof ThermalZoneSeriesKey)) {
          tzKey = (ThermalZoneSeriesKey)((VariantSeriesKey)s).origSeriesKey;
        } else {
          tzKey = null;
        }

        if (tzKey != null) {
          // A per-zone data type that matches the zone's own series or any variant built from it,
          // and reports Celsius thermal zone temperature.
          params.UiDataType = new AbstractDataType<Double>() {
            @Override
            protected boolean isMatch(Series series) {
              return (series.getKey() instanceof ThermalZoneSeriesKey
                      && series.getKey().equals(tzKey))
                      || ((series.getKey() instanceof VariantSeriesKey)
                          && (((VariantSeriesKey)series.getKey()).origSeriesKey.equals(tzKey)));
            }

            @Override
            public Double getSample(int sampleIndex, List<Series> variantSeries) {
              // Exactly one matching series is required; if the zone matches more than one,
              // building that chart throws IllegalArgumentException.
              if (variantSeries.size() != 1) {
                throw new IllegalArgumentException("Can only handle single series");
              }
              return variantSeries.get(0).getDoubleValue(sampleIndex);
            }

            @Override
            public VariableType getVariableType() {
              return VariableType.THERMAL_ZONE_TEMPERATURE;
            }

            @Override
            public UnitType getUnitType() {
              return UnitType.CELSIUS;
            }
          };
          // The thermal zone type string is used as the chart type identifier.
          sc = createSingleChartData(ChartDataType.getFromIdentifier(context, tzKey.thermalZoneType), monitorData, params);
          if (!sc.getData().isEmpty()) {
            int idx = datas.size() - firstThemalZone;
            // Colors cycle through the palette; with a six-entry palette, the seventh zone chart
            // (idx 6) gets colors[0].
            int[] colors = context.getResources().getIntArray(R.array.flm_chart_colors);
            sc.setColor(colors[idx % colors.length]);
            datas.add(sc);
          }
        }
      }            
    }
  }

  /**
   * Builds the same chart sequence as populateDataForNormalTest. Outside the comparison screen it
   * adds best-loop and worst-loop FPS after FPS, and a per-pass score chart before the thermal
   * zones. runState supplies only that score chart.
   */
  private static void populateDataForSustainedTest(Context context, String androidVerstion, List<BaseChartData> datas, MonitoringData monitorData, BenchmarkRunState runState, Boolean isComparisonActivity, Boolean addLabelsForPasses) {
    logger.debug("graph populateDataForSustainedTest called");

    if (monitorData != null) {
      UiDataTypes types = new UiDataTypes(Flamenco.productCtrl().getProduct());
      UiDataParameters params = new UiDataParameters();
      params.EventTypeKeepStart = BenchmarkEventType.BEGIN_WORKLOAD_WORK;
      params.EventTypeKeepEnd = BenchmarkEventType.END_WORKLOAD_WORK;
      params.contractSkippedTime = true;
      params.minContractTime = 0;
      handleMissingWorkloadWorkInit(monitorData);

      EventChartData markerData = createMarkerChartData(context, monitorData, params);
      if (!markerData.getEvents().isEmpty()) {
        markerData.setColor(ResUtils.getColor(context, R.color.flm_almost_black_text));
        datas.add(markerData);
      }
      SingleChartData sc;

      // FPS:
      params.UiDataType = types.getBy(VariableType.FRAMES_PER_SECOND);
      sc = createSingleChartData(ChartDataType.getFromIdentifier(context, "FPS"), monitorData, params);
      if (!sc.getData().isEmpty()) {
        sc.setColor(ResUtils.getColor(context, R.color.flm_chart_2));
        datas.add(sc);
      }

      // Unboxes isComparisonActivity, so a null value throws here.
      if (!isComparisonActivity) {
        // FPS BEST LOOP
        params.UiDataType = types.getBy(VariableType.FRAMES_PER_SECOND_BEST);
        sc = createSingleChartData(ChartDataType.getFromIdentifier(context, "FPS BEST LOOP"), monitorData, params);
        if (!sc.getData().isEmpty()) {
          sc.setColor(ResUtils.getColor(context, R.color.color_emerald));
          datas.add(sc);
        }

        // FPS WORST LOOP
        params.UiDataType = types.getBy(VariableType.FRAMES_PER_SECOND_WORST);
        sc = createSingleChartData(ChartDataType.getFromIdentifier(context, "FPS WORST LOOP"), monitorData, params);
        if (!sc.getData().isEmpty()) {
          sc.setColor(ResUtils.getColor(context, R.color.color_amethyst));
          datas.add(sc);
        }
      }

      // DRAWCALLS:
      params.UiDataType = types.getBy(VariableType.DRAWCALLS_PER_FRAME);
      sc = createSingleChartData(ChartDataType.getFromIdentifier(context, "DRAW_CALLS"), monitorData, params);
      if (!sc.getData().isEmpty()) {
        sc.setColor(ResUtils.getColor(context, R.color.flm_chart_6));
        datas.add(sc);
      }

      // getChartDataForTest always passes true for sustained families, so this block runs only for
      // other callers passing false.
      if (!addLabelsForPasses) {
        // Frequencies
        HiloChartData freq = createHiloChartData(ChartDataType.getFromIdentifier(context, "CPU_FREQUENCY"), monitorData, params, UnitType.MHZ, VariableType.CPU_FREQUENCY, 1000.0f);
        if (!freq.getAvg().isEmpty()) {
          freq.setColor(ResUtils.getColor(context, R.color.flm_chart_4));
          datas.add(freq);
        }

        // CPU Load
        if (ProductController.versionCompare(androidVerstion, "8") < 0) {
          HiloChartData cpu = createHiloChartData(ChartDataType.getFromIdentifier(context, "CPU"), monitorData, params, UnitType.PERCENTAGE, VariableType.CPU_LOAD, 1.0f);
          if (JavaUtil.any(cpu.getAvg(), d -> ((d != null) && (d > 0)))) {
            cpu.setColor(ResUtils.getColor(context, R.color.flm_chart_5));
            datas.add(cpu);
          }
        }
      }

      // Temperature
      params.UiDataType = types.getBy(VariableType.BATTERY_TEMPERATURE);
      sc = createSingleChartData(ChartDataType.getFromIdentifier(context, "TEMPERATURE"), monitorData, params);
      if (!sc.getData().isEmpty()) {
        sc.setColor(ResUtils.getColor(context, R.color.flm_chart_3));
        datas.add(sc);
      }

      // Battery
      params.UiDataType = types.getBy(VariableType.BATTERY_LEVEL);
      sc = createSingleChartData(ChartDataType.getFromIdentifier(context, "BATTERY"), monitorData, params);
      if (!sc.getData().isEmpty()) {
        sc.setColor(ResUtils.getColor(context, R.color.flm_chart_1));
        datas.add(sc);
      }

      if (!isComparisonActivity) {
        // MAIN TEST SCORE:
        final SingleChartData scoreByPassChartData = new SingleChartData();
        scoreByPassChartData.setColor(ResUtils.getColor(context, R.color.flm_chart_2));
        scoreByPassChartData.setType(ChartDataType.getFromIdentifier(context, "SCORES_PER_PASS"));
        for (BenchmarkResult r : runState.getResults()) {
          if (r.getResultType().getResultBaseType().getResultLevelType() == ResultLevelType.TEST_OVERALL_SINGLE_PASS) {
            scoreByPassChartData.addPoint(r.getPassIndex(), r.getIntValue());
          }
        }
        datas.add(scoreByPassChartData);
      }

      // Per thermal zone temperatures
      int firstThemalZone = datas.size();
      for (SeriesKey s : monitorData.getSeriesKeys()) {
        final ThermalZoneSeriesKey tzKey;
        if ((s instanceof ThermalZoneSeriesKey)) {
          tzKey = (ThermalZoneSeriesKey)s;
        } else if ((s instanceof VariantSeriesKey) &&
                   (((VariantSeriesKey)s).origSeriesKey instanceof ThermalZoneSeriesKey)) {
          tzKey = (ThermalZoneSeriesKey)((VariantSeriesKey)s).origSeriesKey;
        } else {
          tzKey = null;
        }

        if (tzKey != null) {
          params.UiDataType = new AbstractDataType<Double>() {
            @Override
            protected boolean isMatch(Series series) {
              return (series.getKey() instanceof ThermalZoneSeriesKey
                      && series.getKey().equals(tzKey))
                      || ((series.getKey() instanceof VariantSeriesKey)
                          && (((VariantSeriesKey)series.getKey()).origSeriesKey.equals(tzKey)));
            }

            @Override
            public Double getSample(int sampleIndex, List<Series> variantSeries) {
              if (variantSeries.size() != 1) {
                throw new IllegalArgumentException("Can only handle single series");
              }
              return variantSeries.get(0).getDoubleValue(sampleIndex);
            }

            @Override
            public VariableType getVariableType() {
              return VariableType.THERMAL_ZONE_TEMPERATURE;
            }

            @Override
            public UnitType getUnitType() {
              return UnitType.CELSIUS;
            }
          };
          sc = createSingleChartData(ChartDataType.getFromIdentifier(context, tzKey.thermalZoneType), monitorData, params);
          if (!sc.getData().isEmpty()) {
            int idx = datas.size() - firstThemalZone;
            int[] colors = context.getResources().getIntArray(R.array.flm_chart_colors);
            sc.setColor(colors[idx % colors.length]);
            datas.add(sc);
          }
        }
      }            

    }

  }

  /**
   * Builds three pass-indexed charts: single-pass score, battery level and battery temperature.
   * Each has runCount + 1 points, and every slot that was never filled is plotted as 0.
   */
  private static void populateDataForBatteryMultiplePasses(Context context, List<BaseChartData> datas, MonitoringData monitorData, BenchmarkRunState runState) {
    if ((runState != null) && (monitorData != null)) {

      // Scores are stored by their own passIndex; with runCount 3 the slots are 0..3.
      int[] scoresByPass = new int[runState.getRunCount() + 1];
      int[] batteryByPass = new int[runState.getRunCount() + 1];
      int[] temperatureByPass = new int[runState.getRunCount() + 1];

      for (BenchmarkResult r : runState.getResults()) {
        if (r.getResultType().getResultBaseType().getResultLevelType() == ResultLevelType.TEST_OVERALL_SINGLE_PASS) {
          scoresByPass[r.getPassIndex()] = r.getIntValue();
        }
      }

      Map<SeriesKey, Series> map = monitorData.getSeriesMap();

      // Sample battery level and temperature at the start of each pass:
      int count = 0;
      int lastPass = -1;
      boolean evBeginWorkFound = false;
      Series evs = map.get(EventSeriesKey.INSTANCE);
      Series blevs = findMatchingSeries(VariableType.BATTERY_LEVEL, map);
      Series batts = findMatchingSeries(VariableType.BATTERY_TEMPERATURE, map);
      // Both series must exist. Otherwise the battery and temperature arrays stay all zero, but
      // all three charts are still added.
      if ((blevs != null) && (batts != null)) {
        for (int i = 0; i < monitorData.getSampleCount(); ++i) {

          // This check runs before the event at index i is read, so the sample taken for a pass is
          // the first one after its triggering event that has both battery level and temperature.
          // For example, with an event at i=5 and both values present at i=6, slot 0 is filled
          // from sample 6.
          if (evBeginWorkFound) {
            String blevValue = blevs.getValue(i);
            String battValue = batts.getValue(i);
            if ((blevValue != null) && (battValue != null)) {
              // Take first sample after pass index change
              batteryByPass[count] = (int)Double.parseDouble(blevValue);
              temperatureByPass[count] = (int)Double.parseDouble(battValue);

              // count numbers passes in the order they are detected, not by repeatIndex.
              ++count;
              evBeginWorkFound = false;
            }
          }

          String s = evs.getValue(i);
          if (s != null) {
            Event ev = new Event(s);
            logger.info("event @{} repeatIndex: {} lastRepeatIndex: {}", i, ev.repeatIndex, lastPass);

            // Only a non-negative repeatIndex greater than any seen before starts a pass, so
            // further events from the same pass don't trigger a new sample.
            if (ev.repeatIndex >= 0 && ev.repeatIndex > lastPass) {
              lastPass = ev.repeatIndex;
              evBeginWorkFound = true;

            }
          }
        }
      }

      // Build chart datas:
      SingleChartData c0 = new SingleChartData();
      c0.setType(ChartDataType.getFromIdentifier(context, "SCORES_PER_PASS"));
      for (int i = 0; i < scoresByPass.length; ++i) {
        c0.addPoint(i, scoresByPass[i]);
      }
      datas.add(c0);

      SingleChartData c1 = new SingleChartData();
      c1.setType(ChartDataType.getFromIdentifier(context, "BATTERY"));
      for (int i = 0; i < batteryByPass.length; ++i) {
        c1.addPoint(i, batteryByPass[i]);
      }
      datas.add(c1);

      SingleChartData c2 = new SingleChartData();
      c2.setType(ChartDataType.getFromIdentifier(context, "TEMPERATURE"));
      for (int i = 0; i < temperatureByPass.length; ++i) {
        c2.addPoint(i, temperatureByPass[i]);
      }
      datas.add(c2);
    }
  }

  /**
   * Replaces params.UiDataType with a raw text events type, so callers must set UiDataType again
   * before building another chart. A workload start is marked only for begin events whose workload
   * type the product controller accepts.
   */
  private static EventChartData createMarkerChartData(final Context ctx, MonitoringData monitorData, UiDataParameters params) {
    final EventChartData markerData = new EventChartData();
    markerData.setType(ChartDataType.getFromIdentifier(ctx, "MARKERS"));
    params.UiDataType = new UiDataTypeText(UnitType.UNKNOWN, VariableType.EVENTS, DataVariant.RAW);

    UiDataBuilder<String> events = new UiDataBuilder<String>(params, monitorData);
    events.build(new UiDataBuilder.OutputSampleDelegate<String>() {
      @Override
      public boolean sample(UiDataBuilder to, int sampleIdx, double time, String value) {
        if (value != null) {
          Event ev = new Event(value);
          WorkloadType workloadType = ev.getWorkloadType();

          if (ev.getType() == BenchmarkEventType.BEGIN_WORKLOAD_WORK) {
            if (Flamenco.productCtrl().shouldAddEventMarkerForWorkloadStart(workloadType)) {
              // The marker is labeled with the resource provider's name for the workload type.
              markerData.addStartPoint(Math2.round1000(time), Flamenco.resProvider().getNameForWorkload(workloadType));
            }
            // For the two Solar Bay workloads, three section markers are added at fixed positions
            // computed from the constants below, whatever the event's own time.
            if (workloadType.equals(WorkloadType.SOLAR_BAY_PERFORMANCE) || workloadType.equals(WorkloadType.SOLAR_BAY_UNLIMITED)) {
              float fpsPart1TimeContracted = 10;
              float fpsPart2TimeContracted = 590;
              float fpsPart3TimeContracted = 1240;
              float[] items = new float[] {fpsPart1TimeContracted, fpsPart2TimeContracted, fpsPart3TimeContracted};
              // Each constant is divided by 30 before rounding: 10/30 ≈ 0.333, 590/30 ≈ 19.667 and
              // 1240/30 ≈ 41.333.
              markerData.addStartPoint(Math2.round1000(items[0] / 30), ctx.getString(R.string.flm_section_1));
              markerData.addStartPoint(Math2.round1000(items[1] / 30), ctx.getString(R.string.flm_section_2));
              markerData.addStartPoint(Math2.round1000(items[2] / 30), ctx.getString(R.string.flm_section_3));
            }
          }
        }
        return true;
      }
    });

    // The marker chart is forced to OPTIMAL_MARKER_DATA_AMOUNT rather than the larger line-chart
    // amount.
    if (FORCE_OPTIMAL_DATA_AMOUNT) {
      markerData.forceDataAmount(OPTIMAL_MARKER_DATA_AMOUNT);
    }
    return markerData;
  }

  /**
   * Makes three passes over the same monitoring data. The HIGH pass creates one point per non-NaN
   * sample with low and average set to 0. The LOW and AVERAGE passes then overwrite those slots by
   * position. This needs all three variants to yield the same count and order of non-NaN samples.
   * Every value is divided by divider. The method leaves params.UiDataType set to the AVERAGE
   * type.
   */
  private static HiloChartData createHiloChartData(ChartDataType type, MonitoringData monitorData, UiDataParameters params, UnitType unitType, VariableType varType, final float divider) {
    final HiloChartData data = new HiloChartData();
    data.setType(type);
    params.UiDataType = new UiDataTypeSimple(unitType, varType, DataVariant.HIGH);
    new UiDataBuilder<Double>(params, monitorData).build(new UiDataBuilder.OutputSampleDelegate<Double>() {
      @Override
      public boolean sample(UiDataBuilder to, int sampleIdx, double time, Double value) {
        if (!Double.isNaN(value)) {
          // The zeros are placeholders for low and average, filled in by the next two passes.
          data.addPoint(Math2.round1000(time), value.floatValue() / divider, 0.0f, 0.0f);
        }
        return true;
      }
    });

    params.UiDataType = new UiDataTypeSimple(unitType, varType, DataVariant.LOW);
    new UiDataBuilder<Double>(params, monitorData).build(new UiDataBuilder.OutputSampleDelegate<Double>() {
      // The AtomicInteger is a mutable counter the anonymous delegate can advance; the k-th
      // non-NaN LOW value goes into slot k.
      AtomicInteger count = new AtomicInteger(0);
      @Override
      public boolean sample(UiDataBuilder to, int sampleIdx, double time, Double value) {
        if (!Double.isNaN(value)) {
          data.getLow().set(count.getAndIncrement(), value.floatValue() / divider);
        }
        return true;
      }
    });

    params.UiDataType = new UiDataTypeSimple(unitType, varType, DataVariant.AVERAGE);
    new UiDataBuilder<Double>(params, monitorData).build(new UiDataBuilder.OutputSampleDelegate<Double>() {
      // A separate counter restarts at 0, so the averages line up with the HIGH points in the same
      // way.
      AtomicInteger count = new AtomicInteger(0);
      @Override
      public boolean sample(UiDataBuilder to, int sampleIdx, double time, Double value) {
        if (!Double.isNaN(value)) {
          data.getAvg().set(count.getAndIncrement(), value.floatValue() / divider);
        }
        return true;
      }
    });

    if (FORCE_OPTIMAL_DATA_AMOUNT) {
      data.forceDataAmount(OPTIMAL_DATA_AMOUNT);
    }
    return data;
  }

  /**
   * Plots one point per non-NaN sample of whatever UiDataType params holds, using the rounded time
   * as x. An all-NaN series gives an empty chart, and callers test for that before adding it.
   */
  private static SingleChartData createSingleChartData(ChartDataType type, MonitoringData monitorData, UiDataParameters params) {
    final SingleChartData data = new SingleChartData();
    data.setType(type);
    new UiDataBuilder<Double>(params, monitorData).build(new UiDataBuilder.OutputSampleDelegate<Double>() {
      @Override
      public boolean sample(UiDataBuilder to, int sampleIdx, double time, Double value) {
        if (!Double.isNaN(value)) {
          data.addPoint(Math2.round1000(time), value.floatValue());
        }
        return true;
      }
    });

    if (FORCE_OPTIMAL_DATA_AMOUNT) {
      data.forceDataAmount(OPTIMAL_DATA_AMOUNT);
    }
    return data;
  }

  /**
   * Removes unmatched workload events from the event series in place. For each workload set it
   * finds the last BEGIN_WORKLOAD_WORK index and the last END_WORKLOAD_WORK index. A set with a
   * begin but no end loses that begin sample, and a set with an end but no begin loses that end
   * sample. Because monitorData is changed, every chart built afterwards sees the trimmed events.
   */
  private static void handleMissingWorkloadWorkInit(MonitoringData md) {
    Map<SeriesKey, Series> map = md.getSeriesMap();
    Series evs = null;
    Map<Object, WorkloadIndexes> workloadIndexes = new HashMap<>();
    // If several keys have the EVENTS type, the last one in iteration order is used.
    for (SeriesKey key : map.keySet()) {
      if (key.getVariableType() == VariableType.EVENTS) {
        evs = map.get(key);
      }
    }
    if (evs != null) {
      for (int i = 0; i < evs.samples.size(); ++i) {
        String s = evs.getValue(i);
        if (s != null) {
          Event ev = new Event(s);
          if (ev.type == BenchmarkEventType.END_WORKLOAD_WORK) {
            WorkloadIndexes indexes = workloadIndexes.get(ev.getWorkloadSet());
            if (indexes == null) {
              indexes = new WorkloadIndexes();
            }
            indexes.lastEndIndex = i;
            workloadIndexes.put(ev.getWorkloadSet(), indexes);
          } else if (ev.type == BenchmarkEventType.BEGIN_WORKLOAD_WORK) {
            WorkloadIndexes indexes = workloadIndexes.get(ev.getWorkloadSet());
            if (indexes == null) {
              indexes = new WorkloadIndexes();
            }
            indexes.lastBeginIndex = i;
            workloadIndexes.put(ev.getWorkloadSet(), indexes);
          }
        }
      }
      List<Integer> toRemove = new ArrayList<>();
      for (WorkloadIndexes indexes : workloadIndexes.values()) {
        // For example, if set A has its last begin at 3 and no end, and set B has an end at 7 and
        // no begin, the list to remove is [3, 7].
        if (indexes.lastEndIndex == -1 && indexes.lastBeginIndex > -1) {
          toRemove.add(indexes.lastBeginIndex);
        } else if (indexes.lastBeginIndex == -1 && indexes.lastEndIndex > -1) {
          toRemove.add(indexes.lastEndIndex);
        }
      }
      // Removing in descending order keeps the lower indices valid; with [7, 3], removing 7 first
      // leaves index 3 pointing at the same sample.
      Collections.sort(toRemove, Collections.reverseOrder());
      for (int idx : toRemove) {
        // idx is a primitive int, so the remove(int) overload deletes by position rather than by
        // value.
        evs.samples.remove(idx);
      }
    }
  }

  /**
   * Last sample indices of END and BEGIN events for one workload set; -1 means no such event was
   * seen.
   */
  private static class WorkloadIndexes {
    private int lastEndIndex = -1;
    private int lastBeginIndex = -1;
  }
  
  /**
   * Returns the series of the first key, in the map's iteration order, whose variable type equals
   * vt, or null when none matches.
   */
  public static Series findMatchingSeries(VariableType vt, Map<SeriesKey, Series> map) {
    for (SeriesKey key : map.keySet()) {
      if (key.getVariableType() == vt) {
        return map.get(key);
      }
    }
    return null;
  }

  /**
   * Presets that getChartDataForTest tests the current test's preset against with contains.
   */
  private static final ImmutableList<Preset> UNLIMITED_PRESETS= new ImmutableList.Builder<Preset>()
          .add(Preset.UNLIMITED)
          .add(Preset.ES_30_UNLIMITED)
          .add(Preset.ES_30_HDR_UNLIMITED)
          .add(Preset.ES_31_UNLIMITED)
          .add(Preset.ES_31_HDR_UNLIMITED)
          .build();
  
}
