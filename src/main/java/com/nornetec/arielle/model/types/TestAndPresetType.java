package com.nornetec.arielle.model.types;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

/**
 * One benchmark test run with one preset, as the test database defines it. The Java constant name
 * identifies it: two instances with the same constant name are equal, so a test read again from
 * the database, a DLC definition or a stored constant name is the same test.
 */
public class TestAndPresetType {

    /**
     * Stands for "no test" where a test is required, for example an empty filter. It is not in the
     * test database.
     */
    public static final TestAndPresetType IRRELEVANT = new TestAndPresetType(BenchmarkTestFamily.UNKNOWN,
            Preset.UNKNOWN, "Irrelevant", "Irrelevant", "IRRELEVANT", "Irrelevant", "irrelevant",
            ImmutableMap.<Product, BenchmarkTestApiFamily>of());

    private final BenchmarkTestFamily benchmarkTestFamily;
    private final Preset preset;
    private final String uiName;
    private final String name;
    private final String javaConstantName;
    private final String camelCaseName;
    private final String shortId;
    private final ImmutableMap<Product, BenchmarkTestApiFamily> apiFamiliesByProduct;

    /**
     * @param uiName               display name, e.g. "Ice Storm Extreme"
     * @param name                 full name of test and preset, e.g. "IceStormExtreme"
     * @param javaConstantName     identifier, e.g. "ICE_STORM_EXTREME"
     * @param camelCaseName        name in result files: family name and preset short name, e.g. "IceStormX"
     * @param shortId              short id, e.g. "is-X"
     * @param apiFamiliesByProduct the API family that runs this test in each product that has it
     */
    public TestAndPresetType(BenchmarkTestFamily benchmarkTestFamily, Preset preset, String uiName, String name,
            String javaConstantName, String camelCaseName, String shortId,
            ImmutableMap<Product, BenchmarkTestApiFamily> apiFamiliesByProduct) {
        this.benchmarkTestFamily = Preconditions.checkNotNull(benchmarkTestFamily);
        this.preset = Preconditions.checkNotNull(preset);
        this.uiName = uiName;
        this.name = name;
        this.javaConstantName = Preconditions.checkNotNull(javaConstantName);
        this.camelCaseName = camelCaseName;
        this.shortId = shortId;
        this.apiFamiliesByProduct = apiFamiliesByProduct;
    }

    public BenchmarkTestFamily getBenchmarkTestFamily() {
        return benchmarkTestFamily;
    }

    public Preset getPreset() {
        return preset;
    }

    public String getUiName() {
        return uiName;
    }

    public String getJavaConstantName() {
        return javaConstantName;
    }

    public String getCamelCaseName() {
        return camelCaseName;
    }

    public boolean isCustom() {
        return preset.isCustom();
    }

    public boolean isBattery() {
        return BenchmarkTestFamily.BATTERY_TESTS.contains(benchmarkTestFamily);
    }

    public ImmutableMap<Product, BenchmarkTestApiFamily> getApiFamiliesByProduct() {
        return apiFamiliesByProduct;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return javaConstantName.equals(((TestAndPresetType) o).javaConstantName);
    }

    @Override
    public int hashCode() {
        return javaConstantName.hashCode();
    }

    @Override
    public String toString() {
        return javaConstantName;
    }
}
