/*
 * Builds and completes benchmark run states, which are trees of a run state, its workload sets and
 * their workloads, each level holding its own settings. getIntialBenchmarkRunState lists test and
 * version pairs offered by DLC definitions, and complementBenchmarkTests adds the base tests that
 * selected tests depend on. complementBenchmarkRunState then adds sets and workloads for the
 * selected items and merges each workload's settings from templates, environment parameters and
 * existing values. After that it moves duplicated settings up or down the tree and records
 * installed workload versions. createEnvironmentParameters builds the environment map that
 * complementBenchmarkRunState reads, and the deprecated build methods create a state straight from
 * one preset template.
 */
package com.nornetec.arielle.util;

import com.nornetec.arielle.license.model.LicenseInfo;
import com.nornetec.arielle.license.model.LicenseType;
import com.nornetec.arielle.model.AbstractWorkloadSettingSource;
import com.nornetec.arielle.model.ApplicationInfo;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.BenchmarkTestInfoItem;
import com.nornetec.arielle.model.BenchmarkTestVersion;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.WorkloadSet;
import com.nornetec.arielle.model.impl.InfoItemImpl;
import com.nornetec.arielle.model.structure.BenchmarkTest;
import com.nornetec.arielle.model.structure.ChangeBehaviour;
import com.nornetec.arielle.model.structure.PresetTemplate;
import com.nornetec.arielle.model.structure.SettingSource;
import com.nornetec.arielle.model.structure.SettingTemplate;
import com.nornetec.arielle.model.structure.WorkloadSetTemplate;
import com.nornetec.arielle.model.structure.WorkloadTemplate;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.BenchmarkTestKey;
import com.nornetec.arielle.model.types.InfoItemType;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ProductVersionKey;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.TestRunType;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.productdb.BenchmarkTestDefRepository;
import com.nornetec.arielle.productdb.ClasspathBenchmarkTestDefRepository;
import com.nornetec.arielle.productdb.DlcDefinition;
import com.nornetec.arielle.productdb.DlcProvidedBenchmarkTest;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BenchmarkRunStateBuilder {

  /**
   * Only the logger is held statically; every other piece of state lives in the objects passed to
   * the methods.
   */
  private static final Logger log = LoggerFactory.getLogger(BenchmarkRunStateBuilder.class);

  private BenchmarkRunStateBuilder() {}

  /**
   * Each DLC definition for the product and version contributes its provided test and, when
   * present, its custom test, both tagged with the DLC test version. Every resulting item starts
   * with TestRunType.NONE and no workload sets are created here.
   */
  public static BenchmarkRunState getIntialBenchmarkRunState(Product product, Version version) {
    BenchmarkRunState benchmarkRunState = new BenchmarkRunState(product, version);
    ImmutableList.Builder<BenchmarkTestInfoItem> builder = ImmutableList.builder();
    ClasspathBenchmarkTestDefRepository repository =
        new ClasspathBenchmarkTestDefRepository(BenchmarkRunStateBuilder.class);
    List<DlcDefinition> dlcDefinitions =
        repository.findDlcDefinitions(new ProductVersionKey(product, version));
    // The set builder drops a pair equal to one already added, so a test offered by several DLC
    // definitions with the same version yields one info item.
    ImmutableSet.Builder<Pair<TestAndPresetType, Version>> testTypeVersionSet =
        ImmutableSet.builder();
    for (DlcDefinition dlcDefinition : dlcDefinitions) {
      for (DlcProvidedBenchmarkTest benchmarkTest : dlcDefinition.getProvidedBenchmarkTests()) {
        Version dlcVersion = new Version(benchmarkTest.getVersion());
        testTypeVersionSet.add(
            Pair.makePair(benchmarkTest.getBenchmarkTest(), dlcVersion));
        if (benchmarkTest.getCustomTest() != null) {
          testTypeVersionSet.add(
              Pair.makePair(benchmarkTest.getCustomTest(), dlcVersion));
        }
      }
    }

    for (Pair<TestAndPresetType, Version> pair : testTypeVersionSet.build()) {
      BenchmarkTestVersion benchmarkTestVersion = new BenchmarkTestVersion(pair.first,
          pair.second);
      builder.add(
          new BenchmarkTestInfoItem(benchmarkTestVersion, TestRunType.NONE));
    }

    benchmarkRunState.setBenchmarkTestInfoItems(builder.build());
    return benchmarkRunState;
  }

  /**
   * Adds workload sets from the repository for every info item selected to run, creating only sets
   * the state does not have yet. Workloads are never added to sets that already exist. Sets whose
   * type name contains DEMO in any letter case are skipped unless isDemoRun is true.
   */
  public static void addDefaultWorkloadSets(BenchmarkRunState benchmarkRunState,
      BenchmarkTestDefRepository repository, boolean isDemoRun) {
    List<BenchmarkTestInfoItem> testInfoItems = benchmarkRunState.getBenchmarkTestInfoItems();
    if (testInfoItems.isEmpty()) {
      throw new IllegalArgumentException(
          "No BenchmarkTestInfoItems found! You should define at least one with an EXPLICIT "
              + "testRunType to complement a BenchmarkRunState");
    }
    for (BenchmarkTestInfoItem testInfoItem : testInfoItems) {
      if (!testInfoItem.getTestRunType().isSelectedToRun()) {
        continue;
      }
      TestAndPresetType test = testInfoItem.getTestAndPresetType();
      // The key uses the run state's product version, or the item's test version when the product
      // version is 0, as getProductVersion decides.
      BenchmarkTestKey key =
          new BenchmarkTestKey(benchmarkRunState.getProduct(),
              getProductVersion(benchmarkRunState, testInfoItem), test);
      List<WorkloadSetTemplate> defaultSetTemplates = repository.findWorkloadSetRuns(key);
      for (WorkloadSetTemplate workloadSetTemplate : defaultSetTemplates) {
        WorkloadSet workloadSet = null;
        // getWorkloadSet signals an absent set by throwing IllegalArgumentException, which is
        // turned into null here so the set gets created below.
        try {
          workloadSet = benchmarkRunState.getWorkloadSet(workloadSetTemplate.getType());
        } catch (IllegalArgumentException e) {
          log.trace("WorkloadSetType not found, complementing set {}",
              workloadSetTemplate.getType());
        }
        if (workloadSet == null) {
          WorkloadSet newSet = new WorkloadSet(workloadSetTemplate.getType(), benchmarkRunState);
          if (workloadSetTemplate.getType().getName().toUpperCase().contains("DEMO") && !isDemoRun) {
            log.info("skipping demo workload set {}, because not demo", workloadSetTemplate.getType());
            continue;
          }
          for (WorkloadTemplate workloadTemplate : workloadSetTemplate.getWorkloads()) {
            newSet.addWorkload(new Workload(workloadTemplate.getType(), newSet));
          }
          // The new type is recorded as selected as well as added, so a later
          // complementWithWorkloads call that filters on selected set types keeps this set.
          benchmarkRunState.addSelectedWorkloadSetType(newSet.getType());
          benchmarkRunState.addSet(newSet);
        }
      }
    }
  }

  /**
   * complements the given {@link BenchmarkRunState} with `BenchmarkTest` elements and
   * `WorkloadSet` elements provided from the {link BenchmarkTestDefRepository} for selected
   * `BenchmarkTestInfoItem` elements. Also establishes parent-child relations between the objects.
   *
   * @param runState the state that needs to be complemented
   * @param definitionRepository The definition repository
   * @param isDemoRun - if true, then demo is included
   * @deprecated the specialised version with more params should be used
   */
  @Deprecated
  public static void complementBenchmarkRunState(BenchmarkRunState runState,
      BenchmarkTestDefRepository definitionRepository, boolean isDemoRun,
      int threadCount, String workloadResourceRoot) {
    // Wraps the newer overload: demo workloads are kept only when isDemoRun is true, and all other
    // workloads are kept. With Bitness.UNKNOWN the x86 launch binary key is used and
    // RUN_IN_32_BIT_MODE becomes false, because only BIT64 picks the x64 key and only BIT32 sets
    // the flag.
    complementBenchmarkRunState(runState, definitionRepository, new WorkloadSelector() {
      @Override
      public boolean inSelectedToRun(WorkloadType workloadType) {
        if (workloadType.isDemo()) {
          return isDemoRun;
        }
        return true;
      }
    }, Version.Bitness.UNKNOWN, createEnvironmentParameters(threadCount, workloadResourceRoot));
  }

  /**
   * complements the given {@link BenchmarkRunState} with `BenchmarkTest` elements and
   * `WorkloadSet` elements provided from the {link BenchmarkTestDefRepository} for selected
   * `BenchmarkTestInfoItem` elements. Also establishes parent-child relations between the objects.
   *
   * @param runState the state that needs to be complemented
   * @param definitionRepository the definition repository
   * @param selector decides which workloads are kept in the state
   * @param bitness the bitness used to pick the launch binary
   * @param environmentParameters the environment parameters
   */
  public static void complementBenchmarkRunState(BenchmarkRunState runState,
      BenchmarkTestDefRepository definitionRepository, WorkloadSelector selector,
      Version.Bitness bitness,
      Map<SettingType, String> environmentParameters
  ) {

    List<DlcDefinition> dlcVerificationWarnings = Lists.newArrayList();

    Product product = runState.getProduct();
    Version version = runState.getProductVersion();

    // Order matters: test versions must be filled in before the friendly workload map is looked up
    // by version, and sets and workloads must exist before they are sorted and merged.
    List<BenchmarkTestInfoItem> testInfoItems = getTestInfoItems(runState);
    setTestVersions(testInfoItems, definitionRepository, product, version);
    // The map holds every workload template of the selected tests' presets, in preset order; it
    // provides both the templates to merge with and the order used for sorting.
    Map<WorkloadType, WorkloadTemplate> allowedWorkloads = getListOfFriendlyWorkloads(product,
        version, testInfoItems, definitionRepository);
    complementWithWorkloads(testInfoItems, runState.getSelectedWorkloadSetTypes(), runState,
        definitionRepository);

    // Workloads are processed in template order; a workload type absent from the template map has
    // index -1 and sorts first, and getFriendlyWorkload then throws for it unless the selector
    // removes it.
    Map<WorkloadType, Workload> allWorkloads = getSortedListOfWorkloadsToRun(runState,
        allowedWorkloads);

    // One random result id is shared by every workload completed in this call.
    String resultId = UUID.randomUUID().toString();
    for (Workload runWorkload : allWorkloads.values()) {
      if (!selector.inSelectedToRun(runWorkload.getType())) {
        log.trace("removing workload {} as it is not selected to run", runWorkload.getType());
        runState.removeWorkload(runWorkload);
        continue;
      }

      WorkloadTemplate friendlyWorkload =
          getFriendlyWorkload(allowedWorkloads, runWorkload.getType());
      ImmutableList<ConcreteSetting> hostileSettings = runWorkload.getSettings();
      // The templates are copied per workload because the trySet calls further down change the
      // values held by these list elements.
      List<SettingTemplate> friendlySettings = copy(friendlyWorkload.getSettings());

      // For example, a root of /r on a system using / as separator gives /r/dlc/, and the workload
      // and resource directories are that prefix plus the DLC names.
      String resourceDir = environmentParameters.get(SettingType.WORKLOAD_RESOURCE_ROOT)
          + File.separator
          + "dlc" + File.separator;
      // WORKLOAD_DLC_NAME and RESOURCE_DLC_NAME each fall back to the shared DLC_NAME template;
      // findFriendly throws if neither is present.
      String workloadDlcName =
          findFriendlyOr(SettingType.WORKLOAD_DLC_NAME, friendlySettings, SettingType.DLC_NAME)
              .getStringValue();
      String resourceDlcName =
          findFriendlyOr(SettingType.RESOURCE_DLC_NAME, friendlySettings, SettingType.DLC_NAME)
              .getStringValue();
      String resourceDirectory = resourceDir + resourceDlcName;
      String workloadDirectory = resourceDir + workloadDlcName;
      SettingTemplate binary32Bit;
      // BIT64 selects the x64 launch binary template and any other bitness the x86 one; a workload
      // without that template gets no binary, binary path or DLC directory parameters.
      binary32Bit = findFriendlyOrNull(
          bitness == Version.Bitness.BIT64 ? SettingType.LAUNCH_BINARY_X64 : SettingType.LAUNCH_BINARY_X86,
          friendlySettings);

      ImmutableMap.Builder<SettingType, String> paramsBuilder = ImmutableMap.builder();
      if (binary32Bit != null) {
        // Template binary paths use /, which is replaced by the platform separator, so bin/app
        // under /r/dlc/w becomes /r/dlc/w/bin/app on such a system.
        paramsBuilder.put(SettingType.LAUNCH_BINARY,
            workloadDirectory + File.separator + binary32Bit.getStringValue()
                .replace('/', File.separatorChar));
        paramsBuilder.put(SettingType.BINARY,
            workloadDirectory + File.separator + binary32Bit.getStringValue()
                .replace('/', File.separatorChar));
        paramsBuilder.put(SettingType.DLC_DIRECTORY, resourceDir);
      }
      // ImmutableMap.Builder rejects duplicate keys when built, so environmentParameters must not
      // contain any key this loop adds itself, such as RESULT_ID or LAUNCH_BINARY.
      paramsBuilder.putAll(environmentParameters);
      paramsBuilder.put(SettingType.RUN_IN_32_BIT_MODE, Boolean.toString(bitness == Version.Bitness.BIT32));
      paramsBuilder.put(SettingType.RESULT_ID, resultId);
      paramsBuilder.put(SettingType.RESOURCE_DIRECTORY, resourceDirectory);
      paramsBuilder.put(SettingType.WORKLOAD_NAME, runWorkload.getType().getName());
      paramsBuilder.put(SettingType.SET_NAME, runWorkload.getParentWorkload().getType().getName());
      if (runWorkload.getType().getPreset() != null) {
        paramsBuilder.put(SettingType.PRESET, runWorkload.getType().getPreset().getShortName());
      }
      Map<SettingType, String> allEnvParams = paramsBuilder.build();

      // Unknown settings are stripped before merging so the merge below only ever compares
      // settings that have a template.
      removeUnknownSettings(friendlySettings, hostileSettings, runWorkload);

      // Environment values are written into the copied templates first, so the comparison with
      // existing workload settings in the next call uses the environment-adjusted template values.
      validateAndMerge(friendlySettings, allEnvParams);

      validateAndMerge(friendlySettings, hostileSettings, runWorkload);
      WorkloadLogger.setCorrectSettings(runWorkload.getSettings());

      // These adjustments run after merging because they read and overwrite the merged workload
      // settings; handleValueSources gets its own immutable copy of the environment map.
      handleHaswellDeviceSettings(runWorkload, environmentParameters);
      handleApiOverheadSettings(runWorkload);
      handleValueSources(friendlySettings, ImmutableMap.copyOf(allEnvParams), runWorkload);
      handleTimeSpySettings(runState, runWorkload);
      handleVRMarkSettings(runState, runWorkload, environmentParameters);
      handleImageQualitySettings(runState, runWorkload);
    }

    // A run-state setting makes an identical workload or set setting redundant, since children
    // inherit from the run state, so those copies are removed.
    for (ConcreteSetting setting : runState.getLocalSettings()) {
      for (Workload workload : runState.getAllWorkloads()) {
        clearDeepEqualSettingFrom(setting, workload);
      }
      for (WorkloadSet workloadSet : runState.getSets()) {
        clearDeepEqualSettingFrom(setting, workloadSet);
      }
    }

    for (WorkloadSet set : runState.getSets()) {
      for (ConcreteSetting setting : set.getLocalSettings()) {
        for (Workload workload : set.getWorkloads()) {
          clearDeepEqualSettingFrom(setting, workload);
        }
      }
    }

    // A parent-level setting is kept only if some child's resolved settings contain that very
    // object; a setting every child overrides is dropped.
    clearNotNeededSettings(runState, runState.getAllWorkloads());
    for (WorkloadSet set : runState.getSets()) {
      clearNotNeededSettings(set, set.getWorkloads());
    }

    // Starts as an empty list and ends up as the last workload-level PRE_WORKLOAD_APPS_TO_RUN
    // setting met; the loop below may strip it from the run state, so it is put back there
    // afterwards.
    ConcreteSetting PRE_WORKLOAD_APPS_TO_RUN = new ConcreteSetting(
        SettingType.PRE_WORKLOAD_APPS_TO_RUN, new String[0]);

    for (Workload workload : runState.getAllWorkloads()) {
      for (ConcreteSetting setting : workload.getLocalSettings()) {
        if (setting.getType() == SettingType.PRE_WORKLOAD_APPS_TO_RUN) {
          PRE_WORKLOAD_APPS_TO_RUN = setting;
        }
        // Here the direction is reversed: a run-state or parent-set setting deep-equal to a
        // workload's own setting is removed from the parent.
        clearDeepEqualSettingFrom(setting, runState);
        clearDeepEqualSettingFrom(setting, workload.getParentWorkload());
      }
    }

    for (WorkloadSet set : runState.getSets()) {
      for (ConcreteSetting setting : set.getLocalSettings()) {
        clearDeepEqualSettingFrom(setting, runState);
      }
    }
    // Hoisting runs bottom-up, workloads into their sets first and then sets into the run state,
    // so settings moved into a set in the first pass can move on in the second.
    for (WorkloadSet set : runState.getSets()) {
      restructureSettingToParent(set.getWorkloads());
    }

    restructureSettingToParent(runState.getSets());

    WorkloadLogger.printLog3(runState.getAllWorkloads(), 16);

    runState.setSetting(PRE_WORKLOAD_APPS_TO_RUN);

    if(log.isTraceEnabled()) {
      printAllSettings(runState);
    }

    // Version information is added last and only records installed workload versions, so it does
    // not interact with the setting cleanup above.
    addVersionInformation(runState);

    if (!dlcVerificationWarnings.isEmpty()) {
      throw new IllegalArgumentException(dlcVerificationWarnings.toString());
    }
  }

  /**
   * Runs only when the workload has a VR rendering resolution, which is copied to the run state.
   * The desktop fit then rescales RENDERING_RESOLUTION on every workload of the state, not just
   * this one.
   */
  private static void handleVRMarkSettings(BenchmarkRunState runState, Workload workload, Map<SettingType, String> environmentParameters) {
    if (workload.getSettingByType(SettingType.VR_RENDERING_RESOLUTION) != null) {
      runState.setSetting(workload.getSettingByType(SettingType.VR_RENDERING_RESOLUTION));

      fixDisplayResolutionOnSmallScreens(runState, environmentParameters);

      // For VR experience workloads, scene audio follows the workload's own IS_AUDIO_ENABLED, or
      // the run state's when the workload has none; with neither present nothing is set.
      if(WorkloadType.VR_EXPERIENCE_TYPES.contains(workload.getType())) {
        ConcreteSetting sceneAudioEnabled;
        if (workload.getSettingByType(SettingType.IS_AUDIO_ENABLED) == null) {
          sceneAudioEnabled = runState.getSettingByType(SettingType.IS_AUDIO_ENABLED);
        } else {
          sceneAudioEnabled = workload.getSettingByType(SettingType.IS_AUDIO_ENABLED);
        }
        if (sceneAudioEnabled != null) {
          workload
              .setSetting(new ConcreteSetting(SettingType.IS_SCENE_AUDIO_ENABLED, sceneAudioEnabled.getBooleanValue()));
        }
      }
    }
  }

  /**
   * For the listed custom workloads, a USE_SECONDARY_COMMAND_BUFFERS value is normalised at the
   * workload, its set and the run state together; any value other than empty, true or false in any
   * letter case is left unchanged.
   */
  private static void handleApiOverheadSettings(Workload workload) {
    if (isApiOverheadWorkload(workload)) {
      ConcreteSetting setting = workload.getSettingByType(SettingType.USE_SECONDARY_COMMAND_BUFFERS);
      if(setting != null) {
        if (setting.getStringValue().isEmpty()) {
          // No value given: remove the setting from the workload, its set and the run state
          workload.removeSettingByType(SettingType.USE_SECONDARY_COMMAND_BUFFERS);
          workload.getParent().removeSettingByType(SettingType.USE_SECONDARY_COMMAND_BUFFERS);
          workload.getParent().getParent().removeSettingByType(SettingType.USE_SECONDARY_COMMAND_BUFFERS);
        } else if (setting.getStringValue().toLowerCase(Locale.ROOT).equals("false")) {
          // "false" is passed on as "0"
          workload.setSetting(new ConcreteSetting(SettingType.USE_SECONDARY_COMMAND_BUFFERS, "0"));
          workload.getParent().setSetting(new ConcreteSetting(SettingType.USE_SECONDARY_COMMAND_BUFFERS, "0"));
          workload.getParent().getParent().setSetting(new ConcreteSetting(SettingType.USE_SECONDARY_COMMAND_BUFFERS, "0"));
        } else if (setting.getStringValue().toLowerCase(Locale.ROOT).equals("true")) {
          // "true" is passed on as "1"
          workload.setSetting(new ConcreteSetting(SettingType.USE_SECONDARY_COMMAND_BUFFERS, "1"));
          workload.getParent().setSetting(new ConcreteSetting(SettingType.USE_SECONDARY_COMMAND_BUFFERS, "1"));
          workload.getParent().getParent().setSetting(new ConcreteSetting(SettingType.USE_SECONDARY_COMMAND_BUFFERS, "1"));
        }
      }
    }
  }

  /**
   * Helper function to see if workload is an Api Overhead workload.
   * @param workload
   * @return isApiOverheadWorkload
   */
  private static boolean isApiOverheadWorkload(Workload workload) {
    // Matches exactly nine custom workload types by identity; any other type, including non-custom
    // variants, returns false.
    if (workload.getType() == WorkloadType.FARANDOLE_VULKAN_CUSTOM ||
        workload.getType() == WorkloadType.FARANDOLE_OPENGL_ES_30_CUSTOM ||
        workload.getType() == WorkloadType.FARANDOLE_DX11_1_MULTI_THREADED_CUSTOM ||
        workload.getType() == WorkloadType.FARANDOLE_DX11_1_SINGLE_THREADED_CUSTOM ||
        workload.getType() == WorkloadType.FARANDOLE_DX11_MULTI_THREADED_CUSTOM ||
        workload.getType() == WorkloadType.FARANDOLE_DX11_SINGLE_THREADED_CUSTOM ||
        workload.getType() == WorkloadType.FARANDOLE_DX12_CUSTOM ||
        workload.getType() == WorkloadType.FARANDOLE_FT1_CUSTOM ||
        workload.getType() == WorkloadType.FARANDOLE_MANTLE_CUSTOM) {
      return true;
    } else {
      return false;
    }
  }

    /**
     * Helper function to check if settings has a non zero value
     * @param setting
     * @return (bool) hasNonZeroInteger
     */
    private static boolean settingHasNonZeroValue(ConcreteSetting setting) {
        // A null setting or a value of zero or below counts as not set, so -1 and 0 behave the
        // same.
        if (setting != null && setting.getIntValue() > 0 ) {
            return true;
        }
        return false;
    }

  /**
   * If any of the four frame sequence settings is above zero on the workload or on the run state,
   * both audio settings on the workload become false; for example a run-state FRAME_SEQUENCE_BEGIN
   * of 10 disables audio in every workload processed.
   */
  private static void handleImageQualitySettings(BenchmarkRunState runState, Workload workload) {
    // Disable audio if image quality test settings are used in the workload
    ConcreteSetting imageQualSetting_FRAME_SEQUENCE_BEGIN =  workload.getSettingByType(SettingType.FRAME_SEQUENCE_BEGIN);
    ConcreteSetting imageQualSetting_FRAME_SEQUENCE_END = workload.getSettingByType(SettingType.FRAME_SEQUENCE_END);
    ConcreteSetting imageQualSetting_FRAME_OUTPUT_SEQUENCE_BEGIN = workload.getSettingByType(SettingType.FRAME_OUTPUT_SEQUENCE_BEGIN);
    ConcreteSetting imageQualSetting_FRAME_OUTPUT_SEQUENCE_END = workload.getSettingByType(SettingType.FRAME_OUTPUT_SEQUENCE_END);

    ConcreteSetting rootImageQualSetting_FRAME_SEQUENCE_BEGIN = runState.getSettingByType(SettingType.FRAME_SEQUENCE_BEGIN);
    ConcreteSetting rootImageQualSetting_FRAME_SEQUENCE_END =  runState.getSettingByType(SettingType.FRAME_SEQUENCE_END);
    ConcreteSetting rootImageQualSetting_FRAME_OUTPUT_SEQUENCE_BEGIN = runState.getSettingByType(SettingType.FRAME_OUTPUT_SEQUENCE_BEGIN);
    ConcreteSetting rootImageQualSetting_FRAME_OUTPUT_SEQUENCE_END = runState.getSettingByType(SettingType.FRAME_OUTPUT_SEQUENCE_END);

    if (settingHasNonZeroValue(rootImageQualSetting_FRAME_SEQUENCE_BEGIN)
        || settingHasNonZeroValue(rootImageQualSetting_FRAME_SEQUENCE_END)
        || settingHasNonZeroValue(rootImageQualSetting_FRAME_OUTPUT_SEQUENCE_BEGIN)
        || settingHasNonZeroValue(rootImageQualSetting_FRAME_OUTPUT_SEQUENCE_END)
        || settingHasNonZeroValue(imageQualSetting_FRAME_SEQUENCE_BEGIN)
        || settingHasNonZeroValue(imageQualSetting_FRAME_SEQUENCE_END)
        || settingHasNonZeroValue(imageQualSetting_FRAME_OUTPUT_SEQUENCE_BEGIN)
        || settingHasNonZeroValue(imageQualSetting_FRAME_OUTPUT_SEQUENCE_END)) {
          workload.setSetting(new ConcreteSetting(SettingType.IS_AUDIO_ENABLED,false));
          workload.setSetting(new ConcreteSetting(SettingType.ENABLE_AUDIO,false));
        }
  }

  /**
   * Only Time Spy workloads are touched. The custom CPU test takes its CONFIG_PATH from the run
   * state's CPU_CONFIG_PATH when that exists, and the extreme demo gets a fixed resolution.
   */
  private static void handleTimeSpySettings(BenchmarkRunState runState, Workload workload) {
    if (WorkloadType.TIME_SPY_WORKLOADS.contains(workload.getType())) {
      if (workload.getType().equals(WorkloadType.TIME_SPY_CPU_TEST_CUSTOM) && runState.getSettingByType(SettingType.CPU_CONFIG_PATH) != null) {
        workload.getSettingByType(SettingType.CONFIG_PATH).setValue((runState.getSettingByType(SettingType.CPU_CONFIG_PATH)).getStringValue());
      }

      else if (workload.getType().equals(WorkloadType.TIME_SPY_DEMO_EXTREME)) {
        // The extreme demo always renders at 3840x2160
        workload.getSettingByType(SettingType.RENDERING_RESOLUTION).setValue(new Integer[] {3840, 2160});
      }

      // A DRAW_LOADING_SCREEN of false is replaced by true, so any loading-screen setting present
      // on a Time Spy workload ends up true.
      if (workload.getSettingByType(SettingType.DRAW_LOADING_SCREEN) != null && ! workload.getSettingByType(SettingType.DRAW_LOADING_SCREEN).getBooleanValue()) {
        workload.removeSettingByType(SettingType.DRAW_LOADING_SCREEN);
        workload.setSetting(new ConcreteSetting(SettingType.DRAW_LOADING_SCREEN, true));
      }
    }
  }

  /**
   * Applies only to the custom and performance demo types and only when IS_HASWELL_DEVICE parses
   * as true; createEnvironmentParameters always supplies that key as true or false. The rendering
   * resolution becomes 1920x1080 and TEST_ID becomes demo_low.
   */
  private static void handleHaswellDeviceSettings(Workload workload, Map<SettingType, String> environmentParameters) {
    if (
        workload.getType().equals(WorkloadType.TIME_SPY_DEMO_CUSTOM) ||
        workload.getType().equals(WorkloadType.TIME_SPY_DEMO_PERFORMANCE)
    ) {
      if(environmentParameters.containsKey(SettingType.IS_HASWELL_DEVICE) &&
          Boolean.parseBoolean(environmentParameters.get(SettingType.IS_HASWELL_DEVICE))
      ) {
        Integer[] renderingResolution = new Integer[] {1920, 1080};
        workload.removeSettingByType(SettingType.RENDERING_RESOLUTION);
        workload.setSetting(new ConcreteSetting(SettingType.RENDERING_RESOLUTION, renderingResolution));

        workload.removeSettingByType(SettingType.TEST_ID);
        workload.setSetting(new ConcreteSetting(SettingType.TEST_ID, "demo_low"));
      }
    }
  }

  /**
   * Only templates with an onChange behaviour that has a value source take part. The source
   * derives a new value from the workload's current value and the environment, so the workload
   * must already hold a setting of that type.
   */
  private static void handleValueSources(
      List<SettingTemplate> friendlySettings,
      ImmutableMap<SettingType, String> environmentParams,
      Workload workload
  ) {
    for (SettingTemplate settingTemplate : friendlySettings) {
      ChangeBehaviour behaviour = settingTemplate.getOnChange();
      if(behaviour == null) {
        continue;
      }

      if(behaviour.getValueSource() == null) {
        continue;
      }

      ConcreteSetting concreteSetting = workload.getSettingByType(settingTemplate.getType());
      Object value = concreteSetting.getValue();
      value = behaviour.getValueSource().valueFor(value, environmentParams);
      // Resolution values are stored as computed without validation; any other value is applied
      // only if the template's value set accepts it, and then the template, now carrying that
      // value, becomes the workload's setting.
      if(settingTemplate.getType().equals(SettingType.RENDERING_RESOLUTION) ||
          settingTemplate.getType().equals(SettingType.VR_RENDERING_RESOLUTION)) {
        // Removing first, with parent resolution, keeps a differing copy higher up the tree from
        // surviving next to the new workload value.
        workload.removeSettingByTypeWithParentResolution(settingTemplate.getType());
        workload.setSetting(new ConcreteSetting(settingTemplate.getType(), value));

      } else {
        if (settingTemplate.getValueSet().trySet(value)) {
          workload.removeSettingByTypeWithParentResolution(settingTemplate.getType());
          workload.setSetting(settingTemplate.toModelSetting());
        }

      }
    }
  }

  /**
   * A setting with no matching template is removed at each level from the workload up through its
   * parents, but only where that level's own setting has the same string value; levels holding
   * another value keep it.
   */
  private static void removeUnknownSettings(List<SettingTemplate> friendlySettings,
      List<ConcreteSetting> hostileSettings, Workload runWorkload) {
    for (ConcreteSetting concreteSetting : hostileSettings) {
      boolean found = false;
      for (SettingTemplate settingTemplate : friendlySettings) {
        if (settingTemplate.getType() == concreteSetting.getType()) {
          found = true;
          break;
        }
      }

      if (!found) {
        SettingSource<ConcreteSetting> searchLengthHolder = runWorkload;
        // getParent moves from the workload to its set and then to the run state; the loop ends
        // when a level has no parent.
        do {

          ConcreteSetting sourceSetting = SettingUtil
              .findSettingByType(searchLengthHolder.getLocalSettings(), null,
                  concreteSetting.getType());
          if (sourceSetting != null && sourceSetting.getStringValue()
              .equals(concreteSetting.getStringValue())) {
            searchLengthHolder.removeSettingByType(concreteSetting.getType());
          }
          searchLengthHolder = searchLengthHolder.getParent();
        } while (searchLengthHolder != null);
      }
    }
  }

  /**
   * Every info item, selected or not, gets the preset's test version when its own version is
   * missing or invalid; a valid version already present is left alone.
   */
  private static void setTestVersions(List<BenchmarkTestInfoItem> testInfoItems,
      BenchmarkTestDefRepository definitionRepository, Product product, Version version) {
    for (BenchmarkTestInfoItem testInfoItem : testInfoItems) {
      BenchmarkTest test = definitionRepository.get(new BenchmarkTestKey(product, version,
          testInfoItem.getTestAndPresetType()));
      PresetTemplate presetTemplate =
          test.getPresetTemplate(testInfoItem.getTestAndPresetType());
      if (testInfoItem.getBenchmarkTestVersion().getVersion() == null || !testInfoItem
          .getBenchmarkTestVersion().getVersion().isValid()) {
        testInfoItem
            .getBenchmarkTestVersion().setVersion(presetTemplate.getTestVersion());
      }
    }
  }

  /**
   * Returns an immutable list, so callers can change the copied elements but cannot add or remove
   * entries.
   */
  private static List<SettingTemplate> copy(ImmutableList<SettingTemplate> settings) {
    ImmutableList.Builder<SettingTemplate> resultBuilder = ImmutableList.builder();
    for (SettingTemplate friendlySetting : settings) {
      resultBuilder.add(friendlySetting.copy());
    }
    return resultBuilder.build();
  }

  /**
   * The allowed map holds only workloads from presets of selected tests, so a workload from
   * another source makes this throw.
   */
  private static WorkloadTemplate getFriendlyWorkload(Map<WorkloadType, WorkloadTemplate> allowed,
      WorkloadType type) {
    WorkloadTemplate friendlyWorkload = allowed.get(type);
    if (friendlyWorkload == null) {
      throw new IllegalArgumentException(
          "Could not find allowed workload with type " + type + "!");
    }
    return friendlyWorkload;
  }

  /**
   * For each environment entry whose key has a template with a different string value, an
   * immutable template throws and a mutable one must accept the new string or the method throws;
   * entries without a template are ignored.
   */
  private static void validateAndMerge(List<SettingTemplate> friendlySettings,
      Map<SettingType, String> environmentParameters) {
    for (Map.Entry<SettingType, String> entry : environmentParameters.entrySet()) {
      SettingTemplate friendlySetting = findFriendlyOrNull(entry.getKey(), friendlySettings);
      if (friendlySetting != null && !friendlySetting.getStringValue().equals(entry.getValue())) {
        if (friendlySetting.isImmutable()) {
          String exceptionMsg =
              "Not allowed to change immutable setting " + friendlySetting.getType() + "!";
          throw new IllegalArgumentException(exceptionMsg);
        } else if (!friendlySetting.getValueSet().trySetString(entry.getValue())) {
          String exceptionMsg = "Not allowed to set " + (friendlySetting.isImmutable() ? "immutable"
              : "mutable") + " setting " + friendlySetting.getType() + " to '" + entry.getValue()
              + "'!";
          throw new IllegalArgumentException(exceptionMsg);
        }
      }
    }
  }

  /**
   * Unlike findFriendlyOrNull, a missing type is an error here.
   */
  private static SettingTemplate findFriendly(SettingType key, List<SettingTemplate> friendly) {
    for (SettingTemplate setting : friendly) {
      if (setting.getType() == key) {
        return setting;
      }
    }
    throw new RuntimeException("Could not find friendly setting " + key);
  }

  /**
   * For example, with no WORKLOAD_DLC_NAME template the DLC_NAME template is returned; if that is
   * missing too, findFriendly throws.
   */
  private static SettingTemplate findFriendlyOr(SettingType key, List<SettingTemplate> friendly,
      SettingType fallback) {
    SettingTemplate settingTemplate = findFriendlyOrNull(key, friendly);
    if (settingTemplate != null) {
      return settingTemplate;
    } else {
      return findFriendly(fallback, friendly);
    }
  }

  private static SettingTemplate findFriendlyOrNull(SettingType key,
      List<SettingTemplate> friendly) {
    for (SettingTemplate setting : friendly) {
      if (setting.getType() == key) {
        return setting;
      }
    }
    return null;
  }

  /**
   * Returns the first existing setting of the type, or null when the workload has none.
   */
  private static ConcreteSetting findHostile(SettingType key, List<ConcreteSetting> hostile) {
    for (ConcreteSetting setting : hostile) {
      if (setting.getType() == key) {
        return setting;
      }
    }
    return null;
  }

  /**
   * Compares each template with the workload's existing setting of the same type and decides which
   * value the workload keeps; templates without an existing setting are added as they are.
   */
  private static void validateAndMerge(List<SettingTemplate> friendlies, List<ConcreteSetting> hostiles,
      Workload workload) {
    for (SettingTemplate friendly : friendlies) {
      ConcreteSetting hostile = findHostile(friendly.getType(), hostiles);
      if (hostile == null) {
        workload.setSetting(friendly.toModelSetting());

      } else {
        // For these types the existing value is kept untouched and not validated.
        if (friendly.getType() == SettingType.LOOP_BMRUN_INDEFINITELY ||
            friendly.getType() == SettingType.LOOP_BMRUN_FIXED_PASSES) {
          log.trace("skipping LOOP_BMRUN_INDEFINITELY and LOOP_BMRUN_FIXED_PASSES settings");
          continue;
        } else if (friendly.getType() == SettingType.IMAGE_DUMP_TIMES) {
          log.trace("skipping IMAGE_DUMP_TIMES settings");
          continue;
        }

        // Loading screen paths are overwritten with the template value here, so they always fall
        // into the equal-value branch below.
        if (friendly.getType() == SettingType.LOADING_BADGE_PATH ||
            friendly.getType() == SettingType.LOADING_SCREEN_PATH ||
            friendly.getType() == SettingType.LOADING_SCREEN_BADGE_PATH
        ) {
          // loading screen paths always take the template value
          hostile.setValue(friendly.getValue());
        }

        // Equal string values: the existing setting takes the parsed template value when the value
        // set accepts the string, and in either case the workload receives the template setting.
        if (friendly.getStringValue().equals(hostile.getStringValue())) {
          if (friendly.getValueSet().trySetString(hostile.getStringValue())) {
            hostile.setValue(friendly.getValue());
          } else {
            log.trace(
                String.format("could not use invalid value '%s' for %s setting %s!", hostile.getStringValue(),
                    friendly.isImmutable() ? "immutable" : "mutable", friendly.getType()));
          }
          workload.setSetting(friendly.toModelSetting());
        } else {
          // An immutable template wins over a differing existing value: the differing value is
          // removed up the tree, the template setting is placed on the workload, and only a trace
          // message is logged.
          if (friendly.isImmutable()) {
            String exceptionMsg = String.format("not allowed to use '%s' as value for "
                    + "immutable setting %s;"
                    + " the only allowed value is '%s'!",
                hostile.getStringValue(), hostile.getType(), friendly.getStringValue());
            workload.removeSettingByTypeWithParentResolution(friendly.getType());
            workload.setSetting(friendly.toModelSetting());
            log.trace("skipping parameter definition due to: {}", exceptionMsg);
          } else {
            // Time Spy workloads never keep a stretched scaling mode; it is changed to scaled
            // before the value is applied.
            if (friendly.getType().equals(SettingType.SCALING_MODE) && WorkloadType.TIME_SPY_WORKLOADS.contains(workload.getType())
                && hostile.getValue().equals("stretched")) {
              hostile.setValue("scaled");
            }
            // Array values such as resolutions are kept as given without checking them against the
            // value set.
            if (friendly.getValue() instanceof Object[]) {
              // Integer Arrays and float arrays get special treatment, we do not check their legality
              workload.setSetting(hostile);
            } else {
              if (!friendly.getValueSet().isValidString(hostile.getStringValue())) {
                String exceptionMsg = String.format("not allowed to use invalid value '%s' for %s setting %s!",
                    hostile.getStringValue(), friendly.isImmutable() ? "immutable" : "mutable", friendly.getType());
                throw new IllegalArgumentException(exceptionMsg);
              }
              // Outside the mutable CPU setting list, the two custom CPU workloads always take the
              // template value, and rendering resolutions keep the existing value unchecked.
              if(!SettingType.MUTABLE_TIME_SPY_AND_SLING_SHOT_CPU_SETTINGS.contains(friendly.getType())) {
                if(workload.getType().equals(WorkloadType.TIME_SPY_CPU_TEST_CUSTOM) ||
                    workload.getType().equals(WorkloadType.SLING_SHOT_PHYSICS_CUSTOM)) {
                  workload.setSetting(friendly.toModelSetting());
                  continue;
                }
                if (friendly.getType() == SettingType.RENDERING_RESOLUTION || friendly.getType() == SettingType.VR_RENDERING_RESOLUTION) {
                  // the rendering resolution may be changed from the environment
                  workload.setSetting(hostile);
                  continue;
                }
              }
              // Just set the string value of the hostile setting
              if (friendly.getValueSet().trySetString(hostile.getStringValue())) {
                hostile.setValue(friendly.getValue());
              } else {
                log.error(
                    String.format("could not use invalid value '%s' for %s setting %s!", hostile.getStringValue(),
                        friendly.isImmutable() ? "immutable" : "mutable", friendly.getType()));
              }
            }
          }
        }
      }
    }
  }

  /**
   * A product version of 0 is replaced by the item's test version when building the lookup key, as
   * in getProductVersion. Building the map throws if two selected presets contain the same
   * workload type, because ImmutableMap.Builder rejects duplicate keys.
   */
  private static Map<WorkloadType, WorkloadTemplate> getListOfFriendlyWorkloads(Product product,
      Version version, List<BenchmarkTestInfoItem> testInfoItems,
      BenchmarkTestDefRepository definitionRepository) {
    ImmutableMap.Builder<WorkloadType, WorkloadTemplate>
        workloadBuilder = ImmutableMap.builder();
    for (BenchmarkTestInfoItem testInfoItem : testInfoItems) {
      if (!testInfoItem.getTestRunType().isSelectedToRun()) {
        continue;
      }

      log.debug("version number from applicationInfo {}", version.toString());
      Version testVersion = version.equals(new Version("0"))
          ? testInfoItem.getBenchmarkTestVersion().getVersion() : version;
      TestAndPresetType testAndPresetType = testInfoItem.getTestAndPresetType();
      BenchmarkTestKey key =
          new BenchmarkTestKey(product, testVersion, testAndPresetType);
      log.info("inside getListOfFriendlyWorkloads - Workload Settings");
      PresetTemplate presetTemplate = definitionRepository.findPresetRuns(key);
      for (WorkloadSetTemplate setTemplate : presetTemplate.getWorkloadSets()) {
        for (WorkloadTemplate workloadTemplate : setTemplate.getWorkloads()) {
          workloadBuilder.put(workloadTemplate.getType(), workloadTemplate);
        }
      }
      log.info("Workload Settings - returning getListOfFriendlyWorkloads");
    }
    return workloadBuilder.build();
  }

  private static ImmutableMap<WorkloadType, Workload> getListOfWorkloadsToRun(
      BenchmarkRunState runState) {
    return runState.getAllWorkloadsMap();
  }

  /**
   * Uses positions in the template map's key order, which follows insertion order, as the sort
   * key; for example, templates ordered A, B, C turn state workloads C, A into A, C.
   */
  private static ImmutableMap<WorkloadType, Workload> getSortedListOfWorkloadsToRun(
      BenchmarkRunState runState,
      Map<WorkloadType, WorkloadTemplate> canonicalWorkloadOrder) {
    Map<WorkloadType, Workload> allWorkloads = getListOfWorkloadsToRun(runState);

    final List<WorkloadType> canonicalWorkloadTypeOrder = ImmutableList
        .copyOf(canonicalWorkloadOrder.keySet());
    List<WorkloadType> sortedWorkloadList = new ArrayList<>(allWorkloads.keySet());
    Collections.sort(sortedWorkloadList, new Comparator<WorkloadType>() {
      @Override
      public int compare(WorkloadType o1, WorkloadType o2) {
        return canonicalWorkloadTypeOrder.indexOf(o1) - canonicalWorkloadTypeOrder.indexOf(o2);
      }
    });

    ImmutableMap.Builder<WorkloadType, Workload> resultBuilder = ImmutableMap.builder();
    for (WorkloadType sortedKey : sortedWorkloadList) {
      resultBuilder.put(sortedKey, allWorkloads.get(sortedKey));
    }

    return resultBuilder.build();
  }

  /**
   * Both the selected-run loops and setTestVersions depend on at least one item existing, so an
   * empty list fails early.
   */
  private static List<BenchmarkTestInfoItem> getTestInfoItems(final BenchmarkRunState runState) {
    final List<BenchmarkTestInfoItem> testInfoItems = runState.getBenchmarkTestInfoItems();
    if (testInfoItems.isEmpty()) {
      throw new IllegalArgumentException(
          "No BenchmarkTestInfoItems found! You should define at least one with an EXPLICIT "
              + "testRunType to complement a BenchmarkRunState");
    }
    return testInfoItems;
  }

  /**
   * Creates missing sets for selected items and adds missing workloads to sets that already exist,
   * while keeping existing workloads. An empty selection accepts every set type; otherwise only
   * listed types are used.
   */
  private static void complementWithWorkloads(List<BenchmarkTestInfoItem> testInfoItems,
      ImmutableSet<WorkloadSetType> selectedSets, BenchmarkRunState runState,
      BenchmarkTestDefRepository definitionRepository) {
    for (BenchmarkTestInfoItem testInfoItem : testInfoItems) {
      if (!testInfoItem.getTestRunType().isSelectedToRun()) {
        continue;
      }
      TestAndPresetType testAndPresetType = testInfoItem.getTestAndPresetType();
      BenchmarkTestKey key =
              new BenchmarkTestKey(runState.getProduct(),
                      getProductVersion(runState, testInfoItem), testAndPresetType);
      List<WorkloadSetTemplate> workloadSetTemplates = definitionRepository.findWorkloadSetRuns(key);
      for (WorkloadSetTemplate setTemplate : workloadSetTemplates) {
        WorkloadSet set = null;
        try {
          set = runState.getWorkloadSet(setTemplate.getType());
        } catch(IllegalArgumentException e) {
          // NOP
        }
        // selectedSets was taken before this loop, so types added by this loop do not widen the
        // filter for later items.
        if(!selectedSets.isEmpty() && ! selectedSets.contains(setTemplate.getType())) {
          continue;
        }
        if (set == null) {
          WorkloadSet newSet = new WorkloadSet(setTemplate.getType(), runState);
          for (WorkloadTemplate workloadTemplate : setTemplate.getWorkloads()) {
            newSet.addWorkload(new Workload(workloadTemplate.getType(), newSet));
          }
          runState.addSelectedWorkloadSetType(newSet.getType());
          runState.addSet(newSet);
        } else {
          for (WorkloadTemplate workloadTemplate : setTemplate.getWorkloads()) {
            Workload workload = set.getWorkloadByType(workloadTemplate.getType());
            if (workload != null) {
              continue;
            }
            set.addWorkload(new Workload(workloadTemplate.getType(), set));
          }
        }
      }
    }
  }

  /**
   * Records the hashed license key as UPGRADE_KEY application info, creating the info object when
   * absent, and replaces LICENSE_KEY only on the run state and workloads that already have such a
   * setting.
   */
  private static void addLicenseKey(LicenseInfo licenseInfo, BenchmarkRunState runState) {
    ApplicationInfo ai = runState.getApplicationInfo();
    if (ai == null) {
      ai = new ApplicationInfo();
      runState.setApplicationInfo(ai);
    }

    String keyHash = licenseInfo.getLicenseKey().getHashedKey();

    ai.setInfo(new InfoItemImpl(InfoItemType.UPGRADE_KEY, keyHash));

    if (runState.getSettingByType(SettingType.LICENSE_KEY) != null) {
      runState.setSetting(new ConcreteSetting(SettingType.LICENSE_KEY, keyHash));
    }
    for (Workload workload : runState.getAllWorkloads()) {
      if (workload.getSettingByType(SettingType.LICENSE_KEY) != null) {
        workload.setSetting(new ConcreteSetting(SettingType.LICENSE_KEY, keyHash));
      }
    }
  }

  private static Version getProductVersion(BenchmarkRunState runState,
      BenchmarkTestInfoItem testInfoItem) {
    Version productVersion = runState.getProductVersion();
    log.debug("version number from applicationInfo {}", productVersion.toString());
    // A product version of 0 means no version is known, so the item's own test version is used
    // instead.
    if (productVersion.equals(new Version("0"))) {
      log.debug("no version number from applicationInfo because it was 0");
      productVersion = testInfoItem.getBenchmarkTestVersion().getVersion();
      log.debug("version number from testInfoItem {}", productVersion.toString());
    }
    return productVersion;
  }


  /**
   * Workloads are reached through their sets, so only workloads belonging to a set are printed.
   */
  private static void printAllSettings(BenchmarkRunState runState) {
    log.trace("BenchmarkRunState settings: ");
    printSettings( runState);
    for (WorkloadSet set : runState.getSets()) {
      log.trace("Set {} settings: ", set.getType());
      printSettings(set);
      for (Workload workload : set.getWorkloads()) {
        log.trace("workload {} settings: ", workload.getType());
        printSettings(workload);
      }
    }
  }


  /**
   * A child's local setting moves to the parent only when its type is in the mutable CPU setting
   * list and every sibling has a deep-equal copy. The first child processed moves its copy and
   * drops it locally; siblings processed later then see it missing in that child and keep theirs.
   * A child with no siblings moves every such setting.
   */
  private static void restructureSettingToParent(
      ImmutableList<? extends SettingSource<ConcreteSetting>> workloadLike) {
    for (SettingSource<ConcreteSetting> childLike : workloadLike) {
      SettingSource<ConcreteSetting> parentLike = childLike.getParent();
      settingLoop:
      for (ConcreteSetting concreteSetting : childLike.getLocalSettings()) {
        boolean missingInSibling = false;
        for (SettingSource<ConcreteSetting> settingSource : workloadLike) {
          if (settingSource == childLike) {
            continue;
          }
          boolean foundMatchingSetting = false;
          for (ConcreteSetting otherConcreteSetting : settingSource.getLocalSettings()) {
            // A sibling setting that equals this one but is not deepEquals to it means the values
            // differ, so this setting is left where it is.
            if (otherConcreteSetting.equals(concreteSetting)) {
              if (!otherConcreteSetting.deepEquals(concreteSetting)) {
                // a sibling uses a different value, so the setting stays local
                continue settingLoop;
              }
              foundMatchingSetting = true;
            }
          }
          if (!foundMatchingSetting) {
            missingInSibling = true;
          }
        }
        if (!missingInSibling
            && SettingType.MUTABLE_TIME_SPY_AND_SLING_SHOT_CPU_SETTINGS.contains(concreteSetting.getType())) {
          childLike.removeSettingByType(concreteSetting.getType());
          parentLike.setSetting(concreteSetting);
        }
      }
    }
  }

  private static void printSettings(AbstractWorkloadSettingSource source) {
    for (ConcreteSetting concreteSetting : source.getLocalSettings()) {
      log.trace("    {} -> {}", concreteSetting.getType(), concreteSetting.getStringValue());
    }
  }

  /**
   * Removes from the given source's own settings every one deepEquals to the stored setting;
   * inherited settings are not affected.
   */
  private static void clearDeepEqualSettingFrom(ConcreteSetting storeSetting,
      AbstractWorkloadSettingSource workload) {
    for (ConcreteSetting concreteSetting : workload.getLocalSettings()) {
      if (concreteSetting.deepEquals(storeSetting)) {
        workload.removeSettingByType(concreteSetting.getType());
      }
    }
  }

  /**
   * Uses identity, not equality: a local setting survives only if the very same object appears in
   * some child's resolved settings.
   */
  private static void clearNotNeededSettings(AbstractWorkloadSettingSource settingSource,
      ImmutableList<? extends AbstractWorkloadSettingSource> settingSources) {
    localSettingloop:
    for (ConcreteSetting setting : settingSource.getLocalSettings()) {
      for (AbstractWorkloadSettingSource source : settingSources) {
        for (ConcreteSetting otherSetting : source.getSettings()) {
          if (otherSetting == setting) {
            continue localSettingloop;
          }
        }
      }
      settingSource.removeSettingByType(setting.getType());
    }
  }

  /***
   *  Should be given an initial BenchmarkRunState, where the 'selected' flags inside the BenchmarkTestRunModels are filled out.
   *  Complements selections with the so far missing implicit references to the parent tests (base tests
   *  from which the 'selected' custom tests derive settings or such).
   *
   * @param state The bmrun state to complement
   */
  public static void complementBenchmarkTests(BenchmarkRunState state) {
    // For each item, every base test that TestDb lists for it is marked IMPLICIT, unless that item
    // is already selected. A missing base test is added as a new IMPLICIT item with the deriving
    // item's version.
    for (BenchmarkTestInfoItem testInfoItem : state.getBenchmarkTestInfoItems()) {
      for (TestAndPresetType complementaryTest : TestDb.findComplementaryTestBaseTests(testInfoItem.getTestAndPresetType())) {
        BenchmarkTestInfoItem complementaryTestInfoItem = state.findBenchmarkTestInfoItem(complementaryTest);
        if(complementaryTestInfoItem != null) {
          if(!complementaryTestInfoItem.isSelectedToRun()) {
            complementaryTestInfoItem.setTestRunType(TestRunType.IMPLICIT);
          }
        } else {
          // Complementary run item doesn't exist in the state, so create it
          Version version = testInfoItem.getBenchmarkTestVersion().getVersion();
          BenchmarkTestVersion benchmarkTestVersion = new BenchmarkTestVersion(complementaryTest, version);
          state.addBenchmarkTestInfoitem(new BenchmarkTestInfoItem(benchmarkTestVersion, TestRunType.IMPLICIT));
        }
      }
    }
  }

  /**
   * Reads product-specific dependency properties and, for each key of the form
   * prefix/name/version, forms a workload type name from the product short name with an upper-case
   * first letter plus the middle part. For example, short name abc and key x/Foo/version look up
   * AbcFoo, and known types are recorded with the property value as version.
   */
  private static void addVersionInformation(BenchmarkRunState state) {
    Product product = state.getProduct();
    Properties properties = loadDependencies(product);

    for(String propertyName : properties.stringPropertyNames()) {
      if(propertyName.endsWith("/version")) {
        String[] parts = propertyName.split("/");
        if(parts.length != 3) {
          continue;
        }
        String name = parts[1];
        String normalizedProductName = product.getShortName();
        WorkloadType workloadType =  WorkloadType.findByName(Character.toUpperCase(normalizedProductName.charAt(0)) +
            normalizedProductName.substring(1) + name);
        if(workloadType != WorkloadType.UNKNOWN) {
          state.addInstalledWorkload(
              workloadType,
              new Version(properties.getProperty(propertyName)));
        }

      }
    }
  }

  @SuppressWarnings("unused")
  private static void updateTestVersions(BenchmarkRunState state) {
    Product product = state.getProduct();
    // Only one product is handled; a found work version replaces the test version of every test of
    // that product present in the state, and tests the state lacks are skipped through the
    // swallowed exception.
    if (product == Product.PCM_ANDROID) {
      Version workVersion = getWorkVersion();
      for (TestAndPresetType testAndPresetType : TestDb.findTestsByProduct(product)) {
        try {
          BenchmarkTestInfoItem testInfoItem = state.getBenchmarkTestInfoItem(testAndPresetType);
          if (workVersion != null) {
            testInfoItem.setBenchmarkTestVersion(new BenchmarkTestVersion(testAndPresetType, workVersion));
          }
        } catch (Exception e) {
          // tests missing from the state are ignored
        }
      }
    }
  }

  @SuppressWarnings("WeakerAccess")
  private static Version getWorkVersion() {
    Properties properties = loadDependencies(Product.PCM_ANDROID);
    Version version = null;
    for(String propertyName : properties.stringPropertyNames()) {
      if(propertyName.endsWith("/version")) {
        String[] parts = propertyName.split("/");
        if(parts.length != 3) {
          continue;
        }
        String name = parts[1];
        if(!name.equals("PCMarkAndroidWork")) {
          continue;
        }
        Version possibleVersion = new Version(properties.getProperty(propertyName));
        version =  new Version(possibleVersion.getVersionString(2));
      }
    }
    return version;
  }

  /**
   * Looks for a file named after the product short name on the class path; a missing file gives
   * empty properties, and a read failure is logged and returns whatever was loaded before it.
   */
  private static Properties loadDependencies(Product product) {
    ClassLoader loader = BenchmarkRunStateBuilder.class.getClassLoader();
    InputStream input = loader.getResourceAsStream(product.getShortName() + "-dependencies.properties");
    if(input == null) {
      log.debug("could not find dependency properties, unable to report dependencies and versions in the result file");
      return new Properties();
    }

    Properties properties = new Properties();
    // try-with-resources closes the stream whether or not loading succeeds.
    try (InputStream stream = input) {
      properties.load(stream);
    } catch (IOException e) {
      log.error("failed to load dependency properties, unable to report dependencies and versions in the result file", e);
    }

    return properties;
  }

  @Deprecated
  public static BenchmarkRunState build(Product product, Version applicationVersion,
      BenchmarkTest test, Preset preset,
      BenchmarkTestVersion testVersion) {
    // The first preset template of the requested type builds the state and ends the loop; if none
    // matches, null is returned.
    for (PresetTemplate presetTemplate : test.getPresetTemplates()) {
      if (presetTemplate.getType() == preset) {
        BenchmarkRunState state = new BenchmarkRunState(product, applicationVersion);
        state.setSettings(presetTemplate.getModelSettings());

        ImmutableList.Builder<BenchmarkTestInfoItem> infoItems = ImmutableList.builder();
        infoItems.add(new BenchmarkTestInfoItem(testVersion, TestRunType.EXPLICIT));
        state.setBenchmarkTestInfoItems(infoItems.build());

        ApplicationInfo info = new ApplicationInfo();
        info.setInfo(new InfoItemImpl(InfoItemType.BENCHMARK_TEST,
            testVersion.getTestAndPresetType().getCamelCaseName()));
        state.setApplicationInfo(info);

        ImmutableList.Builder<WorkloadSet> sets = ImmutableList.builder();
        for (WorkloadSetTemplate setTemplate : presetTemplate.getWorkloadSets()) {
          WorkloadSet set = new WorkloadSet(setTemplate.getType(), state);
          set.setSettings(setTemplate.getModelSettings());

          ImmutableList.Builder<Workload> workloads = ImmutableList.builder();
          for (WorkloadTemplate workloadTemplate : setTemplate.getWorkloads()) {
            Workload workload = new Workload(workloadTemplate.getType(), set);
            workload.setSettings(workloadTemplate.getModelSettings());
            workloads.add(workload);
          }

          set.setWorkloads(workloads.build());
          sets.add(set);
        }
        state.setSets(sets.build());
        state.setSelectedWorkloadSetTypes(presetTemplate.getWorkloadSetTypes());

        // The product version given to the constructor is overwritten here by the test version.
        state.setProductVersion(testVersion.getVersion());

        return state;
      }
    }
    return null;
  }


  @Deprecated
  public static BenchmarkRunState buildState(BenchmarkTest test, Preset preset, String version,
      boolean isDemo) {
    BenchmarkRunState runState = null;

    // The loop does not stop at a match, so if several preset templates share the type, the last
    // one determines the returned state; null means no match.
    for (PresetTemplate presetTemplate : test.getPresetTemplates()) {
      if (presetTemplate.getType() == preset) {

        TestAndPresetType testAndPresetType = presetTemplate.getTestAndPresetType();
        runState = new BenchmarkRunState(test.getProduct(),
            new Version(version));
        runState.setProduct(test.getProduct());
        runState.setSettings(presetTemplate.getModelSettings());

        ImmutableList<BenchmarkTestInfoItem> infoItems = buildTestVersions(test, testAndPresetType);
        runState.setBenchmarkTestInfoItems(infoItems);

        ApplicationInfo info = buildApplicationInfo(test, testAndPresetType, version);
        runState.setApplicationInfo(info);

        ImmutableList<WorkloadSet> sets = buildWorkloadSets(runState, presetTemplate, isDemo);
        runState.setSets(sets);

        // Demo set types are kept as selected only for demo runs, mirroring the set filtering in
        // buildWorkloadSets.
        ImmutableSet.Builder<WorkloadSetType> selectedSetTypes = ImmutableSet.builder();
        for (WorkloadSetType selectedSet : presetTemplate.getWorkloadSetTypes()) {
          if (selectedSet.isDemo()) {
            if (!isDemo) {
              continue;
            }
          }
          selectedSetTypes.add(selectedSet);
        }
        runState.setSelectedWorkloadSetTypes(selectedSetTypes.build());
      }
    }
    return runState;
  }

  private static ImmutableList<BenchmarkTestInfoItem> buildTestVersions(BenchmarkTest test,
      TestAndPresetType testAndPresetType) {
    ImmutableList.Builder<BenchmarkTestInfoItem> infoItems = ImmutableList.builder();
    BenchmarkTestVersion testVersion =
        new BenchmarkTestVersion(testAndPresetType, test.getBenchmarkTestVersion());
    infoItems.add(new BenchmarkTestInfoItem(testVersion, TestRunType.EXPLICIT));
    return infoItems.build();
  }

  /**
   * The same version string is recorded as both the UI version and the application version.
   */
  private static ApplicationInfo buildApplicationInfo(BenchmarkTest test,
      TestAndPresetType testAndPresetType, String version) {
    ApplicationInfo info = new ApplicationInfo();
    info.setInfo(
        new InfoItemImpl(InfoItemType.BENCHMARK_TEST, testAndPresetType.getCamelCaseName()));

    info.setInfo(
        new InfoItemImpl(InfoItemType.UI_VERSION, version));

    info.setInfo(
        new InfoItemImpl(InfoItemType.APPLICATION_VERSION, version));
    return info;
  }

  /**
   * For a non-demo run, a set containing any demo workload is left out entirely, not just the demo
   * workloads; for example, a set of three workloads with one demo among them produces no set when
   * isDemo is false.
   */
  private static ImmutableList<WorkloadSet> buildWorkloadSets(BenchmarkRunState runState,
      PresetTemplate presetTemplate, boolean isDemo) {
    ImmutableList.Builder<WorkloadSet> sets = ImmutableList.builder();
    for (WorkloadSetTemplate setTemplate : presetTemplate.getWorkloadSets()) {
      WorkloadSet set = new WorkloadSet(setTemplate.getType(), runState);
      set.setSettings(setTemplate.getModelSettings());

      ImmutableList.Builder<Workload> workloads = ImmutableList.builder();
      boolean hasNonDemoWorkload = true;
      for (WorkloadTemplate workloadTemplate : setTemplate.getWorkloads()) {
        Workload workload = new Workload(workloadTemplate.getType(), set);
        workload.setSettings(workloadTemplate.getModelSettings());
        if (workload.isDemo() && !isDemo) {
          hasNonDemoWorkload = false;
          continue;
        }
        workloads.add(workload);
      }
      if (hasNonDemoWorkload) {
        set.setWorkloads(workloads.build());
        sets.add(set);
      }
    }
    return sets.build();
  }

  @Deprecated
  public static void addUuidsToBenchmarkRunState(BenchmarkRunState runState) {
    if (runState.getApplicationInfo() == null) {
      runState.setApplicationInfo(new ApplicationInfo());
    }
    runState.getApplicationInfo()
        .setInfo(
            new InfoItemImpl(InfoItemType.BENCHMARK_RUN_ID, UUID.randomUUID().toString()));
    runState.getApplicationInfo()
        .setInfo(new InfoItemImpl(InfoItemType.INSTALL_ID, UUID.randomUUID().toString()));
  }

  public static Map<SettingType, String> createEnvironmentParameters(int threadCount,
      String workloadResourceRoot) {
    // Defaults: BASIC license, GPU memory -1, a 0x0 desktop, not a Haswell device and an unknown
    // product. With a 0x0 desktop, getScaledResolution returns resolutions unchanged.
    return createEnvironmentParameters(threadCount, workloadResourceRoot, LicenseType.BASIC, -1, 0, 0, false, Product.UNKNOWN);
  }

  public static Map<SettingType, String> createEnvironmentParameters(int threadCount,
      String workloadResourceRoot, LicenseType licenseType) {
    return createEnvironmentParameters(threadCount, workloadResourceRoot, licenseType, -1, 0, 0, false, Product.UNKNOWN);
  }

  public static Map<SettingType, String> createEnvironmentParameters(int threadCount,
      String workloadResourceRoot, LicenseType licenseType,
      int gpuDx12MemoryMb, int desktopWidth, int desktopHeight, boolean isHaswellDevice, Product product) {
    // Numbers and the boolean are stored as strings; the resource root is added only when not
    // null, and EDITION is left out for PCMARK_10.
    ImmutableMap.Builder<SettingType, String> builder = ImmutableMap.builder();
    builder.put(SettingType.THREAD_COUNT, "" + threadCount);
    builder.put(SettingType.INTERNAL_GPU_DX12_MEMORY_MB, "" + gpuDx12MemoryMb);
    builder.put(SettingType.DESKTOP_WIDTH, "" + desktopWidth);
    builder.put(SettingType.DESKTOP_HEIGHT, "" + desktopHeight);
    builder.put(SettingType.IS_HASWELL_DEVICE, "" + isHaswellDevice);
    if (workloadResourceRoot != null) {
      builder.put(SettingType.WORKLOAD_RESOURCE_ROOT, workloadResourceRoot);
    }
    if (product != Product.PCMARK_10) {
      builder.put(SettingType.EDITION, licenseType.getLicenseName());
    }
    return builder.build();
  }

  /**
   * Every workload of the state with a RENDERING_RESOLUTION is refitted to 90% of the desktop;
   * DESKTOP_WIDTH and DESKTOP_HEIGHT must be present and numeric or parseDouble throws.
   */
  public static void fixDisplayResolutionOnSmallScreens(BenchmarkRunState runState, Map<SettingType, String> environmentParameters) {
    for (Workload workload : runState.getAllWorkloads()) {
      ConcreteSetting resolutionSetting = workload.getSettingByType(SettingType.RENDERING_RESOLUTION);
      // Scale the rendering resolution down to fit 90% of the desktop
      Pair<Double, Double> usableArea = getUsableAreaOfDesktop(Double.parseDouble(environmentParameters.get(SettingType.DESKTOP_WIDTH)),
          Double.parseDouble(environmentParameters.get(SettingType.DESKTOP_HEIGHT)), 0.9);
      if (resolutionSetting != null) {
        resolutionSetting.setValue(getScaledResolution(resolutionSetting.getIntegerArrayValue(), usableArea));

        // The scaled setting is removed and set again so the workload stores it as a local
        // setting.
        workload.removeSettingByType(resolutionSetting.getType());
        workload.setSetting(resolutionSetting);
      }
    }
  }

  /**
   * The smaller of the width and height ratios keeps the aspect ratio. For example, 1920x1080 on a
   * usable 1152x921.6 area gives ratios 0.6 and about 0.853, so the result is 1152x648.
   */
  public static Integer[] getScaledResolution(Integer[] resolution, Pair<Double, Double> screenSize) {
    Double usableWidth = screenSize.first;
    Double usableHeight = screenSize.second;
    Integer width = resolution[0];
    Integer height = resolution[1];

    Double widthRatio = usableWidth.doubleValue() / width.doubleValue();
    Double heightRatio = usableHeight.doubleValue() / height.doubleValue();
    Double ratio = widthRatio < heightRatio ? widthRatio : heightRatio;

    // can only go as low as 100% scale for now (no upscaling)
    Double scale = Math.min(ratio, 1.0);
    // A zero scale, as with a 0x0 desktop, would give a zero size, so the original dimension is
    // kept in that case; fractional results are truncated by intValue.
    int newWidth = width.doubleValue() * scale != 0.0 ? Double.valueOf(width.doubleValue() * scale).intValue() : width;
    int newHeight = height.doubleValue() * scale != 0.0 ? Double.valueOf(height.doubleValue() * scale).intValue() : height;

    return new Integer[] {newWidth, newHeight};
  }

  // Scales both desktop dimensions by the given factor
  public static Pair<Double, Double> getUsableAreaOfDesktop(double width, double height, double percentageReservedForDesktop) {
    // For example, a 1920x1080 desktop with factor 0.9 gives a usable area of 1728x972.
    return Pair.makePair(width * percentageReservedForDesktop, height * percentageReservedForDesktop);
  }
}
