// Small replacement for the unserved chart library (written from the project's calls): the x axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private float mSpaceMax = 0f;

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    /** Extra room after the last x value, in x units. */
    public void setSpaceMax(float space) {
        mSpaceMax = space;
    }

    @Override
    protected float spaceBelow(float dataMin, float dataMax) {
        return 0f;
    }

    @Override
    protected float spaceAbove(float dataMin, float dataMax) {
        return mSpaceMax;
    }
}
