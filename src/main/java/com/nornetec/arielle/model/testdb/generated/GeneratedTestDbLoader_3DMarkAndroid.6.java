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
 * Holds the result-type definitions for two tests, each returned as a single group under the
 * custom preset. Entries are literal tables, so adding a result means adding one put line to the
 * matching method.
 */
public final class GeneratedTestDbLoader_3DMarkAndroid
    extends AbstractTestDbLoader
{

  /**
   * Builds the Farandole result types. Each call returns a new mutable list holding exactly one
   * group, so a caller can append to it without affecting other calls.
   */
  private List<TestDbResultTypeGroup> load_result_Farandole()
  {
    List<TestDbResultTypeGroup> groups = new ArrayList<>();
    // Every entry below is a custom-preset variant. Its map key ends in CUSTOM and its short code
    // ends in "-C", matching Preset.CUSTOM here. A result for another preset needs its own group
    // and key.
    TestDbResultTypeGroupKey key = new TestDbResultTypeGroupKey(load_group_tpt_Farandole_0(), Preset.CUSTOM);
    // Keyed by result id. A second put with the same id silently replaces the earlier entry, so
    // ids must stay unique within each method.
    Map<String,TestDbResultType> testDbResultTypes = new HashMap<>();
    testDbResultTypes.put("FARANDOLE_OPENGL_ES_30_DRAWCALLS_PER_SECOND_CUSTOM", new TestDbResultType("ApiOverheadTestEs30DrawCallsPerSecond", "ES 3 draw calls per second", ResultBaseType.DRAW_CALLS_PER_SECOND_SCORE, "FarandoleOpenGlEs30DrawcallsPerSecondCustom", "aot-dcs8-C", "api+overhead+test+es+3+draw+calls+per+second+custom+preset", 1047010, "DCPS"));
    testDbResultTypes.put("FARANDOLE_OPENGL_ES_30_DRAWCALLS_PER_FRAME_CUSTOM", new TestDbResultType("ApiOverheadTestEs30DrawCallsPerFrame", "ES 3 draw calls per frame", ResultBaseType.DRAW_CALLS_PER_FRAME_SCORE, "FarandoleOpenGlEs30DrawcallsPerFrameCustom", "aot-dcf8-C", "api+overhead+test+es+3+draw+calls+per+frame+custom+preset", 1047020, null));
    testDbResultTypes.put("FARANDOLE_OPENGL_ES_30_FINAL_FPS_CUSTOM", new TestDbResultType("ApiOverheadTestEs30FinalFps", "ES 3 final fps", ResultBaseType.FINAL_FPS_SCORE, "FarandoleOpenGlEs30FinalFpsCustom", "aot-ffps8-C", "api+overhead+test+es+30+final+fps+custom+preset", 1047030, null));
    testDbResultTypes.put("FARANDOLE_DX11_MULTI_THREADED_DRAWCALLS_PER_SECOND_CUSTOM", new TestDbResultType("ApiOverheadTestDX11MultiThreadedDrawCallsPerSecond", "DX11 Multi-threaded draw calls per second", ResultBaseType.DRAW_CALLS_PER_SECOND_SCORE, "FarandoleDx11MultiThreadedDrawcallsPerSecondCustom", "aot-dcs1-C", "api+overhead+test+dx11+multi+threaded+draw+calls+per+second+custom+preset", 1047100, null));
    testDbResultTypes.put("FARANDOLE_DX11_SINGLE_THREADED_DRAWCALLS_PER_SECOND_CUSTOM", new TestDbResultType("ApiOverheadTestDX11SingleThreadedDrawCallsPerSecond", "DX11 Single-threaded draw calls per second", ResultBaseType.DRAW_CALLS_PER_SECOND_SCORE, "FarandoleDx11SingleThreadedDrawcallsPerSecondCustom", "aot-dcs2-C", "api+overhead+test+dx11+single+threaded+draw+calls+per+second+custom+preset", 1047200, null));
    testDbResultTypes.put("FARANDOLE_DX12_DRAWCALLS_PER_SECOND_CUSTOM", new TestDbResultType("ApiOverheadTestDX12DrawCallsPerSecond", "DX12 draw calls per second", ResultBaseType.DRAW_CALLS_PER_SECOND_SCORE, "FarandoleDx12DrawcallsPerSecondCustom", "aot-dcs3-C", "api+overhead+test+dx12+draw+calls+per+second+custom+preset", 1047300, null));
    testDbResultTypes.put("FARANDOLE_MANTLE_DRAWCALLS_PER_SECOND_CUSTOM", new TestDbResultType("ApiOverheadTestMantleDrawCallsPerSecond", "Mantle draw calls per second", ResultBaseType.DRAW_CALLS_PER_SECOND_SCORE, "FarandoleMantleDrawcallsPerSecondCustom", "aot-dcs4-C", "api+overhead+test+mantle+draw+calls+per+second+custom+preset", 1047400, null));
    // The numeric argument is not unique. This entry shares 1047400 with the Mantle entry above,
    // and the DX11 and DX11.1 draw-call pairs also share values (1047100, 1047200, 1047500,
    // 1047600). Only the string key tells such entries apart in this map.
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
    // ImmutableMap.copyOf takes a snapshot, so later puts to the HashMap are not seen. It throws
    // NullPointerException on a null key or value. Null appears here only as a constructor
    // argument, never as a map value. Its iteration order follows the HashMap's, which is
    // unspecified, so the order of the put lines is not kept.
    groups.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(testDbResultTypes)));
    return groups;
  }

  /**
   * Builds the Opacity Micromap result types (on, off and improvement), again as one custom-preset
   * group in a new list.
   */
  private List<TestDbResultTypeGroup> load_result_OMM()
  {
    List<TestDbResultTypeGroup> groups = new ArrayList<>();
    TestDbResultTypeGroupKey key = new TestDbResultTypeGroupKey(load_group_tpt_OMM_0(), Preset.CUSTOM);
    Map<String,TestDbResultType> testDbResultTypes = new HashMap<>();
    // The numeric arguments here overlap with those in the Farandole group (1047100, 1047200,
    // 1048300). Each group is built into its own map, so the overlap does not collide within
    // either one.
    testDbResultTypes.put("OMM_ON_FINAL_FPS_CUSTOM", new TestDbResultType("OMMOnFinalFps", "Opacity Micromap On FPS", ResultBaseType.FEATURE_FPS_SCORE, "OMMOnFinalFpsCustom", "ommt-ffps1-C", "omm+on+test+final+fps+custom+preset", 1047100, "SIMPLE_FPS"));
    testDbResultTypes.put("OMM_OFF_FINAL_FPS_CUSTOM", new TestDbResultType("OMMOffFinalFps", "Opacity Micromap Off FPS", ResultBaseType.FEATURE_FPS_SCORE, "OMMOffFinalFpsCustom", "ommt-ffps2--C", "omm+off+test+final+fps+custom+preset", 1047200, "SIMPLE_FPS"));
    // This is the only entry here with a percentage base type. The two entries above use the plain
    // FPS base type.
    testDbResultTypes.put("OMM_FPS_IMPROVEMENT_CUSTOM", new TestDbResultType("OmMFpsImprovement", "Opacity Micromap FPS Improvement Score", ResultBaseType.FEATURE_FPS_PERCENTAGE_SCORE, "OMMFpsImprovementCustom", "ommt-ffps3-C", "omm+test+fps+improvement+custom+preset", 1048300, "SIMPLE_PERCENTAGE"));
    groups.add(new TestDbResultTypeGroup(key, ImmutableMap.copyOf(testDbResultTypes)));
    return groups;
  }


}
