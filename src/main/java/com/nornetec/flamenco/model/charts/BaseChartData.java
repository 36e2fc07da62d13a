/*
 * Abstract Parcelable chart series that holds a type, a time axis and a colour. Subclasses append
 * their value lists alongside times, so index i of each list describes the same point. Equality
 * and hash cover the type, the times and the colour, and they require the exact same runtime
 * class.
 */
package com.nornetec.flamenco.model.charts;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChartData implements Parcelable {
    protected ChartDataType type;
    /**
     * This is mutable and exposed as the live list. Subclasses add to it directly, and some
     * replace it when pruning.
     */
    protected List<Float> times = new ArrayList<>();
    protected int color = Color.BLACK;

    public BaseChartData() {
    }

    public ChartDataType getType() {
        return type;
    }

    public void setType(ChartDataType type) {
        this.type = type;
    }

    public List<Float> getTimes() {
        return times;
    }

    public void setTimes(List<Float> times) {
        this.times = times;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseChartData that = (BaseChartData) o;

        if (color != that.color) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        return times != null ? times.equals(that.times) : that.times == null;

    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (times != null ? times.hashCode() : 0);
        result = 31 * result + color;
        return result;
    }

// PARCELABLE FOR INHERITED CLASSES

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back in the order type, times, colour, and subclass fields
        // follow these three.
        dest.writeParcelable(this.type, flags);
        dest.writeList(this.times);
        dest.writeInt(this.color);
    }

    /**
     * Times are read into a new ArrayList rather than any list set earlier.
     */
    protected BaseChartData(Parcel in) {
        this.type = in.readParcelable(ChartDataType.class.getClassLoader());
        this.times = new ArrayList<>();
        in.readList(this.times, Float.class.getClassLoader());
        this.color = in.readInt();
    }

}
