/*
 * Retrofit interface for reading the device-data server. Each method maps to one GET path and
 * returns an RxJava Single, or an Observable for the two key lookups, that makes the call when
 * subscribed. Single-item endpoints put an id in the path. Batch endpoints take an array that
 * Retrofit sends as one repeated query parameter per element.
 */
package com.nornetec.flamenco.controller.network.service;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.flamenco.model.json.DeviceJson;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.DistributionByDeviceAndTest;
import com.nornetec.flamenco.model.json.DistributionByTest;
import com.nornetec.flamenco.model.json.MarketPerformancesByTest;
import com.nornetec.flamenco.model.json.PopularDevicesDistributions;
import com.nornetec.flamenco.model.json.ResultsByDevice;
import com.nornetec.flamenco.model.json.ResultsByTypeAndOS;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The device-data server: devices, their results, score distributions and market performances.
 * Tests go by their Java constant name (e.g. PCMA_WORK_DEFAULT).
 */
public interface FlamencoService {

    /**
     * The time the server's data last changed.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class DBTimestamp {
        /**
         * Filled by Jackson; the annotation makes it skip unknown fields in the reply, and a
         * missing timestamp leaves 0.
         */
        public long timestamp;
    }

    @GET("db/timestamp")
    Single<DBTimestamp> getDBTimestamp();

    @GET("device/{id}")
    Single<DeviceJson> getDeviceById(@Path("id") Integer deviceId);

    /**
     * The id array becomes repeated query parameters, e.g. {3, 7} gives devices?id=3&id=7.
     */
    @GET("devices")
    Single<List<DeviceJson>> getDevicesByIds(@Query("id") int[] deviceIds);

    @GET("devices/minimal")
    Single<List<DeviceJsonMinimal>> getAllDevicesMinimal();

    @GET("devices/metadata")
    Single<DeviceListMetadata> getDeviceListMetadata();

    /**
     * Every argument is a query value, and Retrofit leaves out any argument passed as null, so a
     * search can use only some of the fields; cpu2 carries a second CPU model.
     */
    @GET("device/find")
    Single<List<DeviceJson>> findDeviceByParameters(@Query("brand") String brand, @Query("model") String model,
                                                    @Query("manufacturer") String manufacturer, @Query("device") String device,
                                                    @Query("cpu") String cpuModel, @Query("cpu2") String cpuModel2);

    /**
     * The devices with a four-part brand/model key starting with the given, already URL-encoded, key.
     */
    @GET("device/find/pairs2")
    Observable<List<DeviceJson>> findDeviceByBrandModelPairs2Like(@Query(value = "like", encoded = true) String key);

    /**
     * The devices with a five-part brand/model key starting with the given, already URL-encoded, key.
     */
    @GET("device/find/pairs3")
    Observable<List<DeviceJson>> findDeviceByBrandModelPairs3Like(@Query(value = "like", encoded = true) String key);

    /**
     * @param id The query of {@link ResultsByTypeAndOS#getQueryFromParameters}.
     */
    @GET("result/list")
    Single<ResultsByTypeAndOS> getResultListByTestAndOS(@Query("id") String id);

    /**
     * Batch form of result/list: ids {a, b} is sent as id=a&id=b.
     */
    @GET("result/lists")
    Single<List<ResultsByTypeAndOS>> getResultListByTestAndOSList(@Query("id") String[] ids);

    @GET("result/device/{id}")
    Single<ResultsByDevice> getResultListByDevice(@Path("id") int deviceId);

    @GET("result/devices")
    Single<List<ResultsByDevice>> getResultListsByDevices(@Query("id") int[] deviceIds);

    @GET("distribution/test/{test}")
    Single<DistributionByTest> getScoreDistributionForTest(@Path("test") String testId);

    /**
     * Both the test constant name and the device id go into the path, e.g.
     * distribution/test/PCMA_WORK_DEFAULT/device/42.
     */
    @GET("distribution/test/{test}/device/{id}")
    Single<DistributionByDeviceAndTest> getScoreDistributionsForTestAndDevice(@Path("test") String testId, @Path("id") int deviceId);

    /**
     * Unlike the other device endpoints, the id here is a String, which Retrofit URL-encodes into
     * the path.
     */
    @GET("distribution/device/{id}")
    Single<List<DistributionByDeviceAndTest>> getScoreDistributionsForDevice(@Path("id") String deviceId);

    /**
     * The test is named by its Java constant name, as in the other {test} paths.
     */
    @GET("distribution/popular/{test}")
    Single<PopularDevicesDistributions> getPopularDevicesDistributions(@Path("test") String testId);

    @GET("market/{test}")
    Single<MarketPerformancesByTest> getMarketPerformancesByTest(@Path("test") String testId);

    /**
     * The market performances of all tests come back in one list.
     */
    @GET("market")
    Single<List<MarketPerformancesByTest>> getAllMarketPerformances();
}
