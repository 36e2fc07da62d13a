/*
 * Builds the card shown for an unrecognized phone, with a fixed type and title. It carries the
 * locally read MyDeviceInfo and passes through a Parcel with BaseCardInfo's fields first and the
 * device info second.
 */
package com.nornetec.flamenco.model.device.cardinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.model.json.MyDeviceInfo;

/**
 * Card for this phone when the server does not recognise it: the details read on the phone, which
 * the user can send in.
 */
public class MyDeviceUnrecognizedCardInfo extends BaseCardInfo {

    /**
     * Android rebuilds cards from a Parcel through CREATOR, which calls the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MyDeviceUnrecognizedCardInfo> CREATOR = new Parcelable.Creator<MyDeviceUnrecognizedCardInfo>() {
        @Override
        public MyDeviceUnrecognizedCardInfo createFromParcel(Parcel source) {
            return new MyDeviceUnrecognizedCardInfo(source);
        }

        @Override
        public MyDeviceUnrecognizedCardInfo[] newArray(int size) {
            return new MyDeviceUnrecognizedCardInfo[size];
        }
    };

    public final MyDeviceInfo myDeviceInfo;

    public MyDeviceUnrecognizedCardInfo(MyDeviceInfo myDeviceInfo) {
        super(-100, R.string.flm_device_unrecognized_title);
        this.myDeviceInfo = myDeviceInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass fields, and the Parcel constructor reads them back in the
        // same order.
        dest.writeParcelable(this.myDeviceInfo, flags);
    }

    protected MyDeviceUnrecognizedCardInfo(Parcel in) {
        super(in);
        // The class loader of MyDeviceInfo lets the Parcel find that class when it rebuilds the
        // object.
        this.myDeviceInfo = in.readParcelable(MyDeviceInfo.class.getClassLoader());
    }
}
