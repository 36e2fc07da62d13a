package com.nornetec.flamenco.controller.network.service;

import com.nornetec.flamenco.model.license.LicenseActivationResponse;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The licence server. A key is only ever sent as its hash.
 */
public interface LicenseService {

    @FormUrlEncoded
    @POST("activate")
    Single<LicenseActivationResponse> activateLicense(@Field("product") String product, @Field("key_hash") String keyHash,
                                                      @Field("hardware_id") String hardwareId);
}
