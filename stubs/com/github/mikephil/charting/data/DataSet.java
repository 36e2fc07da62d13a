// Small replacement for the unserved chart library (written from the project's calls): entries and style shared by all data sets.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    private final List<T> mEntries;
    private final String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private IValueFormatter mValueFormatter;
    private boolean mDrawValues = true;
    private boolean mHighlightEnabled = true;
    private float mValueTextSize = Utils.convertDpToPixel(10f);
    private float mFormSize = Float.NaN;
    private float mFormLineWidth = Float.NaN;

    protected DataSet(List<T> entries, String label) {
        mEntries = entries == null ? new ArrayList<>() : entries;
        mLabel = label;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    /** Without a formatter of its own, values show with at most one decimal. */
    @Override
    public IValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            DecimalFormat format = new DecimalFormat("#,##0.#");
            mValueFormatter = (value, entry, dataSetIndex, viewPortHandler) -> format.format(value);
        }
        return mValueFormatter;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    @Override
    public void setValueTextSize(float size) {
        mValueTextSize = Utils.convertDpToPixel(size);
    }

    /** Values are always drawn in black: the project sets no other colour. */
    @Override
    public int getValueTextColor(int index) {
        return Color.BLACK;
    }

    @Override
    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    /** The legend draws a data set with its own default form. */
    @Override
    public Legend.LegendForm getForm() {
        return Legend.LegendForm.DEFAULT;
    }

    /** The size in dp; NaN leaves the legend's own size. */
    @Override
    public float getFormSize() {
        return mFormSize;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    /** The width in dp; NaN leaves the legend's own width. */
    @Override
    public float getFormLineWidth() {
        return mFormLineWidth;
    }

    public void setFormLineWidth(float width) {
        mFormLineWidth = width;
    }

    /** No data set here dashes its legend form. */
    @Override
    public DashPathEffect getFormLineDashEffect() {
        return null;
    }
}
