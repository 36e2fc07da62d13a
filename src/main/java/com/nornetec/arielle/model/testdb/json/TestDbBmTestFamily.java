package com.nornetec.arielle.model.testdb.json;

import com.nornetec.arielle.model.types.TestAndPresetType;
import com.google.common.collect.ImmutableList;

/**
 * A benchmark test family as a test database loader gives it: its tests, and the ids of the result
 * type resources whose groups may name them.
 */
public class TestDbBmTestFamily {

    private final ImmutableList<String> resultTypeResourceIds;
    private final ImmutableList<TestAndPresetType> testsAndPresets;

    public TestDbBmTestFamily(ImmutableList<String> resultTypeResourceIds, ImmutableList<TestAndPresetType> testsAndPresets) {
        this.resultTypeResourceIds = resultTypeResourceIds;
        this.testsAndPresets = testsAndPresets;
    }

    public ImmutableList<String> getResultTypeResourceIds() {
        return resultTypeResourceIds;
    }

    public ImmutableList<TestAndPresetType> getTestsAndPresets() {
        return testsAndPresets;
    }
}
