package com.nornetec.flamenco.ui.components.chart.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Renderer of the score distribution charts: stepped sets are filled along their steps, so each
 * bucket's area has the bucket's height, and a set ends at its last entry's x. The chart
 * library's renderer in stubs/ already draws stepped fills that way, so nothing is overridden.
 */
public class LineChartRendererFixed extends LineChartRenderer {

    public LineChartRendererFixed(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }
}
