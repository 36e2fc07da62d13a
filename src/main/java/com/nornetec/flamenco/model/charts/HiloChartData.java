/*
 * Chart series with a high, an average and a low value per time point. addPoint appends one entry
 * to each of the four lists, which keeps them index-aligned. forceDataAmount thins all four lists
 * to the same sampled indices through pruneData, which SingleChartData also uses. The three value
 * lists are parcelled after the base fields and included in equality and hash.
 */
package com.nornetec.flamenco.model.charts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HiloChartData extends BaseChartData implements Parcelable {
    private List<Float> avg = new ArrayList<>();
    private List<Float> high = new ArrayList<>();
    private List<Float> low = new ArrayList<>();

    public HiloChartData() {
        super();
    }

    public void addPoint(float time, float high, float avg, float low) {
        times.add(time);
        this.avg.add(avg);
        this.high.add(high);
        this.low.add(low);
    }

    public List<Float> getAvg() {
        return avg;
    }

    public List<Float> getHigh() {
        return high;
    }

    public List<Float> getLow() {
        return low;
    }

    public void forceDataAmount(int dataAmount) {
        // Only the size of avg is checked, which relies on addPoint having kept all four lists the
        // same length.
        if (avg.size() <= dataAmount) return; // nothing to do
        avg = pruneData(dataAmount, avg);
        high = pruneData(dataAmount, high);
        low = pruneData(dataAmount, low);
        times = pruneData(dataAmount, times);
    }

    /**
     * Picks dataAmount evenly spaced elements by rounding i times size/dataAmount. With 10
     * elements and dataAmount 4, partSize is 2.5 and the indices are 0, 3, 5 and 8. Callers here
     * only prune when the list is longer than dataAmount, so partSize exceeds 1 and the last index
     * stays below the size. A dataAmount of 0 yields an empty list, and a negative one makes the
     * ArrayList constructor throw IllegalArgumentException.
     */
    static <T extends Number> List<T> pruneData(int dataAmount, List<T> list) {
        List<T> prunedList = new ArrayList<>(dataAmount);
        float partSize = ((float) list.size()) / dataAmount;
        for (int i = 0; i < dataAmount; i++) {
            int index = Math.round(i * partSize);
            prunedList.add(list.get(index));
        }
        return prunedList;
    }

// PARCELABLE FOR INHERITED CLASSES

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The value lists follow the base fields in the order avg, high, low, and the Parcel
        // constructor reads them back in that order.
        super.writeToParcel(dest, flags);
        dest.writeList(this.avg);
        dest.writeList(this.high);
        dest.writeList(this.low);
    }

    protected HiloChartData(Parcel in) {
        super(in);
        this.avg = new ArrayList<>();
        in.readList(this.avg, Float.class.getClassLoader());
        this.high = new ArrayList<>();
        in.readList(this.high, Float.class.getClassLoader());
        this.low = new ArrayList<>();
        in.readList(this.low, Float.class.getClassLoader());
    }

    public static final Creator<HiloChartData> CREATOR = new Creator<HiloChartData>() {
        @Override
        public HiloChartData createFromParcel(Parcel source) {
            return new HiloChartData(source);
        }

        @Override
        public HiloChartData[] newArray(int size) {
            return new HiloChartData[size];
        }
    };

// EQUALS AND HASHCODE

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        HiloChartData that = (HiloChartData) o;

        if (avg != null ? !avg.equals(that.avg) : that.avg != null) return false;
        if (high != null ? !high.equals(that.high) : that.high != null) return false;
        return low != null ? low.equals(that.low) : that.low == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (avg != null ? avg.hashCode() : 0);
        result = 31 * result + (high != null ? high.hashCode() : 0);
        result = 31 * result + (low != null ? low.hashCode() : 0);
        return result;
    }
}
