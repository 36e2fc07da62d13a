/*
 * Declares the reactive sources that subclasses implement: story cards for a single result,
 * recommendation messages for this device, and device comparison cards. The TestDetailsProvider
 * passed at construction is kept for those implementations to use.
 */
package com.nornetec.flamenco.providers;

import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.model.DisplayableText;
import com.nornetec.flamenco.model.json.DeviceJson;
import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public abstract class StoriesProvider {

    protected final TestDetailsProvider testDetailProvider;

    protected StoriesProvider(TestDetailsProvider testDetailProvider) {
        this.testDetailProvider = testDetailProvider;
    }

    abstract public Observable<BaseCardInfo> getSingleResultStories(BenchmarkResultDbEntry resultEntry,
                                                                    MyDeviceInfo deviceWithResult, int resultPosition);

    abstract public Observable<DisplayableText> getRecommendedMessages(MyDeviceInfo thisDevice);

    /**
     * The scoring device arrives as a Single, and the Maybe return type lets an implementation
     * complete without emitting any list. The addBatteryComparison flag is passed on for the
     * implementation to act on.
     */
    abstract public Maybe<List<BaseCardInfo>> getSingleDeviceComparisons(Single<DeviceJson> scoringDevice,
                                                                         boolean addBatteryComparison);
}
