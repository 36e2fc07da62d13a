/*
 * Retrofit interface that posts one multipart form per unrecognised device. The returned Single
 * sends the request when subscribed and yields the raw response body.
 */
package com.nornetec.flamenco.controller.network.service;

import io.reactivex.Single;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The device-database inbox: takes reports of devices the device-data server did not recognise.
 */
public interface DibbsService {

    /**
     * Six named parts, each a RequestBody; the CPU model goes under the part name cpu.
     */
    @Multipart
    @POST("device/unrecognized")
    Single<ResponseBody> sendUnrecognizedDeviceMessage(@Part("brand") RequestBody brand, @Part("model") RequestBody model,
                                                       @Part("device") RequestBody device, @Part("manufacturer") RequestBody manufacturer,
                                                       @Part("cpu") RequestBody cpuModel, @Part("message") RequestBody message);
}
