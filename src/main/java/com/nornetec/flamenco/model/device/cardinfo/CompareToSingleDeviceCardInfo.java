/*
 * Holds the data for a card that compares one device's average result for a single test against a
 * reference device's average and the user's best overall result. The constructor passes each of
 * the three ResultJson values through ResultJson.nullIrrelevant before storing them, and the
 * getters return the stored values. Parcelling writes the test type string and then the five
 * parcelables after the superclass fields, in one fixed order.
 */
package com.nornetec.flamenco.model.device.cardinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.model.json.DeviceJson;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.ResultJson;

public class CompareToSingleDeviceCardInfo extends BaseCardInfo {
    public static final Parcelable.Creator<CompareToSingleDeviceCardInfo> CREATOR = new Parcelable.Creator<CompareToSingleDeviceCardInfo>() {
        @Override
        public CompareToSingleDeviceCardInfo createFromParcel(Parcel source) {
            return new CompareToSingleDeviceCardInfo(source);
        }

        @Override
        public CompareToSingleDeviceCardInfo[] newArray(int size) {
            return new CompareToSingleDeviceCardInfo[size];
        }
    };

    private final String testAndPresetType;
    private final DeviceJson device;
    private final ResultJson deviceAverageResult;
    private final ResultJson referenceDeviceAverageResult;
    private final DeviceJson referenceDevice;
    private final ResultJson userBestResultOverall;

    public CompareToSingleDeviceCardInfo(String testAndPresetType,
                                         DeviceJson device,
                                         ResultJson deviceAverageResult,
                                         ResultJson referenceDeviceAverageResult,
                                         DeviceJson referenceDevice,
                                         ResultJson userBestResultOverall) {
        // The card identifiers are passed as they are to BaseCardInfo.
        super(200, R.string.flm_performance);
        this.testAndPresetType = testAndPresetType;
        this.device = device;
        // All three result arguments go through the same ResultJson.nullIrrelevant call, so the
        // getters return that call's output, not the argument.
        this.deviceAverageResult = ResultJson.nullIrrelevant(deviceAverageResult);
        this.referenceDeviceAverageResult = ResultJson.nullIrrelevant(referenceDeviceAverageResult);
        this.referenceDevice = referenceDevice;
        this.userBestResultOverall = ResultJson.nullIrrelevant(userBestResultOverall);
    }

    public String getTestAndPresetType() {
        return testAndPresetType;
    }

    public DeviceJson getDevice() {
        return device;
    }

    public ResultJson getDeviceAverageResult() {
        return deviceAverageResult;
    }

    public ResultJson getReferenceDeviceAverageResult() {
        return referenceDeviceAverageResult;
    }

    public DeviceJson getReferenceDevice() {
        return referenceDevice;
    }

    public ResultJson getUserBestResultOverall() {
        return userBestResultOverall;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.testAndPresetType);
        // writeParcelable records the class name with each value, so a null device or result can
        // still be written and read back.
        dest.writeParcelable(this.device, flags);
        dest.writeParcelable(this.deviceAverageResult, flags);
        dest.writeParcelable(this.referenceDeviceAverageResult, flags);
        dest.writeParcelable(this.referenceDevice, flags);
        dest.writeParcelable(this.userBestResultOverall, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Here nullIrrelevant is not
     * applied again; the values read are the ones that already went through it when first
     * constructed.
     */
    protected CompareToSingleDeviceCardInfo(Parcel in) {
        super(in);
        this.testAndPresetType = in.readString();
        this.device = in.readParcelable(DeviceJson.class.getClassLoader());
        this.deviceAverageResult = in.readParcelable(ResultJson.class.getClassLoader());
        this.referenceDeviceAverageResult = in.readParcelable(ResultJson.class.getClassLoader());
        this.referenceDevice = in.readParcelable(DeviceJsonMinimal.class.getClassLoader());
        this.userBestResultOverall = in.readParcelable(ResultJson.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
