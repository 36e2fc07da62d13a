// Small replacement for the unserved chart library (written from the project's calls): one entry of a chart legend.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public class LegendEntry {

    public final String label;
    public final Legend.LegendForm form;
    /** In dp; NaN takes the legend's size. */
    public final float formSize;
    /** In dp; kept for a line form, which the legend here does not draw. */
    public final float formLineWidth;
    public final DashPathEffect formLineDashEffect;
    public final int formColor;

    public LegendEntry(String label, Legend.LegendForm form, float formSize, float formLineWidth,
                       DashPathEffect formLineDashEffect, int formColor) {
        this.label = label;
        this.form = form;
        this.formSize = formSize;
        this.formLineWidth = formLineWidth;
        this.formLineDashEffect = formLineDashEffect;
        this.formColor = formColor;
    }
}
