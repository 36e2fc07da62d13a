/*
 * Builds a fixed catalogue of downloadable-content definitions as an immutable list of
 * DlcDefinition objects. Each definition bundles an id string, a number, a list of provided
 * benchmark tests and a set of DlcFlag values. The one public method walks nine brace-delimited
 * blocks in order. Inside each block, every test sub-block calls three private helpers that share
 * an index pair (block_test) to get the test-and-preset description, the custom test and the
 * compatibility requirements, then wraps them in a DlcProvidedBenchmarkTest. The class has no
 * fields, so calls share no state and may happen in any order or repeatedly.
 */
package com.nornetec.arielle.productdb.generated;

import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.types.BenchmarkTestApiFamily;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.productdb.CompatibilityRequirements;
import com.nornetec.arielle.productdb.DlcDefinition;
import com.nornetec.arielle.productdb.DlcFlag;
import com.nornetec.arielle.productdb.DlcProvidedBenchmarkTest;
import com.nornetec.arielle.productdb.DlcProvidedTestFlag;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds only a constructor, the public catalogue method and the per-test helper methods. The
 * "Duplicates" suppression silences duplicate-code inspections on the many near-identical blocks
 * and helpers below; it has no effect at run time.
 */
@SuppressWarnings("Duplicates")
public final class GeneratedDlcDefinitionLoader_3DMarkAndroid {

  /**
   * Sets nothing up because the class has no fields; every instance behaves the same and can be
   * created freely.
   */
  public GeneratedDlcDefinitionLoader_3DMarkAndroid() {

  }


  /**
   * Returns nine definitions in this exact order: slingshot-android-data, is-android-data,
   * apioverhead-data, wild-life-android-data, solar-bay-android-data,
   * solar-bay-extreme-android-data, steel-nomad-android-data, omm-android-data, promos. Anything
   * that looks entries up by index depends on this block order. Each call allocates new objects
   * from the same constant arguments, because none of the helpers takes input or reads outside
   * state.
   */
  public ImmutableList<DlcDefinition> getDlcsDefinitionForVersion() {
    // Collects one DlcDefinition per block. ImmutableList.builder keeps insertion order, and the
    // build() at the end yields an unmodifiable list. Inserting or removing a block therefore
    // shifts the position of every later definition.
    ImmutableList.Builder<DlcDefinition> returnBuilder = ImmutableList.builder();

    /* DLC slingshot android data */
    {

      // Holds the tests of a single DLC. It is declared inside the block's braces, so each of the
      // nine blocks reuses the same name without clashing. It is built exactly once, when its
      // DlcDefinition is constructed at the end of the block.
      ImmutableList.Builder<DlcProvidedBenchmarkTest> benchTestBuilder = ImmutableList.builder();

      /* slingshot vulkan */
      {
        // Helper suffixes encode block and position, so _0_0 is block 0, test 0. When a test is
        // inserted, all three helpers for that test need the same new suffix. Otherwise a test
        // would be paired with another test's requirements. The three calls are independent of
        // each other, and their order here does not matter.
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_0_0();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_0_0();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_0_0();

        // The builder is built immediately with nothing added, so ruleList is always an empty list
        // here. This same pattern repeats in every test sub-block of the file. The list goes in as
        // the ninth constructor argument.
        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        // An empty immutable list. It is not given to the constructor; it is handed over
        // afterwards through setCuratedSettings.
        ImmutableList curatedRequirementsList = ImmutableList.of();

        // This test has no per-test flags. Compare the two metal sub-blocks and the promo
        // sub-block, which put HIDDEN (and PROMO) into this set.
        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        // Declared as a boxed Long rather than long, so a sub-block can pass null, as the metal
        // and promo tests do. Here the value is 135000.
        Long time = 135000L;
        // The constructor takes twelve positional arguments: the benchmark description, a version
        // string ("3.3" here), null, the custom test (null from its helper), two more nulls, a
        // double (0.0 here), false, the rule list, the requirements, the flag set and the time.
        // Only the version string, the double, the time and the flag set vary between sub-blocks,
        // so a change to a test usually touches just those.
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "3.3", null, CUSTOM_TEST, null, null, 0.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        // Runs after construction and before the test joins the builder, so the object is fully
        // configured when it reaches the list. Every sub-block passes an empty list here.
        test.setCuratedSettings(curatedRequirementsList);
        // The order of adds fixes the test order inside the DLC. For this block it is vulkan, gl
        // 31, gl 31 unlimited, gl 30, gl 30 unlimited, metal, metal unlimited: seven tests in all.
        benchTestBuilder.add(test);
      }

      /* slingshot gl 31 */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_0_1();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_0_1();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_0_1();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 130000L;
        // This call matches the vulkan one except for helper index, version "2.5", double 3.1 and
        // time 130000. In this block the limited GL tests pass 3.1 and 3.0, while their unlimited
        // partners and the vulkan test pass 0.0.
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "2.5", null, CUSTOM_TEST, null, null, 3.1, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* slingshot gl 31 unlimited */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_0_2();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_0_2();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_0_2();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 400000L;
        // The unlimited GL 3.1 test shares version "2.5" with its limited partner, but passes 0.0
        // instead of 3.1 and a larger time of 400000.
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "2.5", null, CUSTOM_TEST, null, null, 0.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* slingshot gl 30 */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_0_3();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_0_3();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_0_3();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 130000L;
        // The GL 3.0 test passes 3.0 where the GL 3.1 test passes 3.1. Its helper also builds its
        // compatibility requirements with Version(3, 0, 0, 0) rather than Version(3, 1, 0, 0).
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "2.5", null, CUSTOM_TEST, null, null, 3.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* slingshot gl 30 unlimited */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_0_4();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_0_4();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_0_4();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 320000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "2.5", null, CUSTOM_TEST, null, null, 0.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* slingshot metal */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_0_5();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_0_5();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_0_5();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        // This single-element set marks the metal test HIDDEN. The metal unlimited sub-block below
        // builds an identical set.
        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of(
          DlcProvidedTestFlag.HIDDEN
        );

        // The time reaching the constructor is null, not a number. Unboxing it to a long would
        // throw NullPointerException, so any reader of this value must allow for null. Only the
        // two metal tests and the promo test pass null.
        Long time = null;
        // The metal test uses version "1.0" and 0.0, and its requirements helper returns all-null
        // arguments. So this test carries no platform constraints, no time and the HIDDEN flag.
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0", null, CUSTOM_TEST, null, null, 0.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* slingshot metal unlimited */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_0_6();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_0_6();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_0_6();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of(
          DlcProvidedTestFlag.HIDDEN
        );

        Long time = null;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0", null, CUSTOM_TEST, null, null, 0.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      // Eight of the nine DLCs carry exactly this one flag, SIDELOADABLE_AUTOINSTALL. Only the
      // promos block uses a different set.
      ImmutableSet<DlcFlag> flagSet = ImmutableSet.of(DlcFlag.SIDELOADABLE_AUTOINSTALL);
      // Builds the test builder here, so the definition receives an immutable list of the seven
      // sling shot tests in their add order. The id string and the number 105 are passed as
      // written.
      returnBuilder.add(new DlcDefinition("slingshot-android-data", 105, benchTestBuilder.build(), flagSet));

    }


    /* DLC ice storm android data */
    {

      ImmutableList.Builder<DlcProvidedBenchmarkTest> benchTestBuilder = ImmutableList.builder();

      /* ice storm extreme */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_1_0();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_1_0();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_1_0();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 80000L;
        // All three tests in this block use version string "1.2". The extreme test passes 1.1, the
        // performance test 1.0 and the unlimited test 0.0. Times are 80000, 80000 and 50000.
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.2", null, CUSTOM_TEST, null, null, 1.1, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* ice storm performance */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_1_1();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_1_1();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_1_1();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 80000L;
        // This test and its extreme sibling differ only in the helper index and the double
        // argument (1.0 against 1.1). Their compatibility helpers both return all-null
        // requirements.
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.2", null, CUSTOM_TEST, null, null, 1.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* ice storm unlimited */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_1_2();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_1_2();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_1_2();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 50000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.2", null, CUSTOM_TEST, null, null, 0.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      ImmutableSet<DlcFlag> flagSet = ImmutableSet.of(DlcFlag.SIDELOADABLE_AUTOINSTALL);
      // Three tests in add order: extreme, performance, unlimited. The id is "is-android-data",
      // and the number is 135.
      returnBuilder.add(new DlcDefinition("is-android-data", 135, benchTestBuilder.build(), flagSet));

    }


    /* DLC api overhead android data */
    {

      ImmutableList.Builder<DlcProvidedBenchmarkTest> benchTestBuilder = ImmutableList.builder();

      /* api overhead test custom */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_2_0();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_2_0();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_2_0();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        // The block holds a single test, with version "1.2", double 1.1 and time 120000. Its
        // requirements come from helper _2_0, which passes an empty set rather than null for the
        // fifth argument.
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.2", null, CUSTOM_TEST, null, null, 1.1, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      ImmutableSet<DlcFlag> flagSet = ImmutableSet.of(DlcFlag.SIDELOADABLE_AUTOINSTALL);
      // A one-test definition with id "apioverhead-data" and number 15. Like the other non-promo
      // blocks, it carries only SIDELOADABLE_AUTOINSTALL.
      returnBuilder.add(new DlcDefinition("apioverhead-data", 15, benchTestBuilder.build(), flagSet));

    }


    /* DLC wild life android data */
    {

      ImmutableList.Builder<DlcProvidedBenchmarkTest> benchTestBuilder = ImmutableList.builder();

      /* wild life performance */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_3_0();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_3_0();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_3_0();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.19.5", null, CUSTOM_TEST, null, null, 4.1, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* wild life performance unlimited */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_3_1();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_3_1();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_3_1();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.19.5", null, CUSTOM_TEST, null, null, 0.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* wild life stress test */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_3_2();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_3_2();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_3_2();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        // The stress test passes 4.0 where the plain performance test passes 4.1. Its helper
        // builds the description with the WILD_LIFE_SUSTAINED family instead of WILD_LIFE.
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.19.5", null, CUSTOM_TEST, null, null, 4.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* wild life stress test unlimited */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_3_3();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_3_3();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_3_3();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.19.5", null, CUSTOM_TEST, null, null, 0.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* wild life extreme */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_3_4();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_3_4();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_3_4();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.1.14.3", null, CUSTOM_TEST, null, null, 3.1, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* wild life extreme unlimited */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_3_5();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_3_5();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_3_5();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.1.14.3", null, CUSTOM_TEST, null, null, 0.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* wild life extreme stress test */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_3_6();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_3_6();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_3_6();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.1.14.3", null, CUSTOM_TEST, null, null, 3.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* wild life extreme stress test unlimited */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_3_7();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_3_7();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_3_7();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.1.14.3", null, CUSTOM_TEST, null, null, 0.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      ImmutableSet<DlcFlag> flagSet = ImmutableSet.of(DlcFlag.SIDELOADABLE_AUTOINSTALL);
      // This is the largest test list: eight tests in add order, alternating limited and unlimited
      // for performance, stress test, extreme and extreme stress test. The id is
      // "wild-life-android-data", and the number is 238.
      returnBuilder.add(new DlcDefinition("wild-life-android-data", 238, benchTestBuilder.build(), flagSet));

    }


    /* DLC solar bay android data */
    {

      ImmutableList.Builder<DlcProvidedBenchmarkTest> benchTestBuilder = ImmutableList.builder();

      /* solar bay performance */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_4_0();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_4_0();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_4_0();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.17.4", null, CUSTOM_TEST, null, null, 4.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* solar bay performance unlimited */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_4_1();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_4_1();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_4_1();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.17.4", null, CUSTOM_TEST, null, null, 4.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* solar bay stress test */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_4_2();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_4_2();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_4_2();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.17.4", null, CUSTOM_TEST, null, null, 4.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* solar bay stress test unlimited */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_4_3();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_4_3();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_4_3();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.17.4", null, CUSTOM_TEST, null, null, 4.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      ImmutableSet<DlcFlag> flagSet = ImmutableSet.of(DlcFlag.SIDELOADABLE_AUTOINSTALL);
      // Four tests, in the order performance, performance unlimited, stress test, stress test
      // unlimited. The id is "solar-bay-android-data", and the number is 110.
      returnBuilder.add(new DlcDefinition("solar-bay-android-data", 110, benchTestBuilder.build(), flagSet));

    }


    /* DLC solar bay extreme android data */
    {

      ImmutableList.Builder<DlcProvidedBenchmarkTest> benchTestBuilder = ImmutableList.builder();

      /* solar bay extreme */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_5_0();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_5_0();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_5_0();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.3.6", null, CUSTOM_TEST, null, null, 4.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* solar bay extreme unlimited */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_5_1();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_5_1();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_5_1();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.3.6", null, CUSTOM_TEST, null, null, 4.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* solar bay extreme stress test */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_5_2();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_5_2();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_5_2();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.3.6", null, CUSTOM_TEST, null, null, 4.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* solar bay extreme stress test unlimited */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_5_3();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_5_3();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_5_3();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.3.6", null, CUSTOM_TEST, null, null, 4.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      ImmutableSet<DlcFlag> flagSet = ImmutableSet.of(DlcFlag.SIDELOADABLE_AUTOINSTALL);
      // Four tests, with id "solar-bay-extreme-android-data" and number 130. This definition is
      // separate from the plain solar bay one even though the two blocks share benchmark families.
      returnBuilder.add(new DlcDefinition("solar-bay-extreme-android-data", 130, benchTestBuilder.build(), flagSet));

    }


    /* DLC steel nomad android data */
    {

      ImmutableList.Builder<DlcProvidedBenchmarkTest> benchTestBuilder = ImmutableList.builder();

      /* steel nomad light */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_6_0();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_6_0();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_6_0();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.6.2", null, CUSTOM_TEST, null, null, 4.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* steel nomad light unlimited */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_6_1();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_6_1();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_6_1();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.6.2", null, CUSTOM_TEST, null, null, 4.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* steel nomad light stress test */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_6_2();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_6_2();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_6_2();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.6.2", null, CUSTOM_TEST, null, null, 4.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      /* steel nomad light stress test unlimited */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_6_3();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_6_3();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_6_3();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.6.2", null, CUSTOM_TEST, null, null, 4.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      ImmutableSet<DlcFlag> flagSet = ImmutableSet.of(DlcFlag.SIDELOADABLE_AUTOINSTALL);
      // Four light tests in add order: light, light unlimited, light stress test, light unlimited
      // stress test. The id is "steel-nomad-android-data", and the number is 1280.
      returnBuilder.add(new DlcDefinition("steel-nomad-android-data", 1280, benchTestBuilder.build(), flagSet));

    }


    /* DLC omm android data */
    {

      ImmutableList.Builder<DlcProvidedBenchmarkTest> benchTestBuilder = ImmutableList.builder();

      /* opacity micromap custom */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_7_0();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_7_0();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_7_0();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of();

        Long time = 120000L;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0.2.2", null, CUSTOM_TEST, null, null, 1.1, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      ImmutableSet<DlcFlag> flagSet = ImmutableSet.of(DlcFlag.SIDELOADABLE_AUTOINSTALL);
      // A one-test definition with id "omm-android-data" and number 95.
      returnBuilder.add(new DlcDefinition("omm-android-data", 95, benchTestBuilder.build(), flagSet));

    }


    /* Promos */
    {

      ImmutableList.Builder<DlcProvidedBenchmarkTest> benchTestBuilder = ImmutableList.builder();

      /* PcmaWork Promo */
      {
        TestAndPresetType BENCHMARK_TEST = dlc_getBenchmarkTest_8_0();
        TestAndPresetType CUSTOM_TEST = dlc_getCustomTest_8_0();
        CompatibilityRequirements COMPATIBILITY_REQUIREMENTS = getCompatibilityRequirements_8_0();

        ImmutableList.Builder rulesBuilder = ImmutableList.builder();
        ImmutableList ruleList = rulesBuilder.build();

        ImmutableList curatedRequirementsList = ImmutableList.of();

        // The only test flagged PROMO. It also carries HIDDEN. ImmutableSet.of iterates in the
        // listed order, PROMO first.
        ImmutableSet<DlcProvidedTestFlag> pTFlagSet = ImmutableSet.of(
          DlcProvidedTestFlag.PROMO,
          DlcProvidedTestFlag.HIDDEN
        );

        // The time is null, and the version is "1.0", like the metal tests. Its requirements
        // helper returns all nulls.
        Long time = null;
        DlcProvidedBenchmarkTest test = new DlcProvidedBenchmarkTest(BENCHMARK_TEST, "1.0", null, CUSTOM_TEST, null, null, 0.0, false, ruleList, COMPATIBILITY_REQUIREMENTS, pTFlagSet, time);
        test.setCuratedSettings(curatedRequirementsList);
        benchTestBuilder.add(test);
      }

      // The only DLC-level flag set without SIDELOADABLE_AUTOINSTALL. It marks the whole
      // definition PROMO and HIDDEN, on top of the same flags on its single test.
      ImmutableSet<DlcFlag> flagSet = ImmutableSet.of(
        DlcFlag.PROMO,
        DlcFlag.HIDDEN);
      // The only definition whose number is null. This compiles only because that parameter is a
      // reference type; the other blocks' int literals are autoboxed. Code that unboxes this value
      // must handle null for this entry.
      returnBuilder.add(new DlcDefinition("promos", null, benchTestBuilder.build(), flagSet));

    }


    // Freezes the nine definitions. The result holds 7 + 3 + 1 + 8 + 4 + 4 + 4 + 1 + 1 = 33
    // provided tests in total.
    return returnBuilder.build();
  }


  /* Helper methods */

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_0_0() {
    // The HashMap is only scratch space. ImmutableMap.copyOf copies it into the immutable map
    // given to TestAndPresetType, and that copy rejects null keys or values. Each description
    // helper fills the map the same way before copying.
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
    // Eight positional arguments: the family, the preset, five strings, and the product map. The
    // last two strings pair a family word with a letter (SlingShotB / ss-B). Sibling helpers use
    // different letters (N, W, M, V, F, G), so each string stays distinct within the block.
    return new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.VULKAN, "Sling Shot Vulkan", "DMarkAndroidSlingShotVulkan", "SLING_SHOT_VULKAN", "SlingShotB", "ss-B", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_0_0() {
    // Six positional arguments: an int, a string, a Version, an unnamed fourth value, a set of
    // strings and a final string. This helper sets only the first two (24 and "7.0"). Across the
    // file the first pair always varies together: 24/"7.0", 21/"5.0" or 29/"10".
    return new CompatibilityRequirements(24, "7.0", null, null, null, null);
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_0_0() {
    // Every dlc_getCustomTest_* helper in this class returns null. So each
    // DlcProvidedBenchmarkTest is built with a null fourth argument.
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_0_1() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
    // Uses preset ES_31, the display name "Sling Shot Open GL ES 3.1" and the letter N. Like every
    // sling shot helper except the metal one, it maps DM_ANDROID to SLING_SHOT.
    return new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31, "Sling Shot Open GL ES 3.1", "DMarkAndroidSlingShotOpenGLES31", "SLING_SHOT_ES_31", "SlingShotN", "ss-N", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_0_1() {
    // A mutable HashSet holding one required string, passed as the fifth argument. The string is
    // copied verbatim into all four GL sling shot helpers.
    Set<String> requiredGlEsVersions = new HashSet<>();
    requiredGlEsVersions.add("OpenGL ES 3.1 build 1.4@3283119");
    // Pairs 21 and "5.0" with Version(3, 1, 0, 0). The GL 3.0 helpers below pass Version(3, 0, 0,
    // 0) but keep the same required string.
    return new CompatibilityRequirements(21, "5.0", new Version(3, 1, 0, 0), null, requiredGlEsVersions, null);
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_0_1() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_0_2() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
    // The unlimited GL 3.1 description uses preset ES_31_UNLIMITED and the letter W. Its
    // compatibility helper repeats the limited one exactly.
    return new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_UNLIMITED, "Sling Shot Open GL ES 3.1 Unlimited", "DMarkAndroidSlingShotOpenGLES31Unlimited", "SLING_SHOT_ES_31_UNLIMITED", "SlingShotW", "ss-W", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_0_2() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    requiredGlEsVersions.add("OpenGL ES 3.1 build 1.4@3283119");
    return new CompatibilityRequirements(21, "5.0", new Version(3, 1, 0, 0), null, requiredGlEsVersions, null);
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_0_2() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_0_3() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
    // Uses preset ES_30 and the letter M, with the same family and product mapping as the GL 3.1
    // helpers.
    return new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30, "Sling Shot Open GL ES 3.0", "DMarkAndroidSlingShotOpenGLES30", "SLING_SHOT_ES_30", "SlingShotM", "ss-M", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_0_3() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    requiredGlEsVersions.add("OpenGL ES 3.1 build 1.4@3283119");
    // Identical to the GL 3.1 requirements except for the third argument: Version(3, 0, 0, 0)
    // instead of Version(3, 1, 0, 0).
    return new CompatibilityRequirements(21, "5.0", new Version(3, 0, 0, 0), null, requiredGlEsVersions, null);
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_0_3() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_0_4() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
    // Uses preset ES_30_UNLIMITED and the letter V.
    return new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_UNLIMITED, "Sling Shot Open GL ES 3.0 Unlimited", "DMarkAndroidSlingShotOpenGLES30Unlimited", "SLING_SHOT_ES_30_UNLIMITED", "SlingShotV", "ss-V", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_0_4() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    requiredGlEsVersions.add("OpenGL ES 3.1 build 1.4@3283119");
    return new CompatibilityRequirements(21, "5.0", new Version(3, 0, 0, 0), null, requiredGlEsVersions, null);
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_0_4() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_0_5() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    // The only helper that maps DM_ANDROID to SLING_SHOT_DESKTOP. The metal unlimited helper below
    // maps the same product to SLING_SHOT.
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT_DESKTOP);
    return new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.METAL, "Sling Shot Metal", "DMarkAndroidSlingShotMetal", "SLING_SHOT_METAL", "SlingShotF", "ss-F", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_0_5() {
    // All six arguments are null. The same all-null form appears for both metal tests, the three
    // ice storm tests and the promo test.
    return new CompatibilityRequirements(null, null, null, null, null, null);
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_0_5() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_0_6() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
    // Preset METAL_UNLIMITED and the letter G. The api family is SLING_SHOT rather than the
    // SLING_SHOT_DESKTOP used by the plain metal helper.
    return new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.METAL_UNLIMITED, "Sling Shot Metal Unlimited", "DMarkAndroidSlingShotMetalUnlimited", "SLING_SHOT_METAL_UNLIMITED", "SlingShotG", "ss-G", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_0_6() {
    return new CompatibilityRequirements(null, null, null, null, null, null);
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_0_6() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_1_0() {
    // Three keys go into the map. DM maps to ICE_STORM, while DM_ANDROID and DM_ANDROID_SLING_SHOT
    // both map to ICE_STORM_MOBILE. Distinct keys may share a value, so the copied map has three
    // entries.
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
    productNativeIdMap.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
    // Preset EXTREME, with suffix letters X / is-X. The performance and unlimited siblings use P
    // and U with the same three-entry product map.
    return new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.EXTREME, "Ice Storm Extreme", "IceStormExtreme", "ICE_STORM_EXTREME", "IceStormX", "is-X", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_1_0() {
    return new CompatibilityRequirements(null, null, null, null, null, null);
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_1_0() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_1_1() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
    productNativeIdMap.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
    // The display name "Ice Storm" carries no preset word, unlike its siblings. The wild life and
    // solar bay performance helpers follow the same pattern ("Wild Life", "Solar Bay").
    return new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.PERFORMANCE, "Ice Storm", "IceStormPerformance", "ICE_STORM_PERFORMANCE", "IceStormP", "is-P", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_1_1() {
    return new CompatibilityRequirements(null, null, null, null, null, null);
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_1_1() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_1_2() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
    productNativeIdMap.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
    // Preset UNLIMITED, with suffix U. Its requirements helper returns all nulls, like the other
    // two ice storm helpers.
    return new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.UNLIMITED, "Ice Storm Unlimited", "IceStormUnlimited", "ICE_STORM_UNLIMITED", "IceStormU", "is-U", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_1_2() {
    return new CompatibilityRequirements(null, null, null, null, null, null);
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_1_2() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_2_0() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    // Two keys: DM maps to FARANDOLE and DM_ANDROID to FARANDOLE_MOBILE. The test family is
    // FARANDOLE with preset CUSTOM.
    productNativeIdMap.put(Product.DM, BenchmarkTestApiFamily.FARANDOLE);
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.FARANDOLE_MOBILE);
    return new TestAndPresetType(BenchmarkTestFamily.FARANDOLE, Preset.CUSTOM, "API Overhead Test", "ApiOverheadTestCustom", "FARANDOLE_CUSTOM", "FarandoleC", "aot-C", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_2_0() {
    // The set stays empty, but it is still passed instead of null. So the fifth argument differs
    // from the all-null helpers even though no string is required.
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(21, "5.0", new Version(3, 0, 0, 0), null, requiredGlEsVersions, null);
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_2_0() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_3_0() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE);
    // A single DM_ANDROID key maps to WILD_LIFE. The test family and api family use the same
    // constant name.
    return new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE, Preset.PERFORMANCE, "Wild Life", "WildLifePerformance", "WILD_LIFE_PERFORMANCE", "WildLifeP", "wl-P", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_3_0() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "3");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_3_0() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_3_1() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE);
    return new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE, Preset.UNLIMITED, "Wild Life Unlimited", "WildLifeUnlimited", "WILD_LIFE_UNLIMITED", "WildLifeU", "wl-U", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_3_1() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "3");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_3_1() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_3_2() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED);
    // Stress-test descriptions switch both the family and the api family to WILD_LIFE_SUSTAINED.
    // They keep the preset of the matching plain test, so PERFORMANCE here pairs with the
    // WILD_LIFE performance test.
    return new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.PERFORMANCE, "Wild Life Stress Test", "WildLifeSustainedPerformance", "WILD_LIFE_SUSTAINED_PERFORMANCE", "WildLifeSustainedP", "wlsus-P", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_3_2() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "3");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_3_2() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_3_3() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED);
    return new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.UNLIMITED, "Wild Life Unlimited Stress Test", "WildLifeSustainedUnlimited", "WILD_LIFE_SUSTAINED_UNLIMITED", "WildLifeSustainedU", "wlsus-U", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_3_3() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "3");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_3_3() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_3_4() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE);
    // Preset EXTREME with the short strings "WildLifeX" and "wl-x". These are passed as written;
    // no case conversion happens here.
    return new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE, Preset.EXTREME, "Wild Life Extreme", "WildLifeExtreme", "WILD_LIFE_EXTREME", "WildLifeX", "wl-x", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_3_4() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "3");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_3_4() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_3_5() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE);
    // Preset EXTREME_UNLIMITED with suffix XU, still under the WILD_LIFE family.
    return new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE, Preset.EXTREME_UNLIMITED, "Wild Life Extreme Unlimited", "WildLifeExtremeUnlimited", "WILD_LIFE_EXTREME_UNLIMITED", "WildLifeXU", "wl-xu", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_3_5() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "3");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_3_5() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_3_6() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED);
    return new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.EXTREME, "Wild Life Extreme Stress Test", "WildLifeSustainedExtreme", "WILD_LIFE_SUSTAINED_EXTREME", "WildLifeSustainedX", "wlsus-x", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_3_6() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "3");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_3_6() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_3_7() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED);
    // The last wild life description: WILD_LIFE_SUSTAINED with EXTREME_UNLIMITED and suffix xu.
    // Its requirements helper matches the other seven in this block argument for argument.
    return new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.EXTREME_UNLIMITED, "Wild Life Extreme Unlimited Stress Test", "WildLifeSustainedExtremeUnlimited", "WILD_LIFE_SUSTAINED_EXTREME_UNLIMITED", "WildLifeSustainedXU", "wlsus-xu", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_3_7() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "3");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_3_7() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_4_0() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY);
    // The solar bay helpers mirror the wild life ones. SOLAR_BAY covers performance and unlimited,
    // and SOLAR_BAY_SUSTAINED covers the stress tests.
    return new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY, Preset.PERFORMANCE, "Solar Bay", "SolarBayPerformance", "SOLAR_BAY_PERFORMANCE", "SolarBayP", "sb-P", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_4_0() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    // Matches the wild life requirements except for the last argument, which is "4" here and in
    // every group 4 and 5 helper.
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "4");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_4_0() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_4_1() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY);
    return new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY, Preset.UNLIMITED, "Solar Bay Unlimited", "SolarBayUnlimited", "SOLAR_BAY_UNLIMITED", "SolarBayU", "sb-U", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_4_1() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "4");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_4_1() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_4_2() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY_SUSTAINED);
    // Stress-test description with family SOLAR_BAY_SUSTAINED and preset PERFORMANCE, using the
    // "sbsus" prefix for the short id.
    return new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.PERFORMANCE, "Solar Bay Stress Test", "SolarBaySustainedPerformance", "SOLAR_BAY_SUSTAINED_PERFORMANCE", "SolarBaySustainedP", "sbsus-P", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_4_2() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "4");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_4_2() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_4_3() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY_SUSTAINED);
    return new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.UNLIMITED, "Solar Bay Unlimited Stress Test", "SolarBaySustainedUnlimited", "SOLAR_BAY_SUSTAINED_UNLIMITED", "SolarBaySustainedU", "sbsus-U", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_4_3() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "4");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_4_3() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_5_0() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY);
    // The extreme block reuses the SOLAR_BAY family with preset EXTREME. So the families are
    // shared with block 4, while the presets keep the descriptions apart.
    return new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY, Preset.EXTREME, "Solar Bay Extreme", "SolarBayExtreme", "SOLAR_BAY_EXTREME", "SolarBayX", "sb-X", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_5_0() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "4");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_5_0() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_5_1() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY);
    return new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY, Preset.EXTREME_UNLIMITED, "Solar Bay Extreme Unlimited", "SolarBayExtremeUnlimited", "SOLAR_BAY_EXTREME_UNLIMITED", "SolarBayXU", "sb-XU", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_5_1() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "4");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_5_1() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_5_2() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY_SUSTAINED);
    // Extreme stress test under SOLAR_BAY_SUSTAINED with preset EXTREME. Its strings follow their
    // own naming ("SolarBayXSustainedP", "sbsus-X") and are passed exactly as written.
    return new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.EXTREME, "Solar Bay Extreme Stress Test", "SolarBayExtremeSustainedPerformance", "SOLAR_BAY_EXTREME_SUSTAINED", "SolarBayXSustainedP", "sbsus-X", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_5_2() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "4");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_5_2() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_5_3() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SOLAR_BAY_SUSTAINED);
    return new TestAndPresetType(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.EXTREME_UNLIMITED, "Solar Bay Extreme Unlimited Stress Test", "SolarBayExtremeSustainedUnlimited", "SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED", "SolarBayXSustainedU", "sbsus-XU", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_5_3() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "4");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_5_3() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_6_0() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD);
    // Preset LIGHT under STEEL_NOMAD, with the short strings "SteelNomadLT" / "steel-nomad-LT".
    // The remaining three helpers add U, ST or UST to these.
    return new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD, Preset.LIGHT, "Steel Nomad Light", "SteelNomadLight", "STEEL_NOMAD_LIGHT", "SteelNomadLT", "steel-nomad-LT", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_6_0() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    // Same as the solar bay requirements except that the last argument is "8". All four steel
    // nomad helpers share this form.
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "8");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_6_0() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_6_1() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD);
    return new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD, Preset.LIGHT_UNLIMITED, "Steel Nomad Light Unlimited", "SteelNomadLightUnlimited", "STEEL_NOMAD_LIGHT_UNLIMITED", "SteelNomadLTU", "steel-nomad-LTU", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_6_1() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "8");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_6_1() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_6_2() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD_SUSTAINED);
    // Stress variant with STEEL_NOMAD_SUSTAINED as both family and api family, keeping preset
    // LIGHT from the matching plain test.
    return new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, Preset.LIGHT, "Steel Nomad Light Stress Test", "SteelNomadLightStressTest", "STEEL_NOMAD_LIGHT_STRESS_TEST", "SteelNomadLTST", "steel-nomad-LTST", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_6_2() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "8");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_6_2() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_6_3() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD_SUSTAINED);
    return new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, Preset.LIGHT_UNLIMITED, "Steel Nomad Light Unlimited Stress Test", "SteelNomadLightUnlimitedStressTest", "STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST", "SteelNomadLTUST", "steel-nomad-LTUST", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_6_3() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    return new CompatibilityRequirements(29, "10", new Version(3, 0, 0, 0), null, requiredGlEsVersions, "8");
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_6_3() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_7_0() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.OMM);
    // The only use of the OMM family, with preset CUSTOM and the short strings "OmmC" / "ommt-C".
    return new TestAndPresetType(BenchmarkTestFamily.OMM, Preset.CUSTOM, "Opacity Micromap Test", "OpacityMicromapTestCustom", "OMM_CUSTOM", "OmmC", "ommt-C", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_7_0() {
    Set<String> requiredGlEsVersions = new HashSet<>();
    // Passes 21 and "5.0" with a null Version, an empty set and a null last argument. It is the
    // only helper combining a set first pair with a null Version.
    return new CompatibilityRequirements(21, "5.0", null, null, requiredGlEsVersions, null);
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_7_0() {
    return null;
  }


  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getBenchmarkTest_8_0() {
    Map<Product, BenchmarkTestApiFamily> productNativeIdMap = new HashMap<>();
    productNativeIdMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.PROMO_PCMA_WORK);
    // The promo description maps DM_ANDROID to PROMO_PCMA_WORK with preset DEFAULT. Here the
    // display name and the fourth string are both "PromoPcmaWork".
    return new TestAndPresetType(BenchmarkTestFamily.PROMO_PCMA_WORK, Preset.DEFAULT, "PromoPcmaWork", "DMarkAndroidPromoPcmaWork", "PROMO_PCMA_WORK_DEFAULT", "PromoPcmaWork", "pr-pcmaw-D", ImmutableMap.copyOf(productNativeIdMap));
  }

  @SuppressWarnings("Duplicates")
  CompatibilityRequirements getCompatibilityRequirements_8_0() {
    // All six arguments are null, matching the metal and ice storm helpers, so the hidden promo
    // test carries no compatibility constraints.
    return new CompatibilityRequirements(null, null, null, null, null, null);
  }

  @SuppressWarnings("Duplicates")
  private TestAndPresetType dlc_getCustomTest_8_0() {
    // The last custom-test helper. Like every other one it returns null, so the promo test has no
    // custom counterpart.
    return null;
  }

}
