package com.nornetec.arielle.model.types;

import com.fasterxml.jackson.annotation.JsonValue;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.internal.ResultFormatterLocal;
import com.nornetec.arielle.model.types.internal.ResultValueFormatter;
import com.nornetec.arielle.model.types.internal.SimpleDecimalFormatter;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

/**
 * One result of the test database: what it measures (its base type), the tests that report it
 * and the preset of its result group. The Java constant name identifies it: two instances with the
 * same constant name are equal. Result types sort by their ordering priority.
 */
public class ResultType implements Comparable<ResultType> {

    /**
     * Decimals of every value in an XML export, whatever the UI shows.
     */
    private static final int XML_EXPORT_DECIMALS = 5;

    private final String javaConstantName;
    private final String uiName;
    private final ResultBaseType resultBaseType;
    private final String camelCaseName;
    private final int orderingPriority;
    private final String formatterKey;
    private final Preset preset;
    private final ImmutableList<TestAndPresetType> tests;

    /**
     * @param uiName        display name, e.g. "Physics Score"
     * @param camelCaseName name in result files, e.g. "IceStormPhysicsScoreX"
     * @param formatterKey  display type of the value on the device, e.g. "SIMPLE_FPS"
     * @param preset        preset of the result group, which need not be the tests' own preset
     * @param tests         the tests that report this result
     */
    public ResultType(String javaConstantName, String uiName, ResultBaseType resultBaseType, String camelCaseName,
            int orderingPriority, String formatterKey, Preset preset, ImmutableList<TestAndPresetType> tests) {
        this.javaConstantName = Preconditions.checkNotNull(javaConstantName);
        this.uiName = uiName;
        this.resultBaseType = Preconditions.checkNotNull(resultBaseType);
        this.camelCaseName = camelCaseName;
        this.orderingPriority = orderingPriority;
        this.formatterKey = formatterKey;
        this.preset = preset;
        this.tests = tests;
    }

    /**
     * JSON reads a result type by its constant name from the loaded test database.
     */
    public static ResultType getByJavaConstantName(String javaConstantName) {
        return TestDb.getResultTypeByJavaConstantName(javaConstantName);
    }

    @JsonValue
    public String getJavaConstantName() {
        return javaConstantName;
    }


    public String getUiName() {
        return uiName;
    }

    public ResultBaseType getResultBaseType() {
        return resultBaseType;
    }

    public ResultLevelType getResultLevelType() {
        return resultBaseType.getResultLevelType();
    }

    public String getCamelCaseName() {
        return camelCaseName;
    }

    public int getOrderingPriority() {
        return orderingPriority;
    }

    public String getFormatterKey() {
        return formatterKey;
    }

    public Preset getPreset() {
        return preset;
    }

    public boolean isCustom() {
        return preset.isCustom();
    }

    public ImmutableList<TestAndPresetType> getTests() {
        return tests;
    }

    /**
     * Formats values for the UI and for exports other than XML: the base type's formatter.
     */
    public ResultValueFormatter getFormatter() {
        return resultBaseType.getFormatter();
    }

    /**
     * Same unit as getFormatter, with the full precision an XML export keeps.
     */
    public ResultValueFormatter getXmlExportFormatter() {
        return new SimpleDecimalFormatter(getFormatter().getUnit(), XML_EXPORT_DECIMALS);
    }

    /**
     * The formatter that the injected provider of the test database gives for this type's key.
     */
    public ResultFormatterLocal getFormatterLocal() {
        return TestDb.getResultFormatterProvider().getFormatter(formatterKey);
    }

    public String getEnglishUnit() {
        return getFormatter().getUnit().getEnglishUnit();
    }

    public String getEnglishUnitForUi() {
        return getFormatter().getUnitForUi().getEnglishUnit();
    }

    @Override
    public int compareTo(ResultType o) {
        int byPriority = Integer.compare(orderingPriority, o.orderingPriority);
        return byPriority != 0 ? byPriority : javaConstantName.compareTo(o.javaConstantName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return javaConstantName.equals(((ResultType) o).javaConstantName);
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
