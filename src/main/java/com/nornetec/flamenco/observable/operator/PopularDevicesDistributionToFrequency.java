/*
 * Converts a bundle of per-device score distributions for one test into per-device frequency
 * curves. trimDistribution makes a copy without dropping any points. distributionToFrequency
 * copies again, normalises each device's amounts by that device's own total, and pads each curve
 * with zero points one bucket before and one after. The test and devices list are carried over,
 * and the result's distribution list is replaced by the new curves in input order.
 */
package com.nornetec.flamenco.observable.operator;

import com.nornetec.flamenco.model.Point;
import com.nornetec.flamenco.model.json.DistributionByDeviceAndTest;
import com.nornetec.flamenco.model.json.PopularDevicesDistributions;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PopularDevicesDistributionToFrequency<T extends PopularDevicesDistributions>
        implements ObservableTransformer<T, PopularDevicesDistributions>,
        SingleTransformer<T, PopularDevicesDistributions> {
    
    private static final Logger log = LoggerFactory.getLogger(PopularDevicesDistributionToFrequency.class);

    private static final class Holder {

        static final PopularDevicesDistributionToFrequency<PopularDevicesDistributions> INSTANCE
                = new PopularDevicesDistributionToFrequency<>();
    }

    /**
     * A single shared instance is cast to any T, which holds because the transformer stores
     * nothing of type T.
     */
    public static <T extends PopularDevicesDistributions> PopularDevicesDistributionToFrequency<T> instance() {
        @SuppressWarnings("unchecked")
        PopularDevicesDistributionToFrequency<T> t = (PopularDevicesDistributionToFrequency<T>) Holder.INSTANCE;
        return t;
    }

    @Override
    public Observable<PopularDevicesDistributions> apply(Observable<T> upstream) {
        return upstream.map(this::trimDistribution).map(this::distributionToFrequency);
    }

    @Override
    public SingleSource<PopularDevicesDistributions> apply(Single<T> upstream) {
        return upstream.map(this::trimDistribution).map(this::distributionToFrequency);
    }

    private PopularDevicesDistributions trimDistribution(T distribution) {
        PopularDevicesDistributions clone = cloneDistributions(distribution);
        return clone;
    }

    private PopularDevicesDistributions distributionToFrequency(PopularDevicesDistributions distributions) {
        // Working on a copy keeps the input's lists untouched. The copied per-device entries are
        // only read and are then replaced by new frequency entries.
        PopularDevicesDistributions clone = cloneDistributions(distributions);

        List<DistributionByDeviceAndTest> newDeviceDistributions = new ArrayList<>();
        for (DistributionByDeviceAndTest d : clone.getDistributions()) {
            List<Point> frequencies = new ArrayList<>();
            // Each device is normalised separately, so every curve's amounts sum to about 1
            // whatever the devices' sample sizes. A device with no points yields an empty curve,
            // which is still added to the result.
            float total = 0;
            for (Point point : d.getValues()) {
                total += point.getAmount();
            }
            List<Point> values = d.getValues();
            for (int i = 0; i < values.size(); i++) {
                Point point = values.get(i);
                // Zero-amount padding at max(0, first score - bucketSize) and at last score + bucketSize.
                // Scores [50,60] with amounts [1,3] and bucketSize 10 give (40,0) (50,0.25)
                // (60,0.75) (70,0).
                if (i == 0) {
                    frequencies.add(new Point(Math.max(0, point.getScore() - d.getBucketSize()), 0f));
                }
                // A lone point with amount 7 at score 5 and bucketSize 10 gives (0,0) (5,1)
                // (15,0), since 5 - 10 is clamped to 0.
                frequencies.add(new Point(point.getScore(), total == 0 ? 0f : point.getAmount() / total));
                if (i == values.size() - 1) {
                    frequencies.add(new Point(point.getScore() + d.getBucketSize(), 0f));
                }
            }

            DistributionByDeviceAndTest frequencyDistributions = new DistributionByDeviceAndTest();
            checkFrequencies(frequencies);
            frequencyDistributions.setValues(frequencies);
            frequencyDistributions.setBucketSize(d.getBucketSize());
            frequencyDistributions.setTest(d.getTest());
            frequencyDistributions.setId(d.getId());
            frequencyDistributions.setDeviceId(d.getDeviceId());

            newDeviceDistributions.add(frequencyDistributions);
        }

        clone.setDistributions(newDeviceDistributions);
        return clone;
    }

    private void checkFrequencies(List<Point> values) {
        float total = 0f;
        for (Point point : values) {
            total += point.getAmount();
        }
        log.debug("frequencies total amount: {}", total);
    }

    /**
     * Copies the container and gives each DistributionByDeviceAndTest a new values list, so adding
     * or removing points in the copy never changes the upstream lists. The Point objects and the
     * devices list's elements are shared, not copied.
     */
    private PopularDevicesDistributions cloneDistributions(PopularDevicesDistributions distribution) {
        PopularDevicesDistributions p = new PopularDevicesDistributions();
        p.setTest(distribution.getTest());
        p.setDevices(new ArrayList<>(distribution.getDevices()));

        p.setDistributions(new ArrayList<>());

        for (DistributionByDeviceAndTest d : distribution.getDistributions()) {
            DistributionByDeviceAndTest clone = new DistributionByDeviceAndTest();
            clone.setDeviceId(d.getDeviceId());
            clone.setId(d.getId());
            clone.setTest(d.getTest());
            clone.setBucketSize(d.getBucketSize());
            clone.setValues(new ArrayList<>(d.getValues()));

            p.getDistributions().add(clone);
        }

        return p;
    }
}
