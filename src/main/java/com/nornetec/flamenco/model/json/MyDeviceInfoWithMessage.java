/*
 * Immutable holder that pairs five device description strings (brand, model, device, manufacturer,
 * CPU model) with a free-text message and can pass through an Android Parcel. Instances come from
 * the public constructor or from the from factory, which copies the five strings out of a
 * MyDeviceInfo. The Parcel constructor restores the fields in exactly the order writeToParcel
 * writes them.
 */
package com.nornetec.flamenco.model.json;

import android.os.Parcel;
import android.os.Parcelable;

public class MyDeviceInfoWithMessage implements Parcelable {

    private final String brand;
    private final String model;
    private final String device;
    private final String manufacturer;
    private final String cpuModel;
    private final String message;

    public MyDeviceInfoWithMessage(String brand, String model, String device, String manufacturer, String cpuModel,
        String message) {
        this.brand = brand;
        this.model = model;
        this.device = device;
        this.manufacturer = manufacturer;
        this.cpuModel = cpuModel;
        this.message = message;
    }

    /**
     * Reads only the getters of myDeviceInfo, so myDeviceInfo must be non-null. The message is
     * stored as given.
     */
    public static MyDeviceInfoWithMessage from(MyDeviceInfo myDeviceInfo, String message) {
        return new MyDeviceInfoWithMessage(myDeviceInfo.getBrand(), myDeviceInfo.getModel(), myDeviceInfo.getDevice(),
            myDeviceInfo.getManufacturer(), myDeviceInfo.getCpuModel(), message);
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getDevice() {
        return device;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getCpuModel() {
        return cpuModel;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below, because
        // strings are read back by position. Swapping two lines on either side swaps those fields
        // on read.
        dest.writeString(this.brand);
        dest.writeString(this.model);
        dest.writeString(this.device);
        dest.writeString(this.manufacturer);
        dest.writeString(this.cpuModel);
        dest.writeString(this.message);
    }

    /**
     * Reads six strings in the same sequence writeToParcel wrote them. The fields are final, so
     * this constructor and the public one are the only places they are assigned.
     */
    protected MyDeviceInfoWithMessage(Parcel in) {
        this.brand = in.readString();
        this.model = in.readString();
        this.device = in.readString();
        this.manufacturer = in.readString();
        this.cpuModel = in.readString();
        this.message = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<MyDeviceInfoWithMessage> CREATOR =
        new Parcelable.Creator<MyDeviceInfoWithMessage>() {
            @Override
            public MyDeviceInfoWithMessage createFromParcel(Parcel source) {
                return new MyDeviceInfoWithMessage(source);
            }

            @Override
            public MyDeviceInfoWithMessage[] newArray(int size) {
                return new MyDeviceInfoWithMessage[size];
            }
        };
}
