package com.nornetec.flamenco.model;

import android.content.Context;

import com.nornetec.flamenco.model.json.DeviceJson;

/**
 * One device's entry on a hardware comparison card: the device and its value, as text.
 */
public abstract class BaseSingleDeviceData {

    public final DeviceJson deviceJson;

    protected BaseSingleDeviceData(DeviceJson deviceJson) {
        this.deviceJson = deviceJson;
    }

    public abstract String getDataToString(Context context);
}
