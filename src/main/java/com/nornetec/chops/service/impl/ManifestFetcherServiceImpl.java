/*
 * Fetches manifest JSON over HTTP and turns it into model objects, with one findManifest overload
 * per key type. Each overload passes its key to getManifestBytes. That method builds the URL with
 * makeUrl, appends a time-bucketed cache-control query parameter and downloads gzip JSON through
 * FetchJsonUtil. The bytes then go to the matching JsonService deserializer. A null download,
 * which FetchJsonUtil returns for an HTTP 403, reaches the caller as null rather than as an
 * exception. The timeout is converted to milliseconds once in the constructor and reused for every
 * fetch.
 */
package com.nornetec.chops.service.impl;

import com.nornetec.chops.model.ChopsDlcManifest;
import com.nornetec.chops.model.ChopsManifest;
import com.nornetec.chops.model.ChopsProductManifest;
import com.nornetec.chops.model.ChopsVersions;
import com.nornetec.chops.model.DisembodiedChunk;
import com.nornetec.chops.service.ChopsServiceConfig;
import com.nornetec.chops.service.JsonService;
import com.nornetec.chops.service.ManifestFetcherService;
import com.nornetec.chops.util.FetchJsonUtil;
import com.nornetec.chops.values.ChopsDlcKey;
import com.nornetec.chops.values.ChopsManifestKey;
import com.nornetec.chops.values.ChopsProductManifestKey;
import com.nornetec.chops.values.ChopsVersionsKey;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManifestFetcherServiceImpl implements ManifestFetcherService {

    private static final Logger log = LoggerFactory.getLogger(ManifestFetcherServiceImpl.class);

    private final ChopsServiceConfig config;
    private final JsonService jsonService;

    /**
     * Fetch timeout in milliseconds; FetchJsonUtil applies it as both the connect timeout and the
     * read timeout.
     */
    private final int timeout;

    public ManifestFetcherServiceImpl(ChopsServiceConfig config, JsonService jsonService, int timeoutAm,
            TimeUnit timeoutUnit) {
        this.config = config;
        this.jsonService = jsonService;
        // Example: timeoutAm 30 with TimeUnit.SECONDS gives 30000.
        this.timeout = (int) timeoutUnit.toMillis(timeoutAm);
    }

    @Override
    public ChopsProductManifest findManifest(ChopsProductManifestKey key) {
        byte[] data = getManifestBytes(key);
        if (data == null) {
            return null;
        }
        return jsonService.deserializeChopsProductManifest(data);
    }

    @Override
    public ChopsDlcManifest<DisembodiedChunk> findManifest(ChopsDlcKey key) {
        byte[] data = getManifestBytes(key);
        if (data == null) {
            return null;
        }
        return jsonService.deserializeChopsDlcManifest(data);
    }

    @Override
    public ChopsServiceConfig getChopsServiceConfig() {
        return config;
    }

    @Override
    public ChopsVersions findManifest(ChopsVersionsKey key) {
        byte[] data = getManifestBytes(key);
        if (data == null) {
            return null;
        }
        return jsonService.deserializeChopsVersions(data);
    }

    @Override
    public ChopsManifest findManifest(ChopsManifestKey key) {
        byte[] data = getManifestBytes(key);
        if (data == null) {
            return null;
        }
        return jsonService.deserializeChopsManifest(key.getType(), data);
    }

    /**
     * Shared by all four overloads; their keys are passed in here as ChopsManifestKey.
     */
    private byte[] getManifestBytes(ChopsManifestKey key) {
        byte[] data = FetchJsonUtil.fetchJsonBytes(
                addCacheControlTimestamp(key),
                timeout, TimeUnit.MILLISECONDS);
        if (data == null) {
            return null;
        }
        return data;
    }

    private String addCacheControlTimestamp(ChopsManifestKey k) {
        // Example with a TTL of 60000 ms: any time from 1200000 to 1259999 ms yields
        // cachecontroltimestamp=1200000, so every request in that window uses the same URL.
        long time = System.currentTimeMillis();
        // round down to a multiple of the cache TTL so the URL stays the same within one TTL period
        String url = makeUrl(k) + "?cachecontroltimestamp=" + (time / config.getCacheTtlMs()) * config.getCacheTtlMs();
        log.trace("Url with added cache control time stamp: {}", url);
        return url;
    }

    String makeUrl(ChopsManifestKey key) {
        // Without a distribution id, the default manifest base is joined with the key's folder and
        // file name; with one, the configured base URL is joined with the same two parts by
        // slashes.
        if (config.getCloudfrontDistributionId() == null) {
            return String.format("%s%s/%s", "https://manifests.example/chops.php/", key.toFolder(), key.toFileName());
        } else {
            return config.getCloudfrontManifestsBaseUrl() + "/" + key.toFolder() + "/" + key.toFileName();
        }
    }
}
