package com.nornetec.arielle.model.testdb.generated;

import com.nornetec.arielle.model.testdb.AbstractTestDbLoader;
import com.nornetec.arielle.model.types.BenchmarkTestApiFamily;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Builds the lists of test and preset entries for the 3DMark Android
 * groups, from Ice Storm through Solar Bay Sustained.
 */
public final class GeneratedTestDbLoader_3DMarkAndroid extends AbstractTestDbLoader {

    /**
     * Ice Storm Ultra is supported only by DM_ANDROID, so a lookup for any other product in its
     * map finds nothing. Every call returns a new ArrayList, so a caller may change its list
     * without touching the result of another call.
     */
    private List<TestAndPresetType> load_group_tpt_Dma_7() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_ULTRA);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.ICE_STORM_ULTRA,
                Preset.UNLIMITED,
                "Ice Storm Ultra Unlimited",
                "DMarkAndroidIceStormUltraUnlimited",
                "ICE_STORM_ULTRA_UNLIMITED",
                "IceStormUltraU",
                "isu-U",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    /**
     * Builds the four Ice Storm presets, each supported by all three products with the same family
     * mapping. The returned list keeps the order of the add calls: custom, performance, unlimited,
     * extreme. The codes pair by trailing letter, for example "IceStormX" with "is-X".
     */
    private List<TestAndPresetType> load_group_tpt_Dma_8() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        // HashMap keeps no insertion order, and copyOf keeps the iteration order of its source.
        // The order of these put calls therefore does not fix the order of the stored map, and
        // consumers should look entries up by Product rather than iterate in any expected order. A
        // repeated key would replace the earlier value before the copy is made.
        supportMap.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        supportMap.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        // ImmutableMap.copyOf takes a snapshot of supportMap at this point. Later puts into that
        // variable cannot reach an entry already added. Guava's copyOf also rejects null keys and
        // values, so every put must pass a non-null Product and BenchmarkTestApiFamily.
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.ICE_STORM,
                Preset.CUSTOM,
                "Ice Storm Custom",
                "IceStormCustom",
                "ICE_STORM_CUSTOM",
                "IceStormC",
                "is-C",
                ImmutableMap.copyOf(supportMap)
        ));

        // Each entry gets a new HashMap instead of reusing the old one, so its support map holds
        // exactly the keys put just below it. Without the reassignment, keys left from the
        // previous entry would carry over into this one's copy.
        supportMap = new HashMap<>();
        supportMap.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        supportMap.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        // The PERFORMANCE preset's display name is the bare family name "Ice Storm", with no
        // preset word as the other three carry.
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.ICE_STORM,
                Preset.PERFORMANCE,
                "Ice Storm",
                "IceStormPerformance",
                "ICE_STORM_PERFORMANCE",
                "IceStormP",
                "is-P",
                ImmutableMap.copyOf(supportMap)
        ));

        supportMap = new HashMap<>();
        supportMap.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        supportMap.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.ICE_STORM,
                Preset.UNLIMITED,
                "Ice Storm Unlimited",
                "IceStormUnlimited",
                "ICE_STORM_UNLIMITED",
                "IceStormU",
                "is-U",
                ImmutableMap.copyOf(supportMap)
        ));

        supportMap = new HashMap<>();
        supportMap.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        supportMap.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.ICE_STORM,
                Preset.EXTREME,
                "Ice Storm Extreme",
                "IceStormExtreme",
                "ICE_STORM_EXTREME",
                "IceStormX",
                "is-X",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    /**
     * The API overhead entry is supported by DM and DM_ANDROID but not by DM_ANDROID_SLING_SHOT.
     * Its display name and "aot-" code do not contain the family name, so it cannot be found by
     * searching for "Farandole" in those fields.
     */
    private List<TestAndPresetType> load_group_tpt_Farandole_0() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM, BenchmarkTestApiFamily.FARANDOLE);
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.FARANDOLE_MOBILE);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.FARANDOLE,
                Preset.CUSTOM,
                "API Overhead Test",
                "ApiOverheadTestCustom",
                "FARANDOLE_CUSTOM",
                "FarandoleC",
                "aot-C",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    /**
     * The opacity micromap entry is supported only by DM_ANDROID. Its only preset is CUSTOM.
     */
    private List<TestAndPresetType> load_group_tpt_OMM_0() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.OMM);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.OMM,
                Preset.CUSTOM,
                "Opacity Micromap Test",
                "OpacityMicromapTestCustom",
                "OMM_CUSTOM",
                "OmmC",
                "ommt-C",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    /**
     * Each Sling Shot group wraps a single preset in its own list. The number in the method name
     * only tells the groups apart. The two codes pair by trailing letter, "SlingShotM" with
     * "ss-M"; the letters do not follow the preset name and must be kept as they stand.
     */
    private List<TestAndPresetType> load_group_tpt_SlingShot_0() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SLING_SHOT,
                Preset.ES_30,
                "Sling Shot Open GL ES 3.0",
                "DMarkAndroidSlingShotOpenGLES30",
                "SLING_SHOT_ES_30",
                "SlingShotM",
                "ss-M",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    private List<TestAndPresetType> load_group_tpt_SlingShot_1() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SLING_SHOT,
                Preset.ES_31,
                "Sling Shot Open GL ES 3.1",
                "DMarkAndroidSlingShotOpenGLES31",
                "SLING_SHOT_ES_31",
                "SlingShotN",
                "ss-N",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    private List<TestAndPresetType> load_group_tpt_SlingShot_2() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SLING_SHOT,
                Preset.ES_30_UNLIMITED,
                "Sling Shot Open GL ES 3.0 Unlimited",
                "DMarkAndroidSlingShotOpenGLES30Unlimited",
                "SLING_SHOT_ES_30_UNLIMITED",
                "SlingShotV",
                "ss-V",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    private List<TestAndPresetType> load_group_tpt_SlingShot_3() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SLING_SHOT,
                Preset.ES_31_UNLIMITED,
                "Sling Shot Open GL ES 3.1 Unlimited",
                "DMarkAndroidSlingShotOpenGLES31Unlimited",
                "SLING_SHOT_ES_31_UNLIMITED",
                "SlingShotW",
                "ss-W",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    private List<TestAndPresetType> load_group_tpt_SlingShot_4() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SLING_SHOT,
                Preset.ES_30_HDR,
                "Sling Shot Open GL ES 3.0 HDR",
                "DMarkAndroidSlingShotOpenGLES30HDR",
                "SLING_SHOT_ES_30_HDR",
                "SlingShotI",
                "ss-I",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    private List<TestAndPresetType> load_group_tpt_SlingShot_5() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SLING_SHOT,
                Preset.ES_31_HDR,
                "Sling Shot Open GL ES 3.1 HDR",
                "DMarkAndroidSlingShotOpenGLES31HDR",
                "SLING_SHOT_ES_31_HDR",
                "SlingShotJ",
                "ss-J",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    private List<TestAndPresetType> load_group_tpt_SlingShot_6() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SLING_SHOT,
                Preset.ES_30_HDR_UNLIMITED,
                "Sling Shot Open GL ES 3.0 HDR Unlimited",
                "DMarkAndroidSlingShotOpenGLES30HDRUnlimited",
                "SLING_SHOT_ES_30_HDR_UNLIMITED",
                "SlingShotK",
                "ss-K",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    private List<TestAndPresetType> load_group_tpt_SlingShot_7() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SLING_SHOT,
                Preset.ES_31_HDR_UNLIMITED,
                "Sling Shot Open GL ES 3.1 HDR Unlimited",
                "DMarkAndroidSlingShotOpenGLES31HDRUnlimited",
                "SLING_SHOT_ES_31_HDR_UNLIMITED",
                "SlingShotL",
                "ss-L",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    /**
     * Sling Shot Custom is the only Sling Shot entry listed for both DM and DM_ANDROID. Its codes
     * use the "sswin-" prefix, shared with the DX11 entries, while the Android-only presets use
     * "ss-".
     */
    private List<TestAndPresetType> load_group_tpt_SlingShot_8() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        // The custom preset maps two products to different API families. The same entry gives
        // SLING_SHOT for DM_ANDROID and SLING_SHOT_DESKTOP for DM.
        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
        supportMap.put(Product.DM, BenchmarkTestApiFamily.SLING_SHOT_DESKTOP);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SLING_SHOT,
                Preset.CUSTOM,
                "Sling Shot Custom",
                "DMarkAndroidSlingShotCustom",
                "SLING_SHOT_CUSTOM",
                "SlingShotC",
                "sswin-C",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    /**
     * The DX11 presets are supported only by DM, so a lookup for DM_ANDROID in this map finds no
     * entry.
     */
    private List<TestAndPresetType> load_group_tpt_SlingShot_9() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM, BenchmarkTestApiFamily.SLING_SHOT_DESKTOP);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SLING_SHOT,
                Preset.DX_11,
                "Sling Shot DX11",
                "DMarkAndroidSlingShotDX11",
                "SLING_SHOT_DX_11",
                "SlingShotZ",
                "sswin-Z",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    private List<TestAndPresetType> load_group_tpt_SlingShot_10() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM, BenchmarkTestApiFamily.SLING_SHOT_DESKTOP);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SLING_SHOT,
                Preset.DX_11_UNLIMITED,
                "Sling Shot DX11 Unlimited",
                "DMarkAndroidSlingShotDX11Unlimited",
                "SLING_SHOT_DX_11_UNLIMITED",
                "SlingShotS",
                "sswin-S",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    private List<TestAndPresetType> load_group_tpt_SlingShot_11() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT_DESKTOP);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SLING_SHOT,
                Preset.METAL,
                "Sling Shot Metal",
                "DMarkAndroidSlingShotMetal",
                "SLING_SHOT_METAL",
                "SlingShotF",
                "ss-F",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    private List<TestAndPresetType> load_group_tpt_SlingShot_12() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SLING_SHOT,
                Preset.METAL_UNLIMITED,
                "Sling Shot Metal Unlimited",
                "DMarkAndroidSlingShotMetalUnlimited",
                "SLING_SHOT_METAL_UNLIMITED",
                "SlingShotG",
                "ss-G",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    private List<TestAndPresetType> load_group_tpt_SlingShot_13() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SLING_SHOT,
                Preset.VULKAN,
                "Sling Shot Vulkan",
                "DMarkAndroidSlingShotVulkan",
                "SLING_SHOT_VULKAN",
                "SlingShotB",
                "ss-B",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    private List<TestAndPresetType> load_group_tpt_SlingShot_14() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SLING_SHOT,
                Preset.VULKAN_UNLIMITED,
                "Sling Shot Vulkan Unlimited",
                "DMarkAndroidSlingShotVulkanUnlimited",
                "SLING_SHOT_VULKAN_UNLIMITED",
                "SlingShotH",
                "ss-H",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    /**
     * The Solar Bay groups each hold one preset, all supported only by DM_ANDROID. As with Ice
     * Storm, the PERFORMANCE display name is just the family name "Solar Bay".
     */
    private List<TestAndPresetType> load_group_tpt_SolarBay_0() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SOLAR_BAY,
                Preset.PERFORMANCE,
                "Solar Bay",
                "SolarBayPerformance",
                "SOLAR_BAY_PERFORMANCE",
                "SolarBayP",
                "sb-P",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    private List<TestAndPresetType> load_group_tpt_SolarBay_1() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SOLAR_BAY,
                Preset.UNLIMITED,
                "Solar Bay Unlimited",
                "SolarBayUnlimited",
                "SOLAR_BAY_UNLIMITED",
                "SolarBayU",
                "sb-U",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    private List<TestAndPresetType> load_group_tpt_SolarBay_2() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SOLAR_BAY,
                Preset.EXTREME,
                "Solar Bay Extreme",
                "SolarBayExtreme",
                "SOLAR_BAY_EXTREME",
                "SolarBayX",
                "sb-X",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    /**
     * Extreme unlimited uses a two-letter suffix in both codes, "SolarBayXU" and "sb-XU", where
     * the other Solar Bay presets use one letter.
     */
    private List<TestAndPresetType> load_group_tpt_SolarBay_3() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SOLAR_BAY,
                Preset.EXTREME_UNLIMITED,
                "Solar Bay Extreme Unlimited",
                "SolarBayExtremeUnlimited",
                "SOLAR_BAY_EXTREME_UNLIMITED",
                "SolarBayXU",
                "sb-XU",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    /**
     * The stress test entries form their own family, SOLAR_BAY_SUSTAINED, separate from SOLAR_BAY
     * in both the test and API family enums. Their short codes use the "sbsus-" prefix.
     */
    private List<TestAndPresetType> load_group_tpt_SolarBaySustained_0() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY_SUSTAINED);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SOLAR_BAY_SUSTAINED,
                Preset.PERFORMANCE,
                "Solar Bay Stress Test",
                "SolarBaySustainedPerformance",
                "SOLAR_BAY_SUSTAINED_PERFORMANCE",
                "SolarBaySustainedP",
                "sbsus-P",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    private List<TestAndPresetType> load_group_tpt_SolarBaySustained_1() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY_SUSTAINED);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SOLAR_BAY_SUSTAINED,
                Preset.UNLIMITED,
                "Solar Bay Unlimited Stress Test",
                "SolarBaySustainedUnlimited",
                "SOLAR_BAY_SUSTAINED_UNLIMITED",
                "SolarBaySustainedU",
                "sbsus-U",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    /**
     * Here the upper-case code puts EXTREME before SUSTAINED, and the long code reads
     * "SolarBayExtremeSustainedPerformance". Neither can be rebuilt as family name plus preset
     * name, so lookups must use the strings as given.
     */
    private List<TestAndPresetType> load_group_tpt_SolarBaySustained_2() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY_SUSTAINED);
        // The trailing letters do not pair as in the other groups: "SolarBayXSustainedP" ends in P
        // while the short code is "sbsus-X".
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SOLAR_BAY_SUSTAINED,
                Preset.EXTREME,
                "Solar Bay Extreme Stress Test",
                "SolarBayExtremeSustainedPerformance",
                "SOLAR_BAY_EXTREME_SUSTAINED",
                "SolarBayXSustainedP",
                "sbsus-X",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

    /**
     * The codes here end in "SolarBayXSustainedU" and "sbsus-XU", following the pattern of the
     * extreme entry above rather than that of SolarBay_3.
     */
    private List<TestAndPresetType> load_group_tpt_SolarBaySustained_3() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY_SUSTAINED);
        topResults.add(new TestAndPresetType(
                BenchmarkTestFamily.SOLAR_BAY_SUSTAINED,
                Preset.EXTREME_UNLIMITED,
                "Solar Bay Extreme Unlimited Stress Test",
                "SolarBayExtremeSustainedUnlimited",
                "SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED",
                "SolarBayXSustainedU",
                "sbsus-XU",
                ImmutableMap.copyOf(supportMap)
        ));

        return topResults;
    }

}
