package com.nornetec.arielle.monitoring.keys;

import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.DataVariant;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.UnitType;
import com.nornetec.arielle.monitoring.VariableType;

/**
 * Base for series keys. Two keys are equal only when they have the same concrete class and all six
 * fields match, so a key can serve as a map key, e.g. in Map<SeriesKey, Series>.
 */
public abstract class AbstractSeriesKey implements SeriesKey {
    private final DataVariant dataVariant;
    private final VariableType variableType;
    private final String name;
    private final DataSourceType dataSourceType;
    private final SamplingInfo samplingInfo;
    private final UnitType seriesUnit;

    /**
     * Series key with a data variant of RAW
     *
     * @param name           Name of the series. E.g. [Gl] name of the gauge.
     * @param variableType   variable
     * @param dataSourceType description of the data source
     * @param samplingInfo   info of the sampling.
     * @param seriesUnit     Unit if the series
     */
    protected AbstractSeriesKey(final String name, final VariableType variableType, final DataSourceType dataSourceType, final SamplingInfo samplingInfo, final UnitType seriesUnit) {
        // When no variant is given, the key describes unprocessed data, so the variant defaults to
        // RAW.
        this(name, DataVariant.RAW, variableType, dataSourceType, samplingInfo, seriesUnit);
    }


    /**
     * Series key with some variant specified
     *
     * @param name           Name of the series. E.g. [Gl] name of the gauge.
     * @param dataVariant    data variant of the data
     * @param variableType   variable
     * @param dataSourceType description of the data source
     * @param samplingInfo   info of the sampling.
     * @param seriesUnit     Unit if the series
     */
    protected AbstractSeriesKey(final String name, final DataVariant dataVariant, final VariableType variableType, final DataSourceType dataSourceType, final SamplingInfo samplingInfo, final UnitType seriesUnit) {
        this.dataVariant = dataVariant;
        this.variableType = variableType;
        this.name = name;
        this.dataSourceType = dataSourceType;
        this.samplingInfo = samplingInfo;
        this.seriesUnit = seriesUnit;
    }

    @Override
    public DataVariant getDataVariant() {
        return dataVariant;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DataSourceType getDataSourceType() {
        return dataSourceType;
    }

    @Override
    public SamplingInfo getSamplingInfo() {
        return samplingInfo;
    }

    @Override
    public UnitType getSeriesUnit() {
        return seriesUnit;
    }

    @Override
    public VariableType getVariableType() {
        return variableType;
    }

    @Override
    public boolean isRelativeTimeKey() {
        // Keys built on this base never report relative time unless a subclass overrides this.
        return false;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means two different subclasses with
        // identical fields are never equal. This keeps equals symmetric across subclasses.
        if (o == null || getClass() != o.getClass()) return false;

        final AbstractSeriesKey that = (AbstractSeriesKey) o;

        // The enum-typed fields are compared by identity. Name and sampling info use equals and
        // allow null on both sides.
        if (dataSourceType != that.dataSourceType) return false;
        if (dataVariant != that.dataVariant) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (samplingInfo != null ? !samplingInfo.equals(that.samplingInfo) : that.samplingInfo != null) return false;
        if (seriesUnit != that.seriesUnit) return false;
        if (variableType != that.variableType) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal keys always hash alike. A null
        // field contributes 0.
        int result = dataVariant != null ? dataVariant.hashCode() : 0;
        result = 31 * result + (variableType != null ? variableType.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (dataSourceType != null ? dataSourceType.hashCode() : 0);
        result = 31 * result + (samplingInfo != null ? samplingInfo.hashCode() : 0);
        result = 31 * result + (seriesUnit != null ? seriesUnit.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AbstractSeriesKey{" +
                "dataVariant=" + dataVariant +
                ", variableType=" + variableType +
                ", name='" + name + '\'' +
                ", dataSourceType=" + dataSourceType +
                ", samplingInfo=" + samplingInfo +
                ", seriesUnit=" + seriesUnit +
                '}';
    }
}
