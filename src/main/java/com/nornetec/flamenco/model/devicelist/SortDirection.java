/*
 * Wraps one SortDirection.Method value, ascending or descending, as a sort option with localized
 * captions, value-based equality and a Parcel form. ASCENDING and DESCENDING are shared instances,
 * yet equals and hashCode compare only the wrapped method, so an instance created with new or read
 * from a Parcel matches the constant with the same method.
 */
package com.nornetec.flamenco.model.devicelist;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.arielle.util.StringUtils;
import com.nornetec.flamenco.R;

/**
 * Sort direction entry, wrapping one of the available sort directions.
 */

public class SortDirection implements BaseSortAndFilterEntry {
    public enum Method {
        ASCENDING,
        DESCENDING
    }

    public static final SortDirection ASCENDING = new SortDirection(Method.ASCENDING);
    public static final SortDirection DESCENDING = new SortDirection(Method.DESCENDING);

    public final Method type;

    public SortDirection(Method type) {
        this.type = type;
    }

    /**
     * Gives the caption of the direction setting as a whole, which is identical for both
     * directions; toStringLocalized gives the caption of the chosen one.
     */
    public String getFilterLabelLocalized(Context context) {
        return StringUtils.capitalizeSentences(context.getString(R.string.flm_compare_direction));
    }

    @Override
    public String toStringLocalized(final Context context) {
        String string = null;
        switch (type) {
            case ASCENDING:
                string = context.getString(R.string.flm_compare_ascending);
                break;
            case DESCENDING:
                string = context.getString(R.string.flm_compare_descending);
                break;
        }
        return StringUtils.capitalizeSentences(string);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SortDirection sortDirection = (SortDirection) o;

        if (type != sortDirection.type) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(final Parcel dest, final int flags) {
        // The whole parcel form is one int, the ordinal in Method's declaration order, so that
        // order must stay fixed; -1 stands for a null type.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    protected SortDirection(final Parcel in) {
        int tmpType = in.readInt();
        // Reads the int back: 0 gives ASCENDING, 1 gives DESCENDING and -1 gives null.
        this.type = tmpType == -1 ? null : Method.values()[tmpType];
    }

    public static final Parcelable.Creator<SortDirection> CREATOR = new Parcelable.Creator<SortDirection>() {
        @Override public SortDirection createFromParcel(final Parcel source) {return new SortDirection(source);}

        @Override public SortDirection[] newArray(final int size) {return new SortDirection[size];}
    };
}
