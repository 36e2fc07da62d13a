/*
 * A UI data type of Double that merges several source series into one value per index by taking
 * their maximum. Its own selection gathers every series whose variable type equals
 * sourceVariableType, replacing the base class's single-match rule. It then requires all of them
 * to share one sampling info, so that an index points at the same sample in each. getSample reads
 * that index from every selected series, skipping NaN, and the result is presented under this
 * type's own unitType and variableType.
 */
package com.nornetec.arielle.monitoring.ui;

import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SamplingInfoTypeEnum;
import com.nornetec.arielle.monitoring.Series;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.UnitType;
import com.nornetec.arielle.monitoring.VariableType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UiDataTypeAggregateMax extends AbstractDataType<Double> {

    private final UnitType unitType;
    private final VariableType variableType;
    /**
     * Variable type a source series must have to be aggregated, as distinct from variableType,
     * under which the aggregate is presented.
     */
    private final VariableType sourceVariableType;

    public UiDataTypeAggregateMax(UnitType unitType, VariableType variableType, VariableType sourceVariableType) {
        this.unitType = unitType;
        this.sourceVariableType = sourceVariableType;
        this.variableType = variableType;
    }

    @Override
    public String toString() {
        return "UiDataTypeAggregateMax{" +
                "unitType=" + unitType +
                ", variableType=" + variableType +
                ", sourceVariableType=" + sourceVariableType +
                '}';
    }

    @Override
    public List<Series> selectSuitableSourceSeries(Map<SeriesKey, Series> allSeries) {
        Collection<Series> seriesFromDataSource = allSeries.values();

        List<Series> selectedSeries = new ArrayList<Series>();
        for (Series candidate : seriesFromDataSource) {
            if (candidate.getVariableType() == sourceVariableType) {
                selectedSeries.add(candidate);
            }
        }
        // Throws IllegalArgumentException when the matching series disagree on sampling info; an
        // empty selection passes and is returned empty.
        EnsureSingleSamplingInfo(selectedSeries);
        return selectedSeries;
    }

    @Override
    public Double getSample(final int index, List<Series> series) {
        // NaN means no value seen yet. For example, values NaN, 3.0 and 5.0 give 5.0, while an
        // empty list or all-NaN values return NaN.
        double max = Double.NaN;
        for (Series s : series) {
            double value = s.getDoubleValue(index);
            if (!Double.isNaN(value) && (Double.isNaN(max) || max < value)) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public UnitType getUnitType() {
        return unitType;
    }

    @Override
    public VariableType getVariableType() {
        return variableType;
    }

    public String getName() {
        return variableType.getName();
    }

    private static void EnsureSingleSamplingInfo(List<Series> series) {
        if (series.size() == 0) return;

        // Ensure all series has same sampling info
        Set<SamplingInfo> samplingInfos = new HashSet<SamplingInfo>();
        for (Series s : series) {
            samplingInfos.add(s.getSamplingInfo());
        }

        // The set size counts distinct sampling infos as judged by SamplingInfo's equals and
        // hashCode.
        if (samplingInfos.size() > 1) {
            throw new IllegalArgumentException("Can't handle multiple different sampling infos " + samplingInfos.size());
        } else if (samplingInfos.size() == 0) {
            throw new IllegalArgumentException("No samplingInfos found");
        }
    }

    public SamplingInfo getSamplingInfo() {
        // Returns a new UNKNOWN sampling info on each call, not the sampling info shared by the
        // source series.
        return new SamplingInfo(SamplingInfoTypeEnum.UNKNOWN);
    }

    @Override
    protected boolean isMatch(Series candidate) {
        // Selection happens directly in the overridden selectSuitableSourceSeries, so this hook is
        // not called there and matches nothing.
        return false;
    }
}
