// Small replacement for the unserved chart library (written from the project's calls): a line chart's data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public interface ILineDataSet extends IDataSet<Entry> {

    LineDataSet.Mode getMode();

    float getLineWidth();

    boolean isDrawCirclesEnabled();

    boolean isDrawCircleHoleEnabled();

    int getCircleColor();

    float getCircleRadius();

    int getCircleHoleColor();

    float getCircleHoleRadius();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    int getHighLightColor();

    boolean isVerticalHighlightIndicatorEnabled();

    boolean isHorizontalHighlightIndicatorEnabled();
}
