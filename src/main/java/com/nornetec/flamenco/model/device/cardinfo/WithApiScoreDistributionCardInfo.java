/*
 * Holds the data for a card that shows score distributions for one device, per test, together with
 * the user's own scores, for the tests described by a list of test filters. getDistributionForTest
 * looks up a distribution by comparing its test with the requested test type using equals.
 * Parcelling writes distributions, filters, device and user scores after the superclass fields,
 * and the parcel constructor reads them back in that same order.
 */
package com.nornetec.flamenco.model.device.cardinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.WithMetadataBaseCardInfo;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.DistributionByDeviceAndTest;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.util.JavaUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WithApiScoreDistributionCardInfo extends WithMetadataBaseCardInfo {

    public static final Logger log = LoggerFactory.getLogger(WithApiScoreDistributionCardInfo.class);

    public static final Parcelable.Creator<WithApiScoreDistributionCardInfo> CREATOR = new Parcelable.Creator<WithApiScoreDistributionCardInfo>() {
        @Override
        public WithApiScoreDistributionCardInfo createFromParcel(Parcel source) {
            return new WithApiScoreDistributionCardInfo(source);
        }

        @Override
        public WithApiScoreDistributionCardInfo[] newArray(int size) {
            return new WithApiScoreDistributionCardInfo[size];
        }
    };

    private final DeviceJsonMinimal device;
    private final List<TestFilterWithApi> testFilterWithApiList;
    /**
     * Searched by test type in getDistributionForTest; several entries with the same test leave
     * the choice to JavaUtil.first.
     */
    private final List<DistributionByDeviceAndTest> distributions;
    /**
     * Parcelled last, after the device, and not used by any lookup in this class.
     */
    private final List<ResultJson> userScores;

    public WithApiScoreDistributionCardInfo(
            DeviceListMetadata metadata,
            DeviceJsonMinimal device,
            List<TestFilterWithApi> testFilterWithApiList,
            List<DistributionByDeviceAndTest> distributions,
            List<ResultJson> userScores) {
        super(6, R.string.flm_score_distribution, metadata);
        this.device = device;
        this.testFilterWithApiList = testFilterWithApiList;
        this.distributions = distributions;
        this.userScores = userScores;
    }

    public List<TestFilterWithApi> getTestFilterWithApiList() {
        return testFilterWithApiList;
    }

    public List<DistributionByDeviceAndTest> getDistributions() {
        return distributions;
    }

    public DeviceJsonMinimal getDevice() {
        return device;
    }

    public List<ResultJson> getUserScores() {
        return userScores;
    }

    /**
     * Compares using getTest rather than getTestAndPresetType, so the equality rule is whatever
     * TestAndPresetType.equals defines.
     */
    public DistributionByDeviceAndTest getDistributionForTest(TestAndPresetType testAndPresetType) {
        return JavaUtil.first(distributions, distribution -> distribution.getTest().equals(testAndPresetType));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is distributions, filters, device, user scores, which is not the field
     * declaration order; the parcel constructor relies on it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(distributions);
        dest.writeTypedList(testFilterWithApiList);
        dest.writeParcelable(device, flags);
        dest.writeTypedList(userScores);
    }

    /**
     * Reads in write order; the typed lists come back as new ArrayLists built with each type's
     * CREATOR.
     */
    protected WithApiScoreDistributionCardInfo(Parcel in) {
        super(in);
        this.distributions = in.createTypedArrayList(DistributionByDeviceAndTest.CREATOR);
        this.testFilterWithApiList = in.createTypedArrayList(TestFilterWithApi.CREATOR);
        this.device = in.readParcelable(DeviceJsonMinimal.class.getClassLoader());
        this.userScores = in.createTypedArrayList(ResultJson.CREATOR);
    }
}
