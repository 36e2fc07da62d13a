/*
 * Enumerates benchmark tests. Each constant holds the products that host it, a display name, a
 * short name of at most eight characters, a minimum version and an ordered preset set whose first
 * entry is the default. After the constants are built, static fields derive lookup sets from them
 * in declaration order: tests with and without results, tests sharing a host product with
 * Product.WITH_MULTIPLE_RESULTS_PER_RUN_SUPPORT, and a per-product list behind the product
 * lookups. Short-name parsing falls back to UNKNOWN. The getBenchmarkTestFamily overloads map to
 * and from BenchmarkTestFamily by constant name, with product-dependent exceptions for a few
 * mobile and desktop variants.
 */
package com.nornetec.arielle.model.types;

import com.nornetec.arielle.model.Version;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Collection;

public enum BenchmarkTestApiFamily {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Don't make short names longer than 8 characters

    // Default test presets should be listed first

    UNKNOWN(ImmutableSet.of(Product.UNKNOWN), Product.UNKNOWN.getName(), Product.UNKNOWN.getShortName(),
            new Version("1.0"), Preset.UNKNOWN_ONLY_SET),

    /**
     * Only PERFORMANCE, ENTRY, EXTREME and CUSTOM are offered here, and getDefaultPreset returns
     * PERFORMANCE because it is listed first.
     */
    TESTING(ImmutableSet.of(Product.TEST), "Test", "test", new Version("1.0"),
            ImmutableSet.of(Preset.PERFORMANCE, Preset.ENTRY, Preset.EXTREME, Preset.CUSTOM)),

    /**
     * Shares PCMA_ONLY_SET with the PCMA_* constants, so getByProduct for any product in that set
     * lists this entry alongside them.
     */
    IN_DEV_WORKLOADS(Product.PCMA_ONLY_SET, "In Development Workloads", "indev", new Version("1.0"),
            Preset.DEFAULT_ONLY_SET),

    BARE_SYSTEM_INFO(ImmutableSet.of(Product.SYSTEM_INFO), Product.SYSTEM_INFO.getName(),
            Product.SYSTEM_INFO.getShortName(), new Version("1.0"), Preset.DEFAULT_ONLY_SET),

    PCM05_TEST(ImmutableSet.of(Product.PCMARK_05), Product.PCMARK_05.getName(), Product.PCMARK_05.getShortName(),
            new Version("1.0"), Preset.DEFAULT_CUSTOM),

    PCMV_TEST(ImmutableSet.of(Product.PCMARK_VANTAGE), Product.PCMARK_VANTAGE.getName(),
            Product.PCMARK_VANTAGE.getShortName(), new Version("1.0"), Preset.DEFAULT_CUSTOM),

    PCM7_TEST(ImmutableSet.of(Product.PCMARK_7), Product.PCMARK_7.getName(), Product.PCMARK_7.getShortName(),
            new Version("1.0"), Preset.DEFAULT_CUSTOM),

    /**
     * From here on, many constants share Product.PCM8_ONLY_SET, so getUniqueByProduct throws for
     * any product in that set, since more than one test is defined for it.
     */
    PCM8_WORK_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Work", "pcm8wrk", new Version("1.0"),
            Preset.DEFAULT_CUSTOM),

    PCM8_WORK_BATTERY_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Work Battery", "pcm8wrkb", new Version("1.0"),
            Preset.DEFAULT_CUSTOM),

    PCM8_HOME_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Home", "pcm8hme", new Version("1.0"),
            Preset.ACC_CONV_CUSTOM),

    PCM8_HOME_BATTERY_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Home Battery", "pcm8hmeb", new Version("1.0"),
            Preset.ACC_CONV_CUSTOM),

    PCM8_CREATIVE_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Creative", "pcm8cre", new Version("1.0"),
            Preset.ACC_CONV_CUSTOM),

    PCM8_CREATIVE_BATTERY_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Creative Battery", "pcm8creb", new Version("1.0"),
            Preset.ACC_CONV_CUSTOM),

    PCM8_ADOBE_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Adobe Creative Suite test", "pcm8adb", new Version("1.0"),
            Preset.DEFAULT_CUSTOM),

    PCM8_ADOBE_BATTERY_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Adobe Creative Suite Battery test", "pcm8adbb",
            new Version("1.0"), Preset.DEFAULT_CUSTOM),

    PCM8_OFFICE_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Microsoft Office test", "pcm8off", new Version("1.0"),
            Preset.DEFAULT_CUSTOM),

    PCM8_OFFICE_BATTERY_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Microsoft Office Battery test", "pcm8offb",
            new Version("1.0"), Preset.DEFAULT_CUSTOM),

    PCM8_STORAGE_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Storage test", "pcm8sto",
            new Version("1.0"), Preset.DEFAULT_CUSTOM),

    /**
     * Uses the short name "pcm8est2", which PCM85_EXPANDED_STORAGEV2_TEST also uses.
     * parseShortName scans in declaration order, so "pcm8est2" always resolves to this earlier
     * constant.
     */
    PCM85_EXPANDED_STORAGE_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Expanded Storage test", "pcm8est2",
            new Version("1.1"), Preset.DEFAULT_CUSTOM),

    PCM8_EXPANDED_STORAGE_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Expanded Storage test", "pcm8est",
            new Version("1.0"), Preset.DEFAULT_CUSTOM),

    PCM85_ADOBEV2_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Adobe Creative Cloud test", "pcm8ad2",
            new Version("2.0"), Preset.DEFAULT_CUSTOM),

    PCM85_ADOBEV2_BATTERY_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Adobe Creative Cloud Battery test", "pcm8adb2",
            new Version("2.0"), Preset.DEFAULT_CUSTOM),

    PCM85_STORAGEV2_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Storage test", "pcm8sto2",
            new Version("2.0"), Preset.DEFAULT_CUSTOM),

    PCM85_EXPANDED_STORAGEV2_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Expanded Storage test", "pcm8est2",
            new Version("2.0"), Preset.DEFAULT_CUSTOM),

    /**
     * Still a live constant: it is listed in WITHOUT_RESULTS and is matched by
     * parseShortName("pcm8bat").
     */
    @Deprecated
    PCM8_BATTERY_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Battery Life", "pcm8bat",
            new Version("1.0"), Preset.DEFAULT_CUSTOM),

    PCM85_WORK_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Work", "pcm8wk2",
            new Version("2.0"), Preset.ACC_CONV_CUSTOM),

    PCM85_WORK_BATTERY_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Work Battery", "pcm8wkb2",
            new Version("2.0"), Preset.ACC_CONV_CUSTOM),

    PCM85_HOME_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Home", "pcm8hm3",
            new Version("3.0"), Preset.ACC_CONV_CUSTOM),

    PCM85_HOME_BATTERY_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Home Battery", "pcm8hmb3",
            new Version("3.0"), Preset.ACC_CONV_CUSTOM),

    PCM85_CREATIVE_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Creative", "pcm8cr3",
            new Version("3.0"), Preset.ACC_CONV_CUSTOM),

    PCM85_CREATIVE_BATTERY_TEST(Product.PCM8_ONLY_SET, "PCMark 8 Creative Battery", "pcm8crb3",
            new Version("3.0"), Preset.ACC_CONV_CUSTOM),

    /**
     * Although the display name mentions PCMark 8, the host product is Product.TEST, not the PCM8
     * set, so it appears under Product.TEST in the per-product map.
     */
    PCM8_OPENCL_TEST(ImmutableSet.of(Product.TEST), "PCMark 8 Optimal OpenCL Selection", "pcm8ocl", new Version("1.0"),
            Preset.ACC_CONV),

    DM06_TEST(ImmutableSet.of(Product.DM_06), Product.DM_06.getName(), Product.DM_06.getShortName(), new Version("1.0"),
            Preset.DEFAULT_CUSTOM),

    DM05_TEST(ImmutableSet.of(Product.DM_05), Product.DM_05.getName(), Product.DM_05.getShortName(), new Version("1.0"),
            Preset.DEFAULT_CUSTOM),

    DM03_TEST(ImmutableSet.of(Product.DM_03), Product.DM_03.getName(), Product.DM_03.getShortName(), new Version("1.0"),
            Preset.DEFAULT_CUSTOM),

    /**
     * HIGH is offered only for this test among the DM_* tests; the default is still PERFORMANCE as
     * the first entry.
     */
    DMV_TEST(ImmutableSet.of(Product.DM_VANTAGE), Product.DM_VANTAGE.getName(), Product.DM_VANTAGE.getShortName(),
            new Version("1.0"),
            ImmutableSet.of(Preset.PERFORMANCE, Preset.ENTRY, Preset.HIGH, Preset.EXTREME, Preset.CUSTOM)),

    DM11_TEST(ImmutableSet.of(Product.DM_11), Product.DM_11.getName(), Product.DM_11.getShortName(), new Version("1.0"),
            ImmutableSet.of(Preset.PERFORMANCE, Preset.ENTRY, Preset.EXTREME, Preset.CUSTOM)),

    FIRE_STRIKE(Product.PCM10_DM_SET, "Fire Strike", "fs", new Version("1.0"),
            ImmutableSet.of(Preset.PERFORMANCE, Preset.EXTREME, Preset.ULTRA, Preset.CUSTOM)),

    SKY_DIVER(Product.DM_WINDOWS_ONLY_SET, "Sky Diver", "sd", new Version("1.0"),
            ImmutableSet.of(Preset.PERFORMANCE, Preset.UNLIMITED, Preset.CUSTOM)),

    CLOUD_GATE(Product.DM_WINDOWS_ONLY_SET, "Cloud Gate", "cg", new Version("1.0"),
            ImmutableSet.of(Preset.PERFORMANCE, Preset.CUSTOM)),

    ICE_STORM(Product.DM_WINDOWS_ONLY_SET, "Ice Storm", "is", new Version("1.0"),
            ImmutableSet.of(Preset.PERFORMANCE, Preset.EXTREME, Preset.UNLIMITED, Preset.CUSTOM)),

    /**
     * Shares the display name "Ice Storm" with ICE_STORM. Only the short name and the host set
     * tell them apart, so code that looks tests up by display name cannot distinguish the two.
     */
    ICE_STORM_MOBILE(Product.DM_MOBILE_PLATFORMS_SET, "Ice Storm", "ismobile", new Version("1.0"),
            ImmutableSet.of(Preset.PERFORMANCE, Preset.EXTREME, Preset.UNLIMITED, Preset.CUSTOM)),

    ICE_STORM_BATTERY(Product.DM_ALL_PLATFORMS_SET, "Ice Storm Battery", "isb", new Version("1.0"),
            ImmutableSet.of(Preset.PERFORMANCE)),

    /**
     * CUSTOM is listed before PERFORMANCE, so getDefaultPreset returns CUSTOM for this test.
     */
    FARANDOLE(Product.DM_WINDOWS_ONLY_SET, "Api Overhead Test", "aot", new Version("1.0"),
            ImmutableSet.of(Preset.CUSTOM, Preset.PERFORMANCE)),

    FARANDOLE_MOBILE(Product.DM_MOBILE_PLATFORMS_SET, "Api Overhead Test", "aotmob",
            new Version("1.0"), ImmutableSet.of(Preset.CUSTOM)),

    OMM(Product.DM_MOBILE_PLATFORMS_SET, "OMM Test", "ommob",
            new Version("1.0"), ImmutableSet.of(Preset.CUSTOM)),

    WILD_LIFE(Product.DM_MOBILE_PLATFORMS_SET, "Wild Life", "wlmob",
            new Version("1.0"), ImmutableSet.of(Preset.PERFORMANCE, Preset.UNLIMITED)),

    WILD_LIFE_SUSTAINED(Product.DM_MOBILE_PLATFORMS_SET, "Wild Life Sustained", "wlsusmob",
            new Version("1.0"), ImmutableSet.of(Preset.PERFORMANCE, Preset.UNLIMITED)),

    SOLAR_BAY(Product.DM_MOBILE_PLATFORMS_SET, "Solar Bay", "sbmob",
            new Version("1.0"), ImmutableSet.of(Preset.PERFORMANCE, Preset.UNLIMITED)),

    SOLAR_BAY_SUSTAINED(Product.DM_MOBILE_PLATFORMS_SET, "Solar Bay Sustained", "sbsusmob",
            new Version("1.0"), ImmutableSet.of(Preset.PERFORMANCE, Preset.UNLIMITED)),

    /**
     * Uses only LIGHT presets, so the default is LIGHT rather than PERFORMANCE.
     */
    STEEL_NOMAD(Product.DM_MOBILE_PLATFORMS_SET, "Steel Nomad", "snmob", new Version("1.0"),
            ImmutableSet.of(Preset.LIGHT, Preset.LIGHT_UNLIMITED)),

    STEEL_NOMAD_SUSTAINED(Product.DM_MOBILE_PLATFORMS_SET, "Steel Nomad Stress Test", "snsmob", new Version("1.0"),
            ImmutableSet.of(Preset.LIGHT, Preset.LIGHT_UNLIMITED)),

    /**
     * ES_30 is listed first and is therefore the default preset on mobile. The desktop variant
     * below defaults to DX_11.
     */
    SLING_SHOT(Product.DM_MOBILE_PLATFORMS_SET, "SlingShot", "ss", new Version("1.0"),
            ImmutableSet.of(Preset.ES_30, Preset.ES_31, Preset.ES_30_UNLIMITED, Preset.ES_31_UNLIMITED,
                    Preset.ES_30_HDR, Preset.ES_31_HDR, Preset.ES_30_HDR_UNLIMITED, Preset.ES_31_HDR_UNLIMITED,
                    Preset.METAL, Preset.METAL_UNLIMITED, Preset.VULKAN, Preset.VULKAN_UNLIMITED, Preset.CUSTOM)),

    SLING_SHOT_DESKTOP(Product.DM_WINDOWS_ONLY_SET, "SlingShot", "sswin", new Version("1.0"),
            ImmutableSet.of(Preset.DX_11, Preset.DX_11_UNLIMITED, Preset.CUSTOM)),

    ICE_STORM_ULTRA(Product.DM_MOBILE_PLATFORMS_SET, "IceStormUltra", "isu", new Version("1.0"),
            ImmutableSet.of(Preset.PERFORMANCE, Preset.UNLIMITED, Preset.CUSTOM)),

    PCMA_WORK(Product.PCMA_ONLY_SET, "Pcma Work", "pcmaw", new Version("1.0"),
            Preset.DEFAULT_ONLY_SET),
    PCMA_WORK_V2(Product.PCMA_ONLY_SET, "Pcma Work v2", "pcmawv2", new Version("2.0"),
            Preset.DEFAULT_ONLY_SET),

    PCMA_WORK_BATTERY(Product.PCMA_ONLY_SET, "Pcma Work Battery", "pcmawb", new Version("1.0"),
            Preset.DEFAULT_ONLY_SET),

    PCMA_WORK_V2_BATTERY(Product.PCMA_ONLY_SET, "Pcma Work v2 Battery", "pcmawv2b", new Version("2.0"),
            Preset.DEFAULT_ONLY_SET),

    PCMA_STORAGE(Product.PCMA_ONLY_SET, "Pcma Storage", "pcmas", new Version("1.0"),
            Preset.DEFAULT_ONLY_SET),

    PCMA_COMPUTER_VISION(Product.PCMA_ONLY_SET, "Pcma Computer Vision", "pcmacv", new Version("1.0"),
            Preset.DEFAULT_ONLY_SET),

    /**
     * Listed in WITHOUT_RESULTS, like the other promo constants below.
     */
    @Deprecated
    PROMO(Product.DM_MOBILE_PLATFORMS_SET, "Promo", "promo", new Version("1.0"),
            Preset.DEFAULT_ONLY_SET),

    PROMO_ICE_STORM(Product.DM_MOBILE_PLATFORMS_SET, "Promo Ice Storm", "pr-is", new Version("1.0"),
            Preset.DEFAULT_ONLY_SET),

    PROMO_PCMA_WORK(Product.DM_MOBILE_PLATFORMS_SET, "Promo PCMark for Android Work", "pr-pcmaw", new Version("1.0"),
            Preset.DEFAULT_ONLY_SET),

    /**
     * The VRMark constants declare version 0.5 and a single DEFAULT preset. All of them except
     * VRMARK_LATENCY_ANDROID are listed in WITHOUT_RESULTS.
     */
    VRMARK_LATENCY_DISPLAY(ImmutableSet.of(Product.VRMARK_LATENCY), "VRMark Latency Display", "vrm-l-d", new Version("0.5"),
            Preset.DEFAULT_ONLY_SET),

    VRMARK_LATENCY_ANDROID(ImmutableSet.of(Product.VRMARK_LATENCY), "VRMark Latency Android", "vrm-l-a", new Version("0.5"),
            Preset.DEFAULT_ONLY_SET),

    VRMARK_LATENCY_VR(ImmutableSet.of(Product.VRMARK_LATENCY), "VRMark Latency VR", "vrm-l-vr", new Version("0.5"),
            Preset.DEFAULT_ONLY_SET),

    VRMARK_LATENCY_OCULUS_VR(ImmutableSet.of(Product.VRMARK_LATENCY), "VRMark Latency Oculus VR", "vrm-l-ov", new Version("0.5"),
            Preset.DEFAULT_ONLY_SET),

    VRMARK(ImmutableSet.of(Product.VRMARK), "VRMark Performance", "vrm-perf", new Version("0.5"),
            Preset.DEFAULT_ONLY_SET),

    TIME_SPY(Product.DM_WINDOWS_ONLY_SET, "Time Spy", "spy", new Version("0.8"),
            ImmutableSet.of(Preset.PERFORMANCE, Preset.EXTREME, Preset.CUSTOM)),

    VR_TEASER(Product.DM_WINDOWS_ONLY_SET, "VrTeaser", "vrt", new Version("0.5"),
            ImmutableSet.of(Preset.CUSTOM)),

    VR_PERFORMANCE(Product.DM_WINDOWS_ONLY_SET, "VrPerformance", "vrp", new Version("0.7"),
            ImmutableSet.of(Preset.PERFORMANCE)),

    VR_PERFORMANCE_ORANGE_ROOM(Product.DM_WINDOWS_ONLY_SET, "VrPerformanceOrangeRoom", "vrpor", new Version("0.7"),
            ImmutableSet.of(Preset.DESKTOP, Preset.HMD, Preset.EXPERIENCE_DESKTOP, Preset.EXPERIENCE_HMD, Preset.CUSTOM)),

    VR_PERFORMANCE_BLUE_ROOM(Product.DM_WINDOWS_ONLY_SET, "VrPerformanceBlueRoom", "vrpbr", new Version("0.7"),
            ImmutableSet.of(Preset.DESKTOP, Preset.HMD, Preset.EXPERIENCE_DESKTOP, Preset.EXPERIENCE_HMD, Preset.CUSTOM)),

    VRMA_INDIGO_ROOM_PERF(Product.VRM_MOBILE_SET, "VrmaIndigoRoomPerf", "vrmairp", new Version("1.0"),
            ImmutableSet.of(Preset.PERFORMANCE, Preset.EXPERIENCE_HMD, Preset.CUSTOM)),

    VRMA_PURPLE_ROOM_PERF(Product.VRM_MOBILE_SET, "VrmaPurpleRoomPerf", "vrmaprp", new Version("1.0"),
            ImmutableSet.of(Preset.PERFORMANCE, Preset.EXPERIENCE_HMD, Preset.CUSTOM)),

    VRMA_AMBER_ROOM_PERF(Product.VRM_MOBILE_SET, "VrmaAmberRoomPerf", "vrmaarp", new Version("1.0"),
            ImmutableSet.of(Preset.PERFORMANCE, Preset.EXPERIENCE_HMD, Preset.CUSTOM)),

    VRMA_INDIGO_ROOM_SUST(Product.VRM_MOBILE_SET, "VrmaIndigoRoomSust", "vrmairs", new Version("1.0"),
            ImmutableSet.of(Preset.SUST_QUICK, Preset.SUST_HOUR, Preset.SUST_DAY, Preset.SUST_WEEK, Preset.CUSTOM)),

    VRMA_PURPLE_ROOM_SUST(Product.VRM_MOBILE_SET, "VrmaPurpleRoomSust", "vrmaprs", new Version("1.0"),
            ImmutableSet.of(Preset.SUST_QUICK, Preset.SUST_HOUR, Preset.SUST_DAY, Preset.SUST_WEEK, Preset.CUSTOM)),

    VRMA_AMBER_ROOM_SUST(Product.VRM_MOBILE_SET, "VrmaAmberRoomSust", "vrmaars", new Version("1.0"),
            ImmutableSet.of(Preset.SUST_QUICK, Preset.SUST_HOUR, Preset.SUST_DAY, Preset.SUST_WEEK, Preset.CUSTOM)),

    FIRE_STRIKE_STRESS_TEST(Product.DM_WINDOWS_ONLY_SET, "FireStrikeStressTest", "fsst", new Version("1.0"),
            ImmutableSet.of(Preset.PERFORMANCE, Preset.EXTREME, Preset.ULTRA, Preset.CUSTOM)),

    SKY_DIVER_STRESS_TEST(Product.DM_WINDOWS_ONLY_SET, "SkyDiverStressTest", "sdst", new Version("1.0"),
            ImmutableSet.of(Preset.PERFORMANCE, Preset.CUSTOM)),

    TIME_SPY_STRESS_TEST(Product.DM_WINDOWS_ONLY_SET, "TimeSpyStressTest", "tsst", new Version("1.0"),
            ImmutableSet.of(Preset.PERFORMANCE, Preset.CUSTOM)),

    PCM10_BENCHMARK(Product.PCM10_ONLY_SET, "PCMark 10 Benchmark", "pcm10b", new Version("0.9"),
            ImmutableSet.of(Preset.DEFAULT, Preset.CUSTOM)),

    PCM10_EXPRESS_BENCHMARK(Product.PCM10_ONLY_SET, "PCMark 10 Express Benchmark", "pcm10eb", new Version("0.9"),
            ImmutableSet.of(Preset.DEFAULT, Preset.CUSTOM)),

    PCM10_EXTENDED_BENCHMARK(Product.PCM10_ONLY_SET, "PCMark 10 Extended Benchmark", "pcm10exb", new Version("0.9"),
            ImmutableSet.of(Preset.DEFAULT, Preset.CUSTOM)),

    PCM10_BATTERYLIFE_BENCHMARK(Product.PCM10_ONLY_SET, "PCMark 10 Battery Life Benchmark", "pcm10blb", new Version("0.9"),
            ImmutableSet.of(Preset.DEFAULT, Preset.CUSTOM)),

    SERVERMARK_VDI_BENCHMARK(Product.SERVERMARK_ONLY_SET, "Servermark VDI Benchmark", "sm-vdi", new Version("1.0"),
            ImmutableSet.of(Preset.DEFAULT, Preset.CUSTOM)),

    SERVERMARK_TCMEDIA_BENCHMARK(Product.SERVERMARK_ONLY_SET, "Servermark TCMedia Benchmark", "sm-tcm", new Version("1.0"),
            ImmutableSet.of(Preset.DEFAULT, Preset.CUSTOM))
    ;
    
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private final ImmutableSet<Product> hostProducts;
    /**
     * Display name shown by getTestName. It does not need to be unique: several constants share
     * the same text.
     */
    private final String testName;
    /**
     * Matched exactly, with case sensitivity, by parseShortName. The constructor checks its
     * length.
     */
    private final String testShortName;
    private final Version minimumVersion;
    /**
     * Iteration order of this ImmutableSet is the order the constant lists the presets, which
     * getDefaultPreset relies on.
     */
    private final ImmutableSet<Preset> presets;

    /**
     * A hand-kept list: a new battery constant is not picked up automatically and must be added
     * here. PCM8_BATTERY_TEST, PCM85_ADOBEV2_BATTERY_TEST aside, is not included.
     */
    public static final ImmutableSet<BenchmarkTestApiFamily> PCM8_BATTERY_TESTS = ImmutableSet.of(
            BenchmarkTestApiFamily.PCM8_WORK_BATTERY_TEST,
            BenchmarkTestApiFamily.PCM8_HOME_BATTERY_TEST,
            BenchmarkTestApiFamily.PCM8_CREATIVE_BATTERY_TEST,
            BenchmarkTestApiFamily.PCM8_ADOBE_BATTERY_TEST,
            BenchmarkTestApiFamily.PCM8_OFFICE_BATTERY_TEST,
            BenchmarkTestApiFamily.PCM85_WORK_BATTERY_TEST,
            BenchmarkTestApiFamily.PCM85_HOME_BATTERY_TEST,
            BenchmarkTestApiFamily.PCM85_CREATIVE_BATTERY_TEST,
            BenchmarkTestApiFamily.PCM85_ADOBEV2_BATTERY_TEST
    );

    /**
     * Every constant not named here is treated as producing results. For example, PCMA_WORK is
     * listed but PCMA_WORK_V2 is not, so PCMA_WORK_V2 ends up in WITH_RESULTS.
     */
    public static final ImmutableSet<BenchmarkTestApiFamily> WITHOUT_RESULTS = ImmutableSet.of(
            UNKNOWN, BARE_SYSTEM_INFO, TESTING, PCM8_OPENCL_TEST, PCMA_WORK, PCM8_BATTERY_TEST,
            PCM8_EXPANDED_STORAGE_TEST, PCM85_EXPANDED_STORAGE_TEST, 
            PROMO_ICE_STORM, PROMO_PCMA_WORK, PCMA_WORK_BATTERY, ICE_STORM_ULTRA, IN_DEV_WORKLOADS,
            ICE_STORM_BATTERY, PROMO, PCM85_EXPANDED_STORAGEV2_TEST, PCMA_STORAGE, VRMARK,
            VRMARK_LATENCY_DISPLAY, VRMARK_LATENCY_OCULUS_VR, VRMARK_LATENCY_VR, VR_TEASER, VR_PERFORMANCE, TIME_SPY,
            VR_PERFORMANCE_BLUE_ROOM, VR_PERFORMANCE_ORANGE_ROOM);

    /**
     * Sets.difference is a live view, so copyOf takes a fixed snapshot in values() order. A newly
     * added constant lands here by default unless it is added to WITHOUT_RESULTS.
     */
    public static final ImmutableSet<BenchmarkTestApiFamily> WITH_RESULTS =
        ImmutableSet.copyOf(Sets.difference(ImmutableSet.copyOf(values()), WITHOUT_RESULTS));

    public static final ImmutableSet<BenchmarkTestApiFamily> TESTS_USING_TESSELLATION =
        new ImmutableSet.Builder<BenchmarkTestApiFamily>()
                .add(DM11_TEST)
                .add(FIRE_STRIKE)
                .add(SKY_DIVER)
                .build();

    public static final ImmutableSet<BenchmarkTestApiFamily> IS_RESULT_HIDING_ALLOWED_FOR_BASIC_RESULTS = ImmutableSet.of(
            PCM05_TEST, PCMV_TEST, DM03_TEST, DM05_TEST, DM06_TEST);

    /**
     * These static fields are initialised top to bottom after all constants are built. This field
     * and WITH_RESULTS must stay above WITH_SINGLE_RESULT_PER_RUN_SUPPORT, which reads both.
     */
    private static final ImmutableSet<BenchmarkTestApiFamily> WITH_MULTIPLE_RESULTS_PER_RUN_SUPPORT = 
            buildMultipleResultsPerRunSupported();
    
    /**
     * Tests that have results but share no host product with
     * Product.WITH_MULTIPLE_RESULTS_PER_RUN_SUPPORT. A test in WITHOUT_RESULTS never appears here,
     * even when it is absent from the multiple-results set.
     */
    private static final ImmutableSet<BenchmarkTestApiFamily> WITH_SINGLE_RESULT_PER_RUN_SUPPORT = 
            ImmutableSet.copyOf(Sets.difference(WITH_RESULTS, WITH_MULTIPLE_RESULTS_PER_RUN_SUPPORT));

    /**
     * Built last and still null while the constructors run, so a constructor must not call
     * getByProduct or the methods that use it.
     */
    private static final ImmutableMap<Product, ImmutableList<BenchmarkTestApiFamily>> BY_PRODUCT = getByProductMap();

    /**
     * Runs once per constant during class initialisation. A short name over 8 characters throws
     * here, which makes the whole enum fail to load rather than only that constant.
     */
    private BenchmarkTestApiFamily(ImmutableSet<Product> hostProducts, String testName, String testShortName,
            Version minimumVersion, ImmutableSet<Preset> presets) {
        // Length counts chars. For example, "pcm8wrkb" is exactly 8 and passes, while a ninth
        // character would throw.
        if (testShortName.length() > 8) {
            throw new IllegalArgumentException("Benchmark test short name too long: " + testShortName);
        }
        this.hostProducts = hostProducts;
        this.testName = testName;
        this.testShortName = testShortName;
        this.minimumVersion = minimumVersion;
        this.presets = presets;
    }

    /**
     * Returns the first preset in declaration order, for example PERFORMANCE for TIME_SPY. An
     * empty preset set would make get(0) throw IndexOutOfBoundsException.
     */
    public Preset getDefaultPreset() {
        return presets.asList().get(0);
    }

    public Version getMinimumVersion() {
        return minimumVersion;
    }

    /**
     * Get the name of this benchmark test.
     */
    public String getTestName() {
        return testName;
    }

    public ImmutableSet<Product> getHostProducts() {
        return hostProducts;
    }

    /**
     * Get the short name of this benchmark test.
     */
    public String getShortName() {
        return testShortName;
    }

    /**
     * Returns tests in enum declaration order. Tests hosted by several products appear in the list
     * of each of those products.
     */
    @Deprecated
    public static ImmutableList<BenchmarkTestApiFamily> getByProduct(Product product) {
        // BY_PRODUCT has an entry for every Product constant, so this guard only rejects keys
        // outside that range. A product that no test hosts gets an empty list instead of an
        // exception.
        if(!BY_PRODUCT.containsKey(product)) {
            throw new IllegalArgumentException("No benchmark tests known for product " + product);
        }
        return BY_PRODUCT.get(product);
    }

    /**
     * @throws IllegalArgumentException if the product is unknown or does not have exactly one test
     */
    public static BenchmarkTestApiFamily getUniqueByProduct(Product product) {
        // Inherits the exception of getByProduct for unmapped keys, then also rejects empty lists
        // and lists with more than one entry. For example, a product with no tests reports "there
        // are 0 tests".
        ImmutableList<BenchmarkTestApiFamily> byProduct = getByProduct(product);
        if(byProduct.size() != 1) {
            throw new IllegalArgumentException("Getting single benchmark test for product " + product +
                    " because there are " + byProduct.size() + " tests defined for product. " + byProduct);
        }
        return byProduct.get(0);
    }

    public ImmutableSet<Preset> getPresets() {
        return presets;
    }

    /**
     * Membership is decided purely by host products when the set is built. It is not checked
     * against WITH_RESULTS, so a test without results can still return true here.
     */
    public boolean isMultipleResultsPerRunSupported() {
        return WITH_MULTIPLE_RESULTS_PER_RUN_SUPPORT.contains(this);
    }
    
    /**
     * True as soon as any test hosted by the product qualifies. A product with an empty test list
     * returns false.
     */
    public static boolean isMultipleResultsPerRunSupported(Product product) {
        for (BenchmarkTestApiFamily test : getByProduct(product)) {
            if (test.isMultipleResultsPerRunSupported()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan in declaration order with exact, case-sensitive matching. Unmatched input,
     * including null, returns UNKNOWN rather than throwing, so callers cannot tell an unknown name
     * from the real "unknown" short name except by the input itself.
     */
    public static BenchmarkTestApiFamily parseShortName(String rawTestShortName) {
        for (BenchmarkTestApiFamily benchmarkTest : BenchmarkTestApiFamily.values()) {
            if (benchmarkTest.getShortName().equals(rawTestShortName)) {
                return benchmarkTest;
            }
        }
        return UNKNOWN;
    }

    /**
     * Returns the shared precomputed immutable set, so repeated calls cost nothing.
     */
    public static ImmutableSet<BenchmarkTestApiFamily> getTestsWithSingleResultPerRun() {
        return WITH_SINGLE_RESULT_PER_RUN_SUPPORT;
    }

    /**
     * Iterates products on the outside and tests on the inside, so every Product gets a key,
     * possibly with an empty list, and each list keeps enum declaration order. A test whose host
     * set holds two products is added to both lists.
     */
    private static ImmutableMap<Product, ImmutableList<BenchmarkTestApiFamily>> getByProductMap() {
        ImmutableMap.Builder<Product, ImmutableList<BenchmarkTestApiFamily>> builder =
                new ImmutableMap.Builder<>();
        for (Product product : Product.values()) {
            ImmutableList.Builder<BenchmarkTestApiFamily> productBuilder = new ImmutableList.Builder<>();
            for (BenchmarkTestApiFamily benchmarkTest : BenchmarkTestApiFamily.values()) {
                if(benchmarkTest.getHostProducts().contains(product)) {
                    productBuilder.add(benchmarkTest);
                }
            }
            builder.put(product, productBuilder.build());
        }
        return builder.build();
    }

    /**
     * A test qualifies if at least one of its host products is in
     * Product.WITH_MULTIPLE_RESULTS_PER_RUN_SUPPORT. For example, a test hosted by
     * DM_MOBILE_PLATFORMS_SET qualifies if any single product of that set is listed there.
     */
    private static ImmutableSet<BenchmarkTestApiFamily> buildMultipleResultsPerRunSupported() {
        ImmutableSet.Builder<BenchmarkTestApiFamily> builder = ImmutableSet.builder();
        for (BenchmarkTestApiFamily test : BenchmarkTestApiFamily.values()) {
            if (Sets.intersection(Product.WITH_MULTIPLE_RESULTS_PER_RUN_SUPPORT, test.getHostProducts()).size() > 0) {
                builder.add(test);
            }
        }
        return builder.build();
    }
    
    /**
     * Three API constants have names that differ from their family: ICE_STORM_MOBILE,
     * SLING_SHOT_DESKTOP and FARANDOLE_MOBILE. They are folded into ICE_STORM, SLING_SHOT and
     * FARANDOLE before the name match.
     */
    public static BenchmarkTestFamily getBenchmarkTestFamily(BenchmarkTestApiFamily benchmarkTestFamily){
    	if(benchmarkTestFamily == ICE_STORM_MOBILE){
    		return BenchmarkTestFamily.ICE_STORM;
    	} else if(benchmarkTestFamily == SLING_SHOT_DESKTOP){
        	return BenchmarkTestFamily.SLING_SHOT;
        }else if(benchmarkTestFamily == FARANDOLE_MOBILE){
    		return BenchmarkTestFamily.FARANDOLE;
    	}
        // Otherwise maps by identical constant name. It returns null when BenchmarkTestFamily has
        // no constant of the same name, so callers must handle a null result.
        for(BenchmarkTestFamily testFamily :BenchmarkTestFamily.values()){
        	if(benchmarkTestFamily.name().equals(testFamily.name())){
        		return testFamily;
        	}
        }
        return null;
    }
    
    /**
     * A name-only match with no platform awareness. For example, BenchmarkTestFamily.ICE_STORM
     * always yields ICE_STORM, never ICE_STORM_MOBILE. The Product overloads below choose the
     * variant. Returns null when no constant shares the name.
     */
    public static BenchmarkTestApiFamily getBenchmarkTestFamily(BenchmarkTestFamily benchmarkTestFamily){
    	for(BenchmarkTestApiFamily testFamily :BenchmarkTestApiFamily.values()){
			if(benchmarkTestFamily.name().equals(testFamily.name())){
				return testFamily;
			}
		}
    	return null;
    }
    
    /**
     * Picks the platform variant from one product. DM_ANDROID or DM_ANDROID_SLING_SHOT with
     * ICE_STORM gives ICE_STORM_MOBILE. DM with SLING_SHOT gives SLING_SHOT_DESKTOP. Only
     * DM_ANDROID with FARANDOLE gives FARANDOLE_MOBILE, so DM_ANDROID_SLING_SHOT with FARANDOLE
     * falls through to the name match and returns FARANDOLE.
     */
    public static BenchmarkTestApiFamily getBenchmarkTestFamily(Product product, BenchmarkTestFamily benchmarkTestFamily){
    	if((product == Product.DM_ANDROID || product == Product.DM_ANDROID_SLING_SHOT) && benchmarkTestFamily == BenchmarkTestFamily.ICE_STORM){
    		return BenchmarkTestApiFamily.ICE_STORM_MOBILE;
    	} else if(product == Product.DM && benchmarkTestFamily == BenchmarkTestFamily.SLING_SHOT){
        	return BenchmarkTestApiFamily.SLING_SHOT_DESKTOP;
        }else if(product == Product.DM_ANDROID && benchmarkTestFamily == BenchmarkTestFamily.FARANDOLE){
    		return BenchmarkTestApiFamily.FARANDOLE_MOBILE;
    	}else{
    		// Any other combination uses the plain name match, so DM with ICE_STORM returns
    		// ICE_STORM. Returns null when no name matches.
    		for(BenchmarkTestApiFamily testFamily :BenchmarkTestApiFamily.values()){
    			if(benchmarkTestFamily.name().equals(testFamily.name())){
    				return testFamily;
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * Same idea as the single-product overload, but only DM_ANDROID triggers the Ice Storm mobile
     * variant here. A collection holding only DM_ANDROID_SLING_SHOT therefore maps ICE_STORM to
     * ICE_STORM. The branches are tested in order, so a collection with both DM and DM_ANDROID
     * gives ICE_STORM_MOBILE for ICE_STORM and SLING_SHOT_DESKTOP for SLING_SHOT.
     */
    public static BenchmarkTestApiFamily getBenchmarkTestFamily(Collection<Product> products, BenchmarkTestFamily benchmarkTestFamily){
    	if(products.contains(Product.DM_ANDROID) && benchmarkTestFamily == BenchmarkTestFamily.ICE_STORM){
    		return BenchmarkTestApiFamily.ICE_STORM_MOBILE;
    	} else if(products.contains(Product.DM) && benchmarkTestFamily == BenchmarkTestFamily.SLING_SHOT){
        	return BenchmarkTestApiFamily.SLING_SHOT_DESKTOP;
        } else if(products.contains(Product.DM_ANDROID) && benchmarkTestFamily == BenchmarkTestFamily.FARANDOLE){
    		return BenchmarkTestApiFamily.FARANDOLE_MOBILE;
    	}else{
    		// If no special case applies, this uses the same name match as the other overloads and
    		// returns null on no match.
    		for(BenchmarkTestApiFamily testFamily :BenchmarkTestApiFamily.values()){
    			if(benchmarkTestFamily.name().equals(testFamily.name())){
    				return testFamily;
    			}
    		}
    	}
    	return null;
    }
}
