// Small replacement for the unserved chart library (written from the project's calls): range, labels and lines of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

public abstract class AxisBase extends ComponentBase {

    private boolean mDrawLabels = true;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private Float mCustomMin, mCustomMax;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled = false;
    private int mLabelCount = 6;
    private IAxisValueFormatter mValueFormatter;

    /** The range shown, worked out by calculate(). */
    public float mAxisMinimum, mAxisMaximum, mAxisRange;
    /** The label positions, and the decimals they need, worked out by the axis renderer. */
    public float[] mEntries = new float[0];
    public int mDecimals;
    /** The size of the widest label, worked out by the axis renderer. */
    public int mLabelWidth = 1, mLabelHeight = 1;

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setAxisMinimum(float min) {
        mCustomMin = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = max;
    }

    /** The smallest step between labels; setting it turns the limit on. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public String getFormattedLabel(int index) {
        float value = mEntries[index];
        if (mValueFormatter != null) {
            return mValueFormatter.getFormattedValue(value, this);
        }
        return String.format(Locale.getDefault(), "%." + mDecimals + "f", value);
    }

    /** Extra room below and above the data, from the data's bounds. */
    protected abstract float spaceBelow(float dataMin, float dataMax);

    protected abstract float spaceAbove(float dataMin, float dataMax);

    /** Sets the range shown from the data's bounds, the space around them and any fixed minimum or maximum. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomMin != null ? mCustomMin : dataMin - spaceBelow(dataMin, dataMax);
        float max = mCustomMax != null ? mCustomMax : dataMax + spaceAbove(dataMin, dataMax);
        if (max - min <= 0f) {
            if (mCustomMax == null) {
                max = min + 1f;
            } else {
                min = max - 1f;
            }
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = max - min;
    }
}
