/*
 * Binds a monitoring card with one marker series, three measured series and two series pairs to
 * MonitoringDataVH. It then selects a pair tab and unticks a legend entry as a user would, and
 * reads the data set labels off the LineChart after each step. The expected labels are the display
 * names of the chart data types, with the markers always first.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.result;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.charts.BaseChartData;
import com.nornetec.flamenco.model.charts.ChartDataType;
import com.nornetec.flamenco.model.charts.EventChartData;
import com.nornetec.flamenco.model.charts.SingleChartData;
import com.nornetec.flamenco.model.result.cardinfo.MonitoringDataCardInfo;
import com.nornetec.flamenco.util.PairP;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitoringDataVHTest {

    /**
     * The chart shows the markers with the series of the selected pair; another tab shows its pair,
     * and unticking a series in the legend takes it off the chart.
     */
    @Test
    public void pairTabsAndLegendChooseTheSeriesShown() {
        // The holder's views are inflated with the app theme, because material components such as
        // TabLayout need a matching theme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.FlmAppTheme);
        // The card takes its test from TestDb, so the catalogue must be loaded first.
        TestDb.loadAllBenchmarkTests();
        EventChartData markers = new EventChartData();
        markers.setType(ChartDataType.getFromIdentifier(context, "MARKERS"));
        // One start marker is placed at x = 1 and labelled as a graphics test.
        markers.addStartPoint(1f, "Graphics test 1");
        // Pair 0 is battery with frame rate and pair 1 is temperature with frame rate. The chart
        // draws the first series of the pair, then the second.
        MonitoringDataCardInfo card = new MonitoringDataCardInfo(TestDb.getTestByJavaConstantName("WILD_LIFE_EXTREME"),
                Arrays.asList(markers, series(context, "FPS"), series(context, "BATTERY"), series(context, "TEMPERATURE")),
                Arrays.asList(PairP.create("BATTERY", "FPS"), PairP.create("TEMPERATURE", "FPS")));

        MonitoringDataVH holder = new MonitoringDataVH(new FrameLayout(context), false);
        // Bound at position 0, the chart shows pair 0 next to the markers.
        holder.bindData(card, 0);
        LineChart chart = holder.itemView.findViewById(R.id.flm_line_chart);
        assertEquals(Arrays.asList("Markers", "Battery (%)", "Frame rate (FPS)"), labels(chart));

        ((TabLayout) holder.itemView.findViewById(R.id.flm_tab_layout_chart_pairs)).getTabAt(1).select();
        // Selecting tab 1 redraws the chart with pair 1 and writes the index back into the card.
        assertEquals(Arrays.asList("Markers", "Temperature (°C)", "Frame rate (FPS)"), labels(chart));
        assertEquals(1, card.selectedPairIndex);

        // Measuring at 400 px wide with free height and then laying out makes the legend
        // RecyclerView create its child views. Without layout it has no children to click.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        holder.itemView.layout(0, 0, 400, holder.itemView.getMeasuredHeight());
        RecyclerView legend = holder.itemView.findViewById(R.id.flm_rv_chart_legend);
        for (int i = 0; i < legend.getChildCount(); i++) {
            CheckBox checkBox = legend.getChildAt(i).findViewById(R.id.flm_legend_checkbox);
            // The checkbox is found by its text, which matches the data set label.
            if (checkBox.getText().toString().equals("Frame rate (FPS)")) {
                checkBox.performClick();
            }
        }
        // The unticked series leaves the chart, while the markers and the other series stay.
        assertEquals(Arrays.asList("Markers", "Temperature (°C)"), labels(chart));
    }

    /**
     * Every series gets the same two points, (0, 30) and (1, 31). Only the chart data type
     * differs.
     */
    private static BaseChartData series(Context context, String identifier) {
        SingleChartData data = new SingleChartData();
        data.setType(ChartDataType.getFromIdentifier(context, identifier));
        data.addPoint(0f, 30f);
        data.addPoint(1f, 31f);
        return data;
    }

    /**
     * Returns the labels in the chart's data set order, which is the order the assertions compare
     * against.
     */
    private static List<String> labels(LineChart chart) {
        List<String> labels = new ArrayList<>();
        for (ILineDataSet set : chart.getData().getDataSets()) {
            labels.add(set.getLabel());
        }
        return labels;
    }
}
