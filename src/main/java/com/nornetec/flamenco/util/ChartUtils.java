package com.nornetec.flamenco.util;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart helpers shared by the result cards and the fullscreen chart.
 */
public class ChartUtils {

    private ChartUtils() {
    }

    /**
     * Highlights every entry of every data set whose highlighting is enabled, so that each event
     * of a marker set shows its marker. Sets with highlighting disabled get none, and a chart
     * without such sets ends up with no highlight.
     */
    public static void highlightAllPossibleValues(LineChart lineChart, LineData lineData) {
        List<Highlight> highlights = new ArrayList<>();
        for (int i = 0; i < lineData.getDataSetCount(); i++) {
            ILineDataSet set = lineData.getDataSetByIndex(i);
            if (set.isHighlightEnabled()) {
                for (int j = 0; j < set.getEntryCount(); j++) {
                    highlights.add(new Highlight(set.getEntryForIndex(j).getX(), i));
                }
            }
        }
        lineChart.highlightValues(highlights.toArray(new Highlight[0]));
    }
}
