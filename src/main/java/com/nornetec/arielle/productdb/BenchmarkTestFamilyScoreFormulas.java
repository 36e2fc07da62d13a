/*
 * Holds the score formulas of one benchmark test family, keyed by TestAndPresetType, and maps them
 * to and from a JSON object keyed by each test's Java constant name. Jackson builds it through the
 * @JsonCreator constructor and writes it through toJson. getFormulas is the lookup the repository
 * uses.
 */
package com.nornetec.arielle.productdb;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class BenchmarkTestFamilyScoreFormulas {

    /**
     * Package-private and immutable; its keys are the resolved test types, not the JSON strings.
     */
    ImmutableMap<TestAndPresetType, ScoreFormulas> scoreFormulas;


    @JsonCreator
    public BenchmarkTestFamilyScoreFormulas(Map<String, ScoreFormulas> scoreFormulas) {
        // ImmutableMap.Builder.build rejects duplicate keys, so two JSON names that resolve to the
        // same test make construction fail.
        ImmutableMap.Builder<TestAndPresetType, ScoreFormulas> builder = ImmutableMap.builder();
        for (Map.Entry<String, ScoreFormulas> formulasEntry : scoreFormulas.entrySet()) {
            builder.put(TestDb.getTestByJavaConstantName(formulasEntry.getKey()), formulasEntry.getValue());
        }
        this.scoreFormulas = builder.build();
    }

    @JsonValue
    public Map<String, ScoreFormulas> toJson() {
        ImmutableMap.Builder<String, ScoreFormulas> builder = ImmutableMap.builder();
        for (Map.Entry<TestAndPresetType, ScoreFormulas> entry : scoreFormulas.entrySet()) {
            builder.put(entry.getKey().getJavaConstantName(), entry.getValue());
        }
        return builder.build();
    }

    public ScoreFormulas getFormulas(TestAndPresetType testAndPresetType) {
        // The key is checked first so a missing test fails with its constant name instead of
        // returning null.
        if (!scoreFormulas.containsKey(testAndPresetType)) {
            throw new RuntimeException("this benchmark test family score formula repository does not contain formulas for " + testAndPresetType.getJavaConstantName());
        }
        return scoreFormulas.get(testAndPresetType);
    }
}
