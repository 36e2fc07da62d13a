/*
 * Holds the data for a card that compares one device's performance across OS versions, per test,
 * for the tests described by a list of test filters. A flag records whether the card is in
 * my-device mode. getResultsForTest picks out every result whose test type equals the requested
 * one. Parcelling writes results, filters, device and flag in an order that differs from the field
 * declaration order, and the parcel constructor follows that write order.
 */
package com.nornetec.flamenco.model.device.cardinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.WithMetadataBaseCardInfo;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.util.JavaUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WithApiOSVersionCardInfo extends WithMetadataBaseCardInfo {

    public static final Logger log = LoggerFactory.getLogger(WithApiOSVersionCardInfo.class);

    public static final Parcelable.Creator<WithApiOSVersionCardInfo> CREATOR = new Parcelable.Creator<WithApiOSVersionCardInfo>() {
        @Override
        public WithApiOSVersionCardInfo createFromParcel(Parcel source) {
            return new WithApiOSVersionCardInfo(source);
        }

        @Override
        public WithApiOSVersionCardInfo[] newArray(int size) {
            return new WithApiOSVersionCardInfo[size];
        }
    };

    private final DeviceJsonMinimal device;
    private final List<TestFilterWithApi> testFilterWithApiList;
    private final List<ResultJson> resultsByTest;
    /**
     * Stored as a single byte in the parcel, 1 for true and 0 for false.
     */
    private final boolean isMyDeviceMode;

    public WithApiOSVersionCardInfo(
            DeviceListMetadata metadata,
            DeviceJsonMinimal device,
            List<TestFilterWithApi> testFilterWithApiList,
            List<ResultJson> resultsByTest,
            boolean isMyDeviceMode) {
        super(5, R.string.flm_compare_performance_by_os_versions, metadata);
        this.device = device;
        this.testFilterWithApiList = testFilterWithApiList;
        this.resultsByTest = resultsByTest;
        this.isMyDeviceMode = isMyDeviceMode;
    }

    public List<TestFilterWithApi> getTestFilterWithApiList() {
        return testFilterWithApiList;
    }

    public List<ResultJson> getResultsByTest() {
        return resultsByTest;
    }

    public DeviceJsonMinimal getDevice() {
        return device;
    }

    public boolean isMyDeviceMode() {
        return isMyDeviceMode;
    }

    /**
     * The lambda parameter has the same name as the field but refers to each single result; every
     * match is kept, not only the first.
     */
    public List<ResultJson> getResultsForTest(TestAndPresetType testAndPresetType) {
        return JavaUtil.filter(resultsByTest, resultsByTest -> resultsByTest.getTestAndPresetType().equals(testAndPresetType));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Results are written before filters and device, so the parcel constructor must read them in
     * this same order, not in field order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(resultsByTest);
        dest.writeTypedList(testFilterWithApiList);
        dest.writeParcelable(device, flags);
        dest.writeByte(this.isMyDeviceMode ? (byte) 1 : (byte) 0);
    }

    protected WithApiOSVersionCardInfo(Parcel in) {
        super(in);
        this.resultsByTest = in.createTypedArrayList(ResultJson.CREATOR);
        this.testFilterWithApiList = in.createTypedArrayList(TestFilterWithApi.CREATOR);
        this.device = in.readParcelable(DeviceJsonMinimal.class.getClassLoader());
        // Any non-zero byte reads as true.
        this.isMyDeviceMode = in.readByte() != 0;
    }
}
