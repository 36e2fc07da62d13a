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
 * Test database loader for 3DMark Android. Its result type groups are built entirely from
 * constants in code, so changing or adding a result type means editing the constructor call that
 * builds it in load_result_Dma.
 */
public final class GeneratedTestDbLoader_3DMarkAndroid extends AbstractTestDbLoader {
	/**
	 * Builds the 3DMark Android result type groups, each pairing a test-and-preset list and preset
	 * with the result types defined for it.
	 */
	private List<TestDbResultTypeGroup> load_result_Dma() {
		List<TestDbResultTypeGroup> k = new ArrayList<>();
		{
			// A group is keyed by the pair of test-and-preset list and preset, not by the preset
			// alone. This group, the battery group and the first Ice Storm Ultra group all use
			// Preset.PERFORMANCE. They are told apart only by the list returned from their own
			// load_group_tpt_Dma_ call.
			TestDbResultTypeGroupKey tgk = new TestDbResultTypeGroupKey(load_group_tpt_Dma_0(), Preset.PERFORMANCE);
			// Each block gets its own scope so that tgk and m start fresh for every group. If one
			// map were shared across blocks, each later copy would also contain every entry from
			// the groups before it.
			Map<String, TestDbResultType> m = new HashMap<>();
			// Keys must be distinct within a group. HashMap.put silently replaces an earlier entry
			// that has the same key, so a repeated key makes the group one entry shorter without
			// raising an error. The seventh argument rises by 100 per entry across the whole
			// method. This group runs from 1024400 to 1025300 over its ten entries (1024400 + 9 ×
			// 100). The battery group continues at 1025400, and the last Ice Storm Ultra entry
			// ends at 1031800.
			m.put("ICE_STORM_OVERALL_SCORE", new TestDbResultType("IceStormPerformance3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "IceStormOverallScore", "is-3dm-P", "ice+storm+3dmark+score+performance+preset", 1024400, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_GRAPHICS_SCORE", new TestDbResultType("IceStormPerformanceGraphicsScore", "Graphics Score", ResultBaseType.GRAPHICS_SCORE, "IceStormGraphicsScore", "is-gfx-P", "ice+storm+graphics+score+performance+preset", 1024500, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_PHYSICS_SCORE", new TestDbResultType("IceStormPerformancePhysicsScore", "Physics Score", ResultBaseType.PHYSICS_SCORE, "IceStormPhysicsScore", "is-phys-P", "ice+storm+physics+score+performance+preset", 1024600, "SIMPLE_UNITLESS"));
			// The three _FOR_PASS entries mirror the three scores above, using the matching
			// *_FOR_PASS base types. They add "pass" to the short code and "for+pass" to the
			// search string. The map key, the first and the fourth argument each end in ForPass or
			// _FOR_PASS.
			m.put("ICE_STORM_OVERALL_SCORE_FOR_PASS", new TestDbResultType("IceStormPerformance3DMarkScoreForPass", "3DMark Score for pass", ResultBaseType.DM_SCORE_FOR_PASS, "IceStormOverallScoreForPass", "is-3dm-pass-P", "ice+storm+3dmark+score+for+pass+performance+preset", 1024700, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_GRAPHICS_SCORE_FOR_PASS", new TestDbResultType("IceStormPerformanceGraphicsScoreForPass", "Graphics Score for pass", ResultBaseType.GRAPHICS_SCORE_FOR_PASS, "IceStormGraphicsScoreForPass", "is-gfx-pass-P", "ice+storm+graphics+score+for+pass+performance+preset", 1024800, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_PHYSICS_SCORE_FOR_PASS", new TestDbResultType("IceStormPerformancePhysicsScoreForPass", "Physics Score for pass", ResultBaseType.PHYSICS_SCORE_FOR_PASS, "IceStormPhysicsScoreForPass", "is-phys-pass-P", "ice+storm+physics+score+for+pass+performance+preset", 1024900, "SIMPLE_UNITLESS"));
			// In the preset groups, the graphics and physics test entries take "SIMPLE_FPS" as
			// their last argument. The scores, the demo and the battery entries take
			// "SIMPLE_UNITLESS".
			m.put("ICE_STORM_GT1", new TestDbResultType("IceStormGraphicsTest1", "Ice Storm Graphics Test 1", ResultBaseType.GT_1, "IceStormGt1", "is-gt1-P", "ice+storm+graphics+test+1+performance+preset", 1025000, "SIMPLE_FPS"));
			m.put("ICE_STORM_GT2", new TestDbResultType("IceStormGraphicsTest2", "Ice Storm Graphics Test 2", ResultBaseType.GT_2, "IceStormGt2", "is-gt2-P", "ice+storm+graphics+test+2+performance+preset", 1025100, "SIMPLE_FPS"));
			m.put("ICE_STORM_PHYSICS", new TestDbResultType("IceStormPhysicsTest", "Ice Storm Physics Test", ResultBaseType.PHYSICS_TEST, "IceStormPhysics", "is-physt-P", "ice+storm+physics+test+performance+preset", 1025200, "SIMPLE_FPS"));
			m.put("ICE_STORM_DEMO", new TestDbResultType("IceStormDemo", "Ice Storm Demo", ResultBaseType.DEMO, "IceStormDemo", "is-demo-P", "ice+storm+demo+performance+preset", 1025300, "SIMPLE_UNITLESS"));
			// ImmutableMap.copyOf keeps the iteration order of its source, and a HashMap does not
			// keep insertion order. So the order of the put calls above is not carried into the
			// group, and anything that needs a stable listing has to sort. The copy also means
			// that later changes to m cannot reach the finished group.
			k.add(new TestDbResultTypeGroup(tgk, ImmutableMap.copyOf(m)));
		}
		{
			TestDbResultTypeGroupKey tgk = new TestDbResultTypeGroupKey(load_group_tpt_Dma_1(), Preset.PERFORMANCE);
			Map<String, TestDbResultType> m = new HashMap<>();
			// The battery entries use the "isb-" short-code prefix and the word "battery" in their
			// search strings. They still end in "-P" and "performance+preset", in line with the
			// Preset.PERFORMANCE in this group's key.
			m.put("ICE_STORM_BATTERY_CHARGE_AT_BEGIN", new TestDbResultType("IceStormBatteryChargeAtBegin", "Ice Storm Battery Charge At Begin", ResultBaseType.BATTERY_CHARGE_AT_BEGIN, "IceStormBatteryChargeAtBegin", "isb-batcbeg-P", "ice+storm+battery+battery+charge+at+begin+performance+preset", 1025400, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_BATTERY_CHARGE_AT_END", new TestDbResultType("IceStormBatteryChargeAtEnd", "Ice Storm Battery Charge At End", ResultBaseType.BATTERY_CHARGE_AT_END, "IceStormBatteryChargeAtEnd", "isb-batcend-P", "ice+storm+battery+battery+charge+at+end+performance+preset", 1025500, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_BATTERY_CONSUMPTION", new TestDbResultType("IceStormBatteryConsumption", "Ice Storm Battery Consumption", ResultBaseType.BATTERY_CONSUMPTION, "IceStormBatteryConsumption", "isb-batcons-P", "ice+storm+battery+battery+consumption+performance+preset", 1025600, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_BATTERY_BENCHMARK_DURATION", new TestDbResultType("IceStormBatteryBenchmarkDuration", "Ice Storm Battery Benchmark Duration", ResultBaseType.BENCHMARK_DURATION, "IceStormBatteryBenchmarkDuration", "isb-bmdur-P", "ice+storm+battery+benchmark+duration+performance+preset", 1025700, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_BATTERY_LIFE", new TestDbResultType("IceStormBatteryLife", "Ice Storm Battery Life", ResultBaseType.ESTIMATED_BATTERY_LIFE, "IceStormBatteryLife", "isb-batelife-P", "ice+storm+battery+estimated+battery+life+performance+preset", 1025800, "SIMPLE_UNITLESS"));
			k.add(new TestDbResultTypeGroup(tgk, ImmutableMap.copyOf(m)));
		}
		{
			TestDbResultTypeGroupKey tgk = new TestDbResultTypeGroupKey(load_group_tpt_Dma_2(), Preset.CUSTOM);
			Map<String, TestDbResultType> m = new HashMap<>();
			// Custom entries carry CUSTOM or Custom in their key, first and fourth arguments, a
			// "-C" short-code ending and "custom+preset" search words. The same pattern holds in
			// the Ice Storm Ultra custom group.
			m.put("ICE_STORM_OVERALL_SCORE_CUSTOM", new TestDbResultType("IceStormCustom3DMarkScore", "3DMark Score", ResultBaseType.DM_SCORE, "IceStormOverallScoreCustom", "is-3dm-C", "ice+storm+3dmark+score+custom+preset", 1025900, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_GRAPHICS_SCORE_CUSTOM", new TestDbResultType("IceStormCustomGraphicsScore", "Graphics Score", ResultBaseType.GRAPHICS_SCORE, "IceStormGraphicsScoreCustom", "is-gfx-C", "ice+storm+graphics+score+custom+preset", 1026000, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_PHYSICS_SCORE_CUSTOM", new TestDbResultType("IceStormCustomPhysicsScore", "Physics Score", ResultBaseType.PHYSICS_SCORE, "IceStormPhysicsScoreCustom", "is-phys-C", "ice+storm+physics+score+custom+preset", 1026100, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_OVERALL_SCORE_CUSTOM_FOR_PASS", new TestDbResultType("IceStormCustom3DMarkScoreForPass", "3DMark Score for pass", ResultBaseType.DM_SCORE_FOR_PASS, "IceStormOverallScoreCustomForPass", "is-3dm-pass-C", "ice+storm+3dmark+score+for+pass+custom+preset", 1026200, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_GRAPHICS_SCORE_CUSTOM_FOR_PASS", new TestDbResultType("IceStormCustomGraphicsScoreForPass", "Graphics Score for pass", ResultBaseType.GRAPHICS_SCORE_FOR_PASS, "IceStormGraphicsScoreCustomForPass", "is-gfx-pass-C", "ice+storm+graphics+score+for+pass+custom+preset", 1026300, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_PHYSICS_SCORE_CUSTOM_FOR_PASS", new TestDbResultType("IceStormCustomPhysicsScoreForPass", "Physics Score for pass", ResultBaseType.PHYSICS_SCORE_FOR_PASS, "IceStormPhysicsScoreCustomForPass", "is-phys-pass-C", "ice+storm+physics+score+for+pass+custom+preset", 1026400, "SIMPLE_UNITLESS"));
			// In the custom groups the display names leave out the test name, as in "Graphics Test
			// 1" or "Demo". The performance, Extreme and Unlimited groups spell it out, as in "Ice
			// Storm Graphics Test 1 Extreme".
			m.put("ICE_STORM_GT1_CUSTOM", new TestDbResultType("IceStormCustomGraphicsTest1", "Graphics Test 1", ResultBaseType.GT_1, "IceStormGt1Custom", "is-gt1-C", "ice+storm+graphics+test+1+custom+preset", 1026500, "SIMPLE_FPS"));
			m.put("ICE_STORM_GT2_CUSTOM", new TestDbResultType("IceStormCustomGraphicsTest2", "Graphics Test 2", ResultBaseType.GT_2, "IceStormGt2Custom", "is-gt2-C", "ice+storm+graphics+test+2+custom+preset", 1026600, "SIMPLE_FPS"));
			m.put("ICE_STORM_PHYSICS_CUSTOM", new TestDbResultType("IceStormCustomPhysicsTest", "Physics Test", ResultBaseType.PHYSICS_TEST, "IceStormPhysicsCustom", "is-physt-C", "ice+storm+physics+test+custom+preset", 1026700, "SIMPLE_FPS"));
			m.put("ICE_STORM_DEMO_CUSTOM", new TestDbResultType("IceStormCustomDemo", "Demo", ResultBaseType.DEMO, "IceStormDemoCustom", "is-demo-C", "ice+storm+demo+custom+preset", 1026800, "SIMPLE_UNITLESS"));
			k.add(new TestDbResultTypeGroup(tgk, ImmutableMap.copyOf(m)));
		}
		{
			TestDbResultTypeGroupKey tgk = new TestDbResultTypeGroupKey(load_group_tpt_Dma_3(), Preset.EXTREME);
			Map<String, TestDbResultType> m = new HashMap<>();
			// Extreme entries mark the preset with X in the key and the fourth argument and with
			// Extreme in the first argument. Their short codes end in "-X" and their search words
			// in "extreme+preset".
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
			TestDbResultTypeGroupKey tgk = new TestDbResultTypeGroupKey(load_group_tpt_Dma_4(), Preset.UNLIMITED);
			Map<String, TestDbResultType> m = new HashMap<>();
			// Unlimited entries follow the Extreme pattern with U in the key and the fourth
			// argument, Unlimited in the first argument, a "-U" short-code ending and
			// "unlimited+preset" search words.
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
			TestDbResultTypeGroupKey tgk = new TestDbResultTypeGroupKey(load_group_tpt_Dma_5(), Preset.PERFORMANCE);
			Map<String, TestDbResultType> m = new HashMap<>();
			// Ice Storm Ultra entries use short codes starting with "isu-" and search strings
			// starting with "ice+storm+ultra". This method builds Ultra groups only for
			// PERFORMANCE, CUSTOM and UNLIMITED; there is no Ultra group under Preset.EXTREME.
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
			TestDbResultTypeGroupKey tgk = new TestDbResultTypeGroupKey(load_group_tpt_Dma_8(), Preset.UNKNOWN);
			Map<String, TestDbResultType> m = new HashMap<>();
			// The unknown-preset entries step outside the sequence and start at 1049000. Their
			// search strings have no preset words, and their short codes end in "*" where every
			// other group puts P, C, X or U. Their base types are the *_UNKNOWN_PRESET variants
			// rather than the ones shared by the preset groups.
			m.put("ICE_STORM_PHYSICS_UNKNOWN", new TestDbResultType("IceStormPhysicsTestUnknown", "Physics Test", ResultBaseType.PHYSICS_TEST_UNKNOWN_PRESET, "IceStormPhysicsUnknown", "is-physt-*", "ice+storm+physics+test", 1049000, "SIMPLE_UNITLESS"));
			m.put("ICE_STORM_PHYSICS_SCORE_UNKNOWN", new TestDbResultType("IceStormPhysicsScoreUnknown", "Physics Score", ResultBaseType.PHYSICS_SCORE_UNKNOWN_PRESET, "IceStormPhysicsScoreUnknown", "is-phys-*", "ice+storm+physics+score", 1049100, "SIMPLE_UNITLESS"));
			k.add(new TestDbResultTypeGroup(tgk, ImmutableMap.copyOf(m)));
		}
		// The list holds the nine groups in block order. It is a new ArrayList on every call, so a
		// caller that modifies it does not affect later calls. The maps inside the groups cannot
		// be modified.
		return k;
	}
}
