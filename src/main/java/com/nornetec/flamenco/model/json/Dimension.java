/*
 * Immutable pixel size of a display that also crosses a Parcel as two ints, width first.
 */
package com.nornetec.flamenco.model.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Width and height of the display in pixels.
 */
public class Dimension implements Parcelable {

    private final int width;
    private final int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // Prints as width x height with no spaces, e.g. 1080 and 1920 give "1080x1920".
        return width + "x" + height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads the two ints in the order writeToParcel wrote them; swapping either side would
     * exchange width and height.
     */
    protected Dimension(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<Dimension> CREATOR = new Creator<Dimension>() {
        @Override
        public Dimension createFromParcel(Parcel source) {
            return new Dimension(source);
        }

        @Override
        public Dimension[] newArray(int size) {
            return new Dimension[size];
        }
    };
}
