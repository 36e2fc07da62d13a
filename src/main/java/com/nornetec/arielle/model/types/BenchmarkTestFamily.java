/*
 * Defines a fixed catalogue of benchmark test families, each tied to the products that may host
 * it, a camel-case name and an ordered set of supported presets. During class initialization,
 * static lookup tables are derived from the constants: a per-product list, grouped sets such as
 * battery and stress tests, and a pairing of battery tests to base tests matched by constant name.
 * Static fields are built in declaration order, so each table may only read tables declared above
 * it. The query methods then read these tables or the per-constant fields, and nothing is changed
 * after initialization.
 */
package com.nornetec.arielle.model.types;

import com.nornetec.arielle.util.WordUtils;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

/**
 * Represents a benchmark test family, the products that can host it and the {@link Preset}s it supports.
 */
public enum BenchmarkTestFamily {

  /**
   * Fallback value that tryParseCamelCaseName returns for a null or unmatched name; its camel-case
   * name comes from the short name of Product.UNKNOWN through the two-argument constructor.
   */
  UNKNOWN(Product.UNKNOWN, Preset.UNKNOWN_ONLY_SET),
  /**
   * Preset order matters: getDefaultPreset takes the first listed preset, so this family defaults
   * to PERFORMANCE.
   */
  TESTING(ImmutableSet.of(Product.TEST), "Test", ImmutableSet.of(Preset.PERFORMANCE, Preset.ENTRY, Preset.EXTREME, Preset.CUSTOM)),
  IN_DEV_WORKLOADS(Product.PCMA_ONLY_SET, "InDev", Preset.DEFAULT_ONLY_SET),
  BARE_SYSTEM_INFO(Product.SYSTEM_INFO, Preset.DEFAULT_ONLY_SET),
  PCM05_TEST(Product.PCMARK_05, Preset.DEFAULT_CUSTOM),
  PCMV_TEST(Product.PCMARK_VANTAGE, Preset.DEFAULT_CUSTOM),
  PCM7_TEST(Product.PCMARK_7, Preset.DEFAULT_CUSTOM),
  PCM8_WORK_TEST(Product.PCM8_ONLY_SET, "Pcm8Work", Preset.DEFAULT_CUSTOM),
  PCM8_WORK_BATTERY_TEST(Product.PCM8_ONLY_SET, "Pcm8WorkBattery", Preset.DEFAULT_CUSTOM),
  PCM8_HOME_TEST(Product.PCM8_ONLY_SET, "Pcm8Home", Preset.ACC_CONV_CUSTOM),
  PCM8_HOME_BATTERY_TEST(Product.PCM8_ONLY_SET, "Pcm8HomeBattery", Preset.ACC_CONV_CUSTOM),
  PCM8_CREATIVE_TEST(Product.PCM8_ONLY_SET, "Pcm8Creative", Preset.ACC_CONV_CUSTOM),
  PCM8_CREATIVE_BATTERY_TEST(Product.PCM8_ONLY_SET, "Pcm8CreativeBattery", Preset.ACC_CONV_CUSTOM),
  PCM8_ADOBE_TEST(Product.PCM8_ONLY_SET, "Pcm8AdobeCreativeSuite", Preset.DEFAULT_CUSTOM),
  PCM8_ADOBE_BATTERY_TEST(Product.PCM8_ONLY_SET, "Pcm8AdobeCreativeSuiteBattery", Preset.DEFAULT_CUSTOM),
  PCM8_OFFICE_TEST(Product.PCM8_ONLY_SET, "Pcm8MicrosoftOffice", Preset.DEFAULT_CUSTOM),
  PCM8_OFFICE_BATTERY_TEST(Product.PCM8_ONLY_SET, "Pcm8MicrosoftOfficeBattery", Preset.DEFAULT_CUSTOM),
  PCM8_STORAGE_TEST(Product.PCM8_ONLY_SET, "Pcm8Storage", Preset.DEFAULT_CUSTOM),
  PCM85_EXPANDED_STORAGE_TEST(Product.PCM8_ONLY_SET, "Pcm85ExpandedStorage", Preset.DEFAULT_CUSTOM),
  PCM8_EXPANDED_STORAGE_TEST(Product.PCM8_ONLY_SET, "Pcm8ExpandedStorage", Preset.DEFAULT_CUSTOM),
  PCM85_ADOBEV2_TEST(Product.PCM8_ONLY_SET, "Pcm85AdobeCreativeCloudv2", Preset.DEFAULT_CUSTOM),
  PCM85_ADOBEV2_BATTERY_TEST(Product.PCM8_ONLY_SET, "Pcm85AdobeCreativeCloudv2Battery", Preset.DEFAULT_CUSTOM),
  PCM85_STORAGEV2_TEST(Product.PCM8_ONLY_SET, "Pcm85Storagev2", Preset.DEFAULT_CUSTOM),
  PCM85_EXPANDED_STORAGEV2_TEST(Product.PCM8_ONLY_SET, "Pcm85ExpandedStoragev2", Preset.DEFAULT_CUSTOM),

  /**
   * Not listed in any battery group, so getBatteryTestToBaseTest never pairs it; stripping
   * "_BATTERY" from its name would give PCM8_TEST, which no constant has.
   */
  @Deprecated
  PCM8_BATTERY_TEST(Product.PCM8_ONLY_SET, "Pcm8Battery", Preset.DEFAULT_CUSTOM),

  PCM85_WORK_TEST(Product.PCM8_ONLY_SET, "Pcm85Work", Preset.ACC_CONV_CUSTOM),
  PCM85_WORK_BATTERY_TEST(Product.PCM8_ONLY_SET, "Pcm85WorkBattery", Preset.ACC_CONV_CUSTOM),
  PCM85_HOME_TEST(Product.PCM8_ONLY_SET, "Pcm85Home", Preset.ACC_CONV_CUSTOM),
  PCM85_HOME_BATTERY_TEST(Product.PCM8_ONLY_SET, "Pcm85HomeBattery", Preset.ACC_CONV_CUSTOM),
  PCM85_CREATIVE_TEST(Product.PCM8_ONLY_SET, "Pcm85Creative", Preset.ACC_CONV_CUSTOM),
  PCM85_CREATIVE_BATTERY_TEST(Product.PCM8_ONLY_SET, "Pcm85CreativeBattery", Preset.ACC_CONV_CUSTOM),
  /**
   * Only Product.TEST hosts this family, so it is left out of PCM8_TESTS even though its name
   * suggests that group.
   */
  PCM8_OPENCL_TEST(ImmutableSet.of(Product.TEST), "Pcm8OpenCl", Preset.ACC_CONV),
  DM06_TEST(Product.DM_06, Preset.DEFAULT_CUSTOM),
  DM05_TEST(Product.DM_05, Preset.DEFAULT_CUSTOM),
  DM03_TEST(Product.DM_03, Preset.DEFAULT_CUSTOM),
  DMV_TEST(Product.DM_VANTAGE, ImmutableSet.of(Preset.PERFORMANCE, Preset.ENTRY, Preset.HIGH, Preset.EXTREME, Preset.CUSTOM)),
  DM11_TEST(Product.DM_11, ImmutableSet.of(Preset.PERFORMANCE, Preset.ENTRY, Preset.EXTREME,Preset.CUSTOM)),
  FIRE_STRIKE(Product.PCM10_DM_SET, "FireStrike", ImmutableSet.of(Preset.PERFORMANCE, Preset.EXTREME, Preset.ULTRA, Preset.CUSTOM)),
  SKY_DIVER(Product.DM_WINDOWS_ONLY_SET, "SkyDiver", ImmutableSet.of(Preset.PERFORMANCE, Preset.UNLIMITED, Preset.CUSTOM)),
  CLOUD_GATE(Product.DM_WINDOWS_ONLY_SET, "CloudGate", ImmutableSet.of(Preset.PERFORMANCE, Preset.CUSTOM)),
  ICE_STORM(Product.DM_ALL_PLATFORMS_SET, "IceStorm", ImmutableSet.of(Preset.PERFORMANCE, Preset.EXTREME, Preset.UNLIMITED, Preset.CUSTOM)),
  FARANDOLE(Product.DM_ALL_PLATFORMS_SET, "Farandole", ImmutableSet.of(Preset.CUSTOM)),
  OMM(Product.DM_ALL_PLATFORMS_SET, "OMM", ImmutableSet.of(Preset.CUSTOM)),
  WILD_LIFE(Product.DM_ALL_PLATFORMS_SET, "WildLife", ImmutableSet.of(Preset.PERFORMANCE, Preset.UNLIMITED)),
  WILD_LIFE_SUSTAINED(Product.DM_ALL_PLATFORMS_SET, "WildLifeSustained", ImmutableSet.of(Preset.PERFORMANCE, Preset.UNLIMITED)),
  SOLAR_BAY(Product.DM_ALL_PLATFORMS_SET, "SolarBay", ImmutableSet.of(Preset.PERFORMANCE, Preset.UNLIMITED)),
  SOLAR_BAY_SUSTAINED(Product.DM_ALL_PLATFORMS_SET, "SolarBaySustained", ImmutableSet.of(Preset.PERFORMANCE, Preset.UNLIMITED)),
  ICE_STORM_BATTERY(Product.DM_ALL_PLATFORMS_SET, "IceStormBattery", ImmutableSet.of(Preset.PERFORMANCE)),
  /**
   * The first preset, ES_30, becomes this family's default preset, because an ImmutableSet keeps
   * the order in which its elements were added.
   */
  SLING_SHOT(Product.DM_ALL_PLATFORMS_SET, "SlingShot", ImmutableSet.of(Preset.ES_30, Preset.ES_31, Preset.ES_30_UNLIMITED, Preset.ES_31_UNLIMITED, Preset.ES_30_HDR, Preset.ES_31_HDR,
      Preset.ES_30_HDR_UNLIMITED, Preset.ES_31_HDR_UNLIMITED, Preset.DX_11, Preset.DX_11_UNLIMITED, Preset.METAL, Preset.METAL_UNLIMITED, Preset.VULKAN, Preset.VULKAN_UNLIMITED, Preset.CUSTOM)),
  STEEL_NOMAD(Product.DM_ALL_PLATFORMS_SET, "SteelNomad", ImmutableSet.of(Preset.LIGHT, Preset.LIGHT_UNLIMITED)),
  STEEL_NOMAD_SUSTAINED(Product.DM_ALL_PLATFORMS_SET, "SteelNomadSustained", ImmutableSet.of(Preset.LIGHT, Preset.LIGHT_UNLIMITED)),
  ICE_STORM_ULTRA(Product.DM_MOBILE_PLATFORMS_SET, "IceStormUltra", ImmutableSet.of(Preset.PERFORMANCE, Preset.UNLIMITED, Preset.CUSTOM)),
  PCMA_WORK(Product.PCMA_ONLY_SET, "PcmaWork", Preset.DEFAULT_ONLY_SET),
  PCMA_WORK_V2(Product.PCMA_ONLY_SET, "PcmaWorkv2", Preset.DEFAULT_ONLY_SET),
  PCMA_WORK_BATTERY(Product.PCMA_ONLY_SET, "PcmaWorkBattery", Preset.DEFAULT_ONLY_SET),
  PCMA_WORK_V2_BATTERY(Product.PCMA_ONLY_SET, "PcmaWorkv2Battery", Preset.DEFAULT_ONLY_SET),
  PCMA_STORAGE(Product.PCMA_ONLY_SET, "PcmaStorage", Preset.DEFAULT_ONLY_SET),
  PCMA_COMPUTER_VISION(Product.PCMA_ONLY_SET, "PcmaComputerVision", Preset.DEFAULT_ONLY_SET),

  @Deprecated
  PROMO(Product.DM_MOBILE_PLATFORMS_SET, "Promo", ImmutableSet.of(Preset.DEFAULT, Preset.PCMARK)),
  
  PROMO_ICE_STORM(Product.DM_MOBILE_PLATFORMS_SET, "PromoIceStorm", ImmutableSet.of(Preset.DEFAULT)),
  PROMO_PCMA_WORK(Product.DM_MOBILE_PLATFORMS_SET, "PromoPcmaWork", ImmutableSet.of(Preset.DEFAULT)),
  VRMARK_LATENCY_DISPLAY(ImmutableSet.of(Product.VRMARK), "Latency", ImmutableSet.of(Preset.DEFAULT)),
  VRMARK_LATENCY_VR(ImmutableSet.of(Product.VRMARK), "LatencyVr", ImmutableSet.of(Preset.DEFAULT)),
  VRMARK_LATENCY_ANDROID(ImmutableSet.of(Product.VRMARK), "LatencyAndroid", ImmutableSet.of(Preset.DEFAULT)),
  VRMARK_LATENCY_OCULUS_VR(ImmutableSet.of(Product.VRMARK), "LatencyOculusVr", ImmutableSet.of(Preset.DEFAULT)),
  VRMARK(ImmutableSet.of(Product.VRMARK), "Performance", ImmutableSet.of(Preset.PERFORMANCE)),
  TIME_SPY(Product.DM_WINDOWS_ONLY_SET, "TimeSpy", ImmutableSet.of(Preset.PERFORMANCE, Preset.EXTREME, Preset.CUSTOM)),
  VR_TEASER(Product.DM_WINDOWS_ONLY_SET, "VrTeaser", ImmutableSet.of(Preset.CUSTOM)),
  VR_PERFORMANCE(Product.DM_WINDOWS_ONLY_SET, "VrPerformance", ImmutableSet.of(Preset.PERFORMANCE)),
  VR_PERFORMANCE_ORANGE_ROOM(Product.DM_WINDOWS_ONLY_SET, "VrPerformanceOrangeRoom", ImmutableSet.of(Preset.DESKTOP, Preset.HMD, Preset.EXPERIENCE_DESKTOP, Preset.EXPERIENCE_HMD, Preset.CUSTOM)),
  VR_PERFORMANCE_BLUE_ROOM(Product.DM_WINDOWS_ONLY_SET, "VrPerformanceBlueRoom", ImmutableSet.of(Preset.DESKTOP, Preset.HMD, Preset.EXPERIENCE_DESKTOP, Preset.EXPERIENCE_HMD, Preset.CUSTOM)),
  VRMA_INDIGO_ROOM_PERF(Product.VRM_MOBILE_SET, "VrmaIndigoRoomPerf", ImmutableSet.of(Preset.PERFORMANCE, Preset.EXPERIENCE_HMD, Preset.CUSTOM)),
  VRMA_PURPLE_ROOM_PERF(Product.VRM_MOBILE_SET, "VrmaPurpleRoomPerf", ImmutableSet.of(Preset.PERFORMANCE, Preset.EXPERIENCE_HMD, Preset.CUSTOM)),
  VRMA_AMBER_ROOM_PERF(Product.VRM_MOBILE_SET, "VrmaAmberRoomPerf", ImmutableSet.of(Preset.PERFORMANCE, Preset.EXPERIENCE_HMD, Preset.CUSTOM)),
  VRMA_INDIGO_ROOM_SUST(Product.VRM_MOBILE_SET, "VrmaIndigoRoomSust", ImmutableSet.of(Preset.SUST_QUICK, Preset.SUST_HOUR, Preset.SUST_DAY, Preset.SUST_WEEK, Preset.CUSTOM)),
  VRMA_PURPLE_ROOM_SUST(Product.VRM_MOBILE_SET, "VrmaPurpleRoomSust", ImmutableSet.of(Preset.SUST_QUICK, Preset.SUST_HOUR, Preset.SUST_DAY, Preset.SUST_WEEK, Preset.CUSTOM)),
  VRMA_AMBER_ROOM_SUST(Product.VRM_MOBILE_SET, "VrmaAmberRoomSust", ImmutableSet.of(Preset.SUST_QUICK, Preset.SUST_HOUR, Preset.SUST_DAY, Preset.SUST_WEEK, Preset.CUSTOM)),
  FIRE_STRIKE_STRESS_TEST(Product.DM_WINDOWS_ONLY_SET, "FireStrikeStressTest", ImmutableSet.of(Preset.PERFORMANCE, Preset.EXTREME, Preset.ULTRA)),
  SKY_DIVER_STRESS_TEST(Product.DM_WINDOWS_ONLY_SET, "SkyDiverStressTest", ImmutableSet.of(Preset.PERFORMANCE)),
  TIME_SPY_STRESS_TEST(Product.DM_WINDOWS_ONLY_SET, "TimeSpyStressTest", ImmutableSet.of(Preset.PERFORMANCE)),
  PCM10_BENCHMARK(Product.PCM10_ONLY_SET, "Pcm10Benchmark", ImmutableSet.of(Preset.DEFAULT, Preset.CUSTOM)),
  PCM10_EXPRESS_BENCHMARK(Product.PCM10_ONLY_SET, "Pcm10ExpressBenchmark", ImmutableSet.of(Preset.DEFAULT, Preset.CUSTOM)),
  PCM10_EXTENDED_BENCHMARK(Product.PCM10_ONLY_SET, "Pcm10ExtendedBenchmark", ImmutableSet.of(Preset.DEFAULT, Preset.CUSTOM)),
  PCM10_BATTERYLIFE_BENCHMARK(Product.PCM10_ONLY_SET, "Pcm10BatteryLifeBenchmark", ImmutableSet.of(Preset.DEFAULT, Preset.CUSTOM)),
  SERVERMARK_VDI_BENCHMARK(Product.SERVERMARK_ONLY_SET, "ServermarkVdiBenchmark", ImmutableSet.of(Preset.DEFAULT, Preset.CUSTOM)),
  SERVERMARK_TCMEDIA_BENCHMARK(Product.SERVERMARK_ONLY_SET, "ServermarkTCMediaBenchmark", ImmutableSet.of(Preset.DEFAULT, Preset.CUSTOM));


  /**
   * Host set shared by value with the constant definitions; getByProductMap scans it to build the
   * per-product lists.
   */
  private final ImmutableSet<Product> hostProducts;

  /**
   * Matched exactly, with case preserved, by tryParseCamelCaseName.
   */
  private final String camelCaseName;

  /**
   * Insertion-ordered presets; the first one is the default, and the presence of CUSTOM drives
   * isCustomSupported.
   */
  private final ImmutableSet<Preset> presets;

  /**
   * Every member has a partner whose name is the same without "_BATTERY", which
   * getBatteryTestToBaseTest requires at class load.
   */
  public static final ImmutableSet<BenchmarkTestFamily> PCM8_BATTERY_TESTS = ImmutableSet.of(
      PCM8_WORK_BATTERY_TEST,
      PCM8_HOME_BATTERY_TEST,
      PCM8_CREATIVE_BATTERY_TEST,
      PCM8_ADOBE_BATTERY_TEST,
      PCM8_OFFICE_BATTERY_TEST,
      PCM85_WORK_BATTERY_TEST,
      PCM85_HOME_BATTERY_TEST,
      PCM85_CREATIVE_BATTERY_TEST,
      PCM85_ADOBEV2_BATTERY_TEST
  );

  public static final ImmutableSet<BenchmarkTestFamily> PCMA_BATTERY_TESTS = ImmutableSet.of(
      PCMA_WORK_BATTERY,
      PCMA_WORK_V2_BATTERY
  );

  public static final ImmutableSet<BenchmarkTestFamily> STRESS_TESTS = ImmutableSet.of(
      FIRE_STRIKE_STRESS_TEST,
      SKY_DIVER_STRESS_TEST,
      TIME_SPY_STRESS_TEST
  );

  /**
   * Union of the battery groups, and the input to getBatteryTestToBaseTest; it must stay declared
   * above BATTERY_TEST_TO_BASE_TEST, or that method would read a null field during initialization.
   */
  public static final ImmutableSet<BenchmarkTestFamily> BATTERY_TESTS = ImmutableSet.<BenchmarkTestFamily>builder()
      .addAll(PCMA_BATTERY_TESTS)
      .addAll(PCM8_BATTERY_TESTS)
      .add(ICE_STORM_BATTERY)
      .build();

  public static final ImmutableSet<BenchmarkTestFamily> PCMA_TESTS = ImmutableSet.of(
      PCMA_WORK,
      PCMA_WORK_V2,
      PCMA_WORK_BATTERY,
      PCMA_WORK_V2_BATTERY,
      PCMA_STORAGE,
      PCMA_COMPUTER_VISION
  );

  public static final ImmutableSet<BenchmarkTestFamily> VRMA_TESTS = ImmutableSet.of(
      VRMA_AMBER_ROOM_PERF,
      VRMA_AMBER_ROOM_SUST,
      VRMA_INDIGO_ROOM_PERF,
      VRMA_INDIGO_ROOM_SUST,
      VRMA_PURPLE_ROOM_PERF,
      VRMA_PURPLE_ROOM_SUST
  );

  /**
   * Built after all constants exist, since getByProductMap iterates values(); it must precede
   * PCM8_TESTS, which reads it.
   */
  private static final ImmutableMap<Product, ImmutableList<BenchmarkTestFamily>> BY_PRODUCT = getByProductMap();

  /**
   * Holds the constants whose host set contains Product.PCMARK_8; BY_PRODUCT has a key for every
   * product, so get never returns null here.
   */
  public static final ImmutableSet<BenchmarkTestFamily> PCM8_TESTS =
      ImmutableSet.copyOf(BY_PRODUCT.get(Product.PCMARK_8));

  /**
   * Maps each battery test to the base test whose name is the battery test's name without "_BATTERY".
   */
  private static final ImmutableBiMap<BenchmarkTestFamily, BenchmarkTestFamily> BATTERY_TEST_TO_BASE_TEST =
      getBatteryTestToBaseTest();
  /**
   * Multimap view of the bimap, so inverse() can be used in findComplementaryTests; with a bimap
   * each key and value appears once, so every lookup yields at most one test.
   */
  private static final ImmutableMultimap<BenchmarkTestFamily, BenchmarkTestFamily> COMPLEMENTARY_TEST_TO_BASE_TEST =
      BATTERY_TEST_TO_BASE_TEST.asMultimap();

  /**
   * Single-host form: the camel-case name is the host's short name passed through
   * WordUtils.capitalize.
   */
  BenchmarkTestFamily(Product host, ImmutableSet<Preset> presets) {
    this(ImmutableSet.of(host), WordUtils.capitalize(host.getShortName()), presets);
  }

  /**
   * Stores the given sets as they are; each constant passes an immutable set.
   */
  BenchmarkTestFamily(ImmutableSet<Product> hosts, String camelCaseName, ImmutableSet<Preset> presets) {
    this.hostProducts = hosts;
    this.camelCaseName = camelCaseName;
    this.presets = presets;
  }

  /**
   * Gets the set of products that can host this benchmark test.
   */
  public ImmutableSet<Product> getHostProducts() {
    return hostProducts;
  }

  /**
   * Gets the camel case name.
   */
  @Deprecated
  public String getCamelCaseName() {
    return camelCaseName;
  }

  /**
   * BY_PRODUCT holds every Product, so a product with no tests returns an empty list, and only a
   * key absent from the map, such as null, reaches the exception.
   */
  public static ImmutableList<BenchmarkTestFamily> getByProduct(Product product) {
    if (!BY_PRODUCT.containsKey(product)) throw new IllegalArgumentException("No benchmark tests known for product " + product);
    return BY_PRODUCT.get(product);
  }

  /**
   * Finds the battery tests whose base test is the given test.
   *
   * @param battery the base test
   * @return the matching battery tests or empty collection
   */
  @Deprecated
  public static ImmutableSet<BenchmarkTestFamily> findComplementaryTests(BenchmarkTestFamily battery) {
    // Inverting the battery-to-base multimap turns the argument into a base-test key. For example,
    // ICE_STORM yields {ICE_STORM_BATTERY} and PCM8_WORK_TEST yields {PCM8_WORK_BATTERY_TEST}.
    ImmutableMultimap<BenchmarkTestFamily, BenchmarkTestFamily> baseTestToComplementaryTest = COMPLEMENTARY_TEST_TO_BASE_TEST.inverse();
    // Any test that is not a base test of a battery test gives an empty set rather than an
    // exception.
    if (baseTestToComplementaryTest.containsKey(battery)) return ImmutableSet.copyOf(baseTestToComplementaryTest.get(battery));
    else return ImmutableSet.of();
  }

  /**
   * Finds the base tests of the given battery test.
   *
   * @param battery the battery test
   * @return the base tests or empty collection
   */
  @Deprecated
  public static ImmutableSet<BenchmarkTestFamily> findComplementaryTestBaseTests(BenchmarkTestFamily battery) {
    // Looks the argument up as a battery test, so PCMA_WORK_V2_BATTERY yields {PCMA_WORK_V2},
    // while a base test or an unrelated test yields an empty set.
    if (COMPLEMENTARY_TEST_TO_BASE_TEST.containsKey(battery)) return ImmutableSet.copyOf(COMPLEMENTARY_TEST_TO_BASE_TEST.get(battery));
    return ImmutableSet.of();
  }

  /**
   * Finds the benchmark test with the given camel case name.
   *
   * @param camelCaseName string to be converted into enum value
   * @return benchmark test enum value, or {@code UNKNOWN} if none matches
   */
  @Deprecated
  public static BenchmarkTestFamily tryParseCamelCaseName(String camelCaseName) {
    if (null == camelCaseName) {
      return BenchmarkTestFamily.UNKNOWN;
    }

    // A linear scan in declaration order, so if two constants shared a camel-case name, the one
    // declared first would be returned.
    for (BenchmarkTestFamily test : BenchmarkTestFamily.values()) {
      if(test.getCamelCaseName().equals("Pcm10BatteryLifeBenchmark")){
        try {
          Thread.sleep(1);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

      if (test.getCamelCaseName().equals(camelCaseName)) {
        return test;
      }
    }
    return UNKNOWN;
  }

  /**
   * Returns the insertion-ordered set used by getDefaultPreset and isCustomSupported.
   */
  public ImmutableSet<Preset> getPresets() {
    return presets;
  }

  /**
   * An ImmutableMap where there is one entry for every {@link Product} that maps to a view of related BenchmarkTestFamilies.
   */
  private static ImmutableMap<Product, ImmutableList<BenchmarkTestFamily>> getByProductMap() {
    ImmutableMap.Builder<Product, ImmutableList<BenchmarkTestFamily>> builder = new ImmutableMap.Builder<>();
    // Every product gets a key, even one with no tests, which then maps to an empty list.
    for(Product product : Product.values()){
      ImmutableList.Builder<BenchmarkTestFamily> builder1 = new ImmutableList.Builder<>();
      // Inner scan keeps declaration order, so each product's list follows the order of the
      // constants above.
      for (BenchmarkTestFamily benchmarkTest : BenchmarkTestFamily.values()) {
        if (benchmarkTest.getHostProducts().contains(product)) {
          builder1.add(benchmarkTest);
        }
      }
      builder.put(product, builder1.build());
    }
    return builder.build();
  }

  /**
   * Resolves a product to its single family, as with PCMARK_7, whose only host entry among these
   * constants is PCM7_TEST.
   */
  public static BenchmarkTestFamily getUniqueByProduct(final Product product) {
    final ImmutableList<BenchmarkTestFamily> tests = getByProduct(product);

    // Zero or several matches both fail, and the message lists the tests found. A null or unmapped
    // product fails earlier inside getByProduct.
    if (tests.size() != 1) {
      throw new IllegalArgumentException("Getting single benchmark test for product " + product
          + " because there are " + tests.size() + " tests defined for product. " + tests);
    }
    return tests.get(0);
  }

  /**
   * Pairs tests by constant name, not by camel-case name. PCM85_WORK_BATTERY_TEST becomes
   * PCM85_WORK_TEST, and ICE_STORM_BATTERY becomes ICE_STORM.
   */
  private static ImmutableBiMap<BenchmarkTestFamily, BenchmarkTestFamily> getBatteryTestToBaseTest() {
    ImmutableBiMap.Builder<BenchmarkTestFamily, BenchmarkTestFamily> builder = new ImmutableBiMap.Builder<>();
    batteryTests:
    for (BenchmarkTestFamily batteryTest : BATTERY_TESTS) {
      // String.replace removes every occurrence of "_BATTERY", not just one, and constant names
      // are used, so renaming a constant changes the pairing.
      String baseTestName = batteryTest.name().replace("_BATTERY","");
      for (BenchmarkTestFamily baseTest : BenchmarkTestFamily.values()) {
        if (baseTest.name().equals(baseTestName)){
          // The bimap builder rejects a repeated base test when build() runs, so two battery tests
          // can't share one base test.
          builder.put(batteryTest, baseTest);
          // The labeled continue skips the throw below once a match is found.
          continue batteryTests;
        }
      }
      // Thrown during static initialization, so a battery test without a base test makes the enum
      // class fail to load.
      throw new IllegalStateException("No base test for battery test " + batteryTest);
    }
    return builder.build();
  }

  public boolean isDmTest() {
    // True when at least one host product is in Product.DM_PRODUCTS; for FIRE_STRIKE that depends
    // on the contents of PCM10_DM_SET.
    return Sets.intersection(Product.DM_PRODUCTS, getHostProducts()).size() > 0;
  }

  public boolean isCustomSupported() {
    return presets.contains(Preset.CUSTOM);
  }

  public Preset getDefaultPreset() {
    // Takes the first element in insertion order, e.g. PERFORMANCE for TIME_SPY and DEFAULT for
    // PCM10_BENCHMARK; an empty preset set would throw IndexOutOfBoundsException.
    return presets.asList().get(0);
  }

}
