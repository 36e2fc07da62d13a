/*
 * Binds a result card that compares the user's overall score with the score distribution of one
 * popular device, picked with tabs or, in sharing mode, shown with static labels. The constructor
 * picks the layout and header texts by mode. bindData rebuilds the tabs from the card data,
 * restores the stored selection and wires the tab and chart-click listeners. Each selection goes
 * through onDeviceSelectedAtPosition, which writes the index back into the bound card, sets the
 * "better than" sentence and redraws the chart through the static initChart. The selected index
 * lives in the card data, so a rebind of a recycled holder shows the same device again.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.result;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.internal.ResultFormatterLocal;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.Point;
import com.nornetec.flamenco.model.json.DeviceJson;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.DistributionByDeviceAndTest;
import com.nornetec.flamenco.model.json.MaxAndAvgReferenceScoreJson;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.result.cardinfo.ComparisonWithPopularDevicesCardInfo;
import com.nornetec.flamenco.ui.components.chart.renderer.LineChartRendererFixed;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseVH;
import com.nornetec.flamenco.ui.fullscreen.FullscreenChartActivity;
import com.nornetec.flamenco.util.FViews;
import com.nornetec.flamenco.util.Math2;
import com.nornetec.flamenco.util.ResUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComparisonWithPopularDevicesDistributionVH extends BaseVH<ComparisonWithPopularDevicesCardInfo> {

    private final TextView tvTitle;
    private final TextView tvSubtitle;
    private final TabLayout tabLayoutDevices;
    private final TextView tvComparisonDesc;
    private final LineChart lineChart;
    private final View vChartWrapper;
    private final TextView tvDeviceSelected;

    /**
     * Set once in the constructor; it decides the layout, the header texts and which variant of
     * the comparison sentence is used.
     */
    private final boolean isViewForSharing;

    public ComparisonWithPopularDevicesDistributionVH(ViewGroup parent, boolean sharingMode) {
        super(parent, sharingMode
                ? R.layout.flm_item_result_comparison_with_popular_devices_card_for_sharing
                : R.layout.flm_item_result_comparison_with_popular_devices_card);
        isViewForSharing = sharingMode;
        tvTitle = itemView.findViewById(R.id.flm_tv_device_header_label);
        tvSubtitle = itemView.findViewById(R.id.flm_tv_device_header_subtitle);
        tabLayoutDevices = itemView.findViewById(R.id.flm_tab_layout_popular_devices);
        tvComparisonDesc = itemView.findViewById(R.id.flm_tv_comparison_description);
        lineChart = itemView.findViewById(R.id.flm_line_chart);
        vChartWrapper = itemView.findViewById(R.id.flm_fl_chart_wrapper);
        tvDeviceSelected = itemView.findViewById(R.id.flm_tv_device_selected);

        // In sharing mode the static device label container takes the place of the tab strip;
        // normal mode does the opposite.
        if (isViewForSharing) {
            tvTitle.setText(R.string.flm_bmresults_comparison_details_important_devices_title_for_sharing);
            tvSubtitle.setText(R.string.flm_bmresults_comparison_details_important_devices_subtitle_for_sharing);
            FViews.show(itemView.findViewById(R.id.flm_ll_device_labels_container));
            FViews.hide(tabLayoutDevices);
        } else {
            tvTitle.setText(R.string.flm_bmresults_comparison_details_important_devices_title);
            tvSubtitle.setText(R.string.flm_bmresults_comparison_details_important_devices_subtitle);
            FViews.hide(itemView.findViewById(R.id.flm_ll_device_labels_container));
            FViews.show(tabLayoutDevices);
        }
    }

    @Override
    public void bindData(final ComparisonWithPopularDevicesCardInfo data, int position) {
        super.bindData(data, position);
        // Listeners are cleared before the tabs are rebuilt, so adding and selecting tabs for this
        // bind cannot fire a listener left over from an earlier bind of this recycled holder.
        tabLayoutDevices.clearOnTabSelectedListeners();
        tabLayoutDevices.removeAllTabs();
        // One tab per device, in list order, so a tab position is also an index into both the
        // devices and the distributions lists.
        for (final DeviceJson deviceJson : data.popularDevicesDistributions.getDevices()) {
            tabLayoutDevices.addTab(tabLayoutDevices.newTab().setText(deviceJson.getName()));
        }
        // getTabAt returns null for an index outside the tab count, for example when the device
        // list is empty; then no sentence or chart is drawn for this bind.
        final TabLayout.Tab selectedTab = tabLayoutDevices.getTabAt(boundData.popularDeviceSelectedIndex);
        if (selectedTab != null) {
            // Drawn directly without animation, and selected before the new listener is attached,
            // so restoring the stored choice does not cause a second, animated redraw.
            onDeviceSelectedAtPosition(boundData.popularDeviceSelectedIndex, false);
            selectedTab.select();
        }
        tabLayoutDevices.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only selections made after binding reach this point, and they animate the chart.
                onDeviceSelectedAtPosition(tab.getPosition(), true);

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        // With no distributions the click handler is removed, so a recycled holder does not keep a
        // handler from an earlier card.
        if (data.popularDevicesDistributions.isEmpty()) {
            vChartWrapper.setOnClickListener(null);
        } else {
            vChartWrapper.setOnClickListener(v -> {
                String testAndPresetJavaConstantName = boundData.userResult.getTestAndPresetType().getJavaConstantName();

                // getSelectedTabPosition gives -1 when no tab is selected; the range check then
                // leaves the device name null for the tracking event, while the raw position is
                // still passed to the full-screen chart.
                int chartPosition = tabLayoutDevices.getSelectedTabPosition();
                List<DeviceJson> popularDevices = boundData.popularDevicesDistributions.getDevices();
                String popularDeviceName = null;
                if (chartPosition >= 0 && chartPosition < popularDevices.size()) {
                    popularDeviceName = popularDevices.get(chartPosition).getName();
                }
                Flamenco.systemCtrl().getEventTracker().onOpenFullscreenChart(
                        "result_vs_popular_devices_card",
                        testAndPresetJavaConstantName,
                        popularDeviceName
                );
                FullscreenChartActivity.startFullscreenFor(itemView.getContext(), boundData, chartPosition);
            });
        }
    }

    /**
     * Reads the device and its distribution by the same index, so the two lists in
     * popularDevicesDistributions must stay parallel and the index must be in range.
     */
    private void onDeviceSelectedAtPosition(final int position, boolean animate) {
        // Written back into the card data so a later bindData restores this tab.
        boundData.popularDeviceSelectedIndex = position;

        DeviceJson deviceJson = boundData.popularDevicesDistributions.getDevices().get(boundData.popularDeviceSelectedIndex);
        DistributionByDeviceAndTest distribution = boundData.popularDevicesDistributions.getDistributions().get(boundData.popularDeviceSelectedIndex);
        tvDeviceSelected.setText(deviceJson.getName());

        TestAndPresetType tpt = boundData.userResult.getTestAndPresetType();
        long userScore = boundData.userResult.getOverallScore();
        // Only a positive score can be capped; zero or negative scores are looked up as they are.
        long scoreForCalculation = userScore;
        if (userScore > 0) {
            MaxAndAvgReferenceScoreJson scaleInfo = boundData.getDeviceListMetadata().getReferenceScore(tpt);

            int resultScoreCap = Flamenco.resProvider().getScoreCapForTest(tpt.getJavaConstantName());

            // Prefer the reference score cap, fall back to the test's own cap
            long overallScoreCap = scaleInfo != null ? scaleInfo.getScoreCap() : resultScoreCap;
            // A cap of zero or less turns capping off. Example: with a cap of 10000, a score of
            // 12000 is looked up as 10000, while 8000 stays 8000.
            if (overallScoreCap > 0 && userScore > overallScoreCap) {
                scoreForCalculation = overallScoreCap;
            }
        }
        int betterThan = distribution.calculateBetterThanAmountForScore(scoreForCalculation);
        // Clamped to 0..100; a result of 0 selects the sentence variant that takes only the device
        // name.
        betterThan = Math2.clipRange(betterThan, 0, 100);
        if (betterThan > 0) {
            if (isViewForSharing) {
                tvComparisonDesc.setText(itemView.getContext().getString(R.string.flm_bmresults_comparison_details_important_devices_result_for_sharing, betterThan, deviceJson.getName()));
            } else {
                tvComparisonDesc.setText(itemView.getContext().getString(R.string.flm_bmresults_comparison_details_important_devices_result, betterThan, deviceJson.getName()));
            }
        } else {
            if (isViewForSharing) {
                tvComparisonDesc.setText(itemView.getContext().getString(R.string.flm_bmresults_comparison_details_important_devices_result_zero_for_sharing, deviceJson.getName()));
            } else {
                tvComparisonDesc.setText(itemView.getContext().getString(R.string.flm_bmresults_comparison_details_important_devices_result_zero, deviceJson.getName()));
            }
        }

        initChart(itemView.getContext(), lineChart,
                boundData.getDeviceListMetadata(),
                distribution,
                boundData.userResult,
                animate
        );
    }

    /**
     * Static and independent of holder state: sets up a read-only stepped line chart of the
     * distribution, with a darker fill up to the user's score and a single marked dot at that
     * score. The user dataset is added last, so the highlight index dataSets.size() - 1 points at
     * it.
     */
    public static void initChart(final Context context,
                                 final LineChart chart,
                                 final DeviceListMetadata metadata,
                                 final DistributionByDeviceAndTest distribution,
                                 final ResultJson userResult,
                                 boolean animate) {
        // The renderer is replaced on every call; touch and highlighting by tap or drag are off,
        // so the chart only displays.
        chart.setRenderer(new LineChartRendererFixed(chart, chart.getAnimator(), chart.getViewPortHandler()));
        chart.setTouchEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getAxisLeft().setDrawZeroLine(true);
        // The left axis starts at 0 and has no labels, so only the shape of the frequencies is
        // shown.
        chart.getAxisLeft().setAxisMinimum(0);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setDrawAxisLine(true);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.getDescription().setEnabled(false);

        // Points are shifted left by half a bucket. Example: with bucket size 100, a point scored
        // 550 is plotted at x 500; with an odd size such as 25, integer division shifts by 12.
        final int bucketCenter = distribution.getBucketSize() / 2;
        // This capped score sets both where the darker fill ends and where the user dot sits.
        int overallScore = userResult.getOverallScoreWithCapCheck(metadata);
        TestAndPresetType tpt = userResult.getTestAndPresetType();

        final List<Entry> allValues = new ArrayList<>();
        final List<Entry> cappedValues = new ArrayList<>();

        for (Point point : distribution.getValues()) {
            final int xVal = point.getScore() - bucketCenter;
            allValues.add(new Entry(xVal, point.getAmount()));
            // Only buckets whose shifted x lies left of the user score join the darker overlay; a
            // point exactly at the score is left out.
            if (xVal < overallScore) {
                cappedValues.add(new Entry(xVal, point.getAmount()));
            }
        }

        List<ILineDataSet> dataSets = new ArrayList<>();

        // The whole distribution with a light fill (alpha 85 of 255).
        LineDataSet allValueDataSet = new LineDataSet(allValues, "Frequency in function of the score");
        allValueDataSet.setColor(Color.BLACK);
        allValueDataSet.setLineWidth(1f);
        allValueDataSet.setDrawCircles(false);
        allValueDataSet.setDrawCircleHole(false);
        allValueDataSet.setDrawValues(false);
        allValueDataSet.setMode(LineDataSet.Mode.STEPPED);
        allValueDataSet.setDrawFilled(true);
        allValueDataSet.setFillColor(ResUtils.getColor(context, R.color.flm_fm_orange));
        allValueDataSet.setFillAlpha(85);
        allValueDataSet.setHighlightEnabled(false);
        dataSets.add(allValueDataSet);

        int extendSize = cappedValues.size();
        //amends score values to x=overallScore when lineChart cut stepped line
        if (extendSize > 0) {
            Entry lastCappedEntry = cappedValues.get(extendSize - 1);
            float lastCappedScore = lastCappedEntry.getX();
            // When the overlay stops inside the distribution, its last step is repeated at the
            // user score, so the stepped fill reaches that x instead of ending at the last bucket
            // start. Example: points at 0, 100, 200, 300 and score 250 give overlay points 0, 100,
            // 200 plus (250, height at 200). If every point lies left of the score, nothing is
            // added.
            if (lastCappedScore < overallScore && allValues.size() > extendSize) {
                cappedValues.add(new Entry(overallScore, lastCappedEntry.getY()));
            }
        }

        // A score at or below the first plotted x leaves the overlay empty, and only the light
        // distribution is drawn.
        if (cappedValues.size() > 0) {
            LineDataSet cappedDataSet = new LineDataSet(cappedValues, "Frequency in function of the score");

            cappedDataSet.setColor(Color.BLACK);
            cappedDataSet.setLineWidth(1f);
            cappedDataSet.setDrawCircles(false);
            cappedDataSet.setDrawCircleHole(false);
            cappedDataSet.setDrawValues(false);
            cappedDataSet.setMode(LineDataSet.Mode.STEPPED);
            cappedDataSet.setDrawFilled(true);
            cappedDataSet.setHighlightEnabled(false);

            cappedDataSet.setFillColor(ResUtils.getColor(context, R.color.flm_fm_orange));
            // Drawn after the full set with a stronger fill (140), so the area left of the user
            // score looks darker.
            cappedDataSet.setFillAlpha(140);

            dataSets.add(cappedDataSet);
        }

        Entry userEntry = new Entry(overallScore, 0);
        List<Entry> valueSet2 = Collections.singletonList(userEntry);

        // with zero frequency, to show a single dot at the user score
        LineDataSet set2 = new LineDataSet(valueSet2, "User result");

        int colorId = ResUtils.getColor(context, R.color.flm_fm_orange);
        set2.setColor(colorId);
        set2.setLineWidth(1f);
        set2.setDrawCircles(true);
        // The outer circle is the accent color at alpha 96, and the hole is the same color fully
        // opaque, which gives a ring around a solid center.
        int alpha = ColorUtils.setAlphaComponent(colorId, 96);
        set2.setCircleColor(alpha);
        set2.setCircleRadius(7f);
        set2.setDrawCircleHole(true);
        set2.setCircleColorHole(colorId);
        set2.setCircleHoleRadius(4f);
        set2.setMode(LineDataSet.Mode.STEPPED);
        set2.setDrawFilled(true);
        set2.setFormLineWidth(2f);
        set2.setFormSize(8f);
        // The only dataset with highlighting on, so the highlight call below can mark it.
        set2.setHighlightEnabled(true);
        set2.setHighLightColor(colorId);
        set2.setFillColor(colorId);
        set2.setDrawValues(false);

        dataSets.add(set2);

        LineData data = new LineData(dataSets);

        // Adds one bucket of space past the axis maximum, so the last step is not cut off at the
        // right edge.
        chart.getXAxis().setSpaceMax(distribution.getBucketSize());

        // X labels use the test's overall-result formatter, so axis values read in the same units
        // as the shown score.
        ResultFormatterLocal formatter = TestDb.getResultTypeByTestAndLevel(tpt, ResultLevelType.OVERALL).getFormatterLocal();
        chart.getXAxis().setValueFormatter((value, axis) -> formatter.formatToString((float) value));

        // Data is set after the axis setup and before highlighting, because highlightValue looks
        // up entries in the data already set.
        chart.setData(data);

        float zeroIndex = userEntry.getX();
        // Highlights the user entry by its x in the last dataset.
        chart.highlightValue(zeroIndex, dataSets.size() - 1);

        // In this class only tab changes made by the user pass true; the restore in bindData
        // passes false.
        if (animate) {
            chart.animateY(200);
        }
    }
}
