// Small replacement for the unserved chart library (written from the project's calls): the x axis of a horizontal bar chart.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** In a horizontal bar chart the x values run up the vertical, so the labels stand beside the bars. */
public class XAxisRendererHorizontalBarChart extends AxisRenderer {

    public XAxisRendererHorizontalBarChart(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, BarChart chart) {
        super(viewPortHandler, xAxis, trans, true);
    }
}
