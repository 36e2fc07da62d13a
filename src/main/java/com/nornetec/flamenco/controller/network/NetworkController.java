/*
 * Wraps three Retrofit services (Flamenco data, Dibbs and licensing) behind RxJava methods that
 * put an in-memory cache in front of OkHttp's disk response cache. The constructor builds one
 * OkHttpClient with cache interceptors, points every service at its live, debug or localhost base
 * URL through setEnabled, then compares a remote database timestamp with the stored one and wipes
 * the caches when the server is newer. Lookup methods first check a synchronized map or volatile
 * field; otherwise they call the service and store the answer on success. Many of them turn errors
 * into an IRRELEVANT sentinel that is never cached, so the next call retries. Result lists are
 * joined with the full minimal device map to attach device info and a rank.
 */
package com.nornetec.flamenco.controller.network;

import android.content.Context;

import com.nornetec.arielle.license.model.ParsedLicenseKey;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.util.JsonUtil;
import com.nornetec.arielle.util.Pair;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.controller.network.exceptions.MyDeviceNotRecognizedException;
import com.nornetec.flamenco.controller.network.service.DibbsService;
import com.nornetec.flamenco.controller.network.service.FlamencoService;
import com.nornetec.flamenco.controller.network.service.LicenseService;
import com.nornetec.flamenco.exceptions.NoConnectionException;
import com.nornetec.flamenco.model.json.DeviceJson;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.DistributionByDeviceAndTest;
import com.nornetec.flamenco.model.json.DistributionByTest;
import com.nornetec.flamenco.model.json.MarketPerformancesByTest;
import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.model.json.PopularDevicesDistributions;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.json.ResultJsonMinimal;
import com.nornetec.flamenco.model.json.ResultsByDevice;
import com.nornetec.flamenco.model.json.ResultsByTypeAndOS;
import com.nornetec.flamenco.model.license.LicenseActivationResponse;
import com.nornetec.flamenco.observable.operator.DeviceDistributionToFrequency;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.PairP;
import com.nornetec.flamenco.util.SystemUtils;
import com.nornetec.flamenco.util.TripleP;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * This class is basically the interface between the FlamencoService and the rest of the code. It offers caching of the responses.
 */
public class NetworkController {

    private static final Logger log = LoggerFactory.getLogger(NetworkController.class);

    /**
     * Base URL for all three services and for image loads while the controller is disabled, so
     * requests go to the loopback address instead of a remote host.
     */
    private static final String LOCALHOST = "http://127.0.0.1/";

    /**
     * When true, getMyDeviceIdFromPrefs yields 0 and both device search methods fail at once with
     * MyDeviceNotRecognizedException, without any network call.
     */
    private static final boolean DEBUG_NOT_RECOGNIZED = Boolean.valueOf("false");
    /**
     * Body-level HTTP logging is attached only when this is true and the application also runs in
     * global debug mode.
     */
    private static final boolean LOG_NETWORK_CALLS = true;
    /**
     * One client is shared by all three Retrofit instances, so they share one disk cache and one
     * interceptor chain; it is built once in the constructor and survives every setEnabled call.
     */
    private final OkHttpClient okHttpClient;

    /**
     * Written under the instance lock in setEnabled but read without it in getPicassoRequest,
     * hence volatile.
     */
    private volatile boolean enabled;
    /**
     * The Retrofit and service fields are rebuilt by each setEnabled call; a service reference a
     * caller obtained earlier keeps its old base URL.
     */
    private Retrofit flamencoRetrofit;
    private FlamencoService flamencoService;

    private Retrofit dibbsRetrofit;
    private DibbsService dibbsService;

    private Retrofit licenseRetrofit;
    private LicenseService licenseService;

    /**
     * Full device records by id, filled by getDeviceById and getDevicesById; the synchronized
     * wrapper matters because the Rx callbacks that fill these maps may run on any scheduler
     * thread.
     */
    private volatile Map<Integer, DeviceJson> cachedDevices = Collections.synchronizedMap(new HashMap<>());
    /**
     * Minimal records stored one at a time by getMyDeviceMinimal; getCachedDeviceJsonMinimal
     * checks this map before cachedAllDeviceJsonMinimal.
     */
    private volatile Map<Integer, DeviceJsonMinimal> cachedSingleDeviceJsonMinimal = Collections.synchronizedMap(new HashMap<>());
    /**
     * Replaced as a whole by getAllDevicesMinimalMap with its own name-ordered LinkedHashMap; an
     * empty map there counts as not loaded.
     */
    private volatile Map<Integer, DeviceJsonMinimal> cachedAllDeviceJsonMinimal = Collections.synchronizedMap(new HashMap<>());
    /**
     * The device this app runs on, once found by a server search; null until then and again after
     * evictAllCache.
     */
    private volatile DeviceJson cachedMyDevice;
    private volatile DeviceListMetadata cachedDeviceListMetadata;

    /**
     * Keyed by the pair of test id and device id, so one device has a separate entry for each test
     * it was queried with.
     */
    private volatile Map<PairP<String, Integer>, DistributionByDeviceAndTest> cachedDistributionByDeviceAndTest = Collections.synchronizedMap(new
        HashMap<>());
    /**
     * Per-device lists that survived the empty-entry filters; empty or failed outcomes are never
     * stored.
     */
    private volatile Map<Integer, List<DistributionByDeviceAndTest>> cachedDistributionByDevice = Collections.synchronizedMap(new HashMap<>());

    private volatile Map<String, DistributionByTest> cachedDistributionByTest = Collections.synchronizedMap(new HashMap<>());
    /**
     * Looked up by the query string from ResultsByTypeAndOS.getQueryFromParameters but stored
     * under the response id, so a hit needs that id to equal the query string.
     */
    private volatile Map<String, ResultsByTypeAndOS> cachedResultsMap = Collections.synchronizedMap(new HashMap<>());
    private volatile Map<Integer, ResultsByDevice> cachedResultsByDevice = Collections.synchronizedMap(new HashMap<>());
    /**
     * Entries are stored under the test the response reports, not the test that was requested.
     */
    private volatile Map<TestAndPresetType, MarketPerformancesByTest> cachedMarkedPerformances = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Holds the whole list from getAllMarketPerformances; a non-empty list counts as loaded.
     */
    private volatile List<MarketPerformancesByTest> cachedAllMarkedPerformances = Collections.synchronizedList(new ArrayList<>());
    /**
     * Like the market performance map, keyed by the test each response reports.
     */
    private volatile Map<TestAndPresetType, PopularDevicesDistributions> cachedPopularDevicesDistributions = Collections.synchronizedMap(new
        LinkedHashMap<>());

    /**
     * Order matters: the client must exist before setEnabled builds the services on it, and
     * validateOkHttpCache needs the Flamenco service that setEnabled creates.
     */
    public NetworkController(Context context, boolean isEnabled) {

        // Max age applies while online and max stale while offline; both come from integer
        // resources and go to the request and response cache interceptors.
        int maxAgeCache = context.getResources().getInteger(R.integer.flm_max_age_cache_with_internet);

        boolean isGlobalDebug = BaseApplication.get().isGlobalDebug();
        if (isGlobalDebug) {
            maxAgeCache = 100; // very short cache in debug builds
        }
        int maxStaleCache = context.getResources().getInteger(R.integer.flm_max_stale_cache_without_internet);

        // Responses are cached on disk in a "responses" folder of the app cache directory, capped
        // at the configured byte size.
        File cache = new File(context.getCacheDir(), "responses");
        int cacheInBytes = context.getResources().getInteger(R.integer.flm_http_responses_cache_size);
        Cache httpCache = new Cache(cache, cacheInBytes);
        Interceptor requestCacheInterceptor = new RequestCacheInterceptor(maxAgeCache, maxStaleCache);
        Interceptor responseCacheInterceptor = new ResponseCacheInterceptor(maxAgeCache, maxStaleCache);

        // Sends full request and response bodies to this class's logger at debug level; it is
        // attached below only in global debug mode.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(log::debug);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // The request interceptor is added twice: as an application interceptor it sees every
        // call, including those answered from cache, and as a network interceptor only those that
        // reach the network. The response interceptor sees network responses before the cache
        // stores them.
        OkHttpClient.Builder okHttpClientBuilder = new
            OkHttpClient.Builder()
            .addInterceptor(requestCacheInterceptor)
            .addNetworkInterceptor(requestCacheInterceptor)
            .addNetworkInterceptor(responseCacheInterceptor)
            .cache(httpCache);

        if (LOG_NETWORK_CALLS && isGlobalDebug) {
            okHttpClientBuilder.addInterceptor(loggingInterceptor);
        }

        this.okHttpClient = okHttpClientBuilder.build();

        // Sets the flag and builds the three services with the base URLs matching that flag.
        setEnabled(context, isEnabled);

        // Starts an asynchronous timestamp check; construction does not wait for its outcome.
        validateOkHttpCache();

        // Picasso keeps its own disk cache for images
        int picassoCacheInBytes = context.getResources().getInteger(R.integer.flm_http_images_cache_size);
        Picasso picasso = new Picasso.Builder(context)
            .downloader(new OkHttp3Downloader(new File(context.getCacheDir(), "images"), picassoCacheInBytes))
            .build();
        // Picasso allows its singleton to be set only once per process and throws otherwise, so
        // this constructor can succeed only once per process.
        Picasso.setSingletonInstance(picasso);
    }

    /**
     * Interface that can download and set the given url into an imageview. Transparently use cache
     * without special handling.
     *
     * @param context : The context.
     * @param url     : The url.
     * @return The Picasso request, pointing to localhost when the network is disabled.
     */
    public RequestCreator getPicassoRequest(Context context, String url) {
        // With the network disabled, the image request points at the loopback address and never
        // reaches a remote image host.
        if (enabled) {
            return Picasso.get().load(url);
        } else {
            return Picasso.get().load(LOCALHOST);
        }
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    /**
     * Synchronized together with isEnabled. Example: enabled in a debug build selects the debug
     * Flamenco URL plus the Dibbs and license URLs, while disabled points all three at LOCALHOST.
     */
    public synchronized void setEnabled(Context context, boolean enabled) {
        this.enabled = enabled;

        String flamencoBaseUrl;

        boolean isGlobalDebug = BaseApplication.get().isGlobalDebug();

        if (enabled) {
            if (isGlobalDebug) {
                flamencoBaseUrl = context.getString(R.string.flm_base_url_debug);
            } else {
                flamencoBaseUrl = context.getString(R.string.flm_base_url_live);
            }
        } else {
            flamencoBaseUrl = LOCALHOST;
        }

        String dibbsBaseUrl;
        String licenseBaseUrl;
        if (enabled) {
            dibbsBaseUrl = context.getString(R.string.flm_base_url_dibbs);
            licenseBaseUrl = context.getString(R.string.flm_base_url_license);
        } else {
            dibbsBaseUrl = LOCALHOST;
            licenseBaseUrl = LOCALHOST;
        }
        initClients(flamencoBaseUrl, dibbsBaseUrl, licenseBaseUrl);
    }

    /**
     * All three Retrofit instances share the same client, RxJava 2 call adapter and converter and
     * differ only in base URL.
     */
    private void initClients(String flamencoBaseUrl, String dibbsBaseUrl, String licenseBaseUrl) {

        // Built on the common ignore-errors mapper from JsonUtil and reused for every service.
        JacksonConverterFactory converterFactory = JacksonConverterFactory.create(JsonUtil.getCommonIgnoreErrorsMapper());

        log.debug("Setting base url: {}", flamencoBaseUrl);
        flamencoRetrofit = new Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(converterFactory)
            .baseUrl(flamencoBaseUrl)
            .build();

        flamencoService = flamencoRetrofit.create(FlamencoService.class);

        dibbsRetrofit = new Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(converterFactory)
            .baseUrl(dibbsBaseUrl)
            .build();

        dibbsService = dibbsRetrofit.create(DibbsService.class);

        licenseRetrofit = new Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(converterFactory)
            .baseUrl(licenseBaseUrl)
            .build();

        licenseService = licenseRetrofit.create(LicenseService.class);
    }

    /**
     * Return the retrofit interface to the flamenco service, basic usage should be like this: <br/>
     * <code>getFlamencoService().getDeviceById(id)
     * .subscribeOn(Schedulers.io())
     * .observeOn(AndroidSchedulers.mainThread())
     * .subscribe(new Observer<Device>() { .. });</code>
     *
     * @return An instance of the FlamencoService.
     */
    public FlamencoService getFlamencoService() {
        // Calls made straight on this service skip the in-memory caches of this class and reach
        // only the OkHttp cache.
        return flamencoService;
    }

    /**
     * Returns the current instance; it is replaced each time setEnabled runs.
     */
    public DibbsService getDibbsService() {
        return dibbsService;
    }

    /**
     * Returns a Single that resolve with the "my device", caching it.
     *
     * @param myDeviceInfo : The device on which the System is installed.
     * @return A Single that resolve with the "my device".
     */
    public Single<DeviceJsonMinimal> getMyDeviceMinimal(MyDeviceInfo myDeviceInfo) {

        // Reads the volatile field once into a local so the checks and their use below see the
        // same value even if another thread changes the field meanwhile.
        DeviceJson myDevice = cachedMyDevice;
        if (myDevice != null) {
            DeviceJsonMinimal cachedDeviceJsonMinimal = getCachedDeviceJsonMinimal(myDevice.getId());
            // The minimal form is built from the full record and stored in the single-device map
            // only when neither minimal map has it; later calls are served from those maps.
            if (cachedDeviceJsonMinimal == null) {
                return Single.just(DeviceJsonMinimal.from(myDevice)).doOnSuccess(this::setCachedDeviceJsonMinimal);
            } else {
                return Single.just(cachedDeviceJsonMinimal);
            }
        } else {
            // Without a cached device, the search result is cached as the full record only; the
            // minimal form is stored on the next call, through the branch above.
            return
                findMyDeviceSingle(myDeviceInfo)
                    .doOnSuccess(json -> cachedMyDevice = json)
                    .map(DeviceJsonMinimal::from)
                ;
        }
    }

    /**
     * Returns a Single that resolve with the "my device", caching it.
     *
     * @param myDeviceInfo : The device on which the System is installed.
     * @return A Single that resolve with the "my device".
     */
    public Single<DeviceJson> getMyDevice(MyDeviceInfo myDeviceInfo) {
        // Reads the stored id from preferences first, then returns the cached device or runs a
        // server search that caches its result; a search with no match fails with
        // MyDeviceNotRecognizedException.
        return
            getMyDeviceIdFromPrefs()
                .flatMap(myDeviceId -> {
                    DeviceJson myDevice = cachedMyDevice;
                    if (myDevice != null) {
                        return Single.just(myDevice);
                    } else {
                        return findMyDeviceSingle(myDeviceInfo).doOnSuccess(json -> cachedMyDevice = json);
                    }
                });
    }

    /**
     * The server identifies tests by the enum's Java constant name.
     */
    public Single<DistributionByTest> getScoreDistributionForTest(TestAndPresetType testEnum) {
        String testId = testEnum.getJavaConstantName();
        return getScoreDistributionForTest(testId);
    }

    /**
     * Errors are logged and replaced by DistributionByTest.IRRELEVANT, which reaches the caller
     * but is never cached, so callers must compare against it and the next call asks the server
     * again.
     */
    public Single<DistributionByTest> getScoreDistributionForTest(String testId) {
        DistributionByTest cache = cachedDistributionByTest.get(testId);
        if (cache == null) {
            return flamencoService.getScoreDistributionForTest(testId)
                .onErrorReturn(t -> {
                    log.error("error during getScoreDistributionForTest(" + testId + ")", t);
                    return DistributionByTest.IRRELEVANT;
                })
                .doOnSuccess(scoreDistributionByDeviceAndTest -> {
                    if (scoreDistributionByDeviceAndTest != DistributionByTest.IRRELEVANT) {
                        cachedDistributionByTest.put(testId, scoreDistributionByDeviceAndTest);
                    }
                });
        } else {
            return Single.just(cache);
        }
    }

    /**
     * @param testType : The test.
     * @param deviceId : The device id.
     * @return A single that emits the DistributionByDeviceAndTest json.
     */
    public Single<DistributionByDeviceAndTest> getScoreDistributionForTestAndDevice(TestAndPresetType testType, int deviceId) {
        String testId = testType.getJavaConstantName();
        return getScoreDistributionForTestAndDevice(testId, deviceId);
    }

    /**
     * @param testId   : For instance PCMark_DEFAULT
     * @param deviceId : the device id
     * @return A single that emits the DistributionByDeviceAndTest json.
     */
    public Single<DistributionByDeviceAndTest> getScoreDistributionForTestAndDevice(String testId, int deviceId) {
        PairP<String, Integer> key = PairP.create(testId, deviceId);
        DistributionByDeviceAndTest cache = cachedDistributionByDeviceAndTest.get(key);
        // Same pattern as the test-only lookup: a failure yields
        // DistributionByDeviceAndTest.IRRELEVANT, logged and not stored.
        if (cache == null) {
            return
                flamencoService.getScoreDistributionsForTestAndDevice(testId, deviceId)
                    .onErrorReturn(t -> {
                        log.error("error during getScoreDistributionForTestAndDevice(" + testId + "," + deviceId + ")", t);
                        return DistributionByDeviceAndTest.IRRELEVANT;
                    })
                    .doOnSuccess(scoreDistributionByDeviceAndTest -> {
                        if (scoreDistributionByDeviceAndTest != DistributionByDeviceAndTest.IRRELEVANT) {
                            cachedDistributionByDeviceAndTest.put(key, scoreDistributionByDeviceAndTest);
                        }
                    });
        } else {
            return Single.just(cache);
        }
    }

    /**
     * Returns a Maybe so that "no data" is an empty completion: a server error becomes an empty
     * list, items go through DeviceDistributionToFrequency and the empty-entry filter, and only a
     * non-empty list is emitted and cached; otherwise the next call queries again.
     */
    public Maybe<List<DistributionByDeviceAndTest>> getScoreDistributionsDevice(int deviceId) {
        List<DistributionByDeviceAndTest> cache = cachedDistributionByDevice.get(deviceId);
        if (cache == null) {
            return
                flamencoService.getScoreDistributionsForDevice(String.valueOf(deviceId))
                    .onErrorReturn(e -> {
                        log.error("error during getScoreDistributionsDevice(" + deviceId + ")", e);
                        return Collections.emptyList();
                    })
                    .flatMapObservable(Observable::fromIterable)
                    .compose(new DeviceDistributionToFrequency<>())
                    .filter(distributionByDeviceAndTest -> !distributionByDeviceAndTest.isEmpty())
                    .toList()
                    .filter(distributionByDeviceAndTests -> !distributionByDeviceAndTests.isEmpty())
                    .doOnSuccess(json -> {
                        cachedDistributionByDevice.put(deviceId, json);
                    });
        } else {
            return Maybe.just(cache);
        }
    }

    /**
     * @param myDeviceInfo : The device on which the System is installed.
     * @param testId       : For instance PCMark_DEFAULT
     * @return A {@link Single} that emits the distribution of the given test for "my device".
     */
    public Single<DistributionByDeviceAndTest> getScoreDistributionForTestandMyDevice(MyDeviceInfo myDeviceInfo, String testId) {
        // Resolves this device first, so any identification error, including
        // MyDeviceNotRecognizedException, fails the returned Single before the distribution is
        // requested.
        return
            getMyDevice(myDeviceInfo)
                .flatMap(json -> {
                    return getScoreDistributionForTestAndDevice(testId, json.getId());
                });
    }

    public Single<PopularDevicesDistributions> getPopularDevicesDistributions(TestAndPresetType test) {
        PopularDevicesDistributions popularDevicesDistributions = cachedPopularDevicesDistributions.get(test);
        if (popularDevicesDistributions != null) {
            return Single.just(popularDevicesDistributions);
        } else {
            // Errors propagate to the caller here; since the result is stored under the test it
            // reports, later calls hit the cache only when that test equals the requested one.
            return flamencoService.getPopularDevicesDistributions(test.getJavaConstantName())
                .doOnSuccess(distributions -> cachedPopularDevicesDistributions.put(distributions.getTest(), distributions));
        }
    }

    /**
     * A failure gives DeviceJson.IRRELEVANT, which is logged, emitted and not cached.
     */
    public Single<DeviceJson> getDeviceById(Integer deviceId) {
        DeviceJson device = cachedDevices.get(deviceId);
        if (device == null) {
            return flamencoService.getDeviceById(deviceId)
                .onErrorReturn(t -> {
                    log.error("error during getDeviceById(" + deviceId + ")", t);
                    return DeviceJson.IRRELEVANT;
                })
                .doOnSuccess(d -> {
                    if (d != DeviceJson.IRRELEVANT) cachedDevices.put(deviceId, d);
                });
        } else {
            return Single.just(device);
        }
    }

    /**
     * Serves cached devices, fetches the rest with one batched request and keeps the request
     * order. Example: ids [5, 3, 8] with 3 cached give cachedList [3], a request for [5, 8], and
     * after sorting the list 5, 3, 8. An empty id list sends no request and yields an empty list.
     */
    public Single<List<DeviceJson>> getDevicesById(List<Integer> deviceIds) {

        // Misses map to the IRRELEVANT sentinel instead of null, because RxJava 2 forbids null
        // items, and are filtered out here.
        Observable<DeviceJson> cache = Observable.fromIterable(deviceIds).
            map(id -> JavaUtil.valueOrDefault(cachedDevices.get(id), DeviceJson.IRRELEVANT))
            .filter(device -> device != DeviceJson.IRRELEVANT);

        Observable<DeviceJson> remote =
            cache.toList()
                .flatMapObservable(cachedList -> {
                    // Find devices that were not cached. They must be queried from the server.
                    Observable<DeviceJson> queried =
                        Observable.fromIterable(deviceIds)

                            // Filter out already cached devices.
                            .filter(id -> {
                                for (DeviceJson dv : cachedList) {
                                    if (dv.getId() == id) {
                                        return false;
                                    }
                                }
                                return true;
                            })

                            .toList()
                            .flatMap(filtered -> {
                                if (filtered.isEmpty()) {
                                    return Single.just(new ArrayList<DeviceJson>());
                                } else {
                                    // The ids are unboxed for the batched request, which is
                                    // skipped when every id was cached.
                                    return flamencoService.getDevicesByIds(JavaUtil.unboxIntList(filtered));
                                }
                            })

                            // Get devices...
                            .flatMapObservable(Observable::fromIterable)

                            // ...and store in cache for next time.
                            .doOnNext(device -> cachedDevices.put(device.getId(), device))
                        ;

                    return Observable.merge(Observable.fromIterable(cachedList), queried);
                });

        // The comparator calls indexOf, so each comparison scans the id list; a device whose id is
        // absent from deviceIds gets index -1 and sorts first.
        return remote
            .toSortedList((lhs, rhs) -> {
                // Keep the order of the requested ids.
                Integer idx_lhs = deviceIds.indexOf(lhs.getId());
                Integer idx_rhs = deviceIds.indexOf(rhs.getId());
                return Integer.compare(idx_lhs, idx_rhs);
            });
    }

    /**
     * Network availability is tested when this method is called, not on subscription; offline with
     * nothing cached, the Single fails with NoConnectionException. Fetch errors propagate.
     */
    public Single<DeviceListMetadata> getDeviceListMetadata() {
        DeviceListMetadata cache = cachedDeviceListMetadata;
        if (cache != null) {
            return Single.just(cache);
        } else {
            if (SystemUtils.isNetworkAvailable(BaseApplication.get())) {
                return flamencoService.getDeviceListMetadata()
                    .doOnSuccess(json -> cachedDeviceListMetadata = json);
            } else {
                return Single.error(new NoConnectionException());
            }
        }
    }

    /**
     * Returns a Single that resolve with all the devices known by the server.
     *
     * @return A {@link Single} that emits a map of the devices by id, sorted by name.
     */
    public Single<? extends Map<Integer, DeviceJsonMinimal>> getAllDevicesMinimalMap() {
        // An empty map counts as not loaded, so an empty server answer causes another request next
        // time. Devices are sorted by name and collected into a LinkedHashMap, so iteration
        // follows name order while lookups use the id; a repeated id keeps its first position but
        // holds the later record.
        Map<Integer, DeviceJsonMinimal> cache = cachedAllDeviceJsonMinimal;
        if (cache == null || cache.size() == 0) {
            return flamencoService.getAllDevicesMinimal()
                .toObservable()
                .flatMapIterable(list -> list)
                .sorted((device1, device2) -> device1.getName().compareTo(device2.getName()))
                .collect(LinkedHashMap<Integer, DeviceJsonMinimal>::new, (map, device) -> map.put(device.getId(), device))
                .doOnSuccess(map -> cachedAllDeviceJsonMinimal = map);
        } else {
            return Single.just(cache);
        }
    }

    /**
     * @param params Contains the {@link TestAndPresetType}, the operation system and its version.
     * @return A {@link Single} that emits the results, taken from the cache or requested from the FlamencoService.
     */
    public Single<List<ResultJsonMinimal>> getResultsByTestAndOS(TripleP<TestAndPresetType, String, String> params) {

        // The parameters become one query string that serves both as the server query and as the
        // lookup key.
        String idParams = ResultsByTypeAndOS.getQueryFromParameters(params);

        ResultsByTypeAndOS cache = cachedResultsMap.get(idParams);

        Single<ResultsByTypeAndOS> single;
        if (cache == null) {
            single = flamencoService.getResultListByTestAndOS(idParams)
                .doOnSuccess(resultsByDevice -> {
                    for (ResultJsonMinimal result : resultsByDevice.getResults()) {
                        result.setParameters(params);
                    }
                    cachedResultsMap.put(resultsByDevice.getId(), resultsByDevice);
                });
        } else {
            single = Single.just(cache);
        }

        // Both paths go through zipDevicesWithResults, which adds device info and ranks by score.
        return zipDevicesWithResults(single.map(ResultsByTypeAndOS::getResults));
    }

    /**
     * /result/lists -- Get a list of /result/list responses.
     *
     * @param idsObservable Parameters of the lists; entries with a null item are skipped.
     * @return List
     */
    public Single<List<ResultJsonMinimal>> getResultsByTestAndOS(Observable<TripleP<TestAndPresetType, String, String>> idsObservable) {

        // The source is subscribed twice, for the cache scan and for the misses, so it must emit
        // the same items on every subscription. Triples with any null member are dropped before
        // query strings are built.
        Observable<String> idsParamsObservable = idsObservable
            .filter(os -> os.first != null && os.second != null && os.third != null)
            .map(ResultsByTypeAndOS::getQueryFromParameters);

        // Misses become the IRRELEVANT sentinel, since RxJava 2 forbids null items, and are
        // dropped here so they can be queried below.
        Observable<ResultsByTypeAndOS> cache = idsParamsObservable
            .map(id -> JavaUtil.valueOrDefault(cachedResultsMap.get(id), ResultsByTypeAndOS.IRRELEVANT))
            .filter(os -> os != ResultsByTypeAndOS.IRRELEVANT);

        Observable<ResultsByTypeAndOS> remote =
            cache.toList()
                .flatMapObservable(cachedResults -> {
                    Observable<ResultsByTypeAndOS> queriedResults =
                        idsParamsObservable

                            // Filter out ids that were cached
                            .filter(id -> {
                                for (ResultsByTypeAndOS os : cachedResults) {
                                    if (os.getId().equals(id)) {
                                        return false;
                                    }
                                }
                                return true;
                            })

                            .toList()
                            .flatMap(filtered -> {
                                if (filtered.isEmpty()) {
                                    return Single.just(Collections.<ResultsByTypeAndOS>emptyList());
                                } else {
                                    // All missing queries go out in one request as a string array;
                                    // none is sent when everything was cached.
                                    String[] idArray = new String[filtered.size()];
                                    idArray = filtered.toArray(idArray);

                                    return flamencoService.getResultListByTestAndOSList(idArray);
                                }
                            })

                            .flatMapObservable(Observable::fromIterable)

                            .doOnNext(results -> {
                                log.debug("Got resultsByTypeAndOS");
                                // Here the parameters are parsed from each response id rather than
                                // taken from the request.
                                TripleP<TestAndPresetType, String, String> resultType = results.getParametersFromId();
                                for (ResultJsonMinimal result : results.getResults()) {
                                    result.setParameters(resultType);
                                }
                                cachedResultsMap.put(results.getId(), results);
                            });

                    return Observable.merge(Observable.fromIterable(cachedResults), queriedResults);
                });

        // Cached and fetched result lists are concatenated into one list before ranking, so ranks
        // run across all requested test and OS combinations together.
        return zipDevicesWithResults(remote
            .map(ResultsByTypeAndOS::getResults)
            .collect(ArrayList::new, List::addAll));
    }

    /**
     * Waits for both the device map and the results, sorts by overall score descending and numbers
     * ranks from 1. Example: scores 300, 500, 400 become 500 rank 1, 400 rank 2, 300 rank 3. A
     * device id missing from the map gives null device info. Sorting and setters act in place, so
     * cached result objects change too.
     */
    private Single<List<ResultJsonMinimal>> zipDevicesWithResults(Single<List<ResultJsonMinimal>> resultSingle) {
        return Single.zip(
            getAllDevicesMinimalMap(),
            resultSingle,
            (map, results) -> {
                //Sort highest to lowest
                Collections.sort(results, (o1, o2) -> o2.getOverallScore() - o1.getOverallScore());

                // Attach the device info and the rank to each result.
                for (int i = 0; i < results.size(); i++) {
                    ResultJsonMinimal result = results.get(i);
                    int deviceId = result.getDeviceId();
                    DeviceJsonMinimal deviceJsonMinimal = map.get(deviceId);
                    result.setResultDeviceInfo(deviceJsonMinimal);
                    int rank = i + 1;
                    result.setRank(rank);
                }
                return results;
            }
        );
    }

    /**
     * An id missing from the map maps to null, which RxJava 2 rejects inside map, so the Single
     * then fails with a NullPointerException.
     */
    public Single<DeviceJsonMinimal> getDeviceMinimalById(int id) {
        return getAllDevicesMinimalMap().map(map -> map.get(id));
    }

    /**
     * Returns a Single that resolve with the {@link ResultJson}s matching the given parameters.
     *
     * @param osVersion : The result's OsVersion to query.
     * @param deviceId  : The device's id.
     * @return A {@link Single} that emits the {@link ResultJson}.
     */
    public Single<List<ResultJson>> getResultsByOSAndDevice(String osVersion, int deviceId) {

        // Shares the per-device cache with getResultsByDevice; the emitted list may be empty, and
        // results with no OS version are dropped.
        ResultsByDevice result;
        result = cachedResultsByDevice.get(deviceId);

        Single<ResultsByDevice> single;
        if (result == null) {
            single = flamencoService.getResultListByDevice(deviceId)
                .doOnSuccess(this::processResultsByDevice);
        } else {
            single = Single.just(result);
        }

        return single
            .toObservable().flatMapIterable(ResultsByDevice::getResults)
            .filter(resultJson -> resultJson.getOsVersion() != null && resultJson.getOsVersion().equals(osVersion))
            .toList();
    }

    /**
     * Sorts each result's sub-scores in place by ascending ordering priority of their type, then
     * caches under the response id; every per-device fetch in this class passes through here, so
     * cached entries are already sorted.
     */
    private void processResultsByDevice(ResultsByDevice resultsByDevice) {
        for (ResultJson resultJson : resultsByDevice.getResults()) {
            Collections.sort(resultJson.getSubScores(), (o1, o2) -> Integer.compare(o1.getResultType().getOrderingPriority(),
                o2.getResultType().getOrderingPriority()));
        }
        cachedResultsByDevice.put(resultsByDevice.getId(), resultsByDevice);
    }

    /**
     * @param device : The device to query results for.
     * @return A {@link Maybe} that emits the flattened results of {@link #getOSVersionComparisonResults}, if any.
     */
    public Maybe<List<ResultJson>> getOSVersionComparisonResultsFlat(DeviceJsonMinimal device) {
        // Concatenates the groups in their existing order; the Maybe is empty when there are no
        // groups or when the inner Maybe completes empty.
        return getOSVersionComparisonResults(device)
            .flatMapObservable(listLists -> Observable.fromIterable(listLists).concatMapIterable(resultJsons -> resultJsons))
            .toList()
            .filter(resultJsons -> !resultJsons.isEmpty());
    }

    /**
     * @param device : The device to query results for.
     * @return A {@link Maybe} that emits the results of the device grouped by test, each group sorted by OS version.
     */
    public Maybe<List<List<ResultJson>>> getOSVersionComparisonResults(DeviceJsonMinimal device) {

        // Errors anywhere are logged and turned into an empty completion. Results lacking OS type
        // or version are dropped, each test group is ordered by the product controller's
        // OS-version comparator, and the negated comparison orders groups by descending test
        // recommendation.
        return getResultsByDevice(device.getId())

            .flatMap(resultsByDevice -> addDeviceInfosToResults(resultsByDevice, device))
            .flatMapObservable(resultsByDevice -> Observable.fromIterable(resultsByDevice.getResults()))

            .filter(e -> e.getOsType() != null && e.getOsVersion() != null)

            // order each group
            .groupBy(ResultJson::getTestAndPresetType)
            .flatMapSingle((resultJsonsList) -> resultJsonsList.toSortedList(Flamenco.productCtrl().getResultByOSVersionComparator()))

            // then order the resulting groups.
            .toSortedList((lhs, rhs) -> {
                // Guards get(0) below; an empty group compares lower than any non-empty one.
                if (lhs.isEmpty() && rhs.isEmpty()) {
                    return 0;
                } else if (lhs.isEmpty()) {
                    return -1;
                } else if (rhs.isEmpty()) {
                    return 1;
                }

                TestAndPresetType lhsType = lhs.get(0).getTestAndPresetType();
                TestAndPresetType rhsType = rhs.get(0).getTestAndPresetType();
                return -Flamenco.productCtrl().compareTestRecommendation(lhsType, rhsType);
            })
            .filter(list -> !list.isEmpty())

            .doOnError(t -> log.error("error during getOSVersionComparisonResults", t))
            .onErrorComplete()
            ;
    }

    /**
     * Emit the "ALL" results of the given device together with all market performances, but only if both have at least one entry.
     *
     * @param device : The device to query results for.
     * @return A {@link Maybe} of the results and the market performances.
     */
    public Maybe<Pair<List<ResultJson>, List<MarketPerformancesByTest>>> getMarketPerformanceComparisons(DeviceJsonMinimal device) {
        // The two sources are zipped, so a failure of either ends the chain, which is logged and
        // completes empty; the device info is set on each ALL result before zipping.
        return
            Single.zip(
                getResultsByDevice(device.getId())
                    .flatMapObservable(r -> Observable.fromIterable(r.getResults()))
                    .filter(result -> result.getOsVersion() != null && result.getOsVersion().equals("ALL"))
                    .doOnNext(result -> result.setResultDeviceInfo(device))
                    .toList(),

                getAllMarketPerformances(),

                (results, marketPerformances) -> {
                    return Pair.create(results, marketPerformances);
                })
                .filter((Pair<List<ResultJson>, List<MarketPerformancesByTest>> pair) -> {
                    return !pair.first.isEmpty() && !pair.second.isEmpty();
                })
                .doOnError(t -> log.error("error during getMarketPerformanceComparisons", t))
                .onErrorComplete()
            ;
    }

    /**
     * A non-empty cached list counts as loaded; otherwise the fetched list, stripped of null
     * entries, replaces the field, so an empty answer is requested again next time.
     */
    private SingleSource<List<MarketPerformancesByTest>> getAllMarketPerformances() {
        return cachedAllMarkedPerformances.size() > 0 ? Single.just(cachedAllMarkedPerformances) :
            flamencoService.getAllMarketPerformances()
                .map(JavaUtil::removeNullElements)
                .doOnSuccess(performances -> cachedAllMarkedPerformances = performances);
    }

    /**
     * @param osVersion The OS version of the results to compare.
     * @param mDevices  A list of devices to compare
     * @return The results of the devices grouped by test.
     */
    public Maybe<List<List<ResultJson>>> getDeviceComparisonResults(String osVersion, List<DeviceJsonMinimal> mDevices) {

        // Results are grouped in the order getResultsByDevices emits them, which follows the
        // device list, so inside each test group devices keep the caller's order; groups then go
        // by descending test recommendation. Results without device info are dropped.
        return getResultsByDevices(mDevices)

            .flatMapIterable(ResultsByDevice::getResults)

            // Only results with device info and the requested OS version.
            .filter(r -> r.getResultDeviceInfo() != null && r.getOsVersion() != null && r.getOsVersion().equals(osVersion))

            .groupBy(ResultJson::getTestAndPresetType)
            .flatMapSingle(Observable::toList)

            .toSortedList((lhs, rhs) -> {
                if (lhs.isEmpty() && rhs.isEmpty()) {
                    return 0;
                } else if (lhs.isEmpty()) {
                    return -1;
                } else if (rhs.isEmpty()) {
                    return 1;
                }

                // The groups are ordered by test recommendation only.
                TestAndPresetType lhsType = lhs.get(0).getTestAndPresetType();
                TestAndPresetType rhsType = rhs.get(0).getTestAndPresetType();
                return -Flamenco.productCtrl().compareTestRecommendation(lhsType, rhsType);
            })
            .filter(o -> !o.isEmpty())

            .doOnError(t -> log.error("error during getDeviceComparisonResults", t))
            .onErrorComplete()
        ;
    }

    /**
     * Returns the market performances of the given test, cached after the first successful request.
     *
     * @param type : The test.
     * @return A Single of the MarketPerformancesByTest
     */
    public Single<MarketPerformancesByTest> getMarketPerformancesByTest(TestAndPresetType type) {
        // A failure gives MarketPerformancesByTest.IRRELEVANT, logged and not stored; a stored
        // entry is served without another request.
        if (!cachedMarkedPerformances.containsKey(type)) {
            return flamencoService.getMarketPerformancesByTest(type.getJavaConstantName())
                .onErrorReturn(t -> {
                    log.error("Error during getMarketPerformancesByTest(" + type + ")", t);
                    return MarketPerformancesByTest.IRRELEVANT;
                })
                .doOnSuccess(marketPerformances -> {
                    if (marketPerformances != MarketPerformancesByTest.IRRELEVANT)
                        cachedMarkedPerformances.put(marketPerformances.getTestAndPresetType(), marketPerformances);
                });
        } else {
            return Single.just(cachedMarkedPerformances.get(type));
        }
    }

    /**
     * Returns a Single that resolves with the {@link ResultJson} whose {@link ResultJson#getOsVersion()} is "ALL"
     * for the given device and test.
     *
     * @param deviceId : The device's id.
     * @param testType : The test.
     * @return A {@link Single} that emits the {@link ResultJson}, or {@link ResultJson#IRRELEVANT} if none matches.
     */
    public Single<ResultJson> getAverageScoreForTest(int deviceId, TestAndPresetType testType) {
        // Goes through the per-device cache, keeps the ALL results of the given test and takes the
        // first; no match yields ResultJson.IRRELEVANT, while a fetch error propagates.
        return getResultsByOSAndDevice("ALL", deviceId)
            .flatMapObservable(Observable::fromIterable)
            .filter(res -> res.getTestAndPresetType().equals(testType))
            .first(ResultJson.IRRELEVANT);
    }

    /**
     * Query remote system to get the latest timestamp in DB, then clear all caches if the remote timestamp is newer.
     */
    private void validateOkHttpCache() {

        // Runs on a new thread. Example: local 100 and remote 120 evict every cache and store 120;
        // local 120 and remote 120 keep the caches. A failed request is only logged.
        flamencoService.getDBTimestamp()
            .subscribeOn(Schedulers.newThread())
            .subscribe(json -> {
                long timestamp_local = PrefsUtils.getDBTimestamp();
                long timestamp_remote = json.timestamp;
                if (timestamp_local < timestamp_remote) {
                    log.info("Remote timestamp {} is more recent than local {}. Evicting all cache.", timestamp_remote, timestamp_local);
                    evictAllCache();
                    PrefsUtils.setDBTimestamp(timestamp_remote);
                } else {
                    log.info("Remote timestamp {} is older or equal to local {}. Cache is valid.", timestamp_remote, timestamp_local);
                }
            }, t -> log.error("Error during retrieval of remote timestamp", t));
    }

    /**
     * Evict all cached calls.
     */
    public void evictAllCache() {
        try {
            // The in-memory caches are cleared first, so they are cleared even if evicting the
            // disk cache below throws.
            cachedMyDevice = null;
            cachedDevices.clear();
            cachedSingleDeviceJsonMinimal.clear();
            cachedAllDeviceJsonMinimal.clear();
            cachedDeviceListMetadata = null;

            cachedDistributionByDeviceAndTest.clear();
            cachedDistributionByDevice.clear();
            cachedDistributionByTest.clear();

            cachedResultsMap.clear();
            cachedResultsByDevice.clear();

            cachedMarkedPerformances.clear();
            cachedAllMarkedPerformances.clear();

            // Evicting the disk cache may throw IOException, which is caught and logged.
            okHttpClient.cache().evictAll();
        } catch (IOException err) {
            log.error("Error during evictAllCache()", err);
        }
    }


    /**
     * Checks the single-device map first, then the all-devices map; returns null when neither
     * holds the id.
     */
    private DeviceJsonMinimal getCachedDeviceJsonMinimal(int id) {
        DeviceJsonMinimal ret = cachedSingleDeviceJsonMinimal.get(id);
        if (ret == null) {
            ret = cachedAllDeviceJsonMinimal.get(id);
        }
        return ret;
    }

    /**
     * Null devices are skipped so nothing is stored under a missing id.
     */
    private void setCachedDeviceJsonMinimal(DeviceJsonMinimal device) {
        if (device == null) return;
        cachedSingleDeviceJsonMinimal.put(device.getId(), device);
    }

    /**
     * Deferred with fromCallable so the preference store is read on subscription, on the
     * subscribing thread; 0 comes back when no id is stored.
     */
    private Single<Integer> getMyDeviceIdFromPrefs() {
        if (DEBUG_NOT_RECOGNIZED) {
            return Single.just(0);
        }
        return Single.fromCallable(() -> Hawk.get("com.nornetec.MY_DEVICE_ID", 0));
    }

    /**
     * Fetch errors propagate; a fetched response is sorted and cached by processResultsByDevice.
     */
    public Single<ResultsByDevice> getResultsByDevice(int deviceId) {
        ResultsByDevice cache = cachedResultsByDevice.get(deviceId);
        if (cache != null) {
            return Single.just(cache);
        } else {
            return flamencoService.getResultListByDevice(deviceId)
                .doOnSuccess(this::processResultsByDevice);
        }
    }

    /**
     * Emits the results of the given devices, in the order of the list, taken from the cache or requested from the server.
     */
    public Observable<ResultsByDevice> getResultsByDevices(List<DeviceJsonMinimal> devices) {

        // Same cached-plus-batched pattern as getDevicesById: cached entries are emitted, missing
        // ids go out in one request, everything is re-sorted by position in the device list, and
        // then device info is attached to each result.
        Observable<Integer> idObservable = Observable.fromIterable(devices).map(DeviceJsonMinimal::getId);

        Observable<ResultsByDevice> cache = idObservable
            .map(id -> JavaUtil.valueOrDefault(cachedResultsByDevice.get(id), ResultsByDevice.IRRELEVANT))
            .filter(rbd -> rbd != ResultsByDevice.IRRELEVANT);

        Observable<ResultsByDevice> remote =
            cache.toList()
                .flatMapObservable(cacheList -> {
                    Observable<ResultsByDevice> notCached =
                        idObservable.filter(id -> {
                            for (ResultsByDevice rbd : cacheList) {
                                if (rbd.getId() == id) {
                                    return false;
                                }
                            }
                            return true;
                        })

                            .toList()
                            .flatMap(notCachedIds -> {
                                if (notCachedIds.isEmpty()) {
                                    return Single.just(new ArrayList<ResultsByDevice>());
                                } else {
                                    return flamencoService.getResultListsByDevices(JavaUtil.unboxIntList(notCachedIds));
                                }
                            })

                            .flatMapObservable(Observable::fromIterable)
                            .doOnNext(this::processResultsByDevice);

                    return Observable.fromIterable(cacheList).mergeWith(notCached);
                });

        return remote
            .sorted((lhs, rhs) -> {
                // indexOf is given a DeviceJsonMinimal built from the id alone, so this order
                // depends on DeviceJsonMinimal equality matching by id.
                int idxLhs = devices.indexOf(new DeviceJsonMinimal(lhs.getId()));
                int idxRhs = devices.indexOf(new DeviceJsonMinimal(rhs.getId()));
                return Integer.compare(idxLhs, idxRhs);
            })
            .flatMapSingle(resultsByDevice -> addDeviceInfosToResults(resultsByDevice, devices));
    }

    private Single<ResultsByDevice> addDeviceInfosToResults(ResultsByDevice resultsByDevice, List<DeviceJsonMinimal> minimalDeviceList) {
        // A device missing from the list is logged and its results get null device info, which
        // getDeviceComparisonResults then filters out.
        DeviceJsonMinimal deviceJsonMinimal = DeviceJsonMinimal.findById(minimalDeviceList, resultsByDevice.getId());
        if (deviceJsonMinimal == null) {
            log.error("Couldn't find device in results by device, id {}", resultsByDevice.getId());
        }
        return addDeviceInfosToResults(resultsByDevice, deviceJsonMinimal);
    }

    /**
     * Sets the given device info on every result of resultsByDevice.
     *
     * @param resultsByDevice   A single element to add the deviceJsonMinimal into.
     * @param deviceJsonMinimal The deviceJsonMinimal to add.
     * @return The same resultsByDevice, with the deviceJsonMinimal set on all results.
     */
    private Single<ResultsByDevice> addDeviceInfosToResults(ResultsByDevice resultsByDevice, DeviceJsonMinimal deviceJsonMinimal) {
        // last with the IRRELEVANT default lets the chain succeed even for an empty result list;
        // that value is discarded and the same object is returned with device info set on each
        // result.
        return
            Observable.fromIterable(resultsByDevice.getResults())
                .doOnNext(r -> r.setResultDeviceInfo(deviceJsonMinimal))
                .last(ResultJson.IRRELEVANT)
                .map(last -> resultsByDevice);
    }

    /**
     * Sends brand, model, manufacturer, device and both CPU models in one search. The first device
     * of the answer wins, an empty answer fails with MyDeviceNotRecognizedException, and a found
     * device's id is stored in preferences for getMyDeviceIdFromPrefs.
     */
    private Single<DeviceJson> findMyDeviceSingle(MyDeviceInfo myDeviceInfo) {

        // Built up front and reused; Single.error with an instance hands the same exception object
        // to every subscriber.
        Single<DeviceJson> error = Single.error(new MyDeviceNotRecognizedException());
        if (DEBUG_NOT_RECOGNIZED) {
            return error;
        }

        return flamencoService.findDeviceByParameters(myDeviceInfo.getBrand(), myDeviceInfo.getModel(), myDeviceInfo.getManufacturer
            (), myDeviceInfo.getDevice(), myDeviceInfo.getCpuModel(), myDeviceInfo.getCpuModel2())
            .flatMap(devices -> {
                if (devices.isEmpty()) {
                    return error;
                } else {
                    return Single.just(devices.get(0));
                }
            })
            .doOnSuccess(result -> {
                if (result != DeviceJson.IRRELEVANT) Hawk.put("com.nornetec.MY_DEVICE_ID", result.getId());
            });
    }

    /**
     * Looks the device up with lower-cased, pipe-joined keys, from most to least specific:
     * brand|model|manufacturer|device|cpu, then brand|model|manufacturer|device on two endpoints,
     * then brand|model||device, then brand|model.
     */
    @Deprecated
    private Single<DeviceJson> findMyDeviceSingleOld(MyDeviceInfo myDeviceInfo) {

        if (DEBUG_NOT_RECOGNIZED) {
            return Single.error(new MyDeviceNotRecognizedException());
        } else {
            // Keys from the most specific to the least specific
            String concatBrandModel = (myDeviceInfo.getBrand() + "|" + myDeviceInfo.getModel()).toLowerCase(Locale.ROOT);
            String concatBrandModelDevice = (myDeviceInfo.getBrand() + "|" + myDeviceInfo.getModel() + "||" + myDeviceInfo.getDevice())
                .toLowerCase(Locale.ROOT);
            String concatBrandModelManufacturerDevice = (myDeviceInfo.getBrand() + "|" + myDeviceInfo.getModel() + "|" + myDeviceInfo
                .getManufacturer()
                + "|" + myDeviceInfo.getDevice()).toLowerCase(Locale.ROOT);
            String concatFullKey = (myDeviceInfo.getBrand() + "|" + myDeviceInfo.getModel() + "|" + myDeviceInfo.getManufacturer() + "|" +
                myDeviceInfo.getDevice() + "|" + myDeviceInfo.getCpuModel()).toLowerCase(Locale.ROOT);

            try {
                // concat subscribes to each query only after the previous one completes, and first
                // stops at the first non-empty list, so later queries are not sent. If every list
                // is empty, firstOrError fails, and that failure, like any network error, becomes
                // MyDeviceNotRecognizedException.
                return
                    Observable.concat(
                        flamencoService.findDeviceByBrandModelPairs3Like(URLEncoder.encode(concatFullKey, "utf-8")),
                        flamencoService.findDeviceByBrandModelPairs2Like(URLEncoder.encode(concatBrandModelManufacturerDevice, "utf-8")),
                        flamencoService.findDeviceByBrandModelPairs3Like(URLEncoder.encode(concatBrandModelManufacturerDevice, "utf-8")),
                        flamencoService.findDeviceByBrandModelPairs2Like(URLEncoder.encode(concatBrandModelDevice, "utf-8")))
                        .concatWith(flamencoService.findDeviceByBrandModelPairs2Like(URLEncoder.encode(concatBrandModel, "utf-8")))
                        .filter(e -> !e.isEmpty())
                        .first(Collections.emptyList())
                        .flatMapObservable(Observable::fromIterable)
                        .firstOrError()
                        .onErrorResumeNext(Single.error(new MyDeviceNotRecognizedException()))
                        .doOnSuccess(result -> {
                            if (result != DeviceJson.IRRELEVANT) Hawk.put("com.nornetec.MY_DEVICE_ID", result.getId());
                        });
            } catch (UnsupportedEncodingException err) {
                log.error("Error during url encoding", err);
                return Single.error(err);
            }
        }
    }

    /**
     * Any failure, including an unrecognized device, becomes an empty completion instead of an
     * error.
     */
    public Maybe<DeviceJson> getMyDeviceMaybe(MyDeviceInfo myDeviceInfo) {
        return getMyDevice(myDeviceInfo)
            .onErrorReturnItem(DeviceJson.IRRELEVANT)
            .filter(result -> result != DeviceJson.IRRELEVANT);
    }

    /**
     * Passes the product short name, the hashed key and the hardware id straight to the license
     * service, with no caching or error handling here.
     */
    public Single<LicenseActivationResponse> activateOnlineLicense(Product product, ParsedLicenseKey licenseKey, String hardwareId) {
        return licenseService.activateLicense(product.getShortName(), licenseKey.getHashedKey(), hardwareId);
    }
}
