package com.nornetec.arielle.model.testdb.json;

import com.google.common.collect.ImmutableMap;

/**
 * Result types that share their tests and preset, keyed by Java constant name.
 */
public class TestDbResultTypeGroup {

    private final TestDbResultTypeGroupKey key;
    private final ImmutableMap<String, TestDbResultType> resultTypes;

    public TestDbResultTypeGroup(TestDbResultTypeGroupKey key, ImmutableMap<String, TestDbResultType> resultTypes) {
        this.key = key;
        this.resultTypes = resultTypes;
    }

    public TestDbResultTypeGroupKey getKey() {
        return key;
    }

    public ImmutableMap<String, TestDbResultType> getResultTypes() {
        return resultTypes;
    }
}
