/*
 * A series key that has only a name string. It reports UNKNOWN for unit, variable type and data
 * source, RAW for its data variant, and an UNKNOWN sampling info that each instance builds for
 * itself. Equality and hashing depend only on the name string, so two instances built from the
 * same string act as the same map key.
 */
package com.nornetec.arielle.monitoring.keys;

import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.DataVariant;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SamplingInfoTypeEnum;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.UnitType;
import com.nornetec.arielle.monitoring.VariableType;

public class UndefinedKey implements SeriesKey {
    private final String key;
    private final SamplingInfo samplingInfo;

    public UndefinedKey(String key) {
        this.key = key;
        // The sampling info is created per instance, but equals ignores it, so keys with the same
        // name stay equal however SamplingInfo compares.
        this.samplingInfo = new SamplingInfo(SamplingInfoTypeEnum.UNKNOWN);
    }

    @Override
    public String getName() {
        return key;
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

        UndefinedKey that = (UndefinedKey) o;

        // Only the name string decides equality, and two null names count as equal.
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        return true;
    }

    @Override
    public DataVariant getDataVariant() {
        return DataVariant.RAW;
    }

    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        // Multiplying by 31 keeps the hash tied to the key alone, as equals is; for example, a key
        // whose hash is 2 gives 62.
        result = 31 * result;
        return result;
    }

    @Override
    public boolean isRelativeTimeKey() {
        return false;
    }
}
