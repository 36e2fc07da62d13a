/*
 * Holds a score histogram as Point entries with a shared bucket width, filled either by Jackson,
 * which ignores unknown JSON keys, or from a Parcel. calculateBetterThanAmountForScore turns a
 * score into a whole percentage. It sums the amounts of buckets lying wholly below the score, plus
 * a linear share of the bucket that contains it.
 */
package com.nornetec.flamenco.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.flamenco.model.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseDistribution implements Parcelable {
    private List<Point> values = new ArrayList<>();
    private int bucketSize;

    public BaseDistribution() {
    }

    public List<Point> getValues() {
        return values;
    }

    public void setValues(List<Point> values) {
        this.values = values;
    }

    public int getBucketSize() {
        return bucketSize;
    }

    public void setBucketSize(int bucketSize) {
        this.bucketSize = bucketSize;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public boolean isSingle() {
        return values.size() == 1;
    }

    public int calculateBetterThanAmountForScore(float score) {
        float betterPercent = 0.0f;
        List<Point> trustedValues;
        // With more than two points, the first and last are left out. Because subList is a view,
        // the sort below reorders the middle of the stored list in place; with two or fewer
        // points, it sorts the stored list itself.
        if (values.size() > 2) {
            trustedValues = values.subList(1, values.size() - 1);
        } else {
            trustedValues = values;
        }
        Collections.sort(trustedValues);
        for (int i = 0; i < trustedValues.size(); i++) {
            Point point = trustedValues.get(i);
            float leftRange = point.getScore() - (float) bucketSize / 2f;
            float rightRange = point.getScore() + (float) bucketSize / 2f;
            // A score at or below the first bucket's left edge gives 0, and one at or above the
            // last bucket's right edge gives 100; both skip the clamp below.
            if (i == 0 && score <= leftRange) {
                return 0;
            } else if (i == trustedValues.size() - 1 && score >= rightRange) {
                return 100;
            }
            if (score >= leftRange) {
                if (score >= leftRange && score < rightRange) {
                    // Example with bucketSize 10, scores 50 and 60 with amounts 0.2 and 0.3, and a
                    // score of 62: the first bucket adds 0.2, the second spans 55 to 65 and adds
                    // 0.7 times 0.3, giving 0.41 and a result of 41.
                    float ratio = (score - leftRange) / (float) bucketSize;
                    betterPercent += ratio * point.getAmount();
                    break;
                } else {
                    betterPercent += point.getAmount();
                }
            } else {
                break;
            }
        }
        // Otherwise the result is held to 1 through 99; an empty list skips the loop and returns
        // 1.
        if (betterPercent >= 0.995f) {
            betterPercent = 0.99f;
        }
        if (betterPercent <= 0.005f) {
            betterPercent = 0.01f;
        }
        return Math.round(betterPercent * 100);
    }


    @Override public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeTypedList(this.values);
        dest.writeInt(this.bucketSize);
    }

    @Override public int describeContents() {
        return 0;
    }

    protected BaseDistribution(final Parcel in) {
        this.values = in.createTypedArrayList(Point.CREATOR);
        this.bucketSize = in.readInt();
    }

    public static final Creator<BaseDistribution> CREATOR = new Creator<BaseDistribution>() {
        @Override public BaseDistribution createFromParcel(final Parcel source) {return new BaseDistribution(source);}

        @Override public BaseDistribution[] newArray(final int size) {return new BaseDistribution[size];}
    };
}
