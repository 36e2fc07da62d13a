// Small replacement for the unserved chart library (written from the project's calls): what a renderer may ask of any chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ChartData;

public interface ChartInterface {

    ChartData<?> getData();
}
