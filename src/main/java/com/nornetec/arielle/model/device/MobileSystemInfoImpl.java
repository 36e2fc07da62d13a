/*
 * Implementation that Jackson builds for MobileSystemInfo, since the interface's JsonDeserialize
 * annotation names this class. The constructor receives the four nested parts, each already built
 * from its own JSON object. The getters return them as stored, with no copy or check.
 */
package com.nornetec.arielle.model.device;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.systeminfo.SystemInfo;

public class MobileSystemInfoImpl implements MobileSystemInfo {
    private final DeviceClassifier deviceClassifier;
    private final DeviceIdentifier deviceIdentifier;
    private final DeviceOs deviceOs;
    private final SystemInfo systemData;

    /**
     * A JSON property that is missing leaves its part null, and the matching getter then returns
     * null, so callers must check before reading the nested values.
     */
    @JsonCreator
    public MobileSystemInfoImpl(@JsonProperty("deviceClassifier") DeviceClassifier deviceClassifier,
            @JsonProperty("deviceIdentifier") DeviceIdentifier deviceIdentifier,
            @JsonProperty("deviceOs") DeviceOs deviceOs,
            @JsonProperty("systemData") SystemInfo systemData) {
        this.deviceClassifier = deviceClassifier;
        this.deviceIdentifier = deviceIdentifier;
        this.deviceOs = deviceOs;
        this.systemData = systemData;
    }

    @Override
    public DeviceIdentifier getDeviceIdentifier() {
        return deviceIdentifier;
    }

    @Override
    public DeviceClassifier getDeviceClassifier() {
        return deviceClassifier;
    }

    @Override
    public DeviceOs getDeviceOs() {
        return deviceOs;
    }

    @Override
    public SystemInfo getSystemData() {
        return systemData;
    }
}
