/*
 * Holds the data for a card that compares one device's results against market performance figures,
 * for the tests described by a list of test filters. The two lookup methods search the market
 * performance list and the device result list by matching test type with equals. Besides the fixed
 * lists, the card keeps a mutable selected-test index. That index is parcelled last, so the
 * current selection survives a parcel round trip.
 */
package com.nornetec.flamenco.model.device.cardinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.WithMetadataBaseCardInfo;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.MarketPerformancesByTest;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.util.JavaUtil;

import java.util.List;

public class WithApiMarketPerformanceCardInfo extends WithMetadataBaseCardInfo {

    public static final Parcelable.Creator<WithApiMarketPerformanceCardInfo> CREATOR = new Parcelable.Creator<WithApiMarketPerformanceCardInfo>() {
        @Override
        public WithApiMarketPerformanceCardInfo createFromParcel(Parcel source) {
            return new WithApiMarketPerformanceCardInfo(source);
        }

        @Override
        public WithApiMarketPerformanceCardInfo[] newArray(int size) {
            return new WithApiMarketPerformanceCardInfo[size];
        }
    };

    public final List<TestFilterWithApi> testFilterWithApiList;
    public final DeviceJsonMinimal device;
    /**
     * Searched by getResultJsonByTest; the user result list below has no lookup method here.
     */
    public final List<ResultJson> deviceResults;
    public final List<ResultJson> userResults;
    public final List<MarketPerformancesByTest> marketPerformances;
    /**
     * Index of the test selected for viewing market performance, -1 when none is selected.
     */
    public int indexTestSelected;

    /**
     * Starts with no test selected (-1); callers change indexTestSelected directly, since the
     * field is public and not final.
     */
    public WithApiMarketPerformanceCardInfo(DeviceListMetadata metadata,
                                            List<TestFilterWithApi> testFilterWithApiList,
                                            DeviceJsonMinimal device,
                                            List<ResultJson> deviceResults,
                                            List<ResultJson> userResults,
                                            List<MarketPerformancesByTest> marketPerformances) {
        super(4,
              R.string.flm_device_comparison_against_market_performance_title, metadata);
        this.testFilterWithApiList = testFilterWithApiList;
        this.device = device;
        this.deviceResults = deviceResults;
        this.userResults = userResults;
        this.marketPerformances = marketPerformances;
        this.indexTestSelected = -1;
    }

    /**
     * Returns what JavaUtil.first gives for the entries whose test type equals the argument; with
     * duplicate test types, the match is resolved by that helper, not here.
     */
    public MarketPerformancesByTest getMarketPerformanceByTest(TestAndPresetType testAndPresetType) {
        return JavaUtil.first(marketPerformances, marketPerformancesByTest -> marketPerformancesByTest.getTestAndPresetType().equals(testAndPresetType));
    }

    /**
     * Same matching rule as getMarketPerformanceByTest, applied to the device's own results.
     */
    public ResultJson getResultJsonByTest(TestAndPresetType testAndPresetType) {
        return JavaUtil.first(deviceResults, resultJson -> resultJson.getTestAndPresetType().equals(testAndPresetType));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order: filters, device, device results, user results, market performances, then
     * selected index; the parcel constructor reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.testFilterWithApiList);
        dest.writeParcelable(this.device, flags);
        dest.writeTypedList(this.deviceResults);
        dest.writeTypedList(this.userResults);
        dest.writeTypedList(this.marketPerformances);
        dest.writeInt(this.indexTestSelected);
    }

    /**
     * Must mirror writeToParcel exactly, because any change in read order shifts every later
     * field.
     */
    protected WithApiMarketPerformanceCardInfo(Parcel in) {
        super(in);
        this.testFilterWithApiList = in.createTypedArrayList(TestFilterWithApi.CREATOR);
        this.device = in.readParcelable(DeviceJsonMinimal.class.getClassLoader());
        this.deviceResults = in.createTypedArrayList(ResultJson.CREATOR);
        this.userResults = in.createTypedArrayList(ResultJson.CREATOR);
        this.marketPerformances = in.createTypedArrayList(MarketPerformancesByTest.CREATOR);
        this.indexTestSelected = in.readInt();
    }
}
