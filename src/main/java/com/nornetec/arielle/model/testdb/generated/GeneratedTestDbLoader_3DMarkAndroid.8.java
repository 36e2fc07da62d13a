package com.nornetec.arielle.model.testdb.generated;

import com.nornetec.arielle.model.testdb.AbstractTestDbLoader;
import com.nornetec.arielle.model.testdb.json.TestDbResultType;
import com.nornetec.arielle.model.testdb.json.TestDbResultTypeGroup;
import com.nornetec.arielle.model.testdb.json.TestDbResultTypeGroupKey;
import com.nornetec.arielle.model.types.Preset;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one result-type table per test of the Android benchmark. Each table is a list of groups,
 * and each group pairs a preset with the result types recorded under that preset.
 */
public final class GeneratedTestDbLoader_3DMarkAndroid extends AbstractTestDbLoader {

    /**
     * Builds the result type groups of the Solar Bay test, one group per preset.
     */
    private List<TestDbResultTypeGroup> load_result_SolarBay() {
        // Groups are added in a fixed order: PERFORMANCE, UNLIMITED, EXTREME, EXTREME_UNLIMITED.
        // The index in each load_group_tpt_SolarBay_N call must stay paired with the preset beside
        // it, or a preset gets the wrong group.
        ArrayList<TestDbResultTypeGroup> result = new ArrayList<>();
        TestDbResultTypeGroupKey key;
        key = new TestDbResultTypeGroupKey(load_group_tpt_SolarBay_0(), Preset.PERFORMANCE);
        // HashMap does not keep insertion order. ImmutableMap.copyOf keeps the order it is given,
        // so entries in a built group come out in hash order, not the order of the put calls.
        // Callers must look results up by key, not by position.
        Map<String, TestDbResultType> map = new HashMap<>();
        // The seventh argument repeats for each kind of result. It is 1039900 for the overall
        // score, 1039800 for the score for pass and 1039600 for graphics tests. A new entry should
        // copy the value from a sibling of the same kind.
        map.put("SOLAR_BAY_OVERALL_SCORE_P", new TestDbResultType("SolarBayPerformance3DMarkScore", "Solar Bay Score", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE, "SolarBayOverallScoreP", "sb-dma-P", "solar+bay+3dmark+score+performance+preset", 1039900, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_OVERALL_SCORE_P_FOR_PASS", new TestDbResultType("SolarBayPerformance3DMarkScoreForPass", "Solar Bay Score for Pass", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE_FOR_PASS, "SolarBayOverallScorePForPass", "sb-dma-pass-P", "solar+bay+3dmark+score+performance+preset+fp", 1039800, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_GT1_P", new TestDbResultType("SolarBayPerformanceGraphicsTest", "Solar Bay Graphics test", com.nornetec.arielle.model.types.ResultBaseType.GT_1, "SolarBayGt1P", "sb-dma-gt-P", "solar+bay+graphics+test+performance+preset", 1039600, "SIMPLE_FPS"));
        // Subscore keys count from zero while display names count from one. For example,
        // SOLAR_BAY_GT1_P_0 is shown as "subscore 1" and SOLAR_BAY_GT1_P_2 as "subscore 3".
        map.put("SOLAR_BAY_GT1_P_0", new TestDbResultType("SolarBayPerformanceGraphicsTestSubscore0", "Solar Bay Graphics test subscore 1", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayGt1P_0", "sb-dma-gt-P-s0", "solar+bay+graphics+test+subscore+0+performance+preset", 1039600, "SIMPLE_FPS"));
        map.put("SOLAR_BAY_GT1_P_1", new TestDbResultType("SolarBayPerformanceGraphicsTestSubscore1", "Solar Bay Graphics test subscore 2", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayGt1P_1", "sb-dma-gt-P-s1", "solar+bay+graphics+test+subscore+1+performance+preset", 1039600, "SIMPLE_FPS"));
        map.put("SOLAR_BAY_GT1_P_2", new TestDbResultType("SolarBayPerformanceGraphicsTestSubscore2", "Solar Bay Graphics test subscore 3", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayGt1P_2", "sb-dma-gt-P-s2", "solar+bay+graphics+test+subscore+2+performance+preset", 1039600, "SIMPLE_FPS"));
        // copyOf takes a snapshot, so the group cannot be changed through the map afterwards.
        // Guava's ImmutableMap rejects null keys and values, so a null entry would throw here
        // while the table is being built.
        result.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
        key = new TestDbResultTypeGroupKey(load_group_tpt_SolarBay_1(), Preset.UNLIMITED);
        // A fresh map is needed for every preset. Reusing the previous one without clearing it
        // would carry the previous preset's entries into this group.
        map = new HashMap<>();
        map.put("SOLAR_BAY_OVERALL_SCORE_U", new TestDbResultType("SolarBayUnlimited3DMarkScore", "Solar Bay Unlimited Score", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE, "SolarBayOverallScoreU", "sb-dma-U", "solar+bay+3dmark+score+unlimited+preset", 1039900, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_OVERALL_SCORE_U_FOR_PASS", new TestDbResultType("SolarBayUnlimited3DMarkScoreForPass", "Solar Bay Unlimited Score for Pass", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE_FOR_PASS, "SolarBayOverallScoreUForPass", "sb-dma-pass-U", "solar+bay+3dmark+score+unlimited+preset+fp", 1039800, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_GT1_U", new TestDbResultType("SolarBayUnlimitedGraphicsTest", "Solar Bay Unlimited Graphics test", com.nornetec.arielle.model.types.ResultBaseType.GT_1, "SolarBayGt1U", "sb-dma-gt-U", "solar+bay+graphics+test+1+unlimited+preset", 1039600, "SIMPLE_FPS"));
        map.put("SOLAR_BAY_GT1_U_0", new TestDbResultType("SolarBayUnlimitedGraphicsTestSubscore0", "Solar Bay Graphics test subscore 1", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayGt1U_0", "sb-dma-gt-U-s0", "solar+bay+graphics+test+subscore+0+unlimited+preset", 1039600, "SIMPLE_FPS"));
        map.put("SOLAR_BAY_GT1_U_1", new TestDbResultType("SolarBayUnlimitedGraphicsTestSubscore1", "Solar Bay Graphics test subscore 2", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayGt1U_1", "sb-dma-gt-U-s1", "solar+bay+graphics+test+subscore+1+unlimited+preset", 1039600, "SIMPLE_FPS"));
        map.put("SOLAR_BAY_GT1_U_2", new TestDbResultType("SolarBayUnlimitedGraphicsTestSubscore2", "Solar Bay Graphics test subscore 3", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayGt1U_2", "sb-dma-gt-U-s2", "solar+bay+graphics+test+subscore+2+unlimited+preset", 1039600, "SIMPLE_FPS"));
        result.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
        key = new TestDbResultTypeGroupKey(load_group_tpt_SolarBay_2(), Preset.EXTREME);
        map = new HashMap<>();
        // The EXTREME group uses keys ending in _P and EXTREME_UNLIMITED uses keys ending in _U,
        // both with the X_ infix. Lookups must use these exact strings. These two groups have only
        // a score, a score for pass and GT_1, with no GT_COMPLEMENTARY subscores.
        map.put("SOLAR_BAY_X_OVERALL_SCORE_P", new TestDbResultType("SolarBayExtreme3DMarkScore", "Solar Bay Extreme Score", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE, "SolarBayXOverallScoreP", "sbe-dma-P", "solar+bay+extreme+3dmark+score+performance+preset", 1039900, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_OVERALL_SCORE_P_FOR_PASS", new TestDbResultType("SolarBayExtreme3DMarkScoreForPass", "Solar Bay Extreme Score for Pass", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE_FOR_PASS, "SolarBayXOverallScorePForPass", "sbe-dma-pass-P", "solar+bay+extreme+3dmark+score+performance+preset+fp", 1039800, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_GT1_P", new TestDbResultType("SolarBayExtremePerformanceGraphicsTest", "Solar Bay Extreme Graphics test", com.nornetec.arielle.model.types.ResultBaseType.GT_1, "SolarBayXGt1P", "sbe-dma-gt-P", "solar+bay+extreme+graphics+test+performance+preset", 1039600, "SIMPLE_FPS"));
        result.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
        key = new TestDbResultTypeGroupKey(load_group_tpt_SolarBay_3(), Preset.EXTREME_UNLIMITED);
        map = new HashMap<>();
        map.put("SOLAR_BAY_X_OVERALL_SCORE_U", new TestDbResultType("SolarBayExtremeUnlimited3DMarkScore", "Solar Bay Extreme Unlimited Score", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE, "SolarBayXOverallScoreU", "sbe-dma-U", "solar+bay+extreme+3dmark+score+unlimited+preset", 1039900, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_OVERALL_SCORE_U_FOR_PASS", new TestDbResultType("SolarBayExtremeUnlimited3DMarkScoreForPass", "Solar Bay Extreme Unlimited Score for Pass", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE_FOR_PASS, "SolarBayXOverallScoreUForPass", "sbe-dma-pass-U", "solar+bay+extreme+3dmark+score+unlimited+preset+fp", 1039800, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_GT1_U", new TestDbResultType("SolarBayExtremeUnlimitedGraphicsTest", "Solar Bay Extreme Unlimited Graphics test", com.nornetec.arielle.model.types.ResultBaseType.GT_1, "SolarBayXGt1U", "sbe-dma-gt-U", "solar+bay+extreme+graphics+test+unlimited+preset", 1039600, "SIMPLE_FPS"));
        result.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
        // The returned list is a plain ArrayList, so a caller that edits it changes only its own
        // copy of the group list, not the immutable maps inside.
        return result;
    }

    /**
     * Builds the result type groups of the Solar Bay Sustained test, one group per preset.
     */
    private List<TestDbResultTypeGroup> load_result_SolarBaySustained() {
        // This follows the same layout and preset order as load_result_SolarBay, pairing
        // load_group_tpt_SolarBaySustained_N with the same four presets in the same sequence.
        ArrayList<TestDbResultTypeGroup> result = new ArrayList<>();
        TestDbResultTypeGroupKey key;
        key = new TestDbResultTypeGroupKey(load_group_tpt_SolarBaySustained_0(), Preset.PERFORMANCE);
        Map<String, TestDbResultType> map = new HashMap<>();
        // The headline result of a sustained group is a stability score in SIMPLE_PERCENTAGE
        // units, not a DM_SCORE. The score for pass entry stays SIMPLE_UNITLESS like in the plain
        // test.
        map.put("SOLAR_BAY_SUSTAINED_STABILITY_P", new TestDbResultType("SolarBaySustainedPerformanceStabilityScore", "Solar Bay Stress Test Score", com.nornetec.arielle.model.types.ResultBaseType.SUSTAINED_TEST_STABILITY_SCORE, "SolarBaySustainedStabilityP", "sb-sus-dma-P", "solar+bay+sustained+3dmark+score+performance+preset", 1039900, "SIMPLE_PERCENTAGE"));
        map.put("SOLAR_BAY_SUSTAINED_OVERALL_SCORE_P_FOR_PASS", new TestDbResultType("SolarBaySustainedPerformance3DMarkScoreForPass", "Solar Bay Stress Test Score for Pass", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE_FOR_PASS, "SolarBaySustainedOverallScorePForPass", "sb-sus-dma-pass-P", "solar+bay+sustained+3dmark+score+performance+preset+fp", 1039800, "SIMPLE_UNITLESS"));
        // The best and worst loop scores share the value 1039700 and are kept as a pair in every
        // preset group. Adding one without the other would break that symmetry between the four
        // groups.
        map.put("SOLAR_BAY_SUSTAINED_BEST_SCORE_P", new TestDbResultType("SolarBaySustainedPerformanceBestScore", "Best loop score", com.nornetec.arielle.model.types.ResultBaseType.BEST_LOOP_SCORE, "SolarBaySustainedBestScoreP", "sb-sus-best-P", "solar+bay+sustained+best+score+performance+preset", 1039700, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_SUSTAINED_WORST_SCORE_P", new TestDbResultType("SolarBaySustainedPerformanceWorstScore", "Worst loop score", com.nornetec.arielle.model.types.ResultBaseType.WORST_LOOP_SCORE, "SolarBaySustainedWorstScoreP", "sb-sus-worst-P", "solar+bay+sustained+worst+score+performance+preset", 1039700, "SIMPLE_UNITLESS"));
        // The per-loop graphics result is GT_COMPLEMENTARY. No sustained group has a GT_1 entry,
        // so code that looks for GT_1 finds nothing here.
        map.put("SOLAR_BAY_GT1_LOOP_P", new TestDbResultType("SolarBaySustainedPerformanceGraphicsTest1", "Solar Bay Sustained Performance Graphics test 1", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayGt1LoopP", "sb-sus-dma-gt1-P", "solar+bay+sustained+graphics+test+1+performance+preset", 1039600, "SIMPLE_FPS"));
        result.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
        key = new TestDbResultTypeGroupKey(load_group_tpt_SolarBaySustained_1(), Preset.UNLIMITED);
        map = new HashMap<>();
        map.put("SOLAR_BAY_SUSTAINED_STABILITY_U", new TestDbResultType("SolarBaySustainedUnlimitedStabilityScore", "Solar Bay Unlimited Stress Test Score", com.nornetec.arielle.model.types.ResultBaseType.SUSTAINED_TEST_STABILITY_SCORE, "SolarBaySustainedStabilityU", "sb-sus-dma-U", "solar+bay+sustained+3dmark+score+unlimited+preset", 1039900, "SIMPLE_PERCENTAGE"));
        map.put("SOLAR_BAY_SUSTAINED_OVERALL_SCORE_U_FOR_PASS", new TestDbResultType("SolarBaySustainedUnlimited3DMarkScoreForPass", "Solar Bay Unlimited Stress Test Score for Pass", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE_FOR_PASS, "SolarBaySustainedOverallScoreUForPass", "sb-sus-dma-pass-U", "solar+bay+sustained+3dmark+score+unlimited+preset+fp", 1039800, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_SUSTAINED_BEST_SCORE_U", new TestDbResultType("SolarBaySustainedUnlimitedBestScore", "Best loop score", com.nornetec.arielle.model.types.ResultBaseType.BEST_LOOP_SCORE, "SolarBaySustainedBestScoreU", "sb-sus-best-U", "solar+bay+sustained+best+score+unlimited+preset", 1039700, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_SUSTAINED_WORST_SCORE_U", new TestDbResultType("SolarBaySustainedUnlimitedWorstScore", "Worst loop score", com.nornetec.arielle.model.types.ResultBaseType.WORST_LOOP_SCORE, "SolarBaySustainedWorstScoreU", "sb-sus-worst-U", "solar+bay+sustained+worst+score+unlimited+preset", 1039700, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_GT1_LOOP_U", new TestDbResultType("SolarBaySustainedUnlimitedGraphicsTest1", "Solar Bay Sustained Unlimited Graphics test 1", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayGt1LoopU", "sb-sus-dma-gt1-U", "solar+bay+sustained+graphics+test+1+unlimited+preset", 1039600, "SIMPLE_FPS"));
        result.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
        key = new TestDbResultTypeGroupKey(load_group_tpt_SolarBaySustained_2(), Preset.EXTREME);
        map = new HashMap<>();
        // The EXTREME sustained keys end in _P, matching the plain Extreme group. Keys must stay
        // unique within this map, because a repeated key in put would silently replace the earlier
        // entry.
        map.put("SOLAR_BAY_X_SUSTAINED_STABILITY_P", new TestDbResultType("SolarBaySustainedPerformanceStabilityScore", "Solar Bay Extreme Stress Test Score", com.nornetec.arielle.model.types.ResultBaseType.SUSTAINED_TEST_STABILITY_SCORE, "SolarBayXSustainedStabilityP", "sbe-su-dma-P", "solar+bay+extreme+sustained+3dmark+score+performance+preset", 1039900, "SIMPLE_PERCENTAGE"));
        map.put("SOLAR_BAY_X_SUSTAINED_OVERALL_SCORE_P_FOR_PASS", new TestDbResultType("SolarBayExtremeSustainedPerformance3DMarkScoreForPass", "Solar Bay Extreme Stress Test Score for Pass", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE_FOR_PASS, "SolarBayXSustainedOverallScorePForPass", "sbe-su-dma-pass-P", "solar+bay+extreme+sustained+3dmark+score+performance+preset+fp", 1039800, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_SUSTAINED_BEST_SCORE_P", new TestDbResultType("SolarBayExtremeSustainedPerformanceBestScore", "Best loop score", com.nornetec.arielle.model.types.ResultBaseType.BEST_LOOP_SCORE, "SolarBayXSustainedBestScoreP", "sbe-su-best-P", "solar+bay+extreme+sustained+best+score+performance+preset", 1039700, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_SUSTAINED_WORST_SCORE_P", new TestDbResultType("SolarBayExtremeSustainedPerformanceWorstScore", "Worst loop score", com.nornetec.arielle.model.types.ResultBaseType.WORST_LOOP_SCORE, "SolarBayXSustainedWorstScoreP", "sbe-su-worst-P", "solar+bay+extreme+sustained+worst+score+performance+preset", 1039700, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_GT1_LOOP_P", new TestDbResultType("SolarBayExtremeSustainedPerformanceGraphicsTest1", "Solar Bay Extreme Sustained Graphics test 1", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayXGt1LoopP", "sbe-su-dma-gt1-P", "solar+bay+extreme+sustained+graphics+test+1+performance+preset", 1039600, "SIMPLE_FPS"));
        result.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
        key = new TestDbResultTypeGroupKey(load_group_tpt_SolarBaySustained_3(), Preset.EXTREME_UNLIMITED);
        map = new HashMap<>();
        // EXTREME_UNLIMITED sustained keys end in _U. The identifiers in this group use the
        // "sbe-su-" prefix, where the PERFORMANCE and UNLIMITED groups use "sb-sus-".
        map.put("SOLAR_BAY_X_SUSTAINED_STABILITY_U", new TestDbResultType("SolarBayExtremeSustainedUnlimitedStabilityScore", "Solar Bay Extreme Unlimited Stress Test Score", com.nornetec.arielle.model.types.ResultBaseType.SUSTAINED_TEST_STABILITY_SCORE, "SolarBayXSustainedStabilityU", "sbe-su-dma-U", "solar+bay+extreme+sustained+3dmark+score+unlimited+preset", 1039900, "SIMPLE_PERCENTAGE"));
        map.put("SOLAR_BAY_X_SUSTAINED_OVERALL_SCORE_U_FOR_PASS", new TestDbResultType("SolarBayExtremeSustainedUnlimited3DMarkScoreForPass", "Solar Bay Extreme Unlimited Stress Test Score for Pass", com.nornetec.arielle.model.types.ResultBaseType.DM_SCORE_FOR_PASS, "SolarBayXSustainedOverallScoreUForPass", "sbe-su-dma-pass-U", "solar+bay+extreme+sustained+3dmark+score+unlimited+preset+fp", 1039800, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_SUSTAINED_BEST_SCORE_U", new TestDbResultType("SolarBayExtremeSustainedUnlimitedBestScore", "Best loop score", com.nornetec.arielle.model.types.ResultBaseType.BEST_LOOP_SCORE, "SolarBayXSustainedBestScoreU", "sbe-su-best-U", "solar+bay+extreme+sustained+best+score+unlimited+preset", 1039700, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_SUSTAINED_WORST_SCORE_U", new TestDbResultType("SolarBayExtremeSustainedUnlimitedWorstScore", "Worst loop score", com.nornetec.arielle.model.types.ResultBaseType.WORST_LOOP_SCORE, "SolarBayXSustainedWorstScoreU", "sbe-su-worst-U", "solar+bay+extreme+sustained+worst+score+unlimited+preset", 1039700, "SIMPLE_UNITLESS"));
        map.put("SOLAR_BAY_X_GT1_LOOP_U", new TestDbResultType("SolarBayExtremeSustainedUnlimitedGraphicsTest1", "Solar Bay Extreme Sustained Unlimited Graphics test 1", com.nornetec.arielle.model.types.ResultBaseType.GT_COMPLEMENTARY, "SolarBayXGt1LoopU", "sbe-su-dma-gt1-U", "solar+bay+extreme+sustained+graphics+test+1+unlimited+preset", 1039600, "SIMPLE_FPS"));
        result.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
        return result;
    }

}
