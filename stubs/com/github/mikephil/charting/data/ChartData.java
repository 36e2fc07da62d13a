// Small replacement for the unserved chart library (written from the project's calls): the data sets of one chart and their bounds.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    private final List<T> mDataSets = new ArrayList<>();
    private float mXMin, mXMax;
    private final float[] mYMin = new float[2], mYMax = new float[2];

    /** Null data sets are left out. */
    protected ChartData(List<T> dataSets) {
        // The data sets are copied into a list of its own with nulls left out; MPAndroidChart
        // keeps the caller's list, so later changes to that list reach the chart there but not
        // here.
        for (T set : dataSets) {
            if (set != null) {
                mDataSets.add(set);
            }
        }
        notifyDataChanged();
    }

    /**
     * Recomputes the bounds of all entries. An axis side without data sets takes the other
     * side's bounds.
     */
    public void notifyDataChanged() {
        mXMin = mYMin[0] = mYMin[1] = Float.MAX_VALUE;
        mXMax = mYMax[0] = mYMax[1] = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            int side = set.getAxisDependency().ordinal();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                mXMin = Math.min(mXMin, e.getX());
                mXMax = Math.max(mXMax, e.getX());
                mYMin[side] = Math.min(mYMin[side], e.getY());
                mYMax[side] = Math.max(mYMax[side], e.getY());
            }
        }
        for (int side = 0; side < 2; side++) {
            if (mYMin[side] > mYMax[side]) {
                mYMin[side] = mYMin[1 - side];
                mYMax[side] = mYMax[1 - side];
            }
        }
        if (mXMin > mXMax) {
            mXMin = mXMax = mYMin[0] = mYMax[0] = mYMin[1] = mYMax[1] = 0f;
        }
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public float getYMin(YAxis.AxisDependency side) {
        return mYMin[side.ordinal()];
    }

    public float getYMax(YAxis.AxisDependency side) {
        return mYMax[side.ordinal()];
    }
}
