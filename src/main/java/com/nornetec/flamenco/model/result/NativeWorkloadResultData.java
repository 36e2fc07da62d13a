/*
 * Collects a native workload's results in a mutable list that callers fill through the reference
 * getResults returns. Result sorts first by result type, ignoring case, and then by loop number.
 * Sorting the list therefore groups the results of each type and puts their loops in ascending
 * order.
 */
package com.nornetec.flamenco.model.result;

import java.util.ArrayList;
import java.util.List;

public class NativeWorkloadResultData {

    private final List<Result> results = new ArrayList<>();

    public List<Result> getResults() {
        return results;
    }

    public static class Result implements Comparable<Result> {

        public final int loop;
        public final String unit;
        public final String resultType;
        public final Double resultValue;

        public Result(int loop, String unit, String resultType, Double resultValue) {
            this.loop = loop;
            this.unit = unit;
            this.resultType = resultType;
            this.resultValue = resultValue;
        }

        @Override
        public int compareTo(Result result) {
            int typeCompare = this.resultType.compareToIgnoreCase(result.resultType);
            if (typeCompare == 0) {
                // The int loops are widened to long here; the order is the same as comparing them
                // as ints.
                return Long.compare(this.loop, result.loop);
            }
            return typeCompare;
        }
    }

}
