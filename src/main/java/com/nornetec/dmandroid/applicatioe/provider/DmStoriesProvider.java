/*
 * Builds the reactive streams of story and card objects that feed the device and result screens,
 * by combining calls to the Flamenco network, results and product controllers. Each public method
 * gathers its inputs with zips of Singles or Maybes and turns them into card-info objects. Most
 * cards are collected as a list of Maybes and run with concatDelayError, so they come out in list
 * order even when one of them fails. The recommended test is computed on first use and then reused
 * by later calls.
 */
package com.nornetec.dmandroid.applicatioe.provider;

import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.util.Pair;
import com.nornetec.dmandroid.applicatioe.MainApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.controller.results.ResultDataHelper;
import com.nornetec.flamenco.controller.results.ResultsController;
import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.model.DisplayableText;
import com.nornetec.flamenco.model.device.cardinfo.DeviceHwCardInfo;
import com.nornetec.flamenco.model.device.cardinfo.WithApiMarketPerformanceCardInfo;
import com.nornetec.flamenco.model.device.cardinfo.WithApiOSVersionCardInfo;
import com.nornetec.flamenco.model.device.cardinfo.WithApiScoreDistributionCardInfo;
import com.nornetec.flamenco.model.json.DeviceJson;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.DistributionByDeviceAndTest;
import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.nornetec.flamenco.model.result.cardinfo.BenchmarkResultCardInfo;
import com.nornetec.flamenco.model.result.cardinfo.BestWorstLoopCardInfo;
import com.nornetec.flamenco.model.result.cardinfo.ComparisonWithDistributionCardInfo;
import com.nornetec.flamenco.model.result.cardinfo.ComparisonWithPopularDevicesCardInfo;
import com.nornetec.flamenco.model.result.cardinfo.MonitoringDataCardInfo;
import com.nornetec.flamenco.model.result.cardinfo.SustainedRunCardInfo;
import com.nornetec.flamenco.model.story.AveragePerformanceAndRankingStory;
import com.nornetec.flamenco.model.story.AveragePerformanceOverallStory;
import com.nornetec.flamenco.model.story.UserBestPerformanceStory;
import com.nornetec.flamenco.observable.operator.DeviceDistributionToFrequency;
import com.nornetec.flamenco.observable.operator.DistributionToFrequency;
import com.nornetec.flamenco.observable.operator.PopularDevicesDistributionToFrequency;
import com.nornetec.flamenco.providers.StoriesProvider;
import com.nornetec.flamenco.providers.TestDetailsProvider;
import com.nornetec.flamenco.util.FOptional;
import com.nornetec.flamenco.util.PairP;
import com.nornetec.flamenco.util.TripleP;
import com.google.common.collect.ImmutableList;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Overrides the three story and comparison hooks of StoriesProvider; the test-details provider is
 * handed straight to the superclass.
 */
public class DmStoriesProvider extends StoriesProvider {

    /**
     * Used only by the error handlers of the three comparison cards in getSingleResultStories,
     * whose errors are logged and then dropped.
     */
    private static final Logger logger = LoggerFactory.getLogger(DmStoriesProvider.class);

    // Chart data type pairs shown on the monitoring data card

    private static final ImmutableList<PairP<String,String>> CHART_DATA_TYPE_PAIRS = ImmutableList.of(
            PairP.create("BATTERY", "FPS"),
            PairP.create("TEMPERATURE", "FPS"),
            PairP.create("CPU_FREQUENCY", "TEMPERATURE"));

    /**
     * Same as CHART_DATA_TYPE_PAIRS without the CPU_FREQUENCY/TEMPERATURE pair; chosen for the
     * Wild Life, Solar Bay and Steel Nomad families and their sustained variants.
     */
    private static final ImmutableList<PairP<String,String>> NO_CPU_CHART_DATA_TYPE_PAIRS = ImmutableList.of(
            PairP.create("BATTERY", "FPS"),
            PairP.create("TEMPERATURE", "FPS"));

    /**
     * Lazy cache filled by getRecommendedTest; stays null until the first call.
     */
    private TestAndPresetType recommendedTest;

    public DmStoriesProvider(TestDetailsProvider tdProvider) {
        super(tdProvider);
    }

    @Override
    public Observable<DisplayableText> getRecommendedMessages(final MyDeviceInfo lastSeenMyDeviceInfo) {
        // Read once into a local so the average-score branch and the best-user-score branch both
        // query the same test.
        TestAndPresetType recommendedTest = getRecommendedTest();
        // When getMyDeviceMaybe completes empty, the flatMap never runs and this part gives no
        // stories; otherwise metadata and the device's average score are fetched together and both
        // must succeed.
        return Flamenco.networkCtrl().getMyDeviceMaybe(lastSeenMyDeviceInfo)
                .flatMap(d -> Single.zip(
                        Flamenco.networkCtrl().getDeviceListMetadata(),
                        Flamenco.networkCtrl().getAverageScoreForTest(d.getId(), recommendedTest),
                        (metadata, resultJson) -> {
                            return TripleP.create(d, metadata, resultJson);
                        }).toMaybe())
                .flatMapObservable(triple -> {
                    DeviceJson device = triple.first;
                    DeviceListMetadata metadata = triple.second;
                    ResultJson avgResults = triple.third;
                    // Missing data yields no stories instead of an error, so the user-best story
                    // below can still follow.
                    if (device == null || metadata == null || avgResults == null) {
                        return Observable.empty();
                    }
                    // Both stories are built from the same triple and always come out in this
                    // order.
                    return Observable.just(
                            new AveragePerformanceAndRankingStory(metadata, device, avgResults),
                            new AveragePerformanceOverallStory(metadata, device, avgResults)
                    );
                })
                .concatWith(Flamenco.resultsCtrl()
                        .getBestUserScores(recommendedTest)
                        .map(scores -> FOptional.ofNullable(scores.get(ResultsController.ResultTypeForPerformance.OVERALL)))
                        .filter(FOptional::isPresent)
                        .zipWith(Flamenco.networkCtrl().getMyDevice(lastSeenMyDeviceInfo)
                                .flatMap(d -> Flamenco.networkCtrl().getScoreDistributionForTestAndDevice(recommendedTest, d.getId()))
                                .compose(DeviceDistributionToFrequency.instance())
                                .onErrorReturnItem(DistributionByDeviceAndTest.IRRELEVANT)
                                .toMaybe(), Pair::create)
                        .toObservable()
                        .map(p -> {
                            // get() cannot fail here because the filter above lets through only
                            // present values.
                            ResultJson resultJson = p.first.get();
                            // IRRELEVANT is the marker set by onErrorReturnItem, so a failed
                            // distribution fetch gives a best-score story with a null distribution
                            // instead of no story; with no OVERALL best score the Maybe is empty
                            // and no story is added.
                            DistributionByDeviceAndTest distribution = p.second == DistributionByDeviceAndTest.IRRELEVANT ? null : p.second;
                            return new UserBestPerformanceStory(resultJson, distribution);
                        }));
    }

    @Override
    public Maybe<List<BaseCardInfo>> getSingleDeviceComparisons(Single<DeviceJson> deviceJsonSingle, boolean isMyDevice) {

        // Only the user's own device gets its local results; for other devices every card receives
        // an empty list.
        Single<List<ResultJson>> userResultsSingle =
                isMyDevice
                ?   Flamenco.resultsCtrl().getUserResults()
                :   Single.just(new ArrayList<>());

        // All three sources must succeed before any card is built; an error in any of them fails
        // the whole Maybe.
        return Single.zip(
                        deviceJsonSingle,
                        userResultsSingle,
                        Flamenco.networkCtrl().getDeviceListMetadata(),
                        TripleP::create)
                .subscribeOn(Schedulers.io())
                .flatMapMaybe(triple -> {
                    DeviceJson db_device = triple.first;
                    if (db_device == null) {
                        // A null device is turned into an error, so no cards are produced at all.
                        return Maybe.error(new RuntimeException("missing device"));
                    }
                    // All cards except the hardware card use this minimal form; the hardware card
                    // needs the full db_device.
                    DeviceJsonMinimal device = DeviceJsonMinimal.from(db_device);

                    List<ResultJson> userResults = triple.second;
                    DeviceListMetadata metadata = triple.third;

                    ArrayList<Maybe<? extends BaseCardInfo>> cards = new ArrayList<>();
                    // Only the first element of the pair returned by createTestFilters is used.
                    List<TestFilterWithApi> availableFilters = Flamenco.productCtrl().createTestFilters(metadata).first;

                    // The market card appears only if at least one filter has
                    // showMarketPerformance set: an empty filter list becomes an empty Maybe, and
                    // the zip then emits nothing.
                    cards.add(Maybe.zip(
                                    Flamenco.networkCtrl().getMarketPerformanceComparisons(device),
                                    Observable.fromIterable(availableFilters).filter((p) -> p.showMarketPerformance).toList().filter((l) -> !l.isEmpty()),
                                    Pair::create)
                                    .map((p) -> {
                                        // The entries pair carries two lists, passed as the fourth
                                        // and sixth constructor arguments through raw casts.
                                        Pair entries = p.first;
                                        List<TestFilterWithApi> filters = p.second;
                                        return new WithApiMarketPerformanceCardInfo(
                                                metadata,
                                                filters,
                                                device,
                                                (List) entries.first,
                                                userResults,
                                                (List) entries.second);
                                    }).subscribeOn(Schedulers.io())
                    );
                    // Unlike the market card, this card gets every available filter.
                    cards.add(Flamenco.networkCtrl().getScoreDistributionsDevice(device.getId()).map(
                            (p) -> new WithApiScoreDistributionCardInfo(metadata, device, availableFilters, p, userResults)));
                    cards.add(Flamenco.networkCtrl().getOSVersionComparisonResultsFlat(device)
                            .map((p) -> new WithApiOSVersionCardInfo(metadata, device, availableFilters, p, isMyDevice))
                            .subscribeOn(Schedulers.io()));
                    // Skipped when the device reports no hardware info entries.
                    cards.add(Maybe.just(db_device.getDeviceHwInfos(MainApplication.get()))
                            .filter((l) -> !l.isEmpty())
                            .map(DeviceHwCardInfo::new));

                    // Cards come out in the order market, score distribution, OS version,
                    // hardware. An error from any card is held back until the rest have run and
                    // then fails the list. If no card is produced, the empty list is filtered into
                    // an empty Maybe.
                    return Maybe.<BaseCardInfo>concatDelayError(cards).toList().filter((x) -> !x.isEmpty()).subscribeOn(Schedulers.io());
                });
    }

    @Override
    public Observable<BaseCardInfo> getSingleResultStories(BenchmarkResultDbEntry benchmarkResultDbEntry, MyDeviceInfo lastSeenMyDeviceInfo,
                                                           int getFromPosition) {
        // The stored result decides the test, and through its family which cards are built.
        ResultJson resultJson = benchmarkResultDbEntry.getResult();
        TestAndPresetType test = resultJson.getTestAndPresetType();

        // A failed device lookup becomes an empty optional, so the share card is still built, with
        // a null device, and the stream does not fail.
        Single<BenchmarkResultCardInfo> resultShareCardSingle = Flamenco.networkCtrl().getMyDevice(lastSeenMyDeviceInfo)
                .map(FOptional::of)
                .onErrorReturnItem(FOptional.empty())
                .map(optionalDevice -> BenchmarkResultCardInfo.from(MainApplication.get(), benchmarkResultDbEntry, optionalDevice.isPresent() ? optionalDevice.get() : null, true));

        return resultShareCardSingle.flatMapObservable(resultShareCard -> {
            List<Maybe<? extends BaseCardInfo>> cards = new ArrayList<>();
            // The share card is always at index 0 of the list, which matters for getFromPosition
            // below.
            cards.add(Maybe.just(resultShareCard));

            // The three comparison cards are added only for uncapped results outside the three
            // sustained families.
            if (!resultShareCard.isCapped()
                    && !test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.WILD_LIFE_SUSTAINED)
                    && !test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED)
                    && !test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED)
            ) {
                // Needs both metadata and the user's device; if the device Maybe is empty, or the
                // frequency data is empty, no card is made. Errors are logged and turned into
                // completion so the later cards still run.
                cards.add(Maybe
                        .zip(
                                Flamenco.networkCtrl().getDeviceListMetadata().toMaybe(),
                                Flamenco.networkCtrl().getMyDeviceMaybe(lastSeenMyDeviceInfo),
                                PairP::create
                        )
                        .flatMap(p -> Flamenco.networkCtrl().getScoreDistributionForTestAndDevice(test, p.second.getId())
                                    .compose(DeviceDistributionToFrequency.instance())
                                    .filter(x -> !x.isEmpty())
                                    .map(x -> new ComparisonWithDistributionCardInfo(p.first, ComparisonWithDistributionCardInfo.Type.AGAINST_THIS_MODEL, resultJson, p.second, x)))
                        .doOnError(e -> logger.error("Error during getScoreDistributionForTestAndDevice", e))
                        .onErrorComplete());
                // Compares the result with the popular-devices distribution; an empty frequency
                // result gives no card, and errors are logged and dropped.
                cards.add(Maybe
                        .zip(
                                Flamenco.networkCtrl().getDeviceListMetadata().toMaybe(),
                                Flamenco.networkCtrl().getPopularDevicesDistributions(test)
                                        .compose(PopularDevicesDistributionToFrequency.instance())
                                        .filter(x -> !x.isEmpty()),
                                PairP::create
                        )
                        .map(p -> new ComparisonWithPopularDevicesCardInfo(p.first, resultJson, p.second))
                        .doOnError(e -> logger.error("Error during getPopularDevicesDistributions", e))
                        .onErrorComplete());
                // Compares the result with all models, so no device is passed; empty data and
                // errors are handled as in the cards above.
                cards.add(Maybe
                        .zip(
                                Flamenco.networkCtrl().getDeviceListMetadata().toMaybe(),
                                Flamenco.networkCtrl().getScoreDistributionForTest(test)
                                        .compose(DistributionToFrequency.instance())
                                        .filter(x -> !x.isEmpty()),
                                PairP::create
                        )
                        .map(p -> new ComparisonWithDistributionCardInfo(p.first, ComparisonWithDistributionCardInfo.Type.AGAINST_ALL_MODELS, resultJson, null, p.second))
                        .doOnError(e -> logger.error("Error during getScoreDistributionForTest", e))
                        .onErrorComplete()
                );
            }

            // Sustained families get a sustained-run card and a best/worst-loop card, both built
            // from chart data fetched with the flag set to false.
            if (test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.WILD_LIFE_SUSTAINED)
                    || test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED)
                    || test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED)
            ) {
                cards.add(Maybe.just(benchmarkResultDbEntry)
                                .map(r -> ResultDataHelper.getChartDataForTest(MainApplication.get(), r, false))
                                .map(data -> new SustainedRunCardInfo(test, data)));
                cards.add(Maybe.just(benchmarkResultDbEntry)
                                .map(r -> ResultDataHelper.getChartDataForTest(MainApplication.get(), r, false))
                                .map(data -> new BestWorstLoopCardInfo(test, data)));
            }

            // CPU frequency chart only for tests outside the Wild Life, Solar Bay and Steel Nomad families
            if (!test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.WILD_LIFE)
                    && !test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.WILD_LIFE_SUSTAINED)
                    && !test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.SOLAR_BAY)
                    && !test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED)
                    && !test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.STEEL_NOMAD)
                    && !test.getBenchmarkTestFamily().equals(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED)
            ) {
                // Every test gets exactly one monitoring card as the last entry; only the chart
                // pairs differ, with the CPU-frequency pair left out for the families listed
                // above.
                cards.add(Maybe.just(benchmarkResultDbEntry)
                                .map(r -> ResultDataHelper.getChartDataForTest(MainApplication.get(), r, true))
                                .map(data -> new MonitoringDataCardInfo(test, data, CHART_DATA_TYPE_PAIRS)));
            } else {
                cards.add(Maybe.just(benchmarkResultDbEntry)
                                .map(r -> ResultDataHelper.getChartDataForTest(MainApplication.get(), r, true))
                                .map(data -> new MonitoringDataCardInfo(test, data, NO_CPU_CHART_DATA_TYPE_PAIRS)));
            }

            // getFromPosition skips cards from the start of the list. For example, an uncapped
            // test outside the sustained families has 5 entries (share, this model, popular, all
            // models, monitoring), so position 1 drops only the share card. A sustained test has 4
            // entries and a capped non-sustained one has 2. A negative position or one past the
            // list size makes subList throw inside the lambda, which the stream reports as an
            // error.
            return Maybe.<BaseCardInfo>concatDelayError(cards.subList(getFromPosition, cards.size())).subscribeOn(Schedulers.io()).toObservable();
        });
    }

    /**
     * Calls calculateRecommendedTest only while the cache is null; a null result would be
     * recomputed on the next call.
     */
    private TestAndPresetType getRecommendedTest(){
        if(recommendedTest == null){
            recommendedTest = Flamenco.productCtrl().calculateRecommendedTest();
        }
        return recommendedTest;
    }

}
