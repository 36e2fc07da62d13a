/*
 * Turns a constant name into an Android string resource ID using three exact-match String
 * switches. One switch covers result types, one covers test-and-preset types, and one covers bare
 * base result names. The two getMappingId overloads first ask their argument for
 * getJavaConstantName() and then switch on that text. getMappingIdForBaseResultTypeName switches
 * directly on the string it receives. Every case returns the R.string field named after its label
 * with _name appended, and a name with no label returns 0. Nothing is stored between calls, so the
 * three methods need no set-up and can be called in any order.
 */
package com.nornetec.arielle.model.testdb.generated;

import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.dmandroid.applicatioe.R;

/**
 * Has no fields and only static methods, so a lookup needs no instance and no prior call. The
 * three switches are separate tables, so the same text can match in one and miss in another. DEMO
 * matches only in the base-name switch, and ICE_STORM_DEMO matches only in the ResultType switch.
 * Passing either of them to the other method returns 0 rather than a near match.
 */
public final class GeneratedStringResMapping_3DMarkAndroid {
	/**
	 * Finds the display-name resource for a result type by comparing
	 * resultType.getJavaConstantName() with each label, character for character and
	 * case-sensitively. This overload and the TestAndPresetType one share a name, so calling
	 * getMappingId(null) with a bare null does not compile without a cast. A null reference whose
	 * static type is ResultType gets as far as the getJavaConstantName() call and throws
	 * NullPointerException there.
	 */
	public static int getMappingId(ResultType resultType) {		
		// The lookup depends only on this text, so any two ResultType values that report the same
		// constant name get the same resource ID. If getJavaConstantName() returns null, the
		// String switch below throws NullPointerException instead of reaching default. A caller
		// that can receive such values has to guard against them before calling.
		String javaConstantName = resultType.getJavaConstantName();
		// Java rejects duplicate case constants at compile time, so each label appears once. Every
		// case also returns at once, so the order of cases does not change any result, and a new
		// entry can go anywhere in the list. For example, ICE_STORM_BATTERY_BENCHMARK_DURATION
		// returns R.string.ICE_STORM_BATTERY_BENCHMARK_DURATION_name. The same text with a
		// trailing space, or in lower case, matches nothing and returns 0.
		switch(javaConstantName) {
		
			// No case falls through, because each one ends in its own return. If a return were
			// removed while editing, control would run on into the next label and hand back that
			// label's resource, with no error at compile time or at run time.
			case "ICE_STORM_BATTERY_BENCHMARK_DURATION" : return R.string.ICE_STORM_BATTERY_BENCHMARK_DURATION_name;
			case "SLING_SHOT_OVERALL_SCORE_CUSTOM" : return R.string.SLING_SHOT_OVERALL_SCORE_CUSTOM_name;
			// A name ending in _FOR_PASS is a label of its own with its own resource, not a
			// modifier on the shorter name. SLING_SHOT_OVERALL_SCORE_K_FOR_PASS and
			// SLING_SHOT_OVERALL_SCORE_K, further down, resolve independently. Adding, removing or
			// renaming one of them leaves the other unchanged.
			case "SLING_SHOT_OVERALL_SCORE_K_FOR_PASS" : return R.string.SLING_SHOT_OVERALL_SCORE_K_FOR_PASS_name;
			case "SLING_SHOT_PHYSICS_SCORE_H_FOR_PASS" : return R.string.SLING_SHOT_PHYSICS_SCORE_H_FOR_PASS_name;
			// Matching uses the whole text, not a prefix. STEEL_NOMAD_STRESS_TEST_BEST_SCORE_LT
			// selects this case. STEEL_NOMAD_STRESS_TEST_BEST_SCORE_LTU starts with the same
			// characters but selects its own label further down, which gives a different resource.
			// A name that only starts with one of these labels, or adds characters after it,
			// returns 0.
			case "STEEL_NOMAD_STRESS_TEST_BEST_SCORE_LT" : return R.string.STEEL_NOMAD_STRESS_TEST_BEST_SCORE_LT_name;
			case "ICE_STORM_BATTERY_CHARGE_AT_END" : return R.string.ICE_STORM_BATTERY_CHARGE_AT_END_name;
			case "ICE_STORM_ULTRA_PHYSICS_SCORE_FOR_PASS" : return R.string.ICE_STORM_ULTRA_PHYSICS_SCORE_FOR_PASS_name;
			case "OMM_ON_FINAL_FPS_CUSTOM" : return R.string.OMM_ON_FINAL_FPS_CUSTOM_name;
			case "SLING_SHOT_GRAPHICS_SCORE_J_FOR_PASS" : return R.string.SLING_SHOT_GRAPHICS_SCORE_J_FOR_PASS_name;
			case "FARANDOLE_DX12_FINAL_FPS_CUSTOM" : return R.string.FARANDOLE_DX12_FINAL_FPS_CUSTOM_name;
			// The SECTION0, SECTION1 and SECTION2 runs each use the single-letter suffixes B, F,
			// G, H, I, J, K, L, M, N, V and W. Each section also has a _CUSTOM label elsewhere in
			// the switch. A letter outside that set has no case, so SLING_SHOT_PHYSICS_SECTION0_C
			// returns 0. SLING_SHOT_PHYSICS_SECTION0_CUSTOM still matches, because its label is
			// the complete text.
			case "SLING_SHOT_PHYSICS_SECTION0_B" : return R.string.SLING_SHOT_PHYSICS_SECTION0_B_name;
			case "SLING_SHOT_PHYSICS_SECTION0_F" : return R.string.SLING_SHOT_PHYSICS_SECTION0_F_name;
			case "SLING_SHOT_PHYSICS_SECTION0_G" : return R.string.SLING_SHOT_PHYSICS_SECTION0_G_name;
			case "SLING_SHOT_PHYSICS_SECTION0_H" : return R.string.SLING_SHOT_PHYSICS_SECTION0_H_name;
			case "SLING_SHOT_PHYSICS_SECTION0_I" : return R.string.SLING_SHOT_PHYSICS_SECTION0_I_name;
			case "SLING_SHOT_PHYSICS_SECTION0_J" : return R.string.SLING_SHOT_PHYSICS_SECTION0_J_name;
			case "SLING_SHOT_PHYSICS_SECTION0_K" : return R.string.SLING_SHOT_PHYSICS_SECTION0_K_name;
			case "SLING_SHOT_PHYSICS_SECTION0_L" : return R.string.SLING_SHOT_PHYSICS_SECTION0_L_name;
			case "SLING_SHOT_PHYSICS_SECTION0_M" : return R.string.SLING_SHOT_PHYSICS_SECTION0_M_name;
			case "SLING_SHOT_PHYSICS_SECTION0_N" : return R.string.SLING_SHOT_PHYSICS_SECTION0_N_name;
			case "SLING_SHOT_PHYSICS_SECTION0_V" : return R.string.SLING_SHOT_PHYSICS_SECTION0_V_name;
			case "SLING_SHOT_PHYSICS_SECTION0_W" : return R.string.SLING_SHOT_PHYSICS_SECTION0_W_name;
			// This run repeats the SECTION0 letters one for one. Section numbers stop at 2, so
			// SLING_SHOT_PHYSICS_SECTION3_B has no label here and returns 0.
			case "SLING_SHOT_PHYSICS_SECTION1_B" : return R.string.SLING_SHOT_PHYSICS_SECTION1_B_name;
			case "SLING_SHOT_PHYSICS_SECTION1_F" : return R.string.SLING_SHOT_PHYSICS_SECTION1_F_name;
			case "SLING_SHOT_PHYSICS_SECTION1_G" : return R.string.SLING_SHOT_PHYSICS_SECTION1_G_name;
			case "SLING_SHOT_PHYSICS_SECTION1_H" : return R.string.SLING_SHOT_PHYSICS_SECTION1_H_name;
			case "SLING_SHOT_PHYSICS_SECTION1_I" : return R.string.SLING_SHOT_PHYSICS_SECTION1_I_name;
			case "SLING_SHOT_PHYSICS_SECTION1_J" : return R.string.SLING_SHOT_PHYSICS_SECTION1_J_name;
			case "SLING_SHOT_PHYSICS_SECTION1_K" : return R.string.SLING_SHOT_PHYSICS_SECTION1_K_name;
			case "SLING_SHOT_PHYSICS_SECTION1_L" : return R.string.SLING_SHOT_PHYSICS_SECTION1_L_name;
			case "SLING_SHOT_PHYSICS_SECTION1_M" : return R.string.SLING_SHOT_PHYSICS_SECTION1_M_name;
			case "SLING_SHOT_PHYSICS_SECTION1_N" : return R.string.SLING_SHOT_PHYSICS_SECTION1_N_name;
			case "SLING_SHOT_PHYSICS_SECTION1_V" : return R.string.SLING_SHOT_PHYSICS_SECTION1_V_name;
			case "SLING_SHOT_PHYSICS_SECTION1_W" : return R.string.SLING_SHOT_PHYSICS_SECTION1_W_name;
			case "SLING_SHOT_PHYSICS_SECTION2_B" : return R.string.SLING_SHOT_PHYSICS_SECTION2_B_name;
			case "SLING_SHOT_PHYSICS_SECTION2_F" : return R.string.SLING_SHOT_PHYSICS_SECTION2_F_name;
			case "SLING_SHOT_PHYSICS_SECTION2_G" : return R.string.SLING_SHOT_PHYSICS_SECTION2_G_name;
			case "SLING_SHOT_PHYSICS_SECTION2_H" : return R.string.SLING_SHOT_PHYSICS_SECTION2_H_name;
			case "SLING_SHOT_PHYSICS_SECTION2_I" : return R.string.SLING_SHOT_PHYSICS_SECTION2_I_name;
			case "SLING_SHOT_PHYSICS_SECTION2_J" : return R.string.SLING_SHOT_PHYSICS_SECTION2_J_name;
			case "SLING_SHOT_PHYSICS_SECTION2_K" : return R.string.SLING_SHOT_PHYSICS_SECTION2_K_name;
			case "SLING_SHOT_PHYSICS_SECTION2_L" : return R.string.SLING_SHOT_PHYSICS_SECTION2_L_name;
			case "SLING_SHOT_PHYSICS_SECTION2_M" : return R.string.SLING_SHOT_PHYSICS_SECTION2_M_name;
			case "SLING_SHOT_PHYSICS_SECTION2_N" : return R.string.SLING_SHOT_PHYSICS_SECTION2_N_name;
			case "SLING_SHOT_PHYSICS_SECTION2_V" : return R.string.SLING_SHOT_PHYSICS_SECTION2_V_name;
			case "SLING_SHOT_PHYSICS_SECTION2_W" : return R.string.SLING_SHOT_PHYSICS_SECTION2_W_name;
			case "ICE_STORM_OVERALL_SCORE_U_FOR_PASS" : return R.string.ICE_STORM_OVERALL_SCORE_U_FOR_PASS_name;
			// ICE_STORM_DEMO, ICE_STORM_DEMO_CUSTOM, ICE_STORM_DEMO_U and ICE_STORM_DEMO_X each
			// have their own label. An unlisted suffix never falls back to the unsuffixed entry,
			// so ICE_STORM_DEMO_Z returns 0, not this resource.
			case "ICE_STORM_DEMO" : return R.string.ICE_STORM_DEMO_name;
			case "SLING_SHOT_OVERALL_SCORE_J_FOR_PASS" : return R.string.SLING_SHOT_OVERALL_SCORE_J_FOR_PASS_name;
			case "WILD_LIFE_OVERALL_SCORE_XU" : return R.string.WILD_LIFE_OVERALL_SCORE_XU_name;
			case "ICE_STORM_ULTRA_OVERALL_SCORE_CUSTOM_FOR_PASS" : return R.string.ICE_STORM_ULTRA_OVERALL_SCORE_CUSTOM_FOR_PASS_name;
			case "SLING_SHOT_PHYSICS_SCORE_G_FOR_PASS" : return R.string.SLING_SHOT_PHYSICS_SCORE_G_FOR_PASS_name;
			case "ICE_STORM_BATTERY_CHARGE_AT_BEGIN" : return R.string.ICE_STORM_BATTERY_CHARGE_AT_BEGIN_name;
			case "ICE_STORM_PHYSICS_SCORE_CUSTOM" : return R.string.ICE_STORM_PHYSICS_SCORE_CUSTOM_name;
			case "SLING_SHOT_PHYSICS_SECTION0_CUSTOM" : return R.string.SLING_SHOT_PHYSICS_SECTION0_CUSTOM_name;
			case "WILD_LIFE_OVERALL_SCORE_X_FOR_PASS" : return R.string.WILD_LIFE_OVERALL_SCORE_X_FOR_PASS_name;
			case "SLING_SHOT_GRAPHICS_SCORE_I_FOR_PASS" : return R.string.SLING_SHOT_GRAPHICS_SCORE_I_FOR_PASS_name;
			case "ICE_STORM_DEMO_CUSTOM" : return R.string.ICE_STORM_DEMO_CUSTOM_name;
			case "FARANDOLE_DX11_SINGLE_THREADED_DRAWCALLS_PER_SECOND_CUSTOM" : return R.string.FARANDOLE_DX11_SINGLE_THREADED_DRAWCALLS_PER_SECOND_CUSTOM_name;
			// SOLAR_BAY_GT1_P and SOLAR_BAY_GT1_U have numbered companions SOLAR_BAY_GT1_P_0 to _2
			// and SOLAR_BAY_GT1_U_0 to _2, further down. Each index is a separate label.
			// SOLAR_BAY_GT1_P_3 has no case and returns 0; it does not fall back to
			// SOLAR_BAY_GT1_P.
			case "SOLAR_BAY_GT1_P" : return R.string.SOLAR_BAY_GT1_P_name;
			case "SOLAR_BAY_GT1_U" : return R.string.SOLAR_BAY_GT1_U_name;
			case "SOLAR_BAY_SUSTAINED_OVERALL_SCORE_U_FOR_PASS" : return R.string.SOLAR_BAY_SUSTAINED_OVERALL_SCORE_U_FOR_PASS_name;
			case "SLING_SHOT_OVERALL_SCORE_I_FOR_PASS" : return R.string.SLING_SHOT_OVERALL_SCORE_I_FOR_PASS_name;
			case "SLING_SHOT_PHYSICS_SCORE_F_FOR_PASS" : return R.string.SLING_SHOT_PHYSICS_SCORE_F_FOR_PASS_name;
			// The battery entries here all carry the ICE_STORM_ prefix: this one,
			// ICE_STORM_BATTERY_CHARGE_AT_BEGIN, _CHARGE_AT_END, _CONSUMPTION and
			// _BENCHMARK_DURATION. Unprefixed names such as BATTERY_CONSUMPTION or
			// BENCHMARK_DURATION are labels only in getMappingIdForBaseResultTypeName. Passing one
			// of them to this method returns 0.
			case "ICE_STORM_BATTERY_LIFE" : return R.string.ICE_STORM_BATTERY_LIFE_name;
			case "ICE_STORM_ULTRA_PHYSICS_CUSTOM" : return R.string.ICE_STORM_ULTRA_PHYSICS_CUSTOM_name;
			case "WILD_LIFE_SUSTAINED_OVERALL_SCORE_P_FOR_PASS" : return R.string.WILD_LIFE_SUSTAINED_OVERALL_SCORE_P_FOR_PASS_name;
			case "SLING_SHOT_GRAPHICS_SCORE_H_FOR_PASS" : return R.string.SLING_SHOT_GRAPHICS_SCORE_H_FOR_PASS_name;
			case "ICE_STORM_GRAPHICS_SCORE_CUSTOM" : return R.string.ICE_STORM_GRAPHICS_SCORE_CUSTOM_name;
			case "STEEL_NOMAD_OVERALL_SCORE_LTU_FOR_PASS" : return R.string.STEEL_NOMAD_OVERALL_SCORE_LTU_FOR_PASS_name;
			case "ICE_STORM_GRAPHICS_SCORE_CUSTOM_FOR_PASS" : return R.string.ICE_STORM_GRAPHICS_SCORE_CUSTOM_FOR_PASS_name;
			case "ICE_STORM_ULTRA_OVERALL_SCORE" : return R.string.ICE_STORM_ULTRA_OVERALL_SCORE_name;
			case "SLING_SHOT_OVERALL_SCORE_H_FOR_PASS" : return R.string.SLING_SHOT_OVERALL_SCORE_H_FOR_PASS_name;
			case "ICE_STORM_ULTRA_PHYSICS_U" : return R.string.ICE_STORM_ULTRA_PHYSICS_U_name;
			case "WILD_LIFE_GT1_LOOP_XU" : return R.string.WILD_LIFE_GT1_LOOP_XU_name;
			case "SLING_SHOT_GRAPHICS_SCORE_G_FOR_PASS" : return R.string.SLING_SHOT_GRAPHICS_SCORE_G_FOR_PASS_name;
			case "FARANDOLE_OPENGL_ES_30_DRAWCALLS_PER_SECOND_CUSTOM" : return R.string.FARANDOLE_OPENGL_ES_30_DRAWCALLS_PER_SECOND_CUSTOM_name;
			case "SLING_SHOT_OVERALL_SCORE_G_FOR_PASS" : return R.string.SLING_SHOT_OVERALL_SCORE_G_FOR_PASS_name;
			case "ICE_STORM_ULTRA_DEMO" : return R.string.ICE_STORM_ULTRA_DEMO_name;
			case "ICE_STORM_ULTRA_PHYSICS" : return R.string.ICE_STORM_ULTRA_PHYSICS_name;
			case "WILD_LIFE_OVERALL_SCORE_P" : return R.string.WILD_LIFE_OVERALL_SCORE_P_name;
			case "WILD_LIFE_OVERALL_SCORE_U" : return R.string.WILD_LIFE_OVERALL_SCORE_U_name;
			case "WILD_LIFE_OVERALL_SCORE_X" : return R.string.WILD_LIFE_OVERALL_SCORE_X_name;
			case "ICE_STORM_PHYSICS_SCORE_U" : return R.string.ICE_STORM_PHYSICS_SCORE_U_name;
			case "ICE_STORM_PHYSICS_SCORE_X" : return R.string.ICE_STORM_PHYSICS_SCORE_X_name;
			case "WILD_LIFE_OVERALL_SCORE_U_FOR_PASS" : return R.string.WILD_LIFE_OVERALL_SCORE_U_FOR_PASS_name;
			case "SLING_SHOT_GRAPHICS_SCORE_F_FOR_PASS" : return R.string.SLING_SHOT_GRAPHICS_SCORE_F_FOR_PASS_name;
			// The physics-score letters B, F, G, H, I, J, K, L, M, N, V and W sit together here.
			// Their _FOR_PASS versions are spread through the switch, and each is its own case.
			// SLING_SHOT_PHYSICS_SCORE_A returns 0. SLING_SHOT_PHYSICS_SCORE_B_FOR_PASS returns
			// its own resource, not this run's B entry.
			case "SLING_SHOT_PHYSICS_SCORE_B" : return R.string.SLING_SHOT_PHYSICS_SCORE_B_name;
			case "SLING_SHOT_PHYSICS_SCORE_F" : return R.string.SLING_SHOT_PHYSICS_SCORE_F_name;
			case "SLING_SHOT_PHYSICS_SCORE_G" : return R.string.SLING_SHOT_PHYSICS_SCORE_G_name;
			case "SLING_SHOT_PHYSICS_SCORE_H" : return R.string.SLING_SHOT_PHYSICS_SCORE_H_name;
			case "SLING_SHOT_PHYSICS_SCORE_I" : return R.string.SLING_SHOT_PHYSICS_SCORE_I_name;
			case "SLING_SHOT_PHYSICS_SCORE_J" : return R.string.SLING_SHOT_PHYSICS_SCORE_J_name;
			case "SLING_SHOT_PHYSICS_SCORE_K" : return R.string.SLING_SHOT_PHYSICS_SCORE_K_name;
			case "SLING_SHOT_PHYSICS_SCORE_L" : return R.string.SLING_SHOT_PHYSICS_SCORE_L_name;
			case "SLING_SHOT_PHYSICS_SCORE_M" : return R.string.SLING_SHOT_PHYSICS_SCORE_M_name;
			case "SLING_SHOT_PHYSICS_SCORE_N" : return R.string.SLING_SHOT_PHYSICS_SCORE_N_name;
			case "SLING_SHOT_PHYSICS_SCORE_V" : return R.string.SLING_SHOT_PHYSICS_SCORE_V_name;
			case "SLING_SHOT_PHYSICS_SCORE_W" : return R.string.SLING_SHOT_PHYSICS_SCORE_W_name;
			case "SOLAR_BAY_X_GT1_LOOP_P" : return R.string.SOLAR_BAY_X_GT1_LOOP_P_name;
			case "SOLAR_BAY_X_GT1_LOOP_U" : return R.string.SOLAR_BAY_X_GT1_LOOP_U_name;
			case "SLING_SHOT_OVERALL_SCORE_F_FOR_PASS" : return R.string.SLING_SHOT_OVERALL_SCORE_F_FOR_PASS_name;
			case "FARANDOLE_DX11_1_SINGLE_THREADED_DRAWCALLS_PER_FRAME_CUSTOM" : return R.string.FARANDOLE_DX11_1_SINGLE_THREADED_DRAWCALLS_PER_FRAME_CUSTOM_name;
			case "SOLAR_BAY_X_SUSTAINED_WORST_SCORE_P" : return R.string.SOLAR_BAY_X_SUSTAINED_WORST_SCORE_P_name;
			case "SOLAR_BAY_X_SUSTAINED_WORST_SCORE_U" : return R.string.SOLAR_BAY_X_SUSTAINED_WORST_SCORE_U_name;
			case "OMM_OFF_FINAL_FPS_CUSTOM" : return R.string.OMM_OFF_FINAL_FPS_CUSTOM_name;
			case "FARANDOLE_DX11_1_MULTI_THREADED_DRAWCALLS_PER_SECOND_CUSTOM" : return R.string.FARANDOLE_DX11_1_MULTI_THREADED_DRAWCALLS_PER_SECOND_CUSTOM_name;
			case "ICE_STORM_GRAPHICS_SCORE_U" : return R.string.ICE_STORM_GRAPHICS_SCORE_U_name;
			case "ICE_STORM_GRAPHICS_SCORE_X" : return R.string.ICE_STORM_GRAPHICS_SCORE_X_name;
			case "SOLAR_BAY_SUSTAINED_BEST_SCORE_P" : return R.string.SOLAR_BAY_SUSTAINED_BEST_SCORE_P_name;
			case "SOLAR_BAY_SUSTAINED_BEST_SCORE_U" : return R.string.SOLAR_BAY_SUSTAINED_BEST_SCORE_U_name;
			case "STEEL_NOMAD_STRESS_TEST_BEST_SCORE_LTU" : return R.string.STEEL_NOMAD_STRESS_TEST_BEST_SCORE_LTU_name;
			case "FARANDOLE_DX11_1_MULTI_THREADED_DRAWCALLS_PER_FRAME_CUSTOM" : return R.string.FARANDOLE_DX11_1_MULTI_THREADED_DRAWCALLS_PER_FRAME_CUSTOM_name;
			case "WILD_LIFE_SUSTAINED_STABILITY_P" : return R.string.WILD_LIFE_SUSTAINED_STABILITY_P_name;
			case "WILD_LIFE_SUSTAINED_STABILITY_U" : return R.string.WILD_LIFE_SUSTAINED_STABILITY_U_name;
			case "WILD_LIFE_SUSTAINED_STABILITY_X" : return R.string.WILD_LIFE_SUSTAINED_STABILITY_X_name;
			case "SLING_SHOT_PHYSICS_SCORE_B_FOR_PASS" : return R.string.SLING_SHOT_PHYSICS_SCORE_B_FOR_PASS_name;
			case "SOLAR_BAY_GT1_P_0" : return R.string.SOLAR_BAY_GT1_P_0_name;
			case "SOLAR_BAY_GT1_P_1" : return R.string.SOLAR_BAY_GT1_P_1_name;
			case "SOLAR_BAY_GT1_P_2" : return R.string.SOLAR_BAY_GT1_P_2_name;
			case "SOLAR_BAY_GT1_U_0" : return R.string.SOLAR_BAY_GT1_U_0_name;
			case "SOLAR_BAY_GT1_U_1" : return R.string.SOLAR_BAY_GT1_U_1_name;
			case "SOLAR_BAY_GT1_U_2" : return R.string.SOLAR_BAY_GT1_U_2_name;
			case "ICE_STORM_DEMO_U" : return R.string.ICE_STORM_DEMO_U_name;
			case "ICE_STORM_DEMO_X" : return R.string.ICE_STORM_DEMO_X_name;
			case "ICE_STORM_PHYSICS_U" : return R.string.ICE_STORM_PHYSICS_U_name;
			case "ICE_STORM_PHYSICS_X" : return R.string.ICE_STORM_PHYSICS_X_name;
			case "WILD_LIFE_SUSTAINED_BEST_SCORE_P" : return R.string.WILD_LIFE_SUSTAINED_BEST_SCORE_P_name;
			case "WILD_LIFE_SUSTAINED_BEST_SCORE_U" : return R.string.WILD_LIFE_SUSTAINED_BEST_SCORE_U_name;
			case "WILD_LIFE_SUSTAINED_BEST_SCORE_X" : return R.string.WILD_LIFE_SUSTAINED_BEST_SCORE_X_name;
			case "SOLAR_BAY_SUSTAINED_WORST_SCORE_P" : return R.string.SOLAR_BAY_SUSTAINED_WORST_SCORE_P_name;
			case "SOLAR_BAY_SUSTAINED_WORST_SCORE_U" : return R.string.SOLAR_BAY_SUSTAINED_WORST_SCORE_U_name;
			case "ICE_STORM_ULTRA_PHYSICS_SCORE_U" : return R.string.ICE_STORM_ULTRA_PHYSICS_SCORE_U_name;
			case "SOLAR_BAY_X_SUSTAINED_OVERALL_SCORE_U_FOR_PASS" : return R.string.SOLAR_BAY_X_SUSTAINED_OVERALL_SCORE_U_FOR_PASS_name;
			case "SOLAR_BAY_SUSTAINED_OVERALL_SCORE_P_FOR_PASS" : return R.string.SOLAR_BAY_SUSTAINED_OVERALL_SCORE_P_FOR_PASS_name;
			// Two families share the ICE_STORM_PHYSICS stem: ICE_STORM_PHYSICS_SCORE with its _U,
			// _X, _CUSTOM, _UNKNOWN and _FOR_PASS forms, and ICE_STORM_PHYSICS with its _U, _X,
			// _CUSTOM and _UNKNOWN forms. Every member is a separate label.
			// ICE_STORM_PHYSICS_SCORE_UNKNOWN and ICE_STORM_PHYSICS_UNKNOWN therefore map to
			// different resources.
			case "ICE_STORM_PHYSICS_SCORE" : return R.string.ICE_STORM_PHYSICS_SCORE_name;
			case "ICE_STORM_ULTRA_GT2_CUSTOM" : return R.string.ICE_STORM_ULTRA_GT2_CUSTOM_name;
			case "SLING_SHOT_PHYSICS_SCORE_W_FOR_PASS" : return R.string.SLING_SHOT_PHYSICS_SCORE_W_FOR_PASS_name;
			case "FARANDOLE_VULKAN_DRAWCALLS_PER_SECOND_CUSTOM" : return R.string.FARANDOLE_VULKAN_DRAWCALLS_PER_SECOND_CUSTOM_name;
			case "FARANDOLE_VULKAN_DRAWCALLS_PER_FRAME_CUSTOM" : return R.string.FARANDOLE_VULKAN_DRAWCALLS_PER_FRAME_CUSTOM_name;
			case "WILD_LIFE_SUSTAINED_WORST_SCORE_XU" : return R.string.WILD_LIFE_SUSTAINED_WORST_SCORE_XU_name;
			case "STEEL_NOMAD_STRESS_TEST_STABILITY_LTU" : return R.string.STEEL_NOMAD_STRESS_TEST_STABILITY_LTU_name;
			case "ICE_STORM_ULTRA_GRAPHICS_SCORE_CUSTOM" : return R.string.ICE_STORM_ULTRA_GRAPHICS_SCORE_CUSTOM_name;
			// This label matches only the exact text ICE_STORM_GT1. Removing the ICE_STORM_ prefix
			// leaves GT1, which is not a label in getMappingIdForBaseResultTypeName, because that
			// switch spells it GT_1. A base name built that way returns 0 there.
			case "ICE_STORM_GT1" : return R.string.ICE_STORM_GT1_name;
			case "ICE_STORM_GT2" : return R.string.ICE_STORM_GT2_name;
			case "SOLAR_BAY_X_SUSTAINED_STABILITY_P" : return R.string.SOLAR_BAY_X_SUSTAINED_STABILITY_P_name;
			case "SOLAR_BAY_X_SUSTAINED_STABILITY_U" : return R.string.SOLAR_BAY_X_SUSTAINED_STABILITY_U_name;
			case "ICE_STORM_GT2_CUSTOM" : return R.string.ICE_STORM_GT2_CUSTOM_name;
			case "SLING_SHOT_PHYSICS_SCORE_V_FOR_PASS" : return R.string.SLING_SHOT_PHYSICS_SCORE_V_FOR_PASS_name;
			case "FARANDOLE_DX11_1_SINGLE_THREADED_FINAL_FPS_CUSTOM" : return R.string.FARANDOLE_DX11_1_SINGLE_THREADED_FINAL_FPS_CUSTOM_name;
			case "SOLAR_BAY_X_OVERALL_SCORE_P" : return R.string.SOLAR_BAY_X_OVERALL_SCORE_P_name;
			case "SOLAR_BAY_X_OVERALL_SCORE_U" : return R.string.SOLAR_BAY_X_OVERALL_SCORE_U_name;
			case "FARANDOLE_DX12_DRAWCALLS_PER_FRAME_CUSTOM" : return R.string.FARANDOLE_DX12_DRAWCALLS_PER_FRAME_CUSTOM_name;
			case "ICE_STORM_ULTRA_OVERALL_SCORE_CUSTOM" : return R.string.ICE_STORM_ULTRA_OVERALL_SCORE_CUSTOM_name;
			case "SLING_SHOT_DEMO_CUSTOM" : return R.string.SLING_SHOT_DEMO_CUSTOM_name;
			case "SLING_SHOT_GT1_CUSTOM" : return R.string.SLING_SHOT_GT1_CUSTOM_name;
			case "SLING_SHOT_GRAPHICS_SCORE_B_FOR_PASS" : return R.string.SLING_SHOT_GRAPHICS_SCORE_B_FOR_PASS_name;
			case "SLING_SHOT_PHYSICS_SCORE_CUSTOM" : return R.string.SLING_SHOT_PHYSICS_SCORE_CUSTOM_name;
			case "ICE_STORM_GT1_U" : return R.string.ICE_STORM_GT1_U_name;
			case "ICE_STORM_GT1_X" : return R.string.ICE_STORM_GT1_X_name;
			case "ICE_STORM_GT2_U" : return R.string.ICE_STORM_GT2_U_name;
			case "ICE_STORM_GT2_X" : return R.string.ICE_STORM_GT2_X_name;
			case "SLING_SHOT_PHYSICS_SCORE_CUSTOM_FOR_PASS" : return R.string.SLING_SHOT_PHYSICS_SCORE_CUSTOM_FOR_PASS_name;
			case "SOLAR_BAY_X_OVERALL_SCORE_U_FOR_PASS" : return R.string.SOLAR_BAY_X_OVERALL_SCORE_U_FOR_PASS_name;
			// Names ending in _LT and _LTU are separate labels throughout the STEEL_NOMAD entries.
			// STEEL_NOMAD_GT1_LT here and STEEL_NOMAD_GT1_LTU further down return different
			// resources. STEEL_NOMAD_GT1_L has no case and returns 0.
			case "STEEL_NOMAD_GT1_LT" : return R.string.STEEL_NOMAD_GT1_LT_name;
			case "SLING_SHOT_OVERALL_SCORE_B_FOR_PASS" : return R.string.SLING_SHOT_OVERALL_SCORE_B_FOR_PASS_name;
			case "ICE_STORM_OVERALL_SCORE_U" : return R.string.ICE_STORM_OVERALL_SCORE_U_name;
			case "ICE_STORM_OVERALL_SCORE_X" : return R.string.ICE_STORM_OVERALL_SCORE_X_name;
			case "WILD_LIFE_GT1_LOOP_P" : return R.string.WILD_LIFE_GT1_LOOP_P_name;
			case "WILD_LIFE_GT1_LOOP_U" : return R.string.WILD_LIFE_GT1_LOOP_U_name;
			case "WILD_LIFE_GT1_LOOP_X" : return R.string.WILD_LIFE_GT1_LOOP_X_name;
			case "SOLAR_BAY_OVERALL_SCORE_U_FOR_PASS" : return R.string.SOLAR_BAY_OVERALL_SCORE_U_FOR_PASS_name;
			case "STEEL_NOMAD_STRESS_TEST_OVERALL_SCORE_LT_FOR_PASS" : return R.string.STEEL_NOMAD_STRESS_TEST_OVERALL_SCORE_LT_FOR_PASS_name;
			case "ICE_STORM_ULTRA_GRAPHICS_SCORE_FOR_PASS" : return R.string.ICE_STORM_ULTRA_GRAPHICS_SCORE_FOR_PASS_name;
			case "SLING_SHOT_GRAPHICS_SCORE_W_FOR_PASS" : return R.string.SLING_SHOT_GRAPHICS_SCORE_W_FOR_PASS_name;
			case "WILD_LIFE_OVERALL_SCORE_P_FOR_PASS" : return R.string.WILD_LIFE_OVERALL_SCORE_P_FOR_PASS_name;
			// The plain overall-score letters are grouped here, while their _FOR_PASS forms are
			// spread through the switch. Where an entry sits tells you nothing about it. Before
			// adding a label, search for its full text; a second copy makes the build fail on the
			// duplicate case constant.
			case "SLING_SHOT_OVERALL_SCORE_B" : return R.string.SLING_SHOT_OVERALL_SCORE_B_name;
			case "SLING_SHOT_OVERALL_SCORE_F" : return R.string.SLING_SHOT_OVERALL_SCORE_F_name;
			case "SLING_SHOT_OVERALL_SCORE_G" : return R.string.SLING_SHOT_OVERALL_SCORE_G_name;
			case "SLING_SHOT_OVERALL_SCORE_H" : return R.string.SLING_SHOT_OVERALL_SCORE_H_name;
			case "SLING_SHOT_OVERALL_SCORE_I" : return R.string.SLING_SHOT_OVERALL_SCORE_I_name;
			case "SLING_SHOT_OVERALL_SCORE_J" : return R.string.SLING_SHOT_OVERALL_SCORE_J_name;
			case "SLING_SHOT_OVERALL_SCORE_K" : return R.string.SLING_SHOT_OVERALL_SCORE_K_name;
			case "SLING_SHOT_OVERALL_SCORE_L" : return R.string.SLING_SHOT_OVERALL_SCORE_L_name;
			case "SLING_SHOT_OVERALL_SCORE_M" : return R.string.SLING_SHOT_OVERALL_SCORE_M_name;
			case "SLING_SHOT_OVERALL_SCORE_N" : return R.string.SLING_SHOT_OVERALL_SCORE_N_name;
			case "SLING_SHOT_OVERALL_SCORE_V" : return R.string.SLING_SHOT_OVERALL_SCORE_V_name;
			case "SLING_SHOT_OVERALL_SCORE_W" : return R.string.SLING_SHOT_OVERALL_SCORE_W_name;
			case "SLING_SHOT_OVERALL_SCORE_W_FOR_PASS" : return R.string.SLING_SHOT_OVERALL_SCORE_W_FOR_PASS_name;
			case "SLING_SHOT_PHYSICS_SECTION1_CUSTOM" : return R.string.SLING_SHOT_PHYSICS_SECTION1_CUSTOM_name;
			case "SLING_SHOT_GRAPHICS_SCORE_V_FOR_PASS" : return R.string.SLING_SHOT_GRAPHICS_SCORE_V_FOR_PASS_name;
			case "FARANDOLE_DX11_SINGLE_THREADED_FINAL_FPS_CUSTOM" : return R.string.FARANDOLE_DX11_SINGLE_THREADED_FINAL_FPS_CUSTOM_name;
			case "ICE_STORM_GRAPHICS_SCORE" : return R.string.ICE_STORM_GRAPHICS_SCORE_name;
			case "SLING_SHOT_OVERALL_SCORE_V_FOR_PASS" : return R.string.SLING_SHOT_OVERALL_SCORE_V_FOR_PASS_name;
			case "ICE_STORM_GRAPHICS_SCORE_FOR_PASS" : return R.string.ICE_STORM_GRAPHICS_SCORE_FOR_PASS_name;
			case "FARANDOLE_DX12_DRAWCALLS_PER_SECOND_CUSTOM" : return R.string.FARANDOLE_DX12_DRAWCALLS_PER_SECOND_CUSTOM_name;
			case "ICE_STORM_ULTRA_OVERALL_SCORE_U" : return R.string.ICE_STORM_ULTRA_OVERALL_SCORE_U_name;
			case "ICE_STORM_PHYSICS_SCORE_UNKNOWN" : return R.string.ICE_STORM_PHYSICS_SCORE_UNKNOWN_name;
			case "WILD_LIFE_SUSTAINED_BEST_SCORE_XU" : return R.string.WILD_LIFE_SUSTAINED_BEST_SCORE_XU_name;
			case "STEEL_NOMAD_STRESS_TEST_WORST_SCORE_LTU" : return R.string.STEEL_NOMAD_STRESS_TEST_WORST_SCORE_LTU_name;
			case "SOLAR_BAY_X_SUSTAINED_OVERALL_SCORE_P_FOR_PASS" : return R.string.SOLAR_BAY_X_SUSTAINED_OVERALL_SCORE_P_FOR_PASS_name;
			case "SLING_SHOT_GRAPHICS_SCORE_CUSTOM" : return R.string.SLING_SHOT_GRAPHICS_SCORE_CUSTOM_name;
			case "ICE_STORM_OVERALL_SCORE_FOR_PASS" : return R.string.ICE_STORM_OVERALL_SCORE_FOR_PASS_name;
			case "WILD_LIFE_GT1_XU" : return R.string.WILD_LIFE_GT1_XU_name;
			case "FARANDOLE_DX11_1_MULTI_THREADED_FINAL_FPS_CUSTOM" : return R.string.FARANDOLE_DX11_1_MULTI_THREADED_FINAL_FPS_CUSTOM_name;
			case "WILD_LIFE_SUSTAINED_WORST_SCORE_P" : return R.string.WILD_LIFE_SUSTAINED_WORST_SCORE_P_name;
			case "WILD_LIFE_SUSTAINED_WORST_SCORE_U" : return R.string.WILD_LIFE_SUSTAINED_WORST_SCORE_U_name;
			case "WILD_LIFE_SUSTAINED_WORST_SCORE_X" : return R.string.WILD_LIFE_SUSTAINED_WORST_SCORE_X_name;
			case "ICE_STORM_ULTRA_GRAPHICS_SCORE_U" : return R.string.ICE_STORM_ULTRA_GRAPHICS_SCORE_U_name;
			case "ICE_STORM_PHYSICS_SCORE_CUSTOM_FOR_PASS" : return R.string.ICE_STORM_PHYSICS_SCORE_CUSTOM_FOR_PASS_name;
			case "WILD_LIFE_SUSTAINED_STABILITY_XU" : return R.string.WILD_LIFE_SUSTAINED_STABILITY_XU_name;
			case "STEEL_NOMAD_OVERALL_SCORE_LT" : return R.string.STEEL_NOMAD_OVERALL_SCORE_LT_name;
			case "SLING_SHOT_OVERALL_SCORE_CUSTOM_FOR_PASS" : return R.string.SLING_SHOT_OVERALL_SCORE_CUSTOM_FOR_PASS_name;
			case "WILD_LIFE_SUSTAINED_OVERALL_SCORE_XU_FOR_PASS" : return R.string.WILD_LIFE_SUSTAINED_OVERALL_SCORE_XU_FOR_PASS_name;
			case "SOLAR_BAY_SUSTAINED_STABILITY_P" : return R.string.SOLAR_BAY_SUSTAINED_STABILITY_P_name;
			case "SOLAR_BAY_SUSTAINED_STABILITY_U" : return R.string.SOLAR_BAY_SUSTAINED_STABILITY_U_name;
			case "SOLAR_BAY_X_OVERALL_SCORE_P_FOR_PASS" : return R.string.SOLAR_BAY_X_OVERALL_SCORE_P_FOR_PASS_name;
			case "SLING_SHOT_GRAPHICS_SCORE_CUSTOM_FOR_PASS" : return R.string.SLING_SHOT_GRAPHICS_SCORE_CUSTOM_FOR_PASS_name;
			case "ICE_STORM_ULTRA_PHYSICS_SCORE" : return R.string.ICE_STORM_ULTRA_PHYSICS_SCORE_name;
			case "SOLAR_BAY_OVERALL_SCORE_P_FOR_PASS" : return R.string.SOLAR_BAY_OVERALL_SCORE_P_FOR_PASS_name;
			case "FARANDOLE_VULKAN_FINAL_FPS_CUSTOM" : return R.string.FARANDOLE_VULKAN_FINAL_FPS_CUSTOM_name;
			case "SOLAR_BAY_GT1_LOOP_P" : return R.string.SOLAR_BAY_GT1_LOOP_P_name;
			case "SOLAR_BAY_GT1_LOOP_U" : return R.string.SOLAR_BAY_GT1_LOOP_U_name;
			case "WILD_LIFE_OVERALL_SCORE_XU_FOR_PASS" : return R.string.WILD_LIFE_OVERALL_SCORE_XU_FOR_PASS_name;
			case "WILD_LIFE_GT1_P" : return R.string.WILD_LIFE_GT1_P_name;
			case "WILD_LIFE_GT1_U" : return R.string.WILD_LIFE_GT1_U_name;
			case "WILD_LIFE_GT1_X" : return R.string.WILD_LIFE_GT1_X_name;
			case "ICE_STORM_OVERALL_SCORE_CUSTOM" : return R.string.ICE_STORM_OVERALL_SCORE_CUSTOM_name;
			case "ICE_STORM_PHYSICS_UNKNOWN" : return R.string.ICE_STORM_PHYSICS_UNKNOWN_name;
			case "ICE_STORM_ULTRA_DEMO_CUSTOM" : return R.string.ICE_STORM_ULTRA_DEMO_CUSTOM_name;
			case "FARANDOLE_MANTLE_FINAL_FPS_CUSTOM" : return R.string.FARANDOLE_MANTLE_FINAL_FPS_CUSTOM_name;
			case "ICE_STORM_ULTRA_PHYSICS_SCORE_U_FOR_PASS" : return R.string.ICE_STORM_ULTRA_PHYSICS_SCORE_U_FOR_PASS_name;
			case "STEEL_NOMAD_GT1_LOOP_LTU" : return R.string.STEEL_NOMAD_GT1_LOOP_LTU_name;
			case "STEEL_NOMAD_STRESS_TEST_STABILITY_LT" : return R.string.STEEL_NOMAD_STRESS_TEST_STABILITY_LT_name;
			case "SLING_SHOT_PHYSICS_SCORE_N_FOR_PASS" : return R.string.SLING_SHOT_PHYSICS_SCORE_N_FOR_PASS_name;
			case "FARANDOLE_MANTLE_DRAWCALLS_PER_SECOND_CUSTOM" : return R.string.FARANDOLE_MANTLE_DRAWCALLS_PER_SECOND_CUSTOM_name;
			// SLING_SHOT_GT1_ and SLING_SHOT_GT2_ take the same twelve letters.
			// SLING_SHOT_GT1_CUSTOM and SLING_SHOT_GT2_CUSTOM appear elsewhere as their own cases.
			// A third index, such as SLING_SHOT_GT3_B, has no case and returns 0.
			case "SLING_SHOT_GT1_B" : return R.string.SLING_SHOT_GT1_B_name;
			case "SLING_SHOT_GT1_F" : return R.string.SLING_SHOT_GT1_F_name;
			case "SLING_SHOT_GT1_G" : return R.string.SLING_SHOT_GT1_G_name;
			case "SLING_SHOT_GT1_H" : return R.string.SLING_SHOT_GT1_H_name;
			case "SLING_SHOT_GT1_I" : return R.string.SLING_SHOT_GT1_I_name;
			case "SLING_SHOT_GT1_J" : return R.string.SLING_SHOT_GT1_J_name;
			case "SLING_SHOT_GT1_K" : return R.string.SLING_SHOT_GT1_K_name;
			case "SLING_SHOT_GT1_L" : return R.string.SLING_SHOT_GT1_L_name;
			case "SLING_SHOT_GT1_M" : return R.string.SLING_SHOT_GT1_M_name;
			case "SLING_SHOT_GT1_N" : return R.string.SLING_SHOT_GT1_N_name;
			case "SLING_SHOT_GT1_V" : return R.string.SLING_SHOT_GT1_V_name;
			case "SLING_SHOT_GT1_W" : return R.string.SLING_SHOT_GT1_W_name;
			case "SLING_SHOT_GT2_B" : return R.string.SLING_SHOT_GT2_B_name;
			case "SLING_SHOT_GT2_F" : return R.string.SLING_SHOT_GT2_F_name;
			case "SLING_SHOT_GT2_G" : return R.string.SLING_SHOT_GT2_G_name;
			case "SLING_SHOT_GT2_H" : return R.string.SLING_SHOT_GT2_H_name;
			case "SLING_SHOT_GT2_I" : return R.string.SLING_SHOT_GT2_I_name;
			case "SLING_SHOT_GT2_J" : return R.string.SLING_SHOT_GT2_J_name;
			case "SLING_SHOT_GT2_K" : return R.string.SLING_SHOT_GT2_K_name;
			case "SLING_SHOT_GT2_L" : return R.string.SLING_SHOT_GT2_L_name;
			case "SLING_SHOT_GT2_M" : return R.string.SLING_SHOT_GT2_M_name;
			case "SLING_SHOT_GT2_N" : return R.string.SLING_SHOT_GT2_N_name;
			case "SLING_SHOT_GT2_V" : return R.string.SLING_SHOT_GT2_V_name;
			case "SLING_SHOT_GT2_W" : return R.string.SLING_SHOT_GT2_W_name;
			case "WILD_LIFE_SUSTAINED_OVERALL_SCORE_X_FOR_PASS" : return R.string.WILD_LIFE_SUSTAINED_OVERALL_SCORE_X_FOR_PASS_name;
			case "STEEL_NOMAD_GT1_LTU" : return R.string.STEEL_NOMAD_GT1_LTU_name;
			case "ICE_STORM_ULTRA_GRAPHICS_SCORE" : return R.string.ICE_STORM_ULTRA_GRAPHICS_SCORE_name;
			// The graphics-score letters repeat the overall and physics sets. An edit to one
			// letter, for example adding a resource for a new suffix, has to be repeated in each
			// family and in its _FOR_PASS form. Otherwise the missing combinations return 0.
			case "SLING_SHOT_GRAPHICS_SCORE_B" : return R.string.SLING_SHOT_GRAPHICS_SCORE_B_name;
			case "SLING_SHOT_GRAPHICS_SCORE_F" : return R.string.SLING_SHOT_GRAPHICS_SCORE_F_name;
			case "SLING_SHOT_GRAPHICS_SCORE_G" : return R.string.SLING_SHOT_GRAPHICS_SCORE_G_name;
			case "SLING_SHOT_GRAPHICS_SCORE_H" : return R.string.SLING_SHOT_GRAPHICS_SCORE_H_name;
			case "SLING_SHOT_GRAPHICS_SCORE_I" : return R.string.SLING_SHOT_GRAPHICS_SCORE_I_name;
			case "SLING_SHOT_GRAPHICS_SCORE_J" : return R.string.SLING_SHOT_GRAPHICS_SCORE_J_name;
			case "SLING_SHOT_GRAPHICS_SCORE_K" : return R.string.SLING_SHOT_GRAPHICS_SCORE_K_name;
			case "SLING_SHOT_GRAPHICS_SCORE_L" : return R.string.SLING_SHOT_GRAPHICS_SCORE_L_name;
			case "SLING_SHOT_GRAPHICS_SCORE_M" : return R.string.SLING_SHOT_GRAPHICS_SCORE_M_name;
			case "SLING_SHOT_GRAPHICS_SCORE_N" : return R.string.SLING_SHOT_GRAPHICS_SCORE_N_name;
			case "SLING_SHOT_GRAPHICS_SCORE_V" : return R.string.SLING_SHOT_GRAPHICS_SCORE_V_name;
			case "SLING_SHOT_GRAPHICS_SCORE_W" : return R.string.SLING_SHOT_GRAPHICS_SCORE_W_name;
			case "FARANDOLE_OPENGL_ES_30_DRAWCALLS_PER_FRAME_CUSTOM" : return R.string.FARANDOLE_OPENGL_ES_30_DRAWCALLS_PER_FRAME_CUSTOM_name;
			case "STEEL_NOMAD_OVERALL_SCORE_LT_FOR_PASS" : return R.string.STEEL_NOMAD_OVERALL_SCORE_LT_FOR_PASS_name;
			case "ICE_STORM_PHYSICS_SCORE_FOR_PASS" : return R.string.ICE_STORM_PHYSICS_SCORE_FOR_PASS_name;
			case "ICE_STORM_PHYSICS_SCORE_X_FOR_PASS" : return R.string.ICE_STORM_PHYSICS_SCORE_X_FOR_PASS_name;
			// In this switch, only three labels start with OMM_: OMM_FPS_IMPROVEMENT_CUSTOM,
			// OMM_ON_FINAL_FPS_CUSTOM and OMM_OFF_FINAL_FPS_CUSTOM. OMM_CUSTOM is a label only in
			// the TestAndPresetType overload, so passing that text here returns 0.
			case "OMM_FPS_IMPROVEMENT_CUSTOM" : return R.string.OMM_FPS_IMPROVEMENT_CUSTOM_name;
			case "FARANDOLE_MANTLE_DRAWCALLS_PER_FRAME_CUSTOM" : return R.string.FARANDOLE_MANTLE_DRAWCALLS_PER_FRAME_CUSTOM_name;
			case "ICE_STORM_ULTRA_PHYSICS_SCORE_CUSTOM" : return R.string.ICE_STORM_ULTRA_PHYSICS_SCORE_CUSTOM_name;
			case "SLING_SHOT_PHYSICS_SCORE_M_FOR_PASS" : return R.string.SLING_SHOT_PHYSICS_SCORE_M_FOR_PASS_name;
			case "ICE_STORM_ULTRA_GT1" : return R.string.ICE_STORM_ULTRA_GT1_name;
			case "ICE_STORM_ULTRA_GT2" : return R.string.ICE_STORM_ULTRA_GT2_name;
			case "ICE_STORM_BATTERY_CONSUMPTION" : return R.string.ICE_STORM_BATTERY_CONSUMPTION_name;
			case "SLING_SHOT_GT2_CUSTOM" : return R.string.SLING_SHOT_GT2_CUSTOM_name;
			case "ICE_STORM_OVERALL_SCORE" : return R.string.ICE_STORM_OVERALL_SCORE_name;
			case "ICE_STORM_PHYSICS" : return R.string.ICE_STORM_PHYSICS_name;
			case "ICE_STORM_ULTRA_OVERALL_SCORE_FOR_PASS" : return R.string.ICE_STORM_ULTRA_OVERALL_SCORE_FOR_PASS_name;
			case "ICE_STORM_GRAPHICS_SCORE_X_FOR_PASS" : return R.string.ICE_STORM_GRAPHICS_SCORE_X_FOR_PASS_name;
			case "SOLAR_BAY_X_SUSTAINED_BEST_SCORE_P" : return R.string.SOLAR_BAY_X_SUSTAINED_BEST_SCORE_P_name;
			case "SOLAR_BAY_X_SUSTAINED_BEST_SCORE_U" : return R.string.SOLAR_BAY_X_SUSTAINED_BEST_SCORE_U_name;
			case "FARANDOLE_DX11_MULTI_THREADED_DRAWCALLS_PER_FRAME_CUSTOM" : return R.string.FARANDOLE_DX11_MULTI_THREADED_DRAWCALLS_PER_FRAME_CUSTOM_name;
			case "SLING_SHOT_PHYSICS_SCORE_L_FOR_PASS" : return R.string.SLING_SHOT_PHYSICS_SCORE_L_FOR_PASS_name;
			case "ICE_STORM_ULTRA_DEMO_U" : return R.string.ICE_STORM_ULTRA_DEMO_U_name;
			case "ICE_STORM_ULTRA_PHYSICS_SCORE_CUSTOM_FOR_PASS" : return R.string.ICE_STORM_ULTRA_PHYSICS_SCORE_CUSTOM_FOR_PASS_name;
			case "ICE_STORM_OVERALL_SCORE_CUSTOM_FOR_PASS" : return R.string.ICE_STORM_OVERALL_SCORE_CUSTOM_FOR_PASS_name;
			case "ICE_STORM_PHYSICS_CUSTOM" : return R.string.ICE_STORM_PHYSICS_CUSTOM_name;
			case "SLING_SHOT_PHYSICS_CUSTOM" : return R.string.SLING_SHOT_PHYSICS_CUSTOM_name;
			case "ICE_STORM_ULTRA_GRAPHICS_SCORE_U_FOR_PASS" : return R.string.ICE_STORM_ULTRA_GRAPHICS_SCORE_U_FOR_PASS_name;
			case "SLING_SHOT_GRAPHICS_SCORE_N_FOR_PASS" : return R.string.SLING_SHOT_GRAPHICS_SCORE_N_FOR_PASS_name;
			case "ICE_STORM_ULTRA_OVERALL_SCORE_U_FOR_PASS" : return R.string.ICE_STORM_ULTRA_OVERALL_SCORE_U_FOR_PASS_name;
			case "SOLAR_BAY_OVERALL_SCORE_P" : return R.string.SOLAR_BAY_OVERALL_SCORE_P_name;
			case "SOLAR_BAY_OVERALL_SCORE_U" : return R.string.SOLAR_BAY_OVERALL_SCORE_U_name;
			case "STEEL_NOMAD_STRESS_TEST_OVERALL_SCORE_LTU_FOR_PASS" : return R.string.STEEL_NOMAD_STRESS_TEST_OVERALL_SCORE_LTU_FOR_PASS_name;
			case "SLING_SHOT_OVERALL_SCORE_N_FOR_PASS" : return R.string.SLING_SHOT_OVERALL_SCORE_N_FOR_PASS_name;
			case "SLING_SHOT_PHYSICS_SCORE_K_FOR_PASS" : return R.string.SLING_SHOT_PHYSICS_SCORE_K_FOR_PASS_name;
			case "SLING_SHOT_PHYSICS_SECTION2_CUSTOM" : return R.string.SLING_SHOT_PHYSICS_SECTION2_CUSTOM_name;
			case "WILD_LIFE_SUSTAINED_OVERALL_SCORE_U_FOR_PASS" : return R.string.WILD_LIFE_SUSTAINED_OVERALL_SCORE_U_FOR_PASS_name;
			case "SOLAR_BAY_X_GT1_P" : return R.string.SOLAR_BAY_X_GT1_P_name;
			case "SOLAR_BAY_X_GT1_U" : return R.string.SOLAR_BAY_X_GT1_U_name;
			case "SLING_SHOT_GRAPHICS_SCORE_M_FOR_PASS" : return R.string.SLING_SHOT_GRAPHICS_SCORE_M_FOR_PASS_name;
			// SLING_SHOT_PHYSICS_ followed by a letter is a different family from
			// SLING_SHOT_PHYSICS_SCORE_ and SLING_SHOT_PHYSICS_SECTIONn_. A shared start does not
			// link them, so SLING_SHOT_PHYSICS_B and SLING_SHOT_PHYSICS_SCORE_B map to different
			// resources.
			case "SLING_SHOT_PHYSICS_B" : return R.string.SLING_SHOT_PHYSICS_B_name;
			case "SLING_SHOT_PHYSICS_F" : return R.string.SLING_SHOT_PHYSICS_F_name;
			case "SLING_SHOT_PHYSICS_G" : return R.string.SLING_SHOT_PHYSICS_G_name;
			case "SLING_SHOT_PHYSICS_H" : return R.string.SLING_SHOT_PHYSICS_H_name;
			case "SLING_SHOT_PHYSICS_I" : return R.string.SLING_SHOT_PHYSICS_I_name;
			case "SLING_SHOT_PHYSICS_J" : return R.string.SLING_SHOT_PHYSICS_J_name;
			case "SLING_SHOT_PHYSICS_K" : return R.string.SLING_SHOT_PHYSICS_K_name;
			case "SLING_SHOT_PHYSICS_L" : return R.string.SLING_SHOT_PHYSICS_L_name;
			case "SLING_SHOT_PHYSICS_M" : return R.string.SLING_SHOT_PHYSICS_M_name;
			case "SLING_SHOT_PHYSICS_N" : return R.string.SLING_SHOT_PHYSICS_N_name;
			case "SLING_SHOT_PHYSICS_V" : return R.string.SLING_SHOT_PHYSICS_V_name;
			case "SLING_SHOT_PHYSICS_W" : return R.string.SLING_SHOT_PHYSICS_W_name;
			case "ICE_STORM_ULTRA_GT1_U" : return R.string.ICE_STORM_ULTRA_GT1_U_name;
			case "ICE_STORM_ULTRA_GT2_U" : return R.string.ICE_STORM_ULTRA_GT2_U_name;
			case "FARANDOLE_DX11_MULTI_THREADED_FINAL_FPS_CUSTOM" : return R.string.FARANDOLE_DX11_MULTI_THREADED_FINAL_FPS_CUSTOM_name;
			case "ICE_STORM_OVERALL_SCORE_X_FOR_PASS" : return R.string.ICE_STORM_OVERALL_SCORE_X_FOR_PASS_name;
			case "SLING_SHOT_OVERALL_SCORE_M_FOR_PASS" : return R.string.SLING_SHOT_OVERALL_SCORE_M_FOR_PASS_name;
			case "ICE_STORM_PHYSICS_SCORE_U_FOR_PASS" : return R.string.ICE_STORM_PHYSICS_SCORE_U_FOR_PASS_name;
			case "ICE_STORM_ULTRA_GT1_CUSTOM" : return R.string.ICE_STORM_ULTRA_GT1_CUSTOM_name;
			case "SLING_SHOT_PHYSICS_SCORE_J_FOR_PASS" : return R.string.SLING_SHOT_PHYSICS_SCORE_J_FOR_PASS_name;
			case "FARANDOLE_OPENGL_ES_30_FINAL_FPS_CUSTOM" : return R.string.FARANDOLE_OPENGL_ES_30_FINAL_FPS_CUSTOM_name;
			case "STEEL_NOMAD_GT1_LOOP_LT" : return R.string.STEEL_NOMAD_GT1_LOOP_LT_name;
			case "SLING_SHOT_GRAPHICS_SCORE_L_FOR_PASS" : return R.string.SLING_SHOT_GRAPHICS_SCORE_L_FOR_PASS_name;
			case "ICE_STORM_GRAPHICS_SCORE_U_FOR_PASS" : return R.string.ICE_STORM_GRAPHICS_SCORE_U_FOR_PASS_name;
			case "FARANDOLE_DX11_SINGLE_THREADED_DRAWCALLS_PER_FRAME_CUSTOM" : return R.string.FARANDOLE_DX11_SINGLE_THREADED_DRAWCALLS_PER_FRAME_CUSTOM_name;
			case "STEEL_NOMAD_STRESS_TEST_WORST_SCORE_LT" : return R.string.STEEL_NOMAD_STRESS_TEST_WORST_SCORE_LT_name;
			case "SLING_SHOT_OVERALL_SCORE_L_FOR_PASS" : return R.string.SLING_SHOT_OVERALL_SCORE_L_FOR_PASS_name;
			case "ICE_STORM_GT1_CUSTOM" : return R.string.ICE_STORM_GT1_CUSTOM_name;
			case "SLING_SHOT_PHYSICS_SCORE_I_FOR_PASS" : return R.string.SLING_SHOT_PHYSICS_SCORE_I_FOR_PASS_name;
			case "FARANDOLE_DX11_MULTI_THREADED_DRAWCALLS_PER_SECOND_CUSTOM" : return R.string.FARANDOLE_DX11_MULTI_THREADED_DRAWCALLS_PER_SECOND_CUSTOM_name;
			case "SLING_SHOT_GRAPHICS_SCORE_K_FOR_PASS" : return R.string.SLING_SHOT_GRAPHICS_SCORE_K_FOR_PASS_name;
			case "FARANDOLE_DX11_1_SINGLE_THREADED_DRAWCALLS_PER_SECOND_CUSTOM" : return R.string.FARANDOLE_DX11_1_SINGLE_THREADED_DRAWCALLS_PER_SECOND_CUSTOM_name;
			// The last letter run covers SLING_SHOT_DEMO_, whose _CUSTOM form appears earlier in
			// the switch. As with every family here, an unlisted letter such as SLING_SHOT_DEMO_A
			// returns 0.
			case "SLING_SHOT_DEMO_B" : return R.string.SLING_SHOT_DEMO_B_name;
			case "SLING_SHOT_DEMO_F" : return R.string.SLING_SHOT_DEMO_F_name;
			case "SLING_SHOT_DEMO_G" : return R.string.SLING_SHOT_DEMO_G_name;
			case "SLING_SHOT_DEMO_H" : return R.string.SLING_SHOT_DEMO_H_name;
			case "SLING_SHOT_DEMO_I" : return R.string.SLING_SHOT_DEMO_I_name;
			case "SLING_SHOT_DEMO_J" : return R.string.SLING_SHOT_DEMO_J_name;
			case "SLING_SHOT_DEMO_K" : return R.string.SLING_SHOT_DEMO_K_name;
			case "SLING_SHOT_DEMO_L" : return R.string.SLING_SHOT_DEMO_L_name;
			case "SLING_SHOT_DEMO_M" : return R.string.SLING_SHOT_DEMO_M_name;
			case "SLING_SHOT_DEMO_N" : return R.string.SLING_SHOT_DEMO_N_name;
			case "SLING_SHOT_DEMO_V" : return R.string.SLING_SHOT_DEMO_V_name;
			case "SLING_SHOT_DEMO_W" : return R.string.SLING_SHOT_DEMO_W_name;
			case "ICE_STORM_ULTRA_GRAPHICS_SCORE_CUSTOM_FOR_PASS" : return R.string.ICE_STORM_ULTRA_GRAPHICS_SCORE_CUSTOM_FOR_PASS_name;
			case "STEEL_NOMAD_OVERALL_SCORE_LTU" : return R.string.STEEL_NOMAD_OVERALL_SCORE_LTU_name;

			// Any text with no label reaches this branch. That includes the empty string and names
			// that differ from a label only in letter case, such as ice_storm_demo.
			default: 
				// Android reserves 0 as its no-resource value (Resources.ID_NULL), so 0 cannot be
				// mistaken for a real R.string ID. Callers must check for it, because passing 0 to
				// Resources.getString throws Resources.NotFoundException.
				return 0;
		}
	}

	/**
	 * Finds the display-name resource for a test-and-preset type, in the same way as the
	 * ResultType overload but against its own list of labels. A result-type name passed here, or a
	 * preset name passed there, returns 0. The compiler chooses the overload from the argument's
	 * static type, so a TestAndPresetType reference always arrives here.
	 */
	public static int getMappingId(TestAndPresetType type) {
		// A null type throws NullPointerException at this call, and a null constant name throws at
		// the switch below. Neither case reaches default.
		String javaConstantName = type.getJavaConstantName();
		// For example, SLING_SHOT_ES_30 returns R.string.SLING_SHOT_ES_30_name.
		// SLING_SHOT_ES_30_HDR, SLING_SHOT_ES_30_UNLIMITED and SLING_SHOT_ES_30_HDR_UNLIMITED each
		// match their own label. A longer preset name is never cut back to a shorter match, so
		// SLING_SHOT_ES_30_HDR_X returns 0.
		switch(javaConstantName) {
		
			case "SLING_SHOT_ES_30_HDR" : return R.string.SLING_SHOT_ES_30_HDR_name;
			case "SLING_SHOT_ES_31_HDR" : return R.string.SLING_SHOT_ES_31_HDR_name;
			case "SOLAR_BAY_PERFORMANCE" : return R.string.SOLAR_BAY_PERFORMANCE_name;
			case "WILD_LIFE_EXTREME_UNLIMITED" : return R.string.WILD_LIFE_EXTREME_UNLIMITED_name;
			case "ICE_STORM_PERFORMANCE" : return R.string.ICE_STORM_PERFORMANCE_name;
			case "SLING_SHOT_VULKAN" : return R.string.SLING_SHOT_VULKAN_name;
			case "SLING_SHOT_ES_30_HDR_UNLIMITED" : return R.string.SLING_SHOT_ES_30_HDR_UNLIMITED_name;
			case "PROMO_PCMA_WORK_DEFAULT" : return R.string.PROMO_PCMA_WORK_DEFAULT_name;
			case "WILD_LIFE_SUSTAINED_EXTREME_UNLIMITED" : return R.string.WILD_LIFE_SUSTAINED_EXTREME_UNLIMITED_name;
			case "WILD_LIFE_SUSTAINED_UNLIMITED" : return R.string.WILD_LIFE_SUSTAINED_UNLIMITED_name;
			// The _CUSTOM presets in this switch are FARANDOLE_CUSTOM, ICE_STORM_CUSTOM,
			// ICE_STORM_ULTRA_CUSTOM, OMM_CUSTOM and SLING_SHOT_CUSTOM. None of them is shared
			// with the result-type _CUSTOM names. ICE_STORM_OVERALL_SCORE_CUSTOM, for example,
			// returns 0 from this overload.
			case "FARANDOLE_CUSTOM" : return R.string.FARANDOLE_CUSTOM_name;
			case "ICE_STORM_CUSTOM" : return R.string.ICE_STORM_CUSTOM_name;
			// Word order is part of the label. SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED matches here,
			// but SOLAR_BAY_SUSTAINED_EXTREME_UNLIMITED has no case and returns 0, even though the
			// SUSTAINED-first form is used by other SOLAR_BAY presets.
			case "SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED" : return R.string.SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED_name;
			case "SLING_SHOT_ES_31_UNLIMITED" : return R.string.SLING_SHOT_ES_31_UNLIMITED_name;
			case "SOLAR_BAY_SUSTAINED_PERFORMANCE" : return R.string.SOLAR_BAY_SUSTAINED_PERFORMANCE_name;
			case "WILD_LIFE_EXTREME" : return R.string.WILD_LIFE_EXTREME_name;
			case "SLING_SHOT_VULKAN_UNLIMITED" : return R.string.SLING_SHOT_VULKAN_UNLIMITED_name;
			// The STEEL_NOMAD_LIGHT presets come in four forms: plain, _STRESS_TEST, _UNLIMITED
			// and _UNLIMITED_STRESS_TEST. STEEL_NOMAD_LIGHT_STRESS_TEST_UNLIMITED puts the words
			// in the other order, so it has no label and returns 0.
			case "STEEL_NOMAD_LIGHT_STRESS_TEST" : return R.string.STEEL_NOMAD_LIGHT_STRESS_TEST_name;
			case "STEEL_NOMAD_LIGHT_UNLIMITED" : return R.string.STEEL_NOMAD_LIGHT_UNLIMITED_name;
			case "SLING_SHOT_ES_31_HDR_UNLIMITED" : return R.string.SLING_SHOT_ES_31_HDR_UNLIMITED_name;
			case "WILD_LIFE_SUSTAINED_EXTREME" : return R.string.WILD_LIFE_SUSTAINED_EXTREME_name;
			case "PROMO_ICE_STORM_DEFAULT" : return R.string.PROMO_ICE_STORM_DEFAULT_name;
			case "SOLAR_BAY_SUSTAINED_UNLIMITED" : return R.string.SOLAR_BAY_SUSTAINED_UNLIMITED_name;
			case "SOLAR_BAY_UNLIMITED" : return R.string.SOLAR_BAY_UNLIMITED_name;
			case "ICE_STORM_EXTREME" : return R.string.ICE_STORM_EXTREME_name;
			case "ICE_STORM_BATTERY_PERFORMANCE" : return R.string.ICE_STORM_BATTERY_PERFORMANCE_name;
			case "STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST" : return R.string.STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST_name;
			case "SLING_SHOT_METAL_UNLIMITED" : return R.string.SLING_SHOT_METAL_UNLIMITED_name;
			case "SOLAR_BAY_EXTREME_UNLIMITED" : return R.string.SOLAR_BAY_EXTREME_UNLIMITED_name;
			case "WILD_LIFE_PERFORMANCE" : return R.string.WILD_LIFE_PERFORMANCE_name;
			case "WILD_LIFE_UNLIMITED" : return R.string.WILD_LIFE_UNLIMITED_name;
			case "ICE_STORM_ULTRA_PERFORMANCE" : return R.string.ICE_STORM_ULTRA_PERFORMANCE_name;
			case "ICE_STORM_ULTRA_UNLIMITED" : return R.string.ICE_STORM_ULTRA_UNLIMITED_name;
			case "SLING_SHOT_ES_30_UNLIMITED" : return R.string.SLING_SHOT_ES_30_UNLIMITED_name;
			case "SLING_SHOT_ES_30" : return R.string.SLING_SHOT_ES_30_name;
			case "SLING_SHOT_ES_31" : return R.string.SLING_SHOT_ES_31_name;
			case "SLING_SHOT_METAL" : return R.string.SLING_SHOT_METAL_name;
			case "PROMO_DEFAULT" : return R.string.PROMO_DEFAULT_name;
			case "PROMO_PCMARK" : return R.string.PROMO_PCMARK_name;
			case "OMM_CUSTOM" : return R.string.OMM_CUSTOM_name;
			case "ICE_STORM_ULTRA_CUSTOM" : return R.string.ICE_STORM_ULTRA_CUSTOM_name;
			case "STEEL_NOMAD_LIGHT" : return R.string.STEEL_NOMAD_LIGHT_name;
			case "SOLAR_BAY_EXTREME_SUSTAINED" : return R.string.SOLAR_BAY_EXTREME_SUSTAINED_name;
			case "ICE_STORM_UNLIMITED" : return R.string.ICE_STORM_UNLIMITED_name;
			case "SOLAR_BAY_EXTREME" : return R.string.SOLAR_BAY_EXTREME_name;
			case "WILD_LIFE_SUSTAINED_PERFORMANCE" : return R.string.WILD_LIFE_SUSTAINED_PERFORMANCE_name;
			case "SLING_SHOT_CUSTOM" : return R.string.SLING_SHOT_CUSTOM_name;

			default: 
				// This is the same 0 value that the ResultType overload returns. A single check
				// for 0 therefore covers both getMappingId variants, and the caller does not need
				// to know which overload ran.
				return 0;
				}
	}

	/**
	 * Finds a resource for a base result name, that is, a name with no test prefix such as GT_1 or
	 * PHYSICS_SCORE. Unlike the overloads, it calls no getter, so the caller has to supply the
	 * exact label text. Full names from the other switches, such as ICE_STORM_GRAPHICS_SCORE, are
	 * not labels here and return 0.
	 */
	public static int getMappingIdForBaseResultTypeName(String baseResultTypeName) {		
		// A null baseResultTypeName makes the String switch throw NullPointerException instead of
		// returning 0. An empty string reaches default.
		switch(baseResultTypeName) {
		
			// Both GRAPHICS_SCORE_FOR_PASS and GRAPHICS_SCORE, further down, are labels, as are
			// PHYSICS_SCORE_FOR_PASS and DM_SCORE_FOR_PASS with their shorter forms. Each pair
			// maps to two resources, so the caller decides which one it needs by the text it
			// passes.
			case "GRAPHICS_SCORE_FOR_PASS" : return R.string.GRAPHICS_SCORE_FOR_PASS_name;
			// The physics test names are PHYSICS_TEST, PHYSICS_TEST_UNKNOWN_PRESET and the
			// numbered PHYSICS0_TEST to PHYSICS2_TEST. The digit comes straight after PHYSICS, so
			// PHYSICS_TEST_0 or PHYSICS3_TEST returns 0.
			case "PHYSICS0_TEST" : return R.string.PHYSICS0_TEST_name;
			case "PHYSICS1_TEST" : return R.string.PHYSICS1_TEST_name;
			case "PHYSICS2_TEST" : return R.string.PHYSICS2_TEST_name;
			// BEST_LOOP_SCORE and WORST_LOOP_SCORE, further down, are both labels here. The full
			// result-type names that end in BEST_SCORE or WORST_SCORE do not reduce to them:
			// BEST_SCORE on its own returns 0.
			case "BEST_LOOP_SCORE" : return R.string.BEST_LOOP_SCORE_name;
			case "DRAW_CALLS_PER_SECOND_SCORE" : return R.string.DRAW_CALLS_PER_SECOND_SCORE_name;
			case "SUSTAINED_TEST_STABILITY_SCORE" : return R.string.SUSTAINED_TEST_STABILITY_SCORE_name;
			case "BENCHMARK_DURATION" : return R.string.BENCHMARK_DURATION_name;
			// PHYSICS_SCORE_UNKNOWN_PRESET is a separate label from PHYSICS_SCORE. The ResultType
			// switch ends the corresponding full names in plain _UNKNOWN, for example
			// ICE_STORM_PHYSICS_SCORE_UNKNOWN, so removing a prefix from that name does not
			// produce this label.
			case "PHYSICS_SCORE_UNKNOWN_PRESET" : return R.string.PHYSICS_SCORE_UNKNOWN_PRESET_name;
			case "PHYSICS_SCORE" : return R.string.PHYSICS_SCORE_name;
			case "BATTERY_CHARGE_AT_END" : return R.string.BATTERY_CHARGE_AT_END_name;
			case "DEMO" : return R.string.DEMO_name;
			// GT_1 returns R.string.GT_1_name. GT1 without the underscore, which is how the full
			// result-type names spell it, returns 0. GT_COMPLEMENTARY, further down, is a separate
			// label, so GT_3 or GT_ returns 0 as well.
			case "GT_1" : return R.string.GT_1_name;
			case "GT_2" : return R.string.GT_2_name;
			// FEATURE_FPS_SCORE, FEATURE_FPS_PERCENTAGE_SCORE and FINAL_FPS_SCORE are three
			// separate labels. A caller that asks for one of them never gets another's resource,
			// even though the names overlap.
			case "FEATURE_FPS_SCORE" : return R.string.FEATURE_FPS_SCORE_name;
			case "BATTERY_CONSUMPTION" : return R.string.BATTERY_CONSUMPTION_name;
			case "DM_SCORE" : return R.string.DM_SCORE_name;
			case "BATTERY_CHARGE_AT_BEGIN" : return R.string.BATTERY_CHARGE_AT_BEGIN_name;
			case "GT_COMPLEMENTARY" : return R.string.GT_COMPLEMENTARY_name;
			case "FEATURE_FPS_PERCENTAGE_SCORE" : return R.string.FEATURE_FPS_PERCENTAGE_SCORE_name;
			case "FINAL_FPS_SCORE" : return R.string.FINAL_FPS_SCORE_name;
			case "DRAW_CALLS_PER_FRAME_SCORE" : return R.string.DRAW_CALLS_PER_FRAME_SCORE_name;
			case "PHYSICS_SCORE_FOR_PASS" : return R.string.PHYSICS_SCORE_FOR_PASS_name;
			case "PHYSICS_TEST" : return R.string.PHYSICS_TEST_name;
			case "WORST_LOOP_SCORE" : return R.string.WORST_LOOP_SCORE_name;
			case "PHYSICS_TEST_UNKNOWN_PRESET" : return R.string.PHYSICS_TEST_UNKNOWN_PRESET_name;
			case "ESTIMATED_BATTERY_LIFE" : return R.string.ESTIMATED_BATTERY_LIFE_name;
			case "GRAPHICS_SCORE" : return R.string.GRAPHICS_SCORE_name;
			case "DM_SCORE_FOR_PASS" : return R.string.DM_SCORE_FOR_PASS_name;

			default: 
				// This branch returns 0, the same value as the other two methods, so callers of
				// all three lookups can handle a missing mapping the same way before asking
				// Android for the string.
				return 0;
				}
	}
}
