// Small replacement for the unserved chart library (written from the project's calls): a line chart's data set and its style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    /** LINEAR joins the points directly; STEPPED holds each value until the next point's x. */
    public enum Mode {
        /**
         * Only these two modes exist here; MPAndroidChart also offers CUBIC_BEZIER and
         * HORIZONTAL_BEZIER.
         */
        LINEAR, STEPPED
    }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = Utils.convertDpToPixel(1f);
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private float mCircleRadius = Utils.convertDpToPixel(4f);
    private int mCircleHoleColor = Color.WHITE;
    private float mCircleHoleRadius = Utils.convertDpToPixel(2f);
    private boolean mDrawFilled = false;
    private int mFillColor = Color.rgb(140, 234, 255);
    private int mFillAlpha = 85;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private boolean mDrawVerticalHighlight = true;
    private boolean mDrawHorizontalHighlight = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    @Override
    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    /** The width in dp; 0 draws no line. */
    public void setLineWidth(float width) {
        // Only negative widths are clamped, to 0; MPAndroidChart also clamps widths above 10 dp
        // down to 10.
        mLineWidth = Utils.convertDpToPixel(Math.max(0f, width));
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    @Override
    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    /** The radius in dp. */
    public void setCircleRadius(float radius) {
        // Any radius is taken here; MPAndroidChart ignores a radius below 1 dp and keeps the old
        // one.
        mCircleRadius = Utils.convertDpToPixel(radius);
    }

    @Override
    public int getCircleHoleColor() {
        return mCircleHoleColor;
    }

    public void setCircleColorHole(int color) {
        mCircleHoleColor = color;
    }

    @Override
    public float getCircleHoleRadius() {
        return mCircleHoleRadius;
    }

    /** The radius in dp. */
    public void setCircleHoleRadius(float radius) {
        // Any radius is taken here; MPAndroidChart ignores a hole radius below 0.5 dp.
        mCircleHoleRadius = Utils.convertDpToPixel(radius);
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    /** Fills the area between the line and the zero value. */
    public void setDrawFilled(boolean enabled) {
        mDrawFilled = enabled;
    }

    @Override
    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    @Override
    public int getFillAlpha() {
        return mFillAlpha;
    }

    /** The fill's alpha, 0 to 255. */
    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    @Override
    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        mDrawVerticalHighlight = enabled;
        mDrawHorizontalHighlight = enabled;
    }

    @Override
    public boolean isVerticalHighlightIndicatorEnabled() {
        return mDrawVerticalHighlight;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        mDrawVerticalHighlight = enabled;
    }

    @Override
    public boolean isHorizontalHighlightIndicatorEnabled() {
        return mDrawHorizontalHighlight;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        mDrawHorizontalHighlight = enabled;
    }
}
