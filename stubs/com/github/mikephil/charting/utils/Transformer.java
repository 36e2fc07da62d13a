// Small replacement for the unserved chart library (written from the project's calls): maps chart values to pixels.
package com.github.mikephil.charting.utils;

/**
 * Maps value pairs (a, b) to pixels: a grows to the right from the content's left edge, b grows
 * upwards from its bottom edge. A line chart passes (x, y) pairs; a horizontal bar chart passes
 * (y, x) pairs, since its bars lie along the horizontal.
 */
public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private float mMinA, mScaleA = 1f, mMinB, mScaleB = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Fits the value ranges [minA, minA + rangeA] and [minB, minB + rangeB] to the content area. */
    public void prepare(float minA, float rangeA, float minB, float rangeB) {
        mMinA = minA;
        mMinB = minB;
        mScaleA = rangeA == 0f ? 1f : mViewPortHandler.contentWidth() / rangeA;
        mScaleB = rangeB == 0f ? 1f : mViewPortHandler.contentHeight() / rangeB;
    }

    /** Turns the pairs in pts into pixel positions, in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - mMinA) * mScaleA;
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - mMinB) * mScaleB;
        }
    }
}
