/*
 * Builds a card that compares a device's benchmark scores with the user's own best result and with
 * market performance figures. bindData fills a first spinner with the test filters that have
 * device results. Choosing a filter runs onTestFilterSelected, which fills a second spinner with
 * that filter's tests, and choosing a test runs onTestAndPresetSelected, which rebuilds the score
 * rows. The rows live in the inner TestFilterScoreListAdapter as main rows, always listed, and sub
 * rows, listed only while the card is expanded; setupExpandCollapse wires the toggle that appends
 * or removes them. The chosen filter and test are stored in the ComparisonSideDataProvider under
 * the bound item's id, so a rebind restores them.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle;

import android.content.Context;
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

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.device.cardinfo.WithApiMarketPerformanceCardInfo;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.MarketPerformance;
import com.nornetec.flamenco.model.json.MarketPerformancesByTest;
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
import com.nornetec.flamenco.util.Math2;
import com.nornetec.flamenco.util.PairP;
import com.nornetec.flamenco.util.ResUtils;
import com.nornetec.flamenco.util.ShareUtils;
import com.google.common.collect.Iterables;

import io.reactivex.Observable;

import it.gmariotti.recyclerview.adapter.AlphaAnimatorAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

/**
 * Card holder whose per-bind state is the set of OS types seen in the results, the tests offered
 * by the second spinner and the spinner position last applied.
 */
public class WithApiMarketPerformanceComparisonVH
        extends CardWithSpinnerAndListVH<WithApiMarketPerformanceCardInfo> {

    /**
     * OS types of all device and user results, refilled on each bind; onTestFilterSelected keeps
     * only aggregates of these types. LinkedHashSet drops duplicates and keeps first-seen order.
     */
    @NonNull private final Set<String> osTypes = new LinkedHashSet<>();
    /**
     * Backing list of the API spinner's ArrayAdapter; it is cleared and refilled in place and the
     * adapter notified, so the list object itself is never replaced.
     */
    @NonNull public final List<TestAndPresetType> presetsForTest = new ArrayList<>();

    /**
     * Index into presetsForTest last applied by onTestAndPresetSelected; -1 until the first
     * selection. getSelectedTest prefers it over the spinner while it is in range.
     */
    private int selectedTestPosition = -1;
    /**
     * Keeps the selected filter and test per bound item id, read back by the default lookups when
     * the card is bound again.
     */
    private final ComparisonSideDataProvider comparisonSideDataProvider;

    public WithApiMarketPerformanceComparisonVH(
            ViewGroup parent, SparseBooleanArray expandStateArr,
            ExpandableBaseVH.Listener listener,
            ComparisonSideDataProvider comparisonSideDataProvider) {
        super(parent, expandStateArr, listener);

        // The inner list is vertical, with dividers drawn by BiDirectionalDivider in line mode.
        recyclerView
                .setLayoutManager(
                        new DisableScrollLayoutManager(itemView.getContext(), RecyclerView.VERTICAL));
        recyclerView
                .addItemDecoration(new BiDirectionalDivider(itemView.getContext(),
                        BiDirectionalDivider.Mode.MODE_DIVIDER_LINE));

        // The adapter is wrapped for item alpha animation; all data changes and notifications go
        // to the inner adapter kept in the field below.
        adapter = new TestFilterScoreListAdapter(itemView.getContext());
        recyclerView.setAdapter(new AlphaAnimatorAdapter<>(adapter, recyclerView));

        this.comparisonSideDataProvider = comparisonSideDataProvider;
    }

    /**
     * Assigned once in the constructor; holds the score rows shown in recyclerView.
     */
    @NonNull public final TestFilterScoreListAdapter adapter;

    /**
     * Opens the share prompt first, then reports a share event with the selected test's constant
     * name and the device name, only when a test is selected and data is bound.
     */
    @Override
    protected void prepareCardAndShare() {
        ShareUtils.promptShareMpComparison(this);
        TestAndPresetType testSelected = getSelectedTest();

        if (testSelected != null && boundData != null) {
            String deviceName = boundData.device.getName();
            Flamenco.systemCtrl()
                    .getEventTracker()
                    .onShareContent(getViewOrigin(), testSelected.getJavaConstantName(), deviceName, null,
                            isExpanded());
        }
    }

    /**
     * Resets per-bind state, sets up both spinners, then applies the default filter; that
     * selection cascades into onTestFilterSelected and onTestAndPresetSelected, which fill the
     * score list.
     */
    @Override
    public void bindData(WithApiMarketPerformanceCardInfo info, final int adapterPosition) {
        super.bindData(info, adapterPosition);
        final Context context = itemView.getContext();

        tvTitle.setText(info.getCardTitleRes());
        // A missing device or missing type gets the same "others" description as any type other
        // than tablet or phone.
        if (info.device == null || info.device.getType() == null) {
            tvCardDescription
                    .setText(R.string.flm_device_comparison_against_market_performance_info_others);
        } else {
            switch (info.device.getType()) {
                case TABLET:
                    tvCardDescription.setText(
                            R.string.flm_device_comparison_against_market_performance_info_tablets);
                    break;
                case PHONE:
                    tvCardDescription.setText(
                            R.string.flm_device_comparison_against_market_performance_info_phones);
                    break;
                default:
                    tvCardDescription
                            .setText(R.string.flm_device_comparison_against_market_performance_info_others);
                    break;
            }
        }

        // After this reset the first two calls of onTestAndPresetSelected count as setup: only
        // from the third call on does it scroll to the card and report the selection.
        nTestSelectCount = 0;

        // Cleared before refilling; presetsForTest is also what the API spinner shows, so stale
        // tests from the previous bind would otherwise remain selectable.
        osTypes.clear();
        presetsForTest.clear();

        // OS types are gathered from device results and user results alike.
        for (ResultJson result : info.deviceResults) {
            osTypes.add(result.getOsType());
        }
        for (ResultJson result : info.userResults) {
            osTypes.add(result.getOsType());
        }

        // Skip filters whose tests are not results of the device
        final List<TestFilterWithApi> testFiltersCompatible = Observable.fromIterable(info.testFilterWithApiList)
                .filter(filter -> {
                    // A filter is kept when any device result's test is among the filter's tests;
                    // user results play no part. Example: a filter with tests A and B stays when
                    // the device has a result for B only.
                    List<TestAndPresetType> tests = filter.getTests();
                    return JavaUtil.any(info.deviceResults,
                            r -> tests.contains(r.getTestAndPresetType()));
                }).toList().blockingGet();
        // The spinner shows only the filters kept above, in their original order.
        spinnerTests.setAdapter(new PanelSpinnerAdapter(
                context,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item,
                testFiltersCompatible
        ));

        // Each filter pick re-runs the cascade with the list captured in this bind, so positions
        // match the spinner's adapter.
        spinnerTests.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent,
                                       final View view, final int position, final long id) {
                onTestFilterSelected(testFiltersCompatible, position);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        // Anonymous adapter over presetsForTest that writes a test-with-API display name into the
        // standard text view for both the closed spinner and its dropdown rows.
        ArrayAdapter<TestAndPresetType> apiAdapter =
                new ArrayAdapter<TestAndPresetType>(context, android.R.layout.simple_spinner_item, presetsForTest) {
                    @Override
                    public View getView(final int position, @Nullable final View convertView,
                                        @NonNull final ViewGroup parent) {
                        final View view = super.getView(position, convertView, parent);
                        populate(view, position);

                        return view;
                    }

                    @Override
                    public View getDropDownView(final int position, @Nullable final View convertView,
                                                @NonNull final ViewGroup parent) {
                        final View view = super.getDropDownView(position, convertView, parent);
                        populate(view, position);

                        return view;
                    }

                    // Looks up the display name from the test family and preset, passes it through
                    // correctAPINameFromDuplicate, and writes it into text1; a null item leaves
                    // the view as the superclass set it.
                    private void populate(final View view, final int position) {
                        final TestAndPresetType item = getItem(position);
                        if (item != null) {
                            String testName = Flamenco.resProvider()
                                    .getTestWithAPIName(item.getBenchmarkTestFamily(), item.getPreset(), "");
                            testName = Flamenco.resProvider().correctAPINameFromDuplicate(testName);

                            TextView textView = view.findViewById(android.R.id.text1);
                            textView.setText(testName);
                        }
                    }
                };

        // Dropdown rows use the platform dropdown layout; the closed spinner uses
        // simple_spinner_item from the constructor.
        apiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerApis.setAdapter(apiAdapter);

        // Picking a test in the API spinner rebuilds the score rows for that position in
        // presetsForTest.
        spinnerApis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent,
                                       final View view, final int position, final long id) {
                onTestAndPresetSelected(position);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        // The default is the filter stored for this item, else the first filter holding the
        // recommended test; a null result or a filter not in this list falls back to index 0.
        TestFilterWithApi filter = getDefaultFilterSelected(testFiltersCompatible);
        int selectedIndex = 0;

        if (filter != null) {
            selectedIndex = testFiltersCompatible.indexOf(filter);
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
        }

        // Setting a spinner to its current position fires no selection callback, so in that case
        // the handler is called directly; otherwise the listener set above runs it.
        if (spinnerTests.getSelectedItemPosition() == selectedIndex) {
            onTestFilterSelected(testFiltersCompatible, selectedIndex);
        } else {
            spinnerTests.setSelection(selectedIndex);
        }

        // With no usable filter both spinners are hidden and the no-results state is shown.
        FViews.visib(!testFiltersCompatible.isEmpty(), spinnerTests, spinnerApis);
        showNoResults(testFiltersCompatible.isEmpty());
        // Called here so the toggle matches the sub rows just built by the cascade.
        setupExpandCollapse(adapterPosition);
    }

    /**
     * Returns the filter stored for the bound item, otherwise the first filter in the list
     * containing the recommended test; may return null, which the caller maps to index 0.
     */
    private TestFilterWithApi getDefaultFilterSelected(List<TestFilterWithApi> filters) {
        TestFilterWithApi selected = comparisonSideDataProvider.getFilterSelected(boundData.getId());
        if (selected == null) {
            TestAndPresetType test = Flamenco.productCtrl().calculateRecommendedTest();
            selected = JavaUtil.first(filters, f -> f.hasTest(test));
        }
        return selected;
    }

    /**
     * Returns the test stored for the bound item, otherwise the recommended test;
     * onTestFilterSelected falls back to index 0 when it is not offered.
     */
    private TestAndPresetType getDefaultTestSelected() {
        TestAndPresetType selected = comparisonSideDataProvider.getTestSelected(boundData.getId());
        if (selected == null) {
            selected = Flamenco.productCtrl().calculateRecommendedTest();
        }
        return selected;
    }

    /**
     * Stores the filter, then lists its tests from aggregates whose OS type appears in the
     * results, flattened in aggregate order and kept only when the device has a result for them.
     * An empty list leaves the API spinner and score rows unchanged.
     */
    private void onTestFilterSelected(List<TestFilterWithApi> testFiltersCompatible, int position) {
        // position indexes the same list the test spinner's adapter was built with in bindData.
        final TestFilterWithApi filterWithApis = testFiltersCompatible.get(position);

        comparisonSideDataProvider.setFilterSelected(boundData.getId(), filterWithApis);

        List<ResultJson> deviceResults = boundData.deviceResults;

        final List<TestAndPresetType> testsForTest =
                Observable.fromIterable(filterWithApis.testAggregates)
                        .filter(osResults -> osTypes.contains(osResults.osType))
                        .concatMap(OSTypeWithAPIAndVersions::getTestsObs)
                        // Skip tests that are not results of the device
                        .filter(test ->
                                JavaUtil.any(deviceResults, r -> r.getTestAndPresetType().equals(test))
                        )
                        .toList()
                        .blockingGet();

        // Only a non-empty list replaces the spinner contents, so the list later indexed by
        // position is never empty here.
        if (!testsForTest.isEmpty()) {
            presetsForTest.clear();
            presetsForTest.addAll(testsForTest);
            ((ArrayAdapter) spinnerApis.getAdapter()).notifyDataSetChanged();

            TestAndPresetType selected = getDefaultTestSelected();
            // Index of the stored or recommended test; -1 when this filter does not offer it
            // becomes 0, the first test.
            int selectedIndex = selected == null ? 0 : presetsForTest.indexOf(selected);
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }

            // With API selection visible, the spinner drives the choice the same way bindData
            // drives the filter spinner; when hidden, the selection is applied directly because
            // the user cannot change it.
            if (filterWithApis.showApiSelection) {
                FViews.show(vSpinnerApissContainer);
                if (!testsForTest.isEmpty()) {
                    if (spinnerApis.getSelectedItemPosition() == selectedIndex) {
                        onTestAndPresetSelected(selectedIndex);
                    } else {
                        spinnerApis.setSelection(selectedIndex);
                    }
                }
            } else {
                FViews.hide(vSpinnerApissContainer);
                if (!testsForTest.isEmpty()) {
                    onTestAndPresetSelected(selectedIndex);
                }
            }
        }
    }

    /**
     * Rebuilds all score rows for the test at position. Tests without an overall score get one
     * main row per sub score; other tests get one overall main row plus sub-score rows shown only
     * when expanded. Each row's bar maximum is the largest score among device, user and market for
     * that result type.
     */
    private void onTestAndPresetSelected(int position) {
        final TestAndPresetType test = presetsForTest.get(position);
        selectedTestPosition = position;
        // Stored per item id so getDefaultTestSelected restores it on the next bind.
        comparisonSideDataProvider.setTestSelected(boundData.getId(), test);

        // All three lists are emptied so rows from the previous test cannot mix in.
        adapter.clearScores();

        final boolean noOverallScore = Flamenco.productCtrl().getTestsWithoutOverallScore().contains(test);

        // First device result for this test, or null when none matches.
        final ResultJson deviceResult = JavaUtil
                .first(boundData.deviceResults, r -> r.getTestAndPresetType().equals(test));
        // User results for this test sorted by descending overall score, so the first is the best
        // (scores 900 and 1200 give 1200); IRRELEVANT fills in when none match and goes through
        // nullIrrelevant, and later code treats the value as possibly null.
        final ResultJson userSortedBestResult = ResultJson.nullIrrelevant(
                Observable.fromIterable(boundData.userResults)
                        .filter(r -> r.getTestAndPresetType().equals(test))
                        .sorted((r1, r2) -> r2.getOverallScore() - r1.getOverallScore())
                        .first(ResultJson.IRRELEVANT).blockingGet()
        );
        // Market series for this test; null when the bound data has none.
        final MarketPerformancesByTest marketPerformances =
                JavaUtil.first(boundData.marketPerformances, mp -> mp.getTestAndPresetType().equals(test));

        MaxAndAvgReferenceScoreJson referenceScore = boundData.getDeviceListMetadata()
                .getReferenceScore(test, PairP.create((String) null, "ALL"));

        // Result count for the device's type, used to turn a rank into a percentile.
        final int numResults =
                boundData.getDeviceListMetadata()
                        .getResultCount(test, boundData.device.getType());
        final long scoreCap = boundData.getDeviceListMetadata().getScoreCap(test);

        // No overall score: the description is hidden and sub scores up to TEST_PART level become
        // main rows. subScores stays empty, so setupExpandCollapse hides the toggle.
        if (noOverallScore) {
            FViews.hide(tvSelectionDescription);
            tvSelectionDescription.setText("");
            // Keeps sub scores whose level is at or before TEST_PART in the enum's order; with no
            // device result the list is empty and no rows are made.
            final List<SubScoreJson> deviceSubScores = deviceResult != null
                    ? Observable.fromIterable(deviceResult.getSubScores())
                    .filter(it -> it.getResultType().getResultLevelType()
                            .compareTo(ResultLevelType.TEST_PART) <= 0)
                    .toList().blockingGet()
                    : Collections.emptyList();
            final List<SubScoreJson> userSubScores = userSortedBestResult != null
                    ? Observable.fromIterable(userSortedBestResult.getSubScores())
                    .filter(it -> it.getResultType().getResultLevelType()
                            .compareTo(ResultLevelType.TEST_PART) <= 0)
                    .toList().blockingGet()
                    : Collections.emptyList();

            // Row types come only from device sub scores; user sub scores only raise the maximum.
            // For each type the maximum starts at 0 and takes the highest matching device or user
            // score and the latest market value. Example: device 3000, user 3400, market 3200
            // gives 3400.
            Map<ResultType, Float> bestScoresByType = new HashMap<>();
            final List<ResultType> diffs = Observable.fromIterable(deviceSubScores)
                    .map(SubScoreJson::getResultType)
                    .distinct()
                    .toList().blockingGet();
            for (ResultType diff : diffs) {
                for (SubScoreJson score : Iterables.concat(deviceSubScores, userSubScores)) {
                    if (score.getResultType().equals(diff)) {
                        Float best = JavaUtil.valueOrDefault(bestScoresByType.get(diff), 0f);
                        if (score.getScore() > best) {
                            bestScoresByType.put(diff, (float) score.getScore());
                        }
                    }
                }
                Float mp = marketPerformances != null
                        ? marketPerformances.getLatestPerformanceValueForType(diff)
                        : null;
                if (mp != null) {
                    Float best = JavaUtil.valueOrDefault(bestScoresByType.get(diff), 0f);
                    if (mp > best) {
                        bestScoresByType.put(diff, mp);
                    }
                }

                // Quarter and year come from the first market value entry; both null when there
                // are none, which makes the ViewHolder skip the market row.
                PairP<Integer, Integer> quarterAndYear;
                if (marketPerformances != null && marketPerformances.getValues().size() > 0) {
                    quarterAndYear = PairP.create(marketPerformances.getValues().get(0).getQuarter(),
                            marketPerformances.getValues().get(0).getYear());
                } else {
                    quarterAndYear = new PairP<>(null, null);
                }

                ScoresAgainstMarketPerformanceVM newScores =
                        new ScoresAgainstMarketPerformanceVM(referenceScore,
                                JavaUtil.valueOrDefault(bestScoresByType.get(diff), 0f),
                                boundData.device, diff,
                                deviceResult, userSortedBestResult,
                                mp, quarterAndYear
                        );

                adapter.mainScores.add(newScores);
            }
        } else {
            // Rank and market comparison text for the overall score; an empty result hides the
            // text view.
            CharSequence description =
                    getDescriptionForTestAndMP((TestFilterWithApi) spinnerTests.getSelectedItem(),
                            deviceResult, marketPerformances, numResults, scoreCap);

            if (description.length() > 0) {
                FViews.show(tvSelectionDescription);
                tvSelectionDescription.setText(description);
            } else {
                FViews.hide(tvSelectionDescription);
                tvSelectionDescription.setText("");
            }

            // The overall maximum is the largest of the market value truncated to int, the device
            // and the best user overall score, lowered to the reference cap when one is set and
            // smaller. Example: market 5210.7 gives 5210, device 6100, user 5800: max 6100; a cap
            // of 6000 makes it 6000.
            Float overallMarketPerformanceScore = marketPerformances != null ?
                    marketPerformances.getLatestPerformanceValueForOverall() : null;
            int overallMaxScore = 0;
            if (overallMarketPerformanceScore != null) {
                overallMaxScore = overallMarketPerformanceScore.intValue();
            }

            if (deviceResult != null && overallMaxScore < deviceResult.getOverallScore()) {
                overallMaxScore = deviceResult.getOverallScore();
            }

            if (userSortedBestResult != null &&
                    overallMaxScore < userSortedBestResult.getOverallScore()) {
                overallMaxScore = userSortedBestResult.getOverallScore();
            }

            if (referenceScore != null &&
                    referenceScore.getScoreCap() > 0 && referenceScore.getScoreCap() < overallMaxScore) {
                overallMaxScore = (int) referenceScore.getScoreCap();
            }

            // Result type for the overall level of this test, used to label and format the overall
            // row.
            ResultType type = TestDb.findResultTypeByTestAndLevel(test, ResultLevelType.OVERALL);
            PairP<Integer, Integer> quarterAndYear;
            if (marketPerformances != null && marketPerformances.getValues().size() > 0) {
                quarterAndYear = PairP.create(marketPerformances.getValues().get(0).getQuarter(),
                        marketPerformances.getValues().get(0).getYear());
            } else {
                quarterAndYear = new PairP<>(null, null);
            }
            ScoresAgainstMarketPerformanceVM newScores =
                    new ScoresAgainstMarketPerformanceVM(referenceScore, overallMaxScore,
                            boundData.device, type,
                            deviceResult, userSortedBestResult,
                            overallMarketPerformanceScore, quarterAndYear
                    );

            adapter.mainScores.add(newScores);

            // Sub scores up to COMPONENT_TEST level go into subScores, shown only while expanded;
            // their maxima are computed exactly as in the branch above.
            final List<SubScoreJson> deviceSubScores = deviceResult != null
                    ? Observable.fromIterable(deviceResult.getSubScores())
                    .filter(it -> it.getResultType().getResultLevelType()
                            .compareTo(ResultLevelType.COMPONENT_TEST) <= 0)
                    .toList().blockingGet()
                    : Collections.emptyList();
            final List<SubScoreJson> userSubScores = userSortedBestResult != null
                    ? Observable.fromIterable(userSortedBestResult.getSubScores())
                    .filter(it -> it.getResultType().getResultLevelType()
                            .compareTo(ResultLevelType.COMPONENT_TEST) <= 0)
                    .toList().blockingGet()
                    : Collections.emptyList();

            Map<ResultType, Float> bestScoresByType = new HashMap<>();
            final List<ResultType> diffs = Observable.fromIterable(deviceSubScores)
                    .map(SubScoreJson::getResultType)
                    .distinct()
                    .toList().blockingGet();
            for (ResultType diff : diffs) {
                for (SubScoreJson score : Iterables.concat(deviceSubScores, userSubScores)) {
                    if (score.getResultType().equals(diff)) {
                        Float best = JavaUtil.valueOrDefault(bestScoresByType.get(diff), 0f);
                        if (score.getScore() > best) {
                            bestScoresByType.put(diff, (float) score.getScore());
                        }
                    }
                }

                Float mp = marketPerformances != null
                        ? marketPerformances.getLatestPerformanceValueForType(diff)
                        : null;
                if (mp != null) {
                    Float best = JavaUtil.valueOrDefault(bestScoresByType.get(diff), 0f);
                    if (mp > best) {
                        bestScoresByType.put(diff, mp);
                    }
                }

                // newScores is reused for each sub row, and every sub row shares the quarter and
                // year taken for the overall row.
                newScores =
                        new ScoresAgainstMarketPerformanceVM(referenceScore,
                                JavaUtil.valueOrDefault(bestScoresByType.get(diff), 0f),
                                boundData.device, diff,
                                deviceResult, userSortedBestResult,
                                mp, quarterAndYear
                        );

                adapter.subScores.add(newScores);
            }
        }

        // The visible list is main rows followed by sub rows when expanded, so sub rows always sit
        // at the end; the expand toggle relies on this when it notifies ranges.
        adapter.scores.addAll(adapter.mainScores);

        // Read before any scroll request so the tracked position matches this card.
        int adapterPosition = getAdapterPosition();
        if (isExpanded()) {
            adapter.scores.addAll(adapter.subScores);
        }
        adapter.notifyDataSetChanged();
        setupExpandCollapse(adapterPosition);

        // Selections made while binding (the first two after the reset in bindData) neither scroll
        // nor send an event.
        if (nTestSelectCount >= 2) {
            requestScrollToPosition(adapterPosition);
            String deviceName = boundData.device.getName();
            Flamenco.systemCtrl()
                    .getEventTracker().onTestSelected(getViewOrigin(),
                    test.getJavaConstantName(),
                    deviceName,
                    isExpanded());
        }
        nTestSelectCount++;
    }

    /**
     * Origin label for tracked events, depending on whether the provider reports the user's own
     * device.
     */
    private String getViewOrigin() {
        return comparisonSideDataProvider.isMyDevice()
                ? "my_device_market_performance_card"
                : "device_details_market_performance_card";
    }

    /**
     * Shows the toggle only when there are sub rows. Collapsing removes them from the end of the
     * visible list and notifies that range; expanding appends them and notifies the added range.
     * Example: one main and four sub rows expanded: size 5 drops to 1, so the removed range starts
     * at 1 with count 4.
     */
    public void setupExpandCollapse(int adapterPosition) {
        FViews.visib(!adapter.subScores.isEmpty(), btExpandCollapse);
        if (adapter.subScores.isEmpty()) {
            btExpandCollapse.setOnClickListener(null);
        } else {
            btExpandCollapse.setOnClickListener(v -> {
                // Position is read at click time since it may have moved since this listener was
                // set.
                int clickedPosition = getAdapterPosition();
                final boolean oldState = isExpanded();
                boolean newState;
                if (oldState) {
                    int rangeStart = adapter.scores.size();
                    adapter.scores.removeAll(adapter.subScores);
                    int cnt = rangeStart - adapter.scores.size();
                    adapter.notifyItemRangeRemoved(adapter.scores.size(), cnt);
                    btExpandCollapse.setImageResource(R.drawable.ic_expand_more_black_32dp);
                    newState = false;
                    notifyCollapse(clickedPosition);
                } else {
                    int rangeStart = adapter.scores.size();
                    adapter.scores.addAll(adapter.subScores);
                    int cnt = adapter.scores.size() - rangeStart;
                    adapter.notifyItemRangeInserted(rangeStart, cnt);
                    btExpandCollapse.setImageResource(R.drawable.ic_expand_less_black_32dp);
                    newState = true;
                    notifyExpand(clickedPosition);
                }
                setExpanded(clickedPosition, newState);

                // The transition runs on the parent, which is cast to RecyclerView, so the card
                // must be attached to one when clicked.
                FViews.beginDelayedAutoTransition((RecyclerView) itemView.getParent(), v,
                        itemView::invalidate
                );

                // Reports the new state with the selected test and device name only when data is
                // bound and a test is known.
                TestAndPresetType testAndPresetType = getSelectedTest();
                if (boundData != null && testAndPresetType != null) {
                    String deviceName = boundData.device.getName();
                    Flamenco.systemCtrl()
                            .getEventTracker().onCardExpandCollapse(getViewOrigin(),
                            testAndPresetType.getJavaConstantName(),
                            deviceName,
                            newState);
                }
            });
        }
        // Icon reflects the stored state, also when the toggle is hidden or has no listener.
        if (isExpanded()) {
            btExpandCollapse.setImageResource(R.drawable.ic_expand_less_black_32dp);
        } else {
            btExpandCollapse.setImageResource(R.drawable.ic_expand_more_black_32dp);
        }
    }

    /**
     * Builds up to two paragraphs, a rank in the market and a percentage against the latest market
     * value, joined by a blank line. Returns empty with no device result, a zero count, a score
     * over the cap or a capped result; returns the "no data" string when neither paragraph
     * applies.
     */
    public CharSequence getDescriptionForTestAndMP(final TestFilterWithApi filterWithApis,
            final ResultJson deviceResult,
            final MarketPerformancesByTest marketPerformances,
            int numResults,
            long scoreCap) {
        if (deviceResult == null || numResults == 0) {
            return "";
        }

        final Context context = itemView.getContext();

        // A rank larger than numResults becomes 0, which skips the rank paragraph below.
        int relativeRankInCategory =
                deviceResult.getRankInCategory() <= numResults ? deviceResult.getRankInCategory() : 0;
        int relativeRankOverall =
                deviceResult.getRankOverall() <= numResults ? deviceResult.getRankOverall() : 0;

        // Over-cap and capped results get no text at all, not even the "no data" string.
        if (scoreCap > 0 && deviceResult.getOverallScore() > scoreCap) {
            return "";
        }

        if (deviceResult.getCapped()) return "";

        TestAndPresetType testAndPresetType = deviceResult.getTestAndPresetType();

        String testName;
        // With API selection visible, the test name also carries the API name of the device
        // result's test.
        if (filterWithApis.showApiSelection) {
            String apiName =
                    Flamenco.resProvider().getTestWithAPIName(testAndPresetType.getBenchmarkTestFamily(),
                            testAndPresetType.getPreset(), "");
            testName =
                    context.getString(R.string.flm_device_test_name_with_api,
                            filterWithApis.toStringLocalized(context), apiName);
        } else {
            testName = filterWithApis.toStringLocalized(context);
        }

        String deviceName = boundData.device.getName();

        StringBuilder resultString = new StringBuilder();

        // p is the share of devices ranked below this one, floored: 50 results and rank 11 give 1
        // - 10/49 = 0.796, so 79. Rank 1 or a single result gives 100, which also avoids dividing
        // by zero when numResults is 1.
        if (relativeRankInCategory > 0 && relativeRankOverall > 0 && numResults > 0) {
            int p = 100;
            if (!(relativeRankInCategory == 1 || numResults == 1)) {
                p = Math2.clipRange(
                        (int) Math.floor((1f - ((float) (relativeRankInCategory - 1) / (float) (numResults
                                - 1))) * 100f),
                        0, 100);
            }
            String text;
            switch (boundData.device.getType()) {
                case TABLET:
                    text = context.getString(R.string.flm_device_performance_ranking_comparison_overall_rank_in_market_tablets,
                            deviceName, relativeRankInCategory, testName, p);
                    break;
                case PHONE:
                    text = context.getString(R.string.flm_device_performance_ranking_comparison_overall_rank_in_market_phones,
                            deviceName, relativeRankInCategory, testName, p);
                    break;
                default:
                    text = context.getString(R.string.flm_device_performance_ranking_comparison_overall_rank_in_market_others,
                            deviceName, relativeRankInCategory, testName, p);
                    break;
            }
            resultString.append(text);
        }

        // The market paragraph needs a non-empty series and a latest overall value.
        if (marketPerformances != null && marketPerformances.getValues().size() > 0) {
            Float marketPerformance = marketPerformances.getLatestPerformanceValueForOverall();
            if (marketPerformance != null) {
                float realScore = deviceResult.getOverallScore();
                // Clipping both scores to [0, cap] keeps a value above the cap from inflating the
                // difference.
                if (scoreCap > 0) {
                    // Clip both scores to the score cap
                    marketPerformance = Math2.clipRange(marketPerformance.floatValue(), 0f, (float) scoreCap);
                    realScore = Math2.clipRange(realScore, 0f, (float) scoreCap);
                }
                MarketPerformance firstElem = marketPerformances.getValues().get(0);
                String ranking;
                final String startSalesOfDeviceCompare =
                        context.getString(R.string.flm_yearly_quarter, firstElem.getQuarter(),
                                firstElem.getYear());

                // Difference relative to the market value, rounded: 6000 against 5000 gives 20%
                // better; 4000 against 5000 gives 20% worse. Equal scores use the "same as market"
                // text.
                if (realScore > marketPerformance) {
                    ranking =
                            context.getString(R.string.flm_device_performance_ranking_comparison_better_than_market,
                                    Math.round(Math.abs((realScore - marketPerformance) / marketPerformance
                                            * 100f)), startSalesOfDeviceCompare);
                } else if (realScore < marketPerformance) {
                    ranking =
                            context.getString(R.string.flm_device_performance_ranking_comparison_worse_than_market,
                                    Math.round(Math.abs((marketPerformance - realScore) / marketPerformance
                                            * 100f)), startSalesOfDeviceCompare);
                } else {
                    ranking =
                            context.getString(R.string.flm_device_performance_ranking_comparison_same_as_market,
                                    startSalesOfDeviceCompare);
                }
                // Separates the market paragraph from the rank paragraph only when both are
                // present.
                if (resultString.length() > 0) {
                    resultString.append("\n\n");
                }

                resultString.append(ranking);
            }
        }

        if (resultString.length() == 0) {
            return context.getString(R.string.flm_no_data_available);
        }
        return resultString.toString();
    }

    public TestAndPresetType getSelectedTest() {
        // Nothing is selected while no data is bound.
        if (boundData == null) {
            return null;
        }

        // The position last applied is used if it is still within the list, since the spinner
        // keeps its old item while hidden.
        if (selectedTestPosition >= 0 && selectedTestPosition < presetsForTest.size()) {
            return presetsForTest.get(selectedTestPosition);
        } else {
            return (TestAndPresetType) spinnerApis.getSelectedItem();
        }
    }

    /**
     * scores is what the RecyclerView shows; mainScores and subScores are the two sources it is
     * built from by the outer holder, which edits these lists directly.
     */
    public class TestFilterScoreListAdapter
            extends RecyclerView.Adapter<TestFilterScoreListAdapter.ViewHolder> {
        @NonNull private final List<ScoresAgainstMarketPerformanceVM> scores = new ArrayList<>();
        @NonNull private final List<ScoresAgainstMarketPerformanceVM> mainScores = new ArrayList<>();
        @NonNull private final List<ScoresAgainstMarketPerformanceVM> subScores = new ArrayList<>();

        /**
         * Off unless set through setProgressAnimations; when on, bars animate on API 24 and above.
         */
        private boolean progressAnimations;
        /**
         * Label for the user's best-score row, read from resources once per adapter.
         */
        @NonNull public String userBestScoreLabel;

        public TestFilterScoreListAdapter(Context context) {
            // Stable ids come from each row object's random id.
            setHasStableIds(true);
            userBestScoreLabel = context.getString(R.string.flm_device_your_best_score);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            holder.bindData(scores.get(position), position);
        }

        @Override
        public int getItemCount() {
            return scores.size();
        }

        /**
         * Rows rebuilt for a new test are new objects with new ids.
         */
        @Override public long getItemId(final int position) {
            return scores.get(position).id;
        }

        /**
         * Clears the visible list and both sources; callers must notify the adapter after
         * refilling.
         */
        public void clearScores() {
            scores.clear();
            mainScores.clear();
            subScores.clear();
        }

        public void setProgressAnimations(final boolean progressAnimations) {
            this.progressAnimations = progressAnimations;
        }

        /**
         * One score row: a group label and up to three bars for user best, device and market,
         * created from flm_item_testfilter_score_list.
         */
        public class ViewHolder extends BaseVH<ScoresAgainstMarketPerformanceVM> {
            final TextView tvBaseScoreLabel = itemView.findViewById(R.id.flm_tv_base_score_label);
            final LinearLayout llAllScoresContainer = itemView.findViewById(R.id.flm_ll_all_scores_container);
            final LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

            protected ViewHolder(@NonNull final ViewGroup parent) {
                super(parent, R.layout.flm_item_testfilter_score_list);
            }

            /**
             * Reuses bar rows in the container: trims or inflates to one per non-null source,
             * fills user best, device and market in that order, then gives all labels and score
             * texts common widths so the bars line up.
             */
            @Override
            public void bindData(final ScoresAgainstMarketPerformanceVM data, final int position) {
                final Context context = itemView.getContext();

                String resultGroupKey = Flamenco.productCtrl().getResultTypeGroupingKey(data.resultType);
                String groupName = Flamenco.resProvider().getResultGroupName(resultGroupKey);
                tvBaseScoreLabel.setText(groupName);

                int topMargin = itemView.getResources().getDimensionPixelSize(R.dimen.flm_half_u);

                int longestLabelSize = 0;
                int longestScoreSize = 0;

                // One bar row per non-null value among device result, user result and market
                // value.
                int nViewsNeeded =
                        JavaUtil.count(JavaUtil.arrayOf(data.deviceResult, data.userResult, data.marketPerformance),
                                Objects::nonNull);

                if (llAllScoresContainer.getChildCount() > nViewsNeeded) {
                    llAllScoresContainer.removeViews(nViewsNeeded, llAllScoresContainer.getChildCount() -
                            nViewsNeeded);
                } else {
                    while (llAllScoresContainer.getChildCount() < nViewsNeeded) {
                        // Label text gets two to three lines so wrapped names keep rows the same
                        // height.
                        View view =
                                inflater.inflate(R.layout.flm_item_single_result_one_line, llAllScoresContainer,
                                        false);
                        ((TextView) ((ViewGroup) view).getChildAt(0)).setMinLines(2);
                        ((TextView) ((ViewGroup) view).getChildAt(0)).setMaxLines(3);
                        // Only rows after the first get top padding.
                        if (llAllScoresContainer.getChildCount() > 0) {
                            view.setPadding(0, topMargin, 0, 0);
                        }
                        llAllScoresContainer.addView(view);
                    }
                }

                int viewIndex = 0;

                // The user row shows as maxed out when its overall score exceeds the test cap or
                // any graphics sub score exceeds the graphics cap; a cap of 0 disables that check.
                if (data.userResult != null) {
                    int capScore = Flamenco.resProvider()
                            .getScoreCapForTest(data.userResult.getTestAndPresetType().getJavaConstantName());
                    int graphicsCapScore = Flamenco.resProvider()
                            .getGraphicsScoreCapForTest(
                                    data.userResult.getTestAndPresetType().getJavaConstantName());
                    boolean scoreCapped = capScore > 0 && data.userResult.getOverallScore() > capScore;

                    for (SubScoreJson subScoreJson : data.userResult.getSubScores()) {
                        if (subScoreJson.getResultType().getResultBaseType()
                                .equals(ResultBaseType.GRAPHICS_SCORE)) {
                            if (graphicsCapScore > 0 && subScoreJson.getScore() > graphicsCapScore) {
                                scoreCapped = true;
                            }
                        }
                    }

                    PairP<Integer, Integer> labelAndScoreSize = populateRow(context,
                            data.resultType,
                            viewIndex, userBestScoreLabel, data.refMaxScore,
                            data.userResult.getScoreForResultType(data.resultType),
                            scoreCapped,
                            ResUtils.getColor(context, R.color.flm_fm_orange));
                    // Widths start from the user row, the first one filled; later rows only widen
                    // them.
                    if (labelAndScoreSize.first > 0) {
                        longestLabelSize = labelAndScoreSize.first;
                    }
                    if (labelAndScoreSize.second > 0) {
                        longestScoreSize = labelAndScoreSize.second;
                    }
                    viewIndex++;
                }

                // Device row, coloured with chart colour 3, capped according to the result's own
                // flag.
                if (data.deviceResult != null) {
                    PairP<Integer, Integer> labelAndScoreSize = populateRow(context, data.resultType,
                            viewIndex, data.device.getName(), data.refMaxScore,
                            data.deviceResult.getScoreForResultType(data.resultType),
                            data.deviceResult.getCapped(), ResUtils.getColor(context, R.color.flm_chart_3));
                    if (longestLabelSize < labelAndScoreSize.first) {
                        longestLabelSize = labelAndScoreSize.first;
                    }
                    if (longestScoreSize < labelAndScoreSize.second) {
                        longestScoreSize = labelAndScoreSize.second;
                    }
                    viewIndex++;
                }

                // The market row needs a quarter and year for its label; it is capped when the
                // value exceeds the reference cap.
                if (data.marketPerformance != null && data.quarter.first != null
                        && data.quarter.second != null) {
                    String startSalesOfDevice =
                            context.getString(R.string.flm_yearly_quarter, data.quarter.first,
                                    data.quarter.second);

                    PairP<Integer, Integer> labelAndScoreSize = populateRow(context, data.resultType,
                            viewIndex,
                            context.getString(R.string.flm_market_performance_with_quarter,
                                    startSalesOfDevice), data.refMaxScore,
                            data.marketPerformance, data.isScoreCapped(data.marketPerformance.intValue()),
                            ResUtils.getColor(context, R.color.flm_chart_1));
                    if (longestLabelSize < labelAndScoreSize.first) {
                        longestLabelSize = labelAndScoreSize.first;
                    }
                    if (longestScoreSize < labelAndScoreSize.second) {
                        longestScoreSize = labelAndScoreSize.second;
                    }
                }

                // Label width is limited to the flm_twelve_u dimension, so long labels wrap rather
                // than squeeze the bars.
                longestLabelSize = Math.min(longestLabelSize,
                        context.getResources().getDimensionPixelSize(R.dimen.flm_twelve_u));

                // Widths are applied to every child so all bars start and end at the same points.
                for (int i = 0; i < llAllScoresContainer.getChildCount(); i++) {
                    final View child = llAllScoresContainer.getChildAt(i);
                    final TextView tvLeftOfBar = child.findViewById(R.id.flm_tv_left_of_bar);
                    final TextView tvRightOfBar = child.findViewById(R.id.flm_tv_right_of_bar);

                    tvLeftOfBar.setWidth(longestLabelSize);
                    tvRightOfBar.setWidth(longestScoreSize);
                }
            }

            /**
             * Fills the row at viewIndex with label, coloured score text and a bar scaled to
             * refMaxScore; a capped row shows the maxed-out text and a full bar. Returns the
             * natural widths of label and score text.
             */
            @NonNull
            private PairP<Integer, Integer> populateRow(final Context context,
                    final ResultType resultType,
                    final int viewIndex,
                    String labelText,
                    float refMaxScore,
                    Float score,
                    final boolean capped,
                    final @ColorInt int color) {

                final View itemView = llAllScoresContainer.getChildAt(viewIndex);

                final TextView tvLabel = itemView.findViewById(R.id.flm_tv_left_of_bar);
                tvLabel.setText(labelText);

                final TextView tvScore = itemView.findViewById(R.id.flm_tv_right_of_bar);
                final ProgressBar pbScore = itemView.findViewById(R.id.flm_progress_score);
                tvScore.setTextColor(color);

                // The maximum is rounded (3400.6 gives 3401) while progress uses the score
                // truncated to int.
                pbScore.setMax(Math.round(refMaxScore));

                if (capped) {
                    tvScore.setText(R.string.flm_maxed_out);
                    // Animated setProgress exists only from API 24 (N), so older devices set
                    // progress without animation.
                    if (progressAnimations && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        pbScore.setProgress(pbScore.getMax(), true);
                    } else {
                        pbScore.setProgress(pbScore.getMax());
                    }
                } else {
                    // A null score shows the not-available text and an empty bar.
                    tvScore.setText(score == null
                            ? context.getString(R.string.flm_data_not_available)
                            : resultType.getFormatterLocal().format(score.floatValue(), false));
                    if (progressAnimations && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        pbScore.setProgress(score == null ? 0 : score.intValue(), true);
                    } else {
                        pbScore.setProgress(score == null ? 0 : score.intValue());
                    }
                }
                // Tints the bar by multiplying its drawable with the row colour.
                pbScore.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

                // Measuring with a zero spec (UNSPECIFIED) gives each text's natural width, not
                // the width set on an earlier bind.
                tvScore.measure(0, 0);
                tvLabel.measure(0, 0);
                int scoreLabelSize = tvLabel.getMeasuredWidth();
                int scoreTextSize = tvScore.getMeasuredWidth();

                return PairP.create(scoreLabelSize, scoreTextSize);
            }

        }
    }

    /**
     * One score row: a result type, the sources to compare and the bar maximum.
     */
    private static class ScoresAgainstMarketPerformanceVM {
        /**
         * Random per instance, used as the adapter's stable id.
         */
        final long id = new Random().nextLong();
        private final MaxAndAvgReferenceScoreJson refScore;
        final float refMaxScore;
        final DeviceJsonMinimal device;
        final ResultType resultType;
        final public ResultJson deviceResult;
        public final ResultJson userResult;
        public final Float marketPerformance;
        /**
         * First holds the quarter, second the year; both null when there is no market series.
         */
        private final PairP<Integer, Integer> quarter;

        public ScoresAgainstMarketPerformanceVM(final MaxAndAvgReferenceScoreJson refScore,
                final float refMaxScore,
                final DeviceJsonMinimal device,
                final ResultType resultType,
                final ResultJson deviceResult,
                final ResultJson userResult,
                final Float marketPerformance,
                final PairP<Integer, Integer> quarter
        ) {
            this.refScore = refScore;
            this.refMaxScore = refMaxScore;
            this.device = device;
            this.resultType = resultType;
            this.deviceResult = deviceResult;
            this.userResult = userResult;
            this.marketPerformance = marketPerformance;
            this.quarter = quarter;
        }

        /**
         * True only when a reference cap is set and smaller than score; cap 6000 with score 6200
         * gives true.
         */
        public boolean isScoreCapped(int score) {
            return refScore != null && refScore.getScoreCap() > 0 && refScore.getScoreCap() < score;
        }
    }
}
