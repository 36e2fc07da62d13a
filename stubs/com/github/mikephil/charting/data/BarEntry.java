// Small replacement for the unserved chart library (written from the project's calls): one bar of a bar data set.
package com.github.mikephil.charting.data;

/** A single (unstacked) bar: this replacement builds no stacked bars, so there are no stack values. */
public class BarEntry extends Entry {

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    /** The stack values, null for a single bar. */
    public float[] getYVals() {
        return null;
    }

    /** The sum of the negative stack values, as a positive number: none for a single bar. */
    public float getNegativeSum() {
        return 0f;
    }
}
