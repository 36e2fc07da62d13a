/*
 * Builds a card of text rows for one device, with a fixed type and title. It can be written to and
 * rebuilt from a Parcel: BaseCardInfo's fields go first, then the TextInfo list, and the Parcel
 * constructor reads them back in the same order.
 */
package com.nornetec.flamenco.model.device.cardinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.model.device.TextInfo;

import java.util.List;

/**
 * Card listing one device's hardware, one text row per item.
 */
public class DeviceHwCardInfo extends BaseCardInfo {

    /**
     * Android uses CREATOR to rebuild cards from a Parcel through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DeviceHwCardInfo> CREATOR = new Parcelable.Creator<DeviceHwCardInfo>() {
        @Override
        public DeviceHwCardInfo createFromParcel(Parcel source) {
            return new DeviceHwCardInfo(source);
        }

        @Override
        public DeviceHwCardInfo[] newArray(int size) {
            return new DeviceHwCardInfo[size];
        }
    };

    private final List<TextInfo> textInfos;

    public DeviceHwCardInfo(List<TextInfo> textInfos) {
        super(99, R.string.flm_device_additional_info);
        this.textInfos = textInfos;
    }

    public List<TextInfo> getTextInfos() {
        return textInfos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must come after the superclass fields, because the Parcel constructor reads them in that
        // order.
        dest.writeTypedList(this.textInfos);
    }

    protected DeviceHwCardInfo(Parcel in) {
        super(in);
        // Builds a new list from TextInfo.CREATOR, so the rebuilt card gets its own list rather
        // than the original.
        this.textInfos = in.createTypedArrayList(TextInfo.CREATOR);
    }
}
