/*
 * Pairs two values on top of Pair, adding Jackson JSON support and the same tagged Parcel format
 * as the sibling pair class. Jackson serializes a pair as a two-element array in first, second
 * order and rebuilds it through the annotated constructor. For parcels, writeToParcel writes a tag
 * per value (0 null, 1 Parcelable preceded by its class, 2 Serializable). The Parcel constructor
 * calls readParcel twice to read the values back in order. CREATOR serves raw use, and creator()
 * supplies a typed Creator.
 */
package com.nornetec.flamenco.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.util.Pair;

import java.io.Serializable;

/**
 * The ARRAY shape means a pair of 1 and "a" is written as [1,"a"] rather than as an object with
 * named fields.
 */
@JsonFormat(shape = JsonFormat.Shape.ARRAY)
public final class PairP<F, S> extends Pair<F, S> implements Parcelable {

    @JsonCreator
    public PairP(@JsonProperty("first") F first, @JsonProperty("second") S second) {
        super(first, second);
    }

    public static <F extends Parcelable, S extends Parcelable> PairP<F, S> create(F first, S second) {
        return new PairP<>(first, second);
    }

    public static <F extends Serializable, S extends Parcelable> PairP<F, S> create(F first, S second) {
        return new PairP<>(first, second);
    }

    public static <F extends Parcelable, S extends Serializable> PairP<F, S> create(F first, S second) {
        return new PairP<>(first, second);
    }

    public static <F extends Serializable, S extends Serializable> PairP<F, S> create(F first, S second) {
        return new PairP<>(first, second);
    }

    /**
     * This extra overload is for numeric pairs; boxed numbers such as Integer are Serializable, so
     * they are parcelled with tag 2.
     */
    public static <F extends Number, S extends Number> PairP<F, S> create(F first, S second) {
        return new PairP<>(first, second);
    }

    /**
     * True only when both elements are set; a pair read from a parcel with a 0 tag fails this
     * check.
     */
    public boolean allNotNull() {
        return first != null && second != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (first == null) {
            dest.writeInt(0);
        } else if (first instanceof Parcelable) {
            dest.writeInt(1);
            dest.writeSerializable(first.getClass());
            dest.writeParcelable((Parcelable) first, flags);
        } else if (first instanceof Serializable) {
            dest.writeInt(2);
            dest.writeSerializable((Serializable) first);
        }

        if (second == null) {
            dest.writeInt(0);
        } else if (second instanceof Parcelable) {
            dest.writeInt(1);
            dest.writeSerializable(second.getClass());
            dest.writeParcelable((Parcelable) second, flags);
        } else if (second instanceof Serializable) {
            dest.writeInt(2);
            dest.writeSerializable((Serializable) second);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PairP> CREATOR = new Creator<PairP>() {
        public PairP createFromParcel(Parcel in) {
            return new PairP(in);
        }

        public PairP[] newArray(int size) {
            return new PairP[size];
        }
    };

    public PairP(Parcel in) {
        // Each readParcel call consumes one tag and its value. Arguments are evaluated left to
        // right, so the first written value becomes first.
        this(readParcel(in),
             readParcel(in));
    }

    @SuppressWarnings("unchecked")
    private static <F> F readParcel(Parcel in) {
        int id = in.readInt();
        if (id == 1) {
            Class<?> first = (Class<?>) in.readSerializable();
            ClassLoader classLoader = first.getClassLoader();
            return in.readParcelable(classLoader);
        } else if (id == 2) {
            // Tag 2 values are deserialized and cast without a check, so a mismatched type
            // surfaces only when the caller uses the value.
            return (F)in.readSerializable();
        }

        return null;
    }

    /**
     * A typed alternative to CREATOR for callers that need a Creator<PairP<F, S>>; it builds pairs
     * through the same Parcel constructor.
     */
    public static <F, S> Creator<PairP<F, S>> creator() {
        return new Creator<PairP<F, S>>() {
            public PairP<F, S> createFromParcel(Parcel in) {
                return new PairP<>(in);
            }

            public PairP<F, S>[] newArray(int size) {
                return new PairP[size];
            }
        };
    }


}
