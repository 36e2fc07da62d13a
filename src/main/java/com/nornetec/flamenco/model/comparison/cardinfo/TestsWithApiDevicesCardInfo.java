/*
 * Builds the data for a comparison card of test results across several devices, grouped first by
 * test filter and then by device. Both constructors store the three lists and then call initData,
 * which fills structuredData from them. The filter that each result belongs to is the one whose
 * test aggregates contain that result's test type. Parcelling writes only the three lists after
 * the superclass fields, and the parcel constructor rebuilds structuredData with the same initData
 * pass.
 */
package com.nornetec.flamenco.model.comparison.cardinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetec.arielle.util.Pair;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.WithMetadataBaseCardInfo;
import com.nornetec.flamenco.model.device.DeviceResultsOfTestFilter;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.util.JavaUtil;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestsWithApiDevicesCardInfo extends WithMetadataBaseCardInfo {

    public static final Logger log = LoggerFactory.getLogger(TestsWithApiDevicesCardInfo.class);

    public static final Parcelable.Creator<TestsWithApiDevicesCardInfo> CREATOR = new Parcelable.Creator<TestsWithApiDevicesCardInfo>() {
        @Override
        public TestsWithApiDevicesCardInfo createFromParcel(Parcel source) {
            return new TestsWithApiDevicesCardInfo(source);
        }

        @Override
        public TestsWithApiDevicesCardInfo[] newArray(int size) {
            return new TestsWithApiDevicesCardInfo[size];
        }
    };

    /**
     * Order of this list decides the order of the device groups inside each entry of
     * structuredData.
     */
    private final List<DeviceJsonMinimal> devices;
    private final List<TestFilterWithApi> testFilterWithApiList;
    private final List<ResultJson> resultsWithDeviceInfo;
    /**
     * Derived from the three lists and never written to a parcel, so initData must run in every
     * constructor once all three lists are assigned.
     */
    private final Map<TestFilterWithApi, List<DeviceResultsOfTestFilter>> structuredData = new HashMap<>();

    /**
     * Reads the lists in the same order writeToParcel writes them: devices, then filters, then
     * results.
     */
    protected TestsWithApiDevicesCardInfo(Parcel in) {
        super(in);
        this.devices = in.createTypedArrayList(DeviceJsonMinimal.CREATOR);
        this.testFilterWithApiList = in.createTypedArrayList(TestFilterWithApi.CREATOR);
        this.resultsWithDeviceInfo = in.createTypedArrayList(ResultJson.CREATOR);
        initData();
    }

    public TestsWithApiDevicesCardInfo(DeviceListMetadata metadata, List<DeviceJsonMinimal> devices,
                                       List<TestFilterWithApi> testFilterWithApiList, List<ResultJson> resultsWithDeviceInfo) {
        super(3, R.string.flm_performance, metadata);
        this.devices = devices;
        this.testFilterWithApiList = testFilterWithApiList;
        this.resultsWithDeviceInfo = resultsWithDeviceInfo;
        initData();
    }

    public List<DeviceJsonMinimal> getDevices() {
        return devices;
    }

    public List<TestFilterWithApi> getTestFilterWithApiList() {
        return testFilterWithApiList;
    }

    public List<ResultJson> getResultsWithDeviceInfo() {
        return resultsWithDeviceInfo;
    }

    public Map<TestFilterWithApi, List<DeviceResultsOfTestFilter>> getStructuredData() {
        return structuredData;
    }

    /**
     * Runs synchronously on subscribe because no scheduler is involved, so structuredData is
     * complete when the constructor returns. Results with no matching filter are dropped, the rest
     * are grouped by filter, and each filter's results are grouped by device. The device groups
     * are sorted by the device's position in devices; with devices [A, B, C] and groups for C and
     * A, the list becomes A (index 0), then C (index 2). A device missing from devices gets index
     * -1 and sorts first. On an error the message is logged and structuredData keeps whatever
     * entries were already put.
     */
    private void initData() {
        Observable.fromIterable(resultsWithDeviceInfo)
                .filter(this::hasTestFilterForResult)
                .toMultimap(this::findTestFilterForResult)
                .flatMapObservable(testFilterMultimap -> Observable.fromIterable(testFilterMultimap.entrySet()))
                .map(testFilterToResultsEntry -> Pair.create(testFilterToResultsEntry.getKey(), testFilterToResultsEntry.getValue()))
                .flatMapSingle(testFilterToResultsEntry -> Single.zip(
                        Single.just(testFilterToResultsEntry.first),
                        Observable.fromIterable(testFilterToResultsEntry.second)
                                .toMultimap(ResultJson::getResultDeviceInfo)
                                .flatMapObservable(deviceResultsMultimap -> Observable.fromIterable(deviceResultsMultimap.entrySet()))
                                .sorted((device1ResultsEntry, device2ResultsEntry) -> devices.indexOf(device1ResultsEntry.getKey()) - devices.indexOf(device2ResultsEntry.getKey()))
                                .map(deviceResultsEntry -> new DeviceResultsOfTestFilter(deviceResultsEntry.getKey(), deviceResultsEntry.getValue()))
                                .toList(),
                        Pair::create))
                .subscribe(
                        deviceResultsListEntry -> structuredData.put(deviceResultsListEntry.first, deviceResultsListEntry.second),
                        throwable -> log.error("Error during TestsWithApiDevicesComparison init data", throwable));
    }

    /**
     * Guards findTestFilterForResult, so only results that at least one filter claims reach the
     * grouping step.
     */
    private boolean hasTestFilterForResult(ResultJson resultJson) {
        return JavaUtil.any(testFilterWithApiList, testFilterWithApi -> JavaUtil.any(testFilterWithApi.testAggregates, test -> test.hasTest(resultJson.getTestAndPresetType())));
    }

    /**
     * Uses the same match rule as hasTestFilterForResult, but resolves the match through
     * JavaUtil.single; the checked exception it declares is passed into the toMultimap key
     * selector.
     */
    private TestFilterWithApi findTestFilterForResult(ResultJson resultJson) throws Exception {
        return JavaUtil.single(testFilterWithApiList, testFilterWithApi -> JavaUtil.any(testFilterWithApi.testAggregates, test -> test.hasTest(resultJson.getTestAndPresetType())));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.devices);
        dest.writeTypedList(this.testFilterWithApiList);
        dest.writeTypedList(this.resultsWithDeviceInfo);
    }
}
