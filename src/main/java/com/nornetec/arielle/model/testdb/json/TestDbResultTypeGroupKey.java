package com.nornetec.arielle.model.testdb.json;

import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * What a result type group belongs to: the tests that report its results and the preset the
 * results are for.
 */
public class TestDbResultTypeGroupKey {

    private final ImmutableList<TestAndPresetType> tests;
    private final Preset preset;

    public TestDbResultTypeGroupKey(List<TestAndPresetType> tests, Preset preset) {
        this.tests = ImmutableList.copyOf(tests);
        this.preset = preset;
    }

    public ImmutableList<TestAndPresetType> getTests() {
        return tests;
    }

    public Preset getPreset() {
        return preset;
    }
}
