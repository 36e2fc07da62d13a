// Small replacement for the unserved chart library (written from the project's calls): the chart's content area.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    /** Half a pixel of slack, so values that land exactly on an edge count as inside. */
    private static final float EPSILON = 0.5f;

    private final RectF mContentRect = new RectF();
    private float mChartWidth, mChartHeight;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    /** Places the content area inside the chart, the given distances from its edges. */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, mChartWidth - offsetRight),
                Math.max(offsetTop, mChartHeight - offsetBottom));
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public boolean isInBoundsTop(float y) {
        return y >= mContentRect.top - EPSILON;
    }

    public boolean isInBoundsBottom(float y) {
        return y <= mContentRect.bottom + EPSILON;
    }

    public boolean isInBoundsX(float x) {
        return x >= mContentRect.left - EPSILON && x <= mContentRect.right + EPSILON;
    }
}
