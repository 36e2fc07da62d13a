// Small replacement for the unserved chart library (written from the project's calls): a bar chart's data set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** BarEntry holds single bars only. */
    @Override
    public boolean isStacked() {
        return false;
    }
}
