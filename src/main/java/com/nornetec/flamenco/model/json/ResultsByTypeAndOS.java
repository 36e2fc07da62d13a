package com.nornetec.flamenco.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.util.TripleP;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of all devices for one test, OS type and OS version. The id is the query that asked
 * for them: the test's constant name, the OS type and the OS version joined with "|", e.g.
 * "SLING_SHOT_ES_31|Android|ALL".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultsByTypeAndOS {

    /**
     * Shared sentinel for "not cached", recognised by identity only.
     */
    public static final ResultsByTypeAndOS IRRELEVANT = new ResultsByTypeAndOS();

    private static final String SEPARATOR = "|";

    private String id;
    private List<ResultJsonMinimal> results = new ArrayList<>();

    /**
     * No-arg constructor used by Jackson.
     */
    public ResultsByTypeAndOS() {
    }

    public static String getQueryFromParameters(TripleP<TestAndPresetType, String, String> params) {
        return params.first.getJavaConstantName() + SEPARATOR + params.second + SEPARATOR + params.third;
    }

    public String getId() {
        return id;
    }

    public List<ResultJsonMinimal> getResults() {
        return results;
    }

    /**
     * The inverse of {@link #getQueryFromParameters}: the test, OS type and OS version of this id.
     */
    public TripleP<TestAndPresetType, String, String> getParametersFromId() {
        String[] parts = id.split("\\" + SEPARATOR, 3);
        return TripleP.create(TestDb.findTestByJavaConstantName(parts[0]), parts[1], parts[2]);
    }
}
