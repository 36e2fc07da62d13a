/*
 * Picks GPU series by three tests and reads samples from one of them. The unit type and the
 * variable type both come from the single variable type fixed at construction, so two instances
 * with different variable types select different series.
 */
package com.nornetec.arielle.monitoring.ui;

import com.nornetec.arielle.monitoring.DataVariant;
import com.nornetec.arielle.monitoring.Series;
import com.nornetec.arielle.monitoring.UnitType;
import com.nornetec.arielle.monitoring.VariableType;
import com.nornetec.arielle.monitoring.keys.GpuSeriesKey;

import java.util.List;

/**
 * Reads the raw GPU series of one variable type, e.g. frames per second, as doubles.
 */
public class UiDataTypeGpuVariable extends AbstractDataType<Double> {
    private final VariableType variableType;

    public UiDataTypeGpuVariable(VariableType variableType) {
        this.variableType = variableType;
    }

    @Override
    protected boolean isMatch(Series candidate) {
        // All three tests must hold. A raw GPU series of another variable type is rejected, and so
        // is a non-raw variant of this variable type.
        return candidate.getKey() instanceof GpuSeriesKey
                && candidate.getVariableType() == variableType
                && candidate.getDataVariant() == DataVariant.RAW;
    }

    @Override
    public Double getSample(int index, List<Series> selectedSeries) {
        // Zero series and two or more series both throw, so the selection must have yielded
        // exactly one match. The index then goes straight to that series.
        if (selectedSeries.size() != 1)
            throw new IllegalArgumentException("Can only handle single series");
        return selectedSeries.get(0).getDoubleValue(index);
    }

    @Override
    public UnitType getUnitType() {
        return variableType.getUnitType();
    }

    @Override
    public VariableType getVariableType() {
        return variableType;
    }

    @Override
    public String toString() {
        return "UiDataTypeGpuVariable{variableType=" + variableType + '}';
    }
}
