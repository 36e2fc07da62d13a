/*
 * Abstract card that adds a fixed device list metadata object, which is parcelled after the base
 * fields and restored in that same order.
 */
package com.nornetec.flamenco.model;

import android.os.Parcel;

import com.nornetec.flamenco.model.json.DeviceListMetadata;

public abstract class WithMetadataBaseCardInfo extends BaseCardInfo {

    private final DeviceListMetadata deviceListMetadata;

    public WithMetadataBaseCardInfo(@CardInfoType int cardInfoType, int cardTitleRes, DeviceListMetadata deviceListMetadata) {
        super(cardInfoType, cardTitleRes);
        this.deviceListMetadata = deviceListMetadata;
    }

    public DeviceListMetadata getDeviceListMetadata() {
        return deviceListMetadata;
    }

// PARCELABLE FOR INHERITED CLASSES

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This is written after the base fields, so the Parcel constructor must read it only after
        // super(in). The read uses the metadata class's own class loader.
        dest.writeParcelable(this.deviceListMetadata, flags);
    }

    protected WithMetadataBaseCardInfo(Parcel in) {
        super(in);
        this.deviceListMetadata = in.readParcelable(DeviceListMetadata.class.getClassLoader());
    }

}
