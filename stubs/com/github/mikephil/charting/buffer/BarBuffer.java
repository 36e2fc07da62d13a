// Small replacement for the unserved chart library (written from the project's calls): the rectangles of a data set's bars.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Four floats per horizontal bar: after the transformer's pass, its left, top, right and bottom
 * pixel edges. feed() writes them as (y, x) value pairs: the bar runs from 0 to the value, and
 * spans its x position plus and minus half the bar width.
 */
public class BarBuffer {

    public final float[] buffer;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void feed(IBarDataSet set, float barWidth, float phaseY) {
        for (int i = 0, j = 0; i < set.getEntryCount() && j + 3 < buffer.length; i++, j += 4) {
            BarEntry e = set.getEntryForIndex(i);
            float y = e.getY() * phaseY;
            buffer[j] = Math.min(0f, y);
            buffer[j + 1] = e.getX() + barWidth / 2f;
            buffer[j + 2] = Math.max(0f, y);
            buffer[j + 3] = e.getX() - barWidth / 2f;
        }
    }
}
