/*
 * Turns pairs of a BenchmarkTestFamily and a Preset into named TestAndPresetType constants by
 * looking each pair up in TestDb. The static block first calls TestDb.loadAllBenchmarkTests, and
 * only then do the field initializers run, each one a single TestDb.getTest call. All of this
 * happens once, during class initialization, triggered by the first read of any constant here;
 * later reads return the stored references. Callers need no setup call of their own, but any
 * failure in loading or lookup surfaces at that first read.
 */
package com.nornetec.arielle.model.testdbloaders;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.TestAndPresetType;

/**
 * Holds only static state; the class is final, so it cannot be subclassed, and all its values are
 * fixed once class initialization finishes.
 */
public final class AllTestAndPresetTypes {

    // The test database must be loaded before any of the lookups below run.
    static {
        // Java runs static blocks and static field initializers in source order, so this block
        // must stay above every field; moved below, the getTest calls would run before the load.
        // If this call throws, initialization fails with ExceptionInInitializerError and every
        // later use of the class throws NoClassDefFoundError. The JVM runs class initialization
        // once even when several threads touch the class at the same time.
        TestDb.loadAllBenchmarkTests();
    }

    /**
     * Obtained through getTest with both UNKNOWN values, like every other entry, rather than built
     * here; what it holds depends on what TestDb returns for that pair.
     */
    public static final TestAndPresetType UNKNOWN = TestDb.getTest(BenchmarkTestFamily.UNKNOWN, Preset.UNKNOWN);

    /**
     * Same family and preset as PCM7_TEST_DEFAULT further down, so the two constants come from
     * identical getTest calls.
     */
    public static final TestAndPresetType PCM7 = TestDb.getTest(BenchmarkTestFamily.PCM7_TEST, Preset.DEFAULT);

    /**
     * The name prefix mostly matches the BenchmarkTestFamily and the suffix the Preset; for
     * example PCM85_WORK_TEST_ACCELERATED pairs PCM85_WORK_TEST with ACCELERATED. Some names
     * differ from their arguments, so read the arguments rather than the name.
     */
    public static final TestAndPresetType PCM85_WORK_TEST_ACCELERATED = TestDb.getTest(BenchmarkTestFamily.PCM85_WORK_TEST, Preset.ACCELERATED);

    public static final TestAndPresetType PCM8_WORK_TEST_DEFAULT = TestDb.getTest(BenchmarkTestFamily.PCM8_WORK_TEST, Preset.DEFAULT);

    public static final TestAndPresetType PCM85_HOME_TEST_ACCELERATED = TestDb.getTest(BenchmarkTestFamily.PCM85_HOME_TEST, Preset.ACCELERATED);

    public static final TestAndPresetType PCM85_HOME_BATTERY_TEST_ACCELERATED = TestDb.getTest(BenchmarkTestFamily.PCM85_HOME_BATTERY_TEST, Preset.ACCELERATED);

    public static final TestAndPresetType PCM8_HOME_TEST_ACCELERATED = TestDb.getTest(BenchmarkTestFamily.PCM8_HOME_TEST, Preset.ACCELERATED);

    /**
     * One family can appear several times with different presets; PCM8_HOME_TEST is looked up with
     * both ACCELERATED and CONVENTIONAL, giving two separate constants.
     */
    public static final TestAndPresetType PCM8_HOME_TEST_CONVENTIONAL = TestDb.getTest(BenchmarkTestFamily.PCM8_HOME_TEST, Preset.CONVENTIONAL);

    public static final TestAndPresetType PCM85_CREATIVE_TEST_ACCELERATED = TestDb.getTest(BenchmarkTestFamily.PCM85_CREATIVE_TEST, Preset.ACCELERATED);

    public static final TestAndPresetType PCM85_CREATIVE_TEST_CONVENTIONAL = TestDb.getTest(BenchmarkTestFamily.PCM85_CREATIVE_TEST, Preset.CONVENTIONAL);

    /**
     * ICE_STORM is resolved with four presets, PERFORMANCE, EXTREME, UNLIMITED and CUSTOM, each in
     * its own constant.
     */
    public static final TestAndPresetType ICE_STORM_PERFORMANCE = TestDb.getTest(BenchmarkTestFamily.ICE_STORM, Preset.PERFORMANCE);

    public static final TestAndPresetType ICE_STORM_EXTREME = TestDb.getTest(BenchmarkTestFamily.ICE_STORM, Preset.EXTREME);

    public static final TestAndPresetType ICE_STORM_UNLIMITED = TestDb.getTest(BenchmarkTestFamily.ICE_STORM, Preset.UNLIMITED);

    public static final TestAndPresetType ICE_STORM_CUSTOM = TestDb.getTest(BenchmarkTestFamily.ICE_STORM, Preset.CUSTOM);

    public static final TestAndPresetType ICE_STORM_BATTERY_PERFORMANCE = TestDb.getTest(BenchmarkTestFamily.ICE_STORM_BATTERY, Preset.PERFORMANCE);

    public static final TestAndPresetType CLOUD_GATE_PERFORMANCE = TestDb.getTest(BenchmarkTestFamily.CLOUD_GATE, Preset.PERFORMANCE);

    public static final TestAndPresetType CLOUD_GATE_CUSTOM = TestDb.getTest(BenchmarkTestFamily.CLOUD_GATE, Preset.CUSTOM);

    public static final TestAndPresetType FIRE_STRIKE_PERFORMANCE = TestDb.getTest(BenchmarkTestFamily.FIRE_STRIKE, Preset.PERFORMANCE);

    /**
     * The three FIRE_STRIKE_*_STRESS_TEST constants all use the FIRE_STRIKE_STRESS_TEST family and
     * differ only by preset: EXTREME, PERFORMANCE and ULTRA.
     */
    public static final TestAndPresetType FIRE_STRIKE_EXTREME_STRESS_TEST = TestDb.getTest(BenchmarkTestFamily.FIRE_STRIKE_STRESS_TEST, Preset.EXTREME);

    public static final TestAndPresetType FIRE_STRIKE_PERFORMANCE_STRESS_TEST = TestDb.getTest(BenchmarkTestFamily.FIRE_STRIKE_STRESS_TEST, Preset.PERFORMANCE);

    public static final TestAndPresetType FIRE_STRIKE_ULTRA_STRESS_TEST = TestDb.getTest(BenchmarkTestFamily.FIRE_STRIKE_STRESS_TEST, Preset.ULTRA);

    /**
     * Same pair as DM11_TEST_PERFORMANCE below, so both constants result from identical lookups.
     */
    public static final TestAndPresetType DM11_PERFORMANCE = TestDb.getTest(BenchmarkTestFamily.DM11_TEST, Preset.PERFORMANCE);

    public static final TestAndPresetType FIRE_STRIKE_EXTREME = TestDb.getTest(BenchmarkTestFamily.FIRE_STRIKE, Preset.EXTREME);

    public static final TestAndPresetType FIRE_STRIKE_ULTRA = TestDb.getTest(BenchmarkTestFamily.FIRE_STRIKE, Preset.ULTRA);

    public static final TestAndPresetType SKY_DIVER_UNLIMITED = TestDb.getTest(BenchmarkTestFamily.SKY_DIVER, Preset.UNLIMITED);

    public static final TestAndPresetType SKY_DIVER_CUSTOM = TestDb.getTest(BenchmarkTestFamily.SKY_DIVER, Preset.CUSTOM);

    public static final TestAndPresetType SKY_DIVER_PERFORMANCE = TestDb.getTest(BenchmarkTestFamily.SKY_DIVER, Preset.PERFORMANCE);

    /**
     * The stress-test variant is selected by the family argument, SKY_DIVER_STRESS_TEST, while the
     * preset stays PERFORMANCE as in SKY_DIVER_PERFORMANCE.
     */
    public static final TestAndPresetType SKY_DIVER_PERFORMANCE_STRESS_TEST = TestDb.getTest(BenchmarkTestFamily.SKY_DIVER_STRESS_TEST, Preset.PERFORMANCE);

    /**
     * FARANDOLE here and OMM below each appear only with the CUSTOM preset.
     */
    public static final TestAndPresetType FARANDOLE_CUSTOM = TestDb.getTest(BenchmarkTestFamily.FARANDOLE, Preset.CUSTOM);

    public static final TestAndPresetType OMM_CUSTOM = TestDb.getTest(BenchmarkTestFamily.OMM, Preset.CUSTOM);

    public static final TestAndPresetType WILD_LIFE_PERFORMANCE = TestDb.getTest(BenchmarkTestFamily.WILD_LIFE, Preset.PERFORMANCE);

    public static final TestAndPresetType WILD_LIFE_UNLIMITED = TestDb.getTest(BenchmarkTestFamily.WILD_LIFE, Preset.UNLIMITED);

    public static final TestAndPresetType WILD_LIFE_SUSTAINED_PERFORMANCE = TestDb.getTest(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.PERFORMANCE);

    public static final TestAndPresetType WILD_LIFE_SUSTAINED_UNLIMITED = TestDb.getTest(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.UNLIMITED);

    public static final TestAndPresetType WILD_LIFE_EXTREME = TestDb.getTest(BenchmarkTestFamily.WILD_LIFE, Preset.EXTREME);

    /**
     * EXTREME_UNLIMITED is a preset of its own, distinct from both EXTREME and UNLIMITED, so it
     * needs its own lookup.
     */
    public static final TestAndPresetType WILD_LIFE_EXTREME_UNLIMITED = TestDb.getTest(BenchmarkTestFamily.WILD_LIFE, Preset.EXTREME_UNLIMITED);

    public static final TestAndPresetType WILD_LIFE_SUSTAINED_EXTREME = TestDb.getTest(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.EXTREME);

    public static final TestAndPresetType WILD_LIFE_SUSTAINED_EXTREME_UNLIMITED = TestDb.getTest(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.EXTREME_UNLIMITED);

    public static final TestAndPresetType SOLAR_BAY_PERFORMANCE = TestDb.getTest(BenchmarkTestFamily.SOLAR_BAY, Preset.PERFORMANCE);

    public static final TestAndPresetType SOLAR_BAY_UNLIMITED = TestDb.getTest(BenchmarkTestFamily.SOLAR_BAY, Preset.UNLIMITED);

    public static final TestAndPresetType SOLAR_BAY_SUSTAINED_PERFORMANCE = TestDb.getTest(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.PERFORMANCE);

    public static final TestAndPresetType SOLAR_BAY_SUSTAINED_UNLIMITED = TestDb.getTest(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.UNLIMITED);

    public static final TestAndPresetType SOLAR_BAY_EXTREME = TestDb.getTest(BenchmarkTestFamily.SOLAR_BAY, Preset.EXTREME);

    public static final TestAndPresetType SOLAR_BAY_EXTREME_UNLIMITED = TestDb.getTest(BenchmarkTestFamily.SOLAR_BAY, Preset.EXTREME_UNLIMITED);

    /**
     * Word order in the name differs from WILD_LIFE_SUSTAINED_EXTREME, but the arguments have the
     * same shape: the sustained family with EXTREME.
     */
    public static final TestAndPresetType SOLAR_BAY_EXTREME_SUSTAINED = TestDb.getTest(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.EXTREME);

    public static final TestAndPresetType SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED = TestDb.getTest(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.EXTREME_UNLIMITED);

    public static final TestAndPresetType STEEL_NOMAD_LIGHT = TestDb.getTest(BenchmarkTestFamily.STEEL_NOMAD, Preset.LIGHT);

    public static final TestAndPresetType STEEL_NOMAD_LIGHT_UNLIMITED = TestDb.getTest(BenchmarkTestFamily.STEEL_NOMAD, Preset.LIGHT_UNLIMITED);

    /**
     * Despite the STRESS_TEST suffix, the family passed is STEEL_NOMAD_SUSTAINED; the preset stays
     * LIGHT, as in STEEL_NOMAD_LIGHT.
     */
    public static final TestAndPresetType STEEL_NOMAD_LIGHT_STRESS_TEST = TestDb.getTest(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, Preset.LIGHT);

    public static final TestAndPresetType STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST = TestDb.getTest(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, Preset.LIGHT_UNLIMITED);

    public static final TestAndPresetType TIME_SPY_PERFORMANCE = TestDb.getTest(BenchmarkTestFamily.TIME_SPY, Preset.PERFORMANCE);

    public static final TestAndPresetType TIME_SPY_EXTREME = TestDb.getTest(BenchmarkTestFamily.TIME_SPY, Preset.EXTREME);

    public static final TestAndPresetType TIME_SPY_CUSTOM = TestDb.getTest(BenchmarkTestFamily.TIME_SPY, Preset.CUSTOM);

    public static final TestAndPresetType TIME_SPY_PERFORMANCE_STRESS_TEST = TestDb.getTest(BenchmarkTestFamily.TIME_SPY_STRESS_TEST, Preset.PERFORMANCE);

    public static final TestAndPresetType SLING_SHOT_CUSTOM = TestDb.getTest(BenchmarkTestFamily.SLING_SHOT, Preset.CUSTOM);

    /**
     * SLING_SHOT is looked up with seven presets in all: CUSTOM, DX_11, ES_30, ES_31 and the
     * UNLIMITED forms of the last three.
     */
    public static final TestAndPresetType SLING_SHOT_DX_11 = TestDb.getTest(BenchmarkTestFamily.SLING_SHOT, Preset.DX_11);

    public static final TestAndPresetType SLING_SHOT_DX_11_UNLIMITED = TestDb.getTest(BenchmarkTestFamily.SLING_SHOT, Preset.DX_11_UNLIMITED);

    public static final TestAndPresetType SLING_SHOT_ES_30 = TestDb.getTest(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30);

    public static final TestAndPresetType SLING_SHOT_ES_31 = TestDb.getTest(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31);

    public static final TestAndPresetType SLING_SHOT_ES_30_UNLIMITED = TestDb.getTest(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_UNLIMITED);

    public static final TestAndPresetType SLING_SHOT_ES_31_UNLIMITED = TestDb.getTest(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_UNLIMITED);

    /**
     * Battery runs here differ by family, PCMA_WORK_BATTERY beside PCMA_WORK, with the same
     * DEFAULT preset.
     */
    public static final TestAndPresetType PCMA_WORK_DEFAULT = TestDb.getTest(BenchmarkTestFamily.PCMA_WORK, Preset.DEFAULT);

    public static final TestAndPresetType PCMA_WORK_BATTERY_DEFAULT = TestDb.getTest(BenchmarkTestFamily.PCMA_WORK_BATTERY, Preset.DEFAULT);

    public static final TestAndPresetType FIRE_STRIKE_CUSTOM = TestDb.getTest(BenchmarkTestFamily.FIRE_STRIKE, Preset.CUSTOM);

    public static final TestAndPresetType DM11_TEST_PERFORMANCE = TestDb.getTest(BenchmarkTestFamily.DM11_TEST, Preset.PERFORMANCE);

    public static final TestAndPresetType DM06_TEST_DEFAULT = TestDb.getTest(BenchmarkTestFamily.DM06_TEST, Preset.DEFAULT);

    public static final TestAndPresetType DM03_TEST_DEFAULT = TestDb.getTest(BenchmarkTestFamily.DM03_TEST, Preset.DEFAULT);

    public static final TestAndPresetType DMV_TEST_PERFORMANCE = TestDb.getTest(BenchmarkTestFamily.DMV_TEST, Preset.PERFORMANCE);

    /**
     * Repeats the lookup made for PCM7 near the top.
     */
    public static final TestAndPresetType PCM7_TEST_DEFAULT = TestDb.getTest(BenchmarkTestFamily.PCM7_TEST, Preset.DEFAULT);

    /**
     * The three PCM10 constants each use a separate family with the DEFAULT preset; the express
     * and extended names drop the _BENCHMARK suffix their families carry.
     */
    public static final TestAndPresetType PCM10_EXPRESS = TestDb.getTest(BenchmarkTestFamily.PCM10_EXPRESS_BENCHMARK, Preset.DEFAULT);

    public static final TestAndPresetType PCM10_EXTENDED = TestDb.getTest(BenchmarkTestFamily.PCM10_EXTENDED_BENCHMARK, Preset.DEFAULT);

    public static final TestAndPresetType PCM10_BENCHMARK = TestDb.getTest(BenchmarkTestFamily.PCM10_BENCHMARK, Preset.DEFAULT);
}
