package com.nornetec.flamenco.providers;

import com.nornetec.arielle.model.types.ProductVersionKey;
import com.nornetec.chops.service.ChopsServiceConfig;

/**
 * Supplies the version keys used for Arielle and Chops lookups, plus an optional Chops service
 * config that replaces the default live one.
 */
public interface ProductVersionProvider {

    /**
     * Arielle Product version is Dynamic Key.<br>
     * Depending on FFDev version
     */
    ProductVersionKey getArielleProductVersionKey();

    /**
     * Chops Product version is Static Key.<br>
     * Depending on FFDev (not FFDEV) version
     */
    ProductVersionKey getChopsProductVersionKey();

    /**
     * Custom chops service config or null for default (live)
     */
    ChopsServiceConfig getChopsServiceConfigCustom();
}
