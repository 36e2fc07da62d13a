// Small replacement for the unserved chart library (written from the project's calls): the data of a bar chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    /** The width of each bar, in x units. */
    public float getBarWidth() {
        return mBarWidth;
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public void setDrawValues(boolean enabled) {
        for (IBarDataSet set : getDataSets()) {
            set.setDrawValues(enabled);
        }
    }

    /** The size in dp, for every data set. */
    public void setValueTextSize(float size) {
        for (IBarDataSet set : getDataSets()) {
            set.setValueTextSize(size);
        }
    }
}
