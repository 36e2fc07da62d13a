package com.nornetec.arielle.monitoring.keys;

import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SeriesKeyUtil;
import com.nornetec.arielle.monitoring.VariableType;
import com.google.common.collect.ImmutableList;

/**
 * A graphics value, e.g. frames per second, of the named source.
 */
public class GpuSeriesKey extends AbstractSeriesKey {
    public static final String TAG = "Gpu";

    /**
     * The variable types kept under GPU keys, in the order the monitoring UI lists them.
     */
    public static final ImmutableList<VariableType> VARIABLE_TYPES = ImmutableList.of(
            VariableType.FRAMES_PER_SECOND,
            VariableType.FRAMES_PER_SECOND_AVG_PER_LOOP,
            VariableType.FRAMES_PER_SECOND_BEST,
            VariableType.FRAMES_PER_SECOND_WORST,
            VariableType.GPU_CORE_CLOCK,
            VariableType.GPU_LOAD,
            VariableType.GPU_TEMPERATURE);

    public GpuSeriesKey(SamplingInfo samplingInfo, DataSourceType dataSourceType, VariableType variableType,
            String gpuName) {
        super(SeriesKeyUtil.buildName(TAG, variableType, dataSourceType, samplingInfo, gpuName), variableType,
                dataSourceType, samplingInfo, variableType.getUnitType());
    }
}
