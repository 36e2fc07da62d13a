/*
 * Chart series of labelled events. Each addStartPoint appends a time to the shared times list and
 * a label to events at the same index. The series cannot be thinned like the others, so
 * forceDataAmount empties both lists when there are more events than allowed. Events are parcelled
 * after the base fields and take part in equality and hash.
 */
package com.nornetec.flamenco.model.charts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EventChartData extends BaseChartData implements Parcelable {
    private List<String> events = new ArrayList<>();

    public EventChartData() {
        super();
    }

    public void addStartPoint(float time, String event) {
        times.add(time);
        events.add(event);
    }

    public List<String> getEvents() {
        return events;
    }

    public void forceDataAmount(int dataAmount) {
        // events can't be pruned, so too many of them are dropped entirely
        if (times.size() <= dataAmount) return;
        times.clear();
        events.clear();
    }

// PARCELABLE FOR INHERITED CLASSES

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.events);
    }

    protected EventChartData(Parcel in) {
        super(in);
        // createStringArrayList returns a new list read after the base fields, matching the write
        // order.
        this.events = in.createStringArrayList();
    }

    public static final Creator<EventChartData> CREATOR = new Creator<EventChartData>() {
        @Override
        public EventChartData createFromParcel(Parcel source) {
            return new EventChartData(source);
        }

        @Override
        public EventChartData[] newArray(int size) {
            return new EventChartData[size];
        }
    };

// EQUALS AND HASHCODE

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        EventChartData that = (EventChartData) o;

        return events != null ? events.equals(that.events) : that.events == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (events != null ? events.hashCode() : 0);
        return result;
    }
}
