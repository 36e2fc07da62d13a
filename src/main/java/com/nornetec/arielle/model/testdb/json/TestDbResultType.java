package com.nornetec.arielle.model.testdb.json;

import com.nornetec.arielle.model.types.ResultBaseType;

/**
 * One result type entry of a result type group. Its Java constant name is its key in the group,
 * and its tests and preset are the group's.
 */
public class TestDbResultType {

    private final String name;
    private final String uiName;
    private final ResultBaseType resultBaseType;
    private final String camelCaseName;
    private final String shortId;
    private final String searchTerms;
    private final int orderingPriority;
    private final String formatterKey;

    public TestDbResultType(String name, String uiName, ResultBaseType resultBaseType, String camelCaseName,
            String shortId, String searchTerms, int orderingPriority, String formatterKey) {
        this.name = name;
        this.uiName = uiName;
        this.resultBaseType = resultBaseType;
        this.camelCaseName = camelCaseName;
        this.shortId = shortId;
        this.searchTerms = searchTerms;
        this.orderingPriority = orderingPriority;
        this.formatterKey = formatterKey;
    }

    public String getUiName() {
        return uiName;
    }

    public ResultBaseType getResultBaseType() {
        return resultBaseType;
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
}
