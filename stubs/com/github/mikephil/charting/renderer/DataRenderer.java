// Small replacement for the unserved chart library (written from the project's calls): draws a chart's data.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class DataRenderer {

    /** Values are written out only for charts with fewer entries than this, where they can be read. */
    private static final int MAX_VALUES_DRAWN = 100;

    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
    }

    public abstract void drawData(Canvas c);

    public abstract void drawValues(Canvas c);

    public abstract void drawHighlighted(Canvas c, Highlight[] highlights);

    protected boolean isDrawingValuesAllowed(ChartInterface chart) {
        // The limit is a fixed 100 entries; MPAndroidChart compares the entry count with the
        // chart's maximum visible count times its horizontal zoom.
        return chart.getData() != null && chart.getData().getEntryCount() < MAX_VALUES_DRAWN;
    }

    protected boolean shouldDrawValues(IDataSet<?> set) {
        return set.isDrawValuesEnabled() && set.getEntryCount() > 0;
    }

    protected void applyValueTextStyle(IDataSet<?> set) {
        mValuePaint.setTextSize(set.getValueTextSize());
    }

    public void drawValue(Canvas c, String valueText, float x, float y, int color) {
        mValuePaint.setColor(color);
        c.drawText(valueText, x, y, mValuePaint);
    }
}
