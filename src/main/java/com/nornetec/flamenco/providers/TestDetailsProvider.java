/*
 * Describes how benchmark tests behave and how they are grouped into filters, with subclasses
 * answering the per-product questions. The shared path is buildTestFilter. DataByTest first
 * gathers, for each preset of a family, the test and the OS types and versions that the device
 * list metadata reports for it. buildAggregates then regroups those entries by OS type. Finally
 * the filter receives a localized title and the lowest reference score cap found.
 */
package com.nornetec.flamenco.providers;

import android.content.Context;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.util.Pair;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.controller.results.ResultDataHelper;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.MaxAndAvgReferenceScoreJson;
import com.nornetec.flamenco.model.product.OSTypeWithAPIAndVersions;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.util.PairP;
import com.google.common.collect.ImmutableList;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TestDetailsProvider {

    public abstract boolean requiresCompatibilityCheck();

    public abstract boolean hasDemo();

    public abstract boolean collectThermalData();

    public abstract boolean requiresScreenCalibration();

    public abstract int getPollingDelay();

    public abstract int getPollingBufferSize();

    public abstract boolean shouldAddEventMarkerForWorkloadStart(WorkloadType workload);

    public abstract ImmutableList<TestAndPresetType> getTestsWithoutOverallScores(Context context);

    public abstract TestAndPresetType getDefaultTestAndPresetType(Context context);

    public abstract boolean isTestAllowedToSubmit(TestAndPresetType testAndPresetType);

    public abstract String getResultTypeGroupingKey(ResultType resultType);

    public abstract ResultType getBatteryTestBeginType();

    public abstract ResultType getBatteryTestEndType();

    public abstract Pair<List<TestFilterWithApi>, Integer> createTestFilters(DeviceListMetadata listMetadata);

    public abstract int getResultProcessingDelayMs();

    public abstract Boolean meetsMinimumRAMRequirement(Context context, Double totalRamGb);

    public abstract Map<String, String> getTestPairs(Context context);

    /**
     * The title is resolved through the application's resources, so titleResource must be a valid
     * string id there.
     */
    protected TestFilterWithApi buildTestFilter(String key,
                                                DeviceListMetadata data,
                                                BenchmarkTestFamily testFamily, List<Preset> presets,
                                                int titleResource, boolean isSelectionInteractive,
                                                boolean isHidden) {


        final List<DataByTest> dataList = DataByTest.getDataList(data, testFamily, presets);

        final List<OSTypeWithAPIAndVersions> oss = buildAggregates(data, testFamily, dataList);

        final String title = BaseApplication.get().getString(titleResource);

        // The cap stays 0 when there is no metadata. With metadata it starts at Long.MAX_VALUE and
        // drops to the smallest cap among all test and OS-version pairs that have a reference
        // score. For caps of 5000 and 3000 the result is 3000. If no pair has a reference score,
        // Long.MAX_VALUE is passed on.
        long scoreCap = 0L;
        if (data != null) {
            scoreCap = Long.MAX_VALUE;

            for (DataByTest testData : dataList) {
                for (PairP<String, String> operatingSystemAndItsVersionsPair : testData.osList) {
                    MaxAndAvgReferenceScoreJson referenceScore =
                            data.getReferenceScore(testData.test, operatingSystemAndItsVersionsPair);

                    // Pairs without a reference score are skipped rather than counted as a cap of
                    // zero.
                    if (referenceScore != null && referenceScore.getScoreCap() < scoreCap) {
                        scoreCap = referenceScore.getScoreCap();
                    }
                }
            }
        }

        return new TestFilterWithApi(key, testFamily, oss, title, isSelectionInteractive, isHidden, scoreCap);
    }

    public abstract ResultDataHelper.ScoreTreeMode getScoreTreeModeForTest(TestAndPresetType testAndPresetType);

    public abstract ResultLevelType getMinLevelSubScoreForTest(TestAndPresetType testAndPresetType);

    /**
     * Builds aggregates of test, OS pairs per group of tests but in respective os dependent
     * OSTypeWithAPIAndVersions containers.
     */
    private List<OSTypeWithAPIAndVersions> buildAggregates(DeviceListMetadata listMetadata,
                                                           BenchmarkTestFamily testFamily,
                                                           List<DataByTest> dataList) {

        // OS types come out distinct and in the product controller's order, so the containers are
        // added in that same order.
        final List<String> osTypes = DataByTest.getAllOsTypes(dataList);
        final List<OSTypeWithAPIAndVersions> osWithApis = new ArrayList<>();

        // For each OS type, only tests that list that OS contribute their preset and a map entry,
        // keyed by Java constant name, holding that OS's versions. With two presets where only the
        // first lists "Android", the Android container gets one preset and one key.
        for (String osType : osTypes) {
            List<Preset> presets = new ArrayList<>();
            Map<String, List<String>> versions = new HashMap<>();
            for (DataByTest data : dataList) {
                TestAndPresetType test = data.test;
                if (!data.osTypes.contains(osType)) {
                    continue;
                }
                presets.add(test.getPreset());
                // Without metadata a test maps to an empty version list.
                if (listMetadata == null) {
                    versions.put(test.getJavaConstantName(), new ArrayList<>());
                } else {
                    versions.put(test.getJavaConstantName(), listMetadata.getOSVersions(test, osType));
                }
            }

            osWithApis.add(new OSTypeWithAPIAndVersions(testFamily, osType, presets, true, versions));
        }
        return osWithApis;
    }

    /**
     * In a sweet world data model would have looked like this in arielle/testDb.json files,
     * but since we have a shallow model, meh.
     * <p>
     * So use this ugly class to sort things out.
     **/
    private static class DataByTest {
        /**
         * Holds the test, its OS type and version pairs, and its OS type names, as the device list
         * metadata reports them. Both lists are empty when no metadata was given.
         */
        final TestAndPresetType test;
        final ArrayList<PairP<String, String>> osList;
        final ArrayList<String> osTypes;

        DataByTest(TestAndPresetType test, ArrayList<PairP<String, String>> osList, ArrayList<String> osTypes) {
            this.test = test;
            this.osList = osList;
            this.osTypes = osTypes;
        }

        /**
         * Creates one entry per preset, in the given order, with each preset resolved to a test of
         * the family through TestDb.
         */
        static List<DataByTest> getDataList(DeviceListMetadata data, BenchmarkTestFamily testFamily, List<Preset> presets) {
            final List<DataByTest> dataList = new ArrayList<>();
            for (Preset preset : presets) {
                TestAndPresetType test = TestDb.findTest(testFamily, preset);
                if (data == null) {
                    dataList.add(new DataByTest(test, new ArrayList<>(), new ArrayList<>()));
                } else {
                    final ArrayList<PairP<String, String>> osList = data.getOSTypesAndVersions(test);
                    final ArrayList<String> osTypes = data.getOSTypes(test);
                    dataList.add(new DataByTest(test, osList, osTypes));
                }
            }
            return dataList;
        }

        /**
         * Flattens the OS types of all entries, drops duplicates, sorts them with the product
         * controller's comparator and waits synchronously for the resulting list. An empty input
         * gives an empty list.
         */
        static List<String> getAllOsTypes(List<DataByTest> dataList) {
            return Observable.fromIterable(dataList).flatMapIterable(data -> data.osTypes)
                    .distinct().sorted(Flamenco.productCtrl().getOSTypeComparator()).toList().blockingGet();
        }
    }
}
