/*
 * Supplies a test database held entirely in code by overriding the two hooks of
 * AbstractTestDbLoader. readFamilyDataFromResource turns a BenchmarkTestFamily into a
 * TestDbBmTestFamily. That object holds the same eleven result-group ids for every family, plus
 * the TestAndPresetType entries from that family's load_family_ builder.
 * getResultTypeDataFromResource takes one of those ids and returns the groups from the matching
 * load_result_ builder. Each group pairs a TestDbResultTypeGroupKey, made from a load_group_tpt_
 * list and a Preset, with an immutable map of named TestDbResultType entries. The class has no
 * fields, so every call rebuilds new objects from the literals written here.
 */
package com.nornetec.arielle.model.testdb.generated;

import com.nornetec.arielle.model.testdb.AbstractTestDbLoader;
import com.nornetec.arielle.model.testdb.json.TestDbBmTestFamily;
import com.nornetec.arielle.model.testdb.json.TestDbResultType;
import com.nornetec.arielle.model.testdb.json.TestDbResultTypeGroup;
import com.nornetec.arielle.model.testdb.json.TestDbResultTypeGroupKey;
import com.nornetec.arielle.model.types.BenchmarkTestApiFamily;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class is final and has no fields. The two protected overrides are its only entry points;
 * every other method is a private builder reached from one of them. Any change to the data
 * therefore means editing the literals in these builders. Nothing can be swapped in from a
 * subclass or cached between calls.
 */
public final class GeneratedTestDbLoader_3DMarkAndroid extends AbstractTestDbLoader {

    /**
     * Builds the family descriptor in three steps. First comes a list of result-group ids that is
     * the same for every family. Then the switch picks the family's own entries. Last, both are
     * wrapped in immutable copies. A family without a case keeps the empty ArrayList made before
     * the switch, so the result still carries all eleven ids but no entries. A null family fails
     * with NullPointerException, because a switch on a null enum reference throws before any case
     * is checked.
     */
    @Override
    protected TestDbBmTestFamily readFamilyDataFromResource(BenchmarkTestFamily family) {
        // Each id added here must have a matching equals branch in getResultTypeDataFromResource,
        // or it will later resolve to null there. The ArrayList keeps the order of the adds, and
        // ImmutableList.copyOf keeps that order too. Callers walking the ids therefore see them in
        // the sorted order written here, from Dma to WildLifeSustained.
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

        // Starts as an empty list rather than null. The default branch, and any constant without a
        // case, then still hand ImmutableList.copyOf a valid list, and the family comes back with
        // zero entries instead of failing.
        List<TestAndPresetType> typesAndPresets = new ArrayList<>();
        // Dispatch has one case per family, sixteen in all. Each case replaces the empty list with
        // a new list from its builder, and its break stops control from falling into the next
        // builder. For example, WILD_LIFE runs load_family_WILD_LIFE and leaves four entries,
        // ordered PERFORMANCE, UNLIMITED, EXTREME and EXTREME_UNLIMITED. PROMO runs
        // load_family_PROMO and leaves two entries, DEFAULT and PCMARK.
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
            // Any constant not listed above lands here. The break keeps the empty list instead of
            // throwing, so a caller cannot tell an unlisted family from a family that simply has
            // no entries.
            default:
                break;
        }
        // ImmutableList.copyOf takes a snapshot of each local list, so nothing done to those lists
        // afterwards reaches the returned TestDbBmTestFamily. copyOf also throws
        // NullPointerException on a null element. The literal adds above and the builder lists
        // never contain null.
        return new TestDbBmTestFamily(ImmutableList.copyOf(resultTypeResourceIds), ImmutableList.copyOf(typesAndPresets));
    }

    /**
     * Maps a group id to its groups through a chain of case-sensitive equals tests. The literal is
     * written first, so a null id fails every test instead of throwing. Each match calls its
     * builder anew and wraps the fresh list with ImmutableList.copyOf, so nothing is cached and
     * every call pays the full construction cost. An id outside the eleven names, including a
     * differently cased one such as dma, falls through to the null return at the bottom.
     */
    @Override
    protected ImmutableList<TestDbResultTypeGroup> getResultTypeDataFromResource(String resultTypeGroupResourceId) {
        // Dma yields nine groups. Four are ICE_STORM presets, one is ICE_STORM_BATTERY, three are
        // ICE_STORM_ULTRA presets, and the last is keyed with Preset.UNKNOWN over all four
        // ICE_STORM entries.
        if ("Dma".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_Dma());
        if ("Farandole".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_Farandole());
        if ("OMM".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_OMM());
        // SlingShot is the largest branch. It yields fifteen groups, one per SLING_SHOT preset,
        // each with thirteen result types, so a single call builds 195 TestDbResultType objects.
        if ("SlingShot".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_SlingShot());
        if ("SolarBay".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_SolarBay());
        if ("SolarBaySustained".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_SolarBaySustained());
        if ("SteelNomad".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_SteelNomad());
        if ("SteelNomadSustained".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_SteelNomadSustained());
        // UnsupportedProducts returns one group. Its key list holds the UNKNOWN family entry, and
        // its map holds one result type under the key UNKNOWN.
        if ("UnsupportedProducts".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_UnsupportedProducts());
        if ("WildLife".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_WildLife());
        if ("WildLifeSustained".equals(resultTypeGroupResourceId)) return ImmutableList.copyOf(load_result_WildLifeSustained());
        // Reached by every id not matched above, null included. No exception is raised here, so a
        // misspelled id only shows up where the caller uses the null it receives.
        return null;
    }

    /**
     * Returns a one-entry list for BenchmarkTestFamily.UNKNOWN with Preset.UNKNOWN. Its product
     * map has the single pair Product.UNKNOWN to BenchmarkTestApiFamily.UNKNOWN.
     * load_group_tpt_UnsupportedProducts_0 builds an entry from the same arguments. The two
     * objects are created separately, so an edit to one is not seen by the other.
     */
    private List<TestAndPresetType> load_family_UNKNOWN() {
        List<TestAndPresetType> typesAndPresets = new ArrayList<>();
        // Declared without a value and pointed at a new HashMap before each entry.
        // ImmutableMap.copyOf copies whatever the map holds at that moment, so each entry keeps
        // exactly the pairs put since the last reassignment.
        Map<Product, BenchmarkTestApiFamily> supportedProductFamilies;
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.UNKNOWN, BenchmarkTestApiFamily.UNKNOWN);
        // Every TestAndPresetType in this class takes its arguments in this order: family, preset,
        // five strings, then the frozen product map. Here the fifth string, unknown-*, ends in an
        // asterisk, where the other families' entries end in a preset letter such as -P or -C.
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.UNKNOWN, Preset.UNKNOWN, "Unknown Unknown", "UnknownUnknownUnknown", "UNKNOWN_UNKNOWN", "Unknown", "unknown-*", ImmutableMap.copyOf(supportedProductFamilies)));
        return typesAndPresets;
    }

    /**
     * Builds four ICE_STORM entries in the order PERFORMANCE, EXTREME, UNLIMITED, CUSTOM. Each
     * supports three products: DM maps to ICE_STORM, while DM_ANDROID and DM_ANDROID_SLING_SHOT
     * both map to ICE_STORM_MOBILE. The same four entries are rebuilt one per method in
     * load_group_tpt_Dma_0, _2, _3 and _4, and all together in load_group_tpt_Dma_8. A change to
     * one preset's strings or products must be repeated in those builders to keep keys and family
     * entries alike.
     */
    private List<TestAndPresetType> load_family_ICE_STORM() {
        List<TestAndPresetType> typesAndPresets = new ArrayList<>();
        Map<Product, BenchmarkTestApiFamily> supportedProductFamilies;
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        supportedProductFamilies.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.PERFORMANCE, "Ice Storm", "IceStormPerformance", "ICE_STORM_PERFORMANCE", "IceStormP", "is-P", ImmutableMap.copyOf(supportedProductFamilies)));
        // Each preset gets its own map. The previous map was already copied by
        // ImmutableMap.copyOf, so the earlier entry is safe either way. Reusing the old map
        // without clearing it, however, would carry its pairs into this entry.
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
        // The last string of each ICE_STORM entry is is- followed by a preset letter: P, X, U and
        // C for PERFORMANCE, EXTREME, UNLIMITED and CUSTOM. The result codes in load_result_Dma
        // end with the same letter, for example is-3dm-C and is-gt1-C for the CUSTOM group.
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.CUSTOM, "Ice Storm Custom", "IceStormCustom", "ICE_STORM_CUSTOM", "IceStormC", "is-C", ImmutableMap.copyOf(supportedProductFamilies)));
        return typesAndPresets;
    }

    /**
     * Builds one CUSTOM entry for FARANDOLE with two products: DM mapped to FARANDOLE and
     * DM_ANDROID to FARANDOLE_MOBILE. load_group_tpt_Farandole_0 rebuilds the entry as the key
     * list of the only Farandole result group. Its code aot-C is the base that every Farandole
     * result code extends, such as aot-dcs1-C.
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
     * Builds one CUSTOM entry for OMM that lists only DM_ANDROID, mapped to
     * BenchmarkTestApiFamily.OMM. With a single pair in the map, a lookup of DM or
     * DM_ANDROID_SLING_SHOT finds nothing. load_group_tpt_OMM_0 repeats the entry for the OMM
     * result group.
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
     * Builds four WILD_LIFE entries, PERFORMANCE, UNLIMITED, EXTREME and EXTREME_UNLIMITED, each
     * mapping only DM_ANDROID to WILD_LIFE. The codes end in P, U, x and xu, with the extreme ones
     * in lower case. The matching result codes in load_result_WildLife use the same case, for
     * example wl-dma-x and wl-dma-xu.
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
     * Uses the same four presets, in the same order, as load_family_WILD_LIFE. Here the family,
     * the API family and every string take the sustained form:
     * BenchmarkTestFamily.WILD_LIFE_SUSTAINED, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED and
     * codes starting wlsus-. load_group_tpt_WildLifeSustained_0 to _3 rebuild these four entries
     * one per method, in the same preset order.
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
     * Builds four SOLAR_BAY entries for DM_ANDROID only, in preset order PERFORMANCE, UNLIMITED,
     * EXTREME, EXTREME_UNLIMITED, with codes sb-P, sb-U, sb-X and sb-XU. load_group_tpt_SolarBay_0
     * to _3 follow the same order. That is also the order of the four groups that
     * load_result_SolarBay returns.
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
     * Builds four SOLAR_BAY_SUSTAINED entries in the same preset order as load_family_SOLAR_BAY.
     * For the two EXTREME presets the strings place Extreme before Sustained, as in
     * SolarBayExtremeSustainedPerformance and SOLAR_BAY_EXTREME_SUSTAINED. The first two place
     * Sustained right after SolarBay. load_group_tpt_SolarBaySustained_2 and _3 spell their copies
     * the same way, so the strings match across the two builders.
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
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.EXTREME, "Solar Bay Extreme Stress Test", "SolarBayExtremeSustainedPerformance", "SOLAR_BAY_EXTREME_SUSTAINED", "SolarBayXSustainedP", "sbsus-X", ImmutableMap.copyOf(supportedProductFamilies)));
        supportedProductFamilies = new HashMap<>();
        supportedProductFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY_SUSTAINED);
        typesAndPresets.add(
                new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.EXTREME_UNLIMITED, "Solar Bay Extreme Unlimited Stress Test", "SolarBayExtremeSustainedUnlimited", "SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED", "SolarBayXSustainedU", "sbsus-XU", ImmutableMap.copyOf(supportedProductFamilies)));
        return typesAndPresets;
    }

    /**
     * Builds a single PERFORMANCE entry for ICE_STORM_BATTERY. Unlike ICE_STORM, all three
     * products, DM, DM_ANDROID and DM_ANDROID_SLING_SHOT, map to the same API family,
     * ICE_STORM_BATTERY. load_group_tpt_Dma_1 repeats this entry for the battery group in
     * load_result_Dma.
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

  /**
   * Builds the fifteen SLING_SHOT entries, one per preset, each inside its own block so every
   * entry gets a fresh final map. The product maps differ by preset. CUSTOM alone has two
   * products: DM_ANDROID to SLING_SHOT and DM to SLING_SHOT_DESKTOP. DX_11 and DX_11_UNLIMITED
   * list only DM, and the other twelve list only DM_ANDROID. The entry order here differs from the
   * group order in load_result_SlingShot, which starts with ES_30, so positions cannot be matched
   * between the two.
   */
  private List<TestAndPresetType> load_family_SLING_SHOT() {
    // final only fixes the reference. The list is still filled by add inside each block and handed
    // back mutable, and readFamilyDataFromResource then copies it into an ImmutableList.
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      // Block scope lets every entry declare its own testApiFamilies. A put for one preset cannot
      // land in another preset's map, even though all fifteen maps share one name.
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testApiFamilies.put(Product.DM, BenchmarkTestApiFamily.SLING_SHOT_DESKTOP);
      // CUSTOM, DX_11 and DX_11_UNLIMITED have codes beginning sswin- (sswin-C, sswin-Z and
      // sswin-S); the other twelve begin ss-. The result codes in load_result_SlingShot all begin
      // ss- and end in the entry's letter, so the CUSTOM group's overall score is ss-3dm-C.
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.CUSTOM, "Sling Shot Custom",
              "DMarkAndroidSlingShotCustom", "SLING_SHOT_CUSTOM", "SlingShotC", "sswin-C",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_HDR,
              "Sling Shot Open GL ES 3.0 HDR", "DMarkAndroidSlingShotOpenGLES30HDR",
              "SLING_SHOT_ES_30_HDR", "SlingShotI", "ss-I", ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_HDR,
              "Sling Shot Open GL ES 3.1 HDR", "DMarkAndroidSlingShotOpenGLES31HDR",
              "SLING_SHOT_ES_31_HDR", "SlingShotJ", "ss-J", ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_HDR_UNLIMITED,
              "Sling Shot Open GL ES 3.0 HDR Unlimited",
              "DMarkAndroidSlingShotOpenGLES30HDRUnlimited", "SLING_SHOT_ES_30_HDR_UNLIMITED",
              "SlingShotK", "ss-K", ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_HDR_UNLIMITED,
              "Sling Shot Open GL ES 3.1 HDR Unlimited",
              "DMarkAndroidSlingShotOpenGLES31HDRUnlimited", "SLING_SHOT_ES_31_HDR_UNLIMITED",
              "SlingShotL", "ss-L", ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30,
              "Sling Shot Open GL ES 3.0", "DMarkAndroidSlingShotOpenGLES30", "SLING_SHOT_ES_30",
              "SlingShotM", "ss-M", ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31,
              "Sling Shot Open GL ES 3.1", "DMarkAndroidSlingShotOpenGLES31", "SLING_SHOT_ES_31",
              "SlingShotN", "ss-N", ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_UNLIMITED,
              "Sling Shot Open GL ES 3.0 Unlimited", "DMarkAndroidSlingShotOpenGLES30Unlimited",
              "SLING_SHOT_ES_30_UNLIMITED", "SlingShotV", "ss-V",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_UNLIMITED,
              "Sling Shot Open GL ES 3.1 Unlimited", "DMarkAndroidSlingShotOpenGLES31Unlimited",
              "SLING_SHOT_ES_31_UNLIMITED", "SlingShotW", "ss-W",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT_DESKTOP);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.METAL, "Sling Shot Metal",
              "DMarkAndroidSlingShotMetal", "SLING_SHOT_METAL", "SlingShotF", "ss-F",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.METAL_UNLIMITED,
              "Sling Shot Metal Unlimited", "DMarkAndroidSlingShotMetalUnlimited",
              "SLING_SHOT_METAL_UNLIMITED", "SlingShotG", "ss-G",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      // DX_11 lists only DM, mapped to SLING_SHOT_DESKTOP. A lookup of DM_ANDROID in this map
      // therefore finds nothing, unlike the ES_, METAL and VULKAN presets, which all carry a
      // DM_ANDROID pair.
      testApiFamilies.put(Product.DM, BenchmarkTestApiFamily.SLING_SHOT_DESKTOP);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.DX_11, "Sling Shot DX11",
              "DMarkAndroidSlingShotDX11", "SLING_SHOT_DX_11", "SlingShotZ", "sswin-Z",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM, BenchmarkTestApiFamily.SLING_SHOT_DESKTOP);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.DX_11_UNLIMITED,
              "Sling Shot DX11 Unlimited", "DMarkAndroidSlingShotDX11Unlimited",
              "SLING_SHOT_DX_11_UNLIMITED", "SlingShotS", "sswin-S",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.VULKAN, "Sling Shot Vulkan",
              "DMarkAndroidSlingShotVulkan", "SLING_SHOT_VULKAN", "SlingShotB", "ss-B",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.VULKAN_UNLIMITED,
              "Sling Shot Vulkan Unlimited", "DMarkAndroidSlingShotVulkanUnlimited",
              "SLING_SHOT_VULKAN_UNLIMITED", "SlingShotH", "ss-H",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Builds two STEEL_NOMAD entries, LIGHT and LIGHT_UNLIMITED, each for DM_ANDROID only. Their
   * codes use the longer steel-nomad- prefix with suffixes LT and LTU. load_result_SteelNomad
   * builds its result codes on the same prefix, for example steel-nomad-dma-LT and
   * steel-nomad-dma-gt1-LTU.
   */
  private List<TestAndPresetType> load_family_STEEL_NOMAD() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD, Preset.LIGHT, "Steel Nomad Light",
              "SteelNomadLight", "STEEL_NOMAD_LIGHT", "SteelNomadLT", "steel-nomad-LT",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD, Preset.LIGHT_UNLIMITED,
              "Steel Nomad Light Unlimited", "SteelNomadLightUnlimited",
              "STEEL_NOMAD_LIGHT_UNLIMITED", "SteelNomadLTU", "steel-nomad-LTU",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Builds the stress-test counterparts of the two STEEL_NOMAD entries under
   * BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, reusing Preset.LIGHT and Preset.LIGHT_UNLIMITED.
   * The family, not the preset, is what separates these from the plain entries. The codes add ST,
   * giving steel-nomad-LTST and steel-nomad-LTUST.
   */
  private List<TestAndPresetType> load_family_STEEL_NOMAD_SUSTAINED() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD_SUSTAINED);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, Preset.LIGHT,
              "Steel Nomad Light Stress Test", "SteelNomadLightStressTest",
              "STEEL_NOMAD_LIGHT_STRESS_TEST", "SteelNomadLTST", "steel-nomad-LTST",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD_SUSTAINED);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, Preset.LIGHT_UNLIMITED,
              "Steel Nomad Light Unlimited Stress Test", "SteelNomadLightUnlimitedStressTest",
              "STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST", "SteelNomadLTUST", "steel-nomad-LTUST",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Builds three ICE_STORM_ULTRA entries, CUSTOM, PERFORMANCE and UNLIMITED, all for DM_ANDROID
   * only; this family has no EXTREME preset. The same three are rebuilt as load_group_tpt_Dma_6,
   * _5 and _7. load_result_Dma pairs those with Preset.CUSTOM, PERFORMANCE and UNLIMITED
   * respectively.
   */
  private List<TestAndPresetType> load_family_ICE_STORM_ULTRA() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_ULTRA);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM_ULTRA, Preset.CUSTOM,
              "Ice Storm Ultra Custom", "DMarkAndroidIceStormUltraCustom", "ICE_STORM_ULTRA_CUSTOM",
              "IceStormUltraC", "isu-C", ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_ULTRA);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM_ULTRA, Preset.PERFORMANCE,
              "Ice Storm Ultra", "DMarkAndroidIceStormUltraPerformance",
              "ICE_STORM_ULTRA_PERFORMANCE", "IceStormUltraP", "isu-P",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_ULTRA);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM_ULTRA, Preset.UNLIMITED,
              "Ice Storm Ultra Unlimited", "DMarkAndroidIceStormUltraUnlimited",
              "ICE_STORM_ULTRA_UNLIMITED", "IceStormUltraU", "isu-U",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Builds two PROMO entries, DEFAULT and PCMARK, both for DM_ANDROID. No group builder or result
   * builder here refers to BenchmarkTestFamily.PROMO. These entries therefore appear in the family
   * data but in no TestDbResultTypeGroupKey built by this class.
   */
  private List<TestAndPresetType> load_family_PROMO() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.PROMO);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.PROMO, Preset.DEFAULT, "Promo",
              "DMarkAndroidPromo", "PROMO_DEFAULT", "Promo", "promo-D",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.PROMO);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.PROMO, Preset.PCMARK, "Promo PCMARK",
              "DMarkAndroidPromoPCMARK", "PROMO_PCMARK", "PromoPCMARK", "promo-PCMARK",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Builds the single DEFAULT entry for PROMO_ICE_STORM on DM_ANDROID, with code pr-is-D. Like
   * PROMO, it gets no result group here. The list is returned mutable and copied by
   * readFamilyDataFromResource.
   */
  private List<TestAndPresetType> load_family_PROMO_ICE_STORM() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.PROMO_ICE_STORM);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.PROMO_ICE_STORM, Preset.DEFAULT,
              "PromoIceStorm", "DMarkAndroidPromoIceStorm", "PROMO_ICE_STORM_DEFAULT",
              "PromoIceStorm", "pr-is-D", ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Builds the single DEFAULT entry for PROMO_PCMA_WORK on DM_ANDROID, with code pr-pcmaw-D. As
   * with PROMO_ICE_STORM, none of the eleven ids handled by getResultTypeDataFromResource yields
   * result types for this family.
   */
  private List<TestAndPresetType> load_family_PROMO_PCMA_WORK() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.PROMO_PCMA_WORK);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.PROMO_PCMA_WORK, Preset.DEFAULT,
              "PromoPcmaWork", "DMarkAndroidPromoPcmaWork", "PROMO_PCMA_WORK_DEFAULT",
              "PromoPcmaWork", "pr-pcmaw-D", ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Builds the key list for the first group in load_result_Dma: one entry whose arguments all
   * match the ICE_STORM PERFORMANCE entry of load_family_ICE_STORM. The entry is constructed again
   * here instead of being taken from that method, so the two objects are distinct. Keeping their
   * arguments identical is up to whoever edits either one.
   */
  private List<TestAndPresetType> load_group_tpt_Dma_0() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
      testApiFamilies.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.PERFORMANCE, "Ice Storm",
              "IceStormPerformance", "ICE_STORM_PERFORMANCE", "IceStormP", "is-P",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Key list for the battery group: the ICE_STORM_BATTERY PERFORMANCE entry, with all three
   * products mapped to ICE_STORM_BATTERY as in load_family_ICE_STORM_BATTERY. load_result_Dma
   * pairs it with Preset.PERFORMANCE, the same preset as Dma_0. The family inside the list, not
   * the preset, is what tells these two groups apart.
   */
  private List<TestAndPresetType> load_group_tpt_Dma_1() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM_BATTERY);
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_BATTERY);
      testApiFamilies.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_BATTERY);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM_BATTERY, Preset.PERFORMANCE,
              "Ice Storm Battery Performance", "IceStormBatteryPerformance",
              "ICE_STORM_BATTERY_PERFORMANCE", "IceStormBatteryP", "isb-P",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Key list for the ICE_STORM CUSTOM group, copying the fourth entry of load_family_ICE_STORM
   * with code is-C. load_result_Dma pairs it with Preset.CUSTOM, which matches the preset inside
   * the entry.
   */
  private List<TestAndPresetType> load_group_tpt_Dma_2() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
      testApiFamilies.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.CUSTOM, "Ice Storm Custom",
              "IceStormCustom", "ICE_STORM_CUSTOM", "IceStormC", "is-C",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Key list for the ICE_STORM EXTREME group, the is-X entry. Like the other ICE_STORM lists, it
   * maps DM to ICE_STORM and both Android products to ICE_STORM_MOBILE, three pairs in all.
   */
  private List<TestAndPresetType> load_group_tpt_Dma_3() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
      testApiFamilies.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.EXTREME, "Ice Storm Extreme",
              "IceStormExtreme", "ICE_STORM_EXTREME", "IceStormX", "is-X",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Key list for the ICE_STORM UNLIMITED group, the is-U entry. Dma_0, _2, _3 and _4 differ only
   * in the preset and the strings derived from it. A product change for ICE_STORM must be made in
   * all four, in Dma_8 and in load_family_ICE_STORM.
   */
  private List<TestAndPresetType> load_group_tpt_Dma_4() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
      testApiFamilies.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.UNLIMITED, "Ice Storm Unlimited",
              "IceStormUnlimited", "ICE_STORM_UNLIMITED", "IceStormU", "is-U",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Key list for the ICE_STORM_ULTRA PERFORMANCE group, mapping only DM_ANDROID to ICE_STORM_ULTRA
   * as load_family_ICE_STORM_ULTRA does. Its code isu-P is the base for the result codes of the
   * matching group, such as isu-3dm-P and isu-gt1-P.
   */
  private List<TestAndPresetType> load_group_tpt_Dma_5() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_ULTRA);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM_ULTRA, Preset.PERFORMANCE,
              "Ice Storm Ultra", "DMarkAndroidIceStormUltraPerformance",
              "ICE_STORM_ULTRA_PERFORMANCE", "IceStormUltraP", "isu-P",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Key list for the ICE_STORM_ULTRA CUSTOM group, code isu-C. load_result_Dma pairs it with
   * Preset.CUSTOM, and the ten result types of that group carry codes ending in -C.
   */
  private List<TestAndPresetType> load_group_tpt_Dma_6() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_ULTRA);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM_ULTRA, Preset.CUSTOM,
              "Ice Storm Ultra Custom", "DMarkAndroidIceStormUltraCustom", "ICE_STORM_ULTRA_CUSTOM",
              "IceStormUltraC", "isu-C", ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

    /**
     * Key list for the ICE_STORM_ULTRA UNLIMITED group. It is written in a different layout from
     * its neighbours but has the same shape: a new list holding one entry whose product map is a
     * one-pair frozen copy.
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
     * Builds the only multi-entry key list among the Dma groups: all four ICE_STORM presets, each
     * with the same three-product map. load_result_Dma pairs this list with Preset.UNKNOWN and
     * only two result types, so that group spans every ICE_STORM preset rather than one. The order
     * here is CUSTOM, PERFORMANCE, UNLIMITED, EXTREME, unlike load_family_ICE_STORM, which lists
     * PERFORMANCE first. The returned ArrayList keeps this order.
     */
    private List<TestAndPresetType> load_group_tpt_Dma_8() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        supportMap.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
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

        // supportMap is reassigned, not cleared, before each entry. The CUSTOM entry already holds
        // its own ImmutableMap.copyOf snapshot, so its three pairs stay as they were whatever
        // happens to this variable afterwards.
        supportMap = new HashMap<>();
        supportMap.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
        supportMap.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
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
     * Key list for the single Farandole group: one FARANDOLE CUSTOM entry, copying
     * load_family_FARANDOLE, with DM to FARANDOLE and DM_ANDROID to FARANDOLE_MOBILE.
     * ImmutableMap.copyOf of a HashMap takes the HashMap's iteration order, not the order of the
     * put calls. Code reading the map should not count on DM coming first.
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
     * Key list for the single OMM group: one OMM CUSTOM entry on DM_ANDROID only. Its code ommt-C
     * is the base that the three OMM result codes extend, for example ommt-ffps1-C.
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
     * Key list for the first Sling Shot group: the ES_30 entry, code ss-M, on DM_ANDROID only. The
     * numeric suffixes of these builders follow the group order in load_result_SlingShot, where _0
     * is ES_30. They do not follow the entry order of load_family_SLING_SHOT, where ES_30 comes
     * sixth, after CUSTOM and the four HDR presets.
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

    /**
     * ES_31 entry, code ss-N, mapping DM_ANDROID to SLING_SHOT. key_1 in load_result_SlingShot
     * pairs it with Preset.ES_31 and thirteen result types whose map keys end in _N and whose
     * codes end in -N.
     */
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

    /**
     * ES_30_UNLIMITED entry, code ss-V. The letter V cannot be derived from the preset name. The
     * link between preset and letter exists only in these literals, so a new preset needs one
     * letter used consistently across the family entry, the key list and every result code.
     */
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

    /**
     * ES_31_UNLIMITED entry, code ss-W, DM_ANDROID only. Group 3 of load_result_SlingShot uses it,
     * and that group's keys run from SLING_SHOT_OVERALL_SCORE_W to SLING_SHOT_DEMO_W.
     */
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

    /**
     * ES_30_HDR entry, code ss-I. Its strings name the preset with HDR in capitals, as in
     * SLING_SHOT_ES_30_HDR. The sixth strings of the matching result types spell it hdr in lower
     * case, as in sling+shot+demo+open+gl+es+3.0+hdr+preset.
     */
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

    /**
     * ES_31_HDR entry, code ss-J, on DM_ANDROID only. It keys group 5 of load_result_SlingShot,
     * whose thirteen result codes all end in -J.
     */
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

    /**
     * ES_30_HDR_UNLIMITED entry, code ss-K. It combines two preset traits, so its names join both
     * words, as in SLING_SHOT_ES_30_HDR_UNLIMITED. The family entry in load_family_SLING_SHOT
     * spells them identically.
     */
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

    /**
     * ES_31_HDR_UNLIMITED entry, code ss-L, DM_ANDROID mapped to SLING_SHOT. It keys group 7,
     * whose integers run from 1045000 to 1046200 in steps of 100.
     */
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
     * CUSTOM entry, the one Sling Shot key list with two products: DM_ANDROID to SLING_SHOT and DM
     * to SLING_SHOT_DESKTOP. Its code begins sswin- rather than ss-, but the result codes of the
     * matching group begin ss-, as in ss-3dm-C.
     */
    private List<TestAndPresetType> load_group_tpt_SlingShot_8() {
        List<TestAndPresetType> topResults = new ArrayList<>();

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
     * DX_11 entry, code sswin-Z, listing only DM, which maps to SLING_SHOT_DESKTOP. It keys group
     * 9, whose result keys end in _Z.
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

    /**
     * DX_11_UNLIMITED entry, code sswin-S, with the same single DM pair as DX_11. It keys group
     * 10, whose result codes end in -S.
     */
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

    /**
     * METAL entry, code ss-F, copying the METAL entry of load_family_SLING_SHOT, product map
     * included, so the two stay alike. It keys group 11, whose integers start at 1050000.
     */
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

    /**
     * METAL_UNLIMITED entry, code ss-G, mapping DM_ANDROID to SLING_SHOT. It keys group 12, whose
     * result keys end in _G.
     */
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

    /**
     * VULKAN entry, code ss-B, on DM_ANDROID only. It keys group 13, whose thirteen result types
     * carry integers from 1060000 to 1061200.
     */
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

    /**
     * VULKAN_UNLIMITED entry, code ss-H, the last Sling Shot key list. load_result_SlingShot
     * builds key_14 from it last, so it is the final group in that method's returned list.
     */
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
     * Key list for the SOLAR_BAY PERFORMANCE group: one entry, code sb-P, mapping DM_ANDROID to
     * SOLAR_BAY. load_result_SolarBay pairs it with Preset.PERFORMANCE and six result types, three
     * of them subscores.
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

    /**
     * Key list for the SOLAR_BAY UNLIMITED group, code sb-U. Like the PERFORMANCE group, the
     * matching result group carries an overall score, its for-pass form, GT_1 and three
     * GT_COMPLEMENTARY subscores.
     */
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

    /**
     * Key list for the SOLAR_BAY EXTREME group, code sb-X. The matching result group has only
     * three entries: overall score, for-pass score and GT_1, with no subscores.
     */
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
     * Key list for the SOLAR_BAY EXTREME_UNLIMITED group, code sb-XU. It is the fourth and last
     * key built in load_result_SolarBay.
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
     * Key list for the SOLAR_BAY_SUSTAINED PERFORMANCE group, code sbsus-P, DM_ANDROID only. The
     * result group it keys holds five entries: stability, for-pass score, best loop, worst loop
     * and a loop graphics test.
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

    /**
     * Key list for the SOLAR_BAY_SUSTAINED UNLIMITED group, code sbsus-U. The result codes it
     * pairs with use a different prefix, sb-sus-, for example sb-sus-dma-U.
     */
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
     * Key list for the SOLAR_BAY_SUSTAINED EXTREME group, code sbsus-X. Its third and fourth
     * strings put Extreme before Sustained, matching load_family_SOLAR_BAY_SUSTAINED. The paired
     * result codes start sbe-su-.
     */
    private List<TestAndPresetType> load_group_tpt_SolarBaySustained_2() {
        List<TestAndPresetType> topResults = new ArrayList<>();

        Map<Product, BenchmarkTestApiFamily> supportMap = new HashMap<>();
        supportMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY_SUSTAINED);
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
     * Key list for the SOLAR_BAY_SUSTAINED EXTREME_UNLIMITED group, code sbsus-XU. It is the last
     * sustained key list, used for the fourth group of load_result_SolarBaySustained.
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

  /**
   * Key list for the STEEL_NOMAD LIGHT group, one entry with code steel-nomad-LT. The inner block
   * only scopes the map, so the method returns a fresh single-entry ArrayList on each call.
   */
  private List<TestAndPresetType> load_group_tpt_SteelNomad_0() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD);
      data.add(new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD, Preset.LIGHT, "Steel Nomad Light", "SteelNomadLight", "STEEL_NOMAD_LIGHT", "SteelNomadLT", "steel-nomad-LT", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  /**
   * Key list for the STEEL_NOMAD LIGHT_UNLIMITED group, code steel-nomad-LTU, mapping DM_ANDROID
   * to STEEL_NOMAD as in load_family_STEEL_NOMAD.
   */
  private List<TestAndPresetType> load_group_tpt_SteelNomad_1() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD);
      data.add(new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD, Preset.LIGHT_UNLIMITED, "Steel Nomad Light Unlimited", "SteelNomadLightUnlimited", "STEEL_NOMAD_LIGHT_UNLIMITED", "SteelNomadLTU", "steel-nomad-LTU", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  /**
   * Key list for the stress-test LIGHT group. The family is STEEL_NOMAD_SUSTAINED, but the preset
   * is plain LIGHT, so only the family tells it apart from load_group_tpt_SteelNomad_0.
   */
  private List<TestAndPresetType> load_group_tpt_SteelNomadSustained_0() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD_SUSTAINED);
      data.add(new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, Preset.LIGHT, "Steel Nomad Light Stress Test", "SteelNomadLightStressTest", "STEEL_NOMAD_LIGHT_STRESS_TEST", "SteelNomadLTST", "steel-nomad-LTST", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  /**
   * Key list for the stress-test LIGHT_UNLIMITED group, code steel-nomad-LTUST. Its product map
   * sends DM_ANDROID to BenchmarkTestApiFamily.STEEL_NOMAD_SUSTAINED.
   */
  private List<TestAndPresetType> load_group_tpt_SteelNomadSustained_1() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD_SUSTAINED);
      data.add(new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, Preset.LIGHT_UNLIMITED, "Steel Nomad Light Unlimited Stress Test", "SteelNomadLightUnlimitedStressTest", "STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST", "SteelNomadLTUST", "steel-nomad-LTUST", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  /**
   * Key list for the UnsupportedProducts group: the UNKNOWN family entry, built from the same
   * arguments as load_family_UNKNOWN, including the single pair Product.UNKNOWN to
   * BenchmarkTestApiFamily.UNKNOWN.
   */
  private List<TestAndPresetType> load_group_tpt_UnsupportedProducts_0() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.UNKNOWN, BenchmarkTestApiFamily.UNKNOWN);
      data.add(new TestAndPresetType(BenchmarkTestFamily.UNKNOWN, Preset.UNKNOWN, "Unknown Unknown", "UnknownUnknownUnknown", "UNKNOWN_UNKNOWN", "Unknown", "unknown-*", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  /**
   * Key list for the WILD_LIFE PERFORMANCE group, code wl-P, DM_ANDROID only. load_result_WildLife
   * pairs it with Preset.PERFORMANCE and three result types.
   */
  private List<TestAndPresetType> load_group_tpt_WildLife_0() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE);
      data.add(new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE, Preset.PERFORMANCE, "Wild Life", "WildLifePerformance", "WILD_LIFE_PERFORMANCE", "WildLifeP", "wl-P", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  /**
   * Key list for the WILD_LIFE UNLIMITED group, code wl-U. The second group of
   * load_result_WildLife uses it with Preset.UNLIMITED.
   */
  private List<TestAndPresetType> load_group_tpt_WildLife_1() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE);
      data.add(new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE, Preset.UNLIMITED, "Wild Life Unlimited", "WildLifeUnlimited", "WILD_LIFE_UNLIMITED", "WildLifeU", "wl-U", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  /**
   * Key list for the WILD_LIFE EXTREME group, with the lower-case code wl-x. The matching result
   * codes keep the lower case, as in wl-dma-x.
   */
  private List<TestAndPresetType> load_group_tpt_WildLife_2() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE);
      data.add(new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE, Preset.EXTREME, "Wild Life Extreme", "WildLifeExtreme", "WILD_LIFE_EXTREME", "WildLifeX", "wl-x", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  /**
   * Key list for the WILD_LIFE EXTREME_UNLIMITED group, code wl-xu, the last of the four WildLife
   * key lists.
   */
  private List<TestAndPresetType> load_group_tpt_WildLife_3() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE);
      data.add(new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE, Preset.EXTREME_UNLIMITED, "Wild Life Extreme Unlimited", "WildLifeExtremeUnlimited", "WILD_LIFE_EXTREME_UNLIMITED", "WildLifeXU", "wl-xu", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  /**
   * Key list for the WILD_LIFE_SUSTAINED PERFORMANCE group, code wlsus-P. The result codes it
   * pairs with use a hyphenated wl-sus- prefix instead, for example wl-sus-dma-p.
   */
  private List<TestAndPresetType> load_group_tpt_WildLifeSustained_0() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED);
      data.add(new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.PERFORMANCE, "Wild Life Stress Test", "WildLifeSustainedPerformance", "WILD_LIFE_SUSTAINED_PERFORMANCE", "WildLifeSustainedP", "wlsus-P", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  /**
   * Key list for the WILD_LIFE_SUSTAINED UNLIMITED group, code wlsus-U.
   * load_result_WildLifeSustained pairs it with Preset.UNLIMITED.
   */
  private List<TestAndPresetType> load_group_tpt_WildLifeSustained_1() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED);
      data.add(new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.UNLIMITED, "Wild Life Unlimited Stress Test", "WildLifeSustainedUnlimited", "WILD_LIFE_SUSTAINED_UNLIMITED", "WildLifeSustainedU", "wlsus-U", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  /**
   * Key list for the WILD_LIFE_SUSTAINED EXTREME group, code wlsus-x, with its product map sending
   * DM_ANDROID to WILD_LIFE_SUSTAINED.
   */
  private List<TestAndPresetType> load_group_tpt_WildLifeSustained_2() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED);
      data.add(new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.EXTREME, "Wild Life Extreme Stress Test", "WildLifeSustainedExtreme", "WILD_LIFE_SUSTAINED_EXTREME", "WildLifeSustainedX", "wlsus-x", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  /**
   * Key list for the WILD_LIFE_SUSTAINED EXTREME_UNLIMITED group, code wlsus-xu, the last key list
   * in the class.
   */
  private List<TestAndPresetType> load_group_tpt_WildLifeSustained_3() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED);
      data.add(new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.EXTREME_UNLIMITED, "Wild Life Extreme Unlimited Stress Test", "WildLifeSustainedExtremeUnlimited", "WILD_LIFE_SUSTAINED_EXTREME_UNLIMITED", "WildLifeSustainedXU", "wlsus-xu", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }

	/**
	 * Builds the 3DMark Android result type groups, each pairing a test-and-preset list and preset
	 * with the result types defined for it.
	 */
	private List<TestDbResultTypeGroup> load_result_Dma() {
		// k collects the nine groups in the order their blocks run. Each block builds a key, fills
		// a fresh HashMap, freezes it with ImmutableMap.copyOf and adds the group. The blocks keep
		// tgk and m local, so no map survives into the next group.
		List<TestDbResultTypeGroup> k = new ArrayList<>();
		{
			// Group 0 pairs the ICE_STORM PERFORMANCE key list with Preset.PERFORMANCE and ten
			// result types. They are three scores, three for-pass scores, two graphics tests, a
			// physics test and a demo. Key and code follow one rule here: ICE_STORM_GT1 has code
			// is-gt1-P, where the P echoes the key entry's code is-P.
			TestDbResultTypeGroupKey tgk = new TestDbResultTypeGroupKey(load_group_tpt_Dma_0(), Preset.PERFORMANCE);
			// With a HashMap, ImmutableMap.copyOf keeps the HashMap's iteration order, so once
			// frozen the ten entries are not in the order of the puts below. Putting the same key
			// twice would silently replace the earlier value.
			Map<String, TestDbResultType> m = new HashMap<>();
			m.put("ICE_STORM_OVERALL_SCORE", new TestDbResultType("IceStormPerformance3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "IceStormOverallScore", "is-3dm-P", "ice+storm+3dmark+score+performance+preset", 1024400, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_GRAPHICS_SCORE", new TestDbResultType("IceStormPerformanceGraphicsScore", "Graphics Score", ResultBaseType.GRAPHICS_SCORE, "IceStormGraphicsScore", "is-gfx-P", "ice+storm+graphics+score+performance+preset", 1024500, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_PHYSICS_SCORE", new TestDbResultType("IceStormPerformancePhysicsScore", "Physics Score", ResultBaseType.PHYSICS_SCORE, "IceStormPhysicsScore", "is-phys-P", "ice+storm+physics+score+performance+preset", 1024600, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_OVERALL_SCORE_FOR_PASS", new TestDbResultType("IceStormPerformance3DMarkScoreForPass", "3DMark Score for pass", ResultBaseType.DM_SCORE_FOR_PASS, "IceStormOverallScoreForPass", "is-3dm-pass-P", "ice+storm+3dmark+score+for+pass+performance+preset", 1024700, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_GRAPHICS_SCORE_FOR_PASS", new TestDbResultType("IceStormPerformanceGraphicsScoreForPass", "Graphics Score for pass", ResultBaseType.GRAPHICS_SCORE_FOR_PASS, "IceStormGraphicsScoreForPass", "is-gfx-pass-P", "ice+storm+graphics+score+for+pass+performance+preset", 1024800, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_PHYSICS_SCORE_FOR_PASS", new TestDbResultType("IceStormPerformancePhysicsScoreForPass", "Physics Score for pass", ResultBaseType.PHYSICS_SCORE_FOR_PASS, "IceStormPhysicsScoreForPass", "is-phys-pass-P", "ice+storm+physics+score+for+pass+performance+preset", 1024900, "SIMPLE_UNITLESS"));
			// The two graphics tests and the physics test pass SIMPLE_FPS as the last argument;
			// the six scores and the demo pass SIMPLE_UNITLESS. The same split holds in groups 2
			// to 7.
			m.put("ICE_STORM_GT1", new TestDbResultType("IceStormGraphicsTest1", "Ice Storm Graphics Test 1", ResultBaseType.GT_1, "IceStormGt1", "is-gt1-P", "ice+storm+graphics+test+1+performance+preset", 1025000, "SIMPLE_FPS"));
			m.put("ICE_STORM_GT2", new TestDbResultType("IceStormGraphicsTest2", "Ice Storm Graphics Test 2", ResultBaseType.GT_2, "IceStormGt2", "is-gt2-P", "ice+storm+graphics+test+2+performance+preset", 1025100, "SIMPLE_FPS"));
			m.put("ICE_STORM_PHYSICS", new TestDbResultType("IceStormPhysicsTest", "Ice Storm Physics Test", ResultBaseType.PHYSICS_TEST, "IceStormPhysics", "is-physt-P", "ice+storm+physics+test+performance+preset", 1025200, "SIMPLE_FPS"));
			m.put("ICE_STORM_DEMO", new TestDbResultType("IceStormDemo", "Ice Storm Demo", ResultBaseType.DEMO, "IceStormDemo", "is-demo-P", "ice+storm+demo+performance+preset", 1025300, "SIMPLE_UNITLESS"));
			k.add(new TestDbResultTypeGroup(tgk, ImmutableMap.copyOf(m)));
		}
		{
			// Group 1 uses the ICE_STORM_BATTERY key list with Preset.PERFORMANCE and five result
			// types: charge at begin, charge at end, consumption, benchmark duration and estimated
			// battery life. All five pass SIMPLE_UNITLESS. Their codes start isb- rather than is-,
			// following the battery entry's code isb-P, and their integers run from 1025400 to
			// 1025800.
			TestDbResultTypeGroupKey tgk = new TestDbResultTypeGroupKey(load_group_tpt_Dma_1(), Preset.PERFORMANCE);
			Map<String, TestDbResultType> m = new HashMap<>();
			m.put("ICE_STORM_BATTERY_CHARGE_AT_BEGIN", new TestDbResultType("IceStormBatteryChargeAtBegin", "Ice Storm Battery Charge At Begin", ResultBaseType.BATTERY_CHARGE_AT_BEGIN, "IceStormBatteryChargeAtBegin", "isb-batcbeg-P", "ice+storm+battery+battery+charge+at+begin+performance+preset", 1025400, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_BATTERY_CHARGE_AT_END", new TestDbResultType("IceStormBatteryChargeAtEnd", "Ice Storm Battery Charge At End", ResultBaseType.BATTERY_CHARGE_AT_END, "IceStormBatteryChargeAtEnd", "isb-batcend-P", "ice+storm+battery+battery+charge+at+end+performance+preset", 1025500, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_BATTERY_CONSUMPTION", new TestDbResultType("IceStormBatteryConsumption", "Ice Storm Battery Consumption", ResultBaseType.BATTERY_CONSUMPTION, "IceStormBatteryConsumption", "isb-batcons-P", "ice+storm+battery+battery+consumption+performance+preset", 1025600, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_BATTERY_BENCHMARK_DURATION", new TestDbResultType("IceStormBatteryBenchmarkDuration", "Ice Storm Battery Benchmark Duration", ResultBaseType.BENCHMARK_DURATION, "IceStormBatteryBenchmarkDuration", "isb-bmdur-P", "ice+storm+battery+benchmark+duration+performance+preset", 1025700, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_BATTERY_LIFE", new TestDbResultType("IceStormBatteryLife", "Ice Storm Battery Life", ResultBaseType.ESTIMATED_BATTERY_LIFE, "IceStormBatteryLife", "isb-batelife-P", "ice+storm+battery+estimated+battery+life+performance+preset", 1025800, "SIMPLE_UNITLESS"));
			k.add(new TestDbResultTypeGroup(tgk, ImmutableMap.copyOf(m)));
		}
		{
			// Group 2 pairs the ICE_STORM CUSTOM key with Preset.CUSTOM. Its ten keys end in
			// _CUSTOM or _CUSTOM_FOR_PASS. Its test entries pass short second strings, such as
			// Graphics Test 1, where groups 0, 3 and 4 pass forms that begin Ice Storm.
			TestDbResultTypeGroupKey tgk = new TestDbResultTypeGroupKey(load_group_tpt_Dma_2(), Preset.CUSTOM);
			Map<String, TestDbResultType> m = new HashMap<>();
			m.put("ICE_STORM_OVERALL_SCORE_CUSTOM", new TestDbResultType("IceStormCustom3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "IceStormOverallScoreCustom", "is-3dm-C", "ice+storm+3dmark+score+custom+preset", 1025900, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_GRAPHICS_SCORE_CUSTOM", new TestDbResultType("IceStormCustomGraphicsScore", "Graphics Score", ResultBaseType.GRAPHICS_SCORE, "IceStormGraphicsScoreCustom", "is-gfx-C", "ice+storm+graphics+score+custom+preset", 1026000, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_PHYSICS_SCORE_CUSTOM", new TestDbResultType("IceStormCustomPhysicsScore", "Physics Score", ResultBaseType.PHYSICS_SCORE, "IceStormPhysicsScoreCustom", "is-phys-C", "ice+storm+physics+score+custom+preset", 1026100, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_OVERALL_SCORE_CUSTOM_FOR_PASS", new TestDbResultType("IceStormCustom3DMarkScoreForPass", "3DMark Score for pass", ResultBaseType.DM_SCORE_FOR_PASS, "IceStormOverallScoreCustomForPass", "is-3dm-pass-C", "ice+storm+3dmark+score+for+pass+custom+preset", 1026200, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_GRAPHICS_SCORE_CUSTOM_FOR_PASS", new TestDbResultType("IceStormCustomGraphicsScoreForPass", "Graphics Score for pass", ResultBaseType.GRAPHICS_SCORE_FOR_PASS, "IceStormGraphicsScoreCustomForPass", "is-gfx-pass-C", "ice+storm+graphics+score+for+pass+custom+preset", 1026300, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_PHYSICS_SCORE_CUSTOM_FOR_PASS", new TestDbResultType("IceStormCustomPhysicsScoreForPass", "Physics Score for pass", ResultBaseType.PHYSICS_SCORE_FOR_PASS, "IceStormPhysicsScoreCustomForPass", "is-phys-pass-C", "ice+storm+physics+score+for+pass+custom+preset", 1026400, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_GT1_CUSTOM", new TestDbResultType("IceStormCustomGraphicsTest1", "Graphics Test 1", ResultBaseType.GT_1, "IceStormGt1Custom", "is-gt1-C", "ice+storm+graphics+test+1+custom+preset", 1026500, "SIMPLE_FPS"));
			m.put("ICE_STORM_GT2_CUSTOM", new TestDbResultType("IceStormCustomGraphicsTest2", "Graphics Test 2", ResultBaseType.GT_2, "IceStormGt2Custom", "is-gt2-C", "ice+storm+graphics+test+2+custom+preset", 1026600, "SIMPLE_FPS"));
			m.put("ICE_STORM_PHYSICS_CUSTOM", new TestDbResultType("IceStormCustomPhysicsTest", "Physics Test", ResultBaseType.PHYSICS_TEST, "IceStormPhysicsCustom", "is-physt-C", "ice+storm+physics+test+custom+preset", 1026700, "SIMPLE_FPS"));
			m.put("ICE_STORM_DEMO_CUSTOM", new TestDbResultType("IceStormCustomDemo", "Demo", ResultBaseType.DEMO, "IceStormDemoCustom", "is-demo-C", "ice+storm+demo+custom+preset", 1026800, "SIMPLE_UNITLESS"));
			k.add(new TestDbResultTypeGroup(tgk, ImmutableMap.copyOf(m)));
		}
		{
			// Group 3 pairs the EXTREME key with Preset.EXTREME. Keys take the suffix _X and codes
			// -X, for example ICE_STORM_GT2_X with code is-gt2-X. The integers rise by 100 per
			// put, from 1026900 to 1027800.
			TestDbResultTypeGroupKey tgk = new TestDbResultTypeGroupKey(load_group_tpt_Dma_3(), Preset.EXTREME);
			Map<String, TestDbResultType> m = new HashMap<>();
			m.put("ICE_STORM_OVERALL_SCORE_X", new TestDbResultType("IceStormExtreme3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "IceStormOverallScoreX", "is-3dm-X", "ice+storm+3dmark+score+extreme+preset", 1026900, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_GRAPHICS_SCORE_X", new TestDbResultType("IceStormExtremeGraphicsScore", "Graphics Score", ResultBaseType.GRAPHICS_SCORE, "IceStormGraphicsScoreX", "is-gfx-X", "ice+storm+graphics+score+extreme+preset", 1027000, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_PHYSICS_SCORE_X", new TestDbResultType("IceStormExtremePhysicsScore", "Physics Score", ResultBaseType.PHYSICS_SCORE, "IceStormPhysicsScoreX", "is-phys-X", "ice+storm+physics+score+extreme+preset", 1027100, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_OVERALL_SCORE_X_FOR_PASS", new TestDbResultType("IceStormExtreme3DMarkScoreForPass", "3DMark Score for pass", ResultBaseType.DM_SCORE_FOR_PASS, "IceStormOverallScoreXForPass", "is-3dm-pass-X", "ice+storm+3dmark+score+for+pass+extreme+preset", 1027200, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_GRAPHICS_SCORE_X_FOR_PASS", new TestDbResultType("IceStormExtremeGraphicsScoreForPass", "Graphics Score for pass", ResultBaseType.GRAPHICS_SCORE_FOR_PASS, "IceStormGraphicsScoreXForPass", "is-gfx-pass-X", "ice+storm+graphics+score+for+pass+extreme+preset", 1027300, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_PHYSICS_SCORE_X_FOR_PASS", new TestDbResultType("IceStormExtremePhysicsScoreForPass", "Physics Score for pass", ResultBaseType.PHYSICS_SCORE_FOR_PASS, "IceStormPhysicsScoreXForPass", "is-phys-pass-X", "ice+storm+physics+score+for+pass+extreme+preset", 1027400, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_GT1_X", new TestDbResultType("IceStormGraphicsTest1Extreme", "Ice Storm Graphics Test 1 Extreme", ResultBaseType.GT_1, "IceStormGt1X", "is-gt1-X", "ice+storm+graphics+test+1+extreme+preset", 1027500, "SIMPLE_FPS"));
			m.put("ICE_STORM_GT2_X", new TestDbResultType("IceStormGraphicsTest2Extreme", "Ice Storm Graphics Test 2 Extreme", ResultBaseType.GT_2, "IceStormGt2X", "is-gt2-X", "ice+storm+graphics+test+2+extreme+preset", 1027600, "SIMPLE_FPS"));
			m.put("ICE_STORM_PHYSICS_X", new TestDbResultType("IceStormPhysicsTestExtreme", "Ice Storm Physics Test Extreme", ResultBaseType.PHYSICS_TEST, "IceStormPhysicsX", "is-physt-X", "ice+storm+physics+test+extreme+preset", 1027700, "SIMPLE_FPS"));
			m.put("ICE_STORM_DEMO_X", new TestDbResultType("IceStormDemoExtreme", "Ice Storm Demo Extreme", ResultBaseType.DEMO, "IceStormDemoX", "is-demo-X", "ice+storm+demo+extreme+preset", 1027800, "SIMPLE_UNITLESS"));
			k.add(new TestDbResultTypeGroup(tgk, ImmutableMap.copyOf(m)));
		}
		{
			// Group 4 pairs the UNLIMITED key with Preset.UNLIMITED. Keys take _U and codes -U,
			// for example ICE_STORM_PHYSICS_U with code is-physt-U. Its integers follow on from
			// group 3, 1027900 to 1028800.
			TestDbResultTypeGroupKey tgk = new TestDbResultTypeGroupKey(load_group_tpt_Dma_4(), Preset.UNLIMITED);
			Map<String, TestDbResultType> m = new HashMap<>();
			m.put("ICE_STORM_OVERALL_SCORE_U", new TestDbResultType("IceStormUnlimited3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "IceStormOverallScoreU", "is-3dm-U", "ice+storm+3dmark+score+unlimited+preset", 1027900, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_GRAPHICS_SCORE_U", new TestDbResultType("IceStormUnlimitedGraphicsScore", "Graphics Score", ResultBaseType.GRAPHICS_SCORE, "IceStormGraphicsScoreU", "is-gfx-U", "ice+storm+graphics+score+unlimited+preset", 1028000, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_PHYSICS_SCORE_U", new TestDbResultType("IceStormUnlimitedPhysicsScore", "Physics Score", ResultBaseType.PHYSICS_SCORE, "IceStormPhysicsScoreU", "is-phys-U", "ice+storm+physics+score+unlimited+preset", 1028100, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_OVERALL_SCORE_U_FOR_PASS", new TestDbResultType("IceStormUnlimited3DMarkScoreForPass", "3DMark Score for pass", ResultBaseType.DM_SCORE_FOR_PASS, "IceStormOverallScoreUForPass", "is-3dm-pass-U", "ice+storm+3dmark+score+for+pass+unlimited+preset", 1028200, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_GRAPHICS_SCORE_U_FOR_PASS", new TestDbResultType("IceStormUnlimitedGraphicsScoreForPass", "Graphics Score for pass", ResultBaseType.GRAPHICS_SCORE_FOR_PASS, "IceStormGraphicsScoreUForPass", "is-gfx-pass-U", "ice+storm+graphics+score+for+pass+unlimited+preset", 1028300, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_PHYSICS_SCORE_U_FOR_PASS", new TestDbResultType("IceStormUnlimitedPhysicsScoreForPass", "Physics Score for pass", ResultBaseType.PHYSICS_SCORE_FOR_PASS, "IceStormPhysicsScoreUForPass", "is-phys-pass-U", "ice+storm+physics+score+for+pass+unlimited+preset", 1028400, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_GT1_U", new TestDbResultType("IceStormGraphicsTest1Unlimited", "Ice Storm Graphics Test 1 Unlimited", ResultBaseType.GT_1, "IceStormGt1U", "is-gt1-U", "ice+storm+graphics+test+1+unlimited+preset", 1028500, "SIMPLE_FPS"));
			m.put("ICE_STORM_GT2_U", new TestDbResultType("IceStormGraphicsTest2Unlimited", "Ice Storm Graphics Test 2 Unlimited", ResultBaseType.GT_2, "IceStormGt2U", "is-gt2-U", "ice+storm+graphics+test+2+unlimited+preset", 1028600, "SIMPLE_FPS"));
			m.put("ICE_STORM_PHYSICS_U", new TestDbResultType("IceStormPhysicsTestUnlimited", "Ice Storm Physics Test Unlimited", ResultBaseType.PHYSICS_TEST, "IceStormPhysicsU", "is-physt-U", "ice+storm+physics+test+unlimited+preset", 1028700, "SIMPLE_FPS"));
			m.put("ICE_STORM_DEMO_U", new TestDbResultType("IceStormDemoUnlimited", "Ice Storm Demo Unlimited", ResultBaseType.DEMO, "IceStormDemoU", "is-demo-U", "ice+storm+demo+unlimited+preset", 1028800, "SIMPLE_UNITLESS"));
			k.add(new TestDbResultTypeGroup(tgk, ImmutableMap.copyOf(m)));
		}
		{
			// Group 5 pairs the ICE_STORM_ULTRA PERFORMANCE key with Preset.PERFORMANCE. It has
			// the same ten-entry layout as group 0, but every key starts ICE_STORM_ULTRA_ and
			// every code isu-, as in isu-3dm-P.
			TestDbResultTypeGroupKey tgk = new TestDbResultTypeGroupKey(load_group_tpt_Dma_5(), Preset.PERFORMANCE);
			Map<String, TestDbResultType> m = new HashMap<>();
			m.put("ICE_STORM_ULTRA_OVERALL_SCORE", new TestDbResultType("IceStormUltraPerformance3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "IceStormUltraOverallScore", "isu-3dm-P", "ice+storm+ultra+3dmark+score+performance+preset", 1028900, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_GRAPHICS_SCORE", new TestDbResultType("IceStormUltraPerformanceGraphicsScore", "Graphics Score", ResultBaseType.GRAPHICS_SCORE, "IceStormUltraGraphicsScore", "isu-gfx-P", "ice+storm+ultra+graphics+score+performance+preset", 1029000, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_PHYSICS_SCORE", new TestDbResultType("IceStormUltraPerformancePhysicsScore", "Physics Score", ResultBaseType.PHYSICS_SCORE, "IceStormUltraPhysicsScore", "isu-phys-P", "ice+storm+ultra+physics+score+performance+preset", 1029100, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_OVERALL_SCORE_FOR_PASS", new TestDbResultType("IceStormUltraPerformance3DMarkScoreForPass", "3DMark Score for pass", ResultBaseType.DM_SCORE_FOR_PASS, "IceStormUltraOverallScoreForPass", "isu-3dm-pass-P", "ice+storm+ultra+3dmark+score+for+pass+performance+preset", 1029200, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_GRAPHICS_SCORE_FOR_PASS", new TestDbResultType("IceStormUltraPerformanceGraphicsScoreForPass", "Graphics Score for pass", ResultBaseType.GRAPHICS_SCORE_FOR_PASS, "IceStormUltraGraphicsScoreForPass", "isu-gfx-pass-P", "ice+storm+ultra+graphics+score+for+pass+performance+preset", 1029300, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_PHYSICS_SCORE_FOR_PASS", new TestDbResultType("IceStormUltraPerformancePhysicsScoreForPass", "Physics Score for pass", ResultBaseType.PHYSICS_SCORE_FOR_PASS, "IceStormUltraPhysicsScoreForPass", "isu-phys-pass-P", "ice+storm+ultra+physics+score+for+pass+performance+preset", 1029400, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_GT1", new TestDbResultType("IceStormUltraGraphicsTest1", "Ice Storm Ultra Graphics Test 1", ResultBaseType.GT_1, "IceStormUltraGt1", "isu-gt1-P", "ice+storm+ultra+graphics+test+1+performance+preset", 1029500, "SIMPLE_FPS"));
			m.put("ICE_STORM_ULTRA_GT2", new TestDbResultType("IceStormUltraGraphicsTest2", "Ice Storm Ultra Graphics Test 2", ResultBaseType.GT_2, "IceStormUltraGt2", "isu-gt2-P", "ice+storm+ultra+graphics+test+2+performance+preset", 1029600, "SIMPLE_FPS"));
			m.put("ICE_STORM_ULTRA_PHYSICS", new TestDbResultType("IceStormUltraPhysicsTest", "Ice Storm Ultra Physics Test", ResultBaseType.PHYSICS_TEST, "IceStormUltraPhysics", "isu-physt-P", "ice+storm+ultra+physics+test+performance+preset", 1029700, "SIMPLE_FPS"));
			m.put("ICE_STORM_ULTRA_DEMO", new TestDbResultType("IceStormUltraDemo", "Ice Storm Ultra Demo", ResultBaseType.DEMO, "IceStormUltraDemo", "isu-demo-P", "ice+storm+ultra+demo+performance+preset", 1029800, "SIMPLE_UNITLESS"));
			k.add(new TestDbResultTypeGroup(tgk, ImmutableMap.copyOf(m)));
		}
		{
			// Group 6 pairs the ICE_STORM_ULTRA CUSTOM key with Preset.CUSTOM. Like group 2, its
			// test entries use short second strings such as Physics Test, and its keys end in
			// _CUSTOM.
			TestDbResultTypeGroupKey tgk = new TestDbResultTypeGroupKey(load_group_tpt_Dma_6(), Preset.CUSTOM);
			Map<String, TestDbResultType> m = new HashMap<>();
			m.put("ICE_STORM_ULTRA_OVERALL_SCORE_CUSTOM", new TestDbResultType("IceStormUltraCustom3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "IceStormUltraOverallScoreCustom", "isu-3dm-C", "ice+storm+ultra+3dmark+score+custom+preset", 1029900, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_GRAPHICS_SCORE_CUSTOM", new TestDbResultType("IceStormUltraCustomGraphicsScore", "Graphics Score", ResultBaseType.GRAPHICS_SCORE, "IceStormUltraGraphicsScoreCustom", "isu-gfx-C", "ice+storm+ultra+graphics+score+custom+preset", 1030000, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_PHYSICS_SCORE_CUSTOM", new TestDbResultType("IceStormUltraCustomPhysicsScore", "Physics Score", ResultBaseType.PHYSICS_SCORE, "IceStormUltraPhysicsScoreCustom", "isu-phys-C", "ice+storm+ultra+physics+score+custom+preset", 1030100, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_OVERALL_SCORE_CUSTOM_FOR_PASS", new TestDbResultType("IceStormUltraCustom3DMarkScoreForPass", "3DMark Score for pass", ResultBaseType.DM_SCORE_FOR_PASS, "IceStormUltraOverallScoreCustomForPass", "isu-3dm-pass-C", "ice+storm+ultra+3dmark+score+for+pass+custom+preset", 1030200, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_GRAPHICS_SCORE_CUSTOM_FOR_PASS", new TestDbResultType("IceStormUltraCustomGraphicsScoreForPass", "Graphics Score for pass", ResultBaseType.GRAPHICS_SCORE_FOR_PASS, "IceStormUltraGraphicsScoreCustomForPass", "isu-gfx-pass-C", "ice+storm+ultra+graphics+score+for+pass+custom+preset", 1030300, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_PHYSICS_SCORE_CUSTOM_FOR_PASS", new TestDbResultType("IceStormUltraCustomPhysicsScoreForPass", "Physics Score for pass", ResultBaseType.PHYSICS_SCORE_FOR_PASS, "IceStormUltraPhysicsScoreCustomForPass", "isu-phys-pass-C", "ice+storm+ultra+physics+score+for+pass+custom+preset", 1030400, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_GT1_CUSTOM", new TestDbResultType("IceStormUltraCustomGraphicsTest1", "Graphics Test 1", ResultBaseType.GT_1, "IceStormUltraGt1Custom", "isu-gt1-C", "ice+storm+ultra+graphics+test+1+custom+preset", 1030500, "SIMPLE_FPS"));
			m.put("ICE_STORM_ULTRA_GT2_CUSTOM", new TestDbResultType("IceStormUltraCustomGraphicsTest2", "Graphics Test 2", ResultBaseType.GT_2, "IceStormUltraGt2Custom", "isu-gt2-C", "ice+storm+ultra+graphics+test+2+custom+preset", 1030600, "SIMPLE_FPS"));
			m.put("ICE_STORM_ULTRA_PHYSICS_CUSTOM", new TestDbResultType("IceStormUltraCustomPhysicsTest", "Physics Test", ResultBaseType.PHYSICS_TEST, "IceStormUltraPhysicsCustom", "isu-physt-C", "ice+storm+ultra+physics+test+custom+preset", 1030700, "SIMPLE_FPS"));
			m.put("ICE_STORM_ULTRA_DEMO_CUSTOM", new TestDbResultType("IceStormUltraCustomDemo", "Demo", ResultBaseType.DEMO, "IceStormUltraDemoCustom", "isu-demo-C", "ice+storm+ultra+demo+custom+preset", 1030800, "SIMPLE_UNITLESS"));
			k.add(new TestDbResultTypeGroup(tgk, ImmutableMap.copyOf(m)));
		}
		{
			// Group 7 pairs the ICE_STORM_ULTRA UNLIMITED key with Preset.UNLIMITED. Its ten
			// integers run from 1030900 to 1031800, following on from group 6's 1030800.
			TestDbResultTypeGroupKey tgk = new TestDbResultTypeGroupKey(load_group_tpt_Dma_7(), Preset.UNLIMITED);
			Map<String, TestDbResultType> m = new HashMap<>();
			m.put("ICE_STORM_ULTRA_OVERALL_SCORE_U", new TestDbResultType("IceStormUltraUnlimited3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "IceStormUltraOverallScoreU", "isu-3dm-U", "ice+storm+ultra+3dmark+score+unlimited+preset", 1030900, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_GRAPHICS_SCORE_U", new TestDbResultType("IceStormUltraUnlimitedGraphicsScore", "Graphics Score", ResultBaseType.GRAPHICS_SCORE, "IceStormUltraGraphicsScoreU", "isu-gfx-U", "ice+storm+ultra+graphics+score+unlimited+preset", 1031000, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_PHYSICS_SCORE_U", new TestDbResultType("IceStormUltraUnlimitedPhysicsScore", "Physics Score", ResultBaseType.PHYSICS_SCORE, "IceStormUltraPhysicsScoreU", "isu-phys-U", "ice+storm+ultra+physics+score+unlimited+preset", 1031100, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_OVERALL_SCORE_U_FOR_PASS", new TestDbResultType("IceStormUltraUnlimited3DMarkScoreForPass", "3DMark Score for pass", ResultBaseType.DM_SCORE_FOR_PASS, "IceStormUltraOverallScoreUForPass", "isu-3dm-pass-U", "ice+storm+ultra+3dmark+score+for+pass+unlimited+preset", 1031200, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_GRAPHICS_SCORE_U_FOR_PASS", new TestDbResultType("IceStormUltraUnlimitedGraphicsScoreForPass", "Graphics Score for pass", ResultBaseType.GRAPHICS_SCORE_FOR_PASS, "IceStormUltraGraphicsScoreUForPass", "isu-gfx-pass-U", "ice+storm+ultra+graphics+score+for+pass+unlimited+preset", 1031300, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_PHYSICS_SCORE_U_FOR_PASS", new TestDbResultType("IceStormUltraUnlimitedPhysicsScoreForPass", "Physics Score for pass", ResultBaseType.PHYSICS_SCORE_FOR_PASS, "IceStormUltraPhysicsScoreUForPass", "isu-phys-pass-U", "ice+storm+ultra+physics+score+for+pass+unlimited+preset", 1031400, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_ULTRA_GT1_U", new TestDbResultType("IceStormUltraGraphicsTest1Unlimited", "Ice Storm Ultra Graphics Test 1 Unlimited", ResultBaseType.GT_1, "IceStormUltraGt1U", "isu-gt1-U", "ice+storm+ultra+graphics+test+1+unlimited+preset", 1031500, "SIMPLE_FPS"));
			m.put("ICE_STORM_ULTRA_GT2_U", new TestDbResultType("IceStormUltraGraphicsTest2Unlimited", "Ice Storm Ultra Graphics Test 2 Unlimited", ResultBaseType.GT_2, "IceStormUltraGt2U", "isu-gt2-U", "ice+storm+ultra+graphics+test+2+unlimited+preset", 1031600, "SIMPLE_FPS"));
			m.put("ICE_STORM_ULTRA_PHYSICS_U", new TestDbResultType("IceStormUltraPhysicsTestUnlimited", "Ice Storm Ultra Physics Test Unlimited", ResultBaseType.PHYSICS_TEST, "IceStormUltraPhysicsU", "isu-physt-U", "ice+storm+ultra+physics+test+unlimited+preset", 1031700, "SIMPLE_FPS"));
			m.put("ICE_STORM_ULTRA_DEMO_U", new TestDbResultType("IceStormUltraDemoUnlimited", "Ice Storm Ultra Demo Unlimited", ResultBaseType.DEMO, "IceStormUltraDemoU", "isu-demo-U", "ice+storm+ultra+demo+unlimited+preset", 1031800, "SIMPLE_UNITLESS"));
			k.add(new TestDbResultTypeGroup(tgk, ImmutableMap.copyOf(m)));
		}
		{
			// Group 8 pairs the four-entry ICE_STORM list from load_group_tpt_Dma_8 with
			// Preset.UNKNOWN. It holds just two result types, with base types
			// PHYSICS_TEST_UNKNOWN_PRESET and PHYSICS_SCORE_UNKNOWN_PRESET. Their codes end in -*,
			// and their sixth strings name no preset, unlike every other Dma entry.
			TestDbResultTypeGroupKey tgk = new TestDbResultTypeGroupKey(load_group_tpt_Dma_8(), Preset.UNKNOWN);
			Map<String, TestDbResultType> m = new HashMap<>();
			m.put("ICE_STORM_PHYSICS_UNKNOWN", new TestDbResultType("IceStormPhysicsTestUnknown", "Physics Test", ResultBaseType.PHYSICS_TEST_UNKNOWN_PRESET, "IceStormPhysicsUnknown", "is-physt-*", "ice+storm+physics+test", 1049000, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_PHYSICS_SCORE_UNKNOWN", new TestDbResultType("IceStormPhysicsScoreUnknown", "Physics Score", ResultBaseType.PHYSICS_SCORE_UNKNOWN_PRESET, "IceStormPhysicsScoreUnknown", "is-phys-*", "ice+storm+physics+score", 1049100, "SIMPLE_UNITLESS"));
			k.add(new TestDbResultTypeGroup(tgk, ImmutableMap.copyOf(m)));
		}
		// Returns the mutable ArrayList. getResultTypeDataFromResource copies it into an
		// ImmutableList, so callers of that method never receive this instance.
		return k;
	}

  /**
   * Builds the single Farandole group: the FARANDOLE CUSTOM key list with Preset.CUSTOM and
   * twenty-four result types. They are draw calls per second, draw calls per frame and final fps
   * for each of eight API variants, named in the keys as OPENGL_ES_30, DX11_MULTI_THREADED,
   * DX11_SINGLE_THREADED, DX12, MANTLE, VULKAN, DX11_1_MULTI_THREADED and DX11_1_SINGLE_THREADED.
   * Only two entries, the ES 3.0 and VULKAN draw-calls-per-second ones, pass DCPS as the last
   * argument; the other twenty-two pass null.
   */
  private List<TestDbResultTypeGroup> load_result_Farandole()
  {
    List<TestDbResultTypeGroup> groups = new ArrayList<>();
    // There are no blocks here: the key and map are plain locals, which is enough because only one
    // group is built.
    TestDbResultTypeGroupKey key = new TestDbResultTypeGroupKey(load_group_tpt_Farandole_0(), Preset.CUSTOM);
    Map<String,TestDbResultType> testDbResultTypes = new HashMap<>();
    // The map key, the first string and the fourth string name the same metric in three spellings.
    // Here they are FARANDOLE_OPENGL_ES_30_DRAWCALLS_PER_SECOND_CUSTOM,
    // ApiOverheadTestEs30DrawCallsPerSecond and FarandoleOpenGlEs30DrawcallsPerSecondCustom. Codes
    // are aot-, then a metric tag (dcs, dcf or ffps), then a variant digit, then -C, giving
    // aot-dcs8-C for this one.
    testDbResultTypes.put("FARANDOLE_OPENGL_ES_30_DRAWCALLS_PER_SECOND_CUSTOM", new TestDbResultType("ApiOverheadTestEs30DrawCallsPerSecond", "ES 3 draw calls per second", ResultBaseType.DRAW_CALLS_PER_SECOND_SCORE, "FarandoleOpenGlEs30DrawcallsPerSecondCustom", "aot-dcs8-C", "api+overhead+test+es+3+draw+calls+per+second+custom+preset", 1047010, "DCPS"));
    testDbResultTypes.put("FARANDOLE_OPENGL_ES_30_DRAWCALLS_PER_FRAME_CUSTOM", new TestDbResultType("ApiOverheadTestEs30DrawCallsPerFrame", "ES 3 draw calls per frame", ResultBaseType.DRAW_CALLS_PER_FRAME_SCORE, "FarandoleOpenGlEs30DrawcallsPerFrameCustom", "aot-dcf8-C", "api+overhead+test+es+3+draw+calls+per+frame+custom+preset", 1047020, null));
    testDbResultTypes.put("FARANDOLE_OPENGL_ES_30_FINAL_FPS_CUSTOM", new TestDbResultType("ApiOverheadTestEs30FinalFps", "ES 3 final fps", ResultBaseType.FINAL_FPS_SCORE, "FarandoleOpenGlEs30FinalFpsCustom", "aot-ffps8-C", "api+overhead+test+es+30+final+fps+custom+preset", 1047030, null));
    // The digit in each code marks the API variant the same way across all three metrics. DX11
    // multi-threaded is 1, as in aot-dcs1-C, aot-dcf1-C and aot-ffps1-C. The others are 2 for DX11
    // single-threaded, 3 for DX12, 4 for MANTLE, 5 and 6 for the DX11_1 pair, 7 for VULKAN and 8
    // for OPENGL_ES_30.
    testDbResultTypes.put("FARANDOLE_DX11_MULTI_THREADED_DRAWCALLS_PER_SECOND_CUSTOM", new TestDbResultType("ApiOverheadTestDX11MultiThreadedDrawCallsPerSecond", "DX11 Multi-threaded draw calls per second", ResultBaseType.DRAW_CALLS_PER_SECOND_SCORE, "FarandoleDx11MultiThreadedDrawcallsPerSecondCustom", "aot-dcs1-C", "api+overhead+test+dx11+multi+threaded+draw+calls+per+second+custom+preset", 1047100, null));
    testDbResultTypes.put("FARANDOLE_DX11_SINGLE_THREADED_DRAWCALLS_PER_SECOND_CUSTOM", new TestDbResultType("ApiOverheadTestDX11SingleThreadedDrawCallsPerSecond", "DX11 Single-threaded draw calls per second", ResultBaseType.DRAW_CALLS_PER_SECOND_SCORE, "FarandoleDx11SingleThreadedDrawcallsPerSecondCustom", "aot-dcs2-C", "api+overhead+test+dx11+single+threaded+draw+calls+per+second+custom+preset", 1047200, null));
    testDbResultTypes.put("FARANDOLE_DX12_DRAWCALLS_PER_SECOND_CUSTOM", new TestDbResultType("ApiOverheadTestDX12DrawCallsPerSecond", "DX12 draw calls per second", ResultBaseType.DRAW_CALLS_PER_SECOND_SCORE, "FarandoleDx12DrawcallsPerSecondCustom", "aot-dcs3-C", "api+overhead+test+dx12+draw+calls+per+second+custom+preset", 1047300, null));
    testDbResultTypes.put("FARANDOLE_MANTLE_DRAWCALLS_PER_SECOND_CUSTOM", new TestDbResultType("ApiOverheadTestMantleDrawCallsPerSecond", "Mantle draw calls per second", ResultBaseType.DRAW_CALLS_PER_SECOND_SCORE, "FarandoleMantleDrawcallsPerSecondCustom", "aot-dcs4-C", "api+overhead+test+mantle+draw+calls+per+second+custom+preset", 1047400, null));
    testDbResultTypes.put("FARANDOLE_VULKAN_DRAWCALLS_PER_SECOND_CUSTOM", new TestDbResultType("ApiOverheadTestVulkanDrawCallsPerSecond", "Vulkan draw calls per second", ResultBaseType.DRAW_CALLS_PER_SECOND_SCORE, "FarandoleVulkanDrawcallsPerSecondCustom", "aot-dcs7-C", "api+overhead+test+vulkan+draw+calls+per+second+custom+preset", 1047400, "DCPS"));
    testDbResultTypes.put("FARANDOLE_DX11_1_MULTI_THREADED_DRAWCALLS_PER_SECOND_CUSTOM", new TestDbResultType("ApiOverheadTestDX111MultiThreadedDrawCallsPerSecond", "DX11.1 Multi-threaded draw calls per second", ResultBaseType.DRAW_CALLS_PER_SECOND_SCORE, "FarandoleDx111MultiThreadedDrawcallsPerSecondCustom", "aot-dcs5-C", "api+overhead+test+dx111+multi+threaded+draw+calls+per+second+custom+preset", 1047100, null));
    testDbResultTypes.put("FARANDOLE_DX11_1_SINGLE_THREADED_DRAWCALLS_PER_SECOND_CUSTOM", new TestDbResultType("ApiOverheadTestDX111SingleThreadedDrawCallsPerSecond", "DX11.1 Single-threaded draw calls per second", ResultBaseType.DRAW_CALLS_PER_SECOND_SCORE, "FarandoleDx111SingleThreadedDrawcallsPerSecondCustom", "aot-dcs6-C", "api+overhead+test+dx111+single+threaded+draw+calls+per+second+custom+preset", 1047200, null));
    testDbResultTypes.put("FARANDOLE_DX11_MULTI_THREADED_DRAWCALLS_PER_FRAME_CUSTOM", new TestDbResultType("ApiOverheadTestDX11MultiThreadedDrawCallsPerFrame", "DX11 Multi-threaded draw calls per frame", ResultBaseType.DRAW_CALLS_PER_FRAME_SCORE, "FarandoleDx11MultiThreadedDrawcallsPerFrameCustom", "aot-dcf1-C", "api+overhead+test+dx11+multi+threaded+draw+calls+per+frame+custom+preset", 1047500, null));
    testDbResultTypes.put("FARANDOLE_DX11_SINGLE_THREADED_DRAWCALLS_PER_FRAME_CUSTOM", new TestDbResultType("ApiOverheadTestDX11SingleThreadedDrawCallsPerFrame", "DX11 Single-threaded draw calls per frame", ResultBaseType.DRAW_CALLS_PER_FRAME_SCORE, "FarandoleDx11SingleThreadedDrawcallsPerFrameCustom", "aot-dcf2-C", "api+overhead+test+dx11+single+threaded+draw+calls+per+frame+custom+preset", 1047600, null));
    testDbResultTypes.put("FARANDOLE_DX12_DRAWCALLS_PER_FRAME_CUSTOM", new TestDbResultType("ApiOverheadTestDX12DrawCallsPerFrame", "DX12 draw calls per frame", ResultBaseType.DRAW_CALLS_PER_FRAME_SCORE, "FarandoleDx12DrawcallsPerFrameCustom", "aot-dcf3-C", "api+overhead+test+dx12+draw+calls+per+frame+custom+preset", 1047700, null));
    testDbResultTypes.put("FARANDOLE_MANTLE_DRAWCALLS_PER_FRAME_CUSTOM", new TestDbResultType("ApiOverheadTestMantleDrawCallsPerFrame", "Mantle draw calls per frame", ResultBaseType.DRAW_CALLS_PER_FRAME_SCORE, "FarandoleMantleDrawcallsPerFrameCustom", "aot-dcf4-C", "api+overhead+test+mantle+draw+calls+per+frame+custom+preset", 1047800, null));
    testDbResultTypes.put("FARANDOLE_VULKAN_DRAWCALLS_PER_FRAME_CUSTOM", new TestDbResultType("ApiOverheadTestVulkanDrawCallsPerFrame", "Vulkan draw calls per frame", ResultBaseType.DRAW_CALLS_PER_FRAME_SCORE, "FarandoleVulkanDrawcallsPerFrameCustom", "aot-dcf7-C", "api+overhead+test+vulkan+draw+calls+per+frame+custom+preset", 1047800, null));
    testDbResultTypes.put("FARANDOLE_DX11_1_MULTI_THREADED_DRAWCALLS_PER_FRAME_CUSTOM", new TestDbResultType("ApiOverheadTestDX111MultiThreadedDrawCallsPerFrame", "DX11.1 Multi-threaded draw calls per frame", ResultBaseType.DRAW_CALLS_PER_FRAME_SCORE, "FarandoleDx111MultiThreadedDrawcallsPerFrameCustom", "aot-dcf5-C", "api+overhead+test+dx111+multi+threaded+draw+calls+per+frame+custom+preset", 1047500, null));
    testDbResultTypes.put("FARANDOLE_DX11_1_SINGLE_THREADED_DRAWCALLS_PER_FRAME_CUSTOM", new TestDbResultType("ApiOverheadTestDX111SingleThreadedDrawCallsPerFrame", "DX11.1 Single-threaded draw calls per frame", ResultBaseType.DRAW_CALLS_PER_FRAME_SCORE, "FarandoleDx111SingleThreadedDrawcallsPerFrameCustom", "aot-dcf6-C", "api+overhead+test+dx111+single+threaded+draw+calls+per+frame+custom+preset", 1047600, null));
    testDbResultTypes.put("FARANDOLE_DX11_MULTI_THREADED_FINAL_FPS_CUSTOM", new TestDbResultType("ApiOverheadTestDX11MultiThreadedFinalFps", "DX11 Multi-threaded final fps", ResultBaseType.FINAL_FPS_SCORE, "FarandoleDx11MultiThreadedFinalFpsCustom", "aot-ffps1-C", "api+overhead+test+dx11+multi+threaded+final+fps+custom+preset", 1047900, null));
    testDbResultTypes.put("FARANDOLE_DX11_SINGLE_THREADED_FINAL_FPS_CUSTOM", new TestDbResultType("ApiOverheadTestDX11SingleThreadedFinalFps", "DX11 Single-threaded final fps", ResultBaseType.FINAL_FPS_SCORE, "FarandoleDx11SingleThreadedFinalFpsCustom", "aot-ffps2-C", "api+overhead+test+dx11+single+threaded+final+fps+custom+preset", 1048000, null));
    testDbResultTypes.put("FARANDOLE_DX12_FINAL_FPS_CUSTOM", new TestDbResultType("ApiOverheadTestDX12FinalFps", "DX12 final fps", ResultBaseType.FINAL_FPS_SCORE, "FarandoleDx12FinalFpsCustom", "aot-ffps3-C", "api+overhead+test+dx12+final+fps+custom+preset", 1048100, null));
    testDbResultTypes.put("FARANDOLE_MANTLE_FINAL_FPS_CUSTOM", new TestDbResultType("ApiOverheadTestMantleFinalFps", "Mantle final fps", ResultBaseType.FINAL_FPS_SCORE, "FarandoleMantleFinalFpsCustom", "aot-ffps4-C", "api+overhead+test+mantle+final+fps+custom+preset", 1048200, null));
    testDbResultTypes.put("FARANDOLE_VULKAN_FINAL_FPS_CUSTOM", new TestDbResultType("ApiOverheadTestVulkanFinalFps", "Vulkan final fps", ResultBaseType.FINAL_FPS_SCORE, "FarandoleVulkanFinalFpsCustom", "aot-ffps7-C", "api+overhead+test+vulkan+final+fps+custom+preset", 1048200, null));
    testDbResultTypes.put("FARANDOLE_DX11_1_MULTI_THREADED_FINAL_FPS_CUSTOM", new TestDbResultType("ApiOverheadTestDX111MultiThreadedFinalFps", "DX11.1 Multi-threaded final fps", ResultBaseType.FINAL_FPS_SCORE, "FarandoleDx111MultiThreadedFinalFpsCustom", "aot-ffps5-C", "api+overhead+test+dx111+multi+threaded+final+fps+custom+preset", 1048300, null));
    testDbResultTypes.put("FARANDOLE_DX11_1_SINGLE_THREADED_FINAL_FPS_CUSTOM", new TestDbResultType("ApiOverheadTestDX111SingleThreadedFinalFps", "DX11.1 Single-threaded final fps", ResultBaseType.FINAL_FPS_SCORE, "FarandoleDx111SingleThreadedFinalFpsCustom", "aot-ffps6-C", "api+overhead+test+dx111+single+threaded+final+fps+custom+preset", 1048400, null));
    // ImmutableMap.copyOf rejects null keys and values. The null last arguments above sit inside
    // TestDbResultType objects, not in the map itself, so the copy succeeds.
    groups.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(testDbResultTypes)));
    return groups;
  }

  /**
   * Builds the single OMM group: the OMM CUSTOM key list with Preset.CUSTOM and three result
   * types, the fps with the feature on, the fps with it off, and an improvement figure. The two
   * fps entries use FEATURE_FPS_SCORE with SIMPLE_FPS. The improvement uses
   * FEATURE_FPS_PERCENTAGE_SCORE with SIMPLE_PERCENTAGE. This class only declares the three types
   * and computes nothing from them.
   */
  private List<TestDbResultTypeGroup> load_result_OMM()
  {
    List<TestDbResultTypeGroup> groups = new ArrayList<>();
    TestDbResultTypeGroupKey key = new TestDbResultTypeGroupKey(load_group_tpt_OMM_0(), Preset.CUSTOM);
    Map<String,TestDbResultType> testDbResultTypes = new HashMap<>();
    testDbResultTypes.put("OMM_ON_FINAL_FPS_CUSTOM", new TestDbResultType("OMMOnFinalFps", "Opacity Micromap On FPS", ResultBaseType.FEATURE_FPS_SCORE, "OMMOnFinalFpsCustom", "ommt-ffps1-C", "omm+on+test+final+fps+custom+preset", 1047100, "SIMPLE_FPS"));
    testDbResultTypes.put("OMM_OFF_FINAL_FPS_CUSTOM", new TestDbResultType("OMMOffFinalFps", "Opacity Micromap Off FPS", ResultBaseType.FEATURE_FPS_SCORE, "OMMOffFinalFpsCustom", "ommt-ffps2--C", "omm+off+test+final+fps+custom+preset", 1047200, "SIMPLE_FPS"));
    testDbResultTypes.put("OMM_FPS_IMPROVEMENT_CUSTOM", new TestDbResultType("OmMFpsImprovement", "Opacity Micromap FPS Improvement Score", ResultBaseType.FEATURE_FPS_PERCENTAGE_SCORE, "OMMFpsImprovementCustom", "ommt-ffps3-C", "omm+test+fps+improvement+custom+preset", 1048300, "SIMPLE_PERCENTAGE"));
    groups.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(testDbResultTypes)));
    return groups;
  }

  // Builds one SlingShot result type group per preset: a group key and the result types keyed by name.
  private List<TestDbResultTypeGroup> load_result_SlingShot() {
    // groups receives fifteen groups in this order: ES_30, ES_31, ES_30_UNLIMITED,
    // ES_31_UNLIMITED, ES_30_HDR, ES_31_HDR, ES_30_HDR_UNLIMITED, ES_31_HDR_UNLIMITED, CUSTOM,
    // DX_11, DX_11_UNLIMITED, METAL, METAL_UNLIMITED, VULKAN, VULKAN_UNLIMITED. Each step builds
    // key_n from load_group_tpt_SlingShot_n, fills result_n with thirteen puts and adds the frozen
    // pair.
    List<TestDbResultTypeGroup> groups = new ArrayList<>();

    // key_0 wraps the ES_30 list. The preset passed here repeats the preset of that list's only
    // entry, and every Sling Shot group follows this pattern.
    TestDbResultTypeGroupKey key_0 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_0(), Preset.ES_30);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.ES_30
    Map<String, TestDbResultType> result_0 = new HashMap<>();

    // Every Sling Shot group holds the same thirteen kinds of result, in this order. First the
    // overall, graphics and physics scores, then their three for-pass forms, two graphics tests,
    // the physics test, three physics sections and the demo. Suffixes come from the key entry's
    // letter, M for ES_30, so the overall score is SLING_SHOT_OVERALL_SCORE_M with code ss-3dm-M.
    result_0.put(
        "SLING_SHOT_OVERALL_SCORE_M",
        new TestDbResultType(
          "SlingShotOpenGLES303DMarkScore",
          "3DMark Score",
          ResultBaseType.DM_SCORE,
          "SlingShotOverallScoreM",
          "ss-3dm-M",
          "sling+shot+3dmark+score+open+gl+es+3.0+preset",
          1033300,
          "SIMPLE_UNITLESS"
        )
    );

    result_0.put(
        "SLING_SHOT_GRAPHICS_SCORE_M",
        new TestDbResultType(
          "SlingShotOpenGLES30GraphicsScore",
          "Graphics Score",
          ResultBaseType.GRAPHICS_SCORE,
          "SlingShotGraphicsScoreM",
          "ss-gfx-M",
          "sling+shot+graphics+score+open+gl+es+3.0+preset",
          1033400,
          "SIMPLE_UNITLESS"
        )
    );

    result_0.put(
        "SLING_SHOT_PHYSICS_SCORE_M",
        new TestDbResultType(
          "SlingShotOpenGLES30PhysicsScore",
          "Physics Score",
          ResultBaseType.PHYSICS_SCORE,
          "SlingShotPhysicsScoreM",
          "ss-phys-M",
          "sling+shot+physics+score+open+gl+es+3.0+preset",
          1033500,
          "SIMPLE_UNITLESS"
        )
    );

    result_0.put(
        "SLING_SHOT_OVERALL_SCORE_M_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES303DMarkScoreForPass",
          "3DMark Score for pass",
          ResultBaseType.DM_SCORE_FOR_PASS,
          "SlingShotOverallScoreMForPass",
          "ss-3dm-pass-M",
          "sling+shot+3dmark+score+for+pass+open+gl+es+3.0+preset",
          1033600,
          "SIMPLE_UNITLESS"
        )
    );

    result_0.put(
        "SLING_SHOT_GRAPHICS_SCORE_M_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES30GraphicsScoreForPass",
          "Graphics Score for pass",
          ResultBaseType.GRAPHICS_SCORE_FOR_PASS,
          "SlingShotGraphicsScoreMForPass",
          "ss-gfx-pass-M",
          "sling+shot+graphics+score+for+pass+open+gl+es+3.0+preset",
          1033700,
          "SIMPLE_UNITLESS"
        )
    );

    result_0.put(
        "SLING_SHOT_PHYSICS_SCORE_M_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES30PhysicsScoreForPass",
          "Physics Score for pass",
          ResultBaseType.PHYSICS_SCORE_FOR_PASS,
          "SlingShotPhysicsScoreMForPass",
          "ss-phys-pass-M",
          "sling+shot+physics+score+for+pass+open+gl+es+3.0+preset",
          1033800,
          "SIMPLE_UNITLESS"
        )
    );

    // The two graphics tests and the three physics sections pass SIMPLE_FPS. The physics test
    // itself passes SIMPLE_UNITLESS, like the scores and the demo.
    result_0.put(
        "SLING_SHOT_GT1_M",
        new TestDbResultType(
          "SlingShotGraphicsTest1ES30",
          "Sling Shot Graphics Test 1 ES 3.0",
          ResultBaseType.GT_1,
          "SlingShotGt1M",
          "ss-gt1-M",
          "sling+shot+graphics+test+1+open+gl+es+3.0+preset",
          1033900,
          "SIMPLE_FPS"
        )
    );

    result_0.put(
        "SLING_SHOT_GT2_M",
        new TestDbResultType(
          "SlingShotGraphicsTest2ES30",
          "Sling Shot Graphics Test 2 ES 3.0",
          ResultBaseType.GT_2,
          "SlingShotGt2M",
          "ss-gt2-M",
          "sling+shot+graphics+test+2+open+gl+es+3.0+preset",
          1034000,
          "SIMPLE_FPS"
        )
    );

    result_0.put(
        "SLING_SHOT_PHYSICS_M",
        new TestDbResultType(
          "SlingShotPhysicsTestES30",
          "Sling Shot Physics Test ES 3.0",
          ResultBaseType.PHYSICS_TEST,
          "SlingShotPhysicsM",
          "ss-physt-M",
          "sling+shot+physics+test+open+gl+es+3.0+preset",
          1034100,
          "SIMPLE_UNITLESS"
        )
    );

    // The three physics sections use the base types PHYSICS0_TEST, PHYSICS1_TEST and
    // PHYSICS2_TEST. Their second strings are 8, 24 and 48 threads, and the map keys number them
    // SECTION0 to SECTION2 in the same order.
    result_0.put(
        "SLING_SHOT_PHYSICS_SECTION0_M",
        new TestDbResultType(
          "SlingShotOpenGLES308Threads",
          "8 threads",
          ResultBaseType.PHYSICS0_TEST,
          "SlingShotPhysicsSection0M",
          "ss-physt0-M",
          "sling+shot+8+threads+open+gl+es+3.0+preset",
          1034200,
          "SIMPLE_FPS"
        )
    );

    result_0.put(
        "SLING_SHOT_PHYSICS_SECTION1_M",
        new TestDbResultType(
          "SlingShotOpenGLES3024Threads",
          "24 threads",
          ResultBaseType.PHYSICS1_TEST,
          "SlingShotPhysicsSection1M",
          "ss-physt1-M",
          "sling+shot+24+threads+open+gl+es+3.0+preset",
          1034300,
          "SIMPLE_FPS"
        )
    );

    result_0.put(
        "SLING_SHOT_PHYSICS_SECTION2_M",
        new TestDbResultType(
          "SlingShotOpenGLES3048Threads",
          "48 threads",
          ResultBaseType.PHYSICS2_TEST,
          "SlingShotPhysicsSection2M",
          "ss-physt2-M",
          "sling+shot+48+threads+open+gl+es+3.0+preset",
          1034400,
          "SIMPLE_FPS"
        )
    );

    result_0.put(
        "SLING_SHOT_DEMO_M",
        new TestDbResultType(
          "SlingShotDemoES30",
          "Sling Shot Demo ES 3.0",
          ResultBaseType.DEMO,
          "SlingShotDemoM",
          "ss-demo-M",
          "sling+shot+demo+open+gl+es+3.0+preset",
          1034500,
          "SIMPLE_UNITLESS"
        )
    );

    // result_0 is frozen as the group is added and is not touched again, so later groups cannot
    // change this one. The thirteen integers of group 0 run from 1033300 to 1034500 in steps of
    // 100.
    groups.add(new TestDbResultTypeGroup(key_0, ImmutableMap.copyOf(result_0)));

    // Group 1 mirrors group 0 line for line, with ES_31, the letter N and 3.1 in place of ES_30, M
    // and 3.0 in every string. Examples are ss-gt1-N and
    // sling+shot+graphics+test+1+open+gl+es+3.1+preset. Its integers run from 1035000 to 1036200.
    TestDbResultTypeGroupKey key_1 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_1(), Preset.ES_31);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.ES_31
    Map<String, TestDbResultType> result_1 = new HashMap<>();

    result_1.put(
        "SLING_SHOT_OVERALL_SCORE_N",
        new TestDbResultType(
          "SlingShotOpenGLES313DMarkScore",
          "3DMark Score",
          ResultBaseType.DM_SCORE,
          "SlingShotOverallScoreN",
          "ss-3dm-N",
          "sling+shot+3dmark+score+open+gl+es+3.1+preset",
          1035000,
          "SIMPLE_UNITLESS"
        )
    );

    result_1.put(
        "SLING_SHOT_GRAPHICS_SCORE_N",
        new TestDbResultType(
          "SlingShotOpenGLES31GraphicsScore",
          "Graphics Score",
          ResultBaseType.GRAPHICS_SCORE,
          "SlingShotGraphicsScoreN",
          "ss-gfx-N",
          "sling+shot+graphics+score+open+gl+es+3.1+preset",
          1035100,
          "SIMPLE_UNITLESS"
        )
    );

    result_1.put(
        "SLING_SHOT_PHYSICS_SCORE_N",
        new TestDbResultType(
          "SlingShotOpenGLES31PhysicsScore",
          "Physics Score",
          ResultBaseType.PHYSICS_SCORE,
          "SlingShotPhysicsScoreN",
          "ss-phys-N",
          "sling+shot+physics+score+open+gl+es+3.1+preset",
          1035200,
          "SIMPLE_UNITLESS"
        )
    );

    result_1.put(
        "SLING_SHOT_OVERALL_SCORE_N_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES313DMarkScoreForPass",
          "3DMark Score for pass",
          ResultBaseType.DM_SCORE_FOR_PASS,
          "SlingShotOverallScoreNForPass",
          "ss-3dm-pass-N",
          "sling+shot+3dmark+score+for+pass+open+gl+es+3.1+preset",
          1035300,
          "SIMPLE_UNITLESS"
        )
    );

    result_1.put(
        "SLING_SHOT_GRAPHICS_SCORE_N_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES31GraphicsScoreForPass",
          "Graphics Score for pass",
          ResultBaseType.GRAPHICS_SCORE_FOR_PASS,
          "SlingShotGraphicsScoreNForPass",
          "ss-gfx-pass-N",
          "sling+shot+graphics+score+for+pass+open+gl+es+3.1+preset",
          1035400,
          "SIMPLE_UNITLESS"
        )
    );

    result_1.put(
        "SLING_SHOT_PHYSICS_SCORE_N_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES31PhysicsScoreForPass",
          "Physics Score for pass",
          ResultBaseType.PHYSICS_SCORE_FOR_PASS,
          "SlingShotPhysicsScoreNForPass",
          "ss-phys-pass-N",
          "sling+shot+physics+score+for+pass+open+gl+es+3.1+preset",
          1035500,
          "SIMPLE_UNITLESS"
        )
    );

    result_1.put(
        "SLING_SHOT_GT1_N",
        new TestDbResultType(
          "SlingShotGraphicsTest1ES31",
          "Sling Shot Graphics Test 1 ES 3.1",
          ResultBaseType.GT_1,
          "SlingShotGt1N",
          "ss-gt1-N",
          "sling+shot+graphics+test+1+open+gl+es+3.1+preset",
          1035600,
          "SIMPLE_FPS"
        )
    );

    result_1.put(
        "SLING_SHOT_GT2_N",
        new TestDbResultType(
          "SlingShotGraphicsTest2ES31",
          "Sling Shot Graphics Test 2 ES 3.1",
          ResultBaseType.GT_2,
          "SlingShotGt2N",
          "ss-gt2-N",
          "sling+shot+graphics+test+2+open+gl+es+3.1+preset",
          1035700,
          "SIMPLE_FPS"
        )
    );

    result_1.put(
        "SLING_SHOT_PHYSICS_N",
        new TestDbResultType(
          "SlingShotPhysicsTestGLES31",
          "Sling Shot Physics Test GL ES 3.1",
          ResultBaseType.PHYSICS_TEST,
          "SlingShotPhysicsN",
          "ss-physt-N",
          "sling+shot+physics+test+open+gl+es+3.1+preset",
          1035800,
          "SIMPLE_UNITLESS"
        )
    );

    result_1.put(
        "SLING_SHOT_PHYSICS_SECTION0_N",
        new TestDbResultType(
          "SlingShotOpenGLES318Threads",
          "8 threads",
          ResultBaseType.PHYSICS0_TEST,
          "SlingShotPhysicsSection0N",
          "ss-physt0-N",
          "sling+shot+8+threads+open+gl+es+3.1+preset",
          1035900,
          "SIMPLE_FPS"
        )
    );

    result_1.put(
        "SLING_SHOT_PHYSICS_SECTION1_N",
        new TestDbResultType(
          "SlingShotOpenGLES3124Threads",
          "24 threads",
          ResultBaseType.PHYSICS1_TEST,
          "SlingShotPhysicsSection1N",
          "ss-physt1-N",
          "sling+shot+24+threads+open+gl+es+3.1+preset",
          1036000,
          "SIMPLE_FPS"
        )
    );

    result_1.put(
        "SLING_SHOT_PHYSICS_SECTION2_N",
        new TestDbResultType(
          "SlingShotOpenGLES3148Threads",
          "48 threads",
          ResultBaseType.PHYSICS2_TEST,
          "SlingShotPhysicsSection2N",
          "ss-physt2-N",
          "sling+shot+48+threads+open+gl+es+3.1+preset",
          1036100,
          "SIMPLE_FPS"
        )
    );

    result_1.put(
        "SLING_SHOT_DEMO_N",
        new TestDbResultType(
          "SlingShotDemoES31",
          "Sling Shot Demo ES 3.1",
          ResultBaseType.DEMO,
          "SlingShotDemoN",
          "ss-demo-N",
          "sling+shot+demo+open+gl+es+3.1+preset",
          1036200,
          "SIMPLE_UNITLESS"
        )
    );

    groups.add(new TestDbResultTypeGroup(key_1, ImmutableMap.copyOf(result_1)));

    // Group 2 repeats the ES_30 layout for ES_30_UNLIMITED with the letter V. Every sixth string
    // ends unlimited+preset, as in sling+shot+demo+open+gl+es+3.0+unlimited+preset, and the
    // integers run from 1037000 to 1038200.
    TestDbResultTypeGroupKey key_2 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_2(), Preset.ES_30_UNLIMITED);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.ES_30_UNLIMITED
    Map<String, TestDbResultType> result_2 = new HashMap<>();

    result_2.put(
        "SLING_SHOT_OVERALL_SCORE_V",
        new TestDbResultType(
          "SlingShotOpenGLES30Unlimited3DMarkScore",
          "3DMark Score",
          ResultBaseType.DM_SCORE,
          "SlingShotOverallScoreV",
          "ss-3dm-V",
          "sling+shot+3dmark+score+open+gl+es+3.0+unlimited+preset",
          1037000,
          "SIMPLE_UNITLESS"
        )
    );

    result_2.put(
        "SLING_SHOT_GRAPHICS_SCORE_V",
        new TestDbResultType(
          "SlingShotOpenGLES30UnlimitedGraphicsScore",
          "Graphics Score",
          ResultBaseType.GRAPHICS_SCORE,
          "SlingShotGraphicsScoreV",
          "ss-gfx-V",
          "sling+shot+graphics+score+open+gl+es+3.0+unlimited+preset",
          1037100,
          "SIMPLE_UNITLESS"
        )
    );

    result_2.put(
        "SLING_SHOT_PHYSICS_SCORE_V",
        new TestDbResultType(
          "SlingShotOpenGLES30UnlimitedPhysicsScore",
          "Physics Score",
          ResultBaseType.PHYSICS_SCORE,
          "SlingShotPhysicsScoreV",
          "ss-phys-V",
          "sling+shot+physics+score+open+gl+es+3.0+unlimited+preset",
          1037200,
          "SIMPLE_UNITLESS"
        )
    );

    result_2.put(
        "SLING_SHOT_OVERALL_SCORE_V_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES30Unlimited3DMarkScoreForPass",
          "3DMark Score for pass",
          ResultBaseType.DM_SCORE_FOR_PASS,
          "SlingShotOverallScoreVForPass",
          "ss-3dm-pass-V",
          "sling+shot+3dmark+score+for+pass+open+gl+es+3.0+unlimited+preset",
          1037300,
          "SIMPLE_UNITLESS"
        )
    );

    result_2.put(
        "SLING_SHOT_GRAPHICS_SCORE_V_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES30UnlimitedGraphicsScoreForPass",
          "Graphics Score for pass",
          ResultBaseType.GRAPHICS_SCORE_FOR_PASS,
          "SlingShotGraphicsScoreVForPass",
          "ss-gfx-pass-V",
          "sling+shot+graphics+score+for+pass+open+gl+es+3.0+unlimited+preset",
          1037400,
          "SIMPLE_UNITLESS"
        )
    );

    result_2.put(
        "SLING_SHOT_PHYSICS_SCORE_V_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES30UnlimitedPhysicsScoreForPass",
          "Physics Score for pass",
          ResultBaseType.PHYSICS_SCORE_FOR_PASS,
          "SlingShotPhysicsScoreVForPass",
          "ss-phys-pass-V",
          "sling+shot+physics+score+for+pass+open+gl+es+3.0+unlimited+preset",
          1037500,
          "SIMPLE_UNITLESS"
        )
    );

    result_2.put(
        "SLING_SHOT_GT1_V",
        new TestDbResultType(
          "SlingShotGraphicsTest1ES30Unlimited",
          "Sling Shot Graphics Test 1 ES 3.0 Unlimited",
          ResultBaseType.GT_1,
          "SlingShotGt1V",
          "ss-gt1-V",
          "sling+shot+graphics+test+1+open+gl+es+3.0+unlimited+preset",
          1037600,
          "SIMPLE_FPS"
        )
    );

    result_2.put(
        "SLING_SHOT_GT2_V",
        new TestDbResultType(
          "SlingShotGraphicsTest2ES30Unlimited",
          "Sling Shot Graphics Test 2 ES 3.0 Unlimited",
          ResultBaseType.GT_2,
          "SlingShotGt2V",
          "ss-gt2-V",
          "sling+shot+graphics+test+2+open+gl+es+3.0+unlimited+preset",
          1037700,
          "SIMPLE_FPS"
        )
    );

    result_2.put(
        "SLING_SHOT_PHYSICS_V",
        new TestDbResultType(
          "SlingShotPhysicsTestES30Unlimited",
          "Sling Shot Physics Test ES 3.0 Unlimited",
          ResultBaseType.PHYSICS_TEST,
          "SlingShotPhysicsV",
          "ss-physt-V",
          "sling+shot+physics+test+open+gl+es+3.0+unlimited+preset",
          1037800,
          "SIMPLE_UNITLESS"
        )
    );

    result_2.put(
        "SLING_SHOT_PHYSICS_SECTION0_V",
        new TestDbResultType(
          "SlingShotOpenGLES30Unlimited8Threads",
          "8 threads",
          ResultBaseType.PHYSICS0_TEST,
          "SlingShotPhysicsSection0V",
          "ss-physt0-V",
          "sling+shot+8+threads+open+gl+es+3.0+unlimited+preset",
          1037900,
          "SIMPLE_FPS"
        )
    );

    result_2.put(
        "SLING_SHOT_PHYSICS_SECTION1_V",
        new TestDbResultType(
          "SlingShotOpenGLES30Unlimited24Threads",
          "24 threads",
          ResultBaseType.PHYSICS1_TEST,
          "SlingShotPhysicsSection1V",
          "ss-physt1-V",
          "sling+shot+24+threads+open+gl+es+3.0+unlimited+preset",
          1038000,
          "SIMPLE_FPS"
        )
    );

    result_2.put(
        "SLING_SHOT_PHYSICS_SECTION2_V",
        new TestDbResultType(
          "SlingShotOpenGLES30Unlimited48Threads",
          "48 threads",
          ResultBaseType.PHYSICS2_TEST,
          "SlingShotPhysicsSection2V",
          "ss-physt2-V",
          "sling+shot+48+threads+open+gl+es+3.0+unlimited+preset",
          1038100,
          "SIMPLE_FPS"
        )
    );

    result_2.put(
        "SLING_SHOT_DEMO_V",
        new TestDbResultType(
          "SlingShotDemoES30Unlimited",
          "Sling Shot Demo ES 3.0 Unlimited",
          ResultBaseType.DEMO,
          "SlingShotDemoV",
          "ss-demo-V",
          "sling+shot+demo+open+gl+es+3.0+unlimited+preset",
          1038200,
          "SIMPLE_UNITLESS"
        )
    );

    groups.add(new TestDbResultTypeGroup(key_2, ImmutableMap.copyOf(result_2)));

    // Group 3 covers ES_31_UNLIMITED with the letter W, for example SLING_SHOT_GT2_W with code
    // ss-gt2-W. Its integers run from 1039000 to 1040200.
    TestDbResultTypeGroupKey key_3 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_3(), Preset.ES_31_UNLIMITED);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.ES_31_UNLIMITED
    Map<String, TestDbResultType> result_3 = new HashMap<>();

    result_3.put(
        "SLING_SHOT_OVERALL_SCORE_W",
        new TestDbResultType(
          "SlingShotOpenGLES31Unlimited3DMarkScore",
          "3DMark Score",
          ResultBaseType.DM_SCORE,
          "SlingShotOverallScoreW",
          "ss-3dm-W",
          "sling+shot+3dmark+score+open+gl+es+3.1+unlimited+preset",
          1039000,
          "SIMPLE_UNITLESS"
        )
    );

    result_3.put(
        "SLING_SHOT_GRAPHICS_SCORE_W",
        new TestDbResultType(
          "SlingShotOpenGLES31UnlimitedGraphicsScore",
          "Graphics Score",
          ResultBaseType.GRAPHICS_SCORE,
          "SlingShotGraphicsScoreW",
          "ss-gfx-W",
          "sling+shot+graphics+score+open+gl+es+3.1+unlimited+preset",
          1039100,
          "SIMPLE_UNITLESS"
        )
    );

    result_3.put(
        "SLING_SHOT_PHYSICS_SCORE_W",
        new TestDbResultType(
          "SlingShotOpenGLES31UnlimitedPhysicsScore",
          "Physics Score",
          ResultBaseType.PHYSICS_SCORE,
          "SlingShotPhysicsScoreW",
          "ss-phys-W",
          "sling+shot+physics+score+open+gl+es+3.1+unlimited+preset",
          1039200,
          "SIMPLE_UNITLESS"
        )
    );

    result_3.put(
        "SLING_SHOT_OVERALL_SCORE_W_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES31Unlimited3DMarkScoreForPass",
          "3DMark Score for pass",
          ResultBaseType.DM_SCORE_FOR_PASS,
          "SlingShotOverallScoreWForPass",
          "ss-3dm-pass-W",
          "sling+shot+3dmark+score+for+pass+open+gl+es+3.1+unlimited+preset",
          1039300,
          "SIMPLE_UNITLESS"
        )
    );

    result_3.put(
        "SLING_SHOT_GRAPHICS_SCORE_W_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES31UnlimitedGraphicsScoreForPass",
          "Graphics Score for pass",
          ResultBaseType.GRAPHICS_SCORE_FOR_PASS,
          "SlingShotGraphicsScoreWForPass",
          "ss-gfx-pass-W",
          "sling+shot+graphics+score+for+pass+open+gl+es+3.1+unlimited+preset",
          1039400,
          "SIMPLE_UNITLESS"
        )
    );

    result_3.put(
        "SLING_SHOT_PHYSICS_SCORE_W_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES31UnlimitedPhysicsScoreForPass",
          "Physics Score for pass",
          ResultBaseType.PHYSICS_SCORE_FOR_PASS,
          "SlingShotPhysicsScoreWForPass",
          "ss-phys-pass-W",
          "sling+shot+physics+score+for+pass+open+gl+es+3.1+unlimited+preset",
          1039500,
          "SIMPLE_UNITLESS"
        )
    );

    result_3.put(
        "SLING_SHOT_GT1_W",
        new TestDbResultType(
          "SlingShotGraphicsTest1ES31Unlimited",
          "Sling Shot Graphics Test 1 ES 3.1 Unlimited",
          ResultBaseType.GT_1,
          "SlingShotGt1W",
          "ss-gt1-W",
          "sling+shot+graphics+test+1+open+gl+es+3.1+unlimited+preset",
          1039600,
          "SIMPLE_FPS"
        )
    );

    result_3.put(
        "SLING_SHOT_GT2_W",
        new TestDbResultType(
          "SlingShotGraphicsTest2ES31Unlimited",
          "Sling Shot Graphics Test 2 ES 3.1 Unlimited",
          ResultBaseType.GT_2,
          "SlingShotGt2W",
          "ss-gt2-W",
          "sling+shot+graphics+test+2+open+gl+es+3.1+unlimited+preset",
          1039700,
          "SIMPLE_FPS"
        )
    );

    result_3.put(
        "SLING_SHOT_PHYSICS_W",
        new TestDbResultType(
          "SlingShotPhysicsTestES31Unlimited",
          "Sling Shot Physics Test ES 3.1 Unlimited",
          ResultBaseType.PHYSICS_TEST,
          "SlingShotPhysicsW",
          "ss-physt-W",
          "sling+shot+physics+test+open+gl+es+3.1+unlimited+preset",
          1039800,
          "SIMPLE_UNITLESS"
        )
    );

    result_3.put(
        "SLING_SHOT_PHYSICS_SECTION0_W",
        new TestDbResultType(
          "SlingShotOpenGLES31Unlimited8Threads",
          "8 threads",
          ResultBaseType.PHYSICS0_TEST,
          "SlingShotPhysicsSection0W",
          "ss-physt0-W",
          "sling+shot+8+threads+open+gl+es+3.1+unlimited+preset",
          1039900,
          "SIMPLE_FPS"
        )
    );

    result_3.put(
        "SLING_SHOT_PHYSICS_SECTION1_W",
        new TestDbResultType(
          "SlingShotOpenGLES31Unlimited24Threads",
          "24 threads",
          ResultBaseType.PHYSICS1_TEST,
          "SlingShotPhysicsSection1W",
          "ss-physt1-W",
          "sling+shot+24+threads+open+gl+es+3.1+unlimited+preset",
          1040000,
          "SIMPLE_FPS"
        )
    );

    result_3.put(
        "SLING_SHOT_PHYSICS_SECTION2_W",
        new TestDbResultType(
          "SlingShotOpenGLES31Unlimited48Threads",
          "48 threads",
          ResultBaseType.PHYSICS2_TEST,
          "SlingShotPhysicsSection2W",
          "ss-physt2-W",
          "sling+shot+48+threads+open+gl+es+3.1+unlimited+preset",
          1040100,
          "SIMPLE_FPS"
        )
    );

    result_3.put(
        "SLING_SHOT_DEMO_W",
        new TestDbResultType(
          "SlingShotDemoES31Unlimited",
          "Sling Shot Demo ES 3.1 Unlimited",
          ResultBaseType.DEMO,
          "SlingShotDemoW",
          "ss-demo-W",
          "sling+shot+demo+open+gl+es+3.1+unlimited+preset",
          1040200,
          "SIMPLE_UNITLESS"
        )
    );

    groups.add(new TestDbResultTypeGroup(key_3, ImmutableMap.copyOf(result_3)));

    // Group 4 covers ES_30_HDR with the letter I. Its sixth strings add hdr before preset, and its
    // two graphics tests pass second strings without HDR, Sling Shot Graphics Test 1 ES 3.0 and
    // Test 2. The integers run from 1040300 to 1041500.
    TestDbResultTypeGroupKey key_4 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_4(), Preset.ES_30_HDR);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.ES_30_HDR
    Map<String, TestDbResultType> result_4 = new HashMap<>();

    result_4.put(
        "SLING_SHOT_OVERALL_SCORE_I",
        new TestDbResultType(
          "SlingShotOpenGLES30Hdr3DMarkScore",
          "3DMark Score",
          ResultBaseType.DM_SCORE,
          "SlingShotOverallScoreI",
          "ss-3dm-I",
          "sling+shot+3dmark+score+open+gl+es+3.0+hdr+preset",
          1040300,
          "SIMPLE_UNITLESS"
        )
    );

    result_4.put(
        "SLING_SHOT_GRAPHICS_SCORE_I",
        new TestDbResultType(
          "SlingShotOpenGLES30HdrGraphicsScore",
          "Graphics Score",
          ResultBaseType.GRAPHICS_SCORE,
          "SlingShotGraphicsScoreI",
          "ss-gfx-I",
          "sling+shot+graphics+score+open+gl+es+3.0+hdr+preset",
          1040400,
          "SIMPLE_UNITLESS"
        )
    );

    result_4.put(
        "SLING_SHOT_PHYSICS_SCORE_I",
        new TestDbResultType(
          "SlingShotOpenGLES30HdrPhysicsScore",
          "Physics Score",
          ResultBaseType.PHYSICS_SCORE,
          "SlingShotPhysicsScoreI",
          "ss-phys-I",
          "sling+shot+physics+score+open+gl+es+3.0+hdr+preset",
          1040500,
          "SIMPLE_UNITLESS"
        )
    );

    result_4.put(
        "SLING_SHOT_OVERALL_SCORE_I_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES30Hdr3DMarkScoreForPass",
          "3DMark Score for pass",
          ResultBaseType.DM_SCORE_FOR_PASS,
          "SlingShotOverallScoreIForPass",
          "ss-3dm-pass-I",
          "sling+shot+3dmark+score+for+pass+open+gl+es+3.0+hdr+preset",
          1040600,
          "SIMPLE_UNITLESS"
        )
    );

    result_4.put(
        "SLING_SHOT_GRAPHICS_SCORE_I_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES30HdrGraphicsScoreForPass",
          "Graphics Score for pass",
          ResultBaseType.GRAPHICS_SCORE_FOR_PASS,
          "SlingShotGraphicsScoreIForPass",
          "ss-gfx-pass-I",
          "sling+shot+graphics+score+for+pass+open+gl+es+3.0+hdr+preset",
          1040700,
          "SIMPLE_UNITLESS"
        )
    );

    result_4.put(
        "SLING_SHOT_PHYSICS_SCORE_I_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES30HdrPhysicsScoreForPass",
          "Physics Score for pass",
          ResultBaseType.PHYSICS_SCORE_FOR_PASS,
          "SlingShotPhysicsScoreIForPass",
          "ss-phys-pass-I",
          "sling+shot+physics+score+for+pass+open+gl+es+3.0+hdr+preset",
          1040800,
          "SIMPLE_UNITLESS"
        )
    );

    result_4.put(
        "SLING_SHOT_GT1_I",
        new TestDbResultType(
          "SlingShotGraphicsTest1ES30Hdr",
          "Sling Shot Graphics Test 1 ES 3.0",
          ResultBaseType.GT_1,
          "SlingShotGt1I",
          "ss-gt1-I",
          "sling+shot+graphics+test+1+open+gl+es+3.0+hdr+preset",
          1040900,
          "SIMPLE_FPS"
        )
    );

    result_4.put(
        "SLING_SHOT_GT2_I",
        new TestDbResultType(
          "SlingShotGraphicsTest2ES30Hdr",
          "Sling Shot Graphics Test 2 ES 3.0",
          ResultBaseType.GT_2,
          "SlingShotGt2I",
          "ss-gt2-I",
          "sling+shot+graphics+test+2+open+gl+es+3.0+hdr+preset",
          1041000,
          "SIMPLE_FPS"
        )
    );

    result_4.put(
        "SLING_SHOT_PHYSICS_I",
        new TestDbResultType(
          "SlingShotPhysicsTestES30Hdr",
          "Sling Shot Physics Test ES 3.0",
          ResultBaseType.PHYSICS_TEST,
          "SlingShotPhysicsI",
          "ss-physt-I",
          "sling+shot+physics+test+open+gl+es+3.0+hdr+preset",
          1041100,
          "SIMPLE_UNITLESS"
        )
    );

    result_4.put(
        "SLING_SHOT_PHYSICS_SECTION0_I",
        new TestDbResultType(
          "SlingShotOpenGLES30Hdr8Threads",
          "8 threads",
          ResultBaseType.PHYSICS0_TEST,
          "SlingShotPhysicsSection0I",
          "ss-physt0-I",
          "sling+shot+8+threads+open+gl+es+3.0+hdr+preset",
          1041200,
          "SIMPLE_FPS"
        )
    );

    result_4.put(
        "SLING_SHOT_PHYSICS_SECTION1_I",
        new TestDbResultType(
          "SlingShotOpenGLES30Hdr24Threads",
          "24 threads",
          ResultBaseType.PHYSICS1_TEST,
          "SlingShotPhysicsSection1I",
          "ss-physt1-I",
          "sling+shot+24+threads+open+gl+es+3.0+hdr+preset",
          1041300,
          "SIMPLE_FPS"
        )
    );

    result_4.put(
        "SLING_SHOT_PHYSICS_SECTION2_I",
        new TestDbResultType(
          "SlingShotOpenGLES30Hdr48Threads",
          "48 threads",
          ResultBaseType.PHYSICS2_TEST,
          "SlingShotPhysicsSection2I",
          "ss-physt2-I",
          "sling+shot+48+threads+open+gl+es+3.0+hdr+preset",
          1041400,
          "SIMPLE_FPS"
        )
    );

    result_4.put(
        "SLING_SHOT_DEMO_I",
        new TestDbResultType(
          "SlingShotDemoES30Hdr",
          "Sling Shot Demo ES 3.0 HDR",
          ResultBaseType.DEMO,
          "SlingShotDemoI",
          "ss-demo-I",
          "sling+shot+demo+open+gl+es+3.0+hdr+preset",
          1041500,
          "SIMPLE_UNITLESS"
        )
    );

    groups.add(new TestDbResultTypeGroup(key_4, ImmutableMap.copyOf(result_4)));

    // Group 5 covers ES_31_HDR with the letter J, mirroring group 4 with 3.1 for 3.0. Its integers
    // run from 1041600 to 1042800, continuing directly from group 4.
    TestDbResultTypeGroupKey key_5 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_5(), Preset.ES_31_HDR);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.ES_31_HDR
    Map<String, TestDbResultType> result_5 = new HashMap<>();

    result_5.put(
        "SLING_SHOT_OVERALL_SCORE_J",
        new TestDbResultType(
          "SlingShotOpenGLES31Hdr3DMarkScore",
          "3DMark Score",
          ResultBaseType.DM_SCORE,
          "SlingShotOverallScoreJ",
          "ss-3dm-J",
          "sling+shot+3dmark+score+open+gl+es+3.1+hdr+preset",
          1041600,
          "SIMPLE_UNITLESS"
        )
    );

    result_5.put(
        "SLING_SHOT_GRAPHICS_SCORE_J",
        new TestDbResultType(
          "SlingShotOpenGLES31HdrGraphicsScore",
          "Graphics Score",
          ResultBaseType.GRAPHICS_SCORE,
          "SlingShotGraphicsScoreJ",
          "ss-gfx-J",
          "sling+shot+graphics+score+open+gl+es+3.1+hdr+preset",
          1041700,
          "SIMPLE_UNITLESS"
        )
    );

    result_5.put(
        "SLING_SHOT_PHYSICS_SCORE_J",
        new TestDbResultType(
          "SlingShotOpenGLES31HdrPhysicsScore",
          "Physics Score",
          ResultBaseType.PHYSICS_SCORE,
          "SlingShotPhysicsScoreJ",
          "ss-phys-J",
          "sling+shot+physics+score+open+gl+es+3.1+hdr+preset",
          1041800,
          "SIMPLE_UNITLESS"
        )
    );

    result_5.put(
        "SLING_SHOT_OVERALL_SCORE_J_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES31Hdr3DMarkScoreForPass",
          "3DMark Score for pass",
          ResultBaseType.DM_SCORE_FOR_PASS,
          "SlingShotOverallScoreJForPass",
          "ss-3dm-pass-J",
          "sling+shot+3dmark+score+for+pass+open+gl+es+3.1+hdr+preset",
          1041900,
          "SIMPLE_UNITLESS"
        )
    );

    result_5.put(
        "SLING_SHOT_GRAPHICS_SCORE_J_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES31HdrGraphicsScoreForPass",
          "Graphics Score for pass",
          ResultBaseType.GRAPHICS_SCORE_FOR_PASS,
          "SlingShotGraphicsScoreJForPass",
          "ss-gfx-pass-J",
          "sling+shot+graphics+score+for+pass+open+gl+es+3.1+hdr+preset",
          1042000,
          "SIMPLE_UNITLESS"
        )
    );

    result_5.put(
        "SLING_SHOT_PHYSICS_SCORE_J_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES31HdrPhysicsScoreForPass",
          "Physics Score for pass",
          ResultBaseType.PHYSICS_SCORE_FOR_PASS,
          "SlingShotPhysicsScoreJForPass",
          "ss-phys-pass-J",
          "sling+shot+physics+score+for+pass+open+gl+es+3.1+hdr+preset",
          1042100,
          "SIMPLE_UNITLESS"
        )
    );

    result_5.put(
        "SLING_SHOT_GT1_J",
        new TestDbResultType(
          "SlingShotGraphicsTest1ES31Hdr",
          "Sling Shot Graphics Test 1 ES 3.1",
          ResultBaseType.GT_1,
          "SlingShotGt1J",
          "ss-gt1-J",
          "sling+shot+graphics+test+1+open+gl+es+3.1+hdr+preset",
          1042200,
          "SIMPLE_FPS"
        )
    );

    result_5.put(
        "SLING_SHOT_GT2_J",
        new TestDbResultType(
          "SlingShotGraphicsTest2ES31Hdr",
          "Sling Shot Graphics Test 2 ES 3.1",
          ResultBaseType.GT_2,
          "SlingShotGt2J",
          "ss-gt2-J",
          "sling+shot+graphics+test+2+open+gl+es+3.1+hdr+preset",
          1042300,
          "SIMPLE_FPS"
        )
    );

    result_5.put(
        "SLING_SHOT_PHYSICS_J",
        new TestDbResultType(
          "SlingShotPhysicsTestGLES31Hdr",
          "Sling Shot Physics Test GL ES 3.1",
          ResultBaseType.PHYSICS_TEST,
          "SlingShotPhysicsJ",
          "ss-physt-J",
          "sling+shot+physics+test+open+gl+es+3.1+hdr+preset",
          1042400,
          "SIMPLE_UNITLESS"
        )
    );

    result_5.put(
        "SLING_SHOT_PHYSICS_SECTION0_J",
        new TestDbResultType(
          "SlingShotOpenGLES31Hdr8Threads",
          "8 threads",
          ResultBaseType.PHYSICS0_TEST,
          "SlingShotPhysicsSection0J",
          "ss-physt0-J",
          "sling+shot+8+threads+open+gl+es+3.1+hdr+preset",
          1042500,
          "SIMPLE_FPS"
        )
    );

    result_5.put(
        "SLING_SHOT_PHYSICS_SECTION1_J",
        new TestDbResultType(
          "SlingShotOpenGLES31Hdr24Threads",
          "24 threads",
          ResultBaseType.PHYSICS1_TEST,
          "SlingShotPhysicsSection1J",
          "ss-physt1-J",
          "sling+shot+24+threads+open+gl+es+3.1+hdr+preset",
          1042600,
          "SIMPLE_FPS"
        )
    );

    result_5.put(
        "SLING_SHOT_PHYSICS_SECTION2_J",
        new TestDbResultType(
          "SlingShotOpenGLES31Hdr48Threads",
          "48 threads",
          ResultBaseType.PHYSICS2_TEST,
          "SlingShotPhysicsSection2J",
          "ss-physt2-J",
          "sling+shot+48+threads+open+gl+es+3.1+hdr+preset",
          1042700,
          "SIMPLE_FPS"
        )
    );

    result_5.put(
        "SLING_SHOT_DEMO_J",
        new TestDbResultType(
          "SlingShotDemoES31Hdr",
          "Sling Shot Demo ES 3.1",
          ResultBaseType.DEMO,
          "SlingShotDemoJ",
          "ss-demo-J",
          "sling+shot+demo+open+gl+es+3.1+hdr+preset",
          1042800,
          "SIMPLE_UNITLESS"
        )
    );

    groups.add(new TestDbResultTypeGroup(key_5, ImmutableMap.copyOf(result_5)));

    // Group 6 covers ES_30_HDR_UNLIMITED with the letter K. Its first strings join both traits, as
    // in SlingShotOpenGLES30HdrUnlimited3DMarkScore, and its integers run from 1043000 to 1044200.
    TestDbResultTypeGroupKey key_6 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_6(), Preset.ES_30_HDR_UNLIMITED);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.ES_30_HDR_UNLIMITED
    Map<String, TestDbResultType> result_6 = new HashMap<>();

    result_6.put(
        "SLING_SHOT_OVERALL_SCORE_K",
        new TestDbResultType(
          "SlingShotOpenGLES30HdrUnlimited3DMarkScore",
          "3DMark Score",
          ResultBaseType.DM_SCORE,
          "SlingShotOverallScoreK",
          "ss-3dm-K",
          "sling+shot+3dmark+score+open+gl+es+3.0+unlimited+hdr+preset",
          1043000,
          "SIMPLE_UNITLESS"
        )
    );

    result_6.put(
        "SLING_SHOT_GRAPHICS_SCORE_K",
        new TestDbResultType(
          "SlingShotOpenGLES30HdrUnlimitedGraphicsScore",
          "Graphics Score",
          ResultBaseType.GRAPHICS_SCORE,
          "SlingShotGraphicsScoreK",
          "ss-gfx-K",
          "sling+shot+graphics+score+open+gl+es+3.0+hdr+unlimited+preset",
          1043100,
          "SIMPLE_UNITLESS"
        )
    );

    result_6.put(
        "SLING_SHOT_PHYSICS_SCORE_K",
        new TestDbResultType(
          "SlingShotOpenGLES30HdrUnlimitedPhysicsScore",
          "Physics Score",
          ResultBaseType.PHYSICS_SCORE,
          "SlingShotPhysicsScoreK",
          "ss-phys-K",
          "sling+shot+physics+score+open+gl+es+3.0+hdr+unlimited+preset",
          1043200,
          "SIMPLE_UNITLESS"
        )
    );

    result_6.put(
        "SLING_SHOT_OVERALL_SCORE_K_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES30HdrUnlimited3DMarkScoreForPass",
          "3DMark Score for pass",
          ResultBaseType.DM_SCORE_FOR_PASS,
          "SlingShotOverallScoreKForPass",
          "ss-3dm-pass-K",
          "sling+shot+3dmark+score+for+pass+open+gl+es+3.0+hdr+unlimited+preset",
          1043300,
          "SIMPLE_UNITLESS"
        )
    );

    result_6.put(
        "SLING_SHOT_GRAPHICS_SCORE_K_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES30HdrUnlimitedGraphicsScoreForPass",
          "Graphics Score for pass",
          ResultBaseType.GRAPHICS_SCORE_FOR_PASS,
          "SlingShotGraphicsScoreKForPass",
          "ss-gfx-pass-K",
          "sling+shot+graphics+score+for+pass+open+gl+es+3.0+hdr+unlimited+preset",
          1043400,
          "SIMPLE_UNITLESS"
        )
    );

    result_6.put(
        "SLING_SHOT_PHYSICS_SCORE_K_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES30HdrUnlimitedPhysicsScoreForPass",
          "Physics Score for pass",
          ResultBaseType.PHYSICS_SCORE_FOR_PASS,
          "SlingShotPhysicsScoreKForPass",
          "ss-phys-pass-K",
          "sling+shot+physics+score+for+pass+open+gl+es+3.0+hdr+unlimited+preset",
          1043500,
          "SIMPLE_UNITLESS"
        )
    );

    result_6.put(
        "SLING_SHOT_GT1_K",
        new TestDbResultType(
          "SlingShotGraphicsTest1ES30HdrUnlimited",
          "Sling Shot Graphics Test 1 ES 3.0 Unlimited",
          ResultBaseType.GT_1,
          "SlingShotGt1K",
          "ss-gt1-K",
          "sling+shot+graphics+test+1+open+gl+es+3.0+hdr+unlimited+preset",
          1043600,
          "SIMPLE_FPS"
        )
    );

    result_6.put(
        "SLING_SHOT_GT2_K",
        new TestDbResultType(
          "SlingShotGraphicsTest2ES30HdrUnlimited",
          "Sling Shot Graphics Test 2 ES 3.0 Unlimited",
          ResultBaseType.GT_2,
          "SlingShotGt2K",
          "ss-gt2-K",
          "sling+shot+graphics+test+2+open+gl+es+3.0+hdr+unlimited+preset",
          1043700,
          "SIMPLE_FPS"
        )
    );

    result_6.put(
        "SLING_SHOT_PHYSICS_K",
        new TestDbResultType(
          "SlingShotPhysicsTestES30HdrUnlimited",
          "Sling Shot Physics Test ES 3.0 Unlimited",
          ResultBaseType.PHYSICS_TEST,
          "SlingShotPhysicsK",
          "ss-physt-K",
          "sling+shot+physics+test+open+gl+es+3.0+hdr+unlimited+preset",
          1043800,
          "SIMPLE_UNITLESS"
        )
    );

    result_6.put(
        "SLING_SHOT_PHYSICS_SECTION0_K",
        new TestDbResultType(
          "SlingShotOpenGLES30HdrUnlimited8Threads",
          "8 threads",
          ResultBaseType.PHYSICS0_TEST,
          "SlingShotPhysicsSection0K",
          "ss-physt0-K",
          "sling+shot+8+threads+open+gl+es+3.0+hdr+unlimited+preset",
          1043900,
          "SIMPLE_FPS"
        )
    );

    result_6.put(
        "SLING_SHOT_PHYSICS_SECTION1_K",
        new TestDbResultType(
          "SlingShotOpenGLES30HdrUnlimited24Threads",
          "24 threads",
          ResultBaseType.PHYSICS1_TEST,
          "SlingShotPhysicsSection1K",
          "ss-physt1-K",
          "sling+shot+24+threads+open+gl+es+3.0+hdr+unlimited+preset",
          1044000,
          "SIMPLE_FPS"
        )
    );

    result_6.put(
        "SLING_SHOT_PHYSICS_SECTION2_K",
        new TestDbResultType(
          "SlingShotOpenGLES30HdrUnlimited48Threads",
          "48 threads",
          ResultBaseType.PHYSICS2_TEST,
          "SlingShotPhysicsSection2K",
          "ss-physt2-K",
          "sling+shot+48+threads+open+gl+es+3.0+hdr+unlimited+preset",
          1044100,
          "SIMPLE_FPS"
        )
    );

    result_6.put(
        "SLING_SHOT_DEMO_K",
        new TestDbResultType(
          "SlingShotDemoES30HdrUnlimited",
          "Sling Shot Demo ES 3.0 Unlimited",
          ResultBaseType.DEMO,
          "SlingShotDemoK",
          "ss-demo-K",
          "sling+shot+demo+open+gl+es+3.0+hdr+unlimited+preset",
          1044200,
          "SIMPLE_UNITLESS"
        )
    );

    groups.add(new TestDbResultTypeGroup(key_6, ImmutableMap.copyOf(result_6)));

    // Group 7 covers ES_31_HDR_UNLIMITED with the letter L, the last of the eight ES_ groups. Its
    // integers run from 1045000 to 1046200.
    TestDbResultTypeGroupKey key_7 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_7(), Preset.ES_31_HDR_UNLIMITED);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.ES_31_HDR_UNLIMITED
    Map<String, TestDbResultType> result_7 = new HashMap<>();

    result_7.put(
        "SLING_SHOT_OVERALL_SCORE_L",
        new TestDbResultType(
          "SlingShotOpenGLES31HdrUnlimited3DMarkScore",
          "3DMark Score",
          ResultBaseType.DM_SCORE,
          "SlingShotOverallScoreL",
          "ss-3dm-L",
          "sling+shot+3dmark+score+open+gl+es+3.1+hdr+unlimited+preset",
          1045000,
          "SIMPLE_UNITLESS"
        )
    );

    result_7.put(
        "SLING_SHOT_GRAPHICS_SCORE_L",
        new TestDbResultType(
          "SlingShotOpenGLES31HdrUnlimitedGraphicsScore",
          "Graphics Score",
          ResultBaseType.GRAPHICS_SCORE,
          "SlingShotGraphicsScoreL",
          "ss-gfx-L",
          "sling+shot+graphics+score+open+gl+es+3.1+hdr+unlimited+preset",
          1045100,
          "SIMPLE_UNITLESS"
        )
    );

    result_7.put(
        "SLING_SHOT_PHYSICS_SCORE_L",
        new TestDbResultType(
          "SlingShotOpenGLES31HdrUnlimitedPhysicsScore",
          "Physics Score",
          ResultBaseType.PHYSICS_SCORE,
          "SlingShotPhysicsScoreL",
          "ss-phys-L",
          "sling+shot+physics+score+open+gl+es+3.1+hdr+unlimited+preset",
          1045200,
          "SIMPLE_UNITLESS"
        )
    );

    result_7.put(
        "SLING_SHOT_OVERALL_SCORE_L_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES31HdrUnlimited3DMarkScoreForPass",
          "3DMark Score for pass",
          ResultBaseType.DM_SCORE_FOR_PASS,
          "SlingShotOverallScoreLForPass",
          "ss-3dm-pass-L",
          "sling+shot+3dmark+score+for+pass+open+gl+es+3.1+hdr+unlimited+preset",
          1045300,
          "SIMPLE_UNITLESS"
        )
    );

    result_7.put(
        "SLING_SHOT_GRAPHICS_SCORE_L_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES31HdrUnlimitedGraphicsScoreForPass",
          "Graphics Score for pass",
          ResultBaseType.GRAPHICS_SCORE_FOR_PASS,
          "SlingShotGraphicsScoreLForPass",
          "ss-gfx-pass-L",
          "sling+shot+graphics+score+for+pass+open+gl+es+3.1+hdr+unlimited+preset",
          1045400,
          "SIMPLE_UNITLESS"
        )
    );

    result_7.put(
        "SLING_SHOT_PHYSICS_SCORE_L_FOR_PASS",
        new TestDbResultType(
          "SlingShotOpenGLES31HdrUnlimitedPhysicsScoreForPass",
          "Physics Score for pass",
          ResultBaseType.PHYSICS_SCORE_FOR_PASS,
          "SlingShotPhysicsScoreLForPass",
          "ss-phys-pass-L",
          "sling+shot+physics+score+for+pass+open+gl+es+3.1+hdr+unlimited+preset",
          1045500,
          "SIMPLE_UNITLESS"
        )
    );

    result_7.put(
        "SLING_SHOT_GT1_L",
        new TestDbResultType(
          "SlingShotGraphicsTest1ES31HdrUnlimited",
          "Sling Shot Graphics Test 1 ES 3.1 Unlimited",
          ResultBaseType.GT_1,
          "SlingShotGt1L",
          "ss-gt1-L",
          "sling+shot+graphics+test+1+open+gl+es+3.1+hdr+unlimited+preset",
          1045600,
          "SIMPLE_FPS"
        )
    );

    result_7.put(
        "SLING_SHOT_GT2_L",
        new TestDbResultType(
          "SlingShotGraphicsTest2ES31HdrUnlimited",
          "Sling Shot Graphics Test 2 ES 3.1 Unlimited",
          ResultBaseType.GT_2,
          "SlingShotGt2L",
          "ss-gt2-L",
          "sling+shot+graphics+test+2+open+gl+es+3.1+hdr+unlimited+preset",
          1045700,
          "SIMPLE_FPS"
        )
    );

    result_7.put(
        "SLING_SHOT_PHYSICS_L",
        new TestDbResultType(
          "SlingShotPhysicsTestES31HdrUnlimited",
          "Sling Shot Physics Test ES 3.1 Unlimited",
          ResultBaseType.PHYSICS_TEST,
          "SlingShotPhysicsL",
          "ss-physt-L",
          "sling+shot+physics+test+open+gl+es+3.1+hdr+unlimited+preset",
          1045800,
          "SIMPLE_UNITLESS"
        )
    );

    result_7.put(
        "SLING_SHOT_PHYSICS_SECTION0_L",
        new TestDbResultType(
          "SlingShotOpenGLES31HdrUnlimited8Threads",
          "8 threads",
          ResultBaseType.PHYSICS0_TEST,
          "SlingShotPhysicsSection0L",
          "ss-physt0-L",
          "sling+shot+8+threads+open+gl+es+3.1+hdr+unlimited+preset",
          1045900,
          "SIMPLE_FPS"
        )
    );

    result_7.put(
        "SLING_SHOT_PHYSICS_SECTION1_L",
        new TestDbResultType(
          "SlingShotOpenGLES31HdrUnlimited24Threads",
          "24 threads",
          ResultBaseType.PHYSICS1_TEST,
          "SlingShotPhysicsSection1L",
          "ss-physt1-L",
          "sling+shot+24+threads+open+gl+es+3.1+hdr+unlimited+preset",
          1046000,
          "SIMPLE_FPS"
        )
    );

    result_7.put(
        "SLING_SHOT_PHYSICS_SECTION2_L",
        new TestDbResultType(
          "SlingShotOpenGLES31HdrUnlimited48Threads",
          "48 threads",
          ResultBaseType.PHYSICS2_TEST,
          "SlingShotPhysicsSection2L",
          "ss-physt2-L",
          "sling+shot+48+threads+open+gl+es+3.1+hdr+unlimited+preset",
          1046100,
          "SIMPLE_FPS"
        )
    );

    result_7.put(
        "SLING_SHOT_DEMO_L",
        new TestDbResultType(
          "SlingShotDemoES31HdrUnlimited",
          "Sling Shot Demo ES 3.1 Unlimited",
          ResultBaseType.DEMO,
          "SlingShotDemoL",
          "ss-demo-L",
          "sling+shot+demo+open+gl+es+3.1+hdr+unlimited+preset",
          1046200,
          "SIMPLE_UNITLESS"
        )
    );

    groups.add(new TestDbResultTypeGroup(key_7, ImmutableMap.copyOf(result_7)));

    // Group 8 covers CUSTOM. Its key list is the only Sling Shot one with both DM_ANDROID and DM.
    // Keys end in _CUSTOM, codes in -C, and the test entries pass short second strings such as
    // Graphics Test 1. Its integers run from 1047000 to 1048200.
    TestDbResultTypeGroupKey key_8 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_8(), Preset.CUSTOM);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.CUSTOM
    Map<String, TestDbResultType> result_8 = new HashMap<>();

    result_8.put(
        "SLING_SHOT_OVERALL_SCORE_CUSTOM",
        new TestDbResultType(
          "SlingShotCustom3DMarkScore",
          "3DMark Score",
          ResultBaseType.DM_SCORE,
          "SlingShotOverallScoreCustom",
          "ss-3dm-C",
          "sling+shot+3dmark+score+custom+preset",
          1047000,
          "SIMPLE_UNITLESS"
        )
    );

    result_8.put(
        "SLING_SHOT_GRAPHICS_SCORE_CUSTOM",
        new TestDbResultType(
          "SlingShotCustomGraphicsScore",
          "Graphics Score",
          ResultBaseType.GRAPHICS_SCORE,
          "SlingShotGraphicsScoreCustom",
          "ss-gfx-C",
          "sling+shot+graphics+score+custom+preset",
          1047100,
          "SIMPLE_UNITLESS"
        )
    );

    result_8.put(
        "SLING_SHOT_PHYSICS_SCORE_CUSTOM",
        new TestDbResultType(
          "SlingShotCustomPhysicsScore",
          "Physics Score",
          ResultBaseType.PHYSICS_SCORE,
          "SlingShotPhysicsScoreCustom",
          "ss-phys-C",
          "sling+shot+physics+score+custom+preset",
          1047200,
          "SIMPLE_UNITLESS"
        )
    );

    result_8.put(
        "SLING_SHOT_OVERALL_SCORE_CUSTOM_FOR_PASS",
        new TestDbResultType(
          "SlingShotCustom3DMarkScoreForPass",
          "3DMark Score for pass",
          ResultBaseType.DM_SCORE_FOR_PASS,
          "SlingShotOverallScoreCustomForPass",
          "ss-3dm-pass-C",
          "sling+shot+3dmark+score+for+pass+custom+preset",
          1047300,
          "SIMPLE_UNITLESS"
        )
    );

    result_8.put(
        "SLING_SHOT_GRAPHICS_SCORE_CUSTOM_FOR_PASS",
        new TestDbResultType(
          "SlingShotCustomGraphicsScoreForPass",
          "Graphics Score for pass",
          ResultBaseType.GRAPHICS_SCORE_FOR_PASS,
          "SlingShotGraphicsScoreCustomForPass",
          "ss-gfx-pass-C",
          "sling+shot+graphics+score+for+pass+custom+preset",
          1047400,
          "SIMPLE_UNITLESS"
        )
    );

    result_8.put(
        "SLING_SHOT_PHYSICS_SCORE_CUSTOM_FOR_PASS",
        new TestDbResultType(
          "SlingShotCustomPhysicsScoreForPass",
          "Physics Score for pass",
          ResultBaseType.PHYSICS_SCORE_FOR_PASS,
          "SlingShotPhysicsScoreCustomForPass",
          "ss-phys-pass-C",
          "sling+shot+physics+score+for+pass+custom+preset",
          1047500,
          "SIMPLE_UNITLESS"
        )
    );

    result_8.put(
        "SLING_SHOT_GT1_CUSTOM",
        new TestDbResultType(
          "SlingShotCustomGraphicsTest1",
          "Graphics Test 1",
          ResultBaseType.GT_1,
          "SlingShotGt1Custom",
          "ss-gt1-C",
          "sling+shot+graphics+test+1+custom+preset",
          1047600,
          "SIMPLE_FPS"
        )
    );

    result_8.put(
        "SLING_SHOT_GT2_CUSTOM",
        new TestDbResultType(
          "SlingShotCustomGraphicsTest2",
          "Graphics Test 2",
          ResultBaseType.GT_2,
          "SlingShotGt2Custom",
          "ss-gt2-C",
          "sling+shot+graphics+test+2+custom+preset",
          1047700,
          "SIMPLE_FPS"
        )
    );

    result_8.put(
        "SLING_SHOT_PHYSICS_CUSTOM",
        new TestDbResultType(
          "SlingShotCustomPhysicsTest",
          "Physics Test",
          ResultBaseType.PHYSICS_TEST,
          "SlingShotPhysicsCustom",
          "ss-physt-C",
          "sling+shot+physics+test+custom+preset",
          1047800,
          "SIMPLE_UNITLESS"
        )
    );

    result_8.put(
        "SLING_SHOT_PHYSICS_SECTION0_CUSTOM",
        new TestDbResultType(
          "SlingShotCustom8Threads",
          "8 threads",
          ResultBaseType.PHYSICS0_TEST,
          "SlingShotPhysicsSection0Custom",
          "ss-physt0-C",
          "sling+shot+8+threads+custom+preset",
          1047900,
          "SIMPLE_FPS"
        )
    );

    result_8.put(
        "SLING_SHOT_PHYSICS_SECTION1_CUSTOM",
        new TestDbResultType(
          "SlingShotCustom24Threads",
          "24 threads",
          ResultBaseType.PHYSICS1_TEST,
          "SlingShotPhysicsSection1Custom",
          "ss-physt1-C",
          "sling+shot+24+threads+custom+preset",
          1048000,
          "SIMPLE_FPS"
        )
    );

    result_8.put(
        "SLING_SHOT_PHYSICS_SECTION2_CUSTOM",
        new TestDbResultType(
          "SlingShotCustom48Threads",
          "48 threads",
          ResultBaseType.PHYSICS2_TEST,
          "SlingShotPhysicsSection2Custom",
          "ss-physt2-C",
          "sling+shot+48+threads+custom+preset",
          1048100,
          "SIMPLE_FPS"
        )
    );

    result_8.put(
        "SLING_SHOT_DEMO_CUSTOM",
        new TestDbResultType(
          "SlingShotCustomDemo",
          "Demo",
          ResultBaseType.DEMO,
          "SlingShotDemoCustom",
          "ss-demo-C",
          "sling+shot+demo+custom+preset",
          1048200,
          "SIMPLE_UNITLESS"
        )
    );

    groups.add(new TestDbResultTypeGroup(key_8, ImmutableMap.copyOf(result_8)));

    // Group 9 covers DX_11, whose key list names only DM. Keys end in _Z and codes in -Z, for
    // example ss-physt-Z for the physics test. Its thirteen integers run from 1033300 to 1034500.
    TestDbResultTypeGroupKey key_9 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_9(), Preset.DX_11);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.DX_11
    Map<String, TestDbResultType> result_9 = new HashMap<>();

    result_9.put(
        "SLING_SHOT_OVERALL_SCORE_Z",
        new TestDbResultType(
          "SlingShotDx113DMarkScore",
          "3DMark Score",
          ResultBaseType.DM_SCORE,
          "SlingShotOverallScoreZ",
          "ss-3dm-Z",
          "sling+shot+3dmark+score+dx+11+preset",
          1033300,
          "SIMPLE_UNITLESS"
        )
    );

    result_9.put(
        "SLING_SHOT_GRAPHICS_SCORE_Z",
        new TestDbResultType(
          "SlingShotDx11GraphicsScore",
          "Graphics Score",
          ResultBaseType.GRAPHICS_SCORE,
          "SlingShotGraphicsScoreZ",
          "ss-gfx-Z",
          "sling+shot+graphics+score+dx+11+preset",
          1033400,
          "SIMPLE_UNITLESS"
        )
    );

    result_9.put(
        "SLING_SHOT_PHYSICS_SCORE_Z",
        new TestDbResultType(
          "SlingShotDx11PhysicsScore",
          "Physics Score",
          ResultBaseType.PHYSICS_SCORE,
          "SlingShotPhysicsScoreZ",
          "ss-phys-Z",
          "sling+shot+physics+score+dx+11+preset",
          1033500,
          "SIMPLE_UNITLESS"
        )
    );

    result_9.put(
        "SLING_SHOT_OVERALL_SCORE_Z_FOR_PASS",
        new TestDbResultType(
          "SlingShotDx113DMarkScoreForPass",
          "3DMark Score for pass",
          ResultBaseType.DM_SCORE_FOR_PASS,
          "SlingShotOverallScoreZForPass",
          "ss-3dm-pass-Z",
          "sling+shot+3dmark+score+for+pass+dx+11+preset",
          1033600,
          "SIMPLE_UNITLESS"
        )
    );

    result_9.put(
        "SLING_SHOT_GRAPHICS_SCORE_Z_FOR_PASS",
        new TestDbResultType(
          "SlingShotDx11GraphicsScoreForPass",
          "Graphics Score for pass",
          ResultBaseType.GRAPHICS_SCORE_FOR_PASS,
          "SlingShotGraphicsScoreZForPass",
          "ss-gfx-pass-Z",
          "sling+shot+graphics+score+for+pass+dx+11+preset",
          1033700,
          "SIMPLE_UNITLESS"
        )
    );

    result_9.put(
        "SLING_SHOT_PHYSICS_SCORE_Z_FOR_PASS",
        new TestDbResultType(
          "SlingShotDx11PhysicsScoreForPass",
          "Physics Score for pass",
          ResultBaseType.PHYSICS_SCORE_FOR_PASS,
          "SlingShotPhysicsScoreZForPass",
          "ss-phys-pass-Z",
          "sling+shot+physics+score+for+pass+dx+11+preset",
          1033800,
          "SIMPLE_UNITLESS"
        )
    );

    result_9.put(
        "SLING_SHOT_GT1_Z",
        new TestDbResultType(
          "SlingShotGraphicsTest1Dx11",
          "Sling Shot Graphics Test 1 DX 11",
          ResultBaseType.GT_1,
          "SlingShotGt1Z",
          "ss-gt1-Z",
          "sling+shot+graphics+test+1+dx+11+preset",
          1033900,
          "SIMPLE_FPS"
        )
    );

    result_9.put(
        "SLING_SHOT_GT2_Z",
        new TestDbResultType(
          "SlingShotGraphicsTest2Dx11",
          "Sling Shot Graphics Test 2 DX 11",
          ResultBaseType.GT_2,
          "SlingShotGt2Z",
          "ss-gt2-Z",
          "sling+shot+graphics+test+2+dx+11+preset",
          1034000,
          "SIMPLE_FPS"
        )
    );

    result_9.put(
        "SLING_SHOT_PHYSICS_Z",
        new TestDbResultType(
          "SlingShotPhysicsTestDx11",
          "Sling Shot Physics Test DX 11",
          ResultBaseType.PHYSICS_TEST,
          "SlingShotPhysicsZ",
          "ss-physt-Z",
          "sling+shot+physics+test+dx+11+preset",
          1034100,
          "SIMPLE_UNITLESS"
        )
    );

    result_9.put(
        "SLING_SHOT_PHYSICS_SECTION0_Z",
        new TestDbResultType(
          "SlingShotDx118Threads",
          "8 threads",
          ResultBaseType.PHYSICS0_TEST,
          "SlingShotPhysicsSection0Z",
          "ss-physt0-Z",
          "sling+shot+8+threads+dx+11+preset",
          1034200,
          "SIMPLE_FPS"
        )
    );

    result_9.put(
        "SLING_SHOT_PHYSICS_SECTION1_Z",
        new TestDbResultType(
          "SlingShotDx1124Threads",
          "24 threads",
          ResultBaseType.PHYSICS1_TEST,
          "SlingShotPhysicsSection1Z",
          "ss-physt1-Z",
          "sling+shot+24+threads+dx+11+preset",
          1034300,
          "SIMPLE_FPS"
        )
    );

    result_9.put(
        "SLING_SHOT_PHYSICS_SECTION2_Z",
        new TestDbResultType(
          "SlingShotDx1148Threads",
          "48 threads",
          ResultBaseType.PHYSICS2_TEST,
          "SlingShotPhysicsSection2Z",
          "ss-physt2-Z",
          "sling+shot+48+threads+dx+11+preset",
          1034400,
          "SIMPLE_FPS"
        )
    );

    result_9.put(
        "SLING_SHOT_DEMO_Z",
        new TestDbResultType(
          "SlingShotDemoDx11",
          "Sling Shot Demo DX 11",
          ResultBaseType.DEMO,
          "SlingShotDemoZ",
          "ss-demo-Z",
          "sling+shot+demo+dx+11+preset",
          1034500,
          "SIMPLE_UNITLESS"
        )
    );

    groups.add(new TestDbResultTypeGroup(key_9, ImmutableMap.copyOf(result_9)));

    // Group 10 covers DX_11_UNLIMITED with the letter S. Its sixth strings end
    // dx+11+unlimited+preset, and its integers run from 1037000 to 1038200.
    TestDbResultTypeGroupKey key_10 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_10(), Preset.DX_11_UNLIMITED);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.DX_11_UNLIMITED
    Map<String, TestDbResultType> result_10 = new HashMap<>();

    result_10.put(
        "SLING_SHOT_OVERALL_SCORE_S",
        new TestDbResultType(
          "SlingShotDx11Unlimited3DMarkScore",
          "3DMark Score",
          ResultBaseType.DM_SCORE,
          "SlingShotOverallScoreS",
          "ss-3dm-S",
          "sling+shot+3dmark+score+dx+11+unlimited+preset",
          1037000,
          "SIMPLE_UNITLESS"
        )
    );

    result_10.put(
        "SLING_SHOT_GRAPHICS_SCORE_S",
        new TestDbResultType(
          "SlingShotDx11UnlimitedGraphicsScore",
          "Graphics Score",
          ResultBaseType.GRAPHICS_SCORE,
          "SlingShotGraphicsScoreS",
          "ss-gfx-S",
          "sling+shot+graphics+score+dx+11+unlimited+preset",
          1037100,
          "SIMPLE_UNITLESS"
        )
    );

    result_10.put(
        "SLING_SHOT_PHYSICS_SCORE_S",
        new TestDbResultType(
          "SlingShotDx11UnlimitedPhysicsScore",
          "Physics Score",
          ResultBaseType.PHYSICS_SCORE,
          "SlingShotPhysicsScoreS",
          "ss-phys-S",
          "sling+shot+physics+score+dx+11+unlimited+preset",
          1037200,
          "SIMPLE_UNITLESS"
        )
    );

    result_10.put(
        "SLING_SHOT_OVERALL_SCORE_S_FOR_PASS",
        new TestDbResultType(
          "SlingShotDx11Unlimited3DMarkScoreForPass",
          "3DMark Score for pass",
          ResultBaseType.DM_SCORE_FOR_PASS,
          "SlingShotOverallScoreSForPass",
          "ss-3dm-pass-S",
          "sling+shot+3dmark+score+for+pass+dx+11+unlimited+preset",
          1037300,
          "SIMPLE_UNITLESS"
        )
    );

    result_10.put(
        "SLING_SHOT_GRAPHICS_SCORE_S_FOR_PASS",
        new TestDbResultType(
          "SlingShotDx11UnlimitedGraphicsScoreForPass",
          "Graphics Score for pass",
          ResultBaseType.GRAPHICS_SCORE_FOR_PASS,
          "SlingShotGraphicsScoreSForPass",
          "ss-gfx-pass-S",
          "sling+shot+graphics+score+for+pass+dx+11+unlimited+preset",
          1037400,
          "SIMPLE_UNITLESS"
        )
    );

    result_10.put(
        "SLING_SHOT_PHYSICS_SCORE_S_FOR_PASS",
        new TestDbResultType(
          "SlingShotDx11UnlimitedPhysicsScoreForPass",
          "Physics Score for pass",
          ResultBaseType.PHYSICS_SCORE_FOR_PASS,
          "SlingShotPhysicsScoreSForPass",
          "ss-phys-pass-S",
          "sling+shot+physics+score+for+pass+dx+11+unlimited+preset",
          1037500,
          "SIMPLE_UNITLESS"
        )
    );

    result_10.put(
        "SLING_SHOT_GT1_S",
        new TestDbResultType(
          "SlingShotGraphicsTest1Dx11Unlimited",
          "Sling Shot Graphics Test 1 DX 11 Unlimited",
          ResultBaseType.GT_1,
          "SlingShotGt1S",
          "ss-gt1-S",
          "sling+shot+graphics+test+1+dx+11+unlimited+preset",
          1037600,
          "SIMPLE_FPS"
        )
    );

    result_10.put(
        "SLING_SHOT_GT2_S",
        new TestDbResultType(
          "SlingShotGraphicsTest2Dx11Unlimited",
          "Sling Shot Graphics Test 2 DX 11 Unlimited",
          ResultBaseType.GT_2,
          "SlingShotGt2S",
          "ss-gt2-S",
          "sling+shot+graphics+test+2+dx+11+unlimited+preset",
          1037700,
          "SIMPLE_FPS"
        )
    );

    result_10.put(
        "SLING_SHOT_PHYSICS_S",
        new TestDbResultType(
          "SlingShotPhysicsTestDx11Unlimited",
          "Sling Shot Physics Test DX 11 Unlimited",
          ResultBaseType.PHYSICS_TEST,
          "SlingShotPhysicsS",
          "ss-physt-S",
          "sling+shot+physics+test+dx+11+unlimited+preset",
          1037800,
          "SIMPLE_UNITLESS"
        )
    );

    result_10.put(
        "SLING_SHOT_PHYSICS_SECTION0_S",
        new TestDbResultType(
          "SlingShotDx11Unlimited8Threads",
          "8 threads",
          ResultBaseType.PHYSICS0_TEST,
          "SlingShotPhysicsSection0S",
          "ss-physt0-S",
          "sling+shot+8+threads+dx+11+unlimited+preset",
          1037900,
          "SIMPLE_FPS"
        )
    );

    result_10.put(
        "SLING_SHOT_PHYSICS_SECTION1_S",
        new TestDbResultType(
          "SlingShotDx11Unlimited24Threads",
          "24 threads",
          ResultBaseType.PHYSICS1_TEST,
          "SlingShotPhysicsSection1S",
          "ss-physt1-S",
          "sling+shot+24+threads+dx+11+unlimited+preset",
          1038000,
          "SIMPLE_FPS"
        )
    );

    result_10.put(
        "SLING_SHOT_PHYSICS_SECTION2_S",
        new TestDbResultType(
          "SlingShotDx11Unlimited48Threads",
          "48 threads",
          ResultBaseType.PHYSICS2_TEST,
          "SlingShotPhysicsSection2S",
          "ss-physt2-S",
          "sling+shot+48+threads+dx+11+unlimited+preset",
          1038100,
          "SIMPLE_FPS"
        )
    );

    result_10.put(
        "SLING_SHOT_DEMO_S",
        new TestDbResultType(
          "SlingShotDemoDx11Unlimited",
          "Sling Shot Demo DX 11 Unlimited",
          ResultBaseType.DEMO,
          "SlingShotDemoS",
          "ss-demo-S",
          "sling+shot+demo+dx+11+unlimited+preset",
          1038200,
          "SIMPLE_UNITLESS"
        )
    );

    groups.add(new TestDbResultTypeGroup(key_10, ImmutableMap.copyOf(result_10)));

    // Group 11 covers METAL with the letter F. First strings start SlingShotMetal, and the test
    // entries pass short second strings such as Graphics Test 2. Its integers run from 1050000 to
    // 1051200.
    TestDbResultTypeGroupKey key_11 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_11(), Preset.METAL);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.METAL
    Map<String, TestDbResultType> result_11 = new HashMap<>();

    result_11.put(
        "SLING_SHOT_OVERALL_SCORE_F",
        new TestDbResultType(
          "SlingShotMetal3DMarkScore",
          "3DMark Score",
          ResultBaseType.DM_SCORE,
          "SlingShotOverallScoreF",
          "ss-3dm-F",
          "sling+shot+3dmark+score+metal+preset",
          1050000,
          "SIMPLE_UNITLESS"
        )
    );

    result_11.put(
        "SLING_SHOT_GRAPHICS_SCORE_F",
        new TestDbResultType(
          "SlingShotMetalGraphicsScore",
          "Graphics Score",
          ResultBaseType.GRAPHICS_SCORE,
          "SlingShotGraphicsScoreF",
          "ss-gfx-F",
          "sling+shot+graphics+score+metal+preset",
          1050100,
          "SIMPLE_UNITLESS"
        )
    );

    result_11.put(
        "SLING_SHOT_PHYSICS_SCORE_F",
        new TestDbResultType(
          "SlingShotMetalPhysicsScore",
          "Physics Score",
          ResultBaseType.PHYSICS_SCORE,
          "SlingShotPhysicsScoreF",
          "ss-phys-F",
          "sling+shot+physics+score+metal+preset",
          1050200,
          "SIMPLE_UNITLESS"
        )
    );

    result_11.put(
        "SLING_SHOT_OVERALL_SCORE_F_FOR_PASS",
        new TestDbResultType(
          "SlingShotMetal3DMarkScoreForPass",
          "3DMark Score for pass",
          ResultBaseType.DM_SCORE_FOR_PASS,
          "SlingShotOverallScoreFForPass",
          "ss-3dm-pass-F",
          "sling+shot+3dmark+score+for+pass+metal+preset",
          1050300,
          "SIMPLE_UNITLESS"
        )
    );

    result_11.put(
        "SLING_SHOT_GRAPHICS_SCORE_F_FOR_PASS",
        new TestDbResultType(
          "SlingShotMetalGraphicsScoreForPass",
          "Graphics Score for pass",
          ResultBaseType.GRAPHICS_SCORE_FOR_PASS,
          "SlingShotGraphicsScoreFForPass",
          "ss-gfx-pass-F",
          "sling+shot+graphics+score+for+pass+metal+preset",
          1050400,
          "SIMPLE_UNITLESS"
        )
    );

    result_11.put(
        "SLING_SHOT_PHYSICS_SCORE_F_FOR_PASS",
        new TestDbResultType(
          "SlingShotMetalPhysicsScoreForPass",
          "Physics Score for pass",
          ResultBaseType.PHYSICS_SCORE_FOR_PASS,
          "SlingShotPhysicsScoreFForPass",
          "ss-phys-pass-F",
          "sling+shot+physics+score+for+pass+metal+preset",
          1050500,
          "SIMPLE_UNITLESS"
        )
    );

    result_11.put(
        "SLING_SHOT_GT1_F",
        new TestDbResultType(
          "SlingShotMetalGraphicsTest1",
          "Graphics Test 1",
          ResultBaseType.GT_1,
          "SlingShotGt1F",
          "ss-gt1-F",
          "sling+shot+graphics+test+1+metal+preset",
          1050600,
          "SIMPLE_FPS"
        )
    );

    result_11.put(
        "SLING_SHOT_GT2_F",
        new TestDbResultType(
          "SlingShotMetalGraphicsTest2",
          "Graphics Test 2",
          ResultBaseType.GT_2,
          "SlingShotGt2F",
          "ss-gt2-F",
          "sling+shot+graphics+test+2+metal+preset",
          1050700,
          "SIMPLE_FPS"
        )
    );

    result_11.put(
        "SLING_SHOT_PHYSICS_F",
        new TestDbResultType(
          "SlingShotMetalPhysicsTest",
          "Physics Test",
          ResultBaseType.PHYSICS_TEST,
          "SlingShotPhysicsF",
          "ss-physt-F",
          "sling+shot+physics+test+metal+preset",
          1050800,
          "SIMPLE_UNITLESS"
        )
    );

    result_11.put(
        "SLING_SHOT_PHYSICS_SECTION0_F",
        new TestDbResultType(
          "SlingShotMetal8Threads",
          "8 threads",
          ResultBaseType.PHYSICS0_TEST,
          "SlingShotPhysicsSection0F",
          "ss-physt0-F",
          "sling+shot+8+threads+metal+preset",
          1050900,
          "SIMPLE_UNITLESS"
        )
    );

    result_11.put(
        "SLING_SHOT_PHYSICS_SECTION1_F",
        new TestDbResultType(
          "SlingShotMetal24Threads",
          "24 threads",
          ResultBaseType.PHYSICS1_TEST,
          "SlingShotPhysicsSection1F",
          "ss-physt1-F",
          "sling+shot+24+threads+metal+preset",
          1051000,
          "SIMPLE_UNITLESS"
        )
    );

    result_11.put(
        "SLING_SHOT_PHYSICS_SECTION2_F",
        new TestDbResultType(
          "SlingShotMetal48Threads",
          "48 threads",
          ResultBaseType.PHYSICS2_TEST,
          "SlingShotPhysicsSection2F",
          "ss-physt2-F",
          "sling+shot+48+threads+metal+preset",
          1051100,
          "SIMPLE_UNITLESS"
        )
    );

    result_11.put(
        "SLING_SHOT_DEMO_F",
        new TestDbResultType(
          "SlingShotMetalDemo",
          "Demo",
          ResultBaseType.DEMO,
          "SlingShotDemoF",
          "ss-demo-F",
          "sling+shot+demo+metal+preset",
          1051200,
          "SIMPLE_UNITLESS"
        )
    );

    groups.add(new TestDbResultTypeGroup(key_11, ImmutableMap.copyOf(result_11)));

    // Group 12 covers METAL_UNLIMITED with the letter G. Its physics sections pass SIMPLE_FPS, as
    // in the ES groups, and its integers run from 1052000 to 1053200.
    TestDbResultTypeGroupKey key_12 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_12(), Preset.METAL_UNLIMITED);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.METAL_UNLIMITED
    Map<String, TestDbResultType> result_12 = new HashMap<>();

    result_12.put(
        "SLING_SHOT_OVERALL_SCORE_G",
        new TestDbResultType(
          "SlingShotMetalUnlimited3DMarkScore",
          "3DMark Score",
          ResultBaseType.DM_SCORE,
          "SlingShotOverallScoreG",
          "ss-3dm-G",
          "sling+shot+3dmark+score+metal+unlimited+preset",
          1052000,
          "SIMPLE_UNITLESS"
        )
    );

    result_12.put(
        "SLING_SHOT_GRAPHICS_SCORE_G",
        new TestDbResultType(
          "SlingShotMetalUnlimitedGraphicsScore",
          "Graphics Score",
          ResultBaseType.GRAPHICS_SCORE,
          "SlingShotGraphicsScoreG",
          "ss-gfx-G",
          "sling+shot+graphics+score+metal+unlimited+preset",
          1052100,
          "SIMPLE_UNITLESS"
        )
    );

    result_12.put(
        "SLING_SHOT_PHYSICS_SCORE_G",
        new TestDbResultType(
          "SlingShotMetalUnlimitedPhysicsScore",
          "Physics Score",
          ResultBaseType.PHYSICS_SCORE,
          "SlingShotPhysicsScoreG",
          "ss-phys-G",
          "sling+shot+physics+score+metal+unlimited+preset",
          1052200,
          "SIMPLE_UNITLESS"
        )
    );

    result_12.put(
        "SLING_SHOT_OVERALL_SCORE_G_FOR_PASS",
        new TestDbResultType(
          "SlingShotMetalUnlimited3DMarkScoreForPass",
          "3DMark Score for pass",
          ResultBaseType.DM_SCORE_FOR_PASS,
          "SlingShotOverallScoreGForPass",
          "ss-3dm-pass-G",
          "sling+shot+3dmark+score+for+pass+metal+unlimited+preset",
          1052300,
          "SIMPLE_UNITLESS"
        )
    );

    result_12.put(
        "SLING_SHOT_GRAPHICS_SCORE_G_FOR_PASS",
        new TestDbResultType(
          "SlingShotMetalUnlimitedGraphicsScoreForPass",
          "Graphics Score for pass",
          ResultBaseType.GRAPHICS_SCORE_FOR_PASS,
          "SlingShotGraphicsScoreGForPass",
          "ss-gfx-pass-G",
          "sling+shot+graphics+score+for+pass+metal+unlimited+preset",
          1052400,
          "SIMPLE_UNITLESS"
        )
    );

    result_12.put(
        "SLING_SHOT_PHYSICS_SCORE_G_FOR_PASS",
        new TestDbResultType(
          "SlingShotMetalUnlimitedPhysicsScoreForPass",
          "Physics Score for pass",
          ResultBaseType.PHYSICS_SCORE_FOR_PASS,
          "SlingShotPhysicsScoreGForPass",
          "ss-phys-pass-G",
          "sling+shot+physics+score+for+pass+metal+unlimited+preset",
          1052500,
          "SIMPLE_UNITLESS"
        )
    );

    result_12.put(
        "SLING_SHOT_GT1_G",
        new TestDbResultType(
          "SlingShotMetalUnlimitedGraphicsTest1",
          "Graphics Test 1",
          ResultBaseType.GT_1,
          "SlingShotGt1G",
          "ss-gt1-G",
          "sling+shot+graphics+test+1+metal+unlimited+preset",
          1052600,
          "SIMPLE_FPS"
        )
    );

    result_12.put(
        "SLING_SHOT_GT2_G",
        new TestDbResultType(
          "SlingShotMetalUnlimitedGraphicsTest2",
          "Graphics Test 2",
          ResultBaseType.GT_2,
          "SlingShotGt2G",
          "ss-gt2-G",
          "sling+shot+graphics+test+2+metal+unlimited+preset",
          1052700,
          "SIMPLE_FPS"
        )
    );

    result_12.put(
        "SLING_SHOT_PHYSICS_G",
        new TestDbResultType(
          "SlingShotMetalUnlimitedPhysicsTest",
          "Physics Test",
          ResultBaseType.PHYSICS_TEST,
          "SlingShotPhysicsG",
          "ss-physt-G",
          "sling+shot+physics+test+metal+unlimited+preset",
          1052800,
          "SIMPLE_UNITLESS"
        )
    );

    result_12.put(
        "SLING_SHOT_PHYSICS_SECTION0_G",
        new TestDbResultType(
          "SlingShotMetalUnlimited8Threads",
          "8 threads",
          ResultBaseType.PHYSICS0_TEST,
          "SlingShotPhysicsSection0G",
          "ss-physt0-G",
          "sling+shot+8+threads+metal+unlimited+preset",
          1052900,
          "SIMPLE_FPS"
        )
    );

    result_12.put(
        "SLING_SHOT_PHYSICS_SECTION1_G",
        new TestDbResultType(
          "SlingShotMetalUnlimited24Threads",
          "24 threads",
          ResultBaseType.PHYSICS1_TEST,
          "SlingShotPhysicsSection1G",
          "ss-physt1-G",
          "sling+shot+24+threads+metal+unlimited+preset",
          1053000,
          "SIMPLE_FPS"
        )
    );

    result_12.put(
        "SLING_SHOT_PHYSICS_SECTION2_G",
        new TestDbResultType(
          "SlingShotMetalUnlimited48Threads",
          "48 threads",
          ResultBaseType.PHYSICS2_TEST,
          "SlingShotPhysicsSection2G",
          "ss-physt2-G",
          "sling+shot+48+threads+metal+unlimited+preset",
          1053100,
          "SIMPLE_FPS"
        )
    );

    result_12.put(
        "SLING_SHOT_DEMO_G",
        new TestDbResultType(
          "SlingShotMetalUnlimitedDemo",
          "Demo",
          ResultBaseType.DEMO,
          "SlingShotDemoG",
          "ss-demo-G",
          "sling+shot+demo+metal+unlimited+preset",
          1053200,
          "SIMPLE_UNITLESS"
        )
    );

    groups.add(new TestDbResultTypeGroup(key_12, ImmutableMap.copyOf(result_12)));

    // Group 13 covers VULKAN with the letter B, for example SLING_SHOT_DEMO_B with code ss-demo-B.
    // Its integers run from 1060000 to 1061200.
    TestDbResultTypeGroupKey key_13 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_13(), Preset.VULKAN);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.VULKAN
    Map<String, TestDbResultType> result_13 = new HashMap<>();

    result_13.put(
        "SLING_SHOT_OVERALL_SCORE_B",
        new TestDbResultType(
          "SlingShotVulkan3DMarkScore",
          "3DMark Score",
          ResultBaseType.DM_SCORE,
          "SlingShotOverallScoreB",
          "ss-3dm-B",
          "sling+shot+3dmark+score+vulkan+preset",
          1060000,
          "SIMPLE_UNITLESS"
        )
    );

    result_13.put(
        "SLING_SHOT_GRAPHICS_SCORE_B",
        new TestDbResultType(
          "SlingShotVulkanGraphicsScore",
          "Graphics Score",
          ResultBaseType.GRAPHICS_SCORE,
          "SlingShotGraphicsScoreB",
          "ss-gfx-B",
          "sling+shot+graphics+score+vulkan+preset",
          1060100,
          "SIMPLE_UNITLESS"
        )
    );

    result_13.put(
        "SLING_SHOT_PHYSICS_SCORE_B",
        new TestDbResultType(
          "SlingShotVulkanPhysicsScore",
          "Physics Score",
          ResultBaseType.PHYSICS_SCORE,
          "SlingShotPhysicsScoreB",
          "ss-phys-B",
          "sling+shot+physics+score+vulkan+preset",
          1060200,
          "SIMPLE_UNITLESS"
        )
    );

    result_13.put(
        "SLING_SHOT_OVERALL_SCORE_B_FOR_PASS",
        new TestDbResultType(
          "SlingShotVulkan3DMarkScoreForPass",
          "3DMark Score for pass",
          ResultBaseType.DM_SCORE_FOR_PASS,
          "SlingShotOverallScoreBForPass",
          "ss-3dm-pass-B",
          "sling+shot+3dmark+score+for+pass+vulkan+preset",
          1060300,
          "SIMPLE_UNITLESS"
        )
    );

    result_13.put(
        "SLING_SHOT_GRAPHICS_SCORE_B_FOR_PASS",
        new TestDbResultType(
          "SlingShotVulkanGraphicsScoreForPass",
          "Graphics Score for pass",
          ResultBaseType.GRAPHICS_SCORE_FOR_PASS,
          "SlingShotGraphicsScoreBForPass",
          "ss-gfx-pass-B",
          "sling+shot+graphics+score+for+pass+vulkan+preset",
          1060400,
          "SIMPLE_UNITLESS"
        )
    );

    result_13.put(
        "SLING_SHOT_PHYSICS_SCORE_B_FOR_PASS",
        new TestDbResultType(
          "SlingShotVulkanPhysicsScoreForPass",
          "Physics Score for pass",
          ResultBaseType.PHYSICS_SCORE_FOR_PASS,
          "SlingShotPhysicsScoreBForPass",
          "ss-phys-pass-B",
          "sling+shot+physics+score+for+pass+vulkan+preset",
          1060500,
          "SIMPLE_UNITLESS"
        )
    );

    result_13.put(
        "SLING_SHOT_GT1_B",
        new TestDbResultType(
          "SlingShotVulkanGraphicsTest1",
          "Graphics Test 1",
          ResultBaseType.GT_1,
          "SlingShotGt1B",
          "ss-gt1-B",
          "sling+shot+graphics+test+1+vulkan+preset",
          1060600,
          "SIMPLE_FPS"
        )
    );

    result_13.put(
        "SLING_SHOT_GT2_B",
        new TestDbResultType(
          "SlingShotVulkanGraphicsTest2",
          "Graphics Test 2",
          ResultBaseType.GT_2,
          "SlingShotGt2B",
          "ss-gt2-B",
          "sling+shot+graphics+test+2+vulkan+preset",
          1060700,
          "SIMPLE_FPS"
        )
    );

    result_13.put(
        "SLING_SHOT_PHYSICS_B",
        new TestDbResultType(
          "SlingShotVulkanPhysicsTest",
          "Physics Test",
          ResultBaseType.PHYSICS_TEST,
          "SlingShotPhysicsB",
          "ss-physt-B",
          "sling+shot+physics+test+vulkan+preset",
          1060800,
          "SIMPLE_UNITLESS"
        )
    );

    result_13.put(
        "SLING_SHOT_PHYSICS_SECTION0_B",
        new TestDbResultType(
          "SlingShotVulkan8Threads",
          "8 threads",
          ResultBaseType.PHYSICS0_TEST,
          "SlingShotPhysicsSection0B",
          "ss-physt0-B",
          "sling+shot+8+threads+vulkan+preset",
          1060900,
          "SIMPLE_FPS"
        )
    );

    result_13.put(
        "SLING_SHOT_PHYSICS_SECTION1_B",
        new TestDbResultType(
          "SlingShotVulkan24Threads",
          "24 threads",
          ResultBaseType.PHYSICS1_TEST,
          "SlingShotPhysicsSection1B",
          "ss-physt1-B",
          "sling+shot+24+threads+vulkan+preset",
          1061000,
          "SIMPLE_FPS"
        )
    );

    result_13.put(
        "SLING_SHOT_PHYSICS_SECTION2_B",
        new TestDbResultType(
          "SlingShotVulkan48Threads",
          "48 threads",
          ResultBaseType.PHYSICS2_TEST,
          "SlingShotPhysicsSection2B",
          "ss-physt2-B",
          "sling+shot+48+threads+vulkan+preset",
          1061100,
          "SIMPLE_FPS"
        )
    );

    result_13.put(
        "SLING_SHOT_DEMO_B",
        new TestDbResultType(
          "SlingShotVulkanDemo",
          "Demo",
          ResultBaseType.DEMO,
          "SlingShotDemoB",
          "ss-demo-B",
          "sling+shot+demo+vulkan+preset",
          1061200,
          "SIMPLE_UNITLESS"
        )
    );

    groups.add(new TestDbResultTypeGroup(key_13, ImmutableMap.copyOf(result_13)));

    // Group 14 covers VULKAN_UNLIMITED with the letter H, the last group added. Its integers run
    // from 1062000 to 1063200.
    TestDbResultTypeGroupKey key_14 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_14(), Preset.VULKAN_UNLIMITED);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.VULKAN_UNLIMITED
    Map<String, TestDbResultType> result_14 = new HashMap<>();

    result_14.put(
        "SLING_SHOT_OVERALL_SCORE_H",
        new TestDbResultType(
          "SlingShotVulkanUnlimited3DMarkScore",
          "3DMark Score",
          ResultBaseType.DM_SCORE,
          "SlingShotOverallScoreH",
          "ss-3dm-H",
          "sling+shot+3dmark+score+vulkan+unlimited+preset",
          1062000,
          "SIMPLE_UNITLESS"
        )
    );

    result_14.put(
        "SLING_SHOT_GRAPHICS_SCORE_H",
        new TestDbResultType(
          "SlingShotVulkanUnlimitedGraphicsScore",
          "Graphics Score",
          ResultBaseType.GRAPHICS_SCORE,
          "SlingShotGraphicsScoreH",
          "ss-gfx-H",
          "sling+shot+graphics+score+vulkan+unlimited+preset",
          1062100,
          "SIMPLE_UNITLESS"
        )
    );

    result_14.put(
        "SLING_SHOT_PHYSICS_SCORE_H",
        new TestDbResultType(
          "SlingShotVulkanUnlimitedPhysicsScore",
          "Physics Score",
          ResultBaseType.PHYSICS_SCORE,
          "SlingShotPhysicsScoreH",
          "ss-phys-H",
          "sling+shot+physics+score+vulkan+unlimited+preset",
          1062200,
          "SIMPLE_UNITLESS"
        )
    );

    result_14.put(
        "SLING_SHOT_OVERALL_SCORE_H_FOR_PASS",
        new TestDbResultType(
          "SlingShotVulkanUnlimited3DMarkScoreForPass",
          "3DMark Score for pass",
          ResultBaseType.DM_SCORE_FOR_PASS,
          "SlingShotOverallScoreHForPass",
          "ss-3dm-pass-H",
          "sling+shot+3dmark+score+for+pass+vulkan+unlimited+preset",
          1062300,
          "SIMPLE_UNITLESS"
        )
    );

    result_14.put(
        "SLING_SHOT_GRAPHICS_SCORE_H_FOR_PASS",
        new TestDbResultType(
          "SlingShotVulkanUnlimitedGraphicsScoreForPass",
          "Graphics Score for pass",
          ResultBaseType.GRAPHICS_SCORE_FOR_PASS,
          "SlingShotGraphicsScoreHForPass",
          "ss-gfx-pass-H",
          "sling+shot+graphics+score+for+pass+vulkan+unlimited+preset",
          1062400,
          "SIMPLE_UNITLESS"
        )
    );

    result_14.put(
        "SLING_SHOT_PHYSICS_SCORE_H_FOR_PASS",
        new TestDbResultType(
          "SlingShotVulkanUnlimitedPhysicsScoreForPass",
          "Physics Score for pass",
          ResultBaseType.PHYSICS_SCORE_FOR_PASS,
          "SlingShotPhysicsScoreHForPass",
          "ss-phys-pass-H",
          "sling+shot+physics+score+for+pass+vulkan+unlimited+preset",
          1062500,
          "SIMPLE_UNITLESS"
        )
    );

    result_14.put(
        "SLING_SHOT_GT1_H",
        new TestDbResultType(
          "SlingShotVulkanUnlimitedGraphicsTest1",
          "Graphics Test 1",
          ResultBaseType.GT_1,
          "SlingShotGt1H",
          "ss-gt1-H",
          "sling+shot+graphics+test+1+vulkan+unlimited+preset",
          1062600,
          "SIMPLE_FPS"
        )
    );

    result_14.put(
        "SLING_SHOT_GT2_H",
        new TestDbResultType(
          "SlingShotVulkanUnlimitedGraphicsTest2",
          "Graphics Test 2",
          ResultBaseType.GT_2,
          "SlingShotGt2H",
          "ss-gt2-H",
          "sling+shot+graphics+test+2+vulkan+unlimited+preset",
          1062700,
          "SIMPLE_FPS"
        )
    );

    result_14.put(
        "SLING_SHOT_PHYSICS_H",
        new TestDbResultType(
          "SlingShotVulkanUnlimitedPhysicsTest",
          "Physics Test",
          ResultBaseType.PHYSICS_TEST,
          "SlingShotPhysicsH",
          "ss-physt-H",
          "sling+shot+physics+test+vulkan+unlimited+preset",
          1062800,
          "SIMPLE_UNITLESS"
        )
    );

    result_14.put(
        "SLING_SHOT_PHYSICS_SECTION0_H",
        new TestDbResultType(
          "SlingShotVulkanUnlimited8Threads",
          "8 threads",
          ResultBaseType.PHYSICS0_TEST,
          "SlingShotPhysicsSection0H",
          "ss-physt0-H",
          "sling+shot+8+threads+vulkan+unlimited+preset",
          1062900,
          "SIMPLE_FPS"
        )
    );

    result_14.put(
        "SLING_SHOT_PHYSICS_SECTION1_H",
        new TestDbResultType(
          "SlingShotVulkanUnlimited24Threads",
          "24 threads",
          ResultBaseType.PHYSICS1_TEST,
          "SlingShotPhysicsSection1H",
          "ss-physt1-H",
          "sling+shot+24+threads+vulkan+unlimited+preset",
          1063000,
          "SIMPLE_FPS"
        )
    );

    result_14.put(
        "SLING_SHOT_PHYSICS_SECTION2_H",
        new TestDbResultType(
          "SlingShotVulkanUnlimited48Threads",
          "48 threads",
          ResultBaseType.PHYSICS2_TEST,
          "SlingShotPhysicsSection2H",
          "ss-physt2-H",
          "sling+shot+48+threads+vulkan+unlimited+preset",
          1063100,
          "SIMPLE_FPS"
        )
    );

    result_14.put(
        "SLING_SHOT_DEMO_H",
        new TestDbResultType(
          "SlingShotVulkanUnlimitedDemo",
          "Demo",
          ResultBaseType.DEMO,
          "SlingShotDemoH",
          "ss-demo-H",
          "sling+shot+demo+vulkan+unlimited+preset",
          1063200,
          "SIMPLE_UNITLESS"
        )
    );

    groups.add(new TestDbResultTypeGroup(key_14, ImmutableMap.copyOf(result_14)));

    // Returns the mutable list of fifteen groups. getResultTypeDataFromResource is the only caller
    // shown, and it copies the list before returning it.
    return groups;
  }

    /**
     * Builds the result type groups of the Solar Bay test, one group per preset.
     */
    private List<TestDbResultTypeGroup> load_result_SolarBay() {
        // Built without blocks: key and map are reassigned for each of the four presets. Each
        // group takes its ImmutableMap.copyOf snapshot before map points at a new HashMap, so
        // earlier groups keep their own entries.
        ArrayList<TestDbResultTypeGroup> result = new ArrayList<>();
        TestDbResultTypeGroupKey key;
        // The PERFORMANCE group has six entries: an overall score, its for-pass form, the graphics
        // test GT_1 and three subscores typed GT_COMPLEMENTARY. The subscore keys count from 0,
        // SOLAR_BAY_GT1_P_0 to SOLAR_BAY_GT1_P_2, while their second strings count from 1,
        // subscore 1 to subscore 3.
        key = new TestDbResultTypeGroupKey(load_group_tpt_SolarBay_0(), Preset.PERFORMANCE);
        Map<String, TestDbResultType> map = new HashMap<>();
        // ResultBaseType is written fully qualified here although it is imported. Both forms name
        // the same enum, so the qualification changes nothing at run time.
        map.put("SOLAR_BAY_OVERALL_SCORE_P", new TestDbResultType("SolarBayPerformance3DMarkScore", "Solar Bay Score", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE, "SolarBayOverallScoreP", "sb-dma-P", "solar+bay+3dmark+score+performance+preset", 1039900, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_OVERALL_SCORE_P_FOR_PASS", new TestDbResultType("SolarBayPerformance3DMarkScoreForPass", "Solar Bay Score for Pass", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE_FOR_PASS, "SolarBayOverallScorePForPass", "sb-dma-pass-P", "solar+bay+3dmark+score+performance+preset+fp", 1039800, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_GT1_P", new TestDbResultType("SolarBayPerformanceGraphicsTest", "Solar Bay Graphics test", com.nornetec.arielle.model.types.ResultBaseType.GT_1, "SolarBayGt1P", "sb-dma-gt-P", "solar+bay+graphics+test+performance+preset", 1039600, "SIMPLE_FPS"));
        map.put("SOLAR_BAY_GT1_P_0", new TestDbResultType("SolarBayPerformanceGraphicsTestSubscore0", "Solar Bay Graphics test subscore 1", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayGt1P_0", "sb-dma-gt-P-s0", "solar+bay+graphics+test+subscore+0+performance+preset", 1039600, "SIMPLE_FPS"));
        map.put("SOLAR_BAY_GT1_P_1", new TestDbResultType("SolarBayPerformanceGraphicsTestSubscore1", "Solar Bay Graphics test subscore 2", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayGt1P_1", "sb-dma-gt-P-s1", "solar+bay+graphics+test+subscore+1+performance+preset", 1039600, "SIMPLE_FPS"));
        map.put("SOLAR_BAY_GT1_P_2", new TestDbResultType("SolarBayPerformanceGraphicsTestSubscore2", "Solar Bay Graphics test subscore 3", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayGt1P_2", "sb-dma-gt-P-s2", "solar+bay+graphics+test+subscore+2+performance+preset", 1039600, "SIMPLE_FPS"));
        result.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
        // The UNLIMITED group has the same six-entry shape, with _U in place of _P. For example,
        // SOLAR_BAY_GT1_U_2 has code sb-dma-gt-U-s2.
        key = new TestDbResultTypeGroupKey(load_group_tpt_SolarBay_1(), Preset.UNLIMITED);
        map = new HashMap<>();
        map.put("SOLAR_BAY_OVERALL_SCORE_U", new TestDbResultType("SolarBayUnlimited3DMarkScore", "Solar Bay Unlimited Score", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE, "SolarBayOverallScoreU", "sb-dma-U", "solar+bay+3dmark+score+unlimited+preset", 1039900, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_OVERALL_SCORE_U_FOR_PASS", new TestDbResultType("SolarBayUnlimited3DMarkScoreForPass", "Solar Bay Unlimited Score for Pass", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE_FOR_PASS, "SolarBayOverallScoreUForPass", "sb-dma-pass-U", "solar+bay+3dmark+score+unlimited+preset+fp", 1039800, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_GT1_U", new TestDbResultType("SolarBayUnlimitedGraphicsTest", "Solar Bay Unlimited Graphics test", com.nornetec.arielle.model.types.ResultBaseType.GT_1, "SolarBayGt1U", "sb-dma-gt-U", "solar+bay+graphics+test+1+unlimited+preset", 1039600, "SIMPLE_FPS"));
        map.put("SOLAR_BAY_GT1_U_0", new TestDbResultType("SolarBayUnlimitedGraphicsTestSubscore0", "Solar Bay Graphics test subscore 1", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayGt1U_0", "sb-dma-gt-U-s0", "solar+bay+graphics+test+subscore+0+unlimited+preset", 1039600, "SIMPLE_FPS"));
        map.put("SOLAR_BAY_GT1_U_1", new TestDbResultType("SolarBayUnlimitedGraphicsTestSubscore1", "Solar Bay Graphics test subscore 2", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayGt1U_1", "sb-dma-gt-U-s1", "solar+bay+graphics+test+subscore+1+unlimited+preset", 1039600, "SIMPLE_FPS"));
        map.put("SOLAR_BAY_GT1_U_2", new TestDbResultType("SolarBayUnlimitedGraphicsTestSubscore2", "Solar Bay Graphics test subscore 3", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayGt1U_2", "sb-dma-gt-U-s2", "solar+bay+graphics+test+subscore+2+unlimited+preset", 1039600, "SIMPLE_FPS"));
        result.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
        // The EXTREME group has three entries and no subscores. Its keys put X after SOLAR_BAY and
        // still end in _P, as in SOLAR_BAY_X_OVERALL_SCORE_P, and its codes start sbe-.
        key = new TestDbResultTypeGroupKey(load_group_tpt_SolarBay_2(), Preset.EXTREME);
        map = new HashMap<>();
        map.put("SOLAR_BAY_X_OVERALL_SCORE_P", new TestDbResultType("SolarBayExtreme3DMarkScore", "Solar Bay Extreme Score", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE, "SolarBayXOverallScoreP", "sbe-dma-P", "solar+bay+extreme+3dmark+score+performance+preset", 1039900, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_OVERALL_SCORE_P_FOR_PASS", new TestDbResultType("SolarBayExtreme3DMarkScoreForPass", "Solar Bay Extreme Score for Pass", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE_FOR_PASS, "SolarBayXOverallScorePForPass", "sbe-dma-pass-P", "solar+bay+extreme+3dmark+score+performance+preset+fp", 1039800, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_GT1_P", new TestDbResultType("SolarBayExtremePerformanceGraphicsTest", "Solar Bay Extreme Graphics test", com.nornetec.arielle.model.types.ResultBaseType.GT_1, "SolarBayXGt1P", "sbe-dma-gt-P", "solar+bay+extreme+graphics+test+performance+preset", 1039600, "SIMPLE_FPS"));
        result.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
        // The EXTREME_UNLIMITED group has three entries, with keys such as SOLAR_BAY_X_GT1_U and
        // codes starting sbe-dma-.
        key = new TestDbResultTypeGroupKey(load_group_tpt_SolarBay_3(), Preset.EXTREME_UNLIMITED);
        map = new HashMap<>();
        map.put("SOLAR_BAY_X_OVERALL_SCORE_U", new TestDbResultType("SolarBayExtremeUnlimited3DMarkScore", "Solar Bay Extreme Unlimited Score", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE, "SolarBayXOverallScoreU", "sbe-dma-U", "solar+bay+extreme+3dmark+score+unlimited+preset", 1039900, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_OVERALL_SCORE_U_FOR_PASS", new TestDbResultType("SolarBayExtremeUnlimited3DMarkScoreForPass", "Solar Bay Extreme Unlimited Score for Pass", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE_FOR_PASS, "SolarBayXOverallScoreUForPass", "sbe-dma-pass-U", "solar+bay+extreme+3dmark+score+unlimited+preset+fp", 1039800, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_GT1_U", new TestDbResultType("SolarBayExtremeUnlimitedGraphicsTest", "Solar Bay Extreme Unlimited Graphics test", com.nornetec.arielle.model.types.ResultBaseType.GT_1, "SolarBayXGt1U", "sbe-dma-gt-U", "solar+bay+extreme+graphics+test+unlimited+preset", 1039600, "SIMPLE_FPS"));
        result.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
        // Returns the four groups in the order PERFORMANCE, UNLIMITED, EXTREME, EXTREME_UNLIMITED,
        // the same order as the key builders load_group_tpt_SolarBay_0 to _3.
        return result;
    }

    /**
     * Builds the result type groups of the Solar Bay Sustained test, one group per preset.
     */
    private List<TestDbResultTypeGroup> load_result_SolarBaySustained() {
        // Follows the same reassign-then-snapshot pattern as load_result_SolarBay. Each of the
        // four groups is frozen with ImmutableMap.copyOf before map is replaced.
        ArrayList<TestDbResultTypeGroup> result = new ArrayList<>();
        TestDbResultTypeGroupKey key;
        // The PERFORMANCE group has five entries: a stability score typed
        // SUSTAINED_TEST_STABILITY_SCORE, a for-pass score, best and worst loop scores, and a loop
        // graphics test typed GT_COMPLEMENTARY rather than GT_1.
        key = new TestDbResultTypeGroupKey(load_group_tpt_SolarBaySustained_0(), Preset.PERFORMANCE);
        Map<String, TestDbResultType> map = new HashMap<>();
        // The stability score is the one SIMPLE_PERCENTAGE entry in each sustained group. The best
        // and worst loop scores pass SIMPLE_UNITLESS, and the loop graphics test passes
        // SIMPLE_FPS.
        map.put("SOLAR_BAY_SUSTAINED_STABILITY_P", new TestDbResultType("SolarBaySustainedPerformanceStabilityScore", "Solar Bay Stress Test Score", com.nornetec.arielle.model.types.ResultBaseType.SUSTAINED_TEST_STABILITY_SCORE, "SolarBaySustainedStabilityP", "sb-sus-dma-P", "solar+bay+sustained+3dmark+score+performance+preset", 1039900, "SIMPLE_PERCENTAGE"));
        map.put("SOLAR_BAY_SUSTAINED_OVERALL_SCORE_P_FOR_PASS", new TestDbResultType("SolarBaySustainedPerformance3DMarkScoreForPass", "Solar Bay Stress Test Score for Pass", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE_FOR_PASS, "SolarBaySustainedOverallScorePForPass", "sb-sus-dma-pass-P", "solar+bay+sustained+3dmark+score+performance+preset+fp", 1039800, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_SUSTAINED_BEST_SCORE_P", new TestDbResultType("SolarBaySustainedPerformanceBestScore", "Best loop score", com.nornetec.arielle.model.types.ResultBaseType.BEST_LOOP_SCORE, "SolarBaySustainedBestScoreP", "sb-sus-best-P", "solar+bay+sustained+best+score+performance+preset", 1039700, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_SUSTAINED_WORST_SCORE_P", new TestDbResultType("SolarBaySustainedPerformanceWorstScore", "Worst loop score", com.nornetec.arielle.model.types.ResultBaseType.WORST_LOOP_SCORE, "SolarBaySustainedWorstScoreP", "sb-sus-worst-P", "solar+bay+sustained+worst+score+performance+preset", 1039700, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_GT1_LOOP_P", new TestDbResultType("SolarBaySustainedPerformanceGraphicsTest1", "Solar Bay Sustained Performance Graphics test 1", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayGt1LoopP", "sb-sus-dma-gt1-P", "solar+bay+sustained+graphics+test+1+performance+preset", 1039600, "SIMPLE_FPS"));
        result.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
        // The UNLIMITED group has the same five entries, with keys ending in _U, for example
        // SOLAR_BAY_SUSTAINED_WORST_SCORE_U with code sb-sus-worst-U.
        key = new TestDbResultTypeGroupKey(load_group_tpt_SolarBaySustained_1(), Preset.UNLIMITED);
        map = new HashMap<>();
        map.put("SOLAR_BAY_SUSTAINED_STABILITY_U", new TestDbResultType("SolarBaySustainedUnlimitedStabilityScore", "Solar Bay Unlimited Stress Test Score", com.nornetec.arielle.model.types.ResultBaseType.SUSTAINED_TEST_STABILITY_SCORE, "SolarBaySustainedStabilityU", "sb-sus-dma-U", "solar+bay+sustained+3dmark+score+unlimited+preset", 1039900, "SIMPLE_PERCENTAGE"));
        map.put("SOLAR_BAY_SUSTAINED_OVERALL_SCORE_U_FOR_PASS", new TestDbResultType("SolarBaySustainedUnlimited3DMarkScoreForPass", "Solar Bay Unlimited Stress Test Score for Pass", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE_FOR_PASS, "SolarBaySustainedOverallScoreUForPass", "sb-sus-dma-pass-U", "solar+bay+sustained+3dmark+score+unlimited+preset+fp", 1039800, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_SUSTAINED_BEST_SCORE_U", new TestDbResultType("SolarBaySustainedUnlimitedBestScore", "Best loop score", com.nornetec.arielle.model.types.ResultBaseType.BEST_LOOP_SCORE, "SolarBaySustainedBestScoreU", "sb-sus-best-U", "solar+bay+sustained+best+score+unlimited+preset", 1039700, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_SUSTAINED_WORST_SCORE_U", new TestDbResultType("SolarBaySustainedUnlimitedWorstScore", "Worst loop score", com.nornetec.arielle.model.types.ResultBaseType.WORST_LOOP_SCORE, "SolarBaySustainedWorstScoreU", "sb-sus-worst-U", "solar+bay+sustained+worst+score+unlimited+preset", 1039700, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_GT1_LOOP_U", new TestDbResultType("SolarBaySustainedUnlimitedGraphicsTest1", "Solar Bay Sustained Unlimited Graphics test 1", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayGt1LoopU", "sb-sus-dma-gt1-U", "solar+bay+sustained+graphics+test+1+unlimited+preset", 1039600, "SIMPLE_FPS"));
        result.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
        // The EXTREME group puts X after SOLAR_BAY in every key and switches its codes to the
        // sbe-su- prefix, as in sbe-su-best-P. Its keys still end in _P.
        key = new TestDbResultTypeGroupKey(load_group_tpt_SolarBaySustained_2(), Preset.EXTREME);
        map = new HashMap<>();
        map.put("SOLAR_BAY_X_SUSTAINED_STABILITY_P", new TestDbResultType("SolarBayExtremeSustainedPerformanceStabilityScore", "Solar Bay Extreme Stress Test Score", com.nornetec.arielle.model.types.ResultBaseType.SUSTAINED_TEST_STABILITY_SCORE, "SolarBayXSustainedStabilityP", "sbe-su-dma-P", "solar+bay+extreme+sustained+3dmark+score+performance+preset", 1039900, "SIMPLE_PERCENTAGE"));
        map.put("SOLAR_BAY_X_SUSTAINED_OVERALL_SCORE_P_FOR_PASS", new TestDbResultType("SolarBayExtremeSustainedPerformance3DMarkScoreForPass", "Solar Bay Extreme Stress Test Score for Pass", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE_FOR_PASS, "SolarBayXSustainedOverallScorePForPass", "sbe-su-dma-pass-P", "solar+bay+extreme+sustained+3dmark+score+performance+preset+fp", 1039800, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_SUSTAINED_BEST_SCORE_P", new TestDbResultType("SolarBayExtremeSustainedPerformanceBestScore", "Best loop score", com.nornetec.arielle.model.types.ResultBaseType.BEST_LOOP_SCORE, "SolarBayXSustainedBestScoreP", "sbe-su-best-P", "solar+bay+extreme+sustained+best+score+performance+preset", 1039700, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_SUSTAINED_WORST_SCORE_P", new TestDbResultType("SolarBayExtremeSustainedPerformanceWorstScore", "Worst loop score", com.nornetec.arielle.model.types.ResultBaseType.WORST_LOOP_SCORE, "SolarBayXSustainedWorstScoreP", "sbe-su-worst-P", "solar+bay+extreme+sustained+worst+score+performance+preset", 1039700, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_GT1_LOOP_P", new TestDbResultType("SolarBayExtremeSustainedPerformanceGraphicsTest1", "Solar Bay Extreme Sustained Graphics test 1", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayXGt1LoopP", "sbe-su-dma-gt1-P", "solar+bay+extreme+sustained+graphics+test+1+performance+preset", 1039600, "SIMPLE_FPS"));
        result.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
        // The EXTREME_UNLIMITED group has five entries, with keys such as
        // SOLAR_BAY_X_SUSTAINED_STABILITY_U and codes starting sbe-su-.
        key = new TestDbResultTypeGroupKey(load_group_tpt_SolarBaySustained_3(), Preset.EXTREME_UNLIMITED);
        map = new HashMap<>();
        map.put("SOLAR_BAY_X_SUSTAINED_STABILITY_U", new TestDbResultType("SolarBayExtremeSustainedUnlimitedStabilityScore", "Solar Bay Extreme Unlimited Stress Test Score", com.nornetec.arielle.model.types.ResultBaseType.SUSTAINED_TEST_STABILITY_SCORE, "SolarBayXSustainedStabilityU", "sbe-su-dma-U", "solar+bay+extreme+sustained+3dmark+score+unlimited+preset", 1039900, "SIMPLE_PERCENTAGE"));
        map.put("SOLAR_BAY_X_SUSTAINED_OVERALL_SCORE_U_FOR_PASS", new TestDbResultType("SolarBayExtremeSustainedUnlimited3DMarkScoreForPass", "Solar Bay Extreme Unlimited Stress Test Score for Pass", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE_FOR_PASS, "SolarBayXSustainedOverallScoreUForPass", "sbe-su-dma-pass-U", "solar+bay+extreme+sustained+3dmark+score+unlimited+preset+fp", 1039800, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_SUSTAINED_BEST_SCORE_U", new TestDbResultType("SolarBayExtremeSustainedUnlimitedBestScore", "Best loop score", com.nornetec.arielle.model.types.ResultBaseType.BEST_LOOP_SCORE, "SolarBayXSustainedBestScoreU", "sbe-su-best-U", "solar+bay+extreme+sustained+best+score+unlimited+preset", 1039700, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_SUSTAINED_WORST_SCORE_U", new TestDbResultType("SolarBayExtremeSustainedUnlimitedWorstScore", "Worst loop score", com.nornetec.arielle.model.types.ResultBaseType.WORST_LOOP_SCORE, "SolarBayXSustainedWorstScoreU", "sbe-su-worst-U", "solar+bay+extreme+sustained+worst+score+unlimited+preset", 1039700, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_GT1_LOOP_U", new TestDbResultType("SolarBayExtremeSustainedUnlimitedGraphicsTest1", "Solar Bay Extreme Sustained Unlimited Graphics test 1", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayXGt1LoopU", "sbe-su-dma-gt1-U", "solar+bay+extreme+sustained+graphics+test+1+unlimited+preset", 1039600, "SIMPLE_FPS"));
        result.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
        return result;
    }

	/**
	 * Returns a new mutable ArrayList on every call with two groups, LIGHT first and LIGHT_UNLIMITED
	 * second.
	 */
	private List<TestDbResultTypeGroup> load_result_SteelNomad() {
		// Each block declares its own key and map, named with a 1 suffix in the second block. The
		// inner braces only group the puts, so neither map can be reached from the other group's
		// code.
		List<TestDbResultTypeGroup> list = new ArrayList<>();
		{
			// The LIGHT group has three entries: overall score, for-pass score and one graphics
			// test typed GT_1 with SIMPLE_FPS. It has no subscores and no loop entries, unlike the
			// sustained groups.
			TestDbResultTypeGroupKey key = new TestDbResultTypeGroupKey(load_group_tpt_SteelNomad_0(), Preset.LIGHT);
			Map<String, TestDbResultType> map = new HashMap<>();
			{
				map.put("STEEL_NOMAD_OVERALL_SCORE_LT", new TestDbResultType("SteelNomadLight3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "SteelNomadOverallScoreLT", "steel-nomad-dma-LT", "SteelNomad+3dmark+score+light+preset", 1039900, "SIMPLE_UNITLESS"));
				map.put("STEEL_NOMAD_OVERALL_SCORE_LT_FOR_PASS", new TestDbResultType("SteelNomadLight3DMarkScoreForPass", "3DMark Score for Pass", ResultBaseType.DM_SCORE_FOR_PASS, "SteelNomadOverallScoreLTForPass", "steel-nomad-dma-pass-LT", "SteelNomad+3dmark+score+light+preset+fp", 1039800, "SIMPLE_UNITLESS"));
				map.put("STEEL_NOMAD_GT1_LT", new TestDbResultType("SteelNomadLightGraphicsTest1", "Steel Nomad Light Graphics test 1", ResultBaseType.GT_1, "SteelNomadGt1LT", "steel-nomad-dma-gt1-LT", "SteelNomad+graphics+test+1+light+preset", 1039600, "SIMPLE_FPS"));
			}
			list.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
		}
		{
			// The LIGHT_UNLIMITED group repeats the three-entry layout with keys ending in _LTU
			// and codes ending in -LTU, for example steel-nomad-dma-gt1-LTU.
			TestDbResultTypeGroupKey key1 = new TestDbResultTypeGroupKey(load_group_tpt_SteelNomad_1(), Preset.LIGHT_UNLIMITED);
			Map<String, TestDbResultType> map1 = new HashMap<>();
			{
				map1.put("STEEL_NOMAD_OVERALL_SCORE_LTU", new TestDbResultType("SteelNomadLightUnlimited3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "SteelNomadOverallScoreLTU", "steel-nomad-dma-LTU", "SteelNomad+3dmark+score+light+unlimited+preset", 1039900, "SIMPLE_UNITLESS"));
				map1.put("STEEL_NOMAD_OVERALL_SCORE_LTU_FOR_PASS", new TestDbResultType("SteelNomadLightUnlimited3DMarkScoreForPass", "3DMark Score for Pass", ResultBaseType.DM_SCORE_FOR_PASS, "SteelNomadOverallScoreLTUForPass", "steel-nomad-dma-pass-LTU", "SteelNomad+3dmark+score+light+unlimited+preset+fp", 1039800, "SIMPLE_UNITLESS"));
				map1.put("STEEL_NOMAD_GT1_LTU", new TestDbResultType("SteelNomadLightUnlimitedGraphicsTest1", "Steel Nomad Light Unlimited Graphics test 1", ResultBaseType.GT_1, "SteelNomadGt1LTU", "steel-nomad-dma-gt1-LTU", "steel+nomad+graphics+test+1+light+unlimited+preset", 1039600, "SIMPLE_FPS"));
			}
			list.add(new TestDbResultTypeGroup(key1, ImmutableMap.copyOf(map1)));
		}
		return list;
	}

	/**
	 * Builds two stress-test groups, LIGHT and LIGHT_UNLIMITED. Each is keyed by a
	 * STEEL_NOMAD_SUSTAINED list and holds five result types: stability score, for-pass score,
	 * best and worst loop scores, and a loop graphics test. Codes start steel-nomad-st- and end in
	 * lower-case lt or ltu, while the family entries' codes end in LTST and LTUST.
	 */
	private List<TestDbResultTypeGroup> load_result_SteelNomadSustained() {
		List<TestDbResultTypeGroup> list = new ArrayList<>();
		{
			TestDbResultTypeGroupKey key = new TestDbResultTypeGroupKey(load_group_tpt_SteelNomadSustained_0(), Preset.LIGHT);
			Map<String, TestDbResultType> map = new HashMap<>();
			{
				// The stability entry passes SIMPLE_PERCENTAGE; the other four pass
				// SIMPLE_UNITLESS or, for the loop graphics test, SIMPLE_FPS. The loop test is
				// typed GT_COMPLEMENTARY.
				map.put("STEEL_NOMAD_STRESS_TEST_STABILITY_LT", new TestDbResultType("SteelNomadLightStressTestStabilityScore", "3DMark Score", ResultBaseType.SUSTAINED_TEST_STABILITY_SCORE, "SteelNomadStressTestStabilityLT", "steel-nomad-st-dma-lt", "steel+nomad+stress+test+3dmark+score+light+preset", 1039900, "SIMPLE_PERCENTAGE"));
				map.put("STEEL_NOMAD_STRESS_TEST_OVERALL_SCORE_LT_FOR_PASS", new TestDbResultType("SteelNomadLightStessTest3DMarkScoreForPass", "3DMark Score for Pass", ResultBaseType.DM_SCORE_FOR_PASS, "SteelNomadStressTestOverallScoreLTForPass", "steel-nomad-st-dma-pass-lt", "steel+nomad+stress+test+3dmark+score+light+preset+fp", 1039800, "SIMPLE_UNITLESS"));
				map.put("STEEL_NOMAD_STRESS_TEST_BEST_SCORE_LT", new TestDbResultType("SteelNomadLightStressTestBestScore", "Best loop score", ResultBaseType.BEST_LOOP_SCORE, "SteelNomadStressTestBestScoreLT", "steel-nomad-st-best-lt", "steel+nomad+stress+test+best+score+light+preset", 1039700, "SIMPLE_UNITLESS"));
				map.put("STEEL_NOMAD_STRESS_TEST_WORST_SCORE_LT", new TestDbResultType("SteelNomadLightStressTestWorstScore", "Worst loop score", ResultBaseType.WORST_LOOP_SCORE, "SteelNomadStressTestWorstScoreLT", "steel-nomad-st-worst-lt", "steel+nomad+stress+test+worst+score+light+preset", 1039700, "SIMPLE_UNITLESS"));
				map.put("STEEL_NOMAD_GT1_LOOP_LT", new TestDbResultType("SteelNomadLightStressTestGraphicsTest1", "Steel Nomad Light Stress Test Graphics test 1", ResultBaseType.GT_COMPLEMENTARY, "SteelNomadGt1LoopLT", "steel-nomad-st-dma-gt1-lt", "steel+nomad+stress+test+graphics+test+1+light+preset", 1039600, "SIMPLE_FPS"));
			}
			list.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
		}
		{
			// The LIGHT_UNLIMITED block mirrors LIGHT with keys ending in _LTU, for example
			// STEEL_NOMAD_STRESS_TEST_BEST_SCORE_LTU with code steel-nomad-st-best-ltu.
			TestDbResultTypeGroupKey key1 = new TestDbResultTypeGroupKey(load_group_tpt_SteelNomadSustained_1(), Preset.LIGHT_UNLIMITED);
			Map<String, TestDbResultType> map1 = new HashMap<>();
			{
				map1.put("STEEL_NOMAD_STRESS_TEST_STABILITY_LTU", new TestDbResultType("SteelNomadLightUnlimitedStressTest3DMarkScore", "3DMark Score", ResultBaseType.SUSTAINED_TEST_STABILITY_SCORE, "SteelNomadStressTestStabilityLTU", "steel-nomad-st-dma-ltu", "steel+nomad+unlimited+stress+test+3dmark+score+light+preset", 1039900, "SIMPLE_PERCENTAGE"));
				map1.put("STEEL_NOMAD_STRESS_TEST_OVERALL_SCORE_LTU_FOR_PASS", new TestDbResultType("SteelNomadLightUnlimitedStressTest3DMarkScoreForPass", "3DMark Score for Pass", ResultBaseType.DM_SCORE_FOR_PASS, "SteelNomadStressTestOverallScoreLTUForPass", "steel-nomad-st-dma-pass-ltu", "steel+nomad+unlimited+stress+test+3dmark+score+light+preset+fp", 1039800, "SIMPLE_UNITLESS"));
				map1.put("STEEL_NOMAD_STRESS_TEST_BEST_SCORE_LTU", new TestDbResultType("SteelNomadLightUnlimitedStressTestBestScore", "Best loop score", ResultBaseType.BEST_LOOP_SCORE, "SteelNomadStressTestBestScoreLTU", "steel-nomad-st-best-ltu", "steel+nomad+unlimited+stress+test+best+score+light+preset", 1039700, "SIMPLE_UNITLESS"));
				map1.put("STEEL_NOMAD_STRESS_TEST_WORST_SCORE_LTU", new TestDbResultType("SteelNomadLightUnlimitedStressTestWorstScore", "Worst loop score", ResultBaseType.WORST_LOOP_SCORE, "SteelNomadStressTestWorstScoreLTU", "steel-nomad-st-worst-ltu", "steel+nomad+unlimited+stress+test+worst+score+light+preset", 1039700, "SIMPLE_UNITLESS"));
				map1.put("STEEL_NOMAD_GT1_LOOP_LTU", new TestDbResultType("SteelNomadLightUnlimitedStressTestGraphicsTest1", "Steel Nomad Light Unlimited Stress Test Graphics test 1", ResultBaseType.GT_COMPLEMENTARY, "SteelNomadGt1LoopLTU", "steel-nomad-st-dma-gt1-ltu", "steel+nomad+unlimited+stress+test+graphics+test+1+light+preset", 1039600, "SIMPLE_FPS"));
			}
			list.add(new TestDbResultTypeGroup(key1, ImmutableMap.copyOf(map1)));
		}
		return list;
	}

	/**
	 * Builds one group for the UnsupportedProducts id, which readFamilyDataFromResource lists for
	 * every family. Its map holds one result type under the key UNKNOWN, with base type
	 * ResultBaseType.UNKNOWN and a null last argument.
	 */
	private List<TestDbResultTypeGroup> load_result_UnsupportedProducts() {
		List<TestDbResultTypeGroup> list = new ArrayList<>();
		{
			// The key is built with Preset.DEFAULT, while the single entry in its list carries
			// Preset.UNKNOWN; the key stores both as given.
			TestDbResultTypeGroupKey key = new TestDbResultTypeGroupKey(load_group_tpt_UnsupportedProducts_0(), Preset.DEFAULT);
			Map<String, TestDbResultType> map = new HashMap<>();
			{
				// The null last argument goes straight to the constructor. ImmutableMap.copyOf
				// only sees the TestDbResultType object, which is not null, so the copy succeeds.
				map.put("UNKNOWN", new TestDbResultType("Unknown", "Unknown", ResultBaseType.UNKNOWN, "Unknown", "unknown", "unknown+", 1000000, null));
			}
			list.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
		}
		return list;
	}

	/**
	 * Builds four groups in preset order PERFORMANCE, UNLIMITED, EXTREME, EXTREME_UNLIMITED, each
	 * with three entries: overall score, for-pass score and GT_1. Each group lives in its own
	 * block with suffixed locals key1 to key3 and map1 to map3.
	 */
	private List<TestDbResultTypeGroup> load_result_WildLife() {
		List<TestDbResultTypeGroup> list = new ArrayList<>();
		{
			// The PERFORMANCE group's codes are wl-dma-P and wl-dma-pass-P for the scores and
			// wl-dma-gt1-p for the test, which ends in lower case.
			TestDbResultTypeGroupKey key = new TestDbResultTypeGroupKey(load_group_tpt_WildLife_0(), Preset.PERFORMANCE);
			Map<String, TestDbResultType> map = new HashMap<>();
			{
				map.put("WILD_LIFE_OVERALL_SCORE_P", new TestDbResultType("WildLifePerformance3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "WildLifeOverallScoreP", "wl-dma-P", "wild+life+3dmark+score+performance+preset", 1039900, "SIMPLE_UNITLESS"));
				map.put("WILD_LIFE_OVERALL_SCORE_P_FOR_PASS", new TestDbResultType("WildLifePerformance3DMarkScoreForPass", "3DMark Score for Pass", ResultBaseType.DM_SCORE_FOR_PASS, "WildLifeOverallScorePForPass", "wl-dma-pass-P", "wild+life+3dmark+score+performance+preset+fp", 1039800, "SIMPLE_UNITLESS"));
				map.put("WILD_LIFE_GT1_P", new TestDbResultType("WildLifePerformanceGraphicsTest1", "Wild Life Graphics test 1", ResultBaseType.GT_1, "WildLifeGt1P", "wl-dma-gt1-p", "wild+life+graphics+test+1+performance+preset", 1039600, "SIMPLE_FPS"));
			}
			list.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
		}
		{
			// The UNLIMITED group uses keys ending in _U. Its graphics test passes the same second
			// string as the PERFORMANCE group, Wild Life Graphics test 1, and only the key, code
			// and sixth string tell them apart.
			TestDbResultTypeGroupKey key1 = new TestDbResultTypeGroupKey(load_group_tpt_WildLife_1(), Preset.UNLIMITED);
			Map<String, TestDbResultType> map1 = new HashMap<>();
			{
				map1.put("WILD_LIFE_OVERALL_SCORE_U", new TestDbResultType("WildLifeUnlimited3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "WildLifeOverallScoreU", "wl-dma-U", "wild+life+3dmark+score+unlimited+preset", 1039900, "SIMPLE_UNITLESS"));
				map1.put("WILD_LIFE_OVERALL_SCORE_U_FOR_PASS", new TestDbResultType("WildLifeUnlimited3DMarkScoreForPass", "3DMark Score for Pass", ResultBaseType.DM_SCORE_FOR_PASS, "WildLifeOverallScoreUForPass", "wl-dma-pass-U", "wild+life+3dmark+score+unlimited+preset+fp", 1039800, "SIMPLE_UNITLESS"));
				map1.put("WILD_LIFE_GT1_U", new TestDbResultType("WildLifeUnlimitedGraphicsTest1", "Wild Life Graphics test 1", ResultBaseType.GT_1, "WildLifeGt1U", "wl-dma-gt1-u", "wild+life+graphics+test+1+unlimited+preset", 1039600, "SIMPLE_FPS"));
			}
			list.add(new TestDbResultTypeGroup(key1, ImmutableMap.copyOf(map1)));
		}
		{
			// The EXTREME group uses keys ending in _X and lower-case codes ending in -x, matching
			// the family entry's code wl-x.
			TestDbResultTypeGroupKey key2 = new TestDbResultTypeGroupKey(load_group_tpt_WildLife_2(), Preset.EXTREME);
			Map<String, TestDbResultType> map2 = new HashMap<>();
			{
				map2.put("WILD_LIFE_OVERALL_SCORE_X", new TestDbResultType("WildLifeExtreme3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "WildLifeOverallScoreX", "wl-dma-x", "wild+life+3dmark+score+extreme+preset", 1039900, "SIMPLE_UNITLESS"));
				map2.put("WILD_LIFE_OVERALL_SCORE_X_FOR_PASS", new TestDbResultType("WildLifeExtreme3DMarkScoreForPass", "3DMark Score for Pass", ResultBaseType.DM_SCORE_FOR_PASS, "WildLifeOverallScoreXForPass", "wl-dma-pass-x", "wild+life+3dmark+score+extreme+preset+fp", 1039800, "SIMPLE_UNITLESS"));
				map2.put("WILD_LIFE_GT1_X", new TestDbResultType("WildLifeExtremeGraphicsTest1", "Wild Life Graphics test 1", ResultBaseType.GT_1, "WildLifeGt1X", "wl-dma-gt1-x", "wild+life+graphics+test+1+extreme+preset", 1039600, "SIMPLE_FPS"));
			}
			list.add(new TestDbResultTypeGroup(key2, ImmutableMap.copyOf(map2)));
		}
		{
			// The EXTREME_UNLIMITED group uses keys ending in _XU and codes ending in -xu, for
			// example WILD_LIFE_GT1_XU with code wl-dma-gt1-xu.
			TestDbResultTypeGroupKey key3 = new TestDbResultTypeGroupKey(load_group_tpt_WildLife_3(), Preset.EXTREME_UNLIMITED);
			Map<String, TestDbResultType> map3 = new HashMap<>();
			{
				map3.put("WILD_LIFE_OVERALL_SCORE_XU", new TestDbResultType("WildLifeExtremeUnlimited3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "WildLifeOverallScoreXU", "wl-dma-xu", "wild+life+3dmark+score+extreme+unlimited+preset", 1039900, "SIMPLE_UNITLESS"));
				map3.put("WILD_LIFE_OVERALL_SCORE_XU_FOR_PASS", new TestDbResultType("WildLifeExtremeUnlimited3DMarkScoreForPass", "3DMark Score for Pass", ResultBaseType.DM_SCORE_FOR_PASS, "WildLifeOverallScoreXUForPass", "wl-dma-pass-xu", "wild+life+3dmark+score+extreme+unlimited+preset+fp", 1039800, "SIMPLE_UNITLESS"));
				map3.put("WILD_LIFE_GT1_XU", new TestDbResultType("WildLifeExtremeUnlimitedGraphicsTest1", "Wild Life Graphics test 1", ResultBaseType.GT_1, "WildLifeGt1XU", "wl-dma-gt1-xu", "wild+life+graphics+test+1+extreme+unlimited+preset", 1039600, "SIMPLE_FPS"));
			}
			list.add(new TestDbResultTypeGroup(key3, ImmutableMap.copyOf(map3)));
		}
		return list;
	}

  
  /**
   * Builds four stress-test groups, one per preset, in the order PERFORMANCE, UNLIMITED, EXTREME,
   * EXTREME_UNLIMITED. Each holds five result types: a SIMPLE_PERCENTAGE stability score, a
   * for-pass score, best and worst loop scores, and a GT_COMPLEMENTARY loop graphics test. Codes
   * use the wl-sus- prefix with lower-case preset suffixes.
   */
  private List<TestDbResultTypeGroup> load_result_WildLifeSustained() {
    List<TestDbResultTypeGroup> groups = new ArrayList<>();
    {
      // Wild Life Sustained | performance
      TestDbResultTypeGroupKey groupKey
          = new TestDbResultTypeGroupKey(load_group_tpt_WildLifeSustained_0(), Preset.PERFORMANCE);
      // A fresh HashMap per block. Each block's resultTypes is frozen by ImmutableMap.copyOf
      // before the block ends, so the four groups never share entries.
      Map<String, TestDbResultType> resultTypes = new HashMap<>();
      // The stability score is typed SUSTAINED_TEST_STABILITY_SCORE but passes 3DMark Score as its
      // second string, the same text the plain WildLife overall scores pass.
      resultTypes.put("WILD_LIFE_SUSTAINED_STABILITY_P", new TestDbResultType(
          "WildLifeSustainedPerformanceStabilityScore", 
          "3DMark Score", 
          ResultBaseType.SUSTAINED_TEST_STABILITY_SCORE, 
          "WildLifeSustainedStabilityP", 
          "wl-sus-dma-p", 
          "wild+life+sustained+3dmark+score+performance+preset", 
          1039900, 
          "SIMPLE_PERCENTAGE"));
      resultTypes.put("WILD_LIFE_SUSTAINED_OVERALL_SCORE_P_FOR_PASS", new TestDbResultType(
          "WildLifeSustainedPerformance3DMarkScoreForPass", 
          "3DMark Score for Pass", 
          ResultBaseType.DM_SCORE_FOR_PASS, 
          "WildLifeSustainedOverallScorePForPass", 
          "wl-sus-dma-pass-p", 
          "wild+life+sustained+3dmark+score+performance+preset+fp", 
          1039800, 
          "SIMPLE_UNITLESS"));
      resultTypes.put("WILD_LIFE_SUSTAINED_BEST_SCORE_P", new TestDbResultType(
          "WildLifeSustainedPerformanceBestScore", 
          "Best loop score", 
          ResultBaseType.BEST_LOOP_SCORE, 
          "WildLifeSustainedBestScoreP", 
          "wl-sus-best-p", 
          "wild+life+sustained+best+score+performance+preset", 
          1039700, 
          "SIMPLE_UNITLESS"));
      resultTypes.put("WILD_LIFE_SUSTAINED_WORST_SCORE_P", new TestDbResultType(
          "WildLifeSustainedPerformanceWorstScore", 
          "Worst loop score", 
          ResultBaseType.WORST_LOOP_SCORE, 
          "WildLifeSustainedWorstScoreP", 
          "wl-sus-worst-p", 
          "wild+life+sustained+worst+score+performance+preset", 
          1039700, 
          "SIMPLE_UNITLESS"));
      // The loop graphics test key drops SUSTAINED, WILD_LIFE_GT1_LOOP_P, while the other four
      // keys in this group keep it.
      resultTypes.put("WILD_LIFE_GT1_LOOP_P", new TestDbResultType(
          "WildLifeSustainedPerformanceGraphicsTest1", 
          "Wild Life Sustained Performance Graphics test 1", 
          ResultBaseType.GT_COMPLEMENTARY, 
          "WildLifeGt1LoopP", 
          "wl-sus-dma-gt1-p", 
          "wild+life+sustained+graphics+test+1+performance+preset", 
          1039600, 
          "SIMPLE_FPS"));
      groups.add(new TestDbResultTypeGroup(groupKey, ImmutableMap.copyOf(resultTypes)));
    }
    {
      // Wild Life Sustained | unlimited
      TestDbResultTypeGroupKey groupKey
          = new TestDbResultTypeGroupKey(load_group_tpt_WildLifeSustained_1(), Preset.UNLIMITED);
      // The UNLIMITED group's keys end in _U and its codes in -u, for example wl-sus-best-u.
      Map<String, TestDbResultType> resultTypes = new HashMap<>();
      resultTypes.put("WILD_LIFE_SUSTAINED_STABILITY_U", new TestDbResultType(
          "WildLifeSustainedUnlimited3DMarkScore", 
          "3DMark Score", 
          ResultBaseType.SUSTAINED_TEST_STABILITY_SCORE, 
          "WildLifeSustainedStabilityU", 
          "wl-sus-dma-u", 
          "wild+life+sustained+3dmark+score+unlimited+preset", 
          1039900, 
          "SIMPLE_PERCENTAGE"));
      resultTypes.put("WILD_LIFE_SUSTAINED_OVERALL_SCORE_U_FOR_PASS", new TestDbResultType(
          "WildLifeSustainedUnlimited3DMarkScoreForPass", 
          "3DMark Score for Pass", 
          ResultBaseType.DM_SCORE_FOR_PASS, 
          "WildLifeSustainedOverallScoreUForPass", 
          "wl-sus-dma-pass-u", 
          "wild+life+sustained+3dmark+score+unlimited+preset+fp", 
          1039800, 
          "SIMPLE_UNITLESS"));
      resultTypes.put("WILD_LIFE_SUSTAINED_BEST_SCORE_U", new TestDbResultType(
          "WildLifeSustainedUnlimitedBestScore", 
          "Best loop score", 
          ResultBaseType.BEST_LOOP_SCORE, 
          "WildLifeSustainedBestScoreU", 
          "wl-sus-best-u", 
          "wild+life+sustained+best+score+unlimited+preset", 
          1039700, 
          "SIMPLE_UNITLESS"));
      resultTypes.put("WILD_LIFE_SUSTAINED_WORST_SCORE_U", new TestDbResultType(
          "WildLifeSustainedUnlimitedWorstScore", 
          "Worst loop score", 
          ResultBaseType.WORST_LOOP_SCORE, 
          "WildLifeSustainedWorstScoreU", 
          "wl-sus-worst-u", 
          "wild+life+sustained+worst+score+unlimited+preset", 
          1039700, 
          "SIMPLE_UNITLESS"));
      resultTypes.put("WILD_LIFE_GT1_LOOP_U", new TestDbResultType(
          "WildLifeSustainedUnlimitedGraphicsTest1", 
          "Wild Life Sustained Unlimited Graphics test 1", 
          ResultBaseType.GT_COMPLEMENTARY, 
          "WildLifeGt1LoopU", 
          "wl-sus-dma-gt1-u", 
          "wild+life+sustained+graphics+test+1+unlimited+preset", 
          1039600, 
          "SIMPLE_FPS"));
      groups.add(new TestDbResultTypeGroup(groupKey, ImmutableMap.copyOf(resultTypes)));
    }
    {
      // Wild Life Sustained | extreme
      TestDbResultTypeGroupKey groupKey
          = new TestDbResultTypeGroupKey(load_group_tpt_WildLifeSustained_2(), Preset.EXTREME);
      // The EXTREME group's keys end in _X and its codes in -x. Its integers repeat those of the
      // other sustained groups: 1039900 for stability, 1039800 for pass, 1039700 for best and
      // worst, and 1039600 for the loop test.
      Map<String, TestDbResultType> resultTypes = new HashMap<>();
      resultTypes.put("WILD_LIFE_SUSTAINED_STABILITY_X", new TestDbResultType(
          "WildLifeSustainedExtremeStabilityScore", 
          "3DMark Score", 
          ResultBaseType.SUSTAINED_TEST_STABILITY_SCORE, 
          "WildLifeSustainedStabilityX", 
          "wl-sus-dma-x", 
          "wild+life+sustained+3dmark+score+extreme+preset", 
          1039900, 
          "SIMPLE_PERCENTAGE"));
      resultTypes.put("WILD_LIFE_SUSTAINED_OVERALL_SCORE_X_FOR_PASS", new TestDbResultType(
          "WildLifeSustainedExtreme3DMarkScoreForPass", 
          "3DMark Score for Pass", 
          ResultBaseType.DM_SCORE_FOR_PASS, 
          "WildLifeSustainedOverallScoreXForPass", 
          "wl-sus-dma-pass-x", 
          "wild+life+sustained+3dmark+score+extreme+preset+fp", 
          1039800, 
          "SIMPLE_UNITLESS"));
      resultTypes.put("WILD_LIFE_SUSTAINED_BEST_SCORE_X", new TestDbResultType(
          "WildLifeSustainedExtremeBestScore", 
          "Best loop score", 
          ResultBaseType.BEST_LOOP_SCORE, 
          "WildLifeSustainedBestScoreX", 
          "wl-sus-best-x", 
          "wild+life+sustained+best+score+extreme+preset", 
          1039700, 
          "SIMPLE_UNITLESS"));
      resultTypes.put("WILD_LIFE_SUSTAINED_WORST_SCORE_X", new TestDbResultType(
          "WildLifeSustainedExtremeWorstScore", 
          "Worst loop score", 
          ResultBaseType.WORST_LOOP_SCORE, 
          "WildLifeSustainedWorstScoreX", 
          "wl-sus-worst-x", 
          "wild+life+sustained+worst+score+extreme+preset", 
          1039700, 
          "SIMPLE_UNITLESS"));
      resultTypes.put("WILD_LIFE_GT1_LOOP_X", new TestDbResultType(
          "WildLifeSustainedExtremeGraphicsTest1", 
          "Wild Life Sustained Extreme Graphics test 1", 
          ResultBaseType.GT_COMPLEMENTARY, 
          "WildLifeGt1LoopX", 
          "wl-sus-dma-gt1-x", 
          "wild+life+sustained+graphics+test+1+extreme+preset", 
          1039600, 
          "SIMPLE_FPS"));
      groups.add(new TestDbResultTypeGroup(groupKey, ImmutableMap.copyOf(resultTypes)));
    }
    {
      // Wild Life Sustained | extremeUnlimited
      TestDbResultTypeGroupKey groupKey
          = new TestDbResultTypeGroupKey(load_group_tpt_WildLifeSustained_3(), Preset.EXTREME_UNLIMITED);
      // The EXTREME_UNLIMITED group's keys end in _XU and its codes in -xu, for example
      // WILD_LIFE_SUSTAINED_WORST_SCORE_XU with code wl-sus-worst-xu.
      Map<String, TestDbResultType> resultTypes = new HashMap<>();
      resultTypes.put("WILD_LIFE_SUSTAINED_STABILITY_XU", new TestDbResultType(
          "WildLifeSustainedExtremeUnlimited3DMarkScore", 
          "3DMark Score", 
          ResultBaseType.SUSTAINED_TEST_STABILITY_SCORE, 
          "WildLifeSustainedStabilityXU", 
          "wl-sus-dma-xu", 
          "wild+life+sustained+3dmark+score+extreme+unlimited+preset", 
          1039900, 
          "SIMPLE_PERCENTAGE"));
      resultTypes.put("WILD_LIFE_SUSTAINED_OVERALL_SCORE_XU_FOR_PASS", new TestDbResultType(
          "WildLifeSustainedExtremeUnlimited3DMarkScoreForPass", 
          "3DMark Score for Pass", 
          ResultBaseType.DM_SCORE_FOR_PASS, 
          "WildLifeSustainedOverallScoreXUForPass", 
          "wl-sus-dma-pass-xu", 
          "wild+life+sustained+3dmark+score+extreme+unlimited+preset+fp", 
          1039800, 
          "SIMPLE_UNITLESS"));
      resultTypes.put("WILD_LIFE_SUSTAINED_BEST_SCORE_XU", new TestDbResultType(
          "WildLifeSustainedExtremeUnlimitedBestScore", 
          "Best loop score", 
          ResultBaseType.BEST_LOOP_SCORE, 
          "WildLifeSustainedBestScoreXU", 
          "wl-sus-best-xu", 
          "wild+life+sustained+best+score+extreme+unlimited+preset", 
          1039700, 
          "SIMPLE_UNITLESS"));
      resultTypes.put("WILD_LIFE_SUSTAINED_WORST_SCORE_XU", new TestDbResultType(
          "WildLifeSustainedExtremeUnlimitedWorstScore", 
          "Worst loop score", 
          ResultBaseType.WORST_LOOP_SCORE, 
          "WildLifeSustainedWorstScoreXU", 
          "wl-sus-worst-xu", 
          "wild+life+sustained+worst+score+extreme+unlimited+preset", 
          1039700, 
          "SIMPLE_UNITLESS"));
      resultTypes.put("WILD_LIFE_GT1_LOOP_XU", new TestDbResultType(
          "WildLifeSustainedExtremeUnlimitedGraphicsTest1", 
          "Wild Life Sustained Unlimited Graphics test 1", 
          ResultBaseType.GT_COMPLEMENTARY, 
          "WildLifeGt1LoopXU", 
          "wl-sus-dma-gt1-xu", 
          "wild+life+sustained+graphics+test+1+extreme+unlimited+preset", 
          1039600, 
          "SIMPLE_FPS"));
      groups.add(new TestDbResultTypeGroup(groupKey, ImmutableMap.copyOf(resultTypes)));
    }
    // Returns the four groups as a mutable list. getResultTypeDataFromResource wraps it with
    // ImmutableList.copyOf when it answers the WildLifeSustained id.
    return groups;
  }

}
