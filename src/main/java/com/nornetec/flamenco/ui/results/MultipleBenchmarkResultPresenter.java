/*
 * Loads several stored benchmark results by id and turns each one that has result data into a
 * score card. It also tracks which original slot every card came from, so a tap can open that
 * result's details. The constructor reads three parallel arrays from saved state or the intent,
 * checks them, reports a header image for the whole test group, then builds the adapter and starts
 * loading. Cards arrive in array order on the main thread, and scores and scoreIndices grow
 * together, one entry per card. Only the three arrays are saved, so a recreated presenter reloads
 * every card.
 */
package com.nornetec.flamenco.ui.results;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.controller.benchmark.BmRunError;
import com.nornetec.flamenco.model.result.cardinfo.BenchmarkResultCardInfo;
import com.nornetec.flamenco.model.story.MultipleMonitoringDataStory;
import com.nornetec.flamenco.model.story.OpenAllComparisonsStory;
import com.nornetec.flamenco.model.story.Story;
import com.nornetec.flamenco.ui.BasePresenter;
import com.nornetec.flamenco.ui.components.recyclerview.ItemClickListener;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.ResultBoxVM;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.ScoreAdapter;
import com.nornetec.flamenco.util.JavaUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MultipleBenchmarkResultPresenter extends BasePresenter {

    private static final Logger logger = LoggerFactory.getLogger(MultipleBenchmarkResultPresenter.class);

    private final Long[] resultIds;
    private final BmRunError[] errors;
    private final ResultDataListener resultDataListener;
    private final String[] testAndPresetTypes;

    private final NumberFormat percFormat;
    private       ScoreAdapter adapter;

    /**
     * Card list shared with the adapter; scoreIndices holds, at the same position, the array index
     * each card came from.
     */
    private ArrayList<BenchmarkResultCardInfo> scores = new ArrayList<>();
    private final ArrayList<Integer> scoreIndices = new ArrayList<>();

    MultipleBenchmarkResultPresenter(Context context, Bundle savedInstanceState, Intent intent,
            ResultDataListener resultDataListener) {
        super(context);
        this.resultDataListener = resultDataListener;
        if (savedInstanceState != null) {
            resultIds = (Long[]) savedInstanceState
                    .getSerializable("com.nornetec.android.BENCHMARK_RUN_RESULTS_IDS");
            errors = (BmRunError[]) savedInstanceState
                    .getSerializable("com.nornetec.android.BENCHMARK_RUN_ERRORS");
            testAndPresetTypes = savedInstanceState
                    .getStringArray("com.nornetec.android.BENCHMARKS_TEST_AND_PRESET_TYPES");
        } else {
            resultIds = (Long[]) intent.getSerializableExtra("com.nornetec.android.BENCHMARK_RUN_RESULTS_IDS");
            errors = (BmRunError[]) intent.getSerializableExtra("com.nornetec.android.BENCHMARK_RUN_ERRORS");
            testAndPresetTypes = intent.getStringArrayExtra("com.nornetec.android.BENCHMARKS_TEST_AND_PRESET_TYPES");
        }

        checkDataConsistency();
        // All test names are passed together, so the image is chosen for the whole group, and it
        // is reported before any result loads.
        int imageRes = Flamenco.resProvider()
                .getImageForTestGroup(Arrays.asList(testAndPresetTypes));
        resultDataListener.onImageResAvailable(imageRes);

        percFormat = NumberFormat.getPercentInstance();
        percFormat.setMaximumFractionDigits(0);

        // position maps through scoreIndices to all three parallel arrays. A card whose error is
        // non-null does not open details.
        ItemClickListener<BenchmarkResultCardInfo> scoreItemClickListener = (view, position, item, viewModel) -> {
            if (resultDataListener != null) {
                // Example: if the second of three results had no data, scoreIndices is [0, 2], so
                // tapping position 1 opens array index 2.
                int index = scoreIndices.get(position);
                long resultId = resultIds[index];
                BmRunError error = errors[index];
                String testAndPresetType = testAndPresetTypes[index];
                if (error == null) {
                    resultDataListener.onRequestOpenTestDetails(resultId, testAndPresetType);
                }
            }
        };

        // Built before processResults, so the subscriber can notify it.
        adapter = new ScoreAdapter(scores, scoreItemClickListener);

        processResults();
    }

    /**
     * Results whose entry has no result data are filtered out. Each card is built on the io thread
     * paired with its array index, so the index survives the filter and the gaps are bridged
     * through scoreIndices.
     */
    private void processResults() {
        // range emits indices in array order. observeOn(io) moves the database lookups off the
        // main thread while keeping that order.
        addSubscription(Observable
                .range(0, resultIds.length)
                .observeOn(Schedulers.io())
                .map(i -> Pair.create(i, Flamenco.resultsCtrl().getResultService().getResultById(resultIds[i])))
                .filter(entry -> entry.second.getResult() != null)
                .map(entry -> Pair.create(entry.first, BenchmarkResultCardInfo.from(context, entry.second, null, false)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (indexedScore) -> {
                            // Only the first card hides the loading view.
                            if (scores.isEmpty()) {
                                resultDataListener.onFirstResultAvailable();
                            }
                            // Both lists are appended before the insert notice, so a tap on the
                            // new position finds its index.
                            scoreIndices.add(indexedScore.first);
                            scores.add(indexedScore.second);
                            adapter.notifyItemInserted(scores.size() - 1);
                        },
                        (error) -> logger.error("Error during result processing", error)
                )
        );
    }

    private Observable<Story> getAllComparisonsStory(List<ResultBoxVM.ResultData> scores) {
        return Observable.just(scores).map(OpenAllComparisonsStory::new);
    }

    private Observable<Story> getMonitoringDataStory(List<ResultBoxVM.ResultData> scores) {
        return Observable.just(scores).map(MultipleMonitoringDataStory::new);
    }

    /**
     * Example: 3 ids, 3 errors and 2 test names throw IllegalArgumentException reporting the
     * counts 3, 3 and 2. Equal lengths are what let one index address all three arrays.
     */
    private void checkDataConsistency() {
        JavaUtil.checkNotNull(resultIds, "ResultIds are null");
        JavaUtil.checkNotNull(errors, "Errors are null");
        JavaUtil.checkNotNull(testAndPresetTypes, "TestAndPresetTypes are null");

        if (resultIds.length != errors.length
                || resultIds.length != testAndPresetTypes.length) {
            String message = String.format(
                    Locale.ROOT,
                    "Illegal arguments in results: resultPaths(%1d) | errors(%2d) | testAndPresetTypes(%3d) ",
                    resultIds.length,
                    errors.length,
                    testAndPresetTypes.length
            );
            throw new IllegalArgumentException(message);
        }

        // Arrays.toString makes the log show the array contents rather than array identities.
        logger.debug(
                "ResultActivity init with: "
                        + "\nresultPaths:{}"
                        + "\nerrors:{}"
                        + "\ntestAndPresetTypes:{}",
                Arrays.toString(resultIds),
                Arrays.toString(errors),
                Arrays.toString(testAndPresetTypes)
        );
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Cards and scoreIndices are not saved. After recreation they start empty, and
        // processResults rebuilds them from these arrays.
        outState.putSerializable("com.nornetec.android.BENCHMARK_RUN_RESULTS_IDS", resultIds);
        outState.putSerializable("com.nornetec.android.BENCHMARK_RUN_ERRORS", errors);
        outState.putStringArray("com.nornetec.android.BENCHMARKS_TEST_AND_PRESET_TYPES", testAndPresetTypes);
    }

    RecyclerView.Adapter getAdapter() {
        return adapter;
    }
}
