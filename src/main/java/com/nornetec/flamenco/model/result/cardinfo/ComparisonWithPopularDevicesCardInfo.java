/*
 * Holds a card comparing the user's result with distributions for popular devices, plus the index
 * of the device currently selected. The metadata goes to the base class. The index is carried
 * through parceling along with the result and distributions, written and read in the same order.
 */
package com.nornetec.flamenco.model.result.cardinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.flamenco.model.WithMetadataBaseCardInfo;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.PopularDevicesDistributions;
import com.nornetec.flamenco.model.json.ResultJson;

public class ComparisonWithPopularDevicesCardInfo extends WithMetadataBaseCardInfo {


    public final ResultJson userResult;
    public final PopularDevicesDistributions popularDevicesDistributions;
    /**
     * Starts at 0 on a new card; it is mutable so a selection can be stored and restored through
     * the Parcel.
     */
    public int popularDeviceSelectedIndex = 0;

    /**
     * Reads the result, the distributions and the selected index in the order writeToParcel writes
     * them.
     */
    protected ComparisonWithPopularDevicesCardInfo(Parcel in) {
        super(in);
        this.userResult = in.readParcelable(ResultJson.class.getClassLoader());
        this.popularDevicesDistributions = in.readParcelable(PopularDevicesDistributions.class.getClassLoader());
        this.popularDeviceSelectedIndex = in.readInt();
    }

    public ComparisonWithPopularDevicesCardInfo(
            DeviceListMetadata metadata,
            ResultJson userResult,
            PopularDevicesDistributions popularDevicesDistributions
    ) {
        // Passes 302, no title resource and the metadata to the base class.
        super(302, 0, metadata);
        this.userResult = userResult;
        this.popularDevicesDistributions = popularDevicesDistributions;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written first, matching the super(in) call at the start of the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.userResult, flags);
        dest.writeParcelable(this.popularDevicesDistributions, flags);
        dest.writeInt(this.popularDeviceSelectedIndex);
    }

    public static final Parcelable.Creator<ComparisonWithPopularDevicesCardInfo> CREATOR = new Parcelable.Creator<ComparisonWithPopularDevicesCardInfo>() {
        @Override
        public ComparisonWithPopularDevicesCardInfo createFromParcel(Parcel in) {
            return new ComparisonWithPopularDevicesCardInfo(in);
        }

        @Override
        public ComparisonWithPopularDevicesCardInfo[] newArray(int size) {
            return new ComparisonWithPopularDevicesCardInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
