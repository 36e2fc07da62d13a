/*
 * The same device record, except that the overrides below add @JsonIgnore, so Jackson output
 * leaves out the data map and the results.
 */
package com.nornetec.sereia.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Map;

/**
 * Device json object without data and results.
 */
public class DeviceJsonLite extends DeviceJson {

    @Override
    @JsonIgnore
    public Map<String, String> getData() {
        return super.getData();
    }

    @Override
    @JsonIgnore
    public List<ResultJson> getResults() {
        return super.getResults();
    }

}
