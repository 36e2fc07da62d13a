/*
 * A UI data type of String that shows one source series as text. A series qualifies when its
 * variable type, series unit and data variant all equal the configured ones, and the base class
 * keeps at most the first match. getSample returns the series' getValue at the index, not a
 * double.
 */
package com.nornetec.arielle.monitoring.ui;

import com.nornetec.arielle.monitoring.DataVariant;
import com.nornetec.arielle.monitoring.Series;
import com.nornetec.arielle.monitoring.UnitType;
import com.nornetec.arielle.monitoring.VariableType;

import java.util.List;

public class UiDataTypeText extends AbstractDataType<String> {
    private final DataVariant variant;
    UnitType seriesUnit;
    VariableType variableType;

    public UiDataTypeText(UnitType unitType, VariableType variableType) {
        // Defaults the variant to RAW, so only raw series can match.
        this(unitType, variableType, DataVariant.RAW);
    }

    public UiDataTypeText(UnitType unitType, VariableType variableType, DataVariant variant) {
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
    public String getSample(int index, List<Series> selectedSeries) {
        // Needs exactly one series; an empty selection after no match throws
        // IllegalArgumentException.
        if(selectedSeries.size() != 1)
            throw new IllegalArgumentException("Can only handle single series");
        return selectedSeries.get(0).getValue(index);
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
        return "UiDataTypeText{" +
                "variant=" + variant +
                ", seriesUnit=" + seriesUnit +
                ", variableType=" + variableType +
                '}';
    }
}
