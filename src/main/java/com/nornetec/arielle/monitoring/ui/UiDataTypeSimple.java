/*
 * A UI data type of Double that shows one source series unchanged. Through the base class's
 * selection, a series qualifies when its variable type, series unit and data variant all equal the
 * configured ones. getSample then reads the double value at an index from that single selected
 * series.
 */
package com.nornetec.arielle.monitoring.ui;

import com.nornetec.arielle.monitoring.DataVariant;
import com.nornetec.arielle.monitoring.Series;
import com.nornetec.arielle.monitoring.UnitType;
import com.nornetec.arielle.monitoring.VariableType;

import java.util.List;

public class UiDataTypeSimple extends AbstractDataType<Double> {
    private final DataVariant variant;
    UnitType seriesUnit;
    VariableType variableType;

    public UiDataTypeSimple(UnitType unitType, VariableType variableType) {
        // Defaults the variant to RAW, so only raw series can match.
        this(unitType, variableType, DataVariant.RAW);
    }

    public UiDataTypeSimple(UnitType unitType, VariableType variableType, DataVariant variant) {
        this.seriesUnit = unitType;
        this.variableType = variableType;
        this.variant = variant;
    }

    @Override
    protected boolean isMatch(Series candidate) {
        // All three fields are compared by reference identity with ==.
        if( candidate.getVariableType() == variableType
                && candidate.getSeriesUnit() == seriesUnit
                && candidate.getDataVariant() == variant) {
            return true;
        }
        return false;
    }

    @Override
    public Double getSample(int index, List<Series> selectedSeries) {
        // Needs exactly one series. An empty selection, which is what the base class returns when
        // nothing matched, throws here rather than yielding a missing value.
        if(selectedSeries.size() != 1)
            throw new IllegalArgumentException("Can only handle single series");
        return selectedSeries.get(0).getDoubleValue(index);
    }

    @Override
    public UnitType getUnitType() {
        return seriesUnit;
    }

    @Override
    public VariableType getVariableType() {
        return this.variableType;
    }

    @Override
    public String toString() {
        return "UiDataTypeSimple{" +
                "variant=" + variant +
                ", seriesUnit=" + seriesUnit +
                ", variableType=" + variableType +
                '}';
    }
}
