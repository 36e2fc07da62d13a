package com.nornetec.flamenco.model.devicelist;

import android.content.Context;
import android.os.Parcelable;

/**
 * An entry of the device list's sort and filter spinners: a label for the spinner and the entry's
 * own text, both localized.
 */
public interface BaseSortAndFilterEntry extends Parcelable {

    String getFilterLabelLocalized(Context context);

    String toStringLocalized(Context context);
}
