/*
 * Shows a result card comparing the user's overall score with the score distribution of other
 * results, either for the same device model or for all models. bindData computes the share of
 * results the user beats and chooses title, subtitle and sentence by comparison type and by
 * whether the sharing layout is in use. It then draws the chart through the static initChart,
 * which overlays the whole distribution, the part below the user score in a stronger fill, and a
 * highlighted point at the user score. Tapping the chart records an event and opens the same card
 * fullscreen.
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
import com.nornetec.flamenco.model.result.cardinfo.ComparisonWithDistributionCardInfo;
import com.nornetec.flamenco.ui.components.chart.renderer.LineChartRendererFixed;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseVH;
import com.nornetec.flamenco.ui.fullscreen.FullscreenChartActivity;
import com.nornetec.flamenco.util.Math2;
import com.nornetec.flamenco.util.ResUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComparisonWithDistributionVH extends BaseVH<ComparisonWithDistributionCardInfo> {

  private final TextView tvTitle;
  private final TextView tvSubtitle;
  private final TextView tvComparisonPerc;
  private final TextView tvComparisonDesc;
  private final LineChart lineChart;
  private final View vChartWrapper;
  /**
   * Set once with the layout choice in the constructor; it selects the sharing text variants and
   * turns the chart animation off.
   */
  private final boolean isViewForSharing;

  public ComparisonWithDistributionVH(ViewGroup parent, boolean isViewForSharing) {
    super(parent, isViewForSharing
        ? R.layout.flm_item_result_comparison_with_distribution_card_for_sharing
        : R.layout.flm_item_result_comparison_with_distribution_card);
    this.isViewForSharing = isViewForSharing;
    tvTitle = itemView.findViewById(R.id.flm_tv_device_header_label);
    tvSubtitle = itemView.findViewById(R.id.flm_tv_device_header_subtitle);
    tvComparisonPerc = itemView.findViewById(R.id.flm_tv_comparison_percentage);
    tvComparisonDesc = itemView.findViewById(R.id.flm_tv_comparison_description);
    lineChart = itemView.findViewById(R.id.flm_line_chart);
    vChartWrapper = itemView.findViewById(R.id.flm_fl_chart_wrapper);
  }

  @Override
  public void bindData(ComparisonWithDistributionCardInfo comp, int position) {
    super.bindData(comp, position);

    Context context = itemView.getContext();
    int userScore = comp.userResult.getOverallScoreWithCapCheck(comp.getDeviceListMetadata());
    int percentage = comp.distribution.calculateBetterThanAmountForScore(userScore);
    // Clamping to 0..100 means any value the distribution returns outside that range shows as 0%
    // or 100%.
    percentage = Math2.clipRange(percentage, 0, 100);

    String perc = percentage + "%";
    tvComparisonPerc.setText(perc);
    // Only these two types set title, subtitle and description; any other type leaves those three
    // texts as an earlier binding left them.
    switch (boundData.type) {
      case AGAINST_THIS_MODEL:
        // Falls back to an empty name when there is no user device, so the format string still
        // gets its argument.
        String userDeviceName = "";
        if (boundData.userDevice != null) {
          userDeviceName = boundData.userDevice.getName();
        }
        if (isViewForSharing) {
          tvTitle.setText(R.string.flm_bmresults_comparison_details_title_for_sharing);
          tvSubtitle.setText(
              R.string.flm_bmresults_comparison_details_against_device_subtitle_for_sharing);
          tvComparisonDesc.setText(context.getString(
              R.string.flm_bmresults_comparison_details_against_device_better_than_others_for_sharing,
              percentage, userDeviceName));
        } else {
          tvTitle.setText(R.string.flm_bmresults_comparison_details_title);
          tvSubtitle.setText(R.string.flm_bmresults_comparison_details_against_device_subtitle);
          tvComparisonDesc.setText(context.getString(
              R.string.flm_bmresults_comparison_details_against_device_better_than_others,
              percentage, userDeviceName));
        }
        break;
      case AGAINST_ALL_MODELS:
        if (isViewForSharing) {
          tvTitle.setText(R.string.flm_bmresults_comparison_details_title_all_devices_for_sharing);
          tvSubtitle.setText(
              R.string.flm_bmresults_comparison_details_against_all_better_subtitle_for_sharing);
          tvComparisonDesc.setText(context.getString(
              R.string.flm_bmresults_comparison_details_against_all_better_than_all_for_sharing,
              percentage));
        } else {
          tvTitle.setText(R.string.flm_bmresults_comparison_details_title_all_devices);
          tvSubtitle.setText(R.string.flm_bmresults_comparison_details_against_all_better_subtitle);
          tvComparisonDesc.setText(context.getString(
              R.string.flm_bmresults_comparison_details_against_all_better_than_all, percentage));
        }
        break;
    }
    // Animation runs only for the normal layout, never for the sharing one.
    initChart(itemView.getContext(), boundData, lineChart, !isViewForSharing);

    // The listener is replaced on each bind and reads boundData at tap time; cardName stays null
    // for a type other than the two handled.
    vChartWrapper.setOnClickListener(v -> {
      String cardName = null;
      switch (boundData.type) {
        case AGAINST_THIS_MODEL:
          cardName = "results_vs_this_model_card";
          break;
        case AGAINST_ALL_MODELS:
          cardName = "results_vs_all_devices_card";
          break;
      }
      String testConstantName = boundData.userResult.getTestAndPresetType().getJavaConstantName();
      String deviceName = null;
      if (boundData.userDevice != null) {
        deviceName = boundData.userDevice.getName();
      }
      Flamenco.systemCtrl().getEventTracker()
          .onOpenFullscreenChart(cardName, testConstantName, deviceName);
      FullscreenChartActivity.startFullscreenFor(itemView.getContext(), boundData);
    });
  }

  /**
   * Static and driven only by its arguments, so any line chart can be drawn this way. It replaces
   * the renderer, hides the legend, the right axis and the left labels, builds up to three data
   * sets and ends with the user point highlighted.
   */
  public static void initChart(Context context, ComparisonWithDistributionCardInfo comp,
      LineChart chart, boolean animate) {
    chart.setRenderer(
        new LineChartRendererFixed(chart, chart.getAnimator(), chart.getViewPortHandler()));

    chart.setTouchEnabled(false);
    chart.getLegend().setEnabled(false);

    chart.getAxisRight().setEnabled(false);
    chart.getAxisLeft().setDrawAxisLine(false);
    chart.getAxisLeft().setDrawGridLines(true);
    chart.getAxisLeft().setDrawZeroLine(true);
    chart.getAxisLeft().setAxisMinimum(0f);
    chart.getAxisLeft().setDrawLabels(false);

    chart.getXAxis().setDrawGridLines(false);
    chart.getXAxis().setDrawAxisLine(true);
    chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

    chart.setHighlightPerDragEnabled(false);
    chart.setHighlightPerTapEnabled(false);
    chart.getDescription().setEnabled(false);

    // Integer division: a bucket size of 25 gives 12.
    int halfBucketSize = comp.distribution.getBucketSize() / 2;
    int userScore = comp.userResult.getOverallScoreWithCapCheck(comp.getDeviceListMetadata());
    TestAndPresetType testAndPresetType = comp.userResult.getTestAndPresetType();

    ArrayList<Entry> completeEntries = new ArrayList<>();
    ArrayList<Entry> entries = new ArrayList<>();

    // Each point is shifted left by half a bucket so its step starts half a bucket before its
    // score. With bucket size 100, a point at 1050 becomes x 1000; with a user score of 1230, the
    // points at x 1000, 1100 and 1200 also go into entries, while every point goes into
    // completeEntries.
    for (Point p : comp.distribution.getValues()) {
      int x = p.getScore() - halfBucketSize;
      completeEntries.add(new Entry(x, p.getAmount()));
      if (x < userScore) {
        entries.add(new Entry(x, p.getAmount()));
      }
    }

    List<ILineDataSet> sets = new ArrayList<>();

    // Whole distribution with a light fill (alpha 85 of 255).
    LineDataSet set1 = new LineDataSet(completeEntries, "Frequency in function of the score");
    set1.setColor(Color.BLACK);
    set1.setLineWidth(1f);
    set1.setDrawCircles(false);
    set1.setDrawCircleHole(false);
    set1.setDrawValues(false);
    set1.setMode(LineDataSet.Mode.STEPPED);
    set1.setDrawFilled(true);
    set1.setFillColor(ResUtils.getColor(context, R.color.flm_fm_orange));
    set1.setFillAlpha(85);
    set1.setHighlightEnabled(false);
    sets.add(set1);

    // Add intermediate point for better line endings
    int maxSize = entries.size();
    if (maxSize > 0) {
      Entry lastEntry = entries.get(maxSize - 1);
      if (lastEntry.getX() < userScore && completeEntries.size() > maxSize) {
        entries.add(new Entry(userScore, lastEntry.getY()));
      }
    }

    // With no point below the user score there is no darker overlay; when present it uses fill
    // alpha 140 over the lighter full set.
    if (!entries.isEmpty()) {
      LineDataSet set2 = new LineDataSet(entries, "Frequency in function of the score");
      set2.setColor(Color.BLACK);
      set2.setLineWidth(1f);
      set2.setDrawCircles(false);
      set2.setDrawCircleHole(false);
      set2.setDrawValues(false);
      set2.setMode(LineDataSet.Mode.STEPPED);
      set2.setDrawFilled(true);
      set2.setHighlightEnabled(false);
      set2.setFillColor(ResUtils.getColor(context, R.color.flm_fm_orange));
      set2.setFillAlpha(140);
      sets.add(set2);
    }

    // The user point sits at y 0 on the X axis, drawn as a ringed circle. It is added last so the
    // highlight call can address it by data set index.
    Entry userEntry = new Entry(userScore, 0);
    List<Entry> userEntries = Collections.singletonList(userEntry);
    LineDataSet userSet = new LineDataSet(userEntries, "User result");
    int color = ResUtils.getColor(context, R.color.flm_fm_orange);
    userSet.setColor(color);
    userSet.setLineWidth(1f);
    userSet.setDrawCircles(true);
    userSet.setCircleColor(ColorUtils.setAlphaComponent(color, 96));
    userSet.setCircleRadius(7);
    userSet.setDrawCircleHole(true);
    userSet.setCircleColorHole(color);
    userSet.setCircleHoleRadius(4);
    userSet.setMode(LineDataSet.Mode.STEPPED);
    userSet.setDrawFilled(true);
    userSet.setFormLineWidth(2f);
    userSet.setFormSize(8f);
    userSet.setHighlightEnabled(true);
    userSet.setHighLightColor(color);
    userSet.setFillColor(color);
    userSet.setDrawValues(false);
    sets.add(userSet);

    LineData data = new LineData(sets);

    // One bucket of space after the last point keeps the final step visible. X labels use the
    // overall-level result formatter of the user's test.
    chart.getXAxis().setSpaceMax(comp.distribution.getBucketSize());
    final ResultFormatterLocal formatter = TestDb
        .getResultTypeByTestAndLevel(testAndPresetType, ResultLevelType.OVERALL)
        .getFormatterLocal();
    chart.getXAxis().setValueFormatter((value, axis) -> {
      return formatter.formatToString(value);
    });
    chart.setData(data);
    // sets.size() - 1 is the user set's index whether or not the darker overlay was added.
    chart.highlightValue(userEntry.getX(), sets.size() - 1);
    if (animate) {
      chart.animateY(200);
    }
  }
}
