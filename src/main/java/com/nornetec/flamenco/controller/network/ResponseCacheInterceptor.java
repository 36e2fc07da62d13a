/*
 * An OkHttp interceptor that rewrites Cache-Control on each response after the request proceeds,
 * so the client cache decides reuse from configured ages in seconds. While online it sets max-age,
 * and while offline it sets max-stale if that value is positive. Paths containing "timestamp"
 * always get no-cache. For example, with a max age of 60 an online response gets "public,
 * max-age=60".
 */
package com.nornetec.flamenco.controller.network;

import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.util.SystemUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ResponseCacheInterceptor implements Interceptor {
    private final int MAX_AGE_WITH_INTERNET;
    private final int MAX_STALE_WITHOUT_INTERNET;

    public ResponseCacheInterceptor(int maxAgeWithInternet, int maxStaleWithoutInternet) {
        MAX_AGE_WITH_INTERNET = maxAgeWithInternet;
        MAX_STALE_WITHOUT_INTERNET = maxStaleWithoutInternet;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);
        Response.Builder builder = originalResponse.newBuilder();

        if (SystemUtils.isNetworkAvailable(BaseApplication.get())) {
            String encodedPath = request.url().encodedPath();
            if (encodedPath.contains("timestamp")) {
                builder.header("Cache-Control", "no-cache");
            } else {
                builder.header("Cache-Control", "public, max-age=" + MAX_AGE_WITH_INTERNET);
            }
            return builder.removeHeader("Pragma").build();
        } else if (MAX_STALE_WITHOUT_INTERNET > 0) {
            String encodedPath = request.url().encodedPath();
            if (encodedPath.contains("timestamp")) {
                builder.header("Cache-Control", "no-cache");
            } else {
                builder.header("Cache-Control", "public, max-stale=" + MAX_STALE_WITHOUT_INTERNET);
            }
            return builder.removeHeader("Pragma").build();
        } else {
            return originalResponse;
        }
    }
}
