/*
 * A series key that pairs a name string with a supplied sampling info. Unit, variable type and
 * data source are reported as UNKNOWN and the data variant as RAW. Both the string and the
 * sampling info take part in equality, hashing and the returned name. The same string under two
 * different sampling infos therefore gives two distinct keys.
 */
package com.nornetec.arielle.monitoring.keys;

import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.DataVariant;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.UnitType;
import com.nornetec.arielle.monitoring.VariableType;

public class UnrecognizedKey implements SeriesKey {
    private final String key;
    private final SamplingInfo samplingInfo;

    public UnrecognizedKey(SamplingInfo samplingInfo, String key) {
        this.key = key;
        this.samplingInfo = samplingInfo;
    }

    @Override
    public String getName() {
        // Joins the key and the sampling info's text with a colon, for example "flow" and a
        // sampling info printing as "10s" give "flow:10s". A null samplingInfo throws
        // NullPointerException here, while equals and hashCode accept null.
        return key + ":" + samplingInfo.toString();
    }


    @Override
    public UnitType getSeriesUnit() {
        return UnitType.UNKNOWN;
    }

    @Override
    public VariableType getVariableType() {
        return VariableType.UNKNOWN;
    }

    @Override
    public DataSourceType getDataSourceType() {
        return DataSourceType.UNKNOWN;
    }

    @Override
    public SamplingInfo getSamplingInfo() {
        return samplingInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UnrecognizedKey that = (UnrecognizedKey) o;

        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        // Compares sampling infos with SamplingInfo.equals; two nulls count as equal.
        if (samplingInfo != null ? !samplingInfo.equals(that.samplingInfo) : that.samplingInfo != null) return false;
        return true;
    }

    @Override
    public DataVariant getDataVariant() {
        return DataVariant.RAW;
    }

    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        // Combines the hashes of the same two fields that equals compares, with 31 as multiplier,
        // so equal keys hash alike.
        result = 31 * result + (samplingInfo != null ? samplingInfo.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isRelativeTimeKey() {
        return false;
    }
}
