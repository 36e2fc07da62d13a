/*
 * Holds three values of any type and lets them travel through a Parcel. create admits only null,
 * Parcelable, Serializable or TestAndPresetType values, which are the kinds writeValue can tag.
 * writeToParcel writes first, second and third in that order, each preceded by a tag int, and the
 * Parcel constructor reads them back in the same order through readParcel.
 */
package com.nornetec.flamenco.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.TestAndPresetType;

import java.io.Serializable;

public class TripleP<F, S, T> implements Parcelable {

    public final F first;

    public final S second;

    public final T third;

    private TripleP(F key, S value, T third) {
        this.first = key;
        this.second = value;
        this.third = third;
    }


    public static <F, S, T> TripleP<F, S, T> create(F key, S value, T third) {
        checkType(key);
        checkType(value);
        checkType(third);

        return new TripleP<F, S, T>(key, value, third);
    }

    /**
     * Null passes, which lets empty() and partly filled triples through; any other value
     * writeValue has no tag for is rejected when the triple is created.
     */
    private static <F> void checkType(F key) {
        if (key != null
                && !(key instanceof Parcelable)
                && !(key instanceof Serializable)
                && !(key instanceof TestAndPresetType)) {
            throw new IllegalArgumentException(
                    "Class is not supported: " + key.getClass().getName());
        }
    }

    public boolean allNotNull() {
        return first != null && second != null && third != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeValue(first, dest, flags);
        writeValue(second, dest, flags);
        writeValue(third, dest, flags);
    }

    /**
     * Tags are 0 null, 1 Parcelable, 2 Serializable and 3 TestAndPresetType. Parcelable is checked
     * first, so a value that is both Parcelable and Serializable is written as Parcelable. For tag
     * 1 the class is written ahead of the object so the reader can get its class loader.
     */
    private void writeValue(Object key, Parcel dest, int flags) {
        if (key == null) {
            dest.writeInt(0);
        } else if (key instanceof Parcelable) {
            dest.writeInt(1);
            dest.writeSerializable(key.getClass());
            dest.writeParcelable((Parcelable) key, flags);
        } else if (key instanceof Serializable) {
            dest.writeInt(2);
            dest.writeSerializable((Serializable) key);
        } else if (key instanceof TestAndPresetType) {
            dest.writeInt(3);
            // Only the constant name goes into the Parcel; the reader resolves it back through
            // TestDb.
            dest.writeString(((TestAndPresetType) key).getJavaConstantName());
        }
    }

    public static <F, S, T> TripleP<F, S, T> empty() {
        return TripleP.create(null, null, null);
    }

    public TripleP(Parcel source) {
        // Java evaluates arguments left to right, so the three reads happen in the order
        // writeToParcel wrote first, second and third.
        this(readParcel(source), readParcel(source), readParcel(source));
    }

    @SuppressWarnings("unchecked")
    private static <F> F readParcel(Parcel source) {
        // Unknown tags, like tag 0, read back as null.
        int type = source.readInt();
        switch (type) {
            case 1:

                Class<F> cls = (Class<F>) source.readSerializable();
                return source.readParcelable(cls.getClassLoader());
            case 2:
                return (F) source.readSerializable();
            case 3:
                return (F) TestDb.findTestByJavaConstantName(source.readString());
            default:
                return null;
        }
    }

    public static final Creator<TripleP> CREATOR = new Parcelable.Creator<TripleP>() {

        @Override
        public TripleP createFromParcel(Parcel source) {
            return new TripleP(source);
        }

        @Override
        public TripleP[] newArray(int size) {
            return new TripleP[size];
        }
    };

}
