package com.nornetec.dmandroid.applicatioe.result;

import java.util.List;

/**
 * One output of a native result JSON, filled by Gson. A TIME_SERIES output holds values with their
 * times in seconds, runs separated by a -1 value; a TYPED_LOOP_RESULTS output holds one value per
 * loop for its result type.
 */
public class JsonWorkloadOutput {

    private String outputType;
    private String resultType;
    private List<Double> values;
    private List<Double> times;

    public String getOutputType() {
        return outputType;
    }

    public String getResultType() {
        return resultType;
    }

    public List<Double> getValues() {
        return values;
    }

    public List<Double> getTimes() {
        return times;
    }
}
