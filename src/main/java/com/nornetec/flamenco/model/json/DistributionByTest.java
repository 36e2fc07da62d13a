package com.nornetec.flamenco.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.arielle.model.types.TestAndPresetType;

/**
 * The score distribution of one test over all devices.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributionByTest extends BaseDistribution {

    /**
     * Shared sentinel for a failed request, recognised by identity only.
     */
    public static final DistributionByTest IRRELEVANT = new DistributionByTest();

    private TestAndPresetType testAndPresetType;

    public DistributionByTest() {
    }

    public TestAndPresetType getTestAndPresetType() {
        return testAndPresetType;
    }

    public void setTestAndPresetType(TestAndPresetType testAndPresetType) {
        this.testAndPresetType = testAndPresetType;
    }
}
