// Small replacement for the unserved chart library (written from the project's calls): what a bar renderer asks of its chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.Transformer;

public interface BarDataProvider extends ChartInterface {

    BarData getBarData();

    boolean isDrawValueAboveBarEnabled();

    boolean isInverted(YAxis.AxisDependency axis);

    Transformer getTransformer(YAxis.AxisDependency axis);
}
