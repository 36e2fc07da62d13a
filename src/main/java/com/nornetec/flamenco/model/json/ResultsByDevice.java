package com.nornetec.flamenco.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * All results of one device: one per test, OS type and OS version ("ALL" for the aggregate).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultsByDevice {

    /**
     * Shared sentinel for "not cached", recognised by identity only.
     */
    public static final ResultsByDevice IRRELEVANT = new ResultsByDevice();

    private int id;
    private List<ResultJson> results = new ArrayList<>();

    /**
     * No-arg constructor used by Jackson.
     */
    public ResultsByDevice() {
    }

    /**
     * The device's id.
     */
    public int getId() {
        return id;
    }

    public List<ResultJson> getResults() {
        return results;
    }
}
