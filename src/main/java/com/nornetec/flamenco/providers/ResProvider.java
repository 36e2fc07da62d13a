/*
 * Resolves Android resources for tests by name: identifiers are turned into resource ids through
 * the package's resource table, then read back as strings, colors, booleans or integers.
 * Subclasses supply the test-specific lookups through the abstract methods. The concrete overloads
 * turn Java constant names, or family and preset pairs, into TestAndPresetType or ResultType
 * values via TestDb and then delegate to those abstract methods.
 */
package com.nornetec.flamenco.providers;

import android.content.Context;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.WorkloadType;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <br><br>
 * This class is a group of utilities that resource data related to tests and test groups.<br>
 */
public abstract class ResProvider {

    protected static final Logger logger = LoggerFactory.getLogger(ResProvider.class);
    protected final Context ctx;
    private final String PACKAGE_NAME;

    /**
     * Stores the application context taken from the given one, so the provider does not keep a
     * shorter-lived context alive. It also caches the package name that every id lookup needs.
     */
    protected ResProvider(Context context) {
        this.ctx = context.getApplicationContext();
        PACKAGE_NAME = ctx.getPackageName();
    }

    /**
     * Resolves a string resource by name after normalizing it. Android's getIdentifier returns 0
     * when no resource matches, so callers get 0 here rather than an exception.
     */
    protected int getStringResId(String identifier) {
        final String idToLoad = normalizeIdentifier(identifier);
        return ctx.getResources().getIdentifier(idToLoad, "string", PACKAGE_NAME);
    }

    protected int getColorResId(String identifier) {
        final String idToLoad = normalizeIdentifier(identifier);
        return ctx.getResources().getIdentifier(idToLoad, "color", PACKAGE_NAME);
    }

    /**
     * Resource names cannot contain hyphens, so every hyphen becomes an underscore: "wild-life" is
     * looked up as "wild_life". A null identifier passes through unchanged.
     */
    private String normalizeIdentifier(String identifier) {
        if (identifier == null) {
            return null;
        }
        return identifier.replace('-', '_');
    }

    protected int getBooleanResId(String identifier) {
        final String idToLoad = normalizeIdentifier(identifier);
        return ctx.getResources().getIdentifier(idToLoad, "bool", PACKAGE_NAME);
    }

    protected int getIntegerResId(String identifier) {
        final String idToLoad = normalizeIdentifier(identifier);
        return ctx.getResources().getIdentifier(idToLoad, "integer", PACKAGE_NAME);
    }

    protected String getString(int id) {
        return ctx.getString(id);
    }

    protected int getInteger(int id) {
        return ctx.getResources().getInteger(id);
    }

    protected boolean getBoolean(int id) {
        return ctx.getResources().getBoolean(id);
    }

    protected String[] getStringArray(int id) {
        return ctx.getResources().getStringArray(id);
    }

    public abstract String getTitleForTestGroup(List<String> res);

    public abstract Boolean isTestSlingShotExtremeTest(List<String> testKey);

    public abstract String getTecSpecUrlForJavaConst(TestAndPresetType javaConst);

    /**
     * Looks the test up by its Java constant name through TestDb and hands it to the abstract
     * overload.
     */
    public String getTestWithAPIName(String javaConstantName) {
        return getTestWithAPIName(TestDb.findTestByJavaConstantName(javaConstantName));
    }

    public abstract String getTestWithAPIName(TestAndPresetType javaConst);

    /**
     * On iOS, the Wild Life, Solar Bay and Steel Nomad families, sustained variants included, read
     * the "<constant>_METAL_api" string resource instead of asking the subclass. Any other family
     * or OS goes to the abstract overload. The os value is compared case-sensitively with "iOS".
     */
    public String getTestWithAPIName(BenchmarkTestFamily family, Preset preset, String os) {
        TestAndPresetType javaConst = TestDb.findTest(family, preset);

        if ((family.equals(BenchmarkTestFamily.WILD_LIFE) || family.equals(BenchmarkTestFamily.WILD_LIFE_SUSTAINED)) && os.equals("iOS")) {
            return ctx.getString(getStringResId(javaConst.getJavaConstantName() + "_METAL_api"));
        } else if ((family.equals(BenchmarkTestFamily.SOLAR_BAY) || family.equals(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED)) && os.equals("iOS")) {
            return ctx.getString(getStringResId(javaConst.getJavaConstantName() + "_METAL_api"));
        } else if ((family.equals(BenchmarkTestFamily.STEEL_NOMAD) || family.equals(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED)) && os.equals("iOS")) {
            return ctx.getString(getStringResId(javaConst.getJavaConstantName() + "_METAL_api"));
        }

        return getTestWithAPIName(javaConst);
    }


    public abstract boolean getDefaultSelectionStatusForTest(String testKeys);

    public abstract String getUIDlcName(String dlcKey);

    public abstract int getImageForTestGroup(List<String> listOfTestsIds);

    public abstract int getScoreCapForTest(String testId);

    public abstract int getGraphicsScoreCapForTest(String testId);

    public abstract String getResultGroupName(String key);

    public String getTestName(String javaConstantName) {
        return getTestName(TestDb.findTestByJavaConstantName(javaConstantName));
    }

    public abstract String getTestName(TestAndPresetType javaConst);

    public abstract String getNameForWorkload(WorkloadType workloadType);

    /**
     * Deletes every occurrence of "Unlimited" and trims only the ends, so "Vulkan Unlimited"
     * becomes "Vulkan". Spaces left inside the string by the removal stay in place.
     */
    public String correctAPINameFromDuplicate(String result) {
        return result.replace("Unlimited", "").trim();
    }

    /**
     * Builds a color resource name from the lowercased OS type, so "Android" looks up
     * "flm_color_android". The id is 0 when no such color exists.
     */
    public int getColorResForOSType(String osType) {
        return getColorResId("flm_color_" + osType.toLowerCase());
    }

    /**
     * Resolves the result type by its Java constant name through TestDb, then defers to the
     * abstract overload.
     */
    public String getResultName(String javaConstantName) {
        return getResultName(TestDb.findResultTypeByJavaConstantName(javaConstantName));
    }

    public abstract String getResultName(ResultType resultType);

    public abstract String getAdditionalInfoForResultType(ResultType resultType);
}
