/*
 * Builds the display comparison card with a fixed card type and title. Each entry joins the
 * display's size, resolution and type, in that order, skipping the parts that are missing.
 */
package com.nornetec.flamenco.model.comparison.cardinfo;

import android.content.Context;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseHwCardInfo;
import com.nornetec.flamenco.model.BaseSingleDeviceData;
import com.nornetec.flamenco.model.device.DisplayDetails;
import com.nornetec.flamenco.model.json.DeviceJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Hardware comparison card of the devices' displays: size, resolution and type on one line.
 */
public class DisplayHwCardInfo extends BaseHwCardInfo {

    public DisplayHwCardInfo(List<SingleData> singleDeviceData) {
        super(104, R.string.flm_device_display, singleDeviceData);
    }

    public static class SingleData extends BaseSingleDeviceData {

        public SingleData(DeviceJson deviceJson) {
            super(deviceJson);
        }

        @Override
        public String getDataToString(Context context) {
            DisplayDetails display = deviceJson.buildDisplayInfo(context);
            List<String> parts = new ArrayList<>();
            // For example, a size and a type with a null resolution give "size, type", with no
            // empty slot between them.
            for (String part : new String[]{display.getSizeInches(), display.getResolution(), display.getType()}) {
                if (part != null && !part.isEmpty()) {
                    parts.add(part);
                }
            }
            // When every part is missing the joined text is "", which valueOrNotAvailable turns
            // into the not-available text.
            return ChipsetHwCardInfo.valueOrNotAvailable(context, String.join(", ", parts));
        }
    }
}
