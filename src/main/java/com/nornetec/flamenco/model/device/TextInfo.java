/*
 * Device info item that shows a key and a text value, optionally formatting the value as a number.
 * The number format is parcelled as a Serializable after the base type.
 */
package com.nornetec.flamenco.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.NumberFormat;

public class TextInfo extends BaseDeviceInfo {

    public static final Parcelable.Creator<TextInfo> CREATOR = new Parcelable.Creator<TextInfo>() {
        @Override
        public TextInfo createFromParcel(Parcel source) {
            return new TextInfo(source);
        }

        @Override
        public TextInfo[] newArray(int size) {
            return new TextInfo[size];
        }
    };

    public final String infoKey;
    public final String infoValue;
    /**
     * May be null; getFormattedValue then returns the raw value.
     */
    public final NumberFormat numberFormat;

    public TextInfo(String infoKey, String infoValue, NumberFormat numberFormat) {
        super(BaseDeviceInfo.TEXT_INFO_VIEW);
        this.infoKey = infoKey;
        this.infoValue = infoValue;
        this.numberFormat = numberFormat;
    }

    /**
     * Takes the value before the key, the reverse of the three-argument constructor, and leaves
     * the number format null.
     */
    public TextInfo(String infoValue, String infoKey) {
        super(BaseDeviceInfo.TEXT_INFO_VIEW);
        this.infoKey = infoKey;
        this.infoValue = infoValue;
        this.numberFormat = null;
    }

    /**
     * Formats only when a format is set and the value parses as a double; a format set with value
     * "abc" hits the parse failure and returns "abc" unchanged.
     */
    public String getFormattedValue() {
        if (numberFormat != null) {
            Double valueNumber = null;
            try {
                valueNumber = Double.parseDouble(infoValue);
            } catch (NumberFormatException ignored) {
            }
            if (valueNumber != null) {
                return numberFormat.format(valueNumber);
            } else {
                return this.infoValue;
            }
        } else {
            return this.infoValue;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.infoKey);
        dest.writeString(this.infoValue);
        // writeSerializable accepts null, so a TextInfo with no number format round-trips with a
        // null format.
        dest.writeSerializable(this.numberFormat);
    }

    protected TextInfo(Parcel in) {
        super(in);
        this.infoKey = in.readString();
        this.infoValue = in.readString();
        this.numberFormat = (NumberFormat) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
