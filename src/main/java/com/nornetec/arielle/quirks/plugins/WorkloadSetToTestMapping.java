/*
 * Resolves a workload set identifier to the test-and-preset it belongs to, in two hops. A fixed
 * table turns the workload set constant into a test's constant name as a string, and TestDb then
 * turns that name into a TestAndPresetType. The table is built once, when the class is
 * initialized, and never changes afterwards, so the one lookup method keeps no state between calls
 * and repeated calls with the same argument follow the same path. Any argument the table does not
 * hold as a key yields UnknownTestAndPresetType.UNKNOWN rather than an exception. Coverage grows
 * only by adding entries to the builder chain.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdbloaders.UnknownTestAndPresetType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.model.types.WorkloadSetTypeEnum;
import com.google.common.collect.ImmutableMap;

/**
 * Maps a WorkloadSetType to the TestAndPresetType it belongs to.
 */
@Deprecated
public class WorkloadSetToTestMapping {

  /**
   * Many-to-one table from workload set constant to test constant name. In most groups, every
   * sub-workload of one test mode (GT1, GT2, PHYSICS, DEMO, and COMBINED or CPU_TEST where they
   * exist) points at the same name. For example, ICE_STORM_GT1_EXTREME and ICE_STORM_DEMO_EXTREME
   * both give "ICE_STORM_EXTREME". Other entries map a key to a string spelled like the key
   * itself, such as WILD_LIFE_UNLIMITED. Guava's builder throws at build() if a key is put twice,
   * which makes class initialization fail, while repeating a value is allowed.
   */
  private static final ImmutableMap<WorkloadSetTypeEnum, String> MAP = new ImmutableMap.Builder<WorkloadSetTypeEnum, String>()
      .put(WorkloadSetTypeEnum.ICE_STORM_GT1_PERFORMANCE, "ICE_STORM_PERFORMANCE")
      .put(WorkloadSetTypeEnum.ICE_STORM_GT2_PERFORMANCE, "ICE_STORM_PERFORMANCE")
      .put(WorkloadSetTypeEnum.ICE_STORM_PHYSICS_PERFORMANCE, "ICE_STORM_PERFORMANCE")
      .put(WorkloadSetTypeEnum.ICE_STORM_DEMO_PERFORMANCE, "ICE_STORM_PERFORMANCE")

      .put(WorkloadSetTypeEnum.ICE_STORM_GT1_EXTREME, "ICE_STORM_EXTREME")
      .put(WorkloadSetTypeEnum.ICE_STORM_GT2_EXTREME, "ICE_STORM_EXTREME")
      .put(WorkloadSetTypeEnum.ICE_STORM_PHYSICS_EXTREME, "ICE_STORM_EXTREME")
      .put(WorkloadSetTypeEnum.ICE_STORM_DEMO_EXTREME, "ICE_STORM_EXTREME")

      .put(WorkloadSetTypeEnum.ICE_STORM_GT1_UNLIMITED, "ICE_STORM_UNLIMITED")
      .put(WorkloadSetTypeEnum.ICE_STORM_GT2_UNLIMITED, "ICE_STORM_UNLIMITED")
      .put(WorkloadSetTypeEnum.ICE_STORM_PHYSICS_UNLIMITED, "ICE_STORM_UNLIMITED")
      .put(WorkloadSetTypeEnum.ICE_STORM_DEMO_UNLIMITED, "ICE_STORM_UNLIMITED")

      .put(WorkloadSetTypeEnum.ICE_STORM_GT1_CUSTOM, "ICE_STORM_CUSTOM")
      .put(WorkloadSetTypeEnum.ICE_STORM_GT2_CUSTOM, "ICE_STORM_CUSTOM")
      .put(WorkloadSetTypeEnum.ICE_STORM_PHYSICS_CUSTOM, "ICE_STORM_CUSTOM")
      .put(WorkloadSetTypeEnum.ICE_STORM_DEMO_CUSTOM, "ICE_STORM_CUSTOM")

      .put(WorkloadSetTypeEnum.ICE_STORM_ULTRA_GT1_PERFORMANCE, "ICE_STORM_ULTRA_PERFORMANCE")
      .put(WorkloadSetTypeEnum.ICE_STORM_ULTRA_GT2_PERFORMANCE, "ICE_STORM_ULTRA_PERFORMANCE")
      .put(WorkloadSetTypeEnum.ICE_STORM_ULTRA_PHYSICS_PERFORMANCE, "ICE_STORM_ULTRA_PERFORMANCE")
      .put(WorkloadSetTypeEnum.ICE_STORM_ULTRA_DEMO_PERFORMANCE, "ICE_STORM_ULTRA_PERFORMANCE")

      .put(WorkloadSetTypeEnum.ICE_STORM_ULTRA_GT1_UNLIMITED, "ICE_STORM_ULTRA_UNLIMITED")
      .put(WorkloadSetTypeEnum.ICE_STORM_ULTRA_GT2_UNLIMITED, "ICE_STORM_ULTRA_UNLIMITED")
      .put(WorkloadSetTypeEnum.ICE_STORM_ULTRA_PHYSICS_UNLIMITED, "ICE_STORM_ULTRA_UNLIMITED")
      .put(WorkloadSetTypeEnum.ICE_STORM_ULTRA_DEMO_UNLIMITED, "ICE_STORM_ULTRA_UNLIMITED")

      .put(WorkloadSetTypeEnum.ICE_STORM_ULTRA_GT1_CUSTOM, "ICE_STORM_ULTRA_CUSTOM")
      .put(WorkloadSetTypeEnum.ICE_STORM_ULTRA_GT2_CUSTOM, "ICE_STORM_ULTRA_CUSTOM")
      .put(WorkloadSetTypeEnum.ICE_STORM_ULTRA_PHYSICS_CUSTOM, "ICE_STORM_ULTRA_CUSTOM")
      .put(WorkloadSetTypeEnum.ICE_STORM_ULTRA_DEMO_CUSTOM, "ICE_STORM_ULTRA_CUSTOM")

      .put(WorkloadSetTypeEnum.CLOUD_GATE_GT1_PERFORMANCE, "CLOUD_GATE_PERFORMANCE")
      .put(WorkloadSetTypeEnum.CLOUD_GATE_GT2_PERFORMANCE, "CLOUD_GATE_PERFORMANCE")
      .put(WorkloadSetTypeEnum.CLOUD_GATE_PHYSICS_PERFORMANCE, "CLOUD_GATE_PERFORMANCE")
      .put(WorkloadSetTypeEnum.CLOUD_GATE_DEMO_PERFORMANCE, "CLOUD_GATE_PERFORMANCE")

      .put(WorkloadSetTypeEnum.CLOUD_GATE_GT1_CUSTOM, "CLOUD_GATE_CUSTOM")
      .put(WorkloadSetTypeEnum.CLOUD_GATE_GT2_CUSTOM, "CLOUD_GATE_CUSTOM")
      .put(WorkloadSetTypeEnum.CLOUD_GATE_PHYSICS_CUSTOM, "CLOUD_GATE_CUSTOM")
      .put(WorkloadSetTypeEnum.CLOUD_GATE_DEMO_CUSTOM, "CLOUD_GATE_CUSTOM")

      .put(WorkloadSetTypeEnum.FIRE_STRIKE_GT1_PERFORMANCE, "FIRE_STRIKE_PERFORMANCE")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_GT2_PERFORMANCE, "FIRE_STRIKE_PERFORMANCE")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_PHYSICS_PERFORMANCE, "FIRE_STRIKE_PERFORMANCE")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_COMBINED_PERFORMANCE, "FIRE_STRIKE_PERFORMANCE")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_DEMO_PERFORMANCE, "FIRE_STRIKE_PERFORMANCE")

      .put(WorkloadSetTypeEnum.FIRE_STRIKE_GT1_EXTREME, "FIRE_STRIKE_EXTREME")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_GT2_EXTREME, "FIRE_STRIKE_EXTREME")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_PHYSICS_EXTREME, "FIRE_STRIKE_EXTREME")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_COMBINED_EXTREME, "FIRE_STRIKE_EXTREME")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_DEMO_EXTREME, "FIRE_STRIKE_EXTREME")

      .put(WorkloadSetTypeEnum.FIRE_STRIKE_GT1_ULTRA, "FIRE_STRIKE_ULTRA")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_GT2_ULTRA, "FIRE_STRIKE_ULTRA")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_PHYSICS_ULTRA, "FIRE_STRIKE_ULTRA")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_COMBINED_ULTRA, "FIRE_STRIKE_ULTRA")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_DEMO_ULTRA, "FIRE_STRIKE_ULTRA")

      .put(WorkloadSetTypeEnum.FIRE_STRIKE_GT1_CUSTOM, "FIRE_STRIKE_CUSTOM")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_GT2_CUSTOM, "FIRE_STRIKE_CUSTOM")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_PHYSICS_CUSTOM, "FIRE_STRIKE_CUSTOM")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_COMBINED_CUSTOM, "FIRE_STRIKE_CUSTOM")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_DEMO_CUSTOM, "FIRE_STRIKE_CUSTOM")

      .put(WorkloadSetTypeEnum.SLING_SHOT_GT1_ES_30, "SLING_SHOT_ES_30")
      .put(WorkloadSetTypeEnum.SLING_SHOT_GT2_ES_30, "SLING_SHOT_ES_30")
      .put(WorkloadSetTypeEnum.SLING_SHOT_PHYSICS_ES_30, "SLING_SHOT_ES_30")
      .put(WorkloadSetTypeEnum.SLING_SHOT_DEMO_ES_30, "SLING_SHOT_ES_30")
      .put(WorkloadSetTypeEnum.SLING_SHOT_GT1_ES_31, "SLING_SHOT_ES_31")
      .put(WorkloadSetTypeEnum.SLING_SHOT_GT2_ES_31, "SLING_SHOT_ES_31")
      .put(WorkloadSetTypeEnum.SLING_SHOT_PHYSICS_ES_31, "SLING_SHOT_ES_31")
      .put(WorkloadSetTypeEnum.SLING_SHOT_DEMO_ES_31, "SLING_SHOT_ES_31")
      .put(WorkloadSetTypeEnum.SLING_SHOT_GT1_ES_30_UNLIMITED, "SLING_SHOT_ES_30_UNLIMITED")
      .put(WorkloadSetTypeEnum.SLING_SHOT_GT2_ES_30_UNLIMITED, "SLING_SHOT_ES_30_UNLIMITED")
      .put(WorkloadSetTypeEnum.SLING_SHOT_PHYSICS_ES_30_UNLIMITED, "SLING_SHOT_ES_30_UNLIMITED")
      .put(WorkloadSetTypeEnum.SLING_SHOT_DEMO_ES_30_UNLIMITED, "SLING_SHOT_ES_30_UNLIMITED")
      .put(WorkloadSetTypeEnum.SLING_SHOT_GT1_ES_31_UNLIMITED, "SLING_SHOT_ES_31_UNLIMITED")
      .put(WorkloadSetTypeEnum.SLING_SHOT_GT2_ES_31_UNLIMITED, "SLING_SHOT_ES_31_UNLIMITED")
      .put(WorkloadSetTypeEnum.SLING_SHOT_PHYSICS_ES_31_UNLIMITED, "SLING_SHOT_ES_31_UNLIMITED")
      .put(WorkloadSetTypeEnum.SLING_SHOT_DEMO_ES_31_UNLIMITED, "SLING_SHOT_ES_31_UNLIMITED")
      .put(WorkloadSetTypeEnum.SLING_SHOT_GT1_DX_11, "SLING_SHOT_DX_11")
      .put(WorkloadSetTypeEnum.SLING_SHOT_GT2_DX_11, "SLING_SHOT_DX_11")
      .put(WorkloadSetTypeEnum.SLING_SHOT_PHYSICS_DX_11, "SLING_SHOT_DX_11")
      .put(WorkloadSetTypeEnum.SLING_SHOT_DEMO_DX_11, "SLING_SHOT_DX_11")

      .put(WorkloadSetTypeEnum.SLING_SHOT_GT1_CUSTOM, "SLING_SHOT_CUSTOM")
      .put(WorkloadSetTypeEnum.SLING_SHOT_GT2_CUSTOM, "SLING_SHOT_CUSTOM")
      .put(WorkloadSetTypeEnum.SLING_SHOT_PHYSICS_CUSTOM, "SLING_SHOT_CUSTOM")
      .put(WorkloadSetTypeEnum.SLING_SHOT_DEMO_CUSTOM, "SLING_SHOT_CUSTOM")

      .put(WorkloadSetTypeEnum.SKY_DIVER_GT1_PERFORMANCE, "SKY_DIVER_PERFORMANCE")
      .put(WorkloadSetTypeEnum.SKY_DIVER_GT2_PERFORMANCE, "SKY_DIVER_PERFORMANCE")
      .put(WorkloadSetTypeEnum.SKY_DIVER_PHYSICS_PERFORMANCE, "SKY_DIVER_PERFORMANCE")
      .put(WorkloadSetTypeEnum.SKY_DIVER_COMBINED_PERFORMANCE, "SKY_DIVER_PERFORMANCE")
      .put(WorkloadSetTypeEnum.SKY_DIVER_DEMO_PERFORMANCE, "SKY_DIVER_PERFORMANCE")

      .put(WorkloadSetTypeEnum.SKY_DIVER_GT1_UNLIMITED, "SKY_DIVER_UNLIMITED")
      .put(WorkloadSetTypeEnum.SKY_DIVER_GT2_UNLIMITED, "SKY_DIVER_UNLIMITED")
      .put(WorkloadSetTypeEnum.SKY_DIVER_PHYSICS_UNLIMITED, "SKY_DIVER_UNLIMITED")
      .put(WorkloadSetTypeEnum.SKY_DIVER_COMBINED_UNLIMITED, "SKY_DIVER_UNLIMITED")
      .put(WorkloadSetTypeEnum.SKY_DIVER_DEMO_UNLIMITED, "SKY_DIVER_UNLIMITED")

      .put(WorkloadSetTypeEnum.SKY_DIVER_GT1_CUSTOM, "SKY_DIVER_CUSTOM")
      .put(WorkloadSetTypeEnum.SKY_DIVER_GT2_CUSTOM, "SKY_DIVER_CUSTOM")
      .put(WorkloadSetTypeEnum.SKY_DIVER_PHYSICS_CUSTOM, "SKY_DIVER_CUSTOM")
      .put(WorkloadSetTypeEnum.SKY_DIVER_COMBINED_CUSTOM, "SKY_DIVER_CUSTOM")
      .put(WorkloadSetTypeEnum.SKY_DIVER_DEMO_CUSTOM, "SKY_DIVER_CUSTOM")

      .put(WorkloadSetTypeEnum.FARANDOLE_DX11_MULTI_THREADED_CUSTOM, "FARANDOLE_CUSTOM")
      .put(WorkloadSetTypeEnum.FARANDOLE_DX11_1_MULTI_THREADED_CUSTOM, "FARANDOLE_CUSTOM")
      .put(WorkloadSetTypeEnum.FARANDOLE_DX11_1_SINGLE_THREADED_CUSTOM, "FARANDOLE_CUSTOM")
      .put(WorkloadSetTypeEnum.FARANDOLE_DX11_SINGLE_THREADED_CUSTOM, "FARANDOLE_CUSTOM")
      .put(WorkloadSetTypeEnum.FARANDOLE_DX12_CUSTOM, "FARANDOLE_CUSTOM")
      .put(WorkloadSetTypeEnum.FARANDOLE_MANTLE_CUSTOM, "FARANDOLE_CUSTOM")
      .put(WorkloadSetTypeEnum.FARANDOLE_VULKAN_CUSTOM, "FARANDOLE_CUSTOM")

      .put(WorkloadSetTypeEnum.WILD_LIFE_PERFORMANCE, "WILD_LIFE_PERFORMANCE")
      .put(WorkloadSetTypeEnum.WILD_LIFE_UNLIMITED, "WILD_LIFE_UNLIMITED")
      .put(WorkloadSetTypeEnum.WILD_LIFE_SUSTAINED_PERFORMANCE, "WILD_LIFE_SUSTAINED_PERFORMANCE")
      .put(WorkloadSetTypeEnum.WILD_LIFE_SUSTAINED_UNLIMITED, "WILD_LIFE_SUSTAINED_UNLIMITED")

      .put(WorkloadSetTypeEnum.WILD_LIFE_EXTREME, "WILD_LIFE_EXTREME")
      .put(WorkloadSetTypeEnum.WILD_LIFE_EXTREME_UNLIMITED, "WILD_LIFE_EXTREME_UNLIMITED")
      .put(WorkloadSetTypeEnum.WILD_LIFE_SUSTAINED_EXTREME, "WILD_LIFE_SUSTAINED_EXTREME")
      .put(WorkloadSetTypeEnum.WILD_LIFE_SUSTAINED_EXTREME_UNLIMITED, "WILD_LIFE_SUSTAINED_EXTREME_UNLIMITED")

      .put(WorkloadSetTypeEnum.SOLAR_BAY_PERFORMANCE, "SOLAR_BAY_PERFORMANCE")
      .put(WorkloadSetTypeEnum.SOLAR_BAY_UNLIMITED, "SOLAR_BAY_UNLIMITED")
      .put(WorkloadSetTypeEnum.SOLAR_BAY_SUSTAINED_PERFORMANCE, "SOLAR_BAY_SUSTAINED_PERFORMANCE")
      .put(WorkloadSetTypeEnum.SOLAR_BAY_SUSTAINED_UNLIMITED, "SOLAR_BAY_SUSTAINED_UNLIMITED")

      .put(WorkloadSetTypeEnum.SOLAR_BAY_EXTREME, "SOLAR_BAY_EXTREME")
      .put(WorkloadSetTypeEnum.SOLAR_BAY_EXTREME_UNLIMITED, "SOLAR_BAY_EXTREME_UNLIMITED")
      .put(WorkloadSetTypeEnum.SOLAR_BAY_EXTREME_SUSTAINED, "SOLAR_BAY_EXTREME_SUSTAINED")
      .put(WorkloadSetTypeEnum.SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED, "SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED")

      .put(WorkloadSetTypeEnum.STEEL_NOMAD_LIGHT, "STEEL_NOMAD_LIGHT")
      .put(WorkloadSetTypeEnum.STEEL_NOMAD_LIGHT_UNLIMITED, "STEEL_NOMAD_LIGHT_UNLIMITED")
      .put(WorkloadSetTypeEnum.STEEL_NOMAD_LIGHT_STRESS_TEST, "STEEL_NOMAD_LIGHT_STRESS_TEST")
      .put(WorkloadSetTypeEnum.STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST, "STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST")

      .put(WorkloadSetTypeEnum.OMM_ON_CUSTOM, "OMM_CUSTOM")
      .put(WorkloadSetTypeEnum.OMM_OFF_CUSTOM, "OMM_CUSTOM")

      .put(WorkloadSetTypeEnum.PCMA_VIDEO_CHAT, "PCMA_WORK_DEFAULT")
      .put(WorkloadSetTypeEnum.PCMA_VIDEO_PLAYBACK, "PCMA_WORK_DEFAULT")
      .put(WorkloadSetTypeEnum.PCMA_WEB_BROWSING, "PCMA_WORK_DEFAULT")
      .put(WorkloadSetTypeEnum.PCMA_WRITING, "PCMA_WORK_DEFAULT")
      .put(WorkloadSetTypeEnum.PCMA_PHOTO_EDITING, "PCMA_WORK_DEFAULT")
      .put(WorkloadSetTypeEnum.PCMA_WORK, "PCMA_WORK_DEFAULT")
      .put(WorkloadSetTypeEnum.TIME_SPY_DEMO_PERFORMANCE, "TIME_SPY_PERFORMANCE")
      .put(WorkloadSetTypeEnum.TIME_SPY_GT1_PERFORMANCE, "TIME_SPY_PERFORMANCE")
      .put(WorkloadSetTypeEnum.TIME_SPY_GT2_PERFORMANCE, "TIME_SPY_PERFORMANCE")
      .put(WorkloadSetTypeEnum.TIME_SPY_CPU_TEST_PERFORMANCE, "TIME_SPY_PERFORMANCE")
      .put(WorkloadSetTypeEnum.TIME_SPY_DEMO_CUSTOM, "TIME_SPY_CUSTOM")
      .put(WorkloadSetTypeEnum.TIME_SPY_GT1_CUSTOM, "TIME_SPY_CUSTOM")
      .put(WorkloadSetTypeEnum.TIME_SPY_GT2_CUSTOM, "TIME_SPY_CUSTOM")
      .put(WorkloadSetTypeEnum.TIME_SPY_CPU_TEST_CUSTOM, "TIME_SPY_CUSTOM")
      .put(WorkloadSetTypeEnum.TIME_SPY_DEMO_EXTREME, "TIME_SPY_EXTREME")
      .put(WorkloadSetTypeEnum.TIME_SPY_GT1_EXTREME, "TIME_SPY_EXTREME")
      .put(WorkloadSetTypeEnum.TIME_SPY_GT2_EXTREME, "TIME_SPY_EXTREME")
      .put(WorkloadSetTypeEnum.TIME_SPY_CPU_TEST_EXTREME, "TIME_SPY_EXTREME")
      .put(WorkloadSetTypeEnum.VR_BENCHMARK_ORANGE_ROOM_DESKTOP, "VR_BENCHMARK_ORANGE_ROOM_DESKTOP")
      .put(WorkloadSetTypeEnum.VR_BENCHMARK_ORANGE_ROOM_DESKTOP_CUSTOM, "VR_BENCHMARK_ORANGE_ROOM_CUSTOM")
      .put(WorkloadSetTypeEnum.VR_BENCHMARK_BLUE_ROOM_DESKTOP, "VR_BENCHMARK_BLUE_ROOM_DESKTOP")
      .put(WorkloadSetTypeEnum.VR_BENCHMARK_BLUE_ROOM_DESKTOP_CUSTOM, "VR_BENCHMARK_BLUE_ROOM_CUSTOM")
      .put(WorkloadSetTypeEnum.VR_BENCHMARK_ORANGE_ROOM_HMD, "VR_BENCHMARK_ORANGE_ROOM_HMD")
      .put(WorkloadSetTypeEnum.VR_BENCHMARK_ORANGE_ROOM_HMD_CUSTOM, "VR_BENCHMARK_ORANGE_ROOM_CUSTOM")
      .put(WorkloadSetTypeEnum.VR_BENCHMARK_BLUE_ROOM_HMD, "VR_BENCHMARK_BLUE_ROOM_HMD")
      .put(WorkloadSetTypeEnum.VR_BENCHMARK_BLUE_ROOM_HMD_CUSTOM, "VR_BENCHMARK_BLUE_ROOM_CUSTOM")
      .put(WorkloadSetTypeEnum.VR_EXPERIENCE_ORANGE_ROOM_DESKTOP, "VR_EXPERIENCE_ORANGE_ROOM_DESKTOP")
      .put(WorkloadSetTypeEnum.VR_EXPERIENCE_BLUE_ROOM_DESKTOP, "VR_EXPERIENCE_BLUE_ROOM_DESKTOP")
      .put(WorkloadSetTypeEnum.VR_EXPERIENCE_ORANGE_ROOM_HMD, "VR_EXPERIENCE_ORANGE_ROOM_HMD")
      .put(WorkloadSetTypeEnum.VR_EXPERIENCE_BLUE_ROOM_HMD, "VR_EXPERIENCE_BLUE_ROOM_HMD")
      .put(WorkloadSetTypeEnum.VR_EXPERIENCE_ORANGE_ROOM_DESKTOP_CUSTOM, "VR_EXPERIENCE_ORANGE_ROOM_CUSTOM")
      .put(WorkloadSetTypeEnum.VR_EXPERIENCE_ORANGE_ROOM_HMD_CUSTOM, "VR_EXPERIENCE_ORANGE_ROOM_CUSTOM")
      .put(WorkloadSetTypeEnum.VR_EXPERIENCE_BLUE_ROOM_DESKTOP_CUSTOM, "VR_EXPERIENCE_BLUE_ROOM_CUSTOM")
      .put(WorkloadSetTypeEnum.VR_EXPERIENCE_BLUE_ROOM_HMD_CUSTOM, "VR_EXPERIENCE_BLUE_ROOM_CUSTOM")
      .put(WorkloadSetTypeEnum.TIME_SPY_GT1_PERFORMANCE_STRESS_TEST, "TIME_SPY_PERFORMANCE_STRESS_TEST")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_GT1_PERFORMANCE_STRESS_TEST, "FIRE_STRIKE_PERFORMANCE_STRESS_TEST")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_GT1_EXTREME_STRESS_TEST, "FIRE_STRIKE_EXTREME_STRESS_TEST")
      .put(WorkloadSetTypeEnum.FIRE_STRIKE_GT1_ULTRA_STRESS_TEST, "FIRE_STRIKE_ULTRA_STRESS_TEST")
      .put(WorkloadSetTypeEnum.SKY_DIVER_GT1_PERFORMANCE_STRESS_TEST, "SKY_DIVER_PERFORMANCE_STRESS_TEST")
      .put(WorkloadSetTypeEnum.PCM10_APPS_DEFAULT, "PCM10_BENCHMARK_DEFAULT")
      .put(WorkloadSetTypeEnum.PCM10_WEB_DEFAULT, "PCM10_BENCHMARK_DEFAULT")
      .put(WorkloadSetTypeEnum.PCM10_CHAT_DEFAULT, "PCM10_BENCHMARK_DEFAULT")
      .put(WorkloadSetTypeEnum.PCM10_WRITING_DEFAULT, "PCM10_BENCHMARK_DEFAULT")
      .put(WorkloadSetTypeEnum.PCM10_SPREADSHEET_DEFAULT, "PCM10_BENCHMARK_DEFAULT")
      .put(WorkloadSetTypeEnum.PCM10_PHOTO_DEFAULT, "PCM10_BENCHMARK_DEFAULT")
      .put(WorkloadSetTypeEnum.PCM10_VIDEO_DEFAULT, "PCM10_BENCHMARK_DEFAULT")
      .put(WorkloadSetTypeEnum.PCM10_PROGRAPHICS_DEFAULT, "PCM10_BENCHMARK_DEFAULT")
      .put(WorkloadSetTypeEnum.PCM10_APPS_CUSTOM, "PCM10_BENCHMARK_CUSTOM")
      .put(WorkloadSetTypeEnum.PCM10_WEB_CUSTOM, "PCM10_BENCHMARK_CUSTOM")
      .put(WorkloadSetTypeEnum.PCM10_CHAT_CUSTOM, "PCM10_BENCHMARK_CUSTOM")
      .put(WorkloadSetTypeEnum.PCM10_WRITING_CUSTOM, "PCM10_BENCHMARK_CUSTOM")
      .put(WorkloadSetTypeEnum.PCM10_SPREADSHEET_CUSTOM, "PCM10_BENCHMARK_CUSTOM")
      .put(WorkloadSetTypeEnum.PCM10_PHOTO_CUSTOM, "PCM10_BENCHMARK_CUSTOM")
      .put(WorkloadSetTypeEnum.PCM10_VIDEO_CUSTOM, "PCM10_BENCHMARK_CUSTOM")
      .put(WorkloadSetTypeEnum.PCM10_PROGRAPHICS_CUSTOM, "PCM10_BENCHMARK_CUSTOM")
      .put(WorkloadSetTypeEnum.SERVERMARK_VDI_DEFAULT, "SERVERMARK_VDI_BENCHMARK_DEFAULT")
      .put(WorkloadSetTypeEnum.SERVERMARK_TCMEDIA_PARKJOY_DEFAULT, "SERVERMARK_TCMEDIA_BENCHMARK_DEFAULT")
      .put(WorkloadSetTypeEnum.SERVERMARK_TCMEDIA_DUCKSTAKEOFF_DEFAULT,
          "SERVERMARK_TCMEDIA_DUCKSTAKEOFF_DEFAULT")
      .put(WorkloadSetTypeEnum.SERVERMARK_TCMEDIA_CROWDRUN_DEFAULT, "SERVERMARK_TCMEDIA_CROWDRUN_DEFAULT")
      .put(WorkloadSetTypeEnum.SERVERMARK_VDI_CUSTOM, "SERVERMARK_VDI_BENCHMARK_CUSTOM")
      .put(WorkloadSetTypeEnum.SERVERMARK_TCMEDIA_PARKJOY_CUSTOM, "SERVERMARK_TCMEDIA_BENCHMARK_CUSTOM")
      .put(WorkloadSetTypeEnum.SERVERMARK_TCMEDIA_DUCKSTAKEOFF_CUSTOM,
          "SERVERMARK_TCMEDIA_DUCKSTAKEOFF_CUSTOM")
      .put(WorkloadSetTypeEnum.SERVERMARK_TCMEDIA_CROWDRUN_CUSTOM, "SERVERMARK_TCMEDIA_CROWDRUN_CUSTOM")
      .put(WorkloadSetTypeEnum.VRMA_INDIGO_ROOM_PERFORMANCE, "VRMA_INDIGO_ROOM_PERFORMANCE")
      .put(WorkloadSetTypeEnum.VRMA_INDIGO_ROOM_PERFORMANCE_CUSTOM, "VRMA_INDIGO_ROOM_PERFORMANCE_CUSTOM")
      .put(WorkloadSetTypeEnum.VRMA_INDIGO_ROOM_EXPERIENCE_HMD, "VRMA_INDIGO_ROOM_EXPERIENCE_HMD")
      .put(WorkloadSetTypeEnum.VRMA_INDIGO_ROOM_SUST_QUICK, "VRMA_INDIGO_ROOM_SUST_QUICK")
      .put(WorkloadSetTypeEnum.VRMA_INDIGO_ROOM_SUST_HOUR, "VRMA_INDIGO_ROOM_SUST_HOUR")
      .put(WorkloadSetTypeEnum.VRMA_INDIGO_ROOM_SUST_DAY, "VRMA_INDIGO_ROOM_SUST_DAY")
      .put(WorkloadSetTypeEnum.VRMA_INDIGO_ROOM_SUST_WEEK, "VRMA_INDIGO_ROOM_SUST_WEEK")
      .put(WorkloadSetTypeEnum.VRMA_INDIGO_ROOM_SUST_CUSTOM, "VRMA_INDIGO_ROOM_SUST_CUSTOM")
      .put(WorkloadSetTypeEnum.VRMA_PURPLE_ROOM_PERFORMANCE, "VRMA_PURPLE_ROOM_PERFORMANCE")
      .put(WorkloadSetTypeEnum.VRMA_PURPLE_ROOM_PERFORMANCE_CUSTOM, "VRMA_PURPLE_ROOM_PERFORMANCE_CUSTOM")
      .put(WorkloadSetTypeEnum.VRMA_PURPLE_ROOM_EXPERIENCE_HMD, "VRMA_PURPLE_ROOM_EXPERIENCE_HMD")
      .put(WorkloadSetTypeEnum.VRMA_PURPLE_ROOM_SUST_QUICK, "VRMA_PURPLE_ROOM_SUST_QUICK")
      .put(WorkloadSetTypeEnum.VRMA_PURPLE_ROOM_SUST_HOUR, "VRMA_PURPLE_ROOM_SUST_HOUR")
      .put(WorkloadSetTypeEnum.VRMA_PURPLE_ROOM_SUST_DAY, "VRMA_PURPLE_ROOM_SUST_DAY")
      .put(WorkloadSetTypeEnum.VRMA_PURPLE_ROOM_SUST_WEEK, "VRMA_PURPLE_ROOM_SUST_WEEK")
      .put(WorkloadSetTypeEnum.VRMA_PURPLE_ROOM_SUST_CUSTOM, "VRMA_PURPLE_ROOM_SUST_CUSTOM")
      .put(WorkloadSetTypeEnum.VRMA_AMBER_ROOM_PERFORMANCE, "VRMA_AMBER_ROOM_PERFORMANCE")
      .put(WorkloadSetTypeEnum.VRMA_AMBER_ROOM_PERFORMANCE_CUSTOM, "VRMA_AMBER_ROOM_PERFORMANCE_CUSTOM")
      .put(WorkloadSetTypeEnum.VRMA_AMBER_ROOM_EXPERIENCE_HMD, "VRMA_AMBER_ROOM_EXPERIENCE_HMD")
      .put(WorkloadSetTypeEnum.VRMA_AMBER_ROOM_SUST_QUICK, "VRMA_AMBER_ROOM_SUST_QUICK")
      .put(WorkloadSetTypeEnum.VRMA_AMBER_ROOM_SUST_HOUR, "VRMA_AMBER_ROOM_SUST_HOUR")
      .put(WorkloadSetTypeEnum.VRMA_AMBER_ROOM_SUST_DAY, "VRMA_AMBER_ROOM_SUST_DAY")
      .put(WorkloadSetTypeEnum.VRMA_AMBER_ROOM_SUST_WEEK, "VRMA_AMBER_ROOM_SUST_WEEK")
      .put(WorkloadSetTypeEnum.VRMA_AMBER_ROOM_SUST_CUSTOM, "VRMA_AMBER_ROOM_SUST_CUSTOM").build();

  /**
   * Returns the TestAndPresetType for a workload set by finding it in MAP and handing the mapped
   * name to TestDb. Trace: ICE_STORM_GT2_EXTREME is a key, its value is "ICE_STORM_EXTREME", and
   * the result is whatever TestDb.getTestByJavaConstantName returns for that string. An argument
   * absent from MAP returns UnknownTestAndPresetType.UNKNOWN without TestDb being consulted, so
   * callers detect an unmapped input by comparing with that value, not by catching an exception. A
   * null argument takes the same path, since Guava's ImmutableMap answers containsKey(null) with
   * false rather than throwing.
   */
  @Deprecated
  public static final TestAndPresetType findTestAndPresetType(WorkloadSetType workloadTestType) {
    // Default result, kept whenever the lookup below finds no entry. Because of it, this method
    // never itself produces null for an unmapped workload set; any other outcome comes only from
    // TestDb.
    TestAndPresetType result = UnknownTestAndPresetType.UNKNOWN;
    // Testing membership first keeps an unmapped argument from reaching TestDb with a null name.
    // Because MAP is immutable and holds no null values, the get on the next line cannot miss once
    // this check passes. That stays true even when several threads call the method at once, since
    // nothing can change the table between the two calls.
    if (MAP.containsKey(workloadTestType)) {
      // Different inputs can land on the same name here. All four ICE_STORM_*_CUSTOM keys give
      // "ICE_STORM_CUSTOM", and the desktop and HMD custom variants of a VR room share one name:
      // VR_BENCHMARK_ORANGE_ROOM_DESKTOP_CUSTOM and VR_BENCHMARK_ORANGE_ROOM_HMD_CUSTOM both give
      // "VR_BENCHMARK_ORANGE_ROOM_CUSTOM". A value need not echo its key's spelling either:
      // PCMA_VIDEO_CHAT gives "PCMA_WORK_DEFAULT". So the target name cannot be worked out from
      // the key by string rules and must be read from the table.
      String testname = MAP.get(workloadTestType);
      // The mapped name goes to TestDb unchanged, and nothing in this method checks that TestDb
      // recognizes it. So a value in MAP has to be spelled exactly as TestDb expects it. Whatever
      // TestDb hands back for the string replaces the UNKNOWN default outright, even if it is
      // TestDb's own answer for a name it does not hold.
      result = TestDb.getTestByJavaConstantName(testname);
    }
    // Single exit: either the UNKNOWN default from above, for an argument MAP lacks, or TestDb's
    // answer for the name MAP gave.
    return result;
  }
}
