/*
 * One quarter's values, read from JSON by Jackson and carried across a Parcel as year, quarter and
 * the results list, in that order.
 */
package com.nornetec.flamenco.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The market's performance in one quarter of a year: one value per result type of the enclosing
 * {@link MarketPerformancesByTest}, in the same order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketPerformance implements Parcelable {

    private int year;
    private int quarter;
    /**
     * Starts empty so a JSON object without results still gives a list rather than null.
     */
    private List<Float> results = new ArrayList<>();

    /**
     * No-arg constructor used by Jackson.
     */
    public MarketPerformance() {
    }

    public int getYear() {
        return year;
    }

    public int getQuarter() {
        return quarter;
    }

    public List<Float> getResults() {
        return results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.year);
        dest.writeInt(this.quarter);
        // writeList tags each element with its type, which lets readList below rebuild the values
        // as Float.
        dest.writeList(this.results);
    }

    protected MarketPerformance(Parcel in) {
        this.year = in.readInt();
        this.quarter = in.readInt();
        // readList appends into an existing list, so a fresh one is made first; Float's class
        // loader is passed for the value lookup.
        this.results = new ArrayList<>();
        in.readList(this.results, Float.class.getClassLoader());
    }

    public static final Creator<MarketPerformance> CREATOR = new Creator<MarketPerformance>() {
        @Override
        public MarketPerformance createFromParcel(Parcel source) {
            return new MarketPerformance(source);
        }

        @Override
        public MarketPerformance[] newArray(int size) {
            return new MarketPerformance[size];
        }
    };
}
