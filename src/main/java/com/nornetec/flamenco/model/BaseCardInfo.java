/*
 * Abstract Parcelable base for the cards. Each instance carries a random long id, an int card kind
 * taken from the constants below, and an int title resource, all fixed at construction. Subclasses
 * call the public constructor when they build a card and the Parcel constructor when they restore
 * one. The Parcel constructor must read the three fields in the same order that writeToParcel
 * writes them.
 */
package com.nornetec.flamenco.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Random;

public abstract class BaseCardInfo implements Parcelable {

    /**
     * The card kind constants sit in separate numeric ranges: hardware 99–105, single-device
     * comparison 200, API comparisons 3–6, and benchmark results 300–303 and 400–401. Every value
     * is distinct, so one int identifies the kind of card.
     */
    public static final int MY_DEVICE_UNRECOGNIZED_DATA = -100;

    public static final int DEVICE_HW_INFO = 99;

    public static final int CHIPSET = 100;
    public static final int CPU = 101;
    public static final int GPU = 102;
    public static final int RAM = 103;
    public static final int DISPLAY = 104;
    public static final int BATTERY = 105;

    public static final int COMPARE_TO_SINGLE_DEVICE = 200;

    public static final int WITH_API_TESTS_COMPARE_DEVICES = 3;
    public static final int WITH_API_COMPARE_MARKET_PERFORMANCE = 4;
    public static final int WITH_API_COMPARE_OS_VERSIONS = 5;
    public static final int WITH_API_COMPARE_DISTRIBUTIONS = 6;

    public static final int BENCH_RESULT_SCORE_DETAILS = 300;
    public static final int BENCH_RESULT_COMPARISON_AGAINST_DISTRIBUTION = 301;
    // Card to compare benchmark results with other popular devices
    public static final int BENCH_RESULT_COMPARISON_POPULAR_DEVICES = 302;
    public static final int BENCH_RESULT_MONITORING_DATA = 303;


    public static final int BENCH_RESULT_SUSTAINED_RUN = 400;
    public static final int BENCH_RESULT_BEST_AND_WORST_LOOP = 401;

    /**
     * Marker for card kind ints that has no members. With SOURCE retention it is dropped after
     * compilation, so it adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardInfoType {

    }
    private final long id;

    @CardInfoType
    private final int cardInfoType;

    private final int cardTitleRes;

    public BaseCardInfo(@CardInfoType int cardInfoType, int cardTitleRes) {
        this.id = new Random().nextLong(); // random, so likely but not guaranteed unique
        this.cardInfoType = cardInfoType;
        this.cardTitleRes = cardTitleRes;
    }
    /** Returns the random ID of this card. */
    public long getId() {
        return id;
    }
    @CardInfoType
    public int getCardInfoType() {
        return cardInfoType;
    }
    public int getCardTitleRes() {
        return cardTitleRes;
    }

// PARCELABLE

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, kind, title must match the reads in the Parcel constructor. Subclasses
        // that extend this call it first and append their own fields after it.
        dest.writeLong(this.id);
        dest.writeInt(this.cardInfoType);
        dest.writeInt(this.cardTitleRes);
    }

    protected BaseCardInfo(Parcel in) {
        this.id = in.readLong();
        this.cardInfoType = in.readInt();
        this.cardTitleRes = in.readInt();
    }

}
