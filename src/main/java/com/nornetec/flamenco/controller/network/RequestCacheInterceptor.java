package com.nornetec.flamenco.controller.network;

import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.util.SystemUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets Cache-Control on requests: with a connection a cached response is taken while it is younger
 * than the online age; without one only the cache answers, with responses up to the offline limit
 * old (an uncached request then fails with 504 instead of going out).
 */
public class RequestCacheInterceptor implements Interceptor {
    private final int MAX_AGE_WITH_INTERNET;
    private final int MAX_STALE_WITHOUT_INTERNET;

    public RequestCacheInterceptor(int maxAgeWithInternet, int maxStaleWithoutInternet) {
        MAX_AGE_WITH_INTERNET = maxAgeWithInternet;
        MAX_STALE_WITHOUT_INTERNET = maxStaleWithoutInternet;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (SystemUtils.isNetworkAvailable(BaseApplication.get())) {
            request = request.newBuilder().header("Cache-Control", "public, max-age=" + MAX_AGE_WITH_INTERNET).build();
        } else if (MAX_STALE_WITHOUT_INTERNET > 0) {
            request = request.newBuilder()
                .header("Cache-Control", "public, only-if-cached, max-stale=" + MAX_STALE_WITHOUT_INTERNET).build();
        }
        return chain.proceed(request);
    }
}
