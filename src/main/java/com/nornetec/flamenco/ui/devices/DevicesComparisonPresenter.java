/*
 * Holds the devices being compared and builds the data the comparison screens show. Device
 * minimals and a default filter come from the intent or are restored from a saved bundle. Full
 * device records are fetched by id on demand and then kept in deviceJsons, which both the OS
 * inference and the hardware cards reuse. getAllComparisons emits one test-results card when
 * results exist, followed by one card per hardware category. As the comparison side data provider,
 * it also keeps a filter and test choice per item id next to the defaults and assigns chart colors
 * per device or per OS version.
 */
package com.nornetec.flamenco.ui.devices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.util.Pair;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.model.comparison.ScoreComparisonMode;
import com.nornetec.flamenco.model.comparison.cardinfo.BatteryHwCardInfo;
import com.nornetec.flamenco.model.comparison.cardinfo.ChipsetHwCardInfo;
import com.nornetec.flamenco.model.comparison.cardinfo.CpuOrGpuHwCardInfo;
import com.nornetec.flamenco.model.comparison.cardinfo.DisplayHwCardInfo;
import com.nornetec.flamenco.model.comparison.cardinfo.MemoryHwCardInfo;
import com.nornetec.flamenco.model.comparison.cardinfo.TestsWithApiDevicesCardInfo;
import com.nornetec.flamenco.model.json.DeviceJson;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.json.ResultsByDevice;
import com.nornetec.flamenco.model.product.OSTypeWithAPIAndVersions;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.ui.BasePresenter;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.comparison.ComparisonSideDataProvider;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.PairP;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DevicesComparisonPresenter extends BasePresenter implements ComparisonSideDataProvider {

    private static final Logger log = LoggerFactory.getLogger(DevicesComparisonPresenter.class);

    /**
     * Eight chart colors, handed out in order and reused cyclically once all eight are taken.
     */
    private static final @ColorRes
    int[] CHART_COLORS = {R.color.flm_chart_1, R.color.flm_chart_2, R.color.flm_chart_3, R.color.flm_chart_4, R.color.flm_chart_5, R.color.flm_chart_6, R.color.flm_chart_7, R.color.flm_chart_8};

    // Chipset, CPU, GPU, memory, display, battery
    private static final Integer[] HW_COMPARISONS = {
            100,
            101,
            102,
            103,
            104,
            105,
    };

    /**
     * Per-item choices keyed by item id. They are saved to the bundle as parallel key and value
     * arrays, with tests stored by their Java constant names.
     */
    private Map<Long, TestFilterWithApi> filtersSelected = new HashMap<>();
    private Map<Long, TestAndPresetType> testsSelected = new HashMap<>();
    private TestFilterWithApi defaultFilterSelected;
    private TestAndPresetType defaultTestSelected;

    private ArrayList<DeviceJsonMinimal> deviceJsonMinimals;

    // This should be used carefully, prefer the methods 'getDeviceJsonsListSingle' etc that makes a network call lazy
    // If this variable is used, it means that we already made a network call and we have the data for the device ready
    private ArrayList<DeviceJson> deviceJsons;
    /**
     * Built on first request and kept afterwards; deviceJsonMinimals is only assigned during
     * construction.
     */
    private Map<String, Integer> colorResMapByDeviceId;

    public DevicesComparisonPresenter(@NonNull Context context, Intent intent, @Nullable Bundle savedInstanceState) {

        super(context);

        // Saved state is used only when restore reports success. Otherwise devices and defaults
        // come from the intent, while anything restore already placed in fields such as
        // deviceJsons or testsSelected stays.
        if (savedInstanceState == null || !onRestoreInstanceState(savedInstanceState)) {
            deviceJsonMinimals = intent.getParcelableArrayListExtra("com.nornetec.android.DEVICES_COMPARISON_DEVICES_MINIMALS");
            defaultFilterSelected = intent.getParcelableExtra("com.nornetec.android.DEVICES_COMPARISON_FILTER_SELECTED_DEFAULT");
            // The default test is the first preset of the filter's Android aggregate, looked up in
            // TestDb. With no Android aggregate, or one without presets, the filter's own first
            // test is used.
            OSTypeWithAPIAndVersions osTypeAndVersions = JavaUtil.first(defaultFilterSelected.testAggregates, aggregate -> aggregate.osType.equals("Android"));
            if (osTypeAndVersions != null && osTypeAndVersions.presets.size() > 0) {
                defaultTestSelected = TestDb.findTest(osTypeAndVersions.benchmarkTestFamily, osTypeAndVersions.presets.get(0));
            } else {
                defaultTestSelected = defaultFilterSelected.getFirstTest();
            }

            // Every later method reads the device list, so its absence stops construction.
            if (deviceJsonMinimals == null) {
                log.error("Missing deviceJson Minimals");
                throw new IllegalArgumentException("Missing deviceJson Minimals");
            }
        }
    }

    public ScoreComparisonMode getComparisonMode() {
        // Exactly one device selects the single-device mode that compares OS versions; zero or
        // several devices give the multi-device mode.
        if (deviceJsonMinimals.size() == 1) {
            return ScoreComparisonMode.COMPARE_OS_VERSIONS;
        } else {
            return ScoreComparisonMode.COMPARE_DEVICES;
        }
    }

    /**
     * Restore succeeds only when devices, full device records and the default filter are all
     * present and at least one per-item filter was saved. For example, state saved before the
     * device fetch finished has null deviceJsons, so construction falls back to the intent.
     */
    private boolean onRestoreInstanceState(Bundle savedInstanceState) {
        deviceJsonMinimals = savedInstanceState.getParcelableArrayList("com.nornetec.android.DEVICES_COMPARISON_DEVICES_MINIMALS");
        if (deviceJsonMinimals == null) {
            log.error("Could not restore deviceJsonMinimals");
        }

        deviceJsons = savedInstanceState.getParcelableArrayList("com.nornetec.android.DEVICES_COMPARISON_DEVICES_JSONS");

        long[] filterKeys = savedInstanceState.getLongArray("com.nornetec.android.DEVICES_COMPARISON_FILTER_SELECTED_KEYS");
        ArrayList<TestFilterWithApi> filterValues = savedInstanceState.getParcelableArrayList("com.nornetec.android.DEVICES_COMPARISON_FILTER_SELECTED_VALUES");
        if (filterKeys != null && filterValues != null) {
            // Keys and values were written by one pass over the same map, so index i in both
            // arrays belongs to the same entry.
            for (int i = 0; i < filterKeys.length; i++) {
                filtersSelected.put(filterKeys[i], filterValues.get(i));
            }
        }

        long[] testKeys = savedInstanceState.getLongArray("com.nornetec.android.DEVICES_COMPARISON_TESTS_SELECTED_KEYS");
        String[] testValues = savedInstanceState.getStringArray("com.nornetec.android.DEVICES_COMPARISON_TESTS_SELECTED_VALUES");
        if (testKeys != null && testValues != null) {
            for (int i = 0; i < testKeys.length; i++) {
                // Tests were saved as Java constant names and are turned back into tests through
                // TestDb.
                testsSelected.put(testKeys[i], TestDb.findTestByJavaConstantName(testValues[i]));
            }
        }

        defaultFilterSelected = savedInstanceState.getParcelable("com.nornetec.android.DEVICES_COMPARISON_FILTER_SELECTED_DEFAULT");
        defaultTestSelected = TestDb.findTestByJavaConstantName(savedInstanceState.getString("com.nornetec.android.DEVICES_COMPARISON_TEST_SELECTED_DEFAULT"));

        return JavaUtil.all(JavaUtil.arrayOf(deviceJsonMinimals, deviceJsons, defaultFilterSelected), o -> o != null)
                && filtersSelected.size() > 0;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelableArrayList("com.nornetec.android.DEVICES_COMPARISON_DEVICES_MINIMALS", deviceJsonMinimals);
        outState.putParcelableArrayList("com.nornetec.android.DEVICES_COMPARISON_DEVICES_JSONS", deviceJsons);

        // The map is flattened into a key array and a value list that are filled in the same
        // iteration, so the indexes match.
        long[] filterKeys = new long[filtersSelected.entrySet().size()];
        ArrayList<TestFilterWithApi> filterValues = new ArrayList<>();
        int i = 0;
        for (Map.Entry<Long, TestFilterWithApi> entry : filtersSelected.entrySet()) {
            filterKeys[i] = entry.getKey();
            filterValues.add(entry.getValue());
            i++;
        }

        outState.putLongArray("com.nornetec.android.DEVICES_COMPARISON_FILTER_SELECTED_KEYS", filterKeys);
        outState.putParcelableArrayList("com.nornetec.android.DEVICES_COMPARISON_FILTER_SELECTED_VALUES", filterValues);

        long[] testKeys = new long[testsSelected.entrySet().size()];
        String[] testValues = new String[testsSelected.entrySet().size()];
        i = 0;
        for (Map.Entry<Long, TestAndPresetType> entry : testsSelected.entrySet()) {
            testKeys[i] = entry.getKey();
            testValues[i] = entry.getValue().getJavaConstantName();
            i++;
        }

        outState.putLongArray("com.nornetec.android.DEVICES_COMPARISON_TESTS_SELECTED_KEYS", testKeys);
        outState.putStringArray("com.nornetec.android.DEVICES_COMPARISON_TESTS_SELECTED_VALUES", testValues);

        outState.putParcelable("com.nornetec.android.DEVICES_COMPARISON_FILTER_SELECTED_DEFAULT", defaultFilterSelected);
        // Without a default test the key is left out, and restore then passes a null name to
        // TestDb.
        if (defaultTestSelected != null) {
            outState.putString("com.nornetec.android.DEVICES_COMPARISON_TEST_SELECTED_DEFAULT", defaultTestSelected.getJavaConstantName());
        }
    }

    @Override
    public boolean isMyDevice() {
        // Comparison screens never represent the user's own device.
        return false;
    }

    @Override
    public TestFilterWithApi getFilterSelected(long itemId) {
        return JavaUtil.valueOrDefault(filtersSelected.get(itemId), defaultFilterSelected);
    }

    @Override
    public void setFilterSelected(long itemId, TestFilterWithApi filterSelected) {
        filtersSelected.put(itemId, filterSelected);
    }

    @Override
    public TestAndPresetType getTestSelected(long itemId) {
        return JavaUtil.valueOrDefault(testsSelected.get(itemId), defaultTestSelected);
    }

    @Override
    public void setTestSelected(long itemId, TestAndPresetType test) {
        testsSelected.put(itemId, test);
    }

    @Override
    public Map<String, Integer> getColorResMapByDeviceId() {
        if (colorResMapByDeviceId == null) {
            // Example: three distinct devices map to chart colors 1, 2 and 3, keyed by their ids
            // as strings. A ninth distinct device would get color 1 again, because the index is
            // the map's current size modulo eight.
            colorResMapByDeviceId = Observable.fromIterable(deviceJsonMinimals)
                    .distinct()
                    .collect(HashMap<String, Integer>::new, (map, device) ->
                            map.put(device.getId() + "", CHART_COLORS[map.size() % CHART_COLORS.length]))
                    .blockingGet();
        }

        return colorResMapByDeviceId;
    }


    @Override
    public Map<String, Integer> getColorResMapByOsVersion(List<ResultJson> osTypeResults) {
        // Uses the same cyclic assignment keyed by major OS version, rebuilt on every call and
        // computed synchronously. For majors 9, 10, 9 the result is 9 to color 1 and 10 to color
        // 2.
        return Observable.fromIterable(osTypeResults)
                .map(ResultJson::getOsVersionMajor)
                .distinct()
                .collect(HashMap<String, Integer>::new, (map, device) ->
                        map.put(device, CHART_COLORS[map.size() % CHART_COLORS.length]))
                .blockingGet();
    }


    public Single<String> getSingleDeviceInferredOSTypeAndVersion() {
        // Only the first device is used, and its formatted OS string is the fallback. Otherwise
        // the results kept are those whose OS type prefixes that string and whose version is not
        // "ALL". They are sorted with the product comparator, and the first is formatted as type
        // and version. No match also yields the fallback; after up to two resubscriptions, an
        // error is logged and replaced by the fallback.
        return getDeviceJsonsObs().firstElement().flatMapSingle(device -> {
            String defaultOs = device.getOsVersionFormatted(BaseApplication.get());
            return Flamenco.networkCtrl().getResultsByDevice(device.getId())
                    .flatMapObservable(resultsByDevice -> Observable.fromIterable(resultsByDevice.getResults()))
                    .filter(result -> defaultOs.startsWith(result.getOsType()) && !result.getOsVersion().equals("ALL"))
                    .distinct()
                    .map(r -> PairP.create(r.getOsType(), r.getOsVersion()))
                    .sorted(Flamenco.productCtrl().getOSTypeAndVersionComparator())
                    .map(p -> String.format("%1$s %2$s", p.first, p.second))
                    .first(defaultOs)
                    .retry(2)
                    .doOnError(error -> log.error("Error during infer of os version", error))
                    .onErrorReturnItem(defaultOs);
        });
    }

    public Observable<? extends BaseCardInfo> getAllComparisons() {
        // concat subscribes to the hardware cards only after the test-card stream completes, so
        // the test card, when present, comes first.
        return Observable.concat(getDevicesComparisons().toObservable(), getHardwareCompareDataObs());
    }

    private Maybe<? extends BaseCardInfo> getDevicesComparisons() {

        // The metadata call and the results call are both subscribed on io, and zip waits for
        // both. Only results with device info and OS version "ALL" go into the card, and the card
        // is dropped when its getResultsWithDeviceInfo is empty.
        return Single.zip(Flamenco.networkCtrl().getDeviceListMetadata().subscribeOn(Schedulers.io()).map(metadata -> Pair.create(metadata, (Flamenco.productCtrl().createTestFilters(metadata)).first)),
                Flamenco.networkCtrl().getResultsByDevices(deviceJsonMinimals)
                        .flatMapIterable(ResultsByDevice::getResults)
                        .filter(result -> result.getResultDeviceInfo() != null && result.getOsVersion().equals("ALL"))
                        .toList()
                        .subscribeOn(Schedulers.io()),
                (related, results) -> new TestsWithApiDevicesCardInfo(related.first, deviceJsonMinimals, related.second, results))
                .filter(cardInfo -> !cardInfo.getResultsWithDeviceInfo().isEmpty());

    }

    public Single<List<DeviceJson>> getDeviceJsonsListSingle() {
        // The cache is checked when this method is called, not on subscription, so a Single built
        // before a fetch completes performs its own fetch.
        if (deviceJsons != null) {
            return Single.just(deviceJsons);
        } else {
            return Observable.fromIterable(deviceJsonMinimals)
                    .map(DeviceJsonMinimal::getId)
                    .toList()
                    .flatMap(deviceIds -> Flamenco.networkCtrl().getDevicesById(deviceIds))
                    .doOnSuccess(deviceJsonList -> {
                        // Storing the fetched list lets later calls and the saved state reuse it
                        // instead of fetching again.
                        deviceJsons = new ArrayList<>(deviceJsonList);
                    })
                    .subscribeOn(Schedulers.io());
        }
    }

    /**
     * Uses the same fetch and cache as getDeviceJsonsListSingle, but emits the devices one by one.
     */
    public Observable<DeviceJson> getDeviceJsonsObs() {
        if (deviceJsons != null) {
            return Observable.fromIterable(deviceJsons);
        } else {
            return Observable.fromIterable(deviceJsonMinimals)
                    .map(DeviceJsonMinimal::getId)
                    .toList()
                    .flatMap(deviceIds -> Flamenco.networkCtrl().getDevicesById(deviceIds))
                    .doOnSuccess(deviceJsonList -> {
                        deviceJsons = new ArrayList<>(deviceJsonList);
                    })
                    .flatMapObservable(Observable::fromIterable)
                    .subscribeOn(Schedulers.io());
        }
    }

    public Observable<? extends BaseCardInfo> getHardwareCompareDataObs() {
        return getDeviceJsonsListSingle().flatMapObservable(deviceList -> {
            Observable<DeviceJson> obsDeviceList = Observable.fromIterable(deviceList);
            // Each code yields one card built from all devices. The inner chains work on an
            // in-memory list without scheduler changes, so cards come out in array order. CPU and
            // GPU share one card type, told apart by the code passed to it.
            return Observable.fromArray(HW_COMPARISONS).flatMapSingle(compareType -> {
                switch (compareType) {
                    case 100:
                        return obsDeviceList
                                .map(ChipsetHwCardInfo.SingleData::new)
                                .toList()
                                .map(ChipsetHwCardInfo::new);
                    case 101:
                        return obsDeviceList
                                .map(device -> new CpuOrGpuHwCardInfo.SingleData(device, device.getCpu()))
                                .toList()
                                .map(list -> new CpuOrGpuHwCardInfo(101, list));
                    case 102:
                        return obsDeviceList
                                .map(device -> new CpuOrGpuHwCardInfo.SingleData(device, device.getGpu()))
                                .toList()
                                .map(list -> new CpuOrGpuHwCardInfo(102, list));
                    case 103:
                        return obsDeviceList
                                .map(MemoryHwCardInfo.SingleData::new)
                                .toList()
                                .map(MemoryHwCardInfo::new);
                    case 104:
                        return obsDeviceList
                                .map(DisplayHwCardInfo.SingleData::new)
                                .toList()
                                .map(DisplayHwCardInfo::new);
                    case 105:
                        return obsDeviceList
                                .map(BatteryHwCardInfo.SingleData::new)
                                .toList()
                                .map(BatteryHwCardInfo::new);
                    default:
                        // Reached only for a code in HW_COMPARISONS that has no case here.
                        throw new IllegalArgumentException("Wrong BaseCardInfo type");
                }
            });
        }).subscribeOn(Schedulers.io());
    }

    public List<DeviceJsonMinimal> getDevices() {
        return deviceJsonMinimals;
    }

    public TestFilterWithApi getDefaultFilterSelected() {
        return defaultFilterSelected;
    }
}
