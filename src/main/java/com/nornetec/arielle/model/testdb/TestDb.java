package com.nornetec.arielle.model.testdb;

import com.nornetec.arielle.model.testdb.generated.GeneratedTestDbLoader_3DMarkAndroid;
import com.nornetec.arielle.model.testdb.json.TestDbBmTestFamily;
import com.nornetec.arielle.model.testdb.json.TestDbResultType;
import com.nornetec.arielle.model.testdb.json.TestDbResultTypeGroup;
import com.nornetec.arielle.model.testdbloaders.UnknownResultType;
import com.nornetec.arielle.model.testdbloaders.UnknownTestAndPresetType;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultFormatterProvider;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.Ordering;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The catalogue of benchmark tests and result types: every family loaded so far, read through a
 * test database loader. Until something is loaded, the first lookup loads every family through
 * the default loader.
 * <p>
 * The find methods answer UnknownTestAndPresetType.UNKNOWN or UnknownResultType.UNKNOWN when
 * nothing matches; the get methods throw IllegalArgumentException instead, except
 * {@link #getTest(BenchmarkTestFamily, Preset)}.
 */
public final class TestDb {

    private static final Class<? extends AbstractTestDbLoader> DEFAULT_LOADER = GeneratedTestDbLoader_3DMarkAndroid.class;

    private static Class<? extends AbstractTestDbLoader> loaderClass = DEFAULT_LOADER;
    private static volatile Catalogue catalogue;
    private static final Set<BenchmarkTestFamily> LOADED_FAMILIES = new LinkedHashSet<>();
    // Every load hands out the instances of earlier loads again, so that models holding a test or a
    // result type across a reload still compare equal by identity.
    private static final Map<String, TestAndPresetType> KNOWN_TESTS = new HashMap<>();
    private static final Map<String, ResultType> KNOWN_RESULT_TYPES = new HashMap<>();
    private static volatile ResultFormatterProvider formatterProvider = formatterKey -> ResultFormatterProvider.FORMATTER_NOOP;

    private TestDb() {
    }

    /**
     * Adds the given families to those loaded before, all read through a new instance of the
     * loader class. Later loads without a loader class use this one.
     */
    public static synchronized void load(Collection<BenchmarkTestFamily> families,
            Class<? extends AbstractTestDbLoader> loaderClass) {
        AbstractTestDbLoader loader;
        try {
            loader = loaderClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create test db loader " + loaderClass, e);
        }
        LOADED_FAMILIES.addAll(families);
        catalogue = new Catalogue(LOADED_FAMILIES, loader);
        TestDb.loaderClass = loaderClass;
    }

    public static synchronized void load(Collection<BenchmarkTestFamily> families) {
        load(families, loaderClass);
    }

    public static void loadAllBenchmarkTests() {
        load(Arrays.asList(BenchmarkTestFamily.values()));
    }

    public static void injectFormatterProvider(ResultFormatterProvider provider) {
        formatterProvider = provider;
    }

    /**
     * Until a provider is injected, every key gives ResultFormatterProvider.FORMATTER_NOOP.
     */
    public static ResultFormatterProvider getResultFormatterProvider() {
        return formatterProvider;
    }

    private static Catalogue catalogue() {
        Catalogue current = catalogue;
        if (current == null) {
            synchronized (TestDb.class) {
                if (catalogue == null) {
                    loadAllBenchmarkTests();
                }
                current = catalogue;
            }
        }
        return current;
    }

    // Tests

    public static TestAndPresetType findTest(BenchmarkTestFamily family, Preset preset) {
        TestAndPresetType test = catalogue().testsByFamilyAndPreset.get(family, preset);
        return test != null ? test : UnknownTestAndPresetType.UNKNOWN;
    }

    /**
     * Does not throw: a pair that the loaded families lack gives UnknownTestAndPresetType.UNKNOWN,
     * so named handles of every product's tests can be resolved in a product that loads only its
     * own families.
     */
    public static TestAndPresetType getTest(BenchmarkTestFamily family, Preset preset) {
        return findTest(family, preset);
    }

    public static TestAndPresetType findTestByJavaConstantName(String javaConstantName) {
        return findOrUnknown(catalogue().testsByJavaConstantName, javaConstantName, UnknownTestAndPresetType.UNKNOWN);
    }

    public static TestAndPresetType getTestByJavaConstantName(String javaConstantName) {
        return getOrThrow(catalogue().testsByJavaConstantName, javaConstantName, "test");
    }

    public static TestAndPresetType findTestByCamelCaseName(String camelCaseName) {
        return findOrUnknown(catalogue().testsByCamelCaseName, camelCaseName, UnknownTestAndPresetType.UNKNOWN);
    }

    public static TestAndPresetType getTestByCamelCaseName(String camelCaseName) {
        return getOrThrow(catalogue().testsByCamelCaseName, camelCaseName, "test");
    }

    /**
     * The tests whose API family map names the product, in load order.
     */
    public static ImmutableList<TestAndPresetType> findTestsByProduct(Product product) {
        ImmutableList.Builder<TestAndPresetType> builder = ImmutableList.builder();
        for (TestAndPresetType test : catalogue().testsByJavaConstantName.values()) {
            if (test.getApiFamiliesByProduct().containsKey(product)) {
                builder.add(test);
            }
        }
        return builder.build();
    }

    /**
     * For a battery test, the loaded tests of its base families with the same preset; for any
     * other test, none.
     */
    public static ImmutableList<TestAndPresetType> findComplementaryTestBaseTests(TestAndPresetType test) {
        ImmutableList.Builder<TestAndPresetType> builder = ImmutableList.builder();
        for (BenchmarkTestFamily baseFamily : BenchmarkTestFamily.findComplementaryTestBaseTests(test.getBenchmarkTestFamily())) {
            TestAndPresetType baseTest = findTest(baseFamily, test.getPreset());
            if (baseTest != UnknownTestAndPresetType.UNKNOWN) {
                builder.add(baseTest);
            }
        }
        return builder.build();
    }

    /**
     * The tests that report the result type.
     */
    public static ImmutableList<TestAndPresetType> getTests(ResultType resultType) {
        return resultType.getTests();
    }

    public static ImmutableList<TestAndPresetType> getTestsByResultType(ResultType resultType) {
        return getTests(resultType);
    }

    /**
     * The families of the tests that report the result type, in the order of those tests.
     */
    public static ImmutableSet<BenchmarkTestFamily> getTestFamilies(ResultType resultType) {
        ImmutableSet.Builder<BenchmarkTestFamily> builder = ImmutableSet.builder();
        for (TestAndPresetType test : resultType.getTests()) {
            builder.add(test.getBenchmarkTestFamily());
        }
        return builder.build();
    }

    /**
     * The test of the same family with the given preset.
     */
    public static TestAndPresetType changePreset(TestAndPresetType test, Preset preset) {
        TestAndPresetType changed = findTest(test.getBenchmarkTestFamily(), preset);
        if (changed == UnknownTestAndPresetType.UNKNOWN) {
            throw new IllegalArgumentException("No test " + test.getBenchmarkTestFamily() + " with preset " + preset);
        }
        return changed;
    }

    // Result types

    public static ResultType findResultTypeByJavaConstantName(String javaConstantName) {
        return findOrUnknown(catalogue().resultTypesByJavaConstantName, javaConstantName, UnknownResultType.UNKNOWN);
    }

    public static ResultType getResultTypeByJavaConstantName(String javaConstantName) {
        return getOrThrow(catalogue().resultTypesByJavaConstantName, javaConstantName, "result type");
    }

    public static ResultType findResultTypeByCamelCaseName(String camelCaseName) {
        return findOrUnknown(catalogue().resultTypesByCamelCaseName, camelCaseName, UnknownResultType.UNKNOWN);
    }

    public static ResultType getResultTypeByCamelCaseName(String camelCaseName) {
        return getOrThrow(catalogue().resultTypesByCamelCaseName, camelCaseName, "result type");
    }

    /**
     * The result types of the test, in ordering priority.
     */
    public static ImmutableList<ResultType> findResultTypes(TestAndPresetType test) {
        return catalogue().resultTypesByTest.get(test);
    }

    /**
     * The first result type of the test, in ordering priority, at the level.
     */
    public static ResultType findResultTypeByTestAndLevel(TestAndPresetType test, ResultLevelType level) {
        for (ResultType resultType : findResultTypes(test)) {
            if (resultType.getResultLevelType() == level) {
                return resultType;
            }
        }
        return UnknownResultType.UNKNOWN;
    }

    public static ResultType getResultTypeByTestAndLevel(TestAndPresetType test, ResultLevelType level) {
        ResultType resultType = findResultTypeByTestAndLevel(test, level);
        if (resultType == UnknownResultType.UNKNOWN) {
            throw new IllegalArgumentException("No result type of level " + level + " for test " + test);
        }
        return resultType;
    }

    /**
     * The first result type of the test, in ordering priority, with the base type.
     */
    public static ResultType getResultTypeByTestAndBaseType(TestAndPresetType test, ResultBaseType baseType) {
        for (ResultType resultType : findResultTypes(test)) {
            if (resultType.getResultBaseType() == baseType) {
                return resultType;
            }
        }
        throw new IllegalArgumentException("No result type " + baseType + " for test " + test);
    }

    /**
     * The result type of the given test that measures what the given result type measures.
     */
    public static ResultType changePreset(TestAndPresetType test, ResultType resultType) {
        return getResultTypeByTestAndBaseType(test, resultType.getResultBaseType());
    }

    /**
     * A custom result type is returned as it is. Otherwise the first family of the type's tests
     * that has a custom test gives the custom test's result type of the same base type; without
     * one, the type itself is returned.
     */
    public static ResultType changePresetToCustom(ResultType resultType) {
        if (resultType.getPreset().isCustom()) {
            return resultType;
        }
        for (BenchmarkTestFamily family : getTestFamilies(resultType)) {
            TestAndPresetType customTest = findTest(family, Preset.CUSTOM);
            if (customTest != UnknownTestAndPresetType.UNKNOWN) {
                return changePreset(customTest, resultType);
            }
        }
        return resultType;
    }

    private static <T> T findOrUnknown(ImmutableMap<String, T> map, String key, T unknown) {
        T value = key == null ? null : map.get(key);
        return value != null ? value : unknown;
    }

    private static <T> T getOrThrow(ImmutableMap<String, T> map, String key, String what) {
        T value = key == null ? null : map.get(key);
        if (value == null) {
            throw new IllegalArgumentException("No " + what + " named " + key + " in the test db");
        }
        return value;
    }

    /**
     * One loaded state, never changed once built.
     */
    private static final class Catalogue {

        final ImmutableMap<String, TestAndPresetType> testsByJavaConstantName;
        final ImmutableMap<String, TestAndPresetType> testsByCamelCaseName;
        final ImmutableTable<BenchmarkTestFamily, Preset, TestAndPresetType> testsByFamilyAndPreset;
        final ImmutableMap<String, ResultType> resultTypesByJavaConstantName;
        final ImmutableMap<String, ResultType> resultTypesByCamelCaseName;
        final ImmutableListMultimap<TestAndPresetType, ResultType> resultTypesByTest;

        Catalogue(Collection<BenchmarkTestFamily> families, AbstractTestDbLoader loader) {
            // Tests come from the families; a test met again keeps its first instance, and the
            // unknown test is always the shared constant.
            Map<String, TestAndPresetType> tests = new LinkedHashMap<>();
            Set<String> resourceIds = new LinkedHashSet<>();
            for (BenchmarkTestFamily family : ImmutableSet.copyOf(families)) {
                TestDbBmTestFamily familyData = loader.readFamilyDataFromResource(family);
                for (TestAndPresetType test : familyData.getTestsAndPresets()) {
                    if (test.equals(UnknownTestAndPresetType.UNKNOWN)) {
                        test = UnknownTestAndPresetType.UNKNOWN;
                    }
                    test = KNOWN_TESTS.merge(test.getJavaConstantName(), test, (known, loaded) -> known);
                    tests.putIfAbsent(test.getJavaConstantName(), test);
                }
                resourceIds.addAll(familyData.getResultTypeResourceIds());
            }

            // A result group applies to those of its tests that are loaded; a group without any
            // is skipped.
            Map<String, ResultType> resultTypes = new LinkedHashMap<>();
            for (String resourceId : resourceIds) {
                ImmutableList<TestDbResultTypeGroup> groups = loader.getResultTypeDataFromResource(resourceId);
                if (groups == null) {
                    continue;
                }
                for (TestDbResultTypeGroup group : groups) {
                    ImmutableList.Builder<TestAndPresetType> groupTestsBuilder = ImmutableList.builder();
                    for (TestAndPresetType test : group.getKey().getTests()) {
                        if (tests.containsKey(test.getJavaConstantName())) {
                            groupTestsBuilder.add(tests.get(test.getJavaConstantName()));
                        }
                    }
                    ImmutableList<TestAndPresetType> groupTests = groupTestsBuilder.build();
                    if (groupTests.isEmpty()) {
                        continue;
                    }
                    for (Map.Entry<String, TestDbResultType> entry : group.getResultTypes().entrySet()) {
                        String javaConstantName = entry.getKey();
                        TestDbResultType data = entry.getValue();
                        ResultType resultType = javaConstantName.equals(UnknownResultType.UNKNOWN.getJavaConstantName())
                                ? UnknownResultType.UNKNOWN
                                : new ResultType(javaConstantName, data.getUiName(), data.getResultBaseType(),
                                        data.getCamelCaseName(), data.getOrderingPriority(), data.getFormatterKey(),
                                        group.getKey().getPreset(), groupTests);
                        ResultType known = KNOWN_RESULT_TYPES.get(javaConstantName);
                        if (known != null && known.getTests().equals(resultType.getTests())) {
                            resultType = known;
                        } else {
                            KNOWN_RESULT_TYPES.put(javaConstantName, resultType);
                        }
                        resultTypes.putIfAbsent(javaConstantName, resultType);
                    }
                }
            }

            Map<String, TestAndPresetType> testsByCamelCase = new LinkedHashMap<>();
            HashBasedTable<BenchmarkTestFamily, Preset, TestAndPresetType> byFamilyAndPreset = HashBasedTable.create();
            for (TestAndPresetType test : tests.values()) {
                testsByCamelCase.putIfAbsent(test.getCamelCaseName(), test);
                if (!byFamilyAndPreset.contains(test.getBenchmarkTestFamily(), test.getPreset())) {
                    byFamilyAndPreset.put(test.getBenchmarkTestFamily(), test.getPreset(), test);
                }
            }
            Map<String, ResultType> resultTypesByCamelCase = new LinkedHashMap<>();
            ImmutableListMultimap.Builder<TestAndPresetType, ResultType> byTest = ImmutableListMultimap.builder();
            for (ResultType resultType : Ordering.natural().sortedCopy(resultTypes.values())) {
                resultTypesByCamelCase.putIfAbsent(resultType.getCamelCaseName(), resultType);
                for (TestAndPresetType test : resultType.getTests()) {
                    byTest.put(test, resultType);
                }
            }

            testsByJavaConstantName = ImmutableMap.copyOf(tests);
            testsByCamelCaseName = ImmutableMap.copyOf(testsByCamelCase);
            testsByFamilyAndPreset = ImmutableTable.copyOf(byFamilyAndPreset);
            resultTypesByJavaConstantName = ImmutableMap.copyOf(resultTypes);
            resultTypesByCamelCaseName = ImmutableMap.copyOf(resultTypesByCamelCase);
            resultTypesByTest = byTest.build();
        }
    }
}
