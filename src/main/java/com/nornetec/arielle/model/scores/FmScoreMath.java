/*
 * Stateless static helpers that turn raw measurement values into score variables. Each public
 * method takes doubles, mostly as varargs, and computes a scalar that it wraps in a new
 * FmTemporaryVariable; the element-wise methods instead return an FmArrayVariable of
 * FmTemporaryVariables. minOfAvg, maxOfAvg, varOfAvg and countLoopPass first split the input into
 * passes at each -1.0 through splitToSeries. averageZero and standardDeviation build on average,
 * and geomean_ignoreLastElementsIfZero builds on geomean. Empty input is handled per method,
 * usually as NaN, 0 or -1, and no state is shared beyond the logger.
 */
package com.nornetec.arielle.model.scores;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FmScoreMath {

    /**
     * Only geomean writes to this logger, logging each computed result at info level.
     */
    private static final Logger logger = LoggerFactory.getLogger(FmScoreMath.class);

    /**
     * Private so the class is only used through its static methods.
     */
    private FmScoreMath() {
        // Prevent outside initialization
    }

    /**
     * Kept only as a pass-through to threeStagePhysicsScore with the same argument order.
     */
    @Deprecated
    public static FmVariable stagedPhysicsScore(double rawScore0,
            double rawScore1,
            double rawScore2,
            double weight0,
            double weight1,
            double weight2,
            double threshold0,
            double threshold1) {
        return threeStagePhysicsScore(rawScore0, rawScore1, rawScore2, weight0, weight1, weight2, threshold0, threshold1);
    }

    public static FmVariable threeStagePhysicsScore(double rawScore0,
            double rawScore1,
            double rawScore2,
            double weight0,
            double weight1,
            double weight2,
            double threshold0,
            double threshold1) {
        // Packs the three stages into arrays so the shared blending loop in
        // arrayStagedPhysicsScore applies.
        return arrayStagedPhysicsScore(
                new double[] { rawScore0, rawScore1, rawScore2 },
                new double[] { weight0, weight1, weight2 },
                threshold0, threshold1
        );
    }

    public static FmVariable fourStagePhysicsScore(double rawScore0,
            double rawScore1,
            double rawScore2,
            double rawScore3,
            double weight0,
            double weight1,
            double weight2,
            double weight3,
            double threshold0,
            double threshold1) {
        return arrayStagedPhysicsScore(
                new double[] { rawScore0, rawScore1, rawScore2, rawScore3 },
                new double[] { weight0, weight1, weight2, weight3 },
                threshold0, threshold1
        );
    }

    /**
     * Walks the stages in order and returns the weighted score of the first stage whose raw value
     * is below threshold0, or of the last stage, blended with the previous stage's score. weights
     * must have at least as many entries as the stages reached. An empty rawScores, or a NaN met
     * before any stop, gives 0.0.
     */
    public static FmVariable arrayStagedPhysicsScore(double[] rawScores,
            double[] weights,
            double threshold0,
            double threshold1) {
        double result = 0.0;
        double lastValue = 0.0;
        double lastScore = 0.0;

        for (int i = 0; i < rawScores.length; i++) {
            boolean isLastStage = i == rawScores.length - 1;
            boolean isFirstStage = i == 0;
            double currentValue = rawScores[i];
            double scoreForStage = weights[i] * currentValue;
            // NaN stops the walk without setting result, so every stage before it is ignored and
            // 0.0 is returned.
            if (Double.isNaN(currentValue)) {
                break;
            }

            // alpha is how much of the previous stage's score carries over. It is 0 at the first
            // stage, and at or above threshold1 it is clamped to 0; for a previous raw value of 40
            // with thresholds 30 and 60 it is (60-40)/30 ≈ 0.667. A stage only carries forward
            // when its value is at least threshold0, so alpha stays within 0..1 as long as
            // threshold1 is above threshold0.
            double alpha = isFirstStage ? 0.0 : Math.max(0.0, (threshold1 - lastValue) / (threshold1 - threshold0));
            // Example: with thresholds 30 and 60, stage 0 has value 40 and weight 1 (score 40),
            // and stage 1 has value 20 and weight 3 (score 60). Then alpha is 0.667 and the result
            // is 0.667*40 + 0.333*60 ≈ 46.7.
            double blendedScore = (alpha * lastScore) + ((1.0 - alpha) * scoreForStage);

            // the result is taken from the stage where the value drops under the threshold, or from the last stage
            if (currentValue < threshold0 || isLastStage) {
                result = blendedScore;
                break;
            }

            // Only stages that did not stop the walk become the previous stage for the next blend.
            lastValue = currentValue;
            lastScore = scoreForStage;
        }
        return new FmTemporaryVariable(result);
    }

    public static FmVariable slingShotPhysicsScore(double rawScore0,
            double rawScore1,
            double rawScore2,
            double threshold) {
        // The threshold is passed through to threeStageScore, where a non-positive value means no
        // cap.
        return threeStageScore(rawScore0, rawScore1, rawScore2, 1.0, 3.26, 10.6, threshold);
    }

    // Non-positive threshold disables capping
    public static FmVariable slingShotPhysicsScore(double rawScore0,
            double rawScore1,
            double rawScore2) {
        return threeStageScore(rawScore0, rawScore1, rawScore2, 1.0, 3.26, 10.6, -999.9);
    }

    public static FmVariable threeStageScore(double rawScore0,
            double rawScore1,
            double rawScore2,
            double weight0,
            double weight1,
            double weight2) {
        // -999.9 is non-positive, so threeStageScore applies no upper cap.
        return threeStageScore(rawScore0, rawScore1, rawScore2, weight0, weight1, weight2, -999.9);
    }

    /**
     * Sums weight times raw value over exactly three stages; negative raw values count as 0, and a
     * positive threshold also caps each raw value. Example: raws 5, 12, -3 with weights 1, 2, 3
     * and threshold 10 give 5 + 2*10 + 0 = 25. A NaN raw value makes the sum NaN.
     */
    public static FmVariable threeStageScore(double rawScore0,
            double rawScore1,
            double rawScore2,
            double weight0,
            double weight1,
            double weight2,
            double threshold) {
        double[] rawScores = { rawScore0, rawScore1, rawScore2 };
        double[] weights = { weight0, weight1, weight2 };
        double score = 0.0;
        for (int i = 0; i < 3; i++) {
            if (threshold > 0.0) {
                score += weights[i] * Math.max(0.0, Math.min(threshold, rawScores[i]));
            } else {
                score += weights[i] * Math.max(0.0, rawScores[i]);
            }
        }
        return new FmTemporaryVariable(score);
    }

    /**
     * Takes the reciprocal of each element and returns them as an array variable in input order.
     * An element of 0 yields Infinity, and an empty input gives an empty array.
     */
    public static FmVariable fpsToFt(double... fpsSeries) {
        ImmutableList.Builder<FmVariable> resultArray = new ImmutableList.Builder<>();
        for(int i = 0; i < fpsSeries.length; i++) {
            resultArray.add(new FmTemporaryVariable(1.0 / fpsSeries[i]));
        }
        return new FmArrayVariable(resultArray.build());
    }

    /**
     * Splits values into passes at each -1.0, then returns the square root of the summed squared
     * differences between each pass mean and the pooled mean of all items. Example: passes [1, 3]
     * and [5] have means 2 and 5 and a pooled mean of 9/3 = 3, so the result is sqrt(1 + 4) ≈
     * 2.236.
     */
    public static FmVariable varOfAvg(double... values) {
        List<List<Double>> valuesOfEachPass = splitToSeries(values, -1.0);
        ImmutableList.Builder<Double> averageOfEachPass = ImmutableList.builder();
        double sumValues = 0.0;
        int itemCount = 0;
        for (List<Double> passValues : valuesOfEachPass) {
            // Empty passes, which come from adjacent or leading -1.0 markers, add nothing to the
            // counts or to the pass means.
            if (!passValues.isEmpty()) {
                double sum = 0.0;
                for (Double value : passValues) {
                    sum += value;
                }
                itemCount += passValues.size();
                sumValues += sum;
                averageOfEachPass.add(sum / passValues.size());
            }
        }
        // The pooled mean weights each item equally, so longer passes pull it harder than a plain
        // mean of the pass means would.
        double averageValues = sumValues / itemCount;
        double minOfPassAverage = 0.0;
        // With no items the pooled mean is already NaN; seeding the accumulator with NaN makes the
        // result NaN as well, even though no pass mean is summed.
        if(itemCount == 0) {
            minOfPassAverage = Double.NaN;
        }
        for (double averageOfPass : averageOfEachPass.build()) {
            double diff = averageOfPass - averageValues;
            minOfPassAverage += diff * diff;
        }
        return new FmTemporaryVariable(Math.sqrt(minOfPassAverage));
    }

    /**
     * Returns the smallest pass mean among the non-empty passes split at -1.0, or NaN when there
     * is none. For example, [1, 3, -1, 0.5] gives min(2, 0.5) = 0.5.
     */
    public static FmVariable minOfAvg(double... values) {
        List<List<Double>> valuesOfEachPass = splitToSeries(values, -1.0);
        double minAverageOfPass = Double.NaN;
        for (List<Double> passValues : valuesOfEachPass) {
            if (!passValues.isEmpty()) {
                double sum = 0.0;
                for (Double value : passValues) {
                    sum += value;
                }
                int itemCount = passValues.size();
                double averageOfPass = sum / itemCount;
                // The NaN check lets the first non-empty pass seed the minimum, since any
                // comparison with NaN is false.
                if (averageOfPass < minAverageOfPass || Double.isNaN(minAverageOfPass)) {
                    minAverageOfPass = averageOfPass;
                }
            }
        }
        return new FmTemporaryVariable(minAverageOfPass);
    }

    /**
     * Counts segments, empty ones included. [] gives 1 and [1, -1, -1, 2] gives 3, while a
     * trailing -1.0 adds none.
     */
    public static FmVariable countLoopPass(double... values) {
        List<List<Double>> valuesOfEachPass = splitToSeries(values, -1.0);
        return new FmTemporaryVariable(valuesOfEachPass.size());
    }

    /**
     * Returns 1 only when power is at most powerThreshold and status equals the last monitor
     * value; with no monitor values, 20 is compared instead.
     */
    public static FmVariable checkPassStressTest(double power, double powerThreshold, int status, double... monitorValues) {
        double monitor = 20;
        // for the moment, we only check the final monitor
        for (double monitorValue : monitorValues) {
            monitor = monitorValue;
        }
        // status is an int widened to double for the exact == comparison with the monitor value.
        boolean powerPass = power <= powerThreshold && status == monitor;
        return new FmTemporaryVariable(powerPass ? 1 : 0);
    }

    /**
     * Passes value through when statusCode equals the last monitor value (20 when none are given),
     * and otherwise returns 0.
     */
    public static FmVariable stabilityValue(double value, int statusCode, double... monitorValues) {
        double monitor = 20;
        // for the moment, we only check the final monitor
        for (double monitorValue : monitorValues) {
            monitor = monitorValue;
        }
        if (statusCode == monitor) {
            return new FmTemporaryVariable(value);
        } else {
            return new FmTemporaryVariable(0);
        }
    }

    /**
     * NaN entries are skipped, so the result is NaN only when every entry is NaN or there are
     * none. Unlike max, a single NaN does not make the result NaN.
     */
    public static FmVariable maxOf(double... values) {
        double max = Double.NaN;
        for (double value : values) {
            if(!Double.isNaN(value)) {
                max = Double.isNaN(max) ? value : Math.max(max, value);
            }
        }
        return new FmTemporaryVariable(max);
    }

    /**
     * Applies the same NaN-skipping rule as maxOf, for the minimum.
     */
    public static FmVariable minOf(double... values) {
        double min = Double.NaN;
        for (double value : values) {
            if(!Double.isNaN(value)) {
                min = Double.isNaN(min) ? value : Math.min(min, value);
            }
        }
        return new FmTemporaryVariable(min);
    }

    /**
     * Mirrors minOfAvg but keeps the largest pass mean; it is NaN when no pass is non-empty.
     */
    public static FmVariable maxOfAvg(double... values) {
        List<List<Double>> valuesOfEachPass = splitToSeries(values, -1.0);
        double maxAverageOfPass = Double.NaN;
        for(List<Double> passValues: valuesOfEachPass) {
            if(!passValues.isEmpty()) {
                double sum = 0.0;
                for (Double value : passValues) {
                    sum += value;
                }
                int itemCount = passValues.size();
                double averageOfPass = sum / itemCount;
                if(averageOfPass > maxAverageOfPass || Double.isNaN(maxAverageOfPass)) {
                    maxAverageOfPass = averageOfPass;
                }
            }
        }
        return  new FmTemporaryVariable(maxAverageOfPass);
    }

    /**
     * Splits at every element exactly equal to splitter. The builder is set to null after a
     * marker, so a trailing marker adds no empty segment while leading or repeated markers do.
     * Examples: [1, 2, -1, 3] gives [[1, 2], [3]], [-1, 1] gives [[], [1]], [1, -1] gives [[1]],
     * and an empty array gives [[]].
     */
    private static List<List<Double>> splitToSeries(double[] values, double splitter) {
        ImmutableList.Builder<List<Double>> result = ImmutableList.builder();
        ImmutableList.Builder<Double> valuesOfPass = ImmutableList.builder();
        for(double v: values) {
            if(v == splitter) {
                // valuesOfPass is null here when the previous element was also a marker, which
                // yields an empty segment.
                result.add(valuesOfPass == null ? ImmutableList.<Double>of() : valuesOfPass.build());
                valuesOfPass = null;
            } else {
                if(valuesOfPass == null) {
                    valuesOfPass = ImmutableList.builder();
                }
                valuesOfPass.add(v);
            }
        }
        if(valuesOfPass != null) {
            result.add(valuesOfPass.build());
        }
        return result.build();
    }

    /**
     * Computes 1 / (value + offset) for each element; for example, value 16 with offset 0.5 gives
     * 1/16.5 ≈ 0.0606. A sum of 0 yields Infinity.
     */
    public static FmVariable ftToFps(double offset, double... ftSeries) {
        ImmutableList.Builder<FmVariable> resultArray = new ImmutableList.Builder<>();
        for (int i = 0; i < ftSeries.length; i++) {
            double fps = 1.0 / (ftSeries[i] + offset);
            resultArray.add(new FmTemporaryVariable(fps));
        }
        return new FmArrayVariable(resultArray.build());
    }

    // TODO: do we really need lower/upper cap?
    public static FmVariable capValues(double lowerCap, double upperCap, double... values) {
        ImmutableList.Builder<FmVariable> resultArray = new ImmutableList.Builder<>();
        for (int i = 0; i < values.length; i++) {
            // lowerCap is applied last, so if lowerCap exceeds upperCap every element becomes
            // lowerCap. NaN passes through unchanged.
            double cappedValue = Math.max(Math.min(values[i], upperCap), lowerCap);
            resultArray.add(new FmTemporaryVariable(cappedValue));
        }
        return new FmArrayVariable(resultArray.build());
    }

    public static FmVariable ceilValues(double... values) {
        ImmutableList.Builder<FmVariable> resultArray = new ImmutableList.Builder<>();
        for (int i = 0; i < values.length; i++) {
            // Each element is rounded up to an integer-valued double, so -1.5 becomes -1.0.
            double cappedValue =  Math.ceil(values[i]);
            resultArray.add(new FmTemporaryVariable(cappedValue));
        }
        return new FmArrayVariable(resultArray.build());
    }

    /**
     * Returns 1 when every value is at least lowerCap within a tolerance of 1e-05, and 0 on any
     * shortfall or an empty input. NaN entries never fail the comparison.
     */
    public static FmVariable areAllGreaterOrEqual(double lowerCap, double... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] + 1e-05 < lowerCap) {
                return new FmTemporaryVariable(0);
            }
        }
        return new FmTemporaryVariable(values.length > 0 ? 1 : 0);
    }

    /**
     * Uses exact ==, so a NaN element or a NaN comparedValue always gives 0; an empty input also
     * gives 0.
     */
    public static FmVariable areAllEqual(double comparedValue, double... values) {
        for (int i = 0; i < values.length; i++) {
            if (comparedValue != values[i]) {
                return new FmTemporaryVariable(0);
            }
        }
        return new FmTemporaryVariable(values.length > 0 ? 1 : 0);
    }

    /**
     * The check is non-strict, so equal neighbours are allowed and [3, 3, 1] gives 1. Empty input
     * gives 0 and a single value gives 1. Comparisons with NaN are false, so NaN never breaks the
     * order.
     */
    public static FmVariable areMonotonicDec(double... values) {
        if (values.length == 0) {
            return new FmTemporaryVariable(0);
        }
        if (values.length == 1) {
            return new FmTemporaryVariable(1);
        }
        for (int i = 1; i < values.length; i++) {
            if (values[i] > values[i - 1]) {
                return new FmTemporaryVariable(0);
            }
        }
        return new FmTemporaryVariable(1);
    }

    /**
     * Non-strict mirror of areMonotonicDec: [1, 1, 2] gives 1, and empty input gives 0.
     */
    public static FmVariable areMonotonicInc(double... values) {
        if (values.length == 0) {
            return new FmTemporaryVariable(0);
        }
        if (values.length == 1) {
            return new FmTemporaryVariable(1);
        }
        for (int i = 1; i < values.length; i++) {
            if (values[i] < values[i - 1]) {
                return new FmTemporaryVariable(0);
            }
        }
        return new FmTemporaryVariable(1);
    }

    public static FmVariable isGreaterOrEqual(double value, double lowerCap) {
        // The 1e-05 slack counts values just below the cap as passing, so 9.999995 against 10
        // gives 1.
        int result = (value + 1e-05 >= lowerCap) ? 1 : 0;
        return new FmTemporaryVariable(result);
    }

    public static FmVariable round(double v) {
        // Math.round rounds halves up and returns a long, so 2.5 gives 3 and -2.5 gives -2.
        return new FmTemporaryVariable(Math.round(v));
    }

    public static FmVariable floor(double v) {
        return new FmTemporaryVariable(Math.floor(v));
    }

    public static FmVariable ceil(double v) {
        return new FmTemporaryVariable(Math.ceil(v));
    }

    /**
     * Math.min propagates NaN, so any NaN entry makes the result NaN; minOf skips NaN instead.
     * Empty input gives NaN.
     */
    public static FmVariable min(double... values) {
        if(values.length == 0) {
            return new FmTemporaryVariable(Double.NaN);
        }

        double min = values[0];
        for (int i = 1; i < values.length; i++) {
            min = Math.min(min, values[i]);
        }
        return new FmTemporaryVariable(min);
    }

    public static FmVariable zeroIfNaN(double value) {
        if(Double.isNaN(value)) {
            return new FmTemporaryVariable(0);
        } else {
            return new FmTemporaryVariable(value);
        }
    }

    /**
     * Same as min but for the maximum: NaN entries propagate, and empty input gives NaN.
     */
    public static FmVariable max(double... values) {
        if(values.length == 0) {
            return new FmTemporaryVariable(Double.NaN);
        }
        double max = values[0];
        for (int i = 1; i < values.length; i++) {
            max = Math.max(max, values[i]);
        }
        return new FmTemporaryVariable(max);
    }

    /**
     * Takes the absolute difference, so the order of the arguments does not matter.
     */
    public static FmVariable interval(double v1, double v2) {
        return new FmTemporaryVariable(Math.abs(v1 - v2));
    }

    public static FmVariable count(double... values) {
        // Counts every entry, NaN included.
        return new FmTemporaryVariable(values.length);
    }


    public static FmVariable countNotNaN(double... values) {
        int count = 0;
        for (int i = 0; i < values.length; i++) {
            if(!Double.isNaN(values[i])) {
                count = count + 1;
            }
        }
        return new FmTemporaryVariable(count);
    }

    /**
     * NaN entries are never counted, because NaN < limit is false.
     */
    public static FmVariable countValuesUnder(double limit, double... values) {
        int count = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] < limit) {
                count = count + 1;
            }
        }
        return new FmTemporaryVariable(count);
    }

    public static FmVariable countValuesUnderNotNaN(double limit, double... values) {
        int count = 0;
        for (int i = 0; i < values.length; i++) {
            if(!Double.isNaN(values[i]) && values[i] < limit) {
                count = count + 1;
            }
        }
        return new FmTemporaryVariable(count);
    }

    /**
     * Empty input gives NaN rather than 0, and any NaN entry makes the sum NaN.
     */
    public static FmVariable sum(double... values) {
        if(values.length == 0) {
            return new FmTemporaryVariable(Double.NaN);
        }

        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum = sum + values[i];
        }
        return new FmTemporaryVariable(sum);
    }

    /**
     * Zero maps to 0 instead of Infinity.
     */
    public static FmVariable reciprocalOrZero(double value) {
        if(value == 0.0) {
            return new FmTemporaryVariable(0);
        } else {
            return new FmTemporaryVariable(1.0 / value);
        }
    }

    /**
     * Computes exp of the mean of the natural logs; for example, [2, 8] gives exp((ln 2 + ln 8)/2)
     * = 4. A single non-negative value, or non-negative values all equal within 1e-6, is returned
     * directly. A 0 entry drives the log sum to -Infinity and the result to 0, and a negative
     * entry makes it NaN.
     */
    public static FmVariable geomean(double... values) {
        if(values.length == 0) {
            return new FmTemporaryVariable(Double.NaN);

        }

        if (values.length == 1 && values[0] >= 0) {
            return new FmTemporaryVariable(values[0]);
        } else if (allGreaterOrEqual(values, 0) && allEqualValues(values)) {
            return new FmTemporaryVariable(values[0]);
        }

        int count = values.length;
        double sum = 0.0;
        for (int i = 0; i < values.length; i++) {
            sum = sum + Math.log(values[i]);
        }

        double geomean = Math.exp(sum / count);
        logger.info("geomean over {} is {}", values, geomean);
        return new FmTemporaryVariable(geomean);
    }

    /**
     * Drops only the final element, and only when it is 0 or NaN, before taking geomean; earlier
     * zeros stay in. So [4, 9, 0] gives 6, while [0] becomes empty and gives NaN.
     */
    public static FmVariable geomean_ignoreLastElementsIfZero(double... values) {
        int n = values.length;
        if(n > 0) {
            double lastValue = values[n - 1];
            if (lastValue == 0.0 || Double.isNaN(lastValue)) {
                n -= 1;
            }
            double[] copy = new double[n];
            for (int i = 0; i < n; i++) {
                copy[i] = values[i];
            }
            return geomean(copy);
        } else {
            return geomean(values);
        }
    }


    /**
     * Averages only the finite entries, skipping NaN and infinities, and gives NaN when nothing is
     * left or the input is empty. If the first value is not NaN and all values match it within
     * 1e-6, that first value is returned directly. allEqualValues treats a NaN difference as
     * equal, so [5, NaN] returns 5 through that shortcut.
     */
    public static FmVariable average(double... values) {
        if(values.length == 0) {
            return new FmTemporaryVariable(Double.NaN);
        } else if (!Double.isNaN(values[0]) && allEqualValues(values)) {
            return new FmTemporaryVariable(values[0]);
        }

        double sum = 0;
        double count = 0;
        for (int i = 0; i < values.length; i++) {
            if(!Double.isNaN(values[i]) && !Double.isInfinite(values[i])) {
                count++;
                sum = sum + values[i];
            }
        }

        if(count == 0.0) {
            return new FmTemporaryVariable(Double.NaN);
        }

        return new FmTemporaryVariable(sum / count);
    }

    /**
     * Sorts a copy and takes the middle value, or the mean of the two middle values for an even
     * count. For example, [3, 1, 2, 4] sorts to [1, 2, 3, 4] and gives (2 + 3)/2 = 2.5. Values all
     * equal within 1e-6 return the first value directly, and empty input gives NaN.
     */
    public static FmVariable median(double... values) {
        if(values.length == 0) {
            return new FmTemporaryVariable(Double.NaN);
        } else if (allEqualValues(values)) {
            return new FmTemporaryVariable(values[0]);
        }

        List<Double> sortedValues = convertToListAndSort(values);

        int middle = sortedValues.size() / 2;
        double median;
        if (sortedValues.size() % 2 == 0) {
            median = (sortedValues.get(middle - 1) + sortedValues.get(middle)) / 2.0;
        } else {
            median = sortedValues.get(middle);
        }

        return new FmTemporaryVariable(median);
    }

    /**
     * Picks the sorted element at index floor(size * percent / 100), so 10 values at 25% give
     * index 2, the third smallest. A percent at or below 0 gives the minimum and one at or above
     * 100 gives the maximum, which keeps the index inside the list.
     */
    public static FmVariable takeNthWithPercent(double percent, double... values) {
        if(values.length == 0) {
            return new FmTemporaryVariable(Double.NaN);
        }

        List<Double> sortedValues = convertToListAndSort(values);

        if (percent <= 0.0) {
            return new FmTemporaryVariable(sortedValues.get(0));
        } else if (percent >= 100.0) {
            return new FmTemporaryVariable(sortedValues.get(sortedValues.size() - 1));
        } else {
            double value = sortedValues.get((int)(sortedValues.size() * percent / 100.0));
            return new FmTemporaryVariable(value);
        }
    }

    /**
     * Computes the sample standard deviation, dividing by n - 1, with the mean taken from average;
     * fewer than two values give NaN. Example: [2, 4] has mean 3 and squared differences 1 + 1 =
     * 2, so the result is sqrt(2/1) ≈ 1.414.
     */
    public static FmVariable standardDeviation(double... values) {
        if(values.length <= 1) {
            return new FmTemporaryVariable(Double.NaN);
        }

        double avg = average(values).doubleValue();

        double sumOfQuadratedDifferenceFromAvg = 0;

        for (double score : values) {
            sumOfQuadratedDifferenceFromAvg += Math.pow((score - avg), 2.0);
        }
        double stddev = Math.sqrt(sumOfQuadratedDifferenceFromAvg / (values.length - 1));

        return new FmTemporaryVariable(stddev);
    }

    /**
     * Returns a new mutable ArrayList sorted ascending by Double.compareTo, which places NaN after
     * every number and -0.0 before 0.0.
     */
    public static List<Double> convertToListAndSort(double... values) {
        List<Double> sortValue = new ArrayList<>();
        for (double v : values) {
            sortValue.add(v);
        }
        Collections.sort(sortValue);
        return sortValue;
    }

    /**
     * Averages all values to a single value. The difference between this function and ordinary average is that
     * average may return NaN in some occasions, while averageZero returns 0 on all occasions.
     */
    public static FmVariable averageZero(double... values) {
        // When the average is not NaN, the same FmVariable returned by average is passed on
        // unchanged.
        FmVariable avg = average(values);
        if (Double.isNaN(avg.doubleValue())) {
            return new FmTemporaryVariable(0);
        }
        return avg;
    }

    /**
     * Calculates absolute error difference between target and actual scores
     */
    public static FmVariable absoluteError(double targetScore, double... actualScores) {
        if (actualScores == null || actualScores.length < 1) {
            return new FmTemporaryVariable(0);
        }
        int numberOfValues = actualScores.length;
        double absoluteError = 0;

        for (double individualScore : actualScores) {
            double difference = Math.abs(individualScore - targetScore);
            absoluteError = absoluteError + difference;
        }
        double meanAbsoluteErrorDifference = absoluteError / numberOfValues;
        return new FmTemporaryVariable(meanAbsoluteErrorDifference);
    }

    /**
     * Returns value unless zeroList is null or empty or holds any 0 or NaN entry, in which case it
     * returns 0.
     */
    public static FmVariable zeroIfAnyZero(double value, double... zeroList) {
        if (zeroList == null || zeroList.length < 1) {
            return new FmTemporaryVariable(0);
        }

        for (double d : zeroList) {
            if (d == 0.0) {
                return new FmTemporaryVariable(0);
            }
            if (Double.isNaN(d)) {
                return new FmTemporaryVariable(0);
            }
        }
        return new FmTemporaryVariable(value);
    }

    /**
     * Returns 2 at or above standardRes, 1 at or above lowRes, and 0 otherwise; a NaN fps fails
     * both checks and gives 0.
     */
    public static FmVariable fpsPassLevel(double fps, double lowRes, double standardRes, double highRes) {
        if (fps >= standardRes) {
            return new FmTemporaryVariable(2);
        } else {
            if (fps >= lowRes) {
                return new FmTemporaryVariable(1);
            } else {
                return new FmTemporaryVariable(0);
            }
        }
    }

    /**
     * Gives the percentage by which oldPerformance exceeds newPerformance, relative to
     * newPerformance: old 110 against new 100 gives 10, and old 90 gives -10. NaN or zero in
     * either argument gives 0.
     */
    public static FmVariable incrementPercentage(double oldPerformance, double newPerformance) {
        if (Double.isNaN(oldPerformance) || Double.isNaN(newPerformance) ||
            oldPerformance == 0.0 || newPerformance == 0.0) {
            return new FmTemporaryVariable(0);
        }
        double incrementPercentage = (oldPerformance - newPerformance) * 100.0 / newPerformance;
        return new FmTemporaryVariable(incrementPercentage);
    }

    /**
     * Copies all but the final element; an empty input gives an empty array because the loop bound
     * is -1.
     */
    public static FmVariable remove_last_element(double... values) {
        ImmutableList.Builder<FmVariable> resultArray = new ImmutableList.Builder<>();
        for (int i = 0; i < values.length - 1; i++) {
            resultArray.add(new FmTemporaryVariable(values[i]));
        }

        return new FmArrayVariable(resultArray.build());
    }

    /**
     * Returns 1 when every value is above 0, and also for an empty input. A NaN entry is not
     * rejected, because NaN <= 0 is false in allGreater.
     */
    public static FmVariable and(double... values) {
        if(allGreater(values, 0.0)) {
            return new FmTemporaryVariable(1);
        }
        return new FmTemporaryVariable(0);
    }

    /**
     * Returns 1 when any value is above 0; empty or all-NaN input gives 0.
     */
    public static FmVariable or(double... values) {
        if(anyGreater(values, 0.0)) {
            return new FmTemporaryVariable(1);
        }
        return new FmTemporaryVariable(0);
    }

    /**
     * Extrapolates, from only the first and last samples, the time needed to spend 100 units of
     * charge at the observed rate, rounded. Example: charge falling from 100 to 80 over a duration
     * of 3600 gives (100/20)*3600 = 18000, in the timestamps' unit. Returns -1 for empty or
     * mismatched arrays, unchanged charge or zero duration, and a charge increase gives a negative
     * result.
     */
    public static FmVariable estimateBatteryLife(double[] timestamps, double[] batteryCharges) {
        if (timestamps.length == 0 || batteryCharges.length == 0 || timestamps.length != batteryCharges.length) {
            return new FmTemporaryVariable(-1);
        }
        double startTime = timestamps[0];
        double endTime = timestamps[timestamps.length - 1];
        double startCharge = batteryCharges[0];
        double endCharge = batteryCharges[batteryCharges.length - 1];
        double durationOfTest = endTime - startTime;
        double chargeSpent = startCharge - endCharge;
        if (chargeSpent == 0.0 || durationOfTest == 0.0) {
            return new FmTemporaryVariable(-1);
        }
        return new FmTemporaryVariable(Math.round((100.0 / chargeSpent) * durationOfTest));
    }

    /**
     * Uses the same checks and -1 cases as estimateBatteryLife, but returns round((chargeSpent +
     * 10) / 20) from the first and last charge, so a drop of 20 gives round(1.5) = 2.
     */
    public static FmVariable accuracyEstimateBatteryLife(double[] timestamps, double[] batteryCharges) {
        if (timestamps.length == 0 || batteryCharges.length == 0 || timestamps.length != batteryCharges.length) {
            return new FmTemporaryVariable(-1);
        }
        double startTime = timestamps[0];
        double endTime = timestamps[timestamps.length - 1];
        double startCharge = batteryCharges[0];
        double endCharge = batteryCharges[batteryCharges.length - 1];
        double durationOfTest = endTime - startTime;
        double chargeSpent = startCharge - endCharge;
        if (chargeSpent == 0.0 || durationOfTest == 0.0) {
            return new FmTemporaryVariable(-1);
        }
        return new FmTemporaryVariable(Math.round((chargeSpent + 10) / 20));
    }

    /**
     * Compares each value with the first within 1e-6, so empty and single-element arrays count as
     * equal. A NaN difference is never greater than the tolerance, so it passes.
     */
    private static boolean allEqualValues(double[] values) {
        for (int i = 1; i < values.length; i++) {
            if (Math.abs(values[i] - values[0]) > 1e-6) {
                return false;
            }
        }
        return true;
    }

    /**
     * Non-strict: a value equal to bias passes, and an empty array gives true.
     */
    private static boolean allGreaterOrEqual(double[] values, double bias) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] < bias) {
                return false;
            }
        }
        return true;
    }

    /**
     * Strict: a value equal to bias fails, while NaN passes because NaN <= bias is false. An empty
     * array gives true.
     */
    private static boolean allGreater(double[] values, double bias) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] <= bias) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns at the first value above bias, and NaN never counts.
     */
    private static boolean anyGreater(double[] values, double bias) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] > bias) {
                return true;
            }
        }
        return false;
    }
}
