// Small replacement for the unserved chart library (written from the project's calls): draws the bars of a horizontal bar chart.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class HorizontalBarChartRenderer extends DataRenderer {

    protected final BarDataProvider mChart;
    /** One buffer per data set, filled by drawData with the bars' pixel edges. */
    protected BarBuffer[] mBarBuffers = new BarBuffer[0];

    public HorizontalBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mValuePaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        mBarBuffers = new BarBuffer[data.getDataSetCount()];
        for (int i = 0; i < mBarBuffers.length; i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            BarBuffer buffer = new BarBuffer(set.getEntryCount() * 4);
            buffer.feed(set, data.getBarWidth(), mAnimator.getPhaseY());
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(buffer.buffer);
            mBarBuffers[i] = buffer;
            mRenderPaint.setColor(set.getColor());
            // Every bar is drawn, even outside the content area; MPAndroidChart skips bars out of
            // view and can draw bar shadows and borders.
            for (int j = 0; j + 3 < buffer.buffer.length; j += 4) {
                c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint);
            }
        }
    }

    /** Writes each value beside the end of its bar (outside it, or inside with values not above the bars). */
    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) {
            return;
        }
        float offset = Utils.convertDpToPixel(5f);
        boolean above = mChart.isDrawValueAboveBarEnabled();
        for (int i = 0; i < mBarBuffers.length; i++) {
            IBarDataSet set = mChart.getBarData().getDataSetByIndex(i);
            if (!shouldDrawValues(set)) {
                continue;
            }
            applyValueTextStyle(set);
            IValueFormatter formatter = set.getValueFormatter();
            float halfTextHeight = Utils.calcTextHeight(mValuePaint, "10") / 2f;
            float[] b = mBarBuffers[i].buffer;
            for (int j = 0; j + 3 < b.length; j += 4) {
                BarEntry e = set.getEntryForIndex(j / 4);
                String text = formatter.getFormattedValue(e.getY(), e, i, mViewPortHandler);
                float width = Utils.calcTextWidth(mValuePaint, text);
                // The side does not flip for an inverted axis; MPAndroidChart moves values to the
                // other side of the bar when the axis is inverted.
                float x = e.getY() >= 0 ? (above ? b[j + 2] + offset : b[j + 2] - offset - width)
                        : (above ? b[j] - offset - width : b[j] + offset);
                drawValue(c, text, x, (b[j + 1] + b[j + 3]) / 2f + halfTextHeight, set.getValueTextColor(j / 4));
            }
        }
    }

    /** Bars are not highlighted. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] highlights) {
    }
}
