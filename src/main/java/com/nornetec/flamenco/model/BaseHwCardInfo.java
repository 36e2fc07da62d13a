/*
 * Abstract card that adds a public list of per-device hardware data to the base card fields. The
 * list is stored as given and returned as the same reference, and Parcel restore goes through the
 * base constructor only.
 */
package com.nornetec.flamenco.model;

import android.os.Parcel;

import java.util.List;

public abstract class BaseHwCardInfo extends BaseCardInfo {

    public List<? extends BaseSingleDeviceData> singleDeviceData;

    public BaseHwCardInfo(@CardInfoType int cardInfoType, int cardTitleRes, List<? extends BaseSingleDeviceData> singleDeviceData) {
        super(cardInfoType, cardTitleRes);
        this.singleDeviceData = singleDeviceData;
    }

    public List<? extends BaseSingleDeviceData> getSingleDeviceData() {
        return singleDeviceData;
    }

// PARCELABLE FOR INHERITED CLASSES

    // singleDeviceData is not parcelled and stays null
    protected BaseHwCardInfo(Parcel in) {
        super(in);
    }

}
