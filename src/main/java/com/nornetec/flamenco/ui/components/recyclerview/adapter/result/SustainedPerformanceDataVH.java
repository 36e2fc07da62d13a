/*
 * A RecyclerView card holder that shows the per-pass scores of a sustained run. On each bind it
 * keeps only the SCORES_PER_PASS chart entries of the card info and turns them into a line data
 * set. It then feeds those values into two places: rounded, into a horizontal list of loop scores,
 * and as a line into the chart. The list handed to LoopScoresAdapter is cleared and refilled
 * rather than replaced, and the adapter is then notified. Tapping the chart wrapper records a
 * tracker event and opens a fullscreen chart for the bound data with the same type list. initChart
 * and buildDataSetFromMonitoringData are static, so they can be used without a holder.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.charts.BaseChartData;
import com.nornetec.flamenco.model.charts.ChartDataType;
import com.nornetec.flamenco.model.charts.EventChartData;
import com.nornetec.flamenco.model.charts.HiloChartData;
import com.nornetec.flamenco.model.charts.SingleChartData;
import com.nornetec.flamenco.model.result.cardinfo.SustainedRunCardInfo;
import com.nornetec.flamenco.ui.components.chart.EventMarkerView;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseVH;
import com.nornetec.flamenco.ui.fullscreen.FullscreenChartActivity;
import com.nornetec.flamenco.util.ChartUtils;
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

public class SustainedPerformanceDataVH extends BaseVH<SustainedRunCardInfo>
{
	private static final Logger logger = LoggerFactory.getLogger(MonitoringDataVH.class);

	private final LineChart lineChart;
	/**
	 * Holds the series built by the latest bindData, keyed by chart type; it is cleared on every
	 * bind so a recycled holder never keeps an earlier item's series.
	 */
	private final Map<ChartDataType, ILineDataSet> chartSeriesMap = new HashMap<>();
	private List<ChartDataType> chartDataTypes;
	/**
	 * Backs the loop scores list; displayChartSeries clears and refills this same instance because
	 * the adapter was given it at construction.
	 */
	private ArrayList<Double> scores = new ArrayList<>();
	private LoopScoresAdapter adapter;

	public SustainedPerformanceDataVH(ViewGroup parent)
	{
		super(parent, R.layout.flm_item_result_sustained_run_card);

		final TextView headerLabelTv = itemView.findViewById(R.id.flm_tv_sustained_run_header_label);
		final TextView headerSubtitleTv = itemView.findViewById(R.id.flm_tv_sustained_run_header_subtitle);
		final RecyclerView loopScoresList = itemView.findViewById(R.id.flm_sustained_run_loop_scores_list);
		// Horizontal, not reversed, so loop scores run left to right in pass order.
		loopScoresList.setLayoutManager(
				new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
		adapter = new LoopScoresAdapter(scores);
		loopScoresList.setAdapter(adapter);
		lineChart = itemView.findViewById(R.id.flm_sustained_run_line_chart);
		final View clickView = itemView.findViewById(R.id.flm_fl_chart_wrapper);
		// Only the per-pass score type is handed on to the fullscreen chart.
		chartDataTypes = new ArrayList<>();
		chartDataTypes.add(ChartDataType.getFromIdentifier(itemView.getContext(),
				"SCORES_PER_PASS"));
		headerLabelTv.setText(R.string.flm_bmresults_sustained_performance_title);
		headerSubtitleTv.setText(R.string.flm_bmresults_sustained_performance_subtitle);

		initChart(itemView.getContext(), lineChart);


		// boundData is read when the click happens, so the event and the fullscreen chart use
		// whichever item is bound at that moment.
		clickView.setOnClickListener(view -> {
			String testStr = boundData.test.getJavaConstantName();
			Flamenco.systemCtrl().getEventTracker().onOpenFullscreenChart("sustained_run_card", testStr, null);
			FullscreenChartActivity.startFullscreenFor(itemView.getContext(), boundData, chartDataTypes);
		});
	}

	/**
	 * Touch, tap highlight and drag highlight are all off, so the marker only shows for highlights
	 * set in code. The x axis starts fixed at 1 to 20 with step 1, and displayChartSeries later
	 * resets its maximum per bind.
	 */
	public static void initChart(final Context ctx, final LineChart lineChart)
	{
		lineChart.getLegend().setEnabled(false);
		lineChart.setTouchEnabled(false);

		lineChart.getDescription().setEnabled(false);
		lineChart.setHighlightPerTapEnabled(false);
		lineChart.setHighlightPerDragEnabled(false);
		lineChart.setMarker(new EventMarkerView(ctx));

		final YAxis rightAxis = lineChart.getAxisRight();
		rightAxis.setDrawGridLines(true);
		// Both y axes start at zero so scores are measured from a zero baseline.
		rightAxis.setAxisMinimum(0);

		final YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setDrawGridLines(true);
		leftAxis.setAxisMinimum(0);

		final XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setLabelCount(20);
		xAxis.setGranularityEnabled(true);
		xAxis.setGranularity(1f);
		// A minimum of 1 matches the 1-based pass numbers that buildDataSetFromMonitoringData uses
		// for single-series x values.
		xAxis.setAxisMinimum(1f);
		xAxis.setAxisMaximum(20f);
		xAxis.setGranularity(1f);

	}

	@Override
	public void bindData(final SustainedRunCardInfo data, final int index)
	{
		super.bindData(data, index);

		chartSeriesMap.clear();

		for (final BaseChartData chartData : data.mdChartEntries)
		{
			// Entries of any other type are ignored. If several entries have this type, the last
			// one with a non-null data set wins in the map.
			if (chartData.getType()
					.equals(ChartDataType.getFromIdentifier(itemView.getContext(), "SCORES_PER_PASS")))
			{
				// Null when the entry has no times; then nothing is stored and displayChartSeries
				// clears the chart.
				final ILineDataSet dataSet = buildDataSetFromMonitoringData(chartData);
				if (dataSet != null)
				{
					chartSeriesMap.put(chartData.getType(), dataSet);
				}
			}
		}

		displayChartSeries();
	}

	private void displayChartSeries()
	{
		// Null when the bind produced no usable score series; in that case the list is emptied and
		// the chart cleared.
		final ILineDataSet path = chartSeriesMap.get(
				ChartDataType.getFromIdentifier(itemView.getContext(), "SCORES_PER_PASS"));
		final List<Double> loopScores = new ArrayList<>();
		if (path != null)
		{
			for (int i = 0; i < path.getEntryCount(); ++i)
			{
				// Each y is rounded half up to a whole number, so 87.6 becomes 88.0 and 87.5
				// becomes 88.0, before it reaches the list.
				loopScores.add((double) Math.round((double) path.getEntryForIndex(i).getY()));
			}
		}
		scores.clear();
		scores.addAll(loopScores);
		adapter.notifyDataSetChanged();

		// The right axis is hidden because formatLineDataSet puts single series on the left axis.
		lineChart.getAxisRight().setEnabled(false);
		lineChart.getAxisLeft().setDrawLabels(true);

		if (path != null)
		{
			final LineData lineData = new LineData(path);
			lineChart.setData(lineData);

			// Moves the x maximum to the last pass plus a quarter step, overriding the 20 set in
			// initChart; with 12 passes, for example, the axis ends at 12.25.
			lineChart.getXAxis().setAxisMaximum(lineData.getXMax() + 0.25f);

			ChartUtils.highlightAllPossibleValues(lineChart, lineData);
		}
		else
		{
			// Clearing drops the previous item's line when a holder is reused for an item without
			// scores.
			lineChart.clear();
		}
		// The chart height is set on every bind from the monitoring chart dimension.
		int lineChartHeight = itemView.getResources().getDimensionPixelSize(R.dimen.flm_monitoring_chart_height);

		ViewGroup.LayoutParams params = lineChart.getLayoutParams();
		params.height = lineChartHeight;
		lineChart.setLayoutParams(params);
	}

	/**
	 * Returns null when times are null or empty, otherwise a styled set for the three supported
	 * subclasses, and throws IllegalArgumentException for any other subclass. Single data uses the
	 * index plus one as x, while hi-lo and event data take x from the times list.
	 */
	public static ILineDataSet buildDataSetFromMonitoringData(final BaseChartData chartData)
	{
		final String chartDataName = chartData.getType().nameWithUnit;

		if (chartData.getTimes() == null || chartData.getTimes().isEmpty())
		{
			return null;
		}

		if (chartData instanceof SingleChartData)
		{
			final SingleChartData singleChartData = (SingleChartData) chartData;
			final List<Entry> entries = new ArrayList<>();

			// x is the 1-based pass number
			for (int i = 0; i < singleChartData.getTimes().size(); i++)
			{
				float x = i + 1;
				// Data is read at the same index as times, so it must be at least as long as times
				// or get throws IndexOutOfBoundsException.
				final float y = singleChartData.getData().get(i);
				entries.add(new Entry(x, y));
			}
			LineDataSet lineDataSet = new LineDataSet(entries, null);
			formatLineDataSet(chartData, lineDataSet);
			return lineDataSet;
		}
		else if (chartData instanceof HiloChartData)
		{
			final HiloChartData avgRangeChartData = (HiloChartData) chartData;
			final List<Entry> entries = new ArrayList<>();

			for (int i = 0; i < avgRangeChartData.getTimes().size(); i++)
			{
				final float x = avgRangeChartData.getTimes().get(i);
				// Only the average is plotted; the range values of this data are not drawn.
				final float y = avgRangeChartData.getAvg().get(i);
				entries.add(new Entry(x, y));
			}

			final LineDataSet lineDataSet = new LineDataSet(entries, chartDataName);
			formatLineDataSet(chartData, lineDataSet);

			// Must come after formatLineDataSet, which sets LEFT. CPU_FREQUENCY series are moved
			// to the right axis and all others stay on the left.
			if (chartData.getType().identifier.equals("CPU_FREQUENCY"))
			{
				lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
			}
			else
			{
				lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
			}

			return lineDataSet;
		}
		else if (chartData instanceof EventChartData)
		{
			final EventChartData eventChartData = (EventChartData) chartData;
			final List<Entry> entries = new ArrayList<>();

			for (int i = 0; i < eventChartData.getTimes().size(); i++)
			{
				final float x = eventChartData.getTimes().get(i);
				final float y = 0f;
				// Events sit at y 0, and the event object is stored as entry data; the value
				// formatter below prints it with toString.
				entries.add(new Entry(x, y, eventChartData.getEvents().get(i)));
			}

			LineDataSet lineDataSet = new LineDataSet(entries, chartDataName);
			lineDataSet.setValueFormatter((v, e, d, p) -> e.getData().toString());
			// A stepped line of width zero shows only points in the data color. Highlights draw
			// just a vertical indicator, and formatLineDataSet is not applied to events.
			lineDataSet.setMode(LineDataSet.Mode.STEPPED);
			lineDataSet.setLineWidth(0f);
			lineDataSet.setColor(chartData.getColor());
			lineDataSet.setCircleColor(chartData.getColor());
			lineDataSet.setHighLightColor(chartData.getColor());
			lineDataSet.setHighlightEnabled(true);
			lineDataSet.setDrawHighlightIndicators(true);
			lineDataSet.setDrawHorizontalHighlightIndicator(false);
			lineDataSet.setDrawVerticalHighlightIndicator(true);
			lineDataSet.setDrawValues(false);

			return lineDataSet;
		}
		else
		{
			throw new IllegalArgumentException("Chart Data of unsupported type");
		}
	}

	/**
	 * Shared style for single and hi-lo series: a 1.3 wide linear line with no circles, values,
	 * fill or highlight, bound to the left axis.
	 */
	private static void formatLineDataSet(final BaseChartData chartData, final LineDataSet lineDataSet)
	{
		lineDataSet.setColor(chartData.getColor());
		lineDataSet.setLineWidth(1.3f);
		lineDataSet.setDrawCircles(false);
		lineDataSet.setDrawCircleHole(false);
		lineDataSet.setDrawValues(false);
		lineDataSet.setMode(LineDataSet.Mode.LINEAR);
		lineDataSet.setDrawFilled(false);
		lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		lineDataSet.setHighlightEnabled(false);
	}

}
