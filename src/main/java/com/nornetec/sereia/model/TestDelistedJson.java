/*
 * Holds, for one test and preset type, whether it is delisted and a list of OS version strings, as
 * a plain Jackson bean that ignores unknown JSON properties; each field stays at its default (null
 * list, false flag) until its setter runs.
 */
package com.nornetec.sereia.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.arielle.model.types.TestAndPresetType;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TestDelistedJson {

    private TestAndPresetType testAndPresetType;
    private boolean delisted;
    private List<String> osVersions;

    public void setTestAndPresetType(TestAndPresetType testAndPresetType) {
        this.testAndPresetType = testAndPresetType;
    }

    public TestAndPresetType getTestAndPresetType() {
        return testAndPresetType;
    }

    public boolean isDelisted() {
        return delisted;
    }

    public void setDelisted(boolean delisted) {
        this.delisted = delisted;
    }

    public List<String> getOsVersions() {
        return osVersions;
    }

    public void setOsVersions(List<String> osVersions) {
        this.osVersions = osVersions;
    }
}
