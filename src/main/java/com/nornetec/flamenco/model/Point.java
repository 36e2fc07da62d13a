/*
 * Holds one score bucket that can be sorted, compared, hashed and sent through a Parcel. Jackson
 * fills it through the no-argument constructor and ignores unknown properties.
 */
package com.nornetec.flamenco.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One bucket of a score distribution: the bucket's score and the amount of results in it (or, after
 * the frequency conversion, their share). Points order by score.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Point implements Parcelable, Comparable<Point> {

    private int score;
    private float amount;

    /**
     * No-arg constructor used by Jackson.
     */
    public Point() {
    }

    public Point(int score, float amount) {
        this.score = score;
        this.amount = amount;
    }

    public int getScore() {
        return score;
    }

    public float getAmount() {
        return amount;
    }

    @Override
    public int compareTo(Point o) {
        // Ordering uses only the score, so two points with the same score but different amounts
        // compare as 0 while equals says they differ.
        return Integer.compare(score, o.score);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Point point = (Point) o;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // floatToIntBits in hashCode.
        return score == point.score && Float.compare(point.amount, amount) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * score + Float.floatToIntBits(amount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, score and then amount, must match the reads in the Parcel constructor.
        dest.writeInt(this.score);
        dest.writeFloat(this.amount);
    }

    protected Point(Parcel in) {
        this.score = in.readInt();
        this.amount = in.readFloat();
    }

    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel source) {
            return new Point(source);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };
}
