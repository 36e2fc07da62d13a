/*
 * Loads one stored benchmark result and turns it into a growing list of story cards for the result
 * screen. The constructor reads the result id and test name either from saved state, which also
 * brings back cards already built, or from the launch intent. It then builds the adapter over the
 * shared card list and starts loading. The load fetches the result on an io thread, asks the
 * stories provider for cards, and appends each card on the main thread, telling the listener
 * before each one. The comparison-provider methods answer with empty maps, nulls or no-ops.
 */
package com.nornetec.flamenco.ui.results;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.nornetec.flamenco.ui.BasePresenter;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseCardInfoAdapter;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.comparison.ComparisonSideDataProvider;
import com.nornetec.flamenco.util.JavaUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class BenchmarkResultWithStoriesPresenter extends BasePresenter implements ComparisonSideDataProvider {

    private static final Logger logger = LoggerFactory.getLogger(BenchmarkResultWithStoriesPresenter.class);

    private final Long             resultId;
    private final TestAndPresetType testAndPresetType;
    private final ResultDataListener resultDataListener;

    private final NumberFormat percFormat;
    private       BaseCardInfoAdapter adapter;
    private BenchmarkResultDbEntry benchmarkResultDbEntry;

    /**
     * Shared with the adapter by reference: cards appended here appear after notifyItemInserted,
     * and the same list is written out in onSaveInstanceState.
     */
    private ArrayList<BaseCardInfo> baseCardInfos;

    BenchmarkResultWithStoriesPresenter(Context context, Bundle savedInstanceState,
            Intent intent, ResultDataListener resultDataListener) {
        super(context);
        this.resultDataListener = resultDataListener;
        String testAndPresetTypeName;
        if(savedInstanceState != null) {
            resultId = (Long) savedInstanceState
                    .getSerializable("com.nornetec.android.BENCHMARK_RUN_RESULTS_ID");
            testAndPresetTypeName = savedInstanceState
                    .getString("com.nornetec.android.BENCHMARKS_TEST_AND_PRESET_TYPE");
            // A restored card list goes straight to the adapter, so the loading view is dismissed
            // at once when the list is non-empty.
            baseCardInfos = savedInstanceState.getParcelableArrayList("com.nornetec.android.BENCHMARK_RESULT_STORIES");
            benchmarkResultDbEntry = savedInstanceState.getParcelable("com.nornetec.android.BENCHMARK_RESULT_DB_ENTRY");
            if(baseCardInfos.size() > 0) resultDataListener.onFirstResultAvailable();
        } else {
            resultId = (Long) intent.getSerializableExtra("com.nornetec.android.BENCHMARK_RUN_RESULTS_ID");
            testAndPresetTypeName = intent.getStringExtra("com.nornetec.android.BENCHMARKS_TEST_AND_PRESET_TYPE");
            benchmarkResultDbEntry = null;
            baseCardInfos = new ArrayList<>();
        }

        testAndPresetType = TestDb.findTestByJavaConstantName(testAndPresetTypeName);

        // Runs before the adapter and the load are set up, so a missing id or a test name with no
        // match is checked first.
        checkDataConsistency();

        percFormat = NumberFormat.getPercentInstance();
        percFormat.setMaximumFractionDigits(0);

        // The adapter must exist before processCardInfos, because the subscriber calls
        // notifyItemInserted on it.
        adapter = new BaseCardInfoAdapter(baseCardInfos, this);

        processCardInfos();
    }

    String getTitle() {
        return Flamenco.resProvider().getTestName(testAndPresetType);
    }

    /**
     * The single test name is wrapped in a one-element list, the form getImageForTestGroup takes.
     */
    int getKeyartId() {
        return  Flamenco.resProvider().getImageForTestGroup(Arrays.asList(testAndPresetType.getJavaConstantName()));
    }

    /**
     * An entry already held is reused. Otherwise the database lookup runs inside map, so it runs
     * on the io scheduler chosen by the caller, and doOnSuccess keeps the entry for later calls.
     */
    private Single<BenchmarkResultDbEntry> getResultSingle() {
        return benchmarkResultDbEntry != null?
                Single.just(benchmarkResultDbEntry) :
                Single.just(resultId)
                        .map(id -> Flamenco.resultsCtrl().getResultService().getResultById(id))
                        .doOnSuccess(result -> benchmarkResultDbEntry = result);
    }

    private void processCardInfos() {
        // The current card count goes to the stories provider, so after a restore it receives the
        // number of cards already in the list rather than zero.
        addSubscription(getResultSingle()
                .flatMapObservable(result -> Flamenco.productCtrl()
                        .getStoriesProvider()
                        .getSingleResultStories(
                                result,
                                Flamenco.systemCtrl().getMyDeviceInfo(),
                                baseCardInfos.size()
                        )
                )
                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (cardInfo) -> {
                            // This is called for every card, not only the first.
                            resultDataListener.onFirstResultAvailable();

                            baseCardInfos.add(cardInfo);
                            // The new card sits at the last index: with 3 cards it is inserted at
                            // position 2.
                            adapter.notifyItemInserted(baseCardInfos.size() - 1);
                        },
                        (error) -> logger.error("Error during result processing", error)
                )
        );
    }

    private void checkDataConsistency() {
        JavaUtil.checkNotNull(resultId, "ResultId are null");
        JavaUtil.checkNotNull(testAndPresetType, "TestAndPresetType is null");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The id is stored as Serializable and the test as its constant name, the same keys and
        // forms the constructor reads back.
        outState.putSerializable("com.nornetec.android.BENCHMARK_RUN_RESULTS_ID", resultId);
        outState.putString("com.nornetec.android.BENCHMARKS_TEST_AND_PRESET_TYPE", testAndPresetType.getJavaConstantName());
        outState.putParcelableArrayList("com.nornetec.android.BENCHMARK_RESULT_STORIES", baseCardInfos);
    }

    BaseCardInfoAdapter getAdapter() {
        return adapter;
    }

    @Override
    public Map<String, Integer> getColorResMapByDeviceId() {
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Integer> getColorResMapByOsVersion(List<ResultJson> filteredResults) {
        return Collections.emptyMap();
    }

    @Override
    public void setTestSelected(long timestamp, TestAndPresetType testAndPresetType) {

    }

    public TestAndPresetType getTest() {
        return testAndPresetType;
    }

    @Override
    public void setFilterSelected(long timestamp, TestFilterWithApi filter) {

    }

    @Override
    public TestAndPresetType getTestSelected(long timestamp) {
        return null;
    }

    @Override
    public TestFilterWithApi getFilterSelected(long timestamp) {
        return null;
    }

    @Override
    public boolean isMyDevice() {
        return true;
    }
}
