/*
 * Abstract card whose subclasses supply the list of tests it covers. Its Parcel methods only
 * delegate to the base card, so it adds no parcelled state and the restore order is the base
 * order.
 */
package com.nornetec.flamenco.model;

import android.os.Parcel;

import com.nornetec.arielle.model.types.TestAndPresetType;

import java.util.List;

public abstract class MultipleTestCardInfo extends BaseCardInfo {

    public MultipleTestCardInfo(@CardInfoType int cardInfoType, int cardTitleRes) {
        super(cardInfoType, cardTitleRes);
    }

    public abstract List<TestAndPresetType> getTestList();

// PARCELABLE FOR INHERITED CLASSES

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected MultipleTestCardInfo(Parcel in) {
        super(in);
    }

}
