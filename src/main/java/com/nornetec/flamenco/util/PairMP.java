/*
 * Holds two mutable values, each of which may be Parcelable, Serializable or null, and lets the
 * pair cross Android Parcel boundaries. writeToParcel writes a tag for each value (0 null, 1
 * Parcelable, 2 Serializable). The Parcel constructor reads the tags back through the two static
 * readers, first then second, in the same order. Instances come only from the create factories or
 * from CREATOR, since both constructors are non-public.
 */
package com.nornetec.flamenco.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PairMP<F, S> implements Parcelable {

    public F first;
    public S second;

    private PairMP(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The four create overloads restrict each element to Parcelable or Serializable at compile
     * time and cover every combination; all of them build the pair the same way.
     */
    public static <F extends Parcelable, S extends Parcelable> PairMP<F, S> create(F first, S second) {
        return new PairMP<F, S>(first, second);
    }

    public static <F extends Serializable, S extends Parcelable> PairMP<F, S> create(F first, S second) {
        return new PairMP<F, S>(first, second);
    }

    public static <F extends Parcelable, S extends Serializable> PairMP<F, S> create(F first, S second) {
        return new PairMP<F, S>(first, second);
    }

    public static <F extends Serializable, S extends Serializable> PairMP<F, S> create(F first, S second) {
        return new PairMP<F, S>(first, second);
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

    /**
     * This raw-typed creator is required by the Parcelable contract; the element types are not
     * recovered.
     */
    public static final Creator<PairMP> CREATOR = new Creator<PairMP>() {
        public PairMP createFromParcel(Parcel in) {
            return new PairMP(in);
        }

        public PairMP[] newArray(int size) {
            return new PairMP[size];
        }
    };

    protected PairMP(Parcel in) {
        // Java evaluates arguments left to right, so the first value is read before the second,
        // matching the write order.
        this(readFirstParcel(in),
             readSecondParcel(in));
    }

    @SuppressWarnings("unchecked")
    private static <F> F readFirstParcel(Parcel in) {
        int id = in.readInt();
        if (id == 1) {
            Class<?> first = (Class<?>) in.readSerializable();
            // The stored class's own loader is passed so readParcelable can instantiate that
            // class.
            ClassLoader classLoader = first.getClassLoader();
            return in.readParcelable(classLoader);
        } else if (id == 2) {
            return (F)in.readSerializable();
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    private static <S> S readSecondParcel(Parcel in) {
        int id = in.readInt();
        if (id == 1) {
            Class<?> first = (Class<?>) in.readSerializable();
            ClassLoader classLoader = first.getClassLoader();
            return in.readParcelable(classLoader);
        } else if (id == 2) {
            return (S)in.readSerializable();
        }

        return null;
    }


}
