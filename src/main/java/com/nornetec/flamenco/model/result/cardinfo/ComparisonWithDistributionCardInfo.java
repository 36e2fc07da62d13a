/*
 * Holds a comparison card that sets the user's result and device against a score distribution,
 * either for the same model or for all models as chosen by Type. The metadata is handed to the
 * base class. Fields are written to a Parcel and read back in the same order.
 */
package com.nornetec.flamenco.model.result.cardinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.flamenco.model.WithMetadataBaseCardInfo;
import com.nornetec.flamenco.model.json.BaseDistribution;
import com.nornetec.flamenco.model.json.DeviceJson;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.ResultJson;

public class ComparisonWithDistributionCardInfo extends WithMetadataBaseCardInfo {


    /**
     * May be null; the parcel encoding keeps that.
     */
    public final Type type;
    public final ResultJson userResult;
    public final DeviceJson userDevice;
    public final BaseDistribution distribution;

    public ComparisonWithDistributionCardInfo(
            DeviceListMetadata metadata,
            Type type,
            ResultJson userResult,
            DeviceJson userDevice,
            BaseDistribution distribution
    ) {
        // Passes 301, no title resource and the device-list metadata to the base class.
        super(301, 0, metadata);
        this.type = type;
        this.userResult = userResult;
        this.userDevice = userDevice;
        this.distribution = distribution;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The enum is stored by ordinal, with -1 for null; for example AGAINST_ALL_MODELS is
        // written as 1.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeParcelable(this.userResult, flags);
        dest.writeParcelable(this.userDevice, flags);
        // The parcel flags are passed on to each nested parcelable.
        dest.writeParcelable(this.distribution, flags);
    }

    protected ComparisonWithDistributionCardInfo(Parcel in) {
        super(in);
        int tmpType = in.readInt();
        // -1 maps back to null and any other value indexes Type.values(), so the saved ordinal
        // must still exist in the enum.
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        this.userResult = in.readParcelable(ResultJson.class.getClassLoader());
        this.userDevice = in.readParcelable(DeviceJson.class.getClassLoader());
        this.distribution = in.readParcelable(BaseDistribution.class.getClassLoader());
    }

    public static final Parcelable.Creator<ComparisonWithDistributionCardInfo> CREATOR = new Parcelable.Creator<ComparisonWithDistributionCardInfo>() {
        public ComparisonWithDistributionCardInfo createFromParcel(Parcel source) {
            return new ComparisonWithDistributionCardInfo(source);
        }

        public ComparisonWithDistributionCardInfo[] newArray(int size) {
            return new ComparisonWithDistributionCardInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Constants are parceled by ordinal, so reordering them changes how saved data is read.
     */
    public enum Type {AGAINST_THIS_MODEL, AGAINST_ALL_MODELS}
}
