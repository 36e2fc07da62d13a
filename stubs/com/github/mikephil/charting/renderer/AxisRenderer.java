// Small replacement for the unserved chart library (written from the project's calls): draws an axis' labels, grid lines and line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * An axis whose values run along the vertical (labels beside the content area, left or right)
 * or along the horizontal (labels below or above it). The x axis sits at its position's side,
 * a y axis at its own side (left/bottom, or right/top).
 */
public class AxisRenderer {

    protected final ViewPortHandler mViewPortHandler;
    protected final AxisBase mAxis;
    protected final Transformer mTrans;
    private final boolean mVertical;
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLinePaint = new Paint();

    public AxisRenderer(ViewPortHandler viewPortHandler, AxisBase axis, Transformer trans, boolean vertical) {
        mViewPortHandler = viewPortHandler;
        mAxis = axis;
        mTrans = trans;
        mVertical = vertical;
        // Labels are always black here; MPAndroidChart draws them in the axis' own text colour and
        // typeface.
        mLabelPaint.setColor(Color.BLACK);
        mLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    private boolean isOpposite() {
        // Positions other than TOP count as bottom, and y labels always stay outside the content
        // area; MPAndroidChart also has BOTH_SIDED and inside positions.
        return mAxis instanceof XAxis ? ((XAxis) mAxis).getPosition() == XAxis.XAxisPosition.TOP
                : ((YAxis) mAxis).getAxisDependency() == YAxis.AxisDependency.RIGHT;
    }

    /**
     * Places the labels on round steps, about the axis' label count of them over [min, max],
     * no closer than its granularity, then measures them.
     */
    public void computeAxis(float min, float max) {
        float range = max - min;
        float interval = range / mAxis.getLabelCount();
        if (!(interval > 0f) || Float.isInfinite(interval)) {
            mAxis.mEntries = new float[0];
            return;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        double normalized = interval / magnitude;
        // Steps snap to 1, 2 or 5 times a power of ten, so an interval of 12.17 gives 20;
        // MPAndroidChart rounds the interval to one significant digit and lifts only digits above
        // 5 to the next power of ten.
        double step = (normalized > 5 ? 10 : normalized > 2 ? 5 : normalized > 1 ? 2 : 1) * magnitude;
        if (mAxis.isGranularityEnabled() && step < mAxis.getGranularity()) {
            step = mAxis.getGranularity();
        }
        double first = Math.ceil(min / step) * step;
        int count = 0;
        for (double v = first; v <= max + step * 1e-6 && count < 100; v += step) {
            count++;
        }
        mAxis.mEntries = new float[count];
        for (int i = 0; i < count; i++) {
            mAxis.mEntries[i] = (float) (first + i * step);
        }
        mAxis.mDecimals = step < 1 ? (int) Math.ceil(-Math.log10(step)) : 0;
        computeSize();
    }

    /** Measures the widest label into the axis. */
    protected void computeSize() {
        mLabelPaint.setTextSize(mAxis.getTextSize());
        int width = 0;
        for (int i = 0; i < mAxis.mEntries.length; i++) {
            width = Math.max(width, Utils.calcTextWidth(mLabelPaint, mAxis.getFormattedLabel(i)));
        }
        mAxis.mLabelWidth = width;
        mAxis.mLabelHeight = Utils.calcTextHeight(mLabelPaint, "Q");
    }

    /** The room the labels take beside the content area. */
    public float neededSpace() {
        return (mVertical ? mAxis.mLabelWidth : mAxis.mLabelHeight) + Utils.convertDpToPixel(5f);
    }

    /** The side of the content area the axis stands on: 0 left, 1 top, 2 right, 3 bottom. */
    public int side() {
        return mVertical ? (isOpposite() ? 2 : 0) : (isOpposite() ? 1 : 3);
    }

    private float pixel(float value) {
        float[] p = mVertical ? new float[]{0f, value} : new float[]{value, 0f};
        mTrans.pointValuesToPixel(p);
        return mVertical ? p[1] : p[0];
    }

    private void lineAcross(Canvas c, float pos) {
        if (mVertical) {
            c.drawLine(mViewPortHandler.contentLeft(), pos, mViewPortHandler.contentRight(), pos, mLinePaint);
        } else {
            c.drawLine(pos, mViewPortHandler.contentTop(), pos, mViewPortHandler.contentBottom(), mLinePaint);
        }
    }

    public void renderGridLines(Canvas c) {
        if (!mAxis.isEnabled()) {
            return;
        }
        if (mAxis.isDrawGridLinesEnabled()) {
            // Grid, zero and axis lines use fixed colours and a 1 dp width here; MPAndroidChart
            // takes each from the axis' own settings.
            mLinePaint.setColor(Color.LTGRAY);
            for (float v : mAxis.mEntries) {
                lineAcross(c, pixel(v));
            }
        }
        if (mAxis instanceof YAxis && ((YAxis) mAxis).isDrawZeroLineEnabled()
                && mAxis.mAxisMinimum <= 0f && mAxis.mAxisMaximum >= 0f) {
            mLinePaint.setColor(Color.GRAY);
            lineAcross(c, pixel(0f));
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mAxis.isEnabled() || !mAxis.isDrawAxisLineEnabled()) {
            return;
        }
        mLinePaint.setColor(Color.GRAY);
        ViewPortHandler v = mViewPortHandler;
        switch (side()) {
            case 0: c.drawLine(v.contentLeft(), v.contentTop(), v.contentLeft(), v.contentBottom(), mLinePaint); break;
            case 2: c.drawLine(v.contentRight(), v.contentTop(), v.contentRight(), v.contentBottom(), mLinePaint); break;
            case 1: c.drawLine(v.contentLeft(), v.contentTop(), v.contentRight(), v.contentTop(), mLinePaint); break;
            default: c.drawLine(v.contentLeft(), v.contentBottom(), v.contentRight(), v.contentBottom(), mLinePaint); break;
        }
    }

    public void renderAxisLabels(Canvas c) {
        if (!mAxis.isEnabled() || !mAxis.isDrawLabelsEnabled()) {
            return;
        }
        mLabelPaint.setTextSize(mAxis.getTextSize());
        float gap = Utils.convertDpToPixel(4f);
        int side = side();
        mLabelPaint.setTextAlign(side == 0 ? Paint.Align.RIGHT : side == 2 ? Paint.Align.LEFT : Paint.Align.CENTER);
        for (int i = 0; i < mAxis.mEntries.length; i++) {
            float pos = pixel(mAxis.mEntries[i]);
            String label = mAxis.getFormattedLabel(i);
            switch (side) {
                case 0: c.drawText(label, mViewPortHandler.contentLeft() - gap, pos + mAxis.mLabelHeight / 2f, mLabelPaint); break;
                case 2: c.drawText(label, mViewPortHandler.contentRight() + gap, pos + mAxis.mLabelHeight / 2f, mLabelPaint); break;
                case 1: c.drawText(label, pos, mViewPortHandler.contentTop() - gap, mLabelPaint); break;
                default: c.drawText(label, pos, mViewPortHandler.contentBottom() + gap + mAxis.mLabelHeight, mLabelPaint); break;
            }
        }
    }
}
