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
 * Holds only fixed SlingShot lookup data. The class is final, so no subclass can override how
 * these groups are built; a change means editing the entries below.
 */
public final class GeneratedTestDbLoader_3DMarkAndroid extends AbstractTestDbLoader {

  // Builds one SlingShot result type group per preset: a group key and the result types keyed by name.
  private List<TestDbResultTypeGroup> load_result_SlingShot() {
    // Groups are appended in a fixed order: ES_30 first, VULKAN_UNLIMITED last, fifteen in all. A
    // caller that reads the list by position depends on that order, so a new preset belongs at the
    // end rather than in between.
    List<TestDbResultTypeGroup> groups = new ArrayList<>();

    // Each key pairs one load_group_tpt_SlingShot_N accessor with one preset, and N equals the
    // group's position in the returned list (0 here). Entries in this group use the suffix M in
    // their map keys and short tags, with numbers from 1033300 to 1034500.
    TestDbResultTypeGroupKey key_0 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_0(), Preset.ES_30);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.ES_30
    Map<String, TestDbResultType> result_0 = new HashMap<>();

    // Every entry in this file has one shape. The fourth argument repeats the map key's words in
    // camel case: SLING_SHOT_OVERALL_SCORE_M becomes SlingShotOverallScoreM. The short tag reads
    // ss-<kind>-<suffix>. The '+'-joined phrase ends in "preset". Only the map key decides whether
    // a put adds an entry or replaces one, so a new entry needs a key no other entry in the group
    // uses.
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

    // Within a group the number goes up by 100 from one entry to the next. Thirteen entries
    // starting at 1033300 end at 1033300 + 12 × 100 = 1034500, the demo entry below.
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

    // The three plain scores (DM_SCORE, GRAPHICS_SCORE, PHYSICS_SCORE) come first in every group,
    // and in each group all three pass SIMPLE_UNITLESS.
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

    // The three FOR_PASS entries mirror the three scores above. They use ResultBaseType's
    // _FOR_PASS members and add "for pass" to the label, "ForPass" to the names and "-pass" to the
    // short tag.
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

    // GT_1 and GT_2 pass SIMPLE_FPS, while the score entries above pass SIMPLE_UNITLESS. Keep the
    // unit string in line with the base type when copying an entry into a new group.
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

    // The physics test as a whole passes SIMPLE_UNITLESS, while its three sections below pass
    // SIMPLE_FPS.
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

    // Sections 0, 1 and 2 map to PHYSICS0_TEST, PHYSICS1_TEST and PHYSICS2_TEST, labelled 8, 24
    // and 48 threads. The map key carries the section index, not the thread count, so relabelling
    // a section does not change its key.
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

    // The demo is the thirteenth and last entry of every group and is the only DEMO base type in
    // it.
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

    // HashMap.put replaces the value on a repeated key, so a duplicated key above would quietly
    // drop the earlier entry and leave fewer than thirteen. ImmutableMap.copyOf throws
    // NullPointerException on a null key or value. It keeps the HashMap's iteration order, which
    // does not follow the order of the puts, so no code should expect the demo or the overall
    // score at a given position.
    groups.add(new TestDbResultTypeGroup(key_0, ImmutableMap.copyOf(result_0)));

    // Second group, ES_31, suffix N. Its numbers run from 1035000 to 1036200: 1035000 + 12 × 100 =
    // 1036200. This leaves a gap of 500 after ES_30's last value, 1034500.
    TestDbResultTypeGroupKey key_1 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_1(), Preset.ES_31);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.ES_31
    Map<String, TestDbResultType> result_1 = new HashMap<>();

    // Labels and score kinds match the ES_30 group one for one. Only the suffix, the "3.1" in
    // names and phrases, and the numbers differ.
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

    // The name here reads PhysicsTestGLES31, while the graphics tests in this group use ES31
    // without GL. Names therefore cannot be rebuilt from the preset by a single rule; look each
    // one up as written.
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

    // Thread counts in the labels are the same 8, 24 and 48 as in ES_30. Only the names and
    // phrases carry the API version.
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

    // Same copy step as the first group. Each group gets its own immutable map, so entries cannot
    // leak from one preset's map into another's.
    groups.add(new TestDbResultTypeGroup(key_1, ImmutableMap.copyOf(result_1)));

    // Third group, ES_30_UNLIMITED, suffix V. Its numbers run from 1037000 to 1038200, starting
    // 2500 above ES_31's first value.
    TestDbResultTypeGroupKey key_2 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_2(), Preset.ES_30_UNLIMITED);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.ES_30_UNLIMITED
    Map<String, TestDbResultType> result_2 = new HashMap<>();

    // In the unlimited groups, "Unlimited" is added to the names, the long labels and the phrases.
    // The short plain-score labels stay "3DMark Score", "Graphics Score" and "Physics Score".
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

    // This completes the first three of fifteen groups. The list now holds the ES_30, ES_31 and
    // ES_30_UNLIMITED groups in that order.
    groups.add(new TestDbResultTypeGroup(key_2, ImmutableMap.copyOf(result_2)));

    // Fourth group, ES_31_UNLIMITED, suffix W. Its numbers run from 1039000 to 1040200; the
    // twelfth entry, section 1, lands on 1040000.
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

    // Fifth group, ES_30_HDR, suffix I. Its numbers run from 1040300 to 1041500. Unlike the groups
    // before it, it starts right after the previous group's last value, 1040200, with no gap. An
    // entry added to ES_31_UNLIMITED at the next step of 100 would therefore take a number already
    // used here.
    TestDbResultTypeGroupKey key_4 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_4(), Preset.ES_30_HDR);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.ES_30_HDR
    Map<String, TestDbResultType> result_4 = new HashMap<>();

    // HDR shows up in these names as "Hdr" and in the phrases as "hdr". Keys and short tags show
    // it only through the suffix letter.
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

    // ES_30_HDR group is added at index 4, matching load_group_tpt_SlingShot_4.
    groups.add(new TestDbResultTypeGroup(key_4, ImmutableMap.copyOf(result_4)));

    // Sixth group, ES_31_HDR, suffix J. Its numbers run from 1041600 to 1042800, again with no gap
    // after ES_30_HDR's 1041500.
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

    // As in ES_31, this name uses GLES31 for the physics test, while the graphics tests use ES31.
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

    // ES_31_HDR group is added at index 5.
    groups.add(new TestDbResultTypeGroup(key_5, ImmutableMap.copyOf(result_5)));

    // Seventh group, ES_30_HDR_UNLIMITED, suffix K. Its numbers run from 1043000 to 1044200, so a
    // gap of 200 follows ES_31_HDR's 1042800.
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

    // From this entry on, the phrases in this group put "hdr" before "unlimited". Anything that
    // matches on the phrase has to accept the word order each entry actually uses.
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

    // ES_30_HDR_UNLIMITED group is added at index 6.
    groups.add(new TestDbResultTypeGroup(key_6, ImmutableMap.copyOf(result_6)));

    // Eighth group, ES_31_HDR_UNLIMITED, suffix L. Its numbers run from 1045000 to 1046200.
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

    // ES_31_HDR_UNLIMITED group is added at index 7. It is the last of the eight OpenGL ES groups.
    groups.add(new TestDbResultTypeGroup(key_7, ImmutableMap.copyOf(result_7)));

    // Ninth group, CUSTOM. Map keys end in CUSTOM, while short tags end in C. Its numbers run from
    // 1047000 to 1048200.
    TestDbResultTypeGroupKey key_8 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_8(), Preset.CUSTOM);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.CUSTOM
    Map<String, TestDbResultType> result_8 = new HashMap<>();

    // In this group the names and phrases say "Custom" but carry no API version. The test labels
    // are the bare "Graphics Test 1", "Physics Test" and "Demo".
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

    // CUSTOM group is added at index 8, matching load_group_tpt_SlingShot_8.
    groups.add(new TestDbResultTypeGroup(key_8, ImmutableMap.copyOf(result_8)));

    // Tenth group, DX_11, suffix Z. Its numbers, 1033300 to 1034500, are the same values as the
    // ES_30 group, entry for entry. A number alone therefore does not pick out one entry across
    // this list; the map key together with the group's preset does.
    TestDbResultTypeGroupKey key_9 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_9(), Preset.DX_11);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.DX_11
    Map<String, TestDbResultType> result_9 = new HashMap<>();

    // The plain-score entries here follow the same order and base types as every other group. Only
    // the suffix, the "Dx11" names and the "dx+11" phrases set this group apart.
    result_9.put(
        "SLING_SHOT_OVERALL_SCORE_Z",
        new TestDbResultType(
          "SlingShotDx113DMarkScore",
          "3DMark Score",
          ResultBaseType.DM_SCORE,
          "SlingShotOverallScoreZ",
          "ss-3d-Z",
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

    // DX_11 group is added at index 9.
    groups.add(new TestDbResultTypeGroup(key_9, ImmutableMap.copyOf(result_9)));

    // Eleventh group, DX_11_UNLIMITED, suffix S. Its numbers, 1037000 to 1038200, are the same
    // values as the ES_30_UNLIMITED group, entry for entry.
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

    // DX_11_UNLIMITED group is added at index 10.
    groups.add(new TestDbResultTypeGroup(key_10, ImmutableMap.copyOf(result_10)));

    // Twelfth group, METAL, suffix F. Its numbers run from 1050000 to 1051200.
    TestDbResultTypeGroupKey key_11 = new TestDbResultTypeGroupKey(load_group_tpt_SlingShot_11(), Preset.METAL);

    // Here the key has preset:
    // com.nornetec.arielle.model.types.Preset.METAL
    Map<String, TestDbResultType> result_11 = new HashMap<>();

    // Like CUSTOM, this group uses bare test labels such as "Graphics Test 1". The API appears
    // only in the names ("Metal") and the phrases ("metal").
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

    // METAL group is added at index 11.
    groups.add(new TestDbResultTypeGroup(key_11, ImmutableMap.copyOf(result_11)));

    // Thirteenth group, METAL_UNLIMITED, suffix G. Its numbers run from 1052000 to 1053200.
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

    // METAL_UNLIMITED group is added at index 12.
    groups.add(new TestDbResultTypeGroup(key_12, ImmutableMap.copyOf(result_12)));

    // Fourteenth group, VULKAN, suffix B. Its numbers run from 1060000 to 1061200.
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

    // The test entries here use bare labels, as in the METAL and CUSTOM groups. The three sections
    // below pass SIMPLE_FPS.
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

    // VULKAN group is added at index 13.
    groups.add(new TestDbResultTypeGroup(key_13, ImmutableMap.copyOf(result_13)));

    // Fifteenth and last group, VULKAN_UNLIMITED, suffix H. Its first number is 1062000 and its
    // demo entry has 1063200.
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
          1052400,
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

    // VULKAN_UNLIMITED group is added at index 14, so the list ends with fifteen groups of
    // thirteen entries each, 195 in all, unless a repeated key has shrunk a group.
    groups.add(new TestDbResultTypeGroup(key_14, ImmutableMap.copyOf(result_14)));

    // A new ArrayList is built on every call, so each call rebuilds all 195 result types. The list
    // itself can be changed by the caller; only the maps inside each group are immutable.
    return groups;
  }
}
