/*
 * Chart series with one value per time point. addPoint appends to times and data together, which
 * keeps them index-aligned. forceDataAmount thins both lists with HiloChartData.pruneData, so the
 * same sampled indices survive in each. The data list is parcelled after the base fields and
 * included in equality and hash.
 */
package com.nornetec.flamenco.model.charts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SingleChartData extends BaseChartData implements Parcelable {
    private List<Float> data = new ArrayList<>();

    public SingleChartData() {
        super();
    }

    /**
     * The value parameter is named avg, but it is stored as the single data value for that time.
     */
    public void addPoint(float time, float avg) {
        times.add(time);
        this.data.add(avg);
    }

    public List<Float> getData() {
        return data;
    }

    public void forceDataAmount(int dataAmount) {
        // Lists at or under the limit are left as they are. Otherwise pruning applies: for
        // example, 6 points with dataAmount 3 keep indices 0, 2 and 4 of both lists.
        if (data.size() <= dataAmount) return; // nothing to do
        data = HiloChartData.pruneData(dataAmount, data);
        times = HiloChartData.pruneData(dataAmount, times);
    }

// PARCELABLE FOR INHERITED CLASSES

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.data);
    }

    protected SingleChartData(Parcel in) {
        super(in);
        this.data = new ArrayList<>();
        in.readList(this.data, Float.class.getClassLoader());
    }

    public static final Creator<SingleChartData> CREATOR = new Creator<SingleChartData>() {
        @Override
        public SingleChartData createFromParcel(Parcel source) {
            return new SingleChartData(source);
        }

        @Override
        public SingleChartData[] newArray(int size) {
            return new SingleChartData[size];
        }
    };

// EQUALS AND HASHCODE

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SingleChartData that = (SingleChartData) o;

        return data != null ? data.equals(that.data) : that.data == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }
}
