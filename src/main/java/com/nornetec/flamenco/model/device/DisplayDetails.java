package com.nornetec.flamenco.model.device;

import android.content.Context;

import com.nornetec.arielle.util.StringUtils;
import com.nornetec.flamenco.R;

/**
 * A device's display as shown to the user. A missing part stays null, so the row shows "not
 * available".
 */
public class DisplayDetails {

    private final String resolution;
    private final String type;
    private final String sizeInches;

    public DisplayDetails(Context context, String resolution, String type, String size, String protection) {
        this.resolution = resolution;
        // The protection glass is told after the panel type, e.g. "AMOLED, Gorilla Glass 5".
        this.type = StringUtils.isEmptyOrNull(type) || StringUtils.isEmptyOrNull(protection) ? type : type + ", " + protection;
        this.sizeInches = StringUtils.isEmptyOrNull(size) ? null : context.getString(R.string.flm_device_display_size_inches, size);
    }

    public String getResolution() {
        return resolution;
    }

    public String getType() {
        return type;
    }

    public String getSizeInches() {
        return sizeInches;
    }
}
