/*
 * Renders a device card that charts how benchmark scores are distributed for a chosen test and
 * marks the user's best score on that curve. bindData sorts the user scores and keeps only test
 * filters that have a distribution. It then wires two spinners: picking a filter runs
 * onTestFilterSelected, which refills presetsForTest and either selects an entry in the API
 * spinner or calls onTestAndPresetSelected directly. That method builds the chart through the
 * static getLineDataFromDistributionAndUser and setupExtraFormattingForDistribution. Both
 * selections are written to and read back from the ComparisonSideDataProvider, keyed by the bound
 * card's id, so they survive rebinding.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.ResultFormatterProvider;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.internal.ResultFormatterLocal;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.Point;
import com.nornetec.flamenco.model.device.cardinfo.WithApiScoreDistributionCardInfo;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.DistributionByDeviceAndTest;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.product.OSTypeWithAPIAndVersions;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.ui.components.chart.renderer.LineChartRendererFixed;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.CardWithSpinnerAndLineChartVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.comparison.ComparisonSideDataProvider;
import com.nornetec.flamenco.ui.components.spinner.adapter.PanelSpinnerAdapter;
import com.nornetec.flamenco.ui.fullscreen.FullscreenChartActivity;
import com.nornetec.flamenco.util.FViews;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.Math2;
import com.nornetec.flamenco.util.ResUtils;
import com.nornetec.flamenco.util.ShareUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WithApiScoreDistributionVH extends
        CardWithSpinnerAndLineChartVH<WithApiScoreDistributionCardInfo>
{
    /**
     * Keeps the selected filter and test for each card id, and its isMyDevice flag picks the
     * origin string sent with tracking events.
     */
    public final ComparisonSideDataProvider comparisonSideDataProvider;
    /**
     * Backing list of the API spinner's adapter, shared by reference: bindData clears it,
     * onTestFilterSelected refills it, and onTestAndPresetSelected and getSelectedTest index into
     * it.
     */
    public final List<TestAndPresetType> presetsForTest = new ArrayList<>();
    /**
     * Index into presetsForTest of the test last applied to the chart; -1 until
     * onTestAndPresetSelected runs, which getSelectedTest treats as "not set".
     */
    private int selectedTestPosition = -1;

    /**
     * Sets the fixed card texts and keeps the "better than" line hidden until a user score for the
     * selected test is found.
     */
    public WithApiScoreDistributionVH(ViewGroup parent,
                                      ComparisonSideDataProvider
                                              comparisonSideDataProvider)
    {
        super(parent);
        tvTitle.setText(R.string.flm_score_distribution);
        this.comparisonSideDataProvider = comparisonSideDataProvider;

        tvCardDescription.setText(R
                .string.flm_device_score_distribution_info);
        tvSelectionDescription.setText("");
        FViews.hide(tvSelectionDescription);

        initChart(lineChart);
    }

    /**
     * Static, so any LineChart can get this setup, not just this holder's. Touch and gesture
     * highlighting are off, so the only highlight is the programmatic one set on the user's point
     * after the data is bound.
     */
    public static void initChart(LineChart chart)
    {
        chart.setRenderer(new LineChartRendererFixed(chart, chart.getAnimator(),
                                                     chart.getViewPortHandler()));
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(false);

        chart.getAxisLeft().setEnabled(true);
        // Amounts are never negative, so the left axis starts at zero; its labels are hidden and
        // only its grid lines are drawn.
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getAxisLeft().setDrawZeroLine(true);
        chart.getAxisLeft().setDrawLabels(false);

        chart.getAxisRight().setEnabled(false);

        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setAxisMinimum(0f);

        // The legend is enabled here, but its entries are replaced by
        // setupExtraFormattingForDistribution, which shows at most the user's entry.
        chart.getLegend().setEnabled(true);
        chart.getLegend().setForm(Legend.LegendForm.SQUARE);
        chart.getLegend().setHorizontalAlignment(Legend
                                                         .LegendHorizontalAlignment.CENTER);
        chart.getLegend().setVerticalAlignment(Legend
                                                       .LegendVerticalAlignment.BOTTOM);
        chart.getLegend().setOrientation(Legend.LegendOrientation.HORIZONTAL);
        chart.getLegend().setDrawInside(false);
        chart.getLegend().setWordWrapEnabled(true);
        chart.getLegend().setTextSize(12f);
    }

    @Override
    protected void prepareCardAndShare()
    {
        // The share prompt is shown whether or not a test is selected; only the tracking call
        // below depends on the selection.
        ShareUtils.promptShareScoreDistribution(this);
        // Nothing is tracked before data is bound or a test is chosen.
        TestAndPresetType selectedTest = getSelectedTest();
        if (selectedTest != null && boundData != null)
        {
            Flamenco.systemCtrl().getEventTracker().onShareContent(
                    getViewOrigin(),
                    selectedTest.getJavaConstantName(),
                    boundData.getDevice().getName(),
                    null, null);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void bindData(final WithApiScoreDistributionCardInfo data,
                         int position)
    {
        super.bindData(data, position);

        // Restarts the selection counter, so the first two calls to onTestAndPresetSelected after
        // each bind are not reported as onTestSelected events.
        nTestSelectCount = 0;
        Context context = itemView.getContext();

        // Emptied before the new adapter is built so the API spinner never lists tests from the
        // previously bound card.
        presetsForTest.clear();

        // Sort user scores, best first
        if (boundData.getUserScores() != null)
        {
            // Sorts boundData's list in place in descending order, e.g. scores 500 and 800 end up
            // as 800, 500. The first match for a test in onTestAndPresetSelected is therefore the
            // highest score.
            Collections.sort(boundData.getUserScores(),
                             (arg0, arg1) ->
                                     arg1.getOverallScore() - arg0
                                             .getOverallScore());
        }

        final List<DistributionByDeviceAndTest> distributions =
                boundData.getDistributions();

        // Keeps a filter only if at least one of its tests has a distribution, so every entry in
        // the test spinner can produce a chart; fromIterable is synchronous, so blockingGet
        // returns at once.
        final List<TestFilterWithApi> testFilterWithApis = Observable
                .fromIterable(data.getTestFilterWithApiList())
                .filter(input -> JavaUtil
                        .any(input.getTests(), test -> JavaUtil
                                .any(distributions,
                                     distribution -> distribution
                                             .getTest().equals(test))))
                .toList().blockingGet();

        spinnerTests.setAdapter(new PanelSpinnerAdapter(context,
                                                        android.R.layout
                                                                .simple_spinner_item,
                                                        android.R.layout
                                                                .simple_spinner_dropdown_item,
                                                        testFilterWithApis));
        // Fires for both user picks and setSelection calls that change the position.
        spinnerTests.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id)
                    {
                        onTestFilterSelected(testFilterWithApis, position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent)
                    {

                    }
                }
        );


        // Some Api Pairs has multiple Tests with the same name
        // We need to distinguish between them
        final ArrayAdapter<TestAndPresetType> apiTestAdapter = new
                ArrayAdapter<TestAndPresetType>(context, android.R.layout
                .simple_spinner_item, presetsForTest)
        {
            // Both the closed view and the dropdown rows go through populate, so the text is the
            // API name rather than the item's toString.
            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent)
            {
                View view = super.getView(position, convertView, parent);
                populate(view, position);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent)
            {
                View view = super
                        .getDropDownView(position, convertView, parent);
                populate(view, position);
                return view;
            }

            // Asks the resource provider for the test-with-API name with an empty suffix, reduces
            // it to an API name, and writes that into the default text1 view; a null item keeps
            // the adapter's default text.
            private void populate(View view, int position)
            {
                TestAndPresetType presetType = getItem(position);
                if (presetType != null)
                {
                    String fullName = Flamenco.resProvider()
                            .getTestWithAPIName(presetType
                                                        .getBenchmarkTestFamily(),
                                                presetType.getPreset(),
                                                "");
                    String apiName = Flamenco.resProvider()
                            .correctAPINameFromDuplicate(fullName);
                    TextView tvApiName = view
                            .findViewById(android.R.id.text1);
                    tvApiName.setText(apiName);
                }
            }
        };
        apiTestAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        // The adapter holds presetsForTest itself, so onTestFilterSelected only has to change the
        // list and call notifyDataSetChanged.
        spinnerApis.setAdapter(apiTestAdapter);

        // calculate initial state
        spinnerApis.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int selectedPosition, long id)
                    {
                        onTestAndPresetSelected(selectedPosition);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent)
                    {

                    }
                }
        );

        // The initial filter is the stored one for this card, or else the first one containing the
        // recommended test. If neither is found in the list, index 0 is used.
        TestFilterWithApi selectedUsingProvider = getDefaultFilterSelected(
                testFilterWithApis);
        int selectedTest = 0;
        if (null != selectedUsingProvider)
        {
            int index = testFilterWithApis
                    .indexOf(selectedUsingProvider);
            if (index >= 0)
            {
                selectedTest = index;
            }
        }

        // The spinner does not call onItemSelected when setSelection targets the position already
        // selected, so the handler is called directly in that case; otherwise setSelection
        // triggers the listener.
        if (spinnerTests.getSelectedItemPosition() == selectedTest)
        {
            onTestFilterSelected(testFilterWithApis,
                                 selectedTest);
        }
        else
        {
            spinnerTests.setSelection(selectedTest);
        }
    }

    /**
     * Returns the filter stored for this card id. Failing that, it returns the first filter whose
     * tests include the recommended test, or null if none do.
     */
    @Nullable
    private TestFilterWithApi getDefaultFilterSelected(
            List<TestFilterWithApi> testFilterWithApis)
    {
        TestFilterWithApi selectedUsingProvider = comparisonSideDataProvider
                .getFilterSelected(boundData.getId());

        if (selectedUsingProvider == null)
        {
            TestAndPresetType defaultSelectionForResult =
                    Flamenco
                            .productCtrl()
                            .calculateRecommendedTest();
            selectedUsingProvider = JavaUtil
                    .first(testFilterWithApis,
                           t -> t.hasTest(defaultSelectionForResult));
        }
        return selectedUsingProvider;
    }

    /**
     * Like getDefaultTestSelected's filter counterpart, but returns the recommended test itself
     * without checking that it appears in presetsForTest; the caller does that check.
     */
    @Nullable
    private TestAndPresetType getDefaultTestSelected()
    {
        TestAndPresetType selectedUsingProvider = comparisonSideDataProvider
                .getTestSelected(boundData.getId());

        if (selectedUsingProvider == null)
        {
            selectedUsingProvider =
                    Flamenco
                            .productCtrl()
                            .calculateRecommendedTest();
        }
        return selectedUsingProvider;
    }

    /**
     * Stores the chosen filter, then collects the tests of all its aggregates in order (concatMap
     * keeps the order), dropping tests that have no distribution. If nothing remains,
     * presetsForTest, the API spinner and the chart keep their previous state.
     */
    private void onTestFilterSelected(List<TestFilterWithApi> testFilters,
                                      int position)
    {
        TestFilterWithApi testFilter = testFilters
                .get(position);

        comparisonSideDataProvider.setFilterSelected(boundData.getId(),
                                                     testFilter);

        List<DistributionByDeviceAndTest> item = boundData
                .getDistributions();

        Single<List<TestAndPresetType>> result =
                Observable.fromIterable(testFilter.testAggregates)
                        .concatMap(OSTypeWithAPIAndVersions::getTestsObs)
                        .filter(test -> JavaUtil.any(item, dist -> dist.getTest()
                                        .equals(test)))
                        .toList();
        final List<TestAndPresetType> testAndPresetFilter = result
                .blockingGet();
        if (!testAndPresetFilter.isEmpty())
        {
            // Recalculate Tests, whether they have distribution
            presetsForTest.clear();
            presetsForTest
                    .addAll(testAndPresetFilter);
            ((ArrayAdapter<?>) spinnerApis.getAdapter())
                    .notifyDataSetChanged();

            // The stored test for this card, or the recommended one, is used when present in the
            // new list; otherwise index 0 is used. For example, a stored test that this filter
            // does not contain falls back to its first test.
            TestAndPresetType selectedUsingProvider = getDefaultTestSelected();

            // set when present in the test list
            int selectedTest = 0;
            if (null != selectedUsingProvider)
            {
                selectedTest = presetsForTest
                        .indexOf(selectedUsingProvider);
                if (selectedTest < 0)
                {
                    selectedTest = 0;
                }
            }

            // When the filter hides API selection, the hidden spinner's position is not changed,
            // so the chart is updated by a direct call instead of through the spinner listener.
            if (testFilter.showApiSelection)
            {
                FViews.show(vSpinnerApissContainer);
                if (!testAndPresetFilter.isEmpty())
                {
                    // Same direct-call rule as in bindData: setSelection to the current position
                    // would not reach the listener.
                    if (spinnerApis.getSelectedItemPosition() == (selectedTest))
                    {
                        onTestAndPresetSelected(selectedTest);
                    }
                    else
                    {
                        spinnerApis.setSelection((selectedTest));
                    }
                }
            }
            else
            {
                FViews.hide(vSpinnerApissContainer);
                if (!testAndPresetFilter.isEmpty())
                {
                    onTestAndPresetSelected(selectedTest);
                }
            }
        }
    }

    /**
     * Applies the test at the given position of presetsForTest to the chart and the description
     * line; the position must be valid for the current list. The test is stored in the provider
     * before anything else, so the choice is kept even when no distribution exists.
     */
    private void onTestAndPresetSelected(int position)
    {
        Context context = itemView.getContext();
        selectedTestPosition = position;

        TestAndPresetType selectedTest = presetsForTest
                .get(selectedTestPosition);

        comparisonSideDataProvider.setTestSelected(boundData.getId(),
                                                   selectedTest);

        DistributionByDeviceAndTest selectedDistribution = boundData
                .getDistributionForTest(selectedTest);
        DeviceListMetadata deviceListMetadata = boundData
                .getDeviceListMetadata();

        if (selectedDistribution != null && !selectedDistribution
                .isEmpty())
        {
            showNoResults(false);

            //get scores
            ResultJson selectedScore = JavaUtil
                    .first(boundData.getUserScores(),
                           s -> s
                                   .getTestAndPresetType().equals(
                                    (selectedTest))
                    );
            // With no score for this test, the description line is cleared and hidden rather than
            // keeping the previous test's text.
            if (selectedScore != null)
            {
                // The cap-checked score is the same value getLineDataFromDistributionAndUser later
                // uses to place the user's marker, so the text and the chart agree.
                int deviceScore = selectedScore
                        .getOverallScoreWithCapCheck(
                                deviceListMetadata);

                int betterThanThisMuch = selectedDistribution
                        .calculateBetterThanAmountForScore(
                                deviceScore);
                // Keeps the percentage in 0..100, e.g. 104 becomes 100 and -3 becomes 0.
                betterThanThisMuch = Math2.clipRange(
                        betterThanThisMuch, 0, 100);

                String betterThanText = context.getString(
                        R.string.flm_device_user_best_score_comparison_to_distribution
                        , deviceScore, betterThanThisMuch);
                tvSelectionDescription.setText(betterThanText);
                FViews.show(tvSelectionDescription);
            }
            else
            {
                tvSelectionDescription.setText("");
                FViews.hide(tvSelectionDescription);
            }

            DistributionChartData data = getLineDataFromDistributionAndUser(
                    context, deviceListMetadata,
                    selectedDistribution, selectedScore,
                    context.getString(
                            R.string
                                    .flm_device_your_best_score));

            final LineData lineData = data.lineData;
            // Called before setData so the axis spacing, value formatter and custom legend are in
            // place when the new data is first drawn.
            setupExtraFormattingForDistribution(selectedDistribution,
                                                data.userSet, lineChart);
            lineChart.setData(lineData);
            lineChart.animateY(200);
            if (data.userEntry != null)
            {
                // The user set is the last data set
                lineChart.highlightValue(data.userEntry.getX(),
                                         lineData.getDataSetCount() - 1);
            }
            // The listener captures this selection's distribution and score, so the full-screen
            // chart shows the same data even if the card is later rebound.
            vChartWrap.setOnClickListener((View v) ->
            {
                String eventSource = comparisonSideDataProvider.isMyDevice() ?
                        "my_device_score_distribution_card" :
                        "device_details_score_distribution_card";
                Flamenco.systemCtrl().getEventTracker().onOpenFullscreenChart(
                        eventSource,
                        selectedTest.getJavaConstantName(),
                        boundData.getDevice().getName());
                FullscreenChartActivity.startFullscreenFor(itemView.getContext(),
                                                           deviceListMetadata,
                                                           selectedDistribution,
                                                           selectedScore);
            });
        }
        else
        {
            // The click listener is removed so a tap cannot open the chart of a previously
            // selected test.
            showNoResults(true);
            vChartWrap.setOnClickListener(null);
        }
        // Counting starts at zero in bindData, so only the third and later selections after a bind
        // reach the tracker.
        if (nTestSelectCount >= 2)
        {
            String deviceName = boundData.getDevice().getName();
            Flamenco.systemCtrl().getEventTracker().onTestSelected(
                    getViewOrigin(),
                    selectedTest.getJavaConstantName(),
                    deviceName, null);
        }
        nTestSelectCount += 1;
    }

    /**
     * Origin string that tells the tracker whether the card sits on the user's own device page or
     * on a device details page.
     */
    private String getViewOrigin()
    {
        return comparisonSideDataProvider.isMyDevice() ?
                "my_device_score_distribution_card" :
                "device_details_score_distribution_card";
    }

    /**
     * Prefers the last applied position and falls back to the spinner's selection. It returns null
     * before binding or when nothing is selected.
     */
    @Nullable
    public TestAndPresetType getSelectedTest()
    {
        if (boundData == null)
        {
            return null;
        }
        if (selectedTestPosition >= 0 && selectedTestPosition < presetsForTest.size())
        {
            return presetsForTest.get(selectedTestPosition);
        }
        return (TestAndPresetType) spinnerApis.getSelectedItem();
    }

    /**
     * Builds up to three data sets in this order: the whole distribution with a light fill (alpha
     * 85), the part below the user's score with a darker fill (alpha 140), and a single point for
     * the user. A null distribution gives an empty LineData with no user set or entry. The user
     * set is always last when present, which the highlight call in onTestAndPresetSelected relies
     * on.
     */
    public static DistributionChartData
    getLineDataFromDistributionAndUser(Context context,
                                       DeviceListMetadata metadata,
                                       DistributionByDeviceAndTest selectedData,
                                       ResultJson selectedScore,
                                       String userSetLabel)
    {
        if (null == selectedData)
        {
            return new DistributionChartData(new LineData(), null, null);
        }
        LineDataSet userSet = null;
        // Integer division, e.g. a bucket size of 100 gives 50 and 25 gives 12.
        int bucketHalfSize = selectedData.getBucketSize() / 2;

        List<Entry> fullData = new ArrayList<>();
        // Each point is moved left by half a bucket so that, in STEPPED mode, the step for a
        // bucket spans its score. For example, with a bucket size of 100, the point at 1000 starts
        // at 950 and the next point at 1100 starts at 1050.
        for (Point dataPoint : selectedData.getValues())
        {
            int score = dataPoint.getScore();
            fullData.add(new Entry(score - bucketHalfSize, dataPoint
                    .getAmount()));
        }


        List<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet distributionSet = new LineDataSet(fullData,
                "Frequency in function of the score");
        distributionSet.setColor(Color.BLACK);
        distributionSet.setLineWidth(1);
        distributionSet.setDrawCircles(false);
        distributionSet.setDrawCircleHole(false);
        distributionSet.setDrawValues(false);
        distributionSet.setMode(LineDataSet.Mode.STEPPED);
        distributionSet.setDrawFilled(true);
        distributionSet.setFormLineWidth(2);
        distributionSet.setFormSize(8);
        distributionSet.setHighlightEnabled(false);
        distributionSet.setFillColor(ResUtils.getColor(context,
                                                       R.color.flm_fm_orange));
        distributionSet.setFillAlpha(85);
        dataSets.add(distributionSet);

        // user set is used for the legend
        Entry userEntry = null;
        if (selectedScore != null)
        {
            int score = selectedScore.getOverallScoreWithCapCheck(
                    metadata);
            List<Entry> reducedDiff = new ArrayList<>();
            for (Point dataPoint : selectedData.getValues())
            {
                // Keeps the buckets whose shifted start lies below the user's score. With a bucket
                // size of 100 and a score of 1030, points 900, 1000 and 1100 start at 850, 950 and
                // 1050, so the first two are kept.
                if ((dataPoint.getScore() - bucketHalfSize) < score)
                {
                    reducedDiff.add(new Entry(dataPoint.getScore() - bucketHalfSize, dataPoint.getAmount()));
                }
            }
            int reducedEntriesSize = reducedDiff.size();
            if (reducedEntriesSize > 0)
            {
                final Entry lastEntry = reducedDiff.get(reducedEntriesSize - 1);
                // In that example the last kept x is 950, which is below 1030, and the full data
                // has more points (3 > 2), so a point at (1030, height of the 950 step) is added.
                // The darker fill then ends exactly at the user's score. When every bucket is
                // kept, nothing is added.
                if (lastEntry.getX() < score
                        && fullData.size() > reducedEntriesSize)
                {
                    reducedDiff.add(new Entry(score, lastEntry.getY()));
                }
            }
            if (reducedDiff.size() > 0)
            {
                LineDataSet lowOverhang = new LineDataSet(reducedDiff,
                        "Worse than users scores");
                lowOverhang.setColor(Color.BLACK);
                lowOverhang.setLineWidth(1);
                lowOverhang.setDrawCircles(false);
                lowOverhang.setDrawCircleHole(false);
                lowOverhang.setDrawValues(false);
                lowOverhang.setMode(LineDataSet.Mode.STEPPED);
                lowOverhang.setDrawFilled(true);
                lowOverhang.setFormLineWidth(2);
                lowOverhang.setFormSize(8);
                lowOverhang.setHighlightEnabled(false);
                lowOverhang.setFillColor(ResUtils.getColor(context,
                                                           R.color.flm_fm_orange));
                lowOverhang.setFillAlpha(140);
                dataSets.add(lowOverhang);
            }

            // The user's point sits on the x axis at y 0 and is drawn as a ringed circle. It is
            // the only data set with highlighting enabled, so highlightValue marks only this
            // point.
            userEntry = new Entry(score, 0);
            List<Entry> points = Collections.singletonList(userEntry);
            // This set also provides the single legend entry built in
            // setupExtraFormattingForDistribution.
            userSet = new LineDataSet(points, userSetLabel);
            int userColor = ResUtils.getColor(context, R.color.flm_fm_orange);
            userSet.setColor(userColor);
            userSet.setLineWidth(1);
            userSet.setDrawCircles(true);
            userSet.setCircleColor(ColorUtils.setAlphaComponent(
                    userColor,
                    96));
            userSet.setCircleRadius(7);
            userSet.setDrawCircleHole(true);
            userSet.setCircleColorHole(userColor);
            userSet.setCircleHoleRadius(4);
            userSet.setMode(LineDataSet.Mode.STEPPED);
            userSet.setDrawFilled(true);
            userSet.setFormLineWidth(2);
            userSet.setFormSize(8);
            userSet.setHighlightEnabled(true);
            userSet.setHighLightColor(userColor);
            userSet.setFillColor(userColor);
            userSet.setDrawValues(false);

            dataSets.add(userSet);
        }

        LineData lineData = new LineData(dataSets);
        return new
                DistributionChartData(lineData, userSet, userEntry);
    }

    /**
     * Adds one bucket of extra space after the largest x so the last step stays visible, and picks
     * the x-axis label formatter. It also replaces the legend with at most the user's entry, so
     * the two distribution sets never appear in it.
     */
    public static void setupExtraFormattingForDistribution(
            DistributionByDeviceAndTest
                    distribution,
            ILineDataSet userSet, LineChart chart)
    {
        chart.getXAxis().setSpaceMax(distribution.getBucketSize());
        // The three sustained test families label the x axis with the "SIMPLE_PERCENTAGE"
        // formatter. Every other test uses the local formatter of its overall result type.
        if (distribution.getTest().getBenchmarkTestFamily().equals(
                BenchmarkTestFamily
                        .WILD_LIFE_SUSTAINED) || distribution
                    .getTest().getBenchmarkTestFamily().equals(
                        BenchmarkTestFamily
                                .SOLAR_BAY_SUSTAINED)
            || distribution.getTest().getBenchmarkTestFamily().equals(
                        BenchmarkTestFamily
                                .STEEL_NOMAD_SUSTAINED))
        {
            ResultFormatterProvider formatter
                    = TestDb.getResultFormatterProvider();
            chart.getXAxis().setValueFormatter(
                    (value, axis) ->
                    formatter
                            .getFormatter("SIMPLE_PERCENTAGE")
                            .formatToString(value));
        }
        else
        {
            ResultFormatterLocal formatter = TestDb
                    .getResultTypeByTestAndLevel(
                            distribution.getTest(),
                            ResultLevelType.OVERALL).getFormatterLocal();
            chart.getXAxis().setValueFormatter(
                    (value, axis) -> formatter.formatToString(value));
        }

        if (userSet != null)
        {
            LegendEntry customLegend = new LegendEntry(userSet.getLabel(),
                                                       userSet.getForm(),
                                                       userSet.getFormSize(),
                                                       userSet
                                                               .getFormLineWidth()
                    ,
                                                       userSet
                                                               .getFormLineDashEffect
                                                                       (),
                                                       userSet.getColor());
            // The legend entry copies the user set's label, form, sizes, dash effect and color, so
            // it matches the plotted marker.
            chart.getLegend().setCustom(
                    Collections.singletonList(customLegend));
        }
        else
        {
            // An empty custom list replaces any user entry left from a previous test that had a
            // score.
            chart.getLegend().setCustom(Collections.emptyList());
        }
    }

    /**
     * Result of getLineDataFromDistributionAndUser: the chart data plus the user's set and entry.
     * The last two are null when there is no distribution or no user score.
     */
    public static class DistributionChartData
    {
        public final LineData lineData;
        public final LineDataSet userSet;
        public final Entry userEntry;

        public DistributionChartData(LineData lineData,
                                     LineDataSet userSet, Entry userEntry)
        {
            this.lineData = lineData;
            this.userSet = userSet;
            this.userEntry = userEntry;
        }
    }
}
