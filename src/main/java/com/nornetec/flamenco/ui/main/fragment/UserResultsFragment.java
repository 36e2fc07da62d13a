/*
 * Shows the user's stored benchmark results as a list of cards, where each card stands for a group
 * of result entries, and lets the user open or delete a group. Loading starts once the view
 * exists: the presenter's observable delivers the groups on the main thread, and they are handed
 * to the nested adapter, which builds each card's title, art, subtitle and score rows. A tap opens
 * a detail screen chosen by group size. A long press asks for confirmation, deletes every entry of
 * the group through the presenter and then reloads the list. Both subscriptions are registered
 * with the presenter, which holds their disposables.
 */
package com.nornetec.flamenco.ui.main.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdbloaders.AllResultTypes;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.json.SubScoreJson;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.nornetec.flamenco.ui.BaseFragment;
import com.nornetec.flamenco.ui.MainViewType;
import com.nornetec.flamenco.ui.ViewFragment;
import com.nornetec.flamenco.ui.components.LoadingView;
import com.nornetec.flamenco.ui.components.recyclerview.BiDirectionalDivider;
import com.nornetec.flamenco.ui.components.recyclerview.ItemClickListener;
import com.nornetec.flamenco.ui.components.recyclerview.ItemLongClickListener;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.UserSingleResultAdapter;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.SubScoreVM;
import com.nornetec.flamenco.ui.components.recyclerview.layout.DisableScrollLayoutManager;
import com.nornetec.flamenco.ui.main.BaseMainActivity;
import com.nornetec.flamenco.ui.main.MainActivityPresenter;
import com.nornetec.flamenco.ui.results.BenchmarkResultWithStoriesActivity;
import com.nornetec.flamenco.ui.results.MultipleBenchmarkResultActivity;
import com.nornetec.flamenco.util.FViews;
import com.nornetec.flamenco.util.ScoreUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserResultsFragment extends BaseFragment<MainActivityPresenter> implements ViewFragment, ItemClickListener<List<BenchmarkResultDbEntry>>, ItemLongClickListener<List<BenchmarkResultDbEntry>> {

    /**
     * Logger shared by the fragment and its static nested adapter, which logs while binding.
     */
    private static final Logger log = LoggerFactory.getLogger(UserResultsFragment.class);

    /**
     * Optional button; it can be absent from the inflated layout, so it is null-checked before
     * use.
     */
    private View btGoToBenchmarks;
    private RecyclerView rvResults;
    private LoadingView loadingView;
    private View vNoResults;

    /**
     * Created anew in every onCreateView, so results bound to a previous view are not kept.
     */
    private ResultsAdapter adapter;

    /**
     * Host activity callback, set only if the attached context implements the interface; otherwise
     * it stays null.
     */
    private OnRequestGoToBenchmarks listener;

    public UserResultsFragment() {
    }

    public static UserResultsFragment newInstance() {
        return new UserResultsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates the results layout detached from the container, as Fragment.onCreateView
        // requires.
        View fragmentView = inflater.inflate(R.layout.flm_fragment_results, container, false);

        rvResults = fragmentView.findViewById(R.id.flm_rv_user_results);
        loadingView = fragmentView.findViewById(R.id.flm_loading_user_results);

        rvResults.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The fragment is both the click and the long-click listener, so card taps route back to
        // onItemClick and onItemLongClick; test filters are taken from the first element of the
        // pair createTestFilters(null) returns.
        adapter = new ResultsAdapter(this, this, Flamenco.productCtrl().createTestFilters(null).first);
        rvResults.setAdapter(adapter);

        vNoResults = fragmentView.findViewById(R.id.flm_v_no_results);
        // Hidden until a load finishes, so neither the empty state nor the list shows while
        // loading.
        vNoResults.setVisibility(View.GONE);

        btGoToBenchmarks = fragmentView.findViewById(R.id.flm_bt_goto_benchmarks);
        if (btGoToBenchmarks != null) {
            // The bound method reference captures the listener now, so when the button exists,
            // onAttachProvider must already have set a listener before the view is created.
            btGoToBenchmarks.setOnClickListener(listener::onGoToBenchmarks);
        }
        // The toolbar's navigation action is wired only in landscape, where it switches the host
        // activity back to the benchmarks view; this assumes the host is a BaseMainActivity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toolbar toolbar = fragmentView.findViewById(R.id.flm_toolbar);
            toolbar.setNavigationOnClickListener(view -> ((BaseMainActivity) getActivity()).updateViewType(MainViewType.BENCHMARKS, false));
        }

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts here rather than in onCreateView, after all view fields have been
        // assigned.
        loadResults();
    }

    @Override
    protected void onAttachProvider(Context context) {
        super.onAttachProvider(context);
        if (context instanceof OnRequestGoToBenchmarks) {
            listener = (OnRequestGoToBenchmarks) context;
        }
    }

    /**
     * Hides the list and shows the spinner, then lets the subscription pick one of three end
     * states: the list, the empty view after an empty result, or the empty view after an error.
     * Each path hides the spinner again. It is called both at start-up and after every deletion
     * attempt.
     */
    private void loadResults() {
        rvResults.setVisibility(View.GONE);
        loadingView.show(true, false);

        // subscribeOn places the subscription on the io scheduler whatever its position in the
        // chain, and observeOn delivers results to the main thread, where view access is allowed.
        final Disposable disposable = getPresenter().getUserResultsObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(results -> {
                    // An empty list of groups shows the no-results view instead of the list; the
                    // adapter is not updated in that case.
                    if (results.isEmpty()) {
                        FViews.visib(rvResults, false, true);
                        FViews.visib(vNoResults, true, false);
                    } else {
                        adapter.setResults(results);
                        FViews.visib(rvResults, true, true);
                        FViews.visib(vNoResults, false, false);
                    }
                    loadingView.show(false, false);
                }, err -> {
                    log.error("Error during get user results", err);
                    // A load error falls back to the no-results view; the list stays hidden from
                    // the start of the load.
                    FViews.visib(vNoResults, true, false);
                    loadingView.show(false, false);
                });

        // Handing the disposable to the presenter lets it cancel a pending load.
        getPresenter().addSubscription(disposable);
    }

    @Override
    public void onItemClick(View view, int position, List<BenchmarkResultDbEntry> results, View... extraViews) {
        // A group with one entry opens the single-result screen for that entry, a larger group
        // opens the multi-result screen with all entries, and an empty group does nothing.
        if (results.size() == 1) {
            BenchmarkResultWithStoriesActivity.prepareIntentAndStartActivity(getContext(), results.get(0));
        } else if (results.size() > 1) {
            MultipleBenchmarkResultActivity.prepareIntentAndStartActivity(getContext(), results);
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position, List<BenchmarkResultDbEntry> results, View... extraViews) {
        // Empty groups return false, so the long press is not consumed and no dialog appears.
        if (results.size() > 0) {
            // The mapping runs synchronously on the calling thread, so blockingGet returns at once
            // with one constant name per entry, in group order.
            List<String> constants = Observable.fromIterable(results)
                    .map(result -> result.getResult().getTestAndPresetType().getJavaConstantName())
                    .toList()
                    .blockingGet();
            // The dialog title joins the group title with the first entry's date, e.g. a group of
            // two tests gives "<group title> - <date of entry 0>".
            String itemTitle = String.format("%s - %s", Flamenco.resProvider().getTitleForTestGroup(constants), results.get(0).getLocalDateTime());
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.flm_delete_result_dialog_title)
                    .setMessage(getString(R.string.flm_delete_result_dialog_message, itemTitle))
                    .setPositiveButton(R.string.flm_action_delete, (dialog, which) -> deleteResults(results))
                    .setNegativeButton(R.string.flm_action_cancel, null)
                    .show();
            // Returning true marks the long press as consumed once the dialog is shown.
            return true;
        }
        return false;
    }

    /**
     * Deletes every entry of the group on the io scheduler and reports on the main thread. On
     * success or on failure the list is reloaded, so the cards reflect what the database still
     * holds.
     */
    private void deleteResults(List<BenchmarkResultDbEntry> results) {
        rvResults.setVisibility(View.GONE);
        loadingView.show(true, false);

        // flatMapSingle subscribes to one delete Single per entry; their individual results are
        // ignored, and only completion or the first error matters.
        final Disposable disposable = Flowable.fromIterable(results)
                .flatMapSingle(result -> getPresenter().deleteResult(result))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        d -> {
                        },
                        err -> {
                            log.error("Error during deleting of results", err);
                            Toast.makeText(getContext(), R.string.flm_error_deleting_results, Toast.LENGTH_SHORT).show();
                            loadResults();
                            BaseApplication.get().logError(err);
                        },
                        () -> {
                            Toast.makeText(getContext(), R.string.flm_success_deleting_results, Toast.LENGTH_SHORT).show();
                            loadResults();
                        });

        getPresenter().addSubscription(disposable);
    }

    public interface OnRequestGoToBenchmarks {
        void onGoToBenchmarks(View view);
    }

    /**
     * Binds one card per group of result entries, with a nested, non-scrolling list of score rows
     * inside each card.
     */
    private static class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.ViewHolder> {

        private final ItemClickListener<List<BenchmarkResultDbEntry>> listener;
        private final ItemLongClickListener<List<BenchmarkResultDbEntry>> longClickListener;
        /**
         * Groups of entries, one per card; setResults replaces the contents in place while the
         * list object stays the same.
         */
        private List<List<BenchmarkResultDbEntry>> results;

        /**
         * Test filters passed in by the fragment at construction time.
         */
        private final List<TestFilterWithApi> testFilters;

        private ResultsAdapter(ItemClickListener<List<BenchmarkResultDbEntry>> listener, ItemLongClickListener<List<BenchmarkResultDbEntry>> longClickListener,
                               List<TestFilterWithApi> testFilters) {
            results = new ArrayList<>();
            this.listener = listener;
            this.longClickListener = longClickListener;
            this.testFilters = testFilters;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType 1 selects the first card layout; any other value selects the second one.
            int layout = viewType == 1 ? R.layout.flm_item_user_result : R.layout.flm_item_user_result_2;

            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            List<BenchmarkResultDbEntry> result = results.get(position);
            // Listeners are set or cleared on every bind, so a recycled holder never keeps the
            // callback of the group it showed before. The position and group are captured as they
            // are at bind time.
            if (listener != null && result != null) {
                holder.vCard.setOnClickListener(v -> listener.onItemClick(v, position, result));
            } else {
                holder.vCard.setOnClickListener(null);
            }

            if (longClickListener != null && result != null) {
                holder.vCard.setOnLongClickListener(v -> longClickListener.onItemLongClick(v, position, result));
            } else {
                holder.vCard.setOnLongClickListener(null);
            }

            // Null or empty groups get no title, art or scores, because everything below reads the
            // first entry.
            if (result == null || result.isEmpty()) {
                return;
            }

            List<String> constants = Observable.fromIterable(result)
                    .map(item -> item.getResult().getTestAndPresetType().getJavaConstantName())
                    .toList()
                    .blockingGet();
            // Groups with more than one entry, and single tests the resource provider flags
            // through isTestSlingShotExtremeTest, get a group title; any other single entry shows
            // its own test name.
            if (result.size() > 1 || Flamenco.resProvider().isTestSlingShotExtremeTest(constants)) {
                String itemTitle = Flamenco.resProvider().getTitleForTestGroup(constants);
                holder.tvTitle.setText(itemTitle);
            } else {
                String name = Flamenco.resProvider().getTestName(result.get(0).getResult().getTestAndPresetType());
                log.debug("test and preset type: {}", result.get(0).getResult().getTestAndPresetType());
                log.debug("test name: {}", name);
                holder.tvTitle.setText(name);
            }

            // The first entry stands for the whole group in the art lookup and the subtitle.
            BenchmarkResultDbEntry sampleResult = result.get(0);

            int art = Flamenco.resProvider().getImageForTestGroup(constants);
            // A non-positive resource id means no art was found for the group, so a fallback
            // drawable is used.
            if (art > 0) {
                holder.ivArt.setImageResource(art);
            } else {
                holder.ivArt.setImageResource(R.drawable.bg_tutorial);
            }

            // Subtitle format: the first entry's local date-time, a separator, then the Android
            // version string, e.g. "<date> | <android version text>".
            String subTitle = sampleResult.getLocalDateTime() + " | " + holder.itemView.getContext().getString(R.string.flm_android_with_version, sampleResult.getAndroidVersion());
            holder.tvSubtitle.setText(subTitle);

            List<SubScoreVM> scores = new ArrayList<>();
            // A single entry whose test has no overall score shows rows taken from its test-part
            // sub-scores; every other case, including all multi-entry groups, takes the per-entry
            // branch below.
            if (result.size() == 1 && Flamenco.productCtrl().getTestsWithoutOverallScore().contains(result.get(0).getResult().getTestAndPresetType())) {
                List<SubScoreJson> testParts = ScoreUtils.extract(sampleResult.getResult().getSubScores(), ResultLevelType.TEST_PART);
                // Sustained families show exactly two rows, best loop and worst loop, rather than
                // every test part.
                if (sampleResult.getResult().getTestAndPresetType().getBenchmarkTestFamily().equals(BenchmarkTestFamily.WILD_LIFE_SUSTAINED)
                        || sampleResult.getResult().getTestAndPresetType().getBenchmarkTestFamily().equals(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED)
                        || sampleResult.getResult().getTestAndPresetType().getBenchmarkTestFamily().equals(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED)) {

                    SubScoreJson best = getScore(testParts, ResultBaseType.BEST_LOOP_SCORE);
                    scores.add(SubScoreVM.from(best, SubScoreVM.Level.SUB_MAIN));

                    SubScoreJson worst = getScore(testParts, ResultBaseType.WORST_LOOP_SCORE);
                    scores.add(SubScoreVM.from(worst, SubScoreVM.Level.SUB_MAIN));
                } else if (sampleResult.getResult().getTestAndPresetType().getBenchmarkTestFamily().equals(BenchmarkTestFamily.OMM)) {
                    SubScoreJson ommOn = getScore(testParts, AllResultTypes.OMM_ON_FINAL_FPS_CUSTOM);
                    scores.add(SubScoreVM.from(ommOn, SubScoreVM.Level.SUB_MAIN));
                    SubScoreJson ommOff = getScore(testParts, AllResultTypes.OMM_OFF_FINAL_FPS_CUSTOM);
                    scores.add(SubScoreVM.from(ommOff, SubScoreVM.Level.SUB_MAIN));
                } else {

                    // Any other test without an overall score shows one row per test part, in
                    // extract order.
                    for (SubScoreJson res : testParts) {
                        log.debug("result type: {}", res.getResultType().getCamelCaseName());
                        scores.add(SubScoreVM.from(res, SubScoreVM.Level.SUB_MAIN));
                    }
                }
            } else {
                // One block of rows per entry, in group order: two loop rows for sustained
                // families, otherwise a single main row with the overall score.
                for (BenchmarkResultDbEntry entity : result) {
                    ResultJson entryResult = entity.getResult();
                    TestAndPresetType key = entryResult.getTestAndPresetType();
                    String testName = Flamenco.resProvider().getTestWithAPIName(key);
                    if (key.getBenchmarkTestFamily().equals(BenchmarkTestFamily.WILD_LIFE_SUSTAINED)
                            || key.getBenchmarkTestFamily().equals(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED)
                            || key.getBenchmarkTestFamily().equals(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED)) {
                        List<SubScoreJson> testParts = ScoreUtils.extract(entryResult.getSubScores(), ResultLevelType.TEST_PART);
                        SubScoreJson best = getScore(testParts, ResultBaseType.BEST_LOOP_SCORE);
                        scores.add(SubScoreVM.from(best, SubScoreVM.Level.SUB_MAIN));

                        SubScoreJson worst = getScore(testParts, ResultBaseType.WORST_LOOP_SCORE);
                        scores.add(SubScoreVM.from(worst, SubScoreVM.Level.SUB_MAIN));
                    } else {
                        // The overall result type for this test is looked up so the main row can
                        // carry its extra info text.
                        ResultType resultOverall = TestDb.getResultTypeByTestAndLevel(key, ResultLevelType.OVERALL);
                        String additioninfo = Flamenco.resProvider().getAdditionalInfoForResultType(resultOverall);
                        SubScoreVM scoreVM = new SubScoreVM(resultOverall, testName, entryResult.getOverallScore(), SubScoreVM.Level.MAIN, additioninfo);

                        int overallCap = Flamenco.resProvider().getScoreCapForTest(key.getJavaConstantName());
                        int graphicsCap = Flamenco.resProvider().getGraphicsScoreCapForTest(key.getJavaConstantName());

                        // An entry counts as capped when a positive overall cap is exceeded, e.g.
                        // cap 1000 and score 1200 gives capped, while a cap of 0 or less turns
                        // that check off.
                        boolean overCapped = overallCap > 0 && entryResult.getOverallScore() > overallCap;
                        // Any graphics-score sub-score above a positive graphics cap also marks
                        // the entry as capped; the flag is only ever set to true here, never back
                        // to false.
                        for (SubScoreJson score : entryResult.getSubScores()) {
                            if (score.getResultType().getResultBaseType().equals(ResultBaseType.GRAPHICS_SCORE) && graphicsCap > 0 && score.getScore() > graphicsCap) {
                                overCapped = true;
                            }
                        }
                        scoreVM.setCapped(overCapped);

                        scores.add(scoreVM);
                    }
                }
            }

            log.debug("Scores size: {}", scores.size());
            // A new inner adapter is made on each bind, so score rows from a recycled group never
            // remain.
            holder.rvLinkedResults.setAdapter(new UserSingleResultAdapter(scores));
            // Freezing the inner list stops its own layout and scroll handling after the rows are
            // set.
            holder.rvLinkedResults.setLayoutFrozen(true);
        }

        /**
         * Linear scan matching on base type; when several sub-scores share that base type the last
         * one wins, and null is returned when none matches.
         */
        private SubScoreJson getScore(List<SubScoreJson> scores, ResultBaseType resultBaseType) {
            SubScoreJson result = null;
            for (SubScoreJson score : scores) {
                if (score.getResultType().getResultBaseType().equals(resultBaseType)) {
                    result = score;
                }
            }
            return result;
        }

        /**
         * Same scan, but the match is on the exact result type; again the last match wins and null
         * means no match.
         */
        private SubScoreJson getScore(List<SubScoreJson> scores, ResultType resultType) {
            SubScoreJson result = null;
            for (SubScoreJson score : scores) {
                if (score.getResultType().equals(resultType)) {
                    result = score;
                }
            }
            return result;
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        /**
         * Copies the groups into the adapter's own list and rebinds every card; the caller's list
         * is not kept.
         */
        public void setResults(List<List<BenchmarkResultDbEntry>> results) {
            this.results.clear();
            this.results.addAll(results);
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private final RecyclerView rvLinkedResults;
            private final View vCard;
            private final TextView tvTitle;
            private final TextView tvSubtitle;
            private final ImageView ivArt;

            ViewHolder(@NonNull View itemView) {
                super(itemView);

                rvLinkedResults = itemView.findViewById(R.id.flm_rv_linked_results);
                // Scrolling is switched off in both directions, so the inner list never scrolls
                // inside the outer list.
                DisableScrollLayoutManager layoutManager = new DisableScrollLayoutManager(itemView.getContext(), 2, LinearLayoutManager.VERTICAL, false);
                layoutManager.setScrollVerticalEnabled(false);
                layoutManager.setScrollHorizontalEnabled(false);
                rvLinkedResults.setLayoutManager(layoutManager);
                // The divider is added once per holder, so repeated binds do not stack
                // decorations.
                rvLinkedResults.addItemDecoration(new BiDirectionalDivider(itemView.getContext(), BiDirectionalDivider.Mode.MODE_DIVIDER_LINE));

                vCard = itemView.findViewById(R.id.flm_card_view);
                tvTitle = itemView.findViewById(R.id.flm_tv_user_result_title);
                tvSubtitle = itemView.findViewById(R.id.flm_tv_user_result_date);
                ivArt = itemView.findViewById(R.id.flm_iv_user_result);
            }
        }
    }
}
