/*
 * Looks up content-server documents by key. The overload chosen by the key's static type fixes the
 * returned document type; a key held only as ChopsManifestKey goes to the general form and comes
 * back as ChopsManifest. The config getter exposes the server settings behind the fetcher.
 */
package com.nornetec.chops.service;

import com.nornetec.chops.model.ChopsDlcManifest;
import com.nornetec.chops.model.ChopsManifest;
import com.nornetec.chops.model.ChopsProductManifest;
import com.nornetec.chops.model.ChopsVersions;
import com.nornetec.chops.model.DisembodiedChunk;
import com.nornetec.chops.values.ChopsDlcKey;
import com.nornetec.chops.values.ChopsManifestKey;
import com.nornetec.chops.values.ChopsProductManifestKey;
import com.nornetec.chops.values.ChopsVersionsKey;

/**
 * Fetches documents from the content server. Each find returns null when the server has no such
 * document.
 */
public interface ManifestFetcherService
{
    ChopsProductManifest findManifest(ChopsProductManifestKey key);

    ChopsDlcManifest<DisembodiedChunk> findManifest(ChopsDlcKey key);

    ChopsVersions findManifest(ChopsVersionsKey key);

    ChopsManifest findManifest(ChopsManifestKey key);

    ChopsServiceConfig getChopsServiceConfig();
}
