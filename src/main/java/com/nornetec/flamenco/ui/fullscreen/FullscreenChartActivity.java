/*
 * Each startFullscreenFor overload packs its arguments into intent extras and starts this
 * activity, and onCreate reads them back to choose how to draw. A card's runtime type picks the
 * path: the two comparison cards go to their view holders' initChart, and any other card goes to
 * showCardSeries. With no card in the intent, the distribution, metadata and user result extras go
 * to showDistribution. Every path borrows the chart setup and data set builders of the matching
 * card's view holder, and each path yields the test whose name becomes the toolbar title.
 */
package com.nornetec.flamenco.ui.fullscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.model.charts.BaseChartData;
import com.nornetec.flamenco.model.charts.ChartDataType;
import com.nornetec.flamenco.model.charts.SingleChartData;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.DistributionByDeviceAndTest;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.result.cardinfo.BestWorstLoopCardInfo;
import com.nornetec.flamenco.model.result.cardinfo.ComparisonWithDistributionCardInfo;
import com.nornetec.flamenco.model.result.cardinfo.ComparisonWithPopularDevicesCardInfo;
import com.nornetec.flamenco.model.result.cardinfo.MonitoringDataCardInfo;
import com.nornetec.flamenco.model.result.cardinfo.SustainedRunCardInfo;
import com.nornetec.flamenco.ui.BaseActivity;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.devicesingle.WithApiScoreDistributionVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.BestWorstLoopVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.ComparisonWithDistributionVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.ComparisonWithPopularDevicesDistributionVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.MonitoringDataVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.result.SustainedPerformanceDataVH;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one card's chart over the whole screen, drawn the way the card draws it: the monitoring,
 * sustained run and best/worst loop charts with the series the card showed, the comparisons with a
 * distribution or with a popular device, and a device's score distribution with the user's score.
 * Everything comes in the intent, so the screen is rebuilt the same after a restart.
 */
public class FullscreenChartActivity extends BaseActivity {

    /**
     * All three card-based starters write the card under this same key, so onCreate tells them
     * apart only by the card's class and reads the other extras that class needs.
     */
    private static final String EXTRA_CARD = "com.nornetec.android.FULLSCREEN_CHART_CARD";
    private static final String EXTRA_CHART_DATA_TYPES = "com.nornetec.android.FULLSCREEN_CHART_DATA_TYPES";
    private static final String EXTRA_POSITION = "com.nornetec.android.FULLSCREEN_CHART_POSITION";
    private static final String EXTRA_METADATA = "com.nornetec.android.FULLSCREEN_CHART_METADATA";
    private static final String EXTRA_DISTRIBUTION = "com.nornetec.android.FULLSCREEN_CHART_DISTRIBUTION";
    private static final String EXTRA_USER_RESULT = "com.nornetec.android.FULLSCREEN_CHART_USER_RESULT";

    /**
     * A monitoring data, sustained run or best/worst loop card, with the series to show in order.
     */
    public static void startFullscreenFor(Context context, BaseCardInfo card, List<ChartDataType> chartDataTypes) {
        Intent intent = new Intent(context, FullscreenChartActivity.class);
        intent.putExtra(EXTRA_CARD, card);
        // putParcelableArrayListExtra takes only an ArrayList, so the requested types are copied
        // into one in the order given, which later sets the drawing order.
        intent.putParcelableArrayListExtra(EXTRA_CHART_DATA_TYPES, new ArrayList<>(chartDataTypes));
        context.startActivity(intent);
    }

    /**
     * This card needs no series list or position: its view holder's initChart draws the whole
     * chart from the card.
     */
    public static void startFullscreenFor(Context context, ComparisonWithDistributionCardInfo card) {
        Intent intent = new Intent(context, FullscreenChartActivity.class);
        intent.putExtra(EXTRA_CARD, card);
        context.startActivity(intent);
    }

    /**
     * The popular device at position; a position out of range (no tab selected) shows the card's
     * selected device.
     */
    public static void startFullscreenFor(Context context, ComparisonWithPopularDevicesCardInfo card, int position) {
        Intent intent = new Intent(context, FullscreenChartActivity.class);
        intent.putExtra(EXTRA_CARD, card);
        // onCreate reads a missing or negative position as -1, and both cases fall back to the
        // card's selected device.
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * A device's score distribution, with the user's score marked when userResult is not null.
     */
    public static void startFullscreenFor(Context context, DeviceListMetadata metadata,
                                          DistributionByDeviceAndTest distribution, ResultJson userResult) {
        Intent intent = new Intent(context, FullscreenChartActivity.class);
        intent.putExtra(EXTRA_METADATA, metadata);
        intent.putExtra(EXTRA_DISTRIBUTION, distribution);
        // userResult is put even when null, so the receiving side gets null for it and draws the
        // distribution alone.
        intent.putExtra(EXTRA_USER_RESULT, userResult);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flm_activity_fullscreen_chart);

        Toolbar toolbar = findViewById(R.id.flm_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        LineChart chart = findViewById(R.id.flm_line_chart);

        Intent intent = getIntent();
        // The distribution starter writes no card, so this is null there; instanceof is false for
        // null, so that case falls through to the last branch.
        BaseCardInfo card = intent.getParcelableExtra(EXTRA_CARD);
        TestAndPresetType test;
        if (card instanceof ComparisonWithDistributionCardInfo) {
            ComparisonWithDistributionCardInfo comparison = (ComparisonWithDistributionCardInfo) card;
            test = comparison.userResult.getTestAndPresetType();
            ComparisonWithDistributionVH.initChart(this, comparison, chart, true);
        } else if (card instanceof ComparisonWithPopularDevicesCardInfo) {
            ComparisonWithPopularDevicesCardInfo popular = (ComparisonWithPopularDevicesCardInfo) card;
            List<DistributionByDeviceAndTest> distributions = popular.popularDevicesDistributions.getDistributions();
            int position = intent.getIntExtra(EXTRA_POSITION, -1);
            // Example: with 3 distributions, a position of -1 or 5 is replaced by
            // popularDeviceSelectedIndex, while 2 is kept.
            if (position < 0 || position >= distributions.size()) {
                position = popular.popularDeviceSelectedIndex;
            }
            test = popular.userResult.getTestAndPresetType();
            // The device list and the distribution list are read with the same index, so the
            // subtitle names the device whose distribution is drawn.
            toolbar.setSubtitle(popular.popularDevicesDistributions.getDevices().get(position).getName());
            ComparisonWithPopularDevicesDistributionVH.initChart(this, chart, popular.getDeviceListMetadata(),
                    distributions.get(position), popular.userResult, true);
        } else if (card != null) {
            // Any other card is taken for a sustained run, best/worst loop or monitoring data
            // card, with the series list written by the first starter.
            test = showCardSeries(chart, card, intent.getParcelableArrayListExtra(EXTRA_CHART_DATA_TYPES));
        } else {
            DistributionByDeviceAndTest distribution = intent.getParcelableExtra(EXTRA_DISTRIBUTION);
            test = distribution.getTest();
            showDistribution(chart, intent.getParcelableExtra(EXTRA_METADATA), distribution,
                    intent.getParcelableExtra(EXTRA_USER_RESULT));
        }
        // Every branch above sets test, so the title is set the same way for all four kinds of
        // chart.
        toolbar.setTitle(Flamenco.resProvider().getTestName(test));
    }

    /**
     * Builds each requested series with the builder of the card's own view holder, in the order
     * requested; a series the card lacks is left out. Returns the card's test.
     */
    private TestAndPresetType showCardSeries(LineChart chart, BaseCardInfo card, List<ChartDataType> types) {
        List<BaseChartData> entries;
        TestAndPresetType test;
        // Both stay 0 unless the card is a best/worst loop card, the only builder that uses them.
        int bestLoop = 0;
        int worstLoop = 0;
        switch (card.getCardInfoType()) {
            case BaseCardInfo.BENCH_RESULT_SUSTAINED_RUN:
                entries = ((SustainedRunCardInfo) card).mdChartEntries;
                test = ((SustainedRunCardInfo) card).test;
                SustainedPerformanceDataVH.initChart(this, chart);
                break;
            case BaseCardInfo.BENCH_RESULT_BEST_AND_WORST_LOOP:
                entries = ((BestWorstLoopCardInfo) card).mdChartEntries;
                test = ((BestWorstLoopCardInfo) card).test;
                BestWorstLoopVH.initChart(this, chart);
                // Found once here, before the series loop, because both FPS series of the card
                // need these pass indexes.
                int[] bestAndWorst = findBestAndWorstLoop(entries);
                bestLoop = bestAndWorst[0];
                worstLoop = bestAndWorst[1];
                break;
            // Any card type not named above is read as a MonitoringDataCardInfo.
            default:
                entries = ((MonitoringDataCardInfo) card).mdChartEntries;
                test = ((MonitoringDataCardInfo) card).test;
                MonitoringDataVH.initChart(this, chart);
                break;
        }

        List<ILineDataSet> sets = new ArrayList<>();
        // Requested types drive the outer loop, so sets follow the requested order; each entry of
        // a matching type adds a set, and a type the card lacks adds none.
        for (ChartDataType type : types) {
            for (BaseChartData data : entries) {
                if (!data.getType().equals(type)) {
                    continue;
                }
                ILineDataSet set;
                if (card.getCardInfoType() == BaseCardInfo.BENCH_RESULT_SUSTAINED_RUN) {
                    set = SustainedPerformanceDataVH.buildDataSetFromMonitoringData(data);
                } else if (card.getCardInfoType() == BaseCardInfo.BENCH_RESULT_BEST_AND_WORST_LOOP) {
                    // Only the best-loop FPS series gets bestLoop; every other series of this card
                    // is built with worstLoop.
                    boolean best = type.identifier.equals(ChartDataType.ID_FPS_BEST_LOOP);
                    set = BestWorstLoopVH.buildDataSetFromMonitoringData(data, best ? bestLoop : worstLoop);
                } else {
                    set = MonitoringDataVH.buildDataSetFromMonitoringData(data);
                }
                // The builders return null for a series with no times, and such a series is left
                // off the chart.
                if (set != null) {
                    sets.add(set);
                }
            }
        }
        // The full requested list is passed even when some types produced no set, so axis
        // visibility follows what was requested.
        MonitoringDataVH.showChartSeries(chart, sets, types);
        chart.animateY(200);
        return test;
    }

    /**
     * Indexes of the best and the worst pass in the first scores-per-pass series, as the best/worst
     * loop card finds them: on a tie the earlier pass is kept.
     */
    private static int[] findBestAndWorstLoop(List<BaseChartData> entries) {
        // Both indexes start at pass 0, and the loop compares later passes against them from index
        // 1; an empty score list or no scores-per-pass series returns {0, 0}.
        int[] bestAndWorst = {0, 0};
        for (BaseChartData data : entries) {
            if (data.getType().identifier.equals(ChartDataType.ID_SCORES_PER_PASS)) {
                List<Float> scores = ((SingleChartData) data).getData();
                for (int i = 1; i < scores.size(); i++) {
                    // Strict comparisons keep the earlier pass on a tie. Example: scores [5, 8, 8,
                    // 3, 3] give best 1 and worst 3.
                    if (scores.get(i) > scores.get(bestAndWorst[0])) {
                        bestAndWorst[0] = i;
                    }
                    if (scores.get(i) < scores.get(bestAndWorst[1])) {
                        bestAndWorst[1] = i;
                    }
                }
                // Only the first scores-per-pass series is searched; later ones are ignored.
                break;
            }
        }
        return bestAndWorst;
    }

    private void showDistribution(LineChart chart, DeviceListMetadata metadata,
                                  DistributionByDeviceAndTest distribution, ResultJson userResult) {
        // The chart is set up before its data is built and formatted, and the data is set only
        // after that extra formatting.
        WithApiScoreDistributionVH.initChart(chart);
        WithApiScoreDistributionVH.DistributionChartData data = WithApiScoreDistributionVH
                .getLineDataFromDistributionAndUser(this, metadata, distribution, userResult,
                        getString(R.string.flm_device_your_best_score));
        WithApiScoreDistributionVH.setupExtraFormattingForDistribution(distribution, data.userSet, chart);
        chart.setData(data.lineData);
        chart.animateY(200);
        // Highlighting runs after setData, because the index refers to the data sets now on the
        // chart; with 2 sets, the user set is at index 1.
        if (data.userEntry != null) {
            // The user set is the last data set.
            chart.highlightValue(data.userEntry.getX(), data.lineData.getDataSetCount() - 1);
        }
    }
}
