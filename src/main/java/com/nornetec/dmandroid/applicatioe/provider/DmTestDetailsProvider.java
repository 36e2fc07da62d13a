/*
 * Supplies this app's answers to the shared test-details provider contract: device memory checks,
 * polling settings, the default test, the pairings of tests with their unlimited variants, the
 * result filter list and per-family score display rules. Tests and result types are looked up in
 * TestDb by benchmark family and preset, or by Java constant name. The filter list is built with a
 * fixed order, and callers get it in that order. The methods keep no state between calls apart
 * from the logger, so they can be called in any order.
 */
package com.nornetec.dmandroid.applicatioe.provider;

import android.app.ActivityManager;
import android.content.Context;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.util.Pair;
import com.nornetec.dmandroid.applicatioe.R;
import com.nornetec.flamenco.controller.results.ResultDataHelper;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.providers.TestDetailsProvider;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DmTestDetailsProvider extends TestDetailsProvider {

  private Logger logger = LoggerFactory.getLogger(DmTestDetailsProvider.class);

  /**
   * Reads total device memory from ActivityManager and passes if it exceeds the requirement minus
   * 1 GB. For example, 3.5e9 bytes gives 3.5 GB; a 4.0 GB requirement sets the bar at 3.0, so it
   * passes, but a 4.5 GB requirement sets the bar at 3.5 and fails, because the test is strictly
   * greater-than.
   */
  @Override
  public Boolean meetsMinimumRAMRequirement(Context c, Double minimumRequirementGB) {
    logger.info("memory requirement: {}", minimumRequirementGB);
    boolean fullfilledRequirement = false;
    try {
      // If the system service lookup yields null, or minimumRequirementGB is null and is unboxed
      // in the comparison below, the resulting NullPointerException is caught and the check
      // reports false.
      ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      activityManager.getMemoryInfo(memoryInfo);
      long totalRAMbytes = memoryInfo.totalMem;
      // Divides by 1e9 (decimal gigabytes), not by 2^30, so the figure is slightly larger than a
      // binary-GiB reading of the same memory.
      float totalRamGB = totalRAMbytes / 1000000000f;
      logger.info("Memory total: {}", totalRamGB);
      // Accept up to 1GB less than the requirement
      if (totalRamGB > minimumRequirementGB - 1.0) {
        fullfilledRequirement = true;
      }
    } catch (NullPointerException e) {
      // Any missing service or missing requirement counts as not meeting the requirement, rather
      // than letting the exception propagate.
      fullfilledRequirement = false;
    }
    return fullfilledRequirement;
  }

  @Override
  public boolean requiresCompatibilityCheck() {
    return true;
  }

  @Override
  public int getPollingDelay() {
    return 1000;
  }

  @Override
  public int getPollingBufferSize() {
    return 1;
  }

  /**
   * The default selection is the Sling Shot family with the ES 3.0 preset, resolved through
   * TestDb.
   */
  @Override
  public TestAndPresetType getDefaultTestAndPresetType(Context context) {
    return TestDb.findTest(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30);
  }

  @Override
  public Map<String, String> getTestPairs(Context context) {
    // A bidirectional map lets callers find an unlimited variant from its test or the reverse;
    // Guava's build throws if any key or value is added twice.
    ImmutableBiMap.Builder<String, String> builder = new ImmutableBiMap.Builder<String, String>();

    builder.put("SLING_SHOT_ES_30", "SLING_SHOT_ES_30_UNLIMITED");
    builder.put("SLING_SHOT_ES_31", "SLING_SHOT_ES_31_UNLIMITED");
    builder.put("ICE_STORM_PERFORMANCE", "ICE_STORM_UNLIMITED");

    return builder.build();
  }

  @Override
  public ImmutableList<TestAndPresetType> getTestsWithoutOverallScores(Context c) {
    ImmutableList.Builder<TestAndPresetType> testWithoutOverallScores = new ImmutableList.Builder<>();
    // The list of tests comes from a string-array resource, so it can change without code changes;
    // each entry must be a TestDb Java constant name.
    String[] names = c.getResources().getStringArray(R.array.tests_without_overall);
    for (String name : names) {
      // ImmutableList.Builder rejects null elements, so a resource entry that resolves to null
      // makes this add throw instead of being skipped.
      testWithoutOverallScores.add(TestDb.findTestByJavaConstantName(name));
    }

    return testWithoutOverallScores.build();
  }

  @Override
  public String getResultTypeGroupingKey(ResultType key) {
    // Grouping by the base type's enum name puts every result type that shares a base type under
    // the same key.
    return key.getResultBaseType().name();
  }

  @Override
  public Pair<List<TestFilterWithApi>, Integer> createTestFilters(DeviceListMetadata metaData) {
    // Each filter gets an identifier, the metadata, a family, the presets it matches, a
    // display-name resource and two flags, and they are added in display order.
    ImmutableList.Builder<TestFilterWithApi> filters = ImmutableList.builder();

    filters.add(buildTestFilter("STEEL_NOMAD_LIGHT", metaData, BenchmarkTestFamily.STEEL_NOMAD, ImmutableList.of(Preset.LIGHT), R.string.STEEL_NOMAD_LIGHT_name, false, true));
    filters.add(buildTestFilter("STEEL_NOMAD_LIGHT_UNLIMITED", metaData, BenchmarkTestFamily.STEEL_NOMAD, ImmutableList.of(Preset.LIGHT_UNLIMITED), R.string.STEEL_NOMAD_LIGHT_UNLIMITED_name, false, true));
    // Stress-test filters reuse the plain preset but point at the sustained family, which is what
    // separates them from the single-run entries above.
    filters.add(buildTestFilter("STEEL_NOMAD_LIGHT_STRESS_TEST", metaData, BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, ImmutableList.of(Preset.LIGHT), R.string.STEEL_NOMAD_LIGHT_STRESS_TEST_name, false, true));
    filters.add(buildTestFilter("STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST", metaData, BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, ImmutableList.of(Preset.LIGHT_UNLIMITED), R.string.STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST_name, false, true));

    // Solar Bay
    filters.add(buildTestFilter("SOLAR_BAY", metaData, BenchmarkTestFamily.SOLAR_BAY, ImmutableList.of(Preset.PERFORMANCE), R.string.SOLAR_BAY_PERFORMANCE_name, false, true));
    filters.add(buildTestFilter("SOLAR_BAY_UNLIMITED", metaData, BenchmarkTestFamily.SOLAR_BAY, ImmutableList.of(Preset.UNLIMITED), R.string.SOLAR_BAY_UNLIMITED_name, false, true));
    filters.add(buildTestFilter("SOLAR_BAY_SUSTAINED", metaData, BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, ImmutableList.of(Preset.PERFORMANCE), R.string.SOLAR_BAY_SUSTAINED_PERFORMANCE_name, false, true));
    filters.add(buildTestFilter("SOLAR_BAY_SUSTAINED_UNLIMITED", metaData, BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, ImmutableList.of(Preset.UNLIMITED), R.string.SOLAR_BAY_SUSTAINED_UNLIMITED_name, false, true));
    // Solar Bay Extreme
    filters.add(buildTestFilter("SOLAR_BAY_EXTREME", metaData, BenchmarkTestFamily.SOLAR_BAY, ImmutableList.of(Preset.EXTREME), R.string.SOLAR_BAY_EXTREME_name, false, true));
    filters.add(buildTestFilter("SOLAR_BAY_EXTREME_UNLIMITED", metaData, BenchmarkTestFamily.SOLAR_BAY, ImmutableList.of(Preset.EXTREME_UNLIMITED), R.string.SOLAR_BAY_EXTREME_UNLIMITED_name, false, true));
    filters.add(buildTestFilter("SOLAR_BAY_EXTREME_SUSTAINED", metaData, BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, ImmutableList.of(Preset.EXTREME), R.string.SOLAR_BAY_EXTREME_SUSTAINED_name, false, true));
    filters.add(buildTestFilter("SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED", metaData, BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, ImmutableList.of(Preset.EXTREME_UNLIMITED), R.string.SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED_name, false, true));
    // OMM
    filters.add(buildTestFilter("OMM_CUSTOM", metaData, BenchmarkTestFamily.OMM, ImmutableList.of(Preset.CUSTOM), R.string.OMM_CUSTOM_name, false, true));

    // Wild Life Extreme
    filters.add(buildTestFilter("WILD_LIFE_EXTREME", metaData, BenchmarkTestFamily.WILD_LIFE, ImmutableList.of(Preset.EXTREME), R.string.WILD_LIFE_EXTREME_name, false, true));
    filters.add(buildTestFilter("WILD_LIFE_EXTREME_UNLIMITED", metaData, BenchmarkTestFamily.WILD_LIFE, ImmutableList.of(Preset.EXTREME_UNLIMITED), R.string.WILD_LIFE_EXTREME_UNLIMITED_name, false, true));
    filters.add(buildTestFilter("WILD_LIFE_SUSTAINED_EXTREME", metaData, BenchmarkTestFamily.WILD_LIFE_SUSTAINED, ImmutableList.of(Preset.EXTREME), R.string.WILD_LIFE_SUSTAINED_EXTREME_name, false, true));

    // Wild Life
    filters.add(buildTestFilter("WILD_LIFE_PERFORMANCE", metaData, BenchmarkTestFamily.WILD_LIFE, ImmutableList.of(Preset.PERFORMANCE), R.string.WILD_LIFE_PERFORMANCE_name, false, true));
    filters.add(buildTestFilter("WILD_LIFE_UNLIMITED", metaData, BenchmarkTestFamily.WILD_LIFE, ImmutableList.of(Preset.UNLIMITED), R.string.WILD_LIFE_UNLIMITED_name, false, true));
    filters.add(buildTestFilter("WILD_LIFE_SUSTAINED_PERFORMANCE", metaData, BenchmarkTestFamily.WILD_LIFE_SUSTAINED, ImmutableList.of(Preset.PERFORMANCE), R.string.WILD_LIFE_SUSTAINED_PERFORMANCE_name, false, true));
    filters.add(buildTestFilter("WILD_LIFE_SUSTAINED_UNLIMITED", metaData, BenchmarkTestFamily.WILD_LIFE_SUSTAINED, ImmutableList.of(Preset.UNLIMITED), R.string.WILD_LIFE_SUSTAINED_UNLIMITED_name, false, true));

    // Sling Shot
    filters.add(buildTestFilter("SLING_SHOT_EXTREME", metaData, BenchmarkTestFamily.SLING_SHOT, ImmutableList.of(Preset.ES_31, Preset.VULKAN, Preset.METAL), R.string.SLING_SHOT_EXTREME_name, true, true));
    filters.add(buildTestFilter("SLING_SHOT_EXTREME_UNLIMITED", metaData, BenchmarkTestFamily.SLING_SHOT, ImmutableList.of(Preset.ES_31_UNLIMITED, Preset.METAL_UNLIMITED), R.string.SLING_SHOT_EXTREME_UNLIMITED_name, true, true));
    // The identifier "SLING_SHOT" maps to the ES 3.0 preset, matching the default test returned
    // above.
    filters.add(buildTestFilter("SLING_SHOT", metaData, BenchmarkTestFamily.SLING_SHOT, ImmutableList.of(Preset.ES_30), R.string.SLING_SHOT_ES_30_name, false, true));
    filters.add(buildTestFilter("SLING_SHOT_UNLIMITED", metaData, BenchmarkTestFamily.SLING_SHOT, ImmutableList.of(Preset.ES_30_UNLIMITED), R.string.SLING_SHOT_ES_30_UNLIMITED_name, false, true));

    // The integer paired with the filter list is 0 here.
    return Pair.create(filters.build(), 0);
  }

  @Override
  public boolean hasDemo() {
    return true;
  }

  @Override
  public boolean shouldAddEventMarkerForWorkloadStart(WorkloadType workloadType) {
    // Only a Solar Bay workload that is not a stress test gets false. A Solar Bay stress test
    // returns true, and so does every other workload, stress test or not.
    return workloadType.isStressTest() || !workloadType.isSolarBay();
  }

  @Override
  public ResultType getBatteryTestBeginType() {
    // Battery begin and end readings are resolved by constant name from Ice Storm result types, so
    // these strings must match TestDb entries exactly.
    return TestDb.getResultTypeByJavaConstantName("ICE_STORM_BATTERY_CHARGE_AT_BEGIN");
  }

  @Override
  public ResultType getBatteryTestEndType() {
    return TestDb.getResultTypeByJavaConstantName("ICE_STORM_BATTERY_CHARGE_AT_END");
  }

  @Override
  public int getResultProcessingDelayMs() {
    // Zero delay means results are processed as soon as they are available.
    return 0;
  }

  @Override
  public ResultDataHelper.ScoreTreeMode getScoreTreeModeForTest(TestAndPresetType testType) {
    // Farandole and OMM show their subscores as a flat list, and every other family uses the
    // complementary-and-subscores tree.
    if (testType.getBenchmarkTestFamily().equals(BenchmarkTestFamily.FARANDOLE)) {
      return ResultDataHelper.ScoreTreeMode.FLAT_SUBSCORES;
    }

    else if (testType.getBenchmarkTestFamily().equals(BenchmarkTestFamily.OMM)) {
      return ResultDataHelper.ScoreTreeMode.FLAT_SUBSCORES;
    }

    return ResultDataHelper.ScoreTreeMode.COMPLEMENTARY_AND_SUBSCORES_TREE;
  }

  @Override
  public ResultLevelType getMinLevelSubScoreForTest(TestAndPresetType testType) {
    // Farandole, Solar Bay and OMM show subscores down to the complementary level. The comparison
    // is on the exact family, so SOLAR_BAY_SUSTAINED falls through to TEST_PART.
    if (testType.getBenchmarkTestFamily().equals(BenchmarkTestFamily.FARANDOLE)) {
      return ResultLevelType.COMPLEMENTARY;
    }

    else if (testType.getBenchmarkTestFamily().equals(BenchmarkTestFamily.SOLAR_BAY)) {
      return ResultLevelType.COMPLEMENTARY;
    }

    else if (testType.getBenchmarkTestFamily().equals(BenchmarkTestFamily.OMM)) {
      return ResultLevelType.COMPLEMENTARY;
    }

    return ResultLevelType.TEST_PART;
  }

  @Override
  public boolean isTestAllowedToSubmit(TestAndPresetType testAndPresetType) {
    // Every test type may be submitted, whatever its family or preset.
    return true;
  }

  @Override
  public boolean requiresScreenCalibration() {
    // This app needs no screen calibration step, and the method below turns off thermal data
    // collection.
    return false;
  }

  @Override
  public boolean collectThermalData() {
    return false;
  }

}
