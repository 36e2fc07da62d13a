/*
 * Abstract parcelable base for device info items, each tagged with an int view type that
 * subclasses pass in and that orders items through compareTo. Subclasses must call
 * super.writeToParcel first and super(in) first, because the type int is the first value in the
 * parcel.
 */
package com.nornetec.flamenco.model.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

abstract public class BaseDeviceInfo implements Parcelable, Comparable<BaseDeviceInfo> {

    /**
     * Source-only lint annotation limiting the type to the listed constants; it has no effect at
     * run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TEXT_INFO_VIEW})
    public @interface DeviceInfoType {
    }

    public static final int TEXT_INFO_VIEW = 1;

    private final
    @DeviceInfoType
    int deviceInfoType;

    protected BaseDeviceInfo(@DeviceInfoType int deviceInfoType) {
        this.deviceInfoType = deviceInfoType;
    }

    public @DeviceInfoType
    int getDeviceInfoType() {
        return deviceInfoType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deviceInfoType);
    }

    /**
     * The int read from the parcel has no IntDef annotation, so the lint warning is suppressed
     * here.
     */
    protected BaseDeviceInfo(Parcel in) {
        //noinspection WrongConstant
        this.deviceInfoType = in.readInt();
    }

    /**
     * Orders items only by view type; Integer.compare avoids the overflow a subtraction could
     * give.
     */
    @Override
    public int compareTo(@NonNull BaseDeviceInfo another) {
        return Integer.compare(this.deviceInfoType, another.deviceInfoType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
