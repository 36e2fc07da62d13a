/*
 * Renders a device card that compares benchmark scores across OS versions as groups of coloured
 * progress bars. Binding fills a test-filter spinner; choosing a filter fills presetsForTest (the
 * backing list of the API spinner) and then drives a preset selection, which rebuilds the inner
 * score list. Each choice is stored in comparisonSideDataProvider under the card's id, so a later
 * bind restores it before falling back to the recommended test. Score groups are split into main
 * rows, always shown, and sub rows, appended only while the card is expanded. The inner adapter is
 * a non-static inner class, so its rows read the outer holder's colour map.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.device.cardinfo.WithApiOSVersionCardInfo;
import com.nornetec.flamenco.model.json.MaxAndAvgReferenceScoreJson;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.json.SubScoreJson;
import com.nornetec.flamenco.model.product.OSTypeWithAPIAndVersions;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.ui.components.recyclerview.BiDirectionalDivider;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.CardWithSpinnerAndListVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.ExpandableBaseVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.comparison.ComparisonSideDataProvider;
import com.nornetec.flamenco.ui.components.recyclerview.layout.DisableScrollLayoutManager;
import com.nornetec.flamenco.ui.components.spinner.adapter.PanelSpinnerAdapter;
import com.nornetec.flamenco.util.FViews;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.PairP;
import com.nornetec.flamenco.util.ResUtils;
import com.nornetec.flamenco.util.ShareUtils;

import io.reactivex.Observable;

import it.gmariotti.recyclerview.adapter.AlphaAnimatorAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WithApiOSComparisonVH extends CardWithSpinnerAndListVH<WithApiOSVersionCardInfo> {
    private static final Logger log = LoggerFactory.getLogger(WithApiOSComparisonVH.class);

    /**
     * Inner list adapter; its own lists are rebuilt on every preset selection rather than
     * replaced.
     */
    public final TestFilterScoreListAdapter adapter;
    public final ComparisonSideDataProvider comparisonSideDataProvider;
    /**
     * Distinct OS types found in the bound results, in first-seen order; onTestFilterSelected uses
     * it to keep only aggregates for OS types that have data.
     */
    public final Set<String> osTypes = new LinkedHashSet<>();
    /**
     * Colour resources keyed by major OS version, matched against ResultJson.getOsVersionMajor
     * when rows are drawn; refilled on each bind.
     */
    public final Map<String, Integer> colorResMapByOsVersion = new HashMap<>();
    /**
     * Same list instance the API spinner adapter wraps, so it is cleared and refilled in place and
     * followed by notifyDataSetChanged instead of being reassigned.
     */
    public final List<TestAndPresetType> presetsForTest = new ArrayList<>();
    /**
     * Index into presetsForTest of the last handled preset; -1 until a preset has been handled.
     */
    private int selectedTestPosition = -1;

    public WithApiOSComparisonVH(ViewGroup parent, SparseBooleanArray expandState, ExpandableBaseVH.Listener expandCollapseListener, ComparisonSideDataProvider comparisonSideDataProvider) {
        super(parent, expandState, expandCollapseListener);

        // The card's inner rows are laid out vertically inside the outer list.
        recyclerView.setLayoutManager(new DisableScrollLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new BiDirectionalDivider(itemView.getContext(), BiDirectionalDivider.Mode.MODE_DIVIDER_LINE));

        adapter = new TestFilterScoreListAdapter();
        // Wrapped in AlphaAnimatorAdapter so rows fade in; notifications go to the unwrapped
        // adapter.
        recyclerView.setAdapter(new AlphaAnimatorAdapter<>(adapter, recyclerView));

        tvTitle.setText(R.string.flm_compare_performance_by_os_versions);

        this.comparisonSideDataProvider = comparisonSideDataProvider;

        // The selection description is cleared and hidden for this card type.
        tvSelectionDescription.setText("");
        FViews.hide(tvSelectionDescription);
    }

    @Override
    protected void prepareCardAndShare() {
        // Share prompt runs first; the analytics event is only sent when a test and bound data
        // exist, so an unbound card still shares but logs nothing.
        ShareUtils.promptShareScoreDistribution(this);

        TestAndPresetType test = getSelectedTest();
        if (test != null && boundData != null) {
            Flamenco.systemCtrl().getEventTracker().onShareContent(getViewOrigin(), test.getJavaConstantName(),
                    boundData.getDevice().getName(), null, isExpanded());
        }
    }

    /**
     * Shows the expand button only when sub rows exist, for example when the overall-score branch
     * produced sub-scores; in the branch without an overall score all rows are main rows and the
     * button stays hidden.
     */
    public void setupExpandCollapse() {
        FViews.visib(!adapter.subScores.isEmpty(), btExpandCollapse);
        if (adapter.subScores.isEmpty()) {
            btExpandCollapse.setOnClickListener(null);
        } else {
            btExpandCollapse.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                boolean oldExpandState = isExpanded();
                // Sub rows always sit after the main rows in scores, so collapsing removes a tail
                // range. Example: 2 main and 3 sub rows give size 5, removeAll leaves 2, and
                // notifyItemRangeRemoved(2, 3) is sent.
                if (oldExpandState) {  // currently expanded, lets collapse
                    int startRemovePos = adapter.scores.size();
                    // ScoresByOSVersionVM does not override equals, so removeAll matches these
                    // exact instances.
                    adapter.scores.removeAll(adapter.subScores);
                    int endRemovePos = adapter.scores.size();
                    adapter.notifyItemRangeRemoved(endRemovePos, startRemovePos - endRemovePos);
                    btExpandCollapse.setImageResource(R.drawable.ic_expand_more_black_32dp);
                    notifyCollapse(pos);
                } else {  // currently collapsed, lets expand
                    // Expanding appends the sub rows to the tail, so the inserted range starts at
                    // the old size.
                    int startInsertPos = adapter.scores.size();
                    adapter.scores.addAll(adapter.subScores);
                    int endInsertPos = adapter.scores.size();
                    adapter.notifyItemRangeInserted(startInsertPos, endInsertPos - startInsertPos);
                    btExpandCollapse.setImageResource(R.drawable.ic_expand_less_black_32dp);
                    notifyExpand(pos);
                }
                // Stores the new state for this adapter position in the shared expand state before
                // the transition and the tracking call read isExpanded.
                setExpanded(pos, !oldExpandState);
                RecyclerView parent = (RecyclerView) itemView.getParent();
                FViews.beginDelayedAutoTransition(parent, v, itemView::invalidate);

                TestAndPresetType test = getSelectedTest();
                if (boundData != null && test != null) {
                    String cardId = boundData.getDevice().getName();
                    Flamenco.systemCtrl().getEventTracker().onCardExpandCollapse(getViewOrigin(),
                            test.getJavaConstantName(), cardId, isExpanded());
                }
            });
        }
        // Resyncs the icon on every call, since a recycled holder may still show the icon of
        // another card.
        if (isExpanded()) {
            btExpandCollapse.setImageResource(R.drawable.ic_expand_less_black_32dp);
        } else {
            btExpandCollapse.setImageResource(R.drawable.ic_expand_more_black_32dp);
        }
    }

    @Override
    public void bindData(WithApiOSVersionCardInfo data, int position) {
        super.bindData(data, position);
        Context ctx = itemView.getContext();

        // Reset on each bind so the automatic selections fired during binding neither scroll nor
        // track (see onTestAndPresetSelected).
        nTestSelectCount = 0;

        // Set the bases scores description in the SubHeadline
        String subheadline;
        // The headline names the OS type of the first result; with no results it names the overall
        // score instead.
        if (data.getResultsByTest().size() > 0) {
            String testScoreName = data.getResultsByTest().get(0).getOsType();
            subheadline = ctx.getString(R.string.flm_device_performance_by_os_info, testScoreName);
        } else {
            // no results exist - we can still display message based on a test
            String testScoreName = ctx.getString(R.string.flm_overall_score);
            subheadline = ctx.getString(R.string.flm_device_performance_by_os_info, testScoreName);
        }
        tvCardDescription.setText(subheadline);


        // Cleared and refilled rather than replaced because the inner ViewHolder reads this same
        // map instance.
        colorResMapByOsVersion.clear();
        Map<String, Integer> newColorMap = comparisonSideDataProvider.getColorResMapByOsVersion(boundData.getResultsByTest());
        colorResMapByOsVersion.putAll(newColorMap);

        // Both lists are shared with spinner and list adapters, so they are reset before the new
        // data fills them.
        osTypes.clear();
        presetsForTest.clear();
        for (ResultJson res : data.getResultsByTest()) {
            osTypes.add(res.getOsType());
        }

        // Keeps only filters with at least one test that has results for this device, so the
        // spinner never offers an empty choice.
        List<TestFilterWithApi> testFilters = Observable.fromIterable(data.getTestFilterWithApiList()).
                filter(testFilterWithApiStream -> JavaUtil.any(testFilterWithApiStream.getTests(), type -> !data.getResultsForTest(type).isEmpty())).toList().blockingGet();
        ArrayAdapter<TestFilterWithApi> testFilterAdapter = new PanelSpinnerAdapter(ctx,
                android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item,
                testFilters);

        spinnerTests.setAdapter(testFilterAdapter);
        // The listener captures this bind's testFilters list, so a rebind replaces it together
        // with the adapter.
        spinnerTests.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onTestFilterSelected(testFilters, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });

        // Rows show the test name with its API derived from the test family and preset instead of
        // the item's toString.
        ArrayAdapter<TestAndPresetType> testAndPresetAdapter = new ArrayAdapter<TestAndPresetType>(ctx, android.R.layout.simple_spinner_item, presetsForTest) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                populate(view, position);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                populate(view, position);
                return view;
            }

            private void populate(View view, int position) {
                TestAndPresetType testAndPresetType = getItem(position);
                if (testAndPresetType != null) {
                    // The name is passed through correctAPINameFromDuplicate after lookup.
                    String name = Flamenco.resProvider().getTestWithAPIName(testAndPresetType.getBenchmarkTestFamily(),
                            testAndPresetType.getPreset(), "");
                    name = Flamenco.resProvider().correctAPINameFromDuplicate(name);

                    ((TextView) view.findViewById(android.R.id.text1)).setText(name);
                }
            }
        };
        testAndPresetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerApis.setAdapter(testAndPresetAdapter);
        spinnerApis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onTestAndPresetSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });

        // Preferred filter: the one stored for this card, else the first filter containing the
        // recommended test; a missing or unknown filter falls back to position 0.
        TestFilterWithApi preSelected = getDefaultFilterSelected(testFilters);
        int prePos = 0;
        if (preSelected != null) {
            int index = testFilters.indexOf(preSelected);
            prePos = index >= 0 ? index : 0;
        }

        // Spinner does not fire onItemSelected when the selection is set to the position it
        // already holds, so that case calls the handler directly to make sure the list is built.
        if (spinnerTests.getSelectedItemPosition() == prePos) {
            onTestFilterSelected(testFilters, prePos);
        } else {
            spinnerTests.setSelection(prePos);
        }

        // Runs after the selection handlers, which may already have called it, so the button
        // reflects the final sub-row state.
        setupExpandCollapse();
    }

    /**
     * Returns null when nothing is stored and no filter holds the recommended test; the caller
     * then uses position 0.
     */
    private TestFilterWithApi getDefaultFilterSelected(List<TestFilterWithApi> filters) {
        TestFilterWithApi prefilter = comparisonSideDataProvider.getFilterSelected(boundData.getId());
        if (prefilter == null) {
            TestAndPresetType recommendedTest = Flamenco.productCtrl().calculateRecommendedTest();
            prefilter = JavaUtil.first(filters, testFilterWithApi -> testFilterWithApi.hasTest(recommendedTest));
        }
        return prefilter;
    }

    /**
     * May still return null if no test is stored and no recommendation is computed.
     */
    private TestAndPresetType getDefaultTestSelected() {
        TestAndPresetType preTest = comparisonSideDataProvider.getTestSelected(boundData.getId());
        if (preTest == null) {
            preTest = Flamenco.productCtrl().calculateRecommendedTest();
        }
        return preTest;
    }

    /**
     * Stores the filter for this card id, then gathers the tests of every aggregate whose OS type
     * occurs in the results, in aggregate order.
     */
    private void onTestFilterSelected(List<TestFilterWithApi> testFilters, int position) {
        TestFilterWithApi filter = testFilters.get(position);
        comparisonSideDataProvider.setFilterSelected(boundData.getId(), filter);

        List<TestAndPresetType> tests = Observable.fromIterable(filter.testAggregates)
                .filter(testAggregate -> osTypes.contains(testAggregate.osType))
                .concatMap(OSTypeWithAPIAndVersions::getTestsObs).toList().blockingGet();
        // When no test matches, presetsForTest and the score list are left as they were.
        if (!tests.isEmpty()) {
            presetsForTest.clear();
            presetsForTest.addAll(tests);

            ((ArrayAdapter) spinnerApis.getAdapter()).notifyDataSetChanged();

            // indexOf gives -1 when the stored or recommended test is not among these tests, which
            // is turned into 0.
            TestAndPresetType defaultTest = getDefaultTestSelected();
            int prePos = defaultTest != null ? presetsForTest.indexOf(defaultTest) : 0;
            prePos = prePos >= 0 ? prePos : 0;

            // With API selection shown the spinner drives the choice; when hidden the chosen
            // position is applied directly since no spinner event will come.
            if (filter.showApiSelection) {
                FViews.show(vSpinnerApissContainer);
                if (!tests.isEmpty()) {
                    // Same guard as for the filter spinner: a selection equal to the current one
                    // does not fire the listener.
                    if (spinnerApis.getSelectedItemPosition() == prePos) {
                        onTestAndPresetSelected(prePos);
                    } else {
                        spinnerApis.setSelection(prePos);
                    }
                }
            } else {
                FViews.hide(vSpinnerApissContainer);
                if (!tests.isEmpty()) {
                    onTestAndPresetSelected(prePos);
                }
            }
        }
    }

    /**
     * Rebuilds the inner list for the preset at this position of presetsForTest, which must
     * already hold that preset.
     */
    private void onTestAndPresetSelected(int position) {
        log.debug("onTestAndPresetSelected({})", position);

        selectedTestPosition = position;

        TestAndPresetType selectedTest = presetsForTest.get(selectedTestPosition);
        comparisonSideDataProvider.setTestSelected(boundData.getId(), selectedTest);

        adapter.clearScores();

        // Read before the list is rebuilt so a later scroll targets this card's position.
        int adapterPosition = getAdapterPosition();

        // Tests listed without an overall score show their sub-scores as the main rows instead.
        boolean overallScoreNA = Flamenco.productCtrl().getTestsWithoutOverallScore().contains(selectedTest);
        // Only results for the chosen test are kept, ordered by the product's OS-version
        // comparator.
        List<ResultJson> resultsForOneOSVersion = Observable.fromIterable(boundData.getResultsByTest())
                .filter(res -> res.getTestAndPresetType().equals(selectedTest))
                .sorted(Flamenco.productCtrl().getResultByOSVersionComparator()).toList().blockingGet();

        // With no results the inner list is emptied and a message shown; in my-device mode an
        // incompatible test gets a specific warning.
        if (resultsForOneOSVersion.isEmpty()) {
            adapter.notifyDataSetChanged();
            setupExpandCollapse();

            showNoResults(true);

            if (boundData.isMyDeviceMode() && !Flamenco.productCtrl().isTestCompatible(selectedTest)) {
                vNoResults.setText(R.string.flm_device_warning_not_compatible_with_test);
            } else {
                vNoResults.setText(R.string.flm_no_data_available);
            }
        } else {
            // Counts concrete OS versions, skipping the "ALL" aggregate. Example: versions ALL and
            // 12 give 1, so the ALL row is dropped; ALL, 12 and 13 give 2 and all three rows stay.
            int allCount = JavaUtil.count(resultsForOneOSVersion, res -> !res.getOsVersion().equals("ALL"));
            // with only one concrete OS version, the "ALL" aggregate is dropped
            if (allCount == 1) {
                JavaUtil.removeIf(resultsForOneOSVersion, res -> res.getOsVersion().equals("ALL"));
            }

            // Reference score is looked up for the "ALL" OS version with a null first key.
            PairP<String, String> pair = PairP.create((String) null, "ALL");
            MaxAndAvgReferenceScoreJson referenceScore = boundData.getDeviceListMetadata().getReferenceScore(selectedTest, pair);

            if (overallScoreNA) {
                // Sub-scores whose level orders at or before TEST_PART become main rows, one per
                // distinct result type.
                List<SubScoreJson> subScores = Observable.fromIterable(resultsForOneOSVersion).flatMapIterable(ResultJson::getSubScores).
                        filter(res -> res.getResultType().getResultLevelType().compareTo(ResultLevelType.TEST_PART) <= 0).toList().blockingGet();
                List<ResultType> uniqueResultTypes = Observable.fromIterable(subScores).map(SubScoreJson::getResultType).distinct().toList().blockingGet();

                // For each result type the bar maximum is the best score across all OS versions.
                // Example: scores 40 and 55 give 55; a type whose scores are all 0 or less keeps
                // the 0f default.
                final Map<ResultType, Float> maxScores = new HashMap<>();
                for (ResultType type : uniqueResultTypes) {
                    for (SubScoreJson sub : subScores) {
                        if (sub.getResultType().equals(type)) {
                            float maxScore = JavaUtil.valueOrDefault(maxScores.get(type), 0f);
                            if (sub.getScore() > maxScore) {
                                maxScores.put(type, (float) sub.getScore());
                            }
                        }
                    }
                    adapter.mainScores.add(new ScoresByOSVersionVM(referenceScore, JavaUtil.valueOrDefault(maxScores.get(type), 0f), type, resultsForOneOSVersion));
                }
            } else {
                // Starts at 0, so a negative overall score never becomes the bar maximum.
                int maxOverallScore = 0;
                for (ResultJson res : resultsForOneOSVersion) {
                    if (res.getOverallScore() > maxOverallScore) {
                        maxOverallScore = res.getOverallScore();
                    }
                }

                // When a positive score cap is below the best score, the bar maximum becomes the
                // cap. Example: best 5200, cap 5000 gives 5000; capped rows then show a full bar.
                int cappedScore = maxOverallScore;
                // if result is capped we need to max progress for score from refScore
                if (referenceScore != null && referenceScore.getScoreCap() > 0 && referenceScore.getScoreCap() < maxOverallScore) {
                    cappedScore = (int) referenceScore.getScoreCap();
                }

                // The single main row uses the test's overall-level result type.
                ResultType overallResultType = TestDb.findResultTypeByTestAndLevel(selectedTest, ResultLevelType.OVERALL);
                adapter.mainScores.add(new ScoresByOSVersionVM(referenceScore, cappedScore, overallResultType, resultsForOneOSVersion));

                // Sub-scores at levels up to COMPONENT_TEST become sub rows, shown only when
                // expanded, each with its own maximum as above.
                List<SubScoreJson> subScores = Observable.fromIterable(resultsForOneOSVersion).flatMapIterable(ResultJson::getSubScores).
                        filter(res -> res.getResultType().getResultLevelType().compareTo(ResultLevelType.COMPONENT_TEST) <= 0).toList().blockingGet();
                List<ResultType> uniqueResultTypes = Observable.fromIterable(subScores).map(SubScoreJson::getResultType).distinct().toList().blockingGet();

                final Map<ResultType, Float> maxScores = new HashMap<>();
                for (ResultType type : uniqueResultTypes) {
                    for (SubScoreJson sub : subScores) {
                        if (sub.getResultType().equals(type)) {
                            float maxScore = JavaUtil.valueOrDefault(maxScores.get(type), 0f);
                            if (sub.getScore() > maxScore) {
                                maxScores.put(type, (float) sub.getScore());
                            }
                        }
                    }
                    adapter.subScores.add(new ScoresByOSVersionVM(referenceScore, JavaUtil.valueOrDefault(maxScores.get(type), 0f), type, resultsForOneOSVersion));
                }
            }

            // Visible rows are main rows, plus sub rows when the card is already expanded,
            // matching the tail-range logic of the expand button.
            adapter.scores.addAll(adapter.mainScores);
            if (isExpanded()) {
                adapter.scores.addAll(adapter.subScores);
            }
            adapter.notifyDataSetChanged();
            setupExpandCollapse();

            showNoResults(false);
        }

        // The first two calls after a bind (count 0 and 1) skip this; from the third call the card
        // scrolls into view and the selection is tracked.
        if (nTestSelectCount >= 2) {
            requestScrollToPosition(adapterPosition);

            String cardId = boundData.getDevice().getName();
            Flamenco.systemCtrl().getEventTracker().onTestSelected(getViewOrigin(),
                    selectedTest.getJavaConstantName(), cardId, isExpanded());
        }

        nTestSelectCount++;
    }

    /**
     * Tracking origin differs depending on whether the comparison is for the user's own device.
     */
    private String getViewOrigin() {
        if (comparisonSideDataProvider.isMyDevice()) {
            return "my_device_performance_by_os_card";
        } else {
            return "device_details_performance_by_os_card";
        }
    }

    /**
     * Prefers the last position handled in onTestAndPresetSelected. If that is out of range, it
     * falls back to the spinner's current item. Returns null before any data is bound.
     */
    public TestAndPresetType getSelectedTest() {
        if (boundData == null) {
            return null;
        }

        if (selectedTestPosition >= 0 && selectedTestPosition < presetsForTest.size()) {
            return presetsForTest.get(selectedTestPosition);
        }

        return (TestAndPresetType) spinnerApis.getSelectedItem();
    }

    /**
     * Holds the list of shown rows (scores) and two source lists it is built from; the outer
     * holder modifies all three directly.
     */
    public class TestFilterScoreListAdapter extends RecyclerView.Adapter<TestFilterScoreListAdapter.ViewHolder> {
        private final List<ScoresByOSVersionVM> scores = new ArrayList<>();
        private final List<ScoresByOSVersionVM> mainScores = new ArrayList<>();
        private final List<ScoresByOSVersionVM> subScores = new ArrayList<>();
        private boolean progressAnimations = true;

        public TestFilterScoreListAdapter() {
            // Ids come from each row model's random id, so a rebuilt list gets new ids even for
            // the same data.
            setHasStableIds(true);
        }

        /**
         * When false, bars are set without animation.
         */
        public void setProgressAnimations(boolean progressAnimations) {
            this.progressAnimations = progressAnimations;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData(scores.get(position), position);
        }

        @Override
        public int getItemCount() {
            return scores.size();
        }

        /**
         * Returns the model's random id instead of the position, as stable ids require.
         */
        @Override
        public long getItemId(int position) {
            ScoresByOSVersionVM vm = scores.get(position);
            return vm.id;
        }

        /**
         * Clears only the lists; the caller must send the change notification afterwards.
         */
        public void clearScores() {
            scores.clear();
            mainScores.clear();
            subScores.clear();
        }

        /**
         * One row group per result type: a label and one bar line per OS-version result.
         */
        public class ViewHolder extends BaseVH<ScoresByOSVersionVM> {

            final TextView tvBaseScoreLabel = itemView.findViewById(R.id.flm_tv_base_score_label);
            final LinearLayout llAllScoresContainer = itemView.findViewById(R.id.flm_ll_all_scores_container);
            final LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

            protected ViewHolder(ViewGroup parent) {
                super(parent, R.layout.flm_item_testfilter_score_list);
            }

            @Override
            public void bindData(ScoresByOSVersionVM data, int position) {
                Context context = itemView.getContext();
                // The label is the name of the grouping key for the result type, not the raw type.
                String resultGroup = Flamenco.productCtrl().getResultTypeGroupingKey(data.resultType);
                tvBaseScoreLabel.setText(Flamenco.resProvider().getResultGroupName(resultGroup));

                Resources res = itemView.getResources();
                int padding = res.getDimensionPixelSize(R.dimen.flm_half_u);

                // Reuses existing bar lines: extras are removed from the end, missing ones are
                // inflated, so the child count equals the result count.
                int scoresCount = llAllScoresContainer.getChildCount();
                int scoresCountToShow = data.results.size();
                if (scoresCount > scoresCountToShow) {
                    llAllScoresContainer.removeViews(data.results.size(), llAllScoresContainer.getChildCount() - data.results.size());
                } else {
                    while (llAllScoresContainer.getChildCount() < data.results.size()) {
                        View item = inflater.inflate(R.layout.flm_item_single_result_one_line, llAllScoresContainer, false);
                        llAllScoresContainer.addView(item);
                        int childIndex = llAllScoresContainer.indexOfChild(item);

                        // Every line but the first gets top padding to space the bars.
                        if (childIndex > 0) {
                            item.setPadding(0, padding, 0, 0);
                        }
                    }
                }

                int maxRightTvWidth = 0;
                int maxLeftTvWidth = 0;
                List<ResultJson> results = data.results;
                for (int i = 0; i < results.size(); i++) {
                    ResultJson result = results.get(i);

                    View itemView = llAllScoresContainer.getChildAt(i);

                    TextView tvLeft = itemView.findViewById(R.id.flm_tv_left_of_bar);
                    TextView tvRight = itemView.findViewById(R.id.flm_tv_right_of_bar);
                    ProgressBar progressBar = itemView.findViewById(R.id.flm_progress_score);

                    String name = result.getOsVersion();
                    // The "ALL" aggregate is shown with a localised label.
                    if (name.equals("ALL")) {
                        name = context.getString(R.string.flm_compare_os_version_any);
                    }

                    tvLeft.setText(name);
                    Float score = result.getScoreForResultType(data.resultType);

                    // A missing or non-positive colour resource falls back to black; the chosen
                    // colour tints both the value text and the bar.
                    Integer color = colorResMapByOsVersion.get(result.getOsVersionMajor());

                    color = ResUtils.getColor(context, color != null && color > 0 ? color : R.color.black);

                    tvRight.setTextColor(color);

                    // Bar maximum is the group's rounded reference maximum, so scores above it
                    // fill the bar.
                    progressBar.setMax(Math.round(data.refMaxScore));
                    // Capped results show a maxed-out label and a full bar regardless of their
                    // score.
                    if (result.getCapped()) {
                        tvRight.setText(R.string.flm_maxed_out);
                        // Animated setProgress(int, boolean) exists only from API level N, so
                        // older devices set the value directly.
                        if (progressAnimations && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            progressBar.setProgress(progressBar.getMax(), true);
                        } else {
                            progressBar.setProgress(progressBar.getMax());
                        }
                    } else {
                        // A missing score for this result type shows a not-available text and an
                        // empty bar.
                        tvRight.setText(score == null ? context.getString(R.string.flm_data_not_available) :
                                data.resultType.getFormatterLocal().format(score, false));

                        if (progressAnimations && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            progressBar.setProgress(score == null ? 0 : score.intValue(), true);
                        } else {
                            progressBar.setProgress(score == null ? 0 : score.intValue());
                        }
                    }

                    // MULTIPLY tints the bar drawable with the OS-version colour.
                    progressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

                    // set minimum width so they are aligned with each other
                    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    // Measured with unconstrained specs to get each text's natural width before
                    // alignment.
                    tvRight.measure(measureSpec, measureSpec);
                    tvRight.layout(0, 0, measureSpec, measureSpec);
                    int rightWidth = tvRight.getMeasuredWidth();
                    if (rightWidth > maxRightTvWidth) {
                        maxRightTvWidth = rightWidth;
                    }

                    tvLeft.measure(measureSpec, measureSpec);
                    tvLeft.layout(0, 0, measureSpec, measureSpec);
                    int leftWidth = tvLeft.getMeasuredWidth();
                    if (leftWidth > maxLeftTvWidth) {
                        maxLeftTvWidth = leftWidth;
                    }
                }

                // Second pass gives every line the widest left and right text width found, so all
                // bars start and end at the same x.
                for (int i = 0; i < llAllScoresContainer.getChildCount(); i++) {
                    View itemView = llAllScoresContainer.getChildAt(i);

                    TextView tvLeft = itemView.findViewById(R.id.flm_tv_left_of_bar);
                    TextView tvRight = itemView.findViewById(R.id.flm_tv_right_of_bar);

                    tvLeft.setWidth(maxLeftTvWidth);
                    tvRight.setWidth(maxRightTvWidth);
                }
            }
        }
    }

    /**
     * Model for one row group: a result type, the bar maximum and the per-OS-version results for
     * the chosen test.
     */
    private static class ScoresByOSVersionVM {
        /**
         * Each instance gets a fresh random id, used as the adapter's stable item id.
         */
        final long id = new Random().nextLong();
        private final MaxAndAvgReferenceScoreJson refScore;
        final float refMaxScore;
        final ResultType resultType;
        final List<ResultJson> results;

        public ScoresByOSVersionVM(MaxAndAvgReferenceScoreJson refScore, float refMaxScore, ResultType resultType, List<ResultJson> res) {
            this.refScore = refScore;
            this.refMaxScore = refMaxScore;
            this.resultType = resultType;
            this.results = res;
        }

        /**
         * True only when a positive cap exists and is below the result's overall score; false when
         * either argument is null.
         */
        public boolean isScoreCapped(ResultJson score) {
            return refScore != null && score != null && refScore.getScoreCap() > 0 && refScore.getScoreCap() < score.getOverallScore();
        }
    }
}
