/*
 * Builds the battery comparison card with a fixed card type and title. Each device's text comes
 * from DeviceJson.getBattery, with no not-available fallback applied here.
 */
package com.nornetec.flamenco.model.comparison.cardinfo;

import android.content.Context;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseHwCardInfo;
import com.nornetec.flamenco.model.BaseSingleDeviceData;
import com.nornetec.flamenco.model.json.DeviceJson;

import java.util.List;

/**
 * Hardware comparison card of the devices' battery capacities.
 */
public class BatteryHwCardInfo extends BaseHwCardInfo {

    public BatteryHwCardInfo(List<SingleData> singleDeviceData) {
        super(105, R.string.flm_device_battery, singleDeviceData);
    }

    /**
     * One device's battery entry, built from the device's DeviceJson alone.
     */
    public static class SingleData extends BaseSingleDeviceData {

        public SingleData(DeviceJson deviceJson) {
            super(deviceJson);
        }

        @Override
        public String getDataToString(Context context) {
            return deviceJson.getBattery(context);
        }
    }
}
