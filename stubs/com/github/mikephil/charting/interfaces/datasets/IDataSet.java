// Small replacement for the unserved chart library (written from the project's calls): what every data set offers to charts and renderers.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet<T extends Entry> {

    String getLabel();

    int getColor();

    YAxis.AxisDependency getAxisDependency();

    IValueFormatter getValueFormatter();

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);

    float getValueTextSize();

    /** The size in dp. */
    void setValueTextSize(float size);

    int getValueTextColor(int index);

    boolean isHighlightEnabled();

    int getEntryCount();

    T getEntryForIndex(int index);

    Legend.LegendForm getForm();

    float getFormSize();

    float getFormLineWidth();

    DashPathEffect getFormLineDashEffect();
}
