// Small replacement for the unserved chart library (written from the project's calls): draws the lines of a line chart.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {

    protected final LineChart mChart;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The pixel positions of the set's entries, as x, y pairs. */
    protected float[] entryPixels(ILineDataSet set) {
        float[] pts = new float[set.getEntryCount() * 2];
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            pts[2 * i] = e.getX();
            // Only the y phase animates here; MPAndroidChart also limits the drawn entries by the
            // x phase.
            pts[2 * i + 1] = e.getY() * mAnimator.getPhaseY();
        }
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    @Override
    public void drawData(Canvas c) {
        // Every non-empty set is drawn, with no visibility flag, unlike MPAndroidChart's
        // isVisible.
        for (ILineDataSet set : mChart.getData().getDataSets()) {
            if (set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet set) {
        float[] pts = entryPixels(set);
        Path line = new Path();
        line.moveTo(pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) {
            if (set.getMode() == LineDataSet.Mode.STEPPED) {
                line.lineTo(pts[i], pts[i - 1]);
            }
            line.lineTo(pts[i], pts[i + 1]);
        }

        if (set.isDrawFilledEnabled()) {
            // The fill reaches down (or up) to the zero value, kept inside the content area.
            float[] zero = {0f, 0f};
            // MPAndroidChart instead takes the fill line from the set's fill formatter, which need
            // not be zero.
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(zero);
            float base = Math.max(mViewPortHandler.contentTop(), Math.min(mViewPortHandler.contentBottom(), zero[1]));
            Path fill = new Path(line);
            fill.lineTo(pts[pts.length - 2], base);
            fill.lineTo(pts[0], base);
            fill.close();
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getFillColor());
            mRenderPaint.setAlpha(set.getFillAlpha());
            c.drawPath(fill, mRenderPaint);
        }

        if (set.getLineWidth() > 0f) {
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            mRenderPaint.setColor(set.getColor());
            c.drawPath(line, mRenderPaint);
        }

        if (set.isDrawCirclesEnabled()) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < pts.length; i += 2) {
                mRenderPaint.setColor(set.getCircleColor());
                c.drawCircle(pts[i], pts[i + 1], set.getCircleRadius(), mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(set.getCircleHoleColor());
                    c.drawCircle(pts[i], pts[i + 1], set.getCircleHoleRadius(), mRenderPaint);
                }
            }
        }
    }

    /** Writes each value just above its point. */
    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) {
            return;
        }
        float offset = Utils.convertDpToPixel(5f);
        for (int i = 0; i < mChart.getData().getDataSetCount(); i++) {
            ILineDataSet set = mChart.getData().getDataSetByIndex(i);
            if (!shouldDrawValues(set)) {
                continue;
            }
            applyValueTextStyle(set);
            IValueFormatter formatter = set.getValueFormatter();
            float[] pts = entryPixels(set);
            for (int j = 0; j < pts.length; j += 2) {
                Entry e = set.getEntryForIndex(j / 2);
                float lift = offset + (set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f);
                drawValue(c, formatter.getFormattedValue(e.getY(), e, i, mViewPortHandler), pts[j], pts[j + 1] - lift,
                        set.getValueTextColor(j / 2));
            }
        }
    }

    /** Draws a vertical and/or horizontal line through each highlighted entry, in the set's highlight colour. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] highlights) {
        mRenderPaint.setStyle(Paint.Style.STROKE);
        // The highlight line is always solid and 1 dp wide; MPAndroidChart takes the set's
        // highlight line width and dash effect.
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        for (Highlight h : highlights) {
            ILineDataSet set = mChart.getData().getDataSetByIndex(h.getDataSetIndex());
            Entry e = mChart.getEntryForHighlight(h);
            if (set == null || e == null || !set.isHighlightEnabled()) {
                continue;
            }
            float[] p = {e.getX(), e.getY() * mAnimator.getPhaseY()};
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(p);
            mRenderPaint.setColor(set.getHighLightColor());
            if (set.isVerticalHighlightIndicatorEnabled()) {
                c.drawLine(p[0], mViewPortHandler.contentTop(), p[0], mViewPortHandler.contentBottom(), mRenderPaint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                c.drawLine(mViewPortHandler.contentLeft(), p[1], mViewPortHandler.contentRight(), p[1], mRenderPaint);
            }
        }
    }
}
