/*
 * Wraps one SortBy.Method value as a sort option that can show localized text, compare by value
 * and travel in a Parcel. SCORE and NAME are shared instances, but equals and hashCode look only
 * at the wrapped method, so an instance rebuilt from a Parcel still equals the matching constant.
 */
package com.nornetec.flamenco.model.devicelist;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.arielle.util.StringUtils;
import com.nornetec.flamenco.R;

/**
 * Sort method entry, wrapping one of the available sort methods.
 */

public class SortBy implements BaseSortAndFilterEntry {
    public enum Method {
        SCORE,
        NAME
    }

    public static final SortBy SCORE = new SortBy(Method.SCORE);
    public static final SortBy NAME = new SortBy(Method.NAME);

    public final Method type;

    public SortBy(Method type) {
        this.type = type;
    }

    /**
     * Returns the caption for the sort-by setting itself, which is the same for every instance,
     * unlike toStringLocalized, which names the chosen method.
     */
    public String getFilterLabelLocalized(Context context) {
        return StringUtils.capitalizeSentences(context.getString(R.string.flm_compare_sort_by));
    }


    @Override
    public String toStringLocalized(final Context context) {
        String string = null;
        switch (type) {
            case SCORE:
                string = context.getString(R.string.flm_compare_sort_by_score);
                break;
            case NAME:
                string = context.getString(R.string.flm_compare_sort_by_name);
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

        final SortBy sortBy = (SortBy) o;

        if (type != sortBy.type) {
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
        // Stores the enum ordinal, so reordering or inserting Method constants changes what
        // already written parcels decode to; -1 marks a null type.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    protected SortBy(final Parcel in) {
        int tmpType = in.readInt();
        // Reverses writeToParcel: for example, 1 maps to NAME and -1 maps back to null.
        this.type = tmpType == -1 ? null : Method.values()[tmpType];
    }

    public static final Parcelable.Creator<SortBy> CREATOR = new Parcelable.Creator<SortBy>() {
        @Override public SortBy createFromParcel(final Parcel source) {return new SortBy(source);}

        @Override public SortBy[] newArray(final int size) {return new SortBy[size];}
    };
}
