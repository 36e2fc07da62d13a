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
 * Table of 3DMark Android result types. Every call builds new objects, so a caller may change what
 * it gets back without affecting later calls.
 */
public final class GeneratedTestDbLoader_3DMarkAndroid extends AbstractTestDbLoader {
  
  /**
   * Builds the four Wild Life Sustained groups, one per preset: performance, unlimited, extreme,
   * then extreme unlimited. Each group holds the same five result types: stability, score for
   * pass, best loop, worst loop and graphics test 1. The map keys end in P, U, X or XU to match
   * the preset, so keys stay distinct across groups.
   */
  private List<TestDbResultTypeGroup> load_result_WildLifeSustained() {
    // This is a fresh mutable ArrayList. Groups are appended in block order, so performance sits
    // at index 0 and extreme unlimited at index 3.
    List<TestDbResultTypeGroup> groups = new ArrayList<>();
    {
      // Wild Life Sustained | performance
      TestDbResultTypeGroupKey groupKey
          = new TestDbResultTypeGroupKey(load_group_tpt_WildLifeSustained_0(), Preset.PERFORMANCE);
      // Each block declares its own key and map, so entries from one preset cannot leak into
      // another. The suffixes 0 to 3 on load_group_tpt_WildLifeSustained follow the same order as
      // the presets, so move a suffix and its preset together.
      Map<String, TestDbResultType> resultTypes = new HashMap<>();
      // Keys must be unique within a block. A repeated put silently replaces the earlier entry,
      // and the copy at the end of the block cannot detect the loss.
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
      // Worst loop reuses 1039700 from the best loop entry. The same five numbers repeat unchanged
      // in every preset.
      resultTypes.put("WILD_LIFE_SUSTAINED_WORST_SCORE_P", new TestDbResultType(
          "WildLifeSustainedPerformanceWorstScore", 
          "Worst loop score", 
          ResultBaseType.WORST_LOOP_SCORE, 
          "WildLifeSustainedWorstScoreP", 
          "wl-sus-worst-p", 
          "wild+life+sustained+worst+score+performance+preset", 
          1039700, 
          "SIMPLE_UNITLESS"));
      // The format string follows the kind of value: SIMPLE_PERCENTAGE for stability,
      // SIMPLE_UNITLESS for the score and loop entries, and SIMPLE_FPS for the graphics test.
      resultTypes.put("WILD_LIFE_GT1_LOOP_P", new TestDbResultType(
          "WildLifeSustainedPerformanceGraphicsTest1", 
          "Wild Life Sustained Performance Graphics test 1", 
          ResultBaseType.GT_COMPLEMENTARY, 
          "WildLifeGt1LoopP", 
          "wl-sus-dma-gt1-p", 
          "wild+life+sustained+graphics+test+1+performance+preset", 
          1039600, 
          "SIMPLE_FPS"));
      // ImmutableMap.copyOf keeps the HashMap's iteration order, which is not the order of the put
      // calls, so nothing should rely on stability coming out first. It also throws on a null key
      // or value, so every entry must be non-null.
      groups.add(new TestDbResultTypeGroup(groupKey, ImmutableMap.copyOf(resultTypes)));
    }
    {
      // Wild Life Sustained | unlimited
      TestDbResultTypeGroupKey groupKey
          = new TestDbResultTypeGroupKey(load_group_tpt_WildLifeSustained_1(), Preset.UNLIMITED);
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
    // Always returns exactly four groups, never an empty list.
    return groups;
  }

}
