/*
 * Builds a card that compares several devices' performance for one test filter chosen in a
 * spinner. Choosing a filter groups every device's per-API results by result-type grouping key and
 * keeps the highest score of each group. Each group becomes a ScoreListVM row in the nested
 * TestFilterScoreListAdapter. Main rows are always listed, while sub-score rows are appended only
 * while the card is expanded, and the expand button adds or removes them in place. Each row draws
 * one progress bar per device and API, scaled against the group's top score and coloured per
 * device by ComparisonSideDataProvider, which also remembers each card's selected filter.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.comparison;

import android.graphics.PorterDuff;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.internal.ResultFormatterLocal;
import com.nornetec.arielle.util.Pair;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.comparison.cardinfo.TestsWithApiDevicesCardInfo;
import com.nornetec.flamenco.model.device.DeviceResultsOfTestFilter;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.MaxAndAvgReferenceScoreJson;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.json.SubScoreJson;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.ui.components.recyclerview.BiDirectionalDivider;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.CardWithSpinnerAndListVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.ExpandableBaseVH;
import com.nornetec.flamenco.ui.components.recyclerview.layout.DisableScrollLayoutManager;
import com.nornetec.flamenco.ui.components.spinner.adapter.PanelSpinnerAdapter;
import com.nornetec.flamenco.util.FViews;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.PairP;
import com.nornetec.flamenco.util.ResUtils;
import com.nornetec.flamenco.util.ShareUtils;

import io.reactivex.Observable;
import io.reactivex.Single;

import it.gmariotti.recyclerview.adapter.AlphaAnimatorAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Card view holder whose inner list shows one block per score group, with a bar for each device
 * and API result in that group.
 */
public class WithApiTestsComparisonVH extends CardWithSpinnerAndListVH<TestsWithApiDevicesCardInfo> {

    /**
     * Public so other code can reach the inner adapter; the expand listener and the selection
     * handler change its lists directly and then call notify on it.
     */
    public final TestFilterScoreListAdapter adapter;
    /**
     * Shared across cards: supplies device colours keyed by device id as a string, and stores the
     * selected filter per card id so that rebinding the same card restores it.
     */
    private final ComparisonSideDataProvider comparisonSideDataProvider;

    public WithApiTestsComparisonVH(
        ViewGroup parent, SparseBooleanArray expandedCardsPositions, ExpandableBaseVH.Listener listener,
        ComparisonSideDataProvider comparisonSideDataProvider) {
        super(parent, expandedCardsPositions, listener);
        // The inner list is laid out vertically, with a divider line drawn between its rows.
        recyclerView.setLayoutManager(new DisableScrollLayoutManager(itemView.getContext(), LinearLayout.VERTICAL));
        recyclerView.addItemDecoration(
            new BiDirectionalDivider(itemView.getContext(), BiDirectionalDivider.Mode.MODE_DIVIDER_LINE));

        adapter = new TestFilterScoreListAdapter();
        // The inner adapter is wrapped for alpha animation, but the field keeps the unwrapped
        // adapter because the list edits and notify calls below go through it.
        recyclerView.setAdapter(new AlphaAnimatorAdapter<>(adapter, recyclerView));

        tvTitle.setText(R.string.flm_performance);
        this.comparisonSideDataProvider = comparisonSideDataProvider;

        tvCardDescription.setText(R.string.flm_compare_comparison_between_devices);
        tvSelectionDescription.setText("");

        // Only the test spinner is used here, so the no-results view, the API spinner and the
        // selection description stay hidden.
        FViews.hide(vNoResults, spinnerApis, tvSelectionDescription);
    }

    @Override
    protected void prepareCardAndShare() {
        // The share prompt runs first; the share event is logged only when a filter is selected
        // and data is bound.
        ShareUtils.promptShareDevicesComparison(this);

        TestFilterWithApi filterSelected = (TestFilterWithApi) spinnerTests.getSelectedItem();
        if (filterSelected != null && boundData != null) {
            // Collects the device names in list order into an array; blockingGet returns at once
            // because fromIterable emits synchronously.
            String[] deviceNames = Observable.fromIterable(boundData.getDevices())
                .map(DeviceJsonMinimal::getName)
                .toList()
                .map(list -> list.toArray(new String[list.size()]))
                .blockingGet();
            Flamenco.systemCtrl()
                .getEventTracker()
                .onShareContent("devices_comparison_tests_card", filterSelected.id, null,
                                deviceNames, isExpanded());
        }
    }

    /**
     * Shows the expand button only when the current filter produced sub-score rows, and wires it
     * to add or remove those rows at the end of the inner list.
     */
    public void setupExpandCollapse(int position) {
        FViews.visib(!adapter.subScores.isEmpty(), btExpandCollapse);
        if (adapter.subScores.isEmpty()) {
            btExpandCollapse.setOnClickListener(null);
        } else {
            btExpandCollapse.setOnClickListener(v2 -> {
                // The position is read at click time rather than taken from the argument, because
                // the card may have moved since it was bound.
                int adapterPosition = getAdapterPosition();

                boolean isExpanded = isExpanded();

                if (isExpanded) {
                    // Sub-score rows always sit after the main rows, so removing them shortens
                    // only the tail: with 3 main and 2 sub rows the size goes from 5 to 3 and rows
                    // 3 and 4 are reported removed.
                    int oldSize = adapter.scores.size();

                    adapter.scores.removeAll(adapter.subScores);

                    int newSize = adapter.scores.size();
                    adapter.notifyItemRangeRemoved(newSize, oldSize - newSize);

                    btExpandCollapse.setImageResource(R.drawable.ic_expand_more_black_32dp);
                    notifyCollapse(adapterPosition);
                } else {
                    // Expanding appends the sub-score rows at the end: 3 main rows plus 2 sub rows
                    // gives an insert at position 3 with a count of 2.
                    int oldSize = adapter.scores.size();

                    adapter.scores.addAll(adapter.subScores);

                    int newSize = adapter.scores.size();
                    adapter.notifyItemRangeInserted(oldSize, newSize - oldSize);

                    btExpandCollapse.setImageResource(R.drawable.ic_expand_less_black_32dp);
                    notifyExpand(adapterPosition);
                }

                // Assumes the card sits directly inside a RecyclerView. The state is flipped only
                // after the list change, and the delayed transition invalidates the card when it
                // ends.
                RecyclerView vgRecycler = (RecyclerView) itemView.getParent();
                setExpanded(adapterPosition, !isExpanded);
                FViews.beginDelayedAutoTransition(vgRecycler, v2, itemView::invalidate);

                // isExpanded() is read after setExpanded, so the tracked event reports the new
                // state.
                TestFilterWithApi filterSelected = (TestFilterWithApi) spinnerTests.getSelectedItem();
                if (boundData != null && filterSelected != null) {
                    Flamenco.systemCtrl()
                        .getEventTracker()
                        .onCardExpandCollapse("devices_comparison_tests_card", filterSelected.id,
                                              null, isExpanded());
                }
            });
        }

        // Sets the icon from the stored state so that a rebound card shows the correct arrow
        // without a click.
        if (isExpanded()) {
            btExpandCollapse.setImageResource(R.drawable.ic_expand_less_black_32dp);
        } else {
            btExpandCollapse.setImageResource(R.drawable.ic_expand_more_black_32dp);

        }
    }

    @Override
    public void bindData(TestsWithApiDevicesCardInfo data, int position) {
        super.bindData(data, position);

        List<TestFilterWithApi> testFilters = data.getTestFilterWithApiList();
        // A new spinner adapter is built on every bind from this card's filter list.
        spinnerTests.setAdapter(new PanelSpinnerAdapter(itemView.getContext(), android.R.layout.simple_spinner_item,
                                                        android.R.layout.simple_spinner_dropdown_item, testFilters));
        spinnerTests.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the filter list captured from this bind, so the spinner position maps to
                // the same list the adapter shows.
                TestFilterWithApi filterSelected = testFilters.get(position);

                // Stored before the rows are rebuilt, so a later rebind of this card id selects
                // the same filter again.
                comparisonSideDataProvider.setFilterSelected(data.getId(), filterSelected);

                // All three lists are emptied before the rebuild; the single notifyDataSetChanged
                // below covers both the removal and the new rows.
                adapter.clearScores();

                // A missing filter yields a new mutable list, because devices without results are
                // appended to it below. When an entry exists, that padding and the sort act on the
                // list stored in the card data.
                List<DeviceResultsOfTestFilter> tfResByDevice =
                    JavaUtil.valueOrDefault(data.getStructuredData().get(filterSelected), new ArrayList<>());

                List<DeviceJsonMinimal> devices = data.getDevices();
                // Flattens every device's per-API results, groups them by the grouping key of the
                // overall result type, sorts each group in descending order and keeps the first
                // value, which is the maximum. For example, scores 1200 and 950 under one key give
                // (key, 1200). That maximum later becomes the bar scale.
                List<Pair<String, Integer>> mainScores =
                    Observable.fromIterable(tfResByDevice)
                        .flatMapIterable(dist -> dist.resultsByApi)
                        .groupBy(rslt -> Flamenco.productCtrl().getResultTypeGroupingKey(rslt.getOverallResultType()))
                        .flatMapSingle(resultGroup -> Single.zip(
                            Single.just(resultGroup.getKey()),
                            resultGroup.sorted((rs1, rs2) -> rs2.getOverallScore() - rs1.getOverallScore())
                                .map(ResultJson::getOverallScore)
                                .first(0),
                            Pair::create
                        ))
                        .toList()
                        .blockingGet();

                // Sub-scores are treated the same way, keeping only result types whose level
                // compares at or before COMPONENT_TEST. The comparator orders them from highest to
                // lowest.
                List<Pair<String, Float>> subScores =
                    Observable.fromIterable(tfResByDevice)
                        .flatMapIterable(dist -> dist.resultsByApi)
                        .flatMapIterable(ResultJson::getSubScores)
                        .filter(subScore -> subScore.getResultType()
                            .getResultLevelType()
                            .compareTo(ResultLevelType.COMPONENT_TEST) <= 0)
                        .groupBy(subScore -> Flamenco.productCtrl().getResultTypeGroupingKey(
                            subScore.getResultType()))
                        .flatMapSingle(resultGroup -> Single.zip(
                            Single.just(resultGroup.getKey()),
                            resultGroup.sorted(
                                (subScore1, subScore2) -> Double.compare(subScore2.getScore(), subScore1.getScore()))
                                .map(SubScoreJson::getScore)
                                .map(java.lang.Double::floatValue)
                                .first(0f),
                            Pair::create
                        ))
                        .toList()
                        .blockingGet();

                // This is how we add any device that hasn't got any results for the TF that is selected.
                for (DeviceJsonMinimal deviceJson : devices) {
                    // Adds a placeholder with no results for each device that is missing, so every
                    // device still gets a row showing that data is not available.
                    if (JavaUtil.none(tfResByDevice, device -> device.device.equals(deviceJson))) {
                        tfResByDevice.add(new DeviceResultsOfTestFilter(deviceJson, Collections.emptyList()));
                    }
                }

                // Reorders the entries to follow the card's device order. Two devices at indices 0
                // and 2 compare as -2, so the first device sorts first.
                Collections.sort(tfResByDevice, (tfResByDev1, tfResByDev2) -> {
                    int index1 = devices.indexOf(tfResByDev1.device);
                    int index2 = devices.indexOf(tfResByDev2.device);
                    return index1 - index2;
                });

                // If at least one of the filter's tests has an overall score, the overall groups
                // become main rows and the sub-score groups become expandable rows. If no overall
                // result exists at all, a single main row is built from the OVERALL result type of
                // the first test, with a scale of 100. If none of the tests has an overall score,
                // the sub-score groups become the main rows and nothing is expandable.
                if (!Flamenco.productCtrl().getTestsWithoutOverallScore().containsAll(filterSelected.getTests())) {
                    if (mainScores.isEmpty()) {
                        ResultType rsltTypeOverall =
                            TestDb.findResultTypeByTestAndLevel(filterSelected.getFirstTest(),
                                                                ResultLevelType.OVERALL);
                        String rsltTypeOverallGroupingKey =
                            Flamenco.productCtrl().getResultTypeGroupingKey(rsltTypeOverall);
                        adapter.mainScores.add(
                            new ScoreListVM(rsltTypeOverallGroupingKey, 100f, tfResByDevice, devices,
                                            data.getDeviceListMetadata()));
                    } else {
                        for (Pair<String, Integer> scorePair : mainScores) {
                            adapter.mainScores.add(
                                new ScoreListVM(scorePair.first, scorePair.second, tfResByDevice, devices,
                                                data.getDeviceListMetadata()));
                        }

                        for (Pair<String, Float> scorePair : subScores) {
                            adapter.subScores.add(
                                new ScoreListVM(scorePair.first, scorePair.second, tfResByDevice, devices,
                                                data.getDeviceListMetadata()));
                        }
                    }
                } else {
                    for (Pair<String, Float> scorePair : subScores) {
                        adapter.mainScores.add(
                            new ScoreListVM(scorePair.first, scorePair.second, tfResByDevice, devices,
                                            data.getDeviceListMetadata()));
                    }
                }
                // The main rows are always shown; the sub-score rows are added only if the card is
                // already expanded.
                adapter.scores.addAll(adapter.mainScores);

                // The position is captured once so the expand setup and the scroll request use the
                // same value.
                int expPosition = getAdapterPosition();
                if (isExpanded()) {
                    adapter.scores.addAll(adapter.subScores);
                }
                adapter.notifyDataSetChanged();

                setupExpandCollapse(expPosition);

                // Skipped while the count is still zero, as on the first selection after binding,
                // so the scroll and tracking happen only on later selections.
                if (nTestSelectCount >= 1) {
                    requestScrollToPosition(expPosition);
                    Flamenco.systemCtrl()
                        .getEventTracker()
                        .onTestSelected("devices_comparison_tests_card", filterSelected.id, null,
                                        isExpanded());
                }

                nTestSelectCount++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Not used
            }
        });

        // Restores the stored filter if it is still in this card's list; otherwise it falls back
        // to the first entry.
        TestFilterWithApi filterSelected = comparisonSideDataProvider.getFilterSelected(data.getId());
        if (filterSelected == null || testFilters.indexOf(filterSelected) < 0) {
            spinnerTests.setSelection(0);
        } else {
            spinnerTests.setSelection(testFilters.indexOf(filterSelected));
        }

        // Sets the button state here as well, based on the inner lists as they are when bind runs.
        setupExpandCollapse(position);
    }

    /**
     * Inner adapter. scores is the list on screen, while mainScores and subScores are the sources
     * it is built from.
     */
    public class TestFilterScoreListAdapter extends RecyclerView.Adapter<TestFilterScoreListAdapter.ViewHolder> {

        private final List<ScoreListVM> scores = new ArrayList<>();
        private final List<ScoreListVM> mainScores = new ArrayList<>();
        private final List<ScoreListVM> subScores = new ArrayList<>();

        /**
         * When set, bar changes animate on API 24 and up; otherwise the progress is set directly.
         */
        private boolean progressAnimations;

        public TestFilterScoreListAdapter() {
            // Stable ids come from each ScoreListVM's random id, so rows rebuilt for a new filter
            // get new ids.
            setHasStableIds(true);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(TestFilterScoreListAdapter.ViewHolder holder, int i) {
            holder.bindData(scores.get(i), i);
        }

        @Override
        public long getItemId(int position) {
            return scores.get(position).id;
        }

        @Override
        public int getItemCount() {
            return scores.size();
        }

        /**
         * Clears the lists without notifying; the caller must notify afterwards.
         */
        public void clearScores() {
            scores.clear();
            mainScores.clear();
            subScores.clear();
        }

        public void setProgressAnimations(boolean animated) {
            progressAnimations = animated;
        }

        public class ViewHolder extends BaseVH<ScoreListVM> {

            /**
             * Label for the row's group name, resolved from the ScoreListVM key.
             */
            final TextView tvBaseScoreLabel;
            /**
             * Holds one inflated device block per device, and the blocks are reused across binds.
             */
            final LinearLayout llAllScoresContainer;
            final LayoutInflater inflater;

            protected ViewHolder(ViewGroup parent) {
                super(parent, R.layout.flm_item_testfilter_score_list);
                tvBaseScoreLabel = itemView.findViewById(R.id.flm_tv_base_score_label);
                llAllScoresContainer = itemView.findViewById(R.id.flm_ll_all_scores_container);
                inflater = LayoutInflater.from(itemView.getContext());
            }

            @Override
            public void bindData(ScoreListVM data, int position) {
                tvBaseScoreLabel.setText(Flamenco.resProvider().getResultGroupName(data.key));

                // Trims or inflates device blocks so there is exactly one child per device;
                // inflating with attachToRoot true appends each block to the container.
                if (llAllScoresContainer.getChildCount() > data.devices.size()) {
                    llAllScoresContainer.removeViews(
                        data.devices.size(), llAllScoresContainer.getChildCount() - data.devices.size());
                } else {
                    while (llAllScoresContainer.getChildCount() < data.devices.size()) {
                        inflater.inflate(R.layout.flm_item_single_result_device_rows, llAllScoresContainer, true);
                    }
                }

                // Half-unit top padding that separates the second and later API rows of a device.
                int halfU = itemView.getResources().getDimensionPixelSize(R.dimen.flm_half_u);

                List<DeviceResultsOfTestFilter> resultsByDevice = data.resultsByDevice;
                // Iterates resultsByDevice, which the padding step has filled with an entry for
                // every device, in the card's device order.
                for (int i = 0; i < resultsByDevice.size(); i++) {
                    DeviceResultsOfTestFilter deviceResultOfTestFilter = resultsByDevice.get(i);

                    View vDeviceContainer = llAllScoresContainer.getChildAt(i);
                    TextView tvDeviceName = vDeviceContainer.findViewById(R.id.flm_tv_left_of_bar);
                    LinearLayout deviceResultsContainer =
                        vDeviceContainer.findViewById(R.id.flm_ll_scores_of_device_container);

                    tvDeviceName.setText(deviceResultOfTestFilter.device.getName());

                    // A device with no results still takes one row, which shows the not-available
                    // message.
                    int filterResultsSize = deviceResultOfTestFilter.resultsByApi.isEmpty()
                        ? 1
                        : deviceResultOfTestFilter.resultsByApi.size();
                    if (deviceResultsContainer.getChildCount() > filterResultsSize) {
                        deviceResultsContainer.removeViews(filterResultsSize,
                                                           deviceResultsContainer.getChildCount() - filterResultsSize);
                    } else {
                        while (deviceResultsContainer.getChildCount() < filterResultsSize) {
                            View vRow =
                                inflater.inflate(R.layout.flm_item_single_result_row, deviceResultsContainer, false);
                            deviceResultsContainer.addView(vRow);
                            // Only rows after the first get top padding. Rows that are reused keep
                            // whatever padding they already have.
                            if (deviceResultsContainer.indexOfChild(vRow) > 0) {
                                vRow.setPadding(0, halfU, 0, 0);
                            }
                        }
                    }

                    if (deviceResultOfTestFilter.resultsByApi.isEmpty()) {
                        String missingPerformance = itemView.getResources().getString(R.string.flm_data_not_available);
                        // The colour is looked up by the device id converted to a string, which is
                        // the map's key type.
                        Integer colorResId =
                            comparisonSideDataProvider.getColorResMapByDeviceId().get(
                                String.valueOf(deviceResultOfTestFilter.device.getId()));

                        int colorRes = ResUtils.getColor(itemView.getContext(), colorResId);
                        // The missing-data row has an empty API label and zero progress on the
                        // same scale as the other rows.
                        populateScoreRow(deviceResultsContainer.getChildAt(0), "", missingPerformance,
                                         0, Math.round(data.refMaxScore), colorRes);
                    } else {
                        List<ResultJson> rslts = deviceResultOfTestFilter.resultsByApi;
                        for (int j = 0; j < rslts.size(); j++) {
                            ResultJson rslt = rslts.get(j);
                            BenchmarkTestFamily testFamily = rslt.getTestAndPresetType().getBenchmarkTestFamily();
                            Preset preset = rslt.getTestAndPresetType().getPreset();
                            // Picks the sub-score whose grouping key matches this row's key; if
                            // none matches, the result's overall score and formatter are used
                            // instead.
                            SubScoreJson subScore = JavaUtil.first(rslt.getSubScores(),
                                                                   subscore -> Flamenco.productCtrl()
                                                                       .getResultTypeGroupingKey(
                                                                           subscore.getResultType())
                                                                       .equals(data.key));
                            ResultFormatterLocal formatter;
                            float scoreValue;
                            if (subScore != null) {
                                formatter = subScore.getResultType().getFormatterLocal();
                                scoreValue = (float) subScore.getScore();
                            } else {
                                formatter = rslt.getOverallResultType().getFormatterLocal();
                                scoreValue = rslt.getOverallScore();
                            }

                            // The API label combines the test family, the preset and the OS type
                            // of the result.
                            String apiName = Flamenco.resProvider()
                                .getTestWithAPIName(testFamily, preset, rslt.getOsType());
                            boolean maxedOut;
                            // The result's capped flag decides the maxed-out state. The other
                            // branch compares the reference score cap with the overall score.
                            if (rslt != null) {
                                maxedOut = rslt.getCapped();
                            } else {
                                MaxAndAvgReferenceScoreJson refScore = data.deviceListMetadata.getReferenceScore(
                                    rslt.getTestAndPresetType(), PairP.create(rslt.getOsType(), rslt.getOsVersion()));
                                maxedOut = refScore != null && refScore.getScoreCap() > 0 &&
                                    refScore.getScoreCap() < rslt.getOverallScore();
                            }

                            // A maxed-out result shows the maxed-out text in place of the
                            // formatted number.
                            CharSequence barText = maxedOut
                                ? itemView.getResources().getString(R.string.flm_maxed_out)
                                : formatter.formatNoUnit(scoreValue, false);

                            // The bar is scaled to the group's top score: with a scale of 1200, a
                            // score of 950 fills 950 out of 1200, and a maxed-out result fills the
                            // whole bar.
                            int barMax = Math.round(data.refMaxScore);
                            int barProgress = maxedOut ? barMax : Math.round(scoreValue);

                            int colorRes = ResUtils.getColor(itemView.getContext(),
                                                             comparisonSideDataProvider.getColorResMapByDeviceId()
                                                                 .get(String.valueOf(deviceResultOfTestFilter.device
                                                                                         .getId())));
                            populateScoreRow(deviceResultsContainer.getChildAt(j), apiName, barText, barProgress,
                                             barMax, colorRes);
                        }
                    }
                }
            }

            /**
             * Fills one API row; a null view, such as a missing child index, is ignored.
             */
            private void populateScoreRow(View vItem, CharSequence testFilterLabel, CharSequence scoreLabel,
                                          int progress, int max, int color) {
                if (vItem == null) {
                    return;
                }

                TextView tvTestFilterName, tvScore;
                ProgressBar progressBar;

                tvTestFilterName = vItem.findViewById(R.id.flm_tv_above_bar);
                tvScore = vItem.findViewById(R.id.flm_tv_bar_score);
                progressBar = vItem.findViewById(R.id.flm_progress_score);

                tvTestFilterName.setText(testFilterLabel);
                tvScore.setText(scoreLabel);
                progressBar.setMax(max);
                // The animated setProgress overload exists only from API 24, so older devices set
                // the value without animation.
                if (progressAnimations && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(progress, true);
                } else {
                    progressBar.setProgress(progress);
                }
                tvScore.setTextColor(color);
                // The device colour tints both the score text and the bar, through a MULTIPLY
                // colour filter.
                progressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * One score group: its grouping key, its top score used as the bar scale, and the lists and
     * metadata shared by every row built for the same filter.
     */
    public static class ScoreListVM {

        final String key;
        final float refMaxScore;
        final List<DeviceResultsOfTestFilter> resultsByDevice;
        final List<DeviceJsonMinimal> devices;
        final DeviceListMetadata deviceListMetadata;
        /**
         * A random id per instance, used as the adapter's stable item id.
         */
        final long id = new Random().nextLong();

        public ScoreListVM(
            String key, float refMaxScore, List<DeviceResultsOfTestFilter> resultsByDevice,
            List<DeviceJsonMinimal> devices, DeviceListMetadata deviceListMetadata) {

            this.key = key;
            this.refMaxScore = refMaxScore;
            this.resultsByDevice = resultsByDevice;
            this.devices = devices;
            this.deviceListMetadata = deviceListMetadata;
        }
    }
}
