/*
 * Resolves display strings, flags, limits and artwork for tests and results from Android
 * resources. Names for results, tests and result groups go through generated id mappings to
 * getStringFromId; other lookups build a resource key from a name plus a suffix and go through
 * getStringFromKey, getBooleanFromKey or getIntegerFromKey, which log a warning and fall back when
 * no resource exists. Test groups are classified by checking test names against lists loaded from
 * string arrays when the object is built, and the first match picks the title or image.
 */
package com.nornetec.dmandroid.applicatioe.provider;

import android.content.Context;

import com.nornetec.arielle.model.testdb.generated.GeneratedStringResMapping_3DMarkAndroid;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.dmandroid.applicatioe.R;
import com.nornetec.flamenco.providers.ResProvider;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class DmResProvider extends ResProvider {

	/**
	 * Suffixes appended to a constant or test name to form a resource key, for example FOO plus
	 * _name gives FOO_name.
	 */
	private static final String NAME = "_name";
	private static final String MORE = "_more";
	private static final String API = "_api";

	private static final String RUN_STATUS = "_run_default";
	private static final String SCORE_CAP = "_score_cap";
	private static final String GRAPHICS_SCORE_CAP = "_graphics_score_cap";

	/**
	 * Java runs these field initializers after super(context) returns, so each getStringArray call
	 * happens once per instance, after the base constructor; each list holds the test names of one
	 * group.
	 */
	private final ImmutableList<String> ICE_STORM_TESTS = new ImmutableList.Builder<String>()
			.add(getStringArray(R.array.ice_storm_tests)).build();

	private final ImmutableList<String> ICE_STORM_EXTREME_TESTS = new ImmutableList.Builder<String>()
			.add(getStringArray(R.array.ice_storm_extreme_tests)).build();
	private final ImmutableList<String> SLING_SHOT_TESTS = new ImmutableList.Builder<String>()
			.add(getStringArray(R.array.sling_shot_tests)).build();
	private final ImmutableList<String> SLING_SHOT_EXTREME_TESTS = new ImmutableList.Builder<String>()
			.add(getStringArray(R.array.sling_shot_extreme_tests)).build();
	private final ImmutableList<String> API_OVERHEAD_TESTS = new ImmutableList.Builder<String>()
			.add(getStringArray(R.array.api_overhead_tests)).build();
	private final ImmutableList<String> WILD_LIFE_TEST = new ImmutableList.Builder<String>()
			.add(getStringArray(R.array.wild_life_tests)).build();
	private final ImmutableList<String> WILD_LIFE_SUSTAINED_TEST = new ImmutableList.Builder<String>()
			.add(getStringArray(R.array.wild_life_sustained_tests)).build();
	private final ImmutableList<String> WILD_LIFE_EXTREME_TEST = new ImmutableList.Builder<String>()
			.add(getStringArray(R.array.wild_life_extreme_tests)).build();
	private final ImmutableList<String> WILD_LIFE_EXTREME_SUSTAINED_TEST = new ImmutableList.Builder<String>()
			.add(getStringArray(R.array.wild_life_extreme_sustained_tests)).build();
	private final ImmutableList<String> SOLAR_BAY_TEST = new ImmutableList.Builder<String>()
			.add(getStringArray(R.array.solar_bay_tests)).build();
	private final ImmutableList<String> SOLAR_BAY_SUSTAINED_TEST = new ImmutableList.Builder<String>()
			.add(getStringArray(R.array.solar_bay_sustained_tests)).build();
	private final ImmutableList<String> SOLAR_BAY_EXTREME_TEST = new ImmutableList.Builder<String>()
			.add(getStringArray(R.array.solar_bay_extreme_tests)).build();
	private final ImmutableList<String> SOLAR_BAY_EXTREME_SUSTAINED_TEST = new ImmutableList.Builder<String>()
			.add(getStringArray(R.array.solar_bay_extreme_sustained_tests)).build();
	private final ImmutableList<String> STEEL_NOMAD_LIGHT_TEST = new ImmutableList.Builder<String>()
		.add(getStringArray(R.array.steel_nomad_tests)).build();
	private final ImmutableList<String> STEEL_NOMAD_LIGHT_STRESS_TEST = new ImmutableList.Builder<String>()
		.add(getStringArray(R.array.steel_nomad_sustained_tests)).build();
	private final ImmutableList<String> OMM_TESTS = new ImmutableList.Builder<String>()
		.add(getStringArray(R.array.omm_tests)).build();

	public DmResProvider(Context context) {
		super(context);
	}

	@Override
	public String getResultName(ResultType resultType) {
		// A mapping id of 0 means no string is mapped, and getStringFromId then returns the
		// constant name in brackets.
		final int mappingId = GeneratedStringResMapping_3DMarkAndroid.getMappingId(resultType);
		return getStringFromId(resultType.getJavaConstantName(), mappingId);
	}

	@Override
	public String getTestName(TestAndPresetType testAndPresetType) {
		final int mappingId = GeneratedStringResMapping_3DMarkAndroid.getMappingId(testAndPresetType);
		return getStringFromId(testAndPresetType.getJavaConstantName(), mappingId);
	}

	@Override
	public String getTestWithAPIName(TestAndPresetType testAndPresetType) {
		// For a constant named FOO this looks up FOO_api; if no such string exists the result is
		// [FOO_api].
		return getAPIName(testAndPresetType.getJavaConstantName());
	}

	private String getAPIName(String constantName) {
		return getStringFromKey(constantName + API);
	}

	@Override
	public String getNameForWorkload(WorkloadType workloadType) {
		// Uses the enum constant's name(), so a workload constant WL looks up WL_name.
		return getStringFromNameConstant(workloadType.name());
	}

	@Override
	public String getUIDlcName(String dlcName) {
		// DLC names use the same _name suffix scheme as workloads.
		return getStringFromNameConstant(dlcName);
	}


	@Override
	public String getAdditionalInfoForResultType(ResultType resultType) {
		return getStringFromKey(resultType.getJavaConstantName() + MORE);
	}

	@Override
	public String getTecSpecUrlForJavaConst(TestAndPresetType javaConstant) {
		// The argument is not used; every test gets the same URL resource.
		return getString(R.string.DM_ANDROID_tech_spec_url);
	}

	@Override
	public boolean getDefaultSelectionStatusForTest(String testName) {
		// A test named T reads the boolean resource T_run_default; when none exists the test is
		// selected by default.
		return getBooleanFromKey(testName + RUN_STATUS, true);
	}

	@Override
	public String getResultGroupName(String baseResultTypeName) {

		// Group names are resolved from the base result type name through the generated mapping,
		// falling back to the bracketed name when unmapped.
		int mappingId = GeneratedStringResMapping_3DMarkAndroid.getMappingIdForBaseResultTypeName(baseResultTypeName);

		return getStringFromId(baseResultTypeName, mappingId);
	}

	@Override
	public int getScoreCapForTest(String testName) {
		// A missing T_score_cap resource yields 0.
		return getIntegerFromKey(testName + SCORE_CAP, 0);
	}

	@Override
	public int getGraphicsScoreCapForTest(String testName) {
		// Same scheme with the _graphics_score_cap suffix, also 0 when the resource is missing.
		return getIntegerFromKey(testName + GRAPHICS_SCORE_CAP, 0);
	}


	@Override
	public String getTitleForTestGroup(List<String> testNames) {

		// Names are checked in list order and, for each name, the lists in the order below; the
		// first hit decides the title, so a group whose first name matches no list is titled by a
		// later name.
		for (String name : testNames) {
			if (ICE_STORM_TESTS.contains(name)) {
				return getString(R.string.ICE_STORM_PERFORMANCE_name);

			} else if (ICE_STORM_EXTREME_TESTS.contains(name)) {
				return getString(R.string.ICE_STORM_EXTREME_name);
			}
			else if (SLING_SHOT_TESTS.contains(name)) {
				return getString(R.string.SLING_SHOT_ES_30_name);
			}
			else if (WILD_LIFE_TEST.contains(name)) {
				return getString(R.string.WILD_LIFE_PERFORMANCE_name);
			}
			else if(WILD_LIFE_SUSTAINED_TEST.contains(name)){
				return getString(R.string.WILD_LIFE_SUSTAINED_PERFORMANCE_name);
			}
			else if(WILD_LIFE_EXTREME_TEST.contains(name)){
				return getString(R.string.WILD_LIFE_EXTREME_name);
			}
			else if(WILD_LIFE_EXTREME_SUSTAINED_TEST.contains(name)){
				return getString(R.string.WILD_LIFE_SUSTAINED_EXTREME_name);
			}
			else if (SLING_SHOT_EXTREME_TESTS.contains(name)) {
				return getString(R.string.SLING_SHOT_EXTREME_name);
			}
			else if (API_OVERHEAD_TESTS.contains(name)) {
				return getString(R.string.FARANDOLE_CUSTOM_name);
			}
			else if (SOLAR_BAY_TEST.contains(name)) {
				return getString(R.string.SOLAR_BAY_PERFORMANCE_name);
			} else if (SOLAR_BAY_SUSTAINED_TEST.contains(name)) {
				return getString(R.string.SOLAR_BAY_SUSTAINED_PERFORMANCE_name);
			} else if (SOLAR_BAY_EXTREME_TEST.contains(name)) {
				return getString(R.string.SOLAR_BAY_EXTREME_name);
			} else if (SOLAR_BAY_EXTREME_SUSTAINED_TEST.contains(name)) {
				return getString(R.string.SOLAR_BAY_EXTREME_SUSTAINED_name);
			}
			else if (STEEL_NOMAD_LIGHT_TEST.contains(name)) {
				return getString(R.string.STEEL_NOMAD_LIGHT_name);
			}
			else if (STEEL_NOMAD_LIGHT_STRESS_TEST.contains(name)) {
				return getString(R.string.STEEL_NOMAD_LIGHT_STRESS_TEST_name);
			}
			else if (OMM_TESTS.contains(name)) {
				return getString(R.string.OMM_TEST_name);
			}
		}
		// Reached for an empty list or when no name belongs to any known list.
		return "TITLE_NOT_FOUND";
	}

	@Override
	public int getImageForTestGroup(List<String> testNames) {
		// Same first-match scan as the title lookup, but the check order differs:
		// API_OVERHEAD_TESTS is checked second here, so a name present in several lists can map to
		// a title and an image of different groups.
		for (String name : testNames) {
			if (ICE_STORM_TESTS.contains(name)) {
				return R.drawable.bg_ice_storm_vert;
			} else if (API_OVERHEAD_TESTS.contains(name)) {
				return R.drawable.bg_api_overhead_vert;
			} else if (ICE_STORM_EXTREME_TESTS.contains(name)) {
				return R.drawable.bg_ice_storm_extreme_vert;
			}
			else if (SLING_SHOT_TESTS.contains(name)) {
				return R.drawable.bg_sling_shot_vert;
			}
			else if (SLING_SHOT_EXTREME_TESTS.contains(name)) {
				return R.drawable.bg_sling_shot_extreme_vert;
			}
			else if (WILD_LIFE_TEST.contains(name)) {
				return R.drawable.wildlife_art;
			}
			else if(WILD_LIFE_SUSTAINED_TEST.contains(name)){
				return R.drawable.wildlife_art;
			}
			else if(WILD_LIFE_EXTREME_TEST.contains(name)){
				return R.drawable.wildlifeextreme_art;
			}
			else if(WILD_LIFE_EXTREME_SUSTAINED_TEST.contains(name)){
				return R.drawable.wildlifeextreme_art;
			}
			else if (SOLAR_BAY_TEST.contains(name)) {
				return R.drawable.pogo_art;
			} else if (SOLAR_BAY_SUSTAINED_TEST.contains(name)) {
				return R.drawable.pogo_art;
			} else if (SOLAR_BAY_EXTREME_TEST.contains(name)) {
				return R.drawable.pogo_extreme_art;
			} else if (SOLAR_BAY_EXTREME_SUSTAINED_TEST.contains(name)) {
				return R.drawable.pogo_extreme_art;
			}
			else if (STEEL_NOMAD_LIGHT_TEST.contains(name)) {
				return R.drawable.steel_nomad_light_1920x1080;
			}
			else if (STEEL_NOMAD_LIGHT_STRESS_TEST.contains(name)) {
				return R.drawable.steel_nomad_light_1920x1080;
			}
			else if (OMM_TESTS.contains(name)) {
				return R.drawable.punta_art;
			}
		}
		// Empty lists and unknown names fall back to the same image as ICE_STORM_TESTS.
		return R.drawable.bg_ice_storm_vert;
	}

	@Override
	public Boolean isTestSlingShotExtremeTest(List<String> testNames) {
		// Only the first test of the group decides
		for (String name : testNames) {
			return SLING_SHOT_EXTREME_TESTS.contains(name);
		}
		// An empty list never enters the loop and returns false.
		return false;
	}

	private String getStringFromNameConstant(String nameConstant) {
		return getStringFromKey(nameConstant + NAME);
	}

	private String getStringFromKey(String key) {
		// Any id of 0 or below is treated as missing; the key is then returned in brackets, for
		// example [FOO_name], after a warning.
		final int stringId = getStringResId(key);
		if (stringId > 0) {
			return getString(stringId);
		} else {
			logger.warn("String constant not found for {}", key);
			return "[" + key + "]";
		}
	}

	protected String getStringFromId(String key, int id) {

		// Only an id of exactly 0 counts as missing here, while the key-based helpers reject any
		// id of 0 or below.
		if (id != 0) {
			return getString(id);
		} else {
			logger.warn("String constant not found for {}", key);
			return "[" + key + "]";
		}

	}

	protected boolean getBooleanFromKey(String key, boolean defaultValue) {
		final int booleanId = getBooleanResId(key);
		// A missing resource yields defaultValue after a logged warning.
		if (booleanId > 0) {
			return getBoolean(booleanId);
		} else {
			logger.warn("Boolean constant not found for {}. Returning default value: {}.", key, defaultValue);
			return defaultValue;
		}
	}

	protected int getIntegerFromKey(String key, final int defaultValue) {
		final int integerId = getIntegerResId(key);
		// Same fallback rule as getBooleanFromKey: an id of 0 or below yields defaultValue.
		if (integerId > 0) {
			return getInteger(integerId);
		} else {
			logger.warn("Integer constant not found for {}. Returning default value: {}.", key, defaultValue);
			return defaultValue;
		}
	}

}
