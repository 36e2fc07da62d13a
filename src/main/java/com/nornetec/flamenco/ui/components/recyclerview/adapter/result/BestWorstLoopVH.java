/*
 * Shows a result card with two line series: the frame rate over time of the highest-scoring loop
 * and of the lowest-scoring loop. The constructor sets up the chart once. bindData scans the
 * SCORES_PER_PASS series for the indices of the best and worst pass, then turns the FPS BEST LOOP
 * and FPS WORST LOOP series into line data sets labelled with those loop numbers. It stores them
 * in chartSeriesMap and hands them to displayChartSeries. Tapping the chart wrapper opens the
 * fullscreen chart for the bound card with the same two data types.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.result;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.charts.BaseChartData;
import com.nornetec.flamenco.model.charts.ChartDataType;
import com.nornetec.flamenco.model.charts.SingleChartData;
import com.nornetec.flamenco.model.result.cardinfo.BestWorstLoopCardInfo;
import com.nornetec.flamenco.ui.components.chart.EventMarkerView;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseVH;
import com.nornetec.flamenco.ui.fullscreen.FullscreenChartActivity;
import com.nornetec.flamenco.util.ChartUtils;
import com.nornetec.flamenco.util.JavaUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BestWorstLoopVH extends BaseVH<BestWorstLoopCardInfo> {

  private static final Logger logger = LoggerFactory.getLogger(BestWorstLoopVH.class);

  private final TextView tvTitle;
  private final TextView tvSubtitle;
  private final LineChart lineChart;
  /**
   * Line series built in the latest bindData, keyed by data type; it is cleared at the start of
   * each bind so a reused holder does not keep series from an earlier card.
   */
  private final Map<ChartDataType, ILineDataSet> chartSeriesMap = new HashMap<>();
  /**
   * The two types this card shows, in the order their series are added to the chart; the same list
   * is passed to the fullscreen view.
   */
  private List<ChartDataType> chartDataTypes;

  public BestWorstLoopVH(ViewGroup parent) {
    super(parent, R.layout.flm_item_result_best_worst_loop_card);
    chartDataTypes = new ArrayList<>();
    chartDataTypes.add(ChartDataType.getFromIdentifier(itemView.getContext(), "FPS BEST LOOP"));
    chartDataTypes.add(ChartDataType.getFromIdentifier(itemView.getContext(), "FPS WORST LOOP"));
    tvTitle = itemView.findViewById(R.id.flm_tv_device_header_label);
    tvSubtitle = itemView.findViewById(R.id.flm_tv_device_header_subtitle);
    lineChart = itemView.findViewById(R.id.flm_line_chart);
    // The listener reads boundData when tapped, so it refers to whichever card was bound last, not
    // to the one bound when the holder was created.
    itemView.findViewById(R.id.flm_fl_chart_wrapper).setOnClickListener(v -> {
      boundData.test.getJavaConstantName();
      FullscreenChartActivity
          .startFullscreenFor(itemView.getContext(), boundData, chartDataTypes);
    });
    tvSubtitle.setText(R.string.flm_bmresults_sustained_best_worst_subtitle);
    tvTitle.setText(R.string.flm_bmresults_sustained_best_worst_title);
    initChart(itemView.getContext(), lineChart);
  }

  /**
   * Static and driven only by its arguments, so any line chart can get this setup: it is
   * display-only (touch and tap or drag highlighting off), both Y axes start at 0, and the X axis
   * sits at the bottom with a step of one unit.
   */
  public static void initChart(Context context, LineChart lineChart) {
    lineChart.getLegend().setWordWrapEnabled(true);

    lineChart.setTouchEnabled(false);

    lineChart.getDescription().setEnabled(false);

    lineChart.setHighlightPerTapEnabled(false);
    lineChart.setHighlightPerDragEnabled(false);
    lineChart.setMarker(new EventMarkerView(context));

    YAxis rightAxis = lineChart.getAxisRight();
    rightAxis.setDrawGridLines(true);
    rightAxis.setAxisMinimum(0f);

    YAxis leftAxis = lineChart.getAxisLeft();
    leftAxis.setDrawGridLines(true);
    leftAxis.setAxisMinimum(0f);

    XAxis xAxis = lineChart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawGridLines(false);
    xAxis.setAxisMinimum(0f);
    xAxis.setGranularity(1f);
  }

  @Override
  public void bindData(BestWorstLoopCardInfo cardInfo, int position) {
    super.bindData(cardInfo, position);
    chartSeriesMap.clear();

    // Find the best and the worst loop in the list of scores per pass
    int indexOfBestLoop = 0;
    // Both indices default to 0, so with no SCORES_PER_PASS entry, or an empty one, both series
    // are labelled Loop 1.
    int indexOfWorstLoop = 0;
    for (BaseChartData data : cardInfo.mdChartEntries) {
      if (data.getType().equals(ChartDataType.getFromIdentifier(itemView.getContext(), "SCORES_PER_PASS"))) {
        SingleChartData scoresPerPass = (SingleChartData) data;
        double bestScore = 0, worstScore = 0;
        for (int j = 0; j < scoresPerPass.getData().size(); j++) {
          // Find best and worst score index
          double value = scoresPerPass.getData().get(j);
          // The first value seeds both extremes and later comparisons are strict, so on ties the
          // earliest pass wins; for scores 50, 62, 41, 62 the best index is 1 and the worst is 2,
          // giving labels Loop 2 and Loop 3.
          if (j == 0) {
            bestScore = value;
            worstScore = value;
          } else {
            if (value > bestScore) {
              bestScore = value;
              indexOfBestLoop = j;
            }
            if (value < worstScore) {
              worstScore = value;
              indexOfWorstLoop = j;
            }
          }
        }
        // Only the first SCORES_PER_PASS entry is scanned.
        break;
      }
    }

    // Each FPS series gets its own loop index for its label; a series with no time points yields
    // null and is left out of the map, so it is simply not drawn.
    for (BaseChartData data : cardInfo.mdChartEntries) {
      if (data.getType().equals(ChartDataType.getFromIdentifier(itemView.getContext(), "FPS BEST LOOP"))) {
        ILineDataSet set = buildDataSetFromMonitoringData(data, indexOfBestLoop);
        if (set != null) {
          chartSeriesMap.put(data.getType(), set);
        }
      }
      if (data.getType().equals(ChartDataType.getFromIdentifier(itemView.getContext(), "FPS WORST LOOP"))) {
        ILineDataSet set = buildDataSetFromMonitoringData(data, indexOfWorstLoop);
        if (set != null) {
          chartSeriesMap.put(data.getType(), set);
        }
      }
    }
    displayChartSeries(chartDataTypes, false);
  }

  /**
   * Collects the stored series in the order of preferredData, skipping types that have no series,
   * sets them as the chart data, then adjusts the axes and the chart height.
   */
  private void displayChartSeries(List<ChartDataType> preferredData, boolean animate) {
    List<String> monitoringLegends = new ArrayList<>();
    for (ChartDataType type : preferredData) {
      if (!type.identifier.equals("MARKERS")) {
        monitoringLegends.add(type.nameWithoutUnit);
      }
    }
    List<ILineDataSet> monitoringChartSeries = new ArrayList<>();
    for (ChartDataType type : preferredData) {
      ILineDataSet set = chartSeriesMap.get(type);
      if (set != null) {
        monitoringChartSeries.add(set);
      }
    }

    YAxis rightAxis = lineChart.getAxisRight();
    // The right axis is shown only if some requested type is CPU_FREQUENCY; the left axis draws
    // labels only if some requested type is neither CPU_FREQUENCY nor MARKERS.
    rightAxis.setEnabled(JavaUtil.any(preferredData, type -> type.identifier.equals("CPU_FREQUENCY")));
    YAxis leftAxis = lineChart.getAxisLeft();
    leftAxis.setDrawLabels(JavaUtil.any(preferredData, type ->
        !type.identifier.equals("CPU_FREQUENCY") && !type.identifier.equals("MARKERS")));

    LineData lineData = new LineData(monitoringChartSeries);
    lineChart.setData(lineData);
    // Math.max keeps the axis maximum at 0.25 or more when there are no points; the extra quarter
    // unit leaves a margin after the last point.
    lineChart.getXAxis().setAxisMaximum(Math.max(lineData.getXMax(), 0f) + .25f);
    ChartUtils.highlightAllPossibleValues(lineChart, lineData);

    // make chart taller if legend takes too much vertical space
    Resources res = itemView.getResources();
    int defaultChartHeight = res.getDimensionPixelSize(R.dimen.flm_monitoring_chart_height);
    // More than seven series grow the chart by the height the legend needs; otherwise, a chart
    // left taller than the default by over 5 pixels (for example by an earlier binding of this
    // reused view) is reset to the default.
    if (monitoringChartSeries.size() > 7) {
      int neededLegendHeight = (int) lineChart.getLegend().mNeededHeight;
      ViewGroup.LayoutParams layoutParams = lineChart.getLayoutParams();
      layoutParams.height = defaultChartHeight + neededLegendHeight;
      lineChart.setLayoutParams(layoutParams);
    } else if (lineChart.getHeight() > defaultChartHeight + 5) {
      ViewGroup.LayoutParams layoutParams = lineChart.getLayoutParams();
      layoutParams.height = defaultChartHeight;
      lineChart.setLayoutParams(layoutParams);
    }

    if (animate) {
      lineChart.animateY(200);
    }
  }

  /**
   * Converts one series into chart entries whose x is time since the first sample, and labels it
   * Loop loopIndex + 1. It returns null when there are no times and throws for anything but
   * SingleChartData. Times and data are read by the same index, so data must be at least as long
   * as times.
   */
  public static ILineDataSet buildDataSetFromMonitoringData(BaseChartData chartEntry, int loopIndex) {
    String name = chartEntry.getType().nameWithUnit;

    if (chartEntry.getTimes() == null || chartEntry.getTimes().isEmpty()) {
      return null;
    }

    List<Entry> values = new ArrayList<>();
    if (chartEntry instanceof SingleChartData) {
      SingleChartData singleChartEntry = (SingleChartData) chartEntry;
      float lastTime = 0;
      double beginTime = -1;
      for (int i = 0; i < singleChartEntry.getTimes().size(); i++) {
        if (beginTime == -1) {
          beginTime = singleChartEntry.getTimes().get(i);
        }
        double currentTime = singleChartEntry.getTimes().get(i) - beginTime;
        // Samples whose raw time is below the last kept time are dropped: times 10, 11, 9, 12 keep
        // x values 0, 1 and 2. Because lastTime starts at 0, negative raw times are dropped as
        // well.
        if (singleChartEntry.getTimes().get(i) < lastTime) {
          // Skip points coming after a jump
          continue;
        }
        lastTime = singleChartEntry.getTimes().get(i);
        values.add(new Entry((float) currentTime, singleChartEntry.getData().get(i)));
      }
    } else {
      throw new IllegalArgumentException("Chart Data of unsupported type");
    }

    LineDataSet lineDataSet = new LineDataSet(values, "Loop " + (loopIndex + 1));
    formatLineDataSet(chartEntry, lineDataSet);

    return lineDataSet;
  }

  /**
   * Draws the series as a thin linear line in the entry's own color against the left axis, with no
   * point circles, value labels, fill or highlight.
   */
  private static void formatLineDataSet(BaseChartData chartEntry, LineDataSet lineDataSet) {
    lineDataSet.setColor(chartEntry.getColor());
    float lineWidth = 1.3f;
    lineDataSet.setLineWidth(lineWidth);
    lineDataSet.setDrawCircles(false);
    lineDataSet.setDrawCircleHole(false);
    lineDataSet.setDrawValues(false);
    lineDataSet.setMode(LineDataSet.Mode.LINEAR);
    lineDataSet.setDrawFilled(false);
    lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
    lineDataSet.setHighlightEnabled(false);
  }
}
