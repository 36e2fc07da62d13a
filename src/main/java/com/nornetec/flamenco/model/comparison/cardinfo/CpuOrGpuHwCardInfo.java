/*
 * Builds one card class for both CPU and GPU comparisons. The card type picks the title, and each
 * entry's text is supplied by the caller rather than read from DeviceJson.
 */
package com.nornetec.flamenco.model.comparison.cardinfo;

import android.content.Context;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseHwCardInfo;
import com.nornetec.flamenco.model.BaseSingleDeviceData;
import com.nornetec.flamenco.model.json.DeviceJson;

import java.util.List;

/**
 * Hardware comparison card of the devices' CPUs (card type 101) or GPUs (102).
 */
public class CpuOrGpuHwCardInfo extends BaseHwCardInfo {

    public CpuOrGpuHwCardInfo(@CardInfoType int cardInfoType, List<SingleData> singleDeviceData) {
        // Only CPU gets the CPU title, and every other card type gets the GPU title.
        super(cardInfoType, cardInfoType == CPU ? R.string.flm_cpu : R.string.flm_gpu, singleDeviceData);
    }

    public static class SingleData extends BaseSingleDeviceData {

        private final String value;

        /**
         * value may be null or empty, in which case the not-available text is shown.
         */
        public SingleData(DeviceJson deviceJson, String value) {
            super(deviceJson);
            this.value = value;
        }

        @Override
        public String getDataToString(Context context) {
            return ChipsetHwCardInfo.valueOrNotAvailable(context, value);
        }
    }
}
