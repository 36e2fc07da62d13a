/*
 * Turns a device-and-test score histogram into a relative-frequency curve. Each upstream item
 * first goes through trimDistribution, which copies it and drops trailing buckets whose amount is
 * at most 1. It then goes through distributionToFrequency, which divides every amount by the total
 * and adds a zero point one bucket before and one after. Both steps build new objects, so the
 * upstream item's value list is never modified, though the Point objects in the copy are still the
 * upstream ones. One shared instance serves every type parameter.
 */
package com.nornetec.flamenco.observable.operator;

import com.nornetec.flamenco.model.Point;
import com.nornetec.flamenco.model.json.DistributionByDeviceAndTest;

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

public class DeviceDistributionToFrequency<T extends DistributionByDeviceAndTest>
        implements ObservableTransformer<T, DistributionByDeviceAndTest>,
        SingleTransformer<T, DistributionByDeviceAndTest> {
    
    private static final Logger log = LoggerFactory.getLogger(DeviceDistributionToFrequency.class);

    private static final class Holder {

        static final DeviceDistributionToFrequency<DistributionByDeviceAndTest> INSTANCE
                = new DeviceDistributionToFrequency<>();
    }

    /**
     * The unchecked cast works for any T because the class keeps no state of type T and only calls
     * getters declared on DistributionByDeviceAndTest.
     */
    public static <T extends DistributionByDeviceAndTest> DeviceDistributionToFrequency<T> instance() {
        @SuppressWarnings("unchecked")
        DeviceDistributionToFrequency<T> t = (DeviceDistributionToFrequency<T>) Holder.INSTANCE;
        return t;
    }

    @Override
    public Observable<DistributionByDeviceAndTest> apply(Observable<T> upstream) {
        return upstream.map(this::trimDistribution).map(this::distributionToFrequency);
    }

    @Override
    public SingleSource<DistributionByDeviceAndTest> apply(Single<T> upstream) {
        return upstream.map(this::trimDistribution).map(this::distributionToFrequency);
    }

    private DistributionByDeviceAndTest trimDistribution(T distribution) {
        DistributionByDeviceAndTest clone = new DistributionByDeviceAndTest();
        clone.setTest(distribution.getTest());
        clone.setDeviceId(distribution.getDeviceId());
        clone.setId(distribution.getId());
        clone.setBucketSize(distribution.getBucketSize());
        clone.setValues(new ArrayList<>(distribution.getValues()));

        // Walks backwards from the end, removing points until the first one with an amount above
        // 1, so low points in the middle are kept. Amounts [5,1,3,0.5,1] become [5,1,3]. If every
        // amount is at most 1, the list ends up empty.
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

    private DistributionByDeviceAndTest distributionToFrequency(DistributionByDeviceAndTest distribution) {
        List<Point> frequencies = new ArrayList<>();
        float total = 0;
        for (Point point : distribution.getValues()) {
            total += point.getAmount();
        }
        List<Point> values = distribution.getValues();
        for (int i = 0; i < values.size(); i++) {
            Point point = values.get(i);
            // Pad with zero-amount points one bucket before the first score (clamped to >= 0) and one bucket
            // past the last, so the curve starts and ends at zero. Scores [100,200] with amounts
            // [2,6] and bucketSize 100 give (0,0) (100,0.25) (200,0.75) (300,0).
            if (i == 0) {
                frequencies.add(new Point(Math.max(0, point.getScore() - distribution.getBucketSize()), 0f));
            }
            // When the total is 0 this gives 0 instead of dividing by zero. An empty list produces
            // no points, not even padding. A single point gives three: score 100 with bucketSize
            // 50 yields (50,0) (100,1) (150,0).
            frequencies.add(new Point(point.getScore(), total == 0 ? 0f : point.getAmount() / total));
            if (i == values.size() - 1) {
                frequencies.add(new Point(point.getScore() + distribution.getBucketSize(), 0f));
            }
        }

        DistributionByDeviceAndTest frequencyDistributions = new DistributionByDeviceAndTest();
        checkFrequencies(frequencies);
        frequencyDistributions.setValues(frequencies);
        frequencyDistributions.setBucketSize(distribution.getBucketSize());
        frequencyDistributions.setDeviceId(distribution.getDeviceId());
        frequencyDistributions.setId(distribution.getId());
        frequencyDistributions.setTest(distribution.getTest());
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
