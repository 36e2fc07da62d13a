package com.nornetec.flamenco.ui.components.recyclerview.adapter.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.charts.BaseChartData;
import com.nornetec.flamenco.model.charts.ChartDataType;
import com.nornetec.flamenco.model.charts.EventChartData;
import com.nornetec.flamenco.model.charts.HiloChartData;
import com.nornetec.flamenco.model.charts.SingleChartData;
import com.nornetec.flamenco.model.result.cardinfo.MonitoringDataCardInfo;
import com.nornetec.flamenco.ui.components.chart.EventMarkerView;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseVH;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.LegendAdapter;
import com.nornetec.flamenco.ui.fullscreen.FullscreenChartActivity;
import com.nornetec.flamenco.util.ChartUtils;
import com.nornetec.flamenco.util.FViews;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.PairP;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ViewHolder for the monitoring data card (type 303). Tabs choose one of the card's important
 * pairs of series, and a checkbox legend adds or removes single series. The event markers are
 * shown with every pair. A click on the chart opens it full screen with the series shown.
 */
public class MonitoringDataVH extends BaseVH<MonitoringDataCardInfo>
{
	private final boolean isViewForSharing;
	private final TabLayout tabLayoutPairs;
	private final LineChart lineChart;
	private final View vChartWrapper;
	private final View vNoData;
	private final Map<ChartDataType, ILineDataSet> chartSeriesMap = new HashMap<>();
	private final List<ChartLegend> legends = new ArrayList<>();
	private final LegendAdapter<ChartLegend> legendAdapter;
	/**
	 * True while bindData rebuilds the tabs, whose selection events are then not the user's.
	 */
	private boolean binding;

	public MonitoringDataVH(ViewGroup parent, boolean isViewForSharing)
	{
		super(parent, R.layout.flm_item_result_monitoring_data_card);
		this.isViewForSharing = isViewForSharing;
		Context context = itemView.getContext();

		TextView tvTitle = itemView.findViewById(R.id.flm_tv_device_header_label);
		TextView tvSubtitle = itemView.findViewById(R.id.flm_tv_device_header_subtitle);
		tabLayoutPairs = itemView.findViewById(R.id.flm_tab_layout_chart_pairs);
		lineChart = itemView.findViewById(R.id.flm_line_chart);
		vChartWrapper = itemView.findViewById(R.id.flm_fl_chart_wrapper);
		vNoData = itemView.findViewById(R.id.flm_tv_no_results);
		RecyclerView rvLegend = itemView.findViewById(R.id.flm_rv_chart_legend);

		tvTitle.setText(R.string.flm_bmresults_monitoring_data_title);
		tvSubtitle.setText(R.string.flm_bmresults_monitoring_data_subtitle);

		rvLegend.setLayoutManager(new GridLayoutManager(context, 2));
		// The shared image shows the legend as it is; its checkboxes change nothing there.
		legendAdapter = new LegendAdapter<>(context, legends,
				isViewForSharing ? null : (view, position, legend, isChecked) -> onLegendCheckedChange(legend, isChecked));
		rvLegend.setAdapter(legendAdapter);

		initChart(context, lineChart);

		if (isViewForSharing)
		{
			FViews.hide(tabLayoutPairs);
		}
		else
		{
			tabLayoutPairs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
			{
				@Override
				public void onTabSelected(TabLayout.Tab tab)
				{
					if (!binding)
					{
						onPairSelected(tab.getPosition());
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {}
			});
			// Reads boundData when clicked, so the chart opens with the series shown now.
			vChartWrapper.setOnClickListener(view -> {
				Flamenco.systemCtrl().getEventTracker().onOpenFullscreenChart("monitoring_data_card",
						boundData.test.getJavaConstantName(), null);
				FullscreenChartActivity.startFullscreenFor(itemView.getContext(), boundData, boundData.selectedDataTypes);
			});
		}
	}

	/**
	 * No touch, highlight gestures, chart legend or description. Both Y axes start at 0, the X axis
	 * (seconds) too; CPU frequency uses the right axis.
	 */
	public static void initChart(Context context, LineChart lineChart)
	{
		lineChart.getLegend().setEnabled(false);
		lineChart.setTouchEnabled(false);
		lineChart.getDescription().setEnabled(false);
		lineChart.setHighlightPerTapEnabled(false);
		lineChart.setHighlightPerDragEnabled(false);
		lineChart.setMarker(new EventMarkerView(context));

		YAxis rightAxis = lineChart.getAxisRight();
		rightAxis.setDrawGridLines(false);
		rightAxis.setAxisMinimum(0f);

		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setDrawGridLines(true);
		leftAxis.setAxisMinimum(0f);

		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAxisMinimum(0f);
		xAxis.setGranularity(1f);
	}

	@Override
	public void bindData(MonitoringDataCardInfo data, int position)
	{
		super.bindData(data, position);
		Context context = itemView.getContext();

		chartSeriesMap.clear();
		legends.clear();
		for (BaseChartData chartData : data.mdChartEntries)
		{
			ILineDataSet set = buildDataSetFromMonitoringData(chartData);
			if (set != null)
			{
				chartSeriesMap.put(chartData.getType(), set);
				legends.add(new ChartLegend(chartData.getType(), chartData.getColor()));
			}
		}
		// A new card starts with its selected pair; a rebound one keeps the series chosen before.
		if (data.selectedDataTypes == null)
		{
			data.selectedDataTypes = getTypesOfPair(context, data.selectedPairIndex);
		}

		binding = true;
		tabLayoutPairs.removeAllTabs();
		for (PairP<String, String> pair : data.importantChartDataTypePairs)
		{
			tabLayoutPairs.addTab(tabLayoutPairs.newTab().setText(context.getString(
					R.string.flm_bmresults_monitoring_data_pair,
					ChartDataType.getFromIdentifier(context, pair.first).nameWithoutUnit,
					ChartDataType.getFromIdentifier(context, pair.second).nameWithoutUnit)));
		}
		TabLayout.Tab selectedTab = tabLayoutPairs.getTabAt(data.selectedPairIndex);
		if (selectedTab != null)
		{
			selectedTab.select();
		}
		binding = false;

		showSelectedSeries(false);
	}

	/**
	 * The markers (when the card has them) and the pair's two series that the card has. An index
	 * out of range gives only the markers.
	 */
	private List<ChartDataType> getTypesOfPair(Context context, int pairIndex)
	{
		List<String> identifiers = new ArrayList<>();
		identifiers.add(ChartDataType.ID_MARKERS);
		if (pairIndex >= 0 && pairIndex < boundData.importantChartDataTypePairs.size())
		{
			PairP<String, String> pair = boundData.importantChartDataTypePairs.get(pairIndex);
			identifiers.add(pair.first);
			identifiers.add(pair.second);
		}
		List<ChartDataType> types = new ArrayList<>();
		for (String identifier : identifiers)
		{
			ChartDataType type = ChartDataType.getFromIdentifier(context, identifier);
			if (chartSeriesMap.containsKey(type))
			{
				types.add(type);
			}
		}
		return types;
	}

	private void onPairSelected(int position)
	{
		boundData.selectedPairIndex = position;
		boundData.selectedDataTypes = getTypesOfPair(itemView.getContext(), position);
		showSelectedSeries(true);
	}

	private void onLegendCheckedChange(ChartLegend legend, boolean isChecked)
	{
		boundData.selectedDataTypes.remove(legend.type);
		if (isChecked)
		{
			boundData.selectedDataTypes.add(legend.type);
		}
		displayChartSeries(true);
	}

	private void showSelectedSeries(boolean animate)
	{
		for (ChartLegend legend : legends)
		{
			legend.setEnabled(boundData.selectedDataTypes.contains(legend.type));
		}
		legendAdapter.notifyDataSetChanged();
		displayChartSeries(animate);
	}

	private void displayChartSeries(boolean animate)
	{
		// A result without monitoring data has no chart to show or open.
		if (chartSeriesMap.isEmpty())
		{
			FViews.hide(vChartWrapper);
			FViews.show(vNoData);
			return;
		}
		FViews.show(vChartWrapper);
		FViews.hide(vNoData);

		List<ILineDataSet> sets = new ArrayList<>();
		for (ChartDataType type : boundData.selectedDataTypes)
		{
			ILineDataSet set = chartSeriesMap.get(type);
			if (set != null)
			{
				sets.add(set);
			}
		}
		showChartSeries(lineChart, sets, boundData.selectedDataTypes);
		if (animate && !isViewForSharing)
		{
			lineChart.animateY(200);
		}
	}

	/**
	 * Puts the sets on the chart in the given order. The right axis is shown only for CPU
	 * frequency, the left axis labels only for a series other than CPU frequency and markers. The
	 * X axis ends a quarter unit after the last point, and every event marker is highlighted.
	 */
	public static void showChartSeries(LineChart lineChart, List<ILineDataSet> sets, List<ChartDataType> types)
	{
		lineChart.getAxisRight().setEnabled(JavaUtil.any(types, type -> type.identifier.equals(ChartDataType.ID_CPU_FREQUENCY)));
		lineChart.getAxisLeft().setDrawLabels(JavaUtil.any(types, type ->
				!type.identifier.equals(ChartDataType.ID_CPU_FREQUENCY) && !type.identifier.equals(ChartDataType.ID_MARKERS)));

		LineData lineData = new LineData(sets);
		lineChart.setData(lineData);
		lineChart.getXAxis().setAxisMaximum(Math.max(lineData.getXMax(), 0f) + .25f);
		ChartUtils.highlightAllPossibleValues(lineChart, lineData);
	}

	/**
	 * Plots a series against its recorded times (seconds). Returns null when the series has no
	 * times; hilo series plot their average. Any type other than single, hilo or event throws
	 * IllegalArgumentException.
	 */
	public static ILineDataSet buildDataSetFromMonitoringData(BaseChartData chartData)
	{
		if (chartData.getTimes() == null || chartData.getTimes().isEmpty())
		{
			return null;
		}
		String name = chartData.getType().nameWithUnit;
		List<Entry> entries = new ArrayList<>();

		if (chartData instanceof SingleChartData)
		{
			SingleChartData single = (SingleChartData) chartData;
			for (int i = 0; i < single.getTimes().size(); i++)
			{
				entries.add(new Entry(single.getTimes().get(i), single.getData().get(i)));
			}
			LineDataSet lineDataSet = new LineDataSet(entries, name);
			formatLineDataSet(chartData, lineDataSet);
			return lineDataSet;
		}
		else if (chartData instanceof HiloChartData)
		{
			HiloChartData hilo = (HiloChartData) chartData;
			for (int i = 0; i < hilo.getTimes().size(); i++)
			{
				entries.add(new Entry(hilo.getTimes().get(i), hilo.getAvg().get(i)));
			}
			LineDataSet lineDataSet = new LineDataSet(entries, name);
			formatLineDataSet(chartData, lineDataSet);
			if (chartData.getType().identifier.equals(ChartDataType.ID_CPU_FREQUENCY))
			{
				lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
			}
			return lineDataSet;
		}
		else if (chartData instanceof EventChartData)
		{
			EventChartData events = (EventChartData) chartData;
			for (int i = 0; i < events.getTimes().size(); i++)
			{
				// Events sit at y=0 and carry their label, which the marker view shows.
				entries.add(new Entry(events.getTimes().get(i), 0f, events.getEvents().get(i)));
			}
			LineDataSet lineDataSet = new LineDataSet(entries, name);
			lineDataSet.setMode(LineDataSet.Mode.STEPPED);
			lineDataSet.setLineWidth(0f);
			lineDataSet.setColor(chartData.getColor());
			lineDataSet.setCircleColor(chartData.getColor());
			lineDataSet.setHighLightColor(chartData.getColor());
			lineDataSet.setHighlightEnabled(true);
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

	private static void formatLineDataSet(BaseChartData chartData, LineDataSet lineDataSet)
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

	/**
	 * One series of the card in the checkbox legend: its colour and name with unit.
	 */
	static class ChartLegend implements LegendAdapter.ILegend
	{
		final ChartDataType type;
		private final int color;
		private boolean enabled;

		ChartLegend(ChartDataType type, int color)
		{
			this.type = type;
			this.color = color;
		}

		@Override
		public int getColor()
		{
			return color;
		}

		@Override
		public String getLabel()
		{
			return type.nameWithUnit;
		}

		@Override
		public void setEnabled(boolean enabled)
		{
			this.enabled = enabled;
		}

		@Override
		public boolean isEnabled()
		{
			return enabled;
		}
	}
}
