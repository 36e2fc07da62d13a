/*
 * Checks the static TestDb catalogue. It loads benchmark test families, alone or through a
 * generated loader class, and then looks up tests and result types by family and preset, by
 * constant or camel-case name, and by test and result level. TestDb keeps its contents statically,
 * so each test loads what it needs before looking anything up. lookupRules also relies on a later
 * load adding to what earlier loads put in rather than replacing it. For a missing name, a find
 * method answers a shared unknown constant, while getResultTypeByJavaConstantName throws
 * IllegalArgumentException.
 */
package com.nornetec.arielle.model.testdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.nornetec.arielle.model.testdb.generated.GeneratedTestDbLoader_3DMarkAndroid;
import com.nornetec.arielle.model.testdbloaders.UnknownResultType;
import com.nornetec.arielle.model.testdbloaders.UnknownTestAndPresetType;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.google.common.collect.ImmutableList;

import org.junit.Test;

public class TestDbTest {

    /**
     * Loads the families as the Android app's BeautyProvider does.
     */
    private static void loadAndroidCatalogue() {
        // The family list is UNKNOWN followed by the families getByProduct gives for DM_ANDROID,
        // and the generated loader class goes in with it, so the catalogue's own unknown entries
        // are loaded too.
        TestDb.load(ImmutableList.<BenchmarkTestFamily>builder()
                .add(BenchmarkTestFamily.UNKNOWN)
                .addAll(BenchmarkTestFamily.getByProduct(Product.DM_ANDROID))
                .build(), GeneratedTestDbLoader_3DMarkAndroid.class);
    }

    @Test
    public void loadsTheCatalogueFromTheGeneratedLoader() {
        loadAndroidCatalogue();

        TestAndPresetType iceStorm = TestDb.findTestByJavaConstantName("ICE_STORM_PERFORMANCE");
        assertEquals(BenchmarkTestFamily.ICE_STORM, iceStorm.getBenchmarkTestFamily());
        assertEquals(Preset.PERFORMANCE, iceStorm.getPreset());
        // The lookup by constant name and the lookup by family and preset must answer the very
        // same instance, not an equal copy.
        assertSame(iceStorm, TestDb.getTest(BenchmarkTestFamily.ICE_STORM, Preset.PERFORMANCE));

        ResultType overall = TestDb.getResultTypeByJavaConstantName("ICE_STORM_OVERALL_SCORE");
        assertEquals(ResultBaseType.DM_SCORE, overall.getResultBaseType());
        // getTests maps a result type back to the tests that report it; for this overall score
        // that is Ice Storm Performance alone.
        assertEquals(ImmutableList.of(iceStorm), TestDb.getTests(overall));
        assertSame(overall, TestDb.getResultTypeByTestAndLevel(iceStorm, ResultLevelType.OVERALL));
    }

    @Test
    public void lookupRules() {
        // a later load keeps the families loaded before it, with the same instances
        TestDb.load(ImmutableList.of(BenchmarkTestFamily.WILD_LIFE));
        TestAndPresetType wildLife = TestDb.findTest(BenchmarkTestFamily.WILD_LIFE, Preset.PERFORMANCE);
        ResultType wildLifeScore = TestDb.getResultTypeByTestAndLevel(wildLife, ResultLevelType.OVERALL);
        loadAndroidCatalogue();
        TestDb.load(ImmutableList.of(BenchmarkTestFamily.ICE_STORM));
        assertSame(wildLife, TestDb.findTest(BenchmarkTestFamily.WILD_LIFE, Preset.PERFORMANCE));
        // The score is fetched again through its own constant name, so the name index is checked
        // as well as the test-and-level lookup.
        assertSame(wildLifeScore, TestDb.getResultTypeByJavaConstantName(wildLifeScore.getJavaConstantName()));

        // find answers the shared unknown entries, get throws
        assertSame(UnknownTestAndPresetType.UNKNOWN, TestDb.findTestByJavaConstantName("NO_SUCH_TEST"));
        assertSame(UnknownResultType.UNKNOWN, TestDb.findResultTypeByCamelCaseName("NoSuchResult"));
        try {
            // A missing name must surface as IllegalArgumentException, so reaching fail() means
            // the lookup answered something.
            TestDb.getResultTypeByJavaConstantName("NO_SUCH_RESULT");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // the database's own unknown entries are the shared constants
        assertSame(UnknownTestAndPresetType.UNKNOWN, TestDb.findTest(BenchmarkTestFamily.UNKNOWN, Preset.UNKNOWN));
        assertSame(UnknownResultType.UNKNOWN, TestDb.findResultTypeByJavaConstantName("UNKNOWN"));

        // a result type's preset is its group's, which need not be its tests' preset
        ResultType physicsUnknown = TestDb.getResultTypeByCamelCaseName("IceStormPhysicsUnknown");
        // The check on UNKNOWN shows the preset comes from the group, since a test of this family
        // carries a real preset such as PERFORMANCE.
        assertEquals(Preset.UNKNOWN, physicsUnknown.getPreset());
        // a stress test's overall result is its stability
        assertEquals(ResultBaseType.SUSTAINED_TEST_STABILITY_SCORE, TestDb.getResultTypeByTestAndLevel(
                TestDb.getTestByCamelCaseName("WildLifeSustainedP"), ResultLevelType.OVERALL).getResultBaseType());
        // changePresetToCustom maps the Physics score to its _CUSTOM counterpart, and the answer
        // must be the catalogue's own instance.
        assertSame(TestDb.getResultTypeByJavaConstantName("ICE_STORM_PHYSICS_SCORE_CUSTOM"),
                TestDb.changePresetToCustom(TestDb.getResultTypeByJavaConstantName("ICE_STORM_PHYSICS_SCORE")));
    }
}
