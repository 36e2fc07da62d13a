// Small replacement for the unserved chart library (written from the project's calls): what bar charts share (only the horizontal one is used).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;

public abstract class BarChart extends Chart<BarData> implements BarDataProvider {

    private boolean mDrawValueAboveBar = true;
    private boolean mFitBars = false;

    protected BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public BarData getBarData() {
        return getData();
    }

    @Override
    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    /** Values beyond the end of their bar, rather than inside it. */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Widens the x range by half a bar on each side, so the outer bars show whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    /** Bars are always single, so there are no stacks to highlight. */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    /** No axis is inverted here. */
    @Override
    public boolean isInverted(YAxis.AxisDependency axis) {
        return false;
    }

    /** Bars start at zero, so the value range always holds it. */
    @Override
    protected void calcMinMax() {
        float half = mFitBars ? mData.getBarWidth() / 2f : 0f;
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            axis.calculate(Math.min(0f, mData.getYMin(axis.getAxisDependency())),
                    Math.max(0f, mData.getYMax(axis.getAxisDependency())));
        }
    }
}
