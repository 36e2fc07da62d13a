/*
 * Pairs a fixed chart identifier with display names. getFromIdentifier maps each known identifier
 * to a localized string from resources, and the constructor derives a unit-free name by stripping
 * the part in parentheses. Instances are immutable and parcel all three strings. They compare and
 * hash by identifier only, so two types with the same identifier but different display text are
 * equal.
 */
package com.nornetec.flamenco.model.charts;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.flamenco.R;

/**
 * Type of a chart. ID is used so that ChartView knows what data is (in a detailed way)
 * name has a value meant for the end user.
 */
public class ChartDataType implements Parcelable {
    public static final String ID_FPS = "FPS";
    public static final String ID_FPS_BEST_LOOP = "FPS BEST LOOP";
    public static final String ID_FPS_WORST_LOOP = "FPS WORST LOOP";
    public static final String ID_TEMPERATURE = "TEMPERATURE";
    public static final String ID_CPU_FREQUENCY = "CPU_FREQUENCY";
    public static final String ID_CPU = "CPU";
    public static final String ID_SCORES_PER_PASS = "SCORES_PER_PASS";
    public static final String ID_DRAW_CALLS = "DRAW_CALLS";
    public static final String ID_WORKLOADS = "WORKLOADS";
    public static final String ID_BATTERY = "BATTERY";
    public static final String ID_MARKERS = "MARKERS";

    public final String identifier; // differ from name, as name may change in synonyms/languages
    public final String nameWithUnit;
    public final String nameWithoutUnit;

    /**
     * Unknown identifiers fall through to a type whose display name is the identifier itself. This
     * includes ID_FPS_BEST_LOOP and ID_FPS_WORST_LOOP, which have no case here. A null identifier
     * makes the string switch throw NullPointerException.
     */
    public static ChartDataType getFromIdentifier(Context context, String identifier) {
        switch (identifier) {
            case ID_FPS:
                return new ChartDataType(ID_FPS, context.getString(R.string.flm_legend_frame_rate));
            case ID_TEMPERATURE:
                return new ChartDataType(ID_TEMPERATURE, context.getString(R.string.flm_legend_temperature));
            case ID_SCORES_PER_PASS:
                return new ChartDataType(ID_SCORES_PER_PASS, context.getString(R.string.flm_legend_scores_per_pass));
            case ID_CPU_FREQUENCY:
                return new ChartDataType(ID_CPU_FREQUENCY, context.getString(R.string.flm_legend_cpu_clock));
            case ID_CPU:
                return new ChartDataType(ID_CPU, context.getString(R.string.flm_legend_cpu_usage));
            case ID_WORKLOADS:
                return new ChartDataType(ID_WORKLOADS, context.getString(R.string.flm_legend_workloads));
            case ID_BATTERY:
                return new ChartDataType(ID_BATTERY, context.getString(R.string.flm_legend_battery));
            case ID_MARKERS:
                return new ChartDataType(ID_MARKERS, context.getString(R.string.flm_legend_markers));
            case ID_DRAW_CALLS:
                return new ChartDataType(ID_DRAW_CALLS, context.getString(R.string.flm_legend_draw_calls));
        }
        return new ChartDataType(identifier, identifier);
    }
    private ChartDataType(String identifier, String nameWithUnit) {
        this.identifier = identifier;
        this.nameWithUnit = nameWithUnit;
        // The greedy regex removes everything from the first '(' to the last ')', and trim then
        // drops the leftover space. A name like "Frame rate (fps)" becomes "Frame rate", and "A
        // (x) B (y)" becomes "A". A name with no parentheses is only trimmed.
        this.nameWithoutUnit = nameWithUnit.replaceAll("\\(.*\\)", "").trim();
    }

    // Parcelable implementation

    public static final Parcelable.Creator<ChartDataType> CREATOR
            = new Parcelable.Creator<ChartDataType>() {

        @Override
        public ChartDataType createFromParcel(Parcel in) {
            return new ChartDataType(in);
        }

        @Override
        public ChartDataType[] newArray(int size) {
            return new ChartDataType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All three strings are written, so the unit-free name is restored as stored rather than
        // recomputed. The Parcel constructor reads them back in this order.
        dest.writeString(this.identifier);
        dest.writeString(this.nameWithUnit);
        dest.writeString(this.nameWithoutUnit);
    }

    protected ChartDataType(Parcel in) {
        this.identifier = in.readString();
        this.nameWithUnit = in.readString();
        this.nameWithoutUnit = in.readString();
    }

// EQUAL AND HASHCODE

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChartDataType that = (ChartDataType) o;

        // Only the identifier counts here and the names are ignored, which matches hashCode.
        return identifier != null ? identifier.equals(that.identifier) : that.identifier == null;

    }

    @Override
    public int hashCode() {
        return identifier != null ? identifier.hashCode() : 0;
    }

}
