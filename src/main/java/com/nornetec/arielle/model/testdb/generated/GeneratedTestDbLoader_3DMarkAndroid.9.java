package com.nornetec.arielle.model.testdb.generated;

import com.nornetec.arielle.model.testdb.AbstractTestDbLoader;
import com.nornetec.arielle.model.testdb.json.TestDbResultType;
import com.nornetec.arielle.model.testdb.json.TestDbResultTypeGroup;
import com.nornetec.arielle.model.testdb.json.TestDbResultTypeGroupKey;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each private method builds the result-type groups for one test family. Each group pairs the
 * matching load_group_tpt_* index with a preset and holds an immutable map from result key to
 * TestDbResultType. The group loader's numeric suffix (_0, _1, ...) follows the order of the
 * blocks, so the list order matches it.
 */
public final class GeneratedTestDbLoader_3DMarkAndroid extends AbstractTestDbLoader {

	/**
	 * Returns a new mutable ArrayList on every call with two groups, LIGHT first and UNLIMITED
	 * second.
	 */
	private List<TestDbResultTypeGroup> load_result_SteelNomad() {
		List<TestDbResultTypeGroup> list = new ArrayList<>();
		{
			TestDbResultTypeGroupKey key = new TestDbResultTypeGroupKey(load_group_tpt_SteelNomad_0(), Preset.LIGHT);
			// HashMap.put overwrites silently, so a repeated key within one group would leave only
			// the last entry. Keys must stay unique per group.
			Map<String, TestDbResultType> map = new HashMap<>();
			{
				map.put("STEEL_NOMAD_OVERALL_SCORE_LT", new TestDbResultType("SteelNomadLight3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "SteelNomadOverallScoreLT", "steel-nomad-dma-LT", "SteelNomad+3dmark+score+light+preset", 1039900, "SIMPLE_UNITLESS"));
				map.put("STEEL_NOMAD_OVERALL_SCORE_LT_FOR_PASS", new TestDbResultType("SteelNomadLight3DMarkScoreForPass", "3DMark Score for Pass", ResultBaseType.DM_SCORE_FOR_PASS, "SteelNomadOverallScoreLTForPass", "steel-nomad-dma-pass-LT", "SteelNomad+3dmark+score+light+preset+fp", 1039800, "SIMPLE_UNITLESS"));
				map.put("STEEL_NOMAD_GT1_LT", new TestDbResultType("SteelNomadLightGraphicsTest1", "Steel Nomad Light Graphics test 1", ResultBaseType.GT_1, "SteelNomadGt1LT", "steel-nomad-dma-gt1-LT", "SteelNomad+graphics+test+1+light+preset", 1039600, "SIMPLE_FPS"));
			}
			// ImmutableMap.copyOf takes a snapshot, so the group is not affected by the local map
			// afterwards. It throws NullPointerException for a null key or value. Its entry order
			// follows the HashMap's iteration order, not the order of the put calls.
			list.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
		}
		{
			TestDbResultTypeGroupKey key1 = new TestDbResultTypeGroupKey(load_group_tpt_SteelNomad_1(), Preset.UNLIMITED);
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
	 * Sustained groups carry five entries each, adding stability, best-loop and worst-loop
	 * results. The graphics test uses GT_COMPLEMENTARY rather than GT_1. The presets are LIGHT,
	 * then LIGHT_UNLIMITED.
	 */
	private List<TestDbResultTypeGroup> load_result_SteelNomadSustained() {
		List<TestDbResultTypeGroup> list = new ArrayList<>();
		{
			TestDbResultTypeGroupKey key = new TestDbResultTypeGroupKey(load_group_tpt_SteelNomadSustained_0(), Preset.LIGHT);
			Map<String, TestDbResultType> map = new HashMap<>();
			{
				// The stability result is the only SIMPLE_PERCENTAGE entry here. The other scores
				// are SIMPLE_UNITLESS and the graphics test is SIMPLE_FPS.
				map.put("STEEL_NOMAD_STRESS_TEST_STABILITY_LT", new TestDbResultType("SteelNomadLightStressTestStabilityScore", "3DMark Score", ResultBaseType.SUSTAINED_TEST_STABILITY_SCORE, "SteelNomadStressTestStabilityLT", "steel-nomad-st-dma-lt", "steel+nomad+stress+test+3dmark+score+light+preset", 1039900, "SIMPLE_PERCENTAGE"));
				map.put("STEEL_NOMAD_STRESS_TEST_OVERALL_SCORE_LT_FOR_PASS", new TestDbResultType("SteelNomadLightStessTest3DMarkScoreForPass", "3DMark Score for Pass", ResultBaseType.DM_SCORE_FOR_PASS, "SteelNomadStressTestOverallScoreLTForPass", "steel-nomad-st-dma-pass-lt", "steel+nomad+stress+test+3dmark+score+light+preset+fp", 1039800, "SIMPLE_UNITLESS"));
				// Best and worst loop entries share the number 1039700, so that number does not
				// tell them apart. Their keys and ResultBaseType values do.
				map.put("STEEL_NOMAD_STRESS_TEST_BEST_SCORE_LT", new TestDbResultType("SteelNomadLightStressTestBestScore", "Best loop score", ResultBaseType.BEST_LOOP_SCORE, "SteelNomadStressTestBestScoreLT", "steel-nomad-st-best-lt", "steel+nomad+stress+test+best+score+light+preset", 1039700, "SIMPLE_UNITLESS"));
				map.put("STEEL_NOMAD_STRESS_TEST_WORST_SCORE_LT", new TestDbResultType("SteelNomadLightStressTestWorstScore", "Worst loop score", ResultBaseType.WORST_LOOP_SCORE, "SteelNomadStressTestWorstScoreLT", "steel-nomad-st-worst-lt", "steel+nomad+stress+test+worst+score+light+preset", 1039700, "SIMPLE_UNITLESS"));
				map.put("STEEL_NOMAD_GT1_LOOP_LT", new TestDbResultType("SteelNomadLightStressTestGraphicsTest1", "Steel Nomad Light Stress Test Graphics test 1", ResultBaseType.GT_COMPLEMENTARY, "SteelNomadGt1LoopLT", "steel-nomad-st-dma-gt1-lt", "steel+nomad+stress+test+graphics+test+1+light+preset", 1039600, "SIMPLE_FPS"));
			}
			list.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
		}
		{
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
	 * One DEFAULT-preset group with a single UNKNOWN entry.
	 */
	private List<TestDbResultTypeGroup> load_result_UnsupportedProducts() {
		List<TestDbResultTypeGroup> list = new ArrayList<>();
		{
			TestDbResultTypeGroupKey key = new TestDbResultTypeGroupKey(load_group_tpt_UnsupportedProducts_0(), Preset.DEFAULT);
			Map<String, TestDbResultType> map = new HashMap<>();
			{
				// This is the only entry whose last argument is null. The null goes to the
				// TestDbResultType constructor, not into the map, so copyOf still accepts the map.
				map.put("UNKNOWN", new TestDbResultType("Unknown", "Unknown", ResultBaseType.UNKNOWN, "Unknown", "unknown", "unknown+", 1000000, null));
			}
			list.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
		}
		return list;
	}

	/**
	 * Four groups in the order PERFORMANCE, UNLIMITED, EXTREME, EXTREME_UNLIMITED, matching group
	 * loaders _0 through _3.
	 */
	private List<TestDbResultTypeGroup> load_result_WildLife() {
		List<TestDbResultTypeGroup> list = new ArrayList<>();
		{
			TestDbResultTypeGroupKey key = new TestDbResultTypeGroupKey(load_group_tpt_WildLife_0(), Preset.PERFORMANCE);
			Map<String, TestDbResultType> map = new HashMap<>();
			{
				map.put("WILD_LIFE_OVERALL_SCORE_P", new TestDbResultType("WildLifePerformance3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "WildLifeOverallScoreP", "wl-dma-P", "wild+life+3dmark+score+performance+preset", 1039900, "SIMPLE_UNITLESS"));
				map.put("WILD_LIFE_OVERALL_SCORE_P_FOR_PASS", new TestDbResultType("WildLifePerformance3DMarkScoreForPass", "3DMark Score for Pass", ResultBaseType.DM_SCORE_FOR_PASS, "WildLifeOverallScorePForPass", "wl-dma-pass-P", "wild+life+3dmark+score+performance+preset+fp", 1039800, "SIMPLE_UNITLESS"));
				// The display name "Wild Life Graphics test 1" is identical in all four presets.
				// Only the key suffix (P, U, X, XU) and the other identifiers separate them.
				map.put("WILD_LIFE_GT1_P", new TestDbResultType("WildLifePerformanceGraphicsTest1", "Wild Life Graphics test 1", ResultBaseType.GT_1, "WildLifeGt1P", "wl-dma-gt1-p", "wild+life+graphics+test+1+performance+preset", 1039600, "SIMPLE_FPS"));
			}
			list.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(map)));
		}
		{
			// Every block declares its own key and map inside braces, so each group's locals stay
			// out of the others' scope.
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

}
