package com.nornetec.arielle.model.testdb.generated;

import com.nornetec.arielle.model.testdb.AbstractTestDbLoader;
import com.nornetec.arielle.model.testdb.json.TestDbBmTestFamily;
import com.nornetec.arielle.model.testdb.json.TestDbResultTypeGroup;
import com.nornetec.arielle.model.types.BenchmarkTestApiFamily;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies the test database from tables written in code. Every result group id listed in
 * readFamilyDataFromResource must have a branch in getResultTypeDataFromResource, or the lookup
 * for that id returns null.
 */
public final class GeneratedTestDbLoader_3DMarkAndroid extends AbstractTestDbLoader {

    /**
     * Builds one family's entry. The result group ids are the same for every family; only the test
     * and preset list depends on the argument.
     */
    @Override
    protected TestDbBmTestFamily readFamilyDataFromResource(BenchmarkTestFamily family) {
        // Order here is kept by ImmutableList.copyOf and becomes the order of ids in the returned
        // family. Each string must match a literal in getResultTypeDataFromResource exactly, case
        // included.
        List<String> resultTypeResourceIds = new ArrayList<>();
        resultTypeResourceIds.add("Dma");
        resultTypeResourceIds.add("Farandole");
        resultTypeResourceIds.add("OMM");
        resultTypeResourceIds.add("SlingShot");
        resultTypeResourceIds.add("SolarBay");
        resultTypeResourceIds.add("SolarBaySustained");
        resultTypeResourceIds.add("SteelNomad");
        resultTypeResourceIds.add("SteelNomadSustained");
        resultTypeResourceIds.add("UnsupportedProducts");
        resultTypeResourceIds.add("WildLife");
        resultTypeResourceIds.add("WildLifeSustained");

        // Starts empty so that a family without a branch below still gets a non-null, empty preset
        // list.
        List<TestAndPresetType> typesAndPresets = new ArrayList<>();
        switch (family) {
            case UNKNOWN:
                typesAndPresets = load_family_UNKNOWN();
                break;
            case ICE_STORM:
                typesAndPresets = load_family_ICE_STORM();
                break;
            case WILD_LIFE:
                typesAndPresets = load_family_WILD_LIFE();
                break;
            case WILD_LIFE_SUSTAINED:
                typesAndPresets = load_family_WILD_LIFE_SUSTAINED();
                break;
            case SOLAR_BAY:
                typesAndPresets = load_family_SOLAR_BAY();
                break;
            case SOLAR_BAY_SUSTAINED:
                typesAndPresets = load_family_SOLAR_BAY_SUSTAINED();
                break;
            case ICE_STORM_BATTERY:
                typesAndPresets = load_family_ICE_STORM_BATTERY();
                break;
            case SLING_SHOT:
                typesAndPresets = load_family_SLING_SHOT();
                break;
            case STEEL_NOMAD:
                typesAndPresets = load_family_STEEL_NOMAD();
                break;
            case STEEL_NOMAD_SUSTAINED:
                typesAndPresets = load_family_STEEL_NOMAD_SUSTAINED();
                break;
            case ICE_STORM_ULTRA:
                typesAndPresets = load_family_ICE_STORM_ULTRA();
                break;
            case FARANDOLE:
                typesAndPresets = load_family_FARANDOLE();
                break;
            case OMM:
                typesAndPresets = load_family_OMM();
                break;
            case PROMO:
                typesAndPresets = load_family_PROMO();
                break;
            case PROMO_ICE_STORM:
                typesAndPresets = load_family_PROMO_ICE_STORM();
                break;
            case PROMO_PCMA_WORK:
                typesAndPresets = load_family_PROMO_PCMA_WORK();
                break;
            // Any family not named above falls through with the empty list. It does not fail, so a
            // new enum value silently gets no presets until a branch is added.
            default:
                break;
        }
        // ImmutableList.copyOf throws NullPointerException on a null element, so no loader may put
        // null in its list.
        return new TestDbBmTestFamily(ImmutableList.copyOf(resultTypeResourceIds), ImmutableList.copyOf(typesAndPresets));
    }

    /**
     * Maps a result group id to its table. The comparison is exact and case-sensitive. A null id
     * is safe here because the literal is the receiver of equals; it falls through to null.
     */
    @Override
    protected ImmutableList<TestDbResultTypeGroup> getResultTypeDataFromResource(String resultTypeGroupResourceId) {
        if ("Dma".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_Dma());
        if ("Farandole".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_Farandole());
        if ("OMM".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_OMM());
        if ("SlingShot".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_SlingShot());
        if ("SolarBay".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_SolarBay());
        if ("SolarBaySustained".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_SolarBaySustained());
        if ("SteelNomad".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_SteelNomad());
        if ("SteelNomadSustained".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_SteelNomadSustained());
        if ("UnsupportedProducts".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_UnsupportedProducts());
        if ("WildLife".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_WildLife());
        if ("WildLifeSustained".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_WildLifeSustained());
        // Unknown ids return null rather than an empty list, so callers must check for null.
        return null;
    }

    /**
     * Placeholder entry for the UNKNOWN family. It maps only Product.UNKNOWN, so no real product
     * lists it.
     */
    private List<TestAndPresetType> load_family_UNKNOWN() {
        List<TestAndPresetType> typesAndPresets = new ArrayList<>();
        Map<Product, BenchmarkTestApiFamily> supportedProductFamilies;
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.UNKNOWN, BenchmarkTestApiFamily.UNKNOWN);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.UNKNOWN, Preset.UNKNOWN, "Unknown Unknown", "UnknownUnknownUnknown", "UNKNOWN_UNKNOWN", "Unknown", "unknown-*", ImmutableMap.copyOf(supportedProductFamilies)));
        return typesAndPresets;
    }

    /**
     * Four presets share one product map. DM uses ICE_STORM, while both Android products use
     * ICE_STORM_MOBILE.
     */
    private List<TestAndPresetType> load_family_ICE_STORM() {
        List<TestAndPresetType> typesAndPresets = new ArrayList<>();
        Map<Product, BenchmarkTestApiFamily> supportedProductFamilies;
        // A fresh HashMap for each preset keeps the product sets independent, so editing one
        // preset's products never changes another's. ImmutableMap.copyOf keeps the HashMap's
        // iteration order, which is unspecified and need not match the put order.
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        supportedProductFamilies.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.PERFORMANCE, "Ice Storm", "IceStormPerformance", "ICE_STORM_PERFORMANCE", "IceStormP", "is-P", ImmutableMap.copyOf(supportedProductFamilies)));
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        supportedProductFamilies.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.EXTREME, "Ice Storm Extreme", "IceStormExtreme", "ICE_STORM_EXTREME", "IceStormX", "is-X", ImmutableMap.copyOf(supportedProductFamilies)));
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        supportedProductFamilies.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.UNLIMITED, "Ice Storm Unlimited", "IceStormUnlimited", "ICE_STORM_UNLIMITED", "IceStormU", "is-U", ImmutableMap.copyOf(supportedProductFamilies)));
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        supportedProductFamilies.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.CUSTOM, "Ice Storm Custom", "IceStormCustom", "ICE_STORM_CUSTOM", "IceStormC", "is-C", ImmutableMap.copyOf(supportedProductFamilies)));
        return typesAndPresets;
    }

    /**
     * Only a CUSTOM preset exists for this family. DM and DM_ANDROID map to different API
     * families.
     */
    private List<TestAndPresetType> load_family_FARANDOLE() {
        List<TestAndPresetType> typesAndPresets = new ArrayList<>();
        Map<Product, BenchmarkTestApiFamily> supportedProductFamilies;
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM, BenchmarkTestApiFamily.FARANDOLE);
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.FARANDOLE_MOBILE);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.FARANDOLE, Preset.CUSTOM, "API Overhead Test", "ApiOverheadTestCustom", "FARANDOLE_CUSTOM", "FarandoleC", "aot-C", ImmutableMap.copyOf(supportedProductFamilies)));
        return typesAndPresets;
    }

    /**
     * Only DM_ANDROID is listed, so lookups for DM or DM_ANDROID_SLING_SHOT find no API family for
     * this preset.
     */
    private List<TestAndPresetType> load_family_OMM() {
        List<TestAndPresetType> typesAndPresets = new ArrayList<>();
        Map<Product, BenchmarkTestApiFamily> supportedProductFamilies;
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.OMM);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.OMM, Preset.CUSTOM, "Opacity Micromap Test", "OpacityMicromapTestCustom", "OMM_CUSTOM", "OmmC", "ommt-C", ImmutableMap.copyOf(supportedProductFamilies)));
        return typesAndPresets;
    }

    /**
     * Entries are added in the order PERFORMANCE, UNLIMITED, EXTREME, EXTREME_UNLIMITED, and the
     * returned list keeps that order. Only DM_ANDROID is supported.
     */
    private List<TestAndPresetType> load_family_WILD_LIFE() {
        List<TestAndPresetType> typesAndPresets = new ArrayList<>();
        Map<Product, BenchmarkTestApiFamily> supportedProductFamilies;
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE, Preset.PERFORMANCE, "Wild Life", "WildLifePerformance", "WILD_LIFE_PERFORMANCE", "WildLifeP", "wl-P", ImmutableMap.copyOf(supportedProductFamilies)));
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE, Preset.UNLIMITED, "Wild Life Unlimited", "WildLifeUnlimited", "WILD_LIFE_UNLIMITED", "WildLifeU", "wl-U", ImmutableMap.copyOf(supportedProductFamilies)));
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE, Preset.EXTREME, "Wild Life Extreme", "WildLifeExtreme", "WILD_LIFE_EXTREME", "WildLifeX", "wl-x", ImmutableMap.copyOf(supportedProductFamilies)));
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE, Preset.EXTREME_UNLIMITED, "Wild Life Extreme Unlimited", "WildLifeExtremeUnlimited", "WILD_LIFE_EXTREME_UNLIMITED", "WildLifeXU", "wl-xu", ImmutableMap.copyOf(supportedProductFamilies)));
        return typesAndPresets;
    }

    /**
     * Same four presets as WILD_LIFE with the same product. The API family is WILD_LIFE_SUSTAINED,
     * so stress-test results resolve separately from the plain runs.
     */
    private List<TestAndPresetType> load_family_WILD_LIFE_SUSTAINED() {
        List<TestAndPresetType> typesAndPresets = new ArrayList<>();
        Map<Product, BenchmarkTestApiFamily> supportedProductFamilies;
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.PERFORMANCE, "Wild Life Stress Test", "WildLifeSustainedPerformance", "WILD_LIFE_SUSTAINED_PERFORMANCE", "WildLifeSustainedP", "wlsus-P", ImmutableMap.copyOf(supportedProductFamilies)));
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.UNLIMITED, "Wild Life Unlimited Stress Test", "WildLifeSustainedUnlimited", "WILD_LIFE_SUSTAINED_UNLIMITED", "WildLifeSustainedU", "wlsus-U", ImmutableMap.copyOf(supportedProductFamilies)));
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.EXTREME, "Wild Life Extreme Stress Test", "WildLifeSustainedExtreme", "WILD_LIFE_SUSTAINED_EXTREME", "WildLifeSustainedX", "wlsus-x", ImmutableMap.copyOf(supportedProductFamilies)));
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.EXTREME_UNLIMITED, "Wild Life Extreme Unlimited Stress Test", "WildLifeSustainedExtremeUnlimited", "WILD_LIFE_SUSTAINED_EXTREME_UNLIMITED", "WildLifeSustainedXU", "wlsus-xu", ImmutableMap.copyOf(supportedProductFamilies)));
        return typesAndPresets;
    }

    /**
     * Presets are added in the order PERFORMANCE, UNLIMITED, EXTREME, EXTREME_UNLIMITED, and the
     * list keeps that order. Only DM_ANDROID is supported.
     */
    private List<TestAndPresetType> load_family_SOLAR_BAY() {
        List<TestAndPresetType> typesAndPresets = new ArrayList<>();
        Map<Product, BenchmarkTestApiFamily> supportedProductFamilies;
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY, Preset.PERFORMANCE, "Solar Bay", "SolarBayPerformance", "SOLAR_BAY_PERFORMANCE", "SolarBayP", "sb-P", ImmutableMap.copyOf(supportedProductFamilies)));
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY, Preset.UNLIMITED, "Solar Bay Unlimited", "SolarBayUnlimited", "SOLAR_BAY_UNLIMITED", "SolarBayU", "sb-U", ImmutableMap.copyOf(supportedProductFamilies)));
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY, Preset.EXTREME, "Solar Bay Extreme", "SolarBayExtreme", "SOLAR_BAY_EXTREME", "SolarBayX", "sb-X", ImmutableMap.copyOf(supportedProductFamilies)));
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY, Preset.EXTREME_UNLIMITED, "Solar Bay Extreme Unlimited", "SolarBayExtremeUnlimited", "SOLAR_BAY_EXTREME_UNLIMITED", "SolarBayXU", "sb-XU", ImmutableMap.copyOf(supportedProductFamilies)));
        return typesAndPresets;
    }

    /**
     * Stress-test counterpart of SOLAR_BAY, with only DM_ANDROID mapped to SOLAR_BAY_SUSTAINED.
     */
    private List<TestAndPresetType> load_family_SOLAR_BAY_SUSTAINED() {
        List<TestAndPresetType> typesAndPresets = new ArrayList<>();
        Map<Product, BenchmarkTestApiFamily> supportedProductFamilies;
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY_SUSTAINED);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.PERFORMANCE, "Solar Bay Stress Test", "SolarBaySustainedPerformance", "SOLAR_BAY_SUSTAINED_PERFORMANCE", "SolarBaySustainedP", "sbsus-P", ImmutableMap.copyOf(supportedProductFamilies)));
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY_SUSTAINED);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.UNLIMITED, "Solar Bay Unlimited Stress Test", "SolarBaySustainedUnlimited", "SOLAR_BAY_SUSTAINED_UNLIMITED", "SolarBaySustainedU", "sbsus-U", ImmutableMap.copyOf(supportedProductFamilies)));
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY_SUSTAINED);
        // The identifiers for the two extreme presets place Extreme before Sustained, unlike the
        // Wild Life stress entries. Match them as written rather than building them from the
        // family and preset names.
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.EXTREME, "Solar Bay Extreme Stress Test", "SolarBayExtremeSustainedPerformance", "SOLAR_BAY_EXTREME_SUSTAINED", "SolarBayXSustainedP", "sbsus-X", ImmutableMap.copyOf(supportedProductFamilies)));
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY_SUSTAINED);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.EXTREME_UNLIMITED, "Solar Bay Extreme Unlimited Stress Test", "SolarBayExtremeSustainedUnlimited", "SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED", "SolarBayXSustainedU", "sbsus-XU", ImmutableMap.copyOf(supportedProductFamilies)));
        return typesAndPresets;
    }

    /**
     * One PERFORMANCE preset. All three products map to the same ICE_STORM_BATTERY API family,
     * unlike ICE_STORM, which splits DM from the Android products.
     */
    private List<TestAndPresetType> load_family_ICE_STORM_BATTERY() {
        List<TestAndPresetType> typesAndPresets = new ArrayList<>();
        Map<Product, BenchmarkTestApiFamily> supportedProductFamilies;
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM_BATTERY);
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_BATTERY);
        supportedProductFamilies.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_BATTERY);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.ICE_STORM_BATTERY, Preset.PERFORMANCE, "Ice Storm Battery Performance", "IceStormBatteryPerformance", "ICE_STORM_BATTERY_PERFORMANCE", "IceStormBatteryP", "isb-P", ImmutableMap.copyOf(supportedProductFamilies)));
        return typesAndPresets;
    }

}
