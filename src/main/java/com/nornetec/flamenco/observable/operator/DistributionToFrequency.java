/*
 * Applies the same trim-then-normalise pipeline to distributions keyed by test and preset type.
 * Trailing buckets whose amount is at most 1 are dropped from a copy, each remaining amount
 * becomes its share of the total, and zero points pad both ends. Results are fresh
 * DistributionByTest objects that carry over only the values, bucket size and test-and-preset
 * type, and one singleton instance is reused for every subtype T.
 */
package com.nornetec.flamenco.observable.operator;

import com.nornetec.flamenco.model.Point;
import com.nornetec.flamenco.model.json.DistributionByTest;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DistributionToFrequency<T extends DistributionByTest>
        implements ObservableTransformer<T, DistributionByTest>,
        SingleTransformer<T, DistributionByTest> {
    
    private static final Logger log = LoggerFactory.getLogger(DistributionToFrequency.class);

    private static final class Holder {

        static final DistributionToFrequency<DistributionByTest> INSTANCE
                = new DistributionToFrequency<>();
    }

    /**
     * The cast to DistributionToFrequency<T> succeeds for every subtype because no state of type T
     * is held; inputs are only read through DistributionByTest getters.
     */
    public static <T extends DistributionByTest> DistributionToFrequency<T> instance() {
        @SuppressWarnings("unchecked")
        DistributionToFrequency<T> t = (DistributionToFrequency<T>) Holder.INSTANCE;
        return t;
    }

    @Override
    public Observable<DistributionByTest> apply(Observable<T> upstream) {
        return upstream.map(this::trimDistribution).map(this::distributionToFrequency);
    }

    @Override
    public SingleSource<DistributionByTest> apply(Single<T> upstream) {
        return upstream.map(this::trimDistribution).map(this::distributionToFrequency);
    }

    /**
     * Copies the list before trimming, so removal through the iterator never touches the upstream
     * distribution. Amounts [4,2,0,1] become [4,2], because removal stops at the first amount
     * above 1 seen from the end.
     */
    private DistributionByTest trimDistribution(T distribution) {
        DistributionByTest clone = new DistributionByTest();
        clone.setTestAndPresetType(distribution.getTestAndPresetType());
        clone.setBucketSize(distribution.getBucketSize());
        clone.setValues(new ArrayList<>(distribution.getValues()));

        ListIterator<Point> li = clone.getValues().listIterator(clone.getValues().size());
        while (li.hasPrevious()) {
            Point p = li.previous();
            if (p.getAmount() <= 1f) {
                li.remove();
            } else {
                break;
            }
        }
        return clone;
    }

    private DistributionByTest distributionToFrequency(DistributionByTest distribution) {
        List<Point> frequencies = new ArrayList<>();
        float total = 0;
        for (Point point : distribution.getValues()) {
            total += point.getAmount();
        }
        List<Point> values = distribution.getValues();
        for (int i = 0; i < values.size(); i++) {
            Point point = values.get(i);
            // The first point is padded one bucket before it, at max(0, score - bucketSize). With a
            // negative first score the padding point sits to its right.
            if (i == 0) {
                frequencies.add(new Point(Math.max(0, point.getScore() - distribution.getBucketSize()), 0f));
            }
            // Amounts [2,2] at scores [10,20] with bucketSize 10 give (0,0) (10,0.5) (20,0.5)
            // (30,0). The padding points add nothing to the sum.
            frequencies.add(new Point(point.getScore(), total == 0 ? 0f : point.getAmount() / total));
            if (i == values.size() - 1) {
                frequencies.add(new Point(point.getScore() + distribution.getBucketSize(), 0f));
            }
        }

        DistributionByTest frequencyDistributions = new DistributionByTest();
        // Only logs the sum of the new amounts at debug level, about 1 for a non-empty curve; it
        // neither throws nor alters the list.
        checkFrequencies(frequencies);
        frequencyDistributions.setValues(frequencies);
        frequencyDistributions.setBucketSize(distribution.getBucketSize());
        frequencyDistributions.setTestAndPresetType(distribution.getTestAndPresetType());
        return frequencyDistributions;
    }

    private void checkFrequencies(List<Point> values) {
        float total = 0f;
        for (Point point : values) {
            total += point.getAmount();
        }
        log.debug("frequencies total amount: {}", total);
    }
}
