/*
 * Builds the memory comparison card with a fixed card type and title. Each device's text comes
 * from DeviceJson.getRam, with no not-available fallback applied here.
 */
package com.nornetec.flamenco.model.comparison.cardinfo;

import android.content.Context;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseHwCardInfo;
import com.nornetec.flamenco.model.BaseSingleDeviceData;
import com.nornetec.flamenco.model.json.DeviceJson;

import java.util.List;

/**
 * Hardware comparison card of the devices' memory (RAM).
 */
public class MemoryHwCardInfo extends BaseHwCardInfo {

    public MemoryHwCardInfo(List<SingleData> singleDeviceData) {
        super(103, R.string.flm_device_ram, singleDeviceData);
    }

    /**
     * One device's RAM entry, built from the device's DeviceJson alone.
     */
    public static class SingleData extends BaseSingleDeviceData {

        public SingleData(DeviceJson deviceJson) {
            super(deviceJson);
        }

        @Override
        public String getDataToString(Context context) {
            return deviceJson.getRam(context);
        }
    }
}
