/*
 * Builds the chipset comparison card with a fixed card type and title. It also holds the shared
 * helper that the CPU/GPU and display cards use to replace a missing value with the not-available
 * text.
 */
package com.nornetec.flamenco.model.comparison.cardinfo;

import android.content.Context;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseHwCardInfo;
import com.nornetec.flamenco.model.BaseSingleDeviceData;
import com.nornetec.flamenco.model.json.DeviceJson;

import java.util.List;

/**
 * Hardware comparison card of the devices' chipsets.
 */
public class ChipsetHwCardInfo extends BaseHwCardInfo {

    public ChipsetHwCardInfo(List<SingleData> singleDeviceData) {
        super(100, R.string.flm_device_chipset, singleDeviceData);
    }

    public static class SingleData extends BaseSingleDeviceData {

        public SingleData(DeviceJson deviceJson) {
            super(deviceJson);
        }

        @Override
        public String getDataToString(Context context) {
            return valueOrNotAvailable(context, deviceJson.getChipset());
        }
    }

    /**
     * Both null and "" give the localized not-available string, and any other value is returned
     * unchanged.
     */
    static String valueOrNotAvailable(Context context, String value) {
        return value == null || value.isEmpty() ? context.getString(R.string.flm_data_not_available) : value;
    }
}
