package com.nornetec.arielle.model.device;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nornetec.arielle.model.systeminfo.SystemInfo;

/**
 * The device part of a mobile result, stored as Systeminfo.json.
 */
@JsonDeserialize(as = MobileSystemInfoImpl.class)
public interface MobileSystemInfo {

    DeviceIdentifier getDeviceIdentifier();

    DeviceClassifier getDeviceClassifier();

    DeviceOs getDeviceOs();

    SystemInfo getSystemData();
}
