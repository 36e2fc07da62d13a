// Small replacement for the unserved chart library (written from the project's calls): a y axis, on the left or right.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** The side whose axis a data set's values are measured on. */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mSide;
    private float mSpaceTop = 10f;
    private boolean mDrawZeroLine = false;

    public YAxis(AxisDependency side) {
        mSide = side;
    }

    public AxisDependency getAxisDependency() {
        return mSide;
    }

    /** Extra room above the largest value, in percent of the data's range. */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    /** Ten percent of the data's range below the smallest value. */
    @Override
    protected float spaceBelow(float dataMin, float dataMax) {
        return (dataMax - dataMin) * 0.1f;
    }

    @Override
    protected float spaceAbove(float dataMin, float dataMax) {
        return (dataMax - dataMin) * mSpaceTop / 100f;
    }
}
