package com.nornetec.flamenco.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.sereia.model.DeviceType;

import java.util.List;

/**
 * The few fields of a device that lists and rankings need. Two instances are equal when their ids
 * are, so an instance built from the id alone finds the device in a list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceJsonMinimal implements Parcelable, BaseDeviceJson {

    private int id;
    private String name;
    private String imageUrl;
    private DeviceType type;

    /**
     * No-arg constructor used by Jackson.
     */
    public DeviceJsonMinimal() {
    }

    public DeviceJsonMinimal(int id) {
        this.id = id;
    }

    public static DeviceJsonMinimal from(DeviceJson device) {
        DeviceJsonMinimal minimal = new DeviceJsonMinimal(device.getId());
        minimal.name = device.getName();
        minimal.imageUrl = device.getImageUrl();
        minimal.type = device.getType();
        return minimal;
    }

    /**
     * Returns the first device of the list with the given id, or null.
     */
    public static DeviceJsonMinimal findById(List<DeviceJsonMinimal> devices, int id) {
        for (DeviceJsonMinimal device : devices) {
            if (device.getId() == id) {
                return device;
            }
        }
        return null;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public DeviceType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((DeviceJsonMinimal) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        // -1 marks a null type, as in DeviceJson.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    protected DeviceJsonMinimal(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.imageUrl = in.readString();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : DeviceType.values()[tmpType];
    }

    public static final Creator<DeviceJsonMinimal> CREATOR = new Creator<DeviceJsonMinimal>() {
        @Override
        public DeviceJsonMinimal createFromParcel(Parcel source) {
            return new DeviceJsonMinimal(source);
        }

        @Override
        public DeviceJsonMinimal[] newArray(int size) {
            return new DeviceJsonMinimal[size];
        }
    };
}
