/*
 * Turns the results of one test into chart view models, with one chart per score kind and one
 * point per result. buildListFromResults groups the results' subscores by ResultType and, when the
 * test has an overall score, builds an overall chart first. A LabelApplier chosen by the
 * comparison mode adds a label, colour and size for each point, then sets the value formatter and
 * the label and legend flags. Each model carries a ScoreDisplayLevel that the view holders use to
 * separate the charts that are always shown from the ones shown only when the card is expanded.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.comparison;

import android.content.Context;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.comparison.ScoreComparisonMode;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.json.SubScoreJson;
import com.nornetec.flamenco.ui.components.ChartPerformanceView;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.ScoreUtils;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds final references to the chart data and to the display level that decides when the chart is
 * shown.
 */
public class ScoreChartVM {

    private static final Logger log = LoggerFactory.getLogger(ScoreChartVM.class);

    private final ChartPerformanceView.Data chartData;
    private final ScoreDisplayLevel level;

    public ScoreChartVM(ChartPerformanceView.Data chartData, ScoreDisplayLevel level) {
        this.chartData = chartData;

        this.level = level;
    }

    public ChartPerformanceView.Data getChartData() {
        return chartData;
    }

    public ScoreDisplayLevel getLevel() {
        return level;
    }

    /**
     * In both handled modes, each addLabelColorAndSize call appends exactly one entry to each of
     * the three lists, which keeps them index-aligned with the point values added next to it.
     */
    private interface LabelApplier {
        void addLabelColorAndSize(ResultJson r, List<String> labels, List<Integer> colors, List<Float> sizes);
        void addFormatter(ResultType resultType, ChartPerformanceView.Data data);
    }

    public static List<ScoreChartVM> buildListFromResults(final Context context, List<ResultJson> results,
                                                          final Map<String, Integer> colorResMap, final ScoreComparisonMode mode) {

        List<ScoreChartVM> chartModels = new ArrayList<>();

        // No results means no charts; this check also guards the get(0) below.
        if (results.isEmpty()) {
            return chartModels;
        }

        // The test type, and with it the overall ResultType and whether an overall score exists,
        // is read from the first result only; the other results are not checked.
        TestAndPresetType testAndPresetType = results.get(0).getTestAndPresetType();
        ResultType overallResult = TestDb.getResultTypeByTestAndLevel(testAndPresetType,
                ResultLevelType.OVERALL);


        // Tests listed as having no overall score chart their TEST_PART subscores directly; the
        // other tests chart their COMPONENT_TEST subscores below the overall chart.
        boolean hasOverall = !Flamenco.productCtrl().getTestsWithoutOverallScore().contains(testAndPresetType);
        // The LinkedHashMap keeps result types in the order they are first met, and that becomes
        // the chart order: result 1 yielding A,B and result 2 yielding B,C gives charts A, B, C.
        Map<ResultType, List<SubScoreJson>> resultTypeToSubScores = new LinkedHashMap<>();
        // Keyed by object identity, so each subscore finds the result it came from even when two
        // subscores compare equal; that result later supplies the point's label and colour.
        Map<SubScoreJson, ResultJson> subScoreToResult = new IdentityHashMap<>();

        for (ResultJson r : results) {
            List<SubScoreJson> subScores = ScoreUtils.extract(r
                            .getSubScores(),
                    hasOverall ? ResultLevelType.COMPONENT_TEST : ResultLevelType.TEST_PART);

            for (SubScoreJson s : subScores) {
                List<SubScoreJson> sbs = JavaUtil.computeIfAbsent(resultTypeToSubScores,
                        s.getResultType(),
                        resultType -> new ArrayList<>());
                sbs.add(s);

                // A result without device info is only logged. It is still charted, and in device
                // mode it gets an empty label and a black colour.
                if (r.getResultDeviceInfo() == null) {
                    log.error("Result without device info: {}" + r.toString());
                }

                subScoreToResult.put(s, r);
            }
        }

        LabelApplier labelApplier = new LabelApplier() {
            @Override
            public final void addLabelColorAndSize(ResultJson r, List<String> labels, List<Integer> colors, List<Float> sizes) {
                switch (mode) {
                    case COMPARE_DEVICES: {
                        final DeviceJsonMinimal resultDeviceInfo = r.getResultDeviceInfo();
                        if (resultDeviceInfo != null) {
                            labels.add(resultDeviceInfo.getName());
                            // Device colours are looked up with the device id as a string key, and
                            // R.color.black is passed as the default.
                            colors.add(JavaUtil.valueOrDefault(colorResMap.get(String.valueOf(resultDeviceInfo.getId())),
                                    R.color.black));
                        } else {
                            labels.add("");
                            colors.add(R.color.black);
                        }

                        sizes.add(1f);

                        break;
                    }
                    case COMPARE_OS_VERSIONS: {
                        // The localized "any" string is handed to the result's OS version
                        // formatter. Colours are keyed by the major OS version, so results that
                        // share a major version share a colour.
                        labels.add(r.getOsVersionFormatted(context.getString(R.string.flm_compare_os_version_any)));
                        colors.add(JavaUtil.valueOrDefault(colorResMap.get(r.getOsVersionMajor()), R.color.black));
                        // the aggregate over all OS versions is drawn larger
                        if ("ALL".equals(r.getOsVersion())) {
                            sizes.add(1.2f);
                        } else {
                            sizes.add(1f);
                        }
                        break;
                    }
                }
            }

            @Override
            public void addFormatter(ResultType resultType, ChartPerformanceView.Data data) {
                // Both modes format values with the result type's local formatter; they differ
                // only in whether names appear as a legend (devices) or as point labels (OS
                // versions).
                switch (mode) {
                    case COMPARE_DEVICES: {
                        data.valueFormatter = new IValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                                return formatValue(value).toString();
                            }

                            private CharSequence formatValue(float value) {
                                return resultType.getFormatterLocal().format(value, false);
                            }
                        };

                        data.useLabels = false;
                        data.useLegend = true;
                        break;
                    }

                    case COMPARE_OS_VERSIONS: {
                        data.valueFormatter = new IValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                                return formatValue(value).toString();
                            }

                            private CharSequence formatValue(float value) {
                                return resultType.getFormatterLocal().format(value, false);
                            }
                        };

                        data.useLabels = true;
                        data.useLegend = false;
                        break;
                    }
                }

            }
        };


        // Without an overall score, the subscore charts are the MAIN ones and are always visible.
        ScoreDisplayLevel scoreDisplayLevel = ScoreDisplayLevel.MAIN;
        if (hasOverall) {
            // the overall score is the main chart, subscores become expandable
            scoreDisplayLevel = ScoreDisplayLevel.SUB_MAIN;
            String titleChartOverall = context.getString(R.string.flm_overall_score);

            List<Float> pointValuesOverall = new ArrayList<>();
            List<String> descriptionOverall = new ArrayList<>();
            List<Integer> labelColorsOverall = new ArrayList<>();
            List<Float> sizesOverall = new ArrayList<>();

            // One point per result, in input order; three results give three overall points whose
            // labels are added at the same indexes.
            for (int i = 0; i < results.size(); i++) {
                ResultJson r = results.get(i);

                pointValuesOverall.add((float)r.getOverallScore());
                labelApplier.addLabelColorAndSize(r, descriptionOverall, labelColorsOverall, sizesOverall);

            }
            final ChartPerformanceView.Data dataOverall = new ChartPerformanceView.Data(pointValuesOverall,
                    descriptionOverall, labelColorsOverall, titleChartOverall, sizesOverall);

            // The overall chart is formatted with the OVERALL ResultType looked up for the test.
            labelApplier.addFormatter(overallResult, dataOverall);

            ScoreChartVM scoreChartOverall = new ScoreChartVM(dataOverall, ScoreDisplayLevel.MAIN);
            chartModels.add(scoreChartOverall);
        }

        for (Map.Entry<ResultType, List<SubScoreJson>> resultTypeSubScores : resultTypeToSubScores.entrySet()) {
            ResultType resultType = resultTypeSubScores.getKey();
            List<SubScoreJson> subscores = resultTypeSubScores.getValue();
            List<Float> pointValues = new ArrayList<>();
            List<String> descriptions = new ArrayList<>();
            List<Integer> labelColors = new ArrayList<>();
            List<Float> sizes = new ArrayList<>();
            // A result that lacks a given subscore kind has no point in that chart, so a chart can
            // have fewer points than there are results.
            for (int i = 0; i < subscores.size(); i++) {
                SubScoreJson s = subscores.get(i);
                ResultJson result = subScoreToResult.get(s);
                pointValues.add((float)s.getScore());
                labelApplier.addLabelColorAndSize(result, descriptions, labelColors, sizes);
            }
            // The chart title is the resource provider's name for the ResultType.
            final String title = Flamenco.resProvider().getResultName(resultType);
            final ChartPerformanceView.Data data = new ChartPerformanceView.Data(pointValues, descriptions,
                    labelColors,
                    title, sizes);

            labelApplier.addFormatter(resultType, data);

            // For two devices on a test with an overall score and subscores A and B, the list is
            // overall (MAIN, 2 points), then A and B (SUB_MAIN, 2 points each).
            ScoreChartVM charModel = new ScoreChartVM(data, scoreDisplayLevel);
            chartModels.add(charModel);

        }

        return  chartModels;
    }
}
