package com.nornetec.chops.model;

import com.nornetec.chops.values.ChopsManifestKey;

/**
 * A document of the content server, found under its key.
 */
public interface ChopsManifest
{
    ChopsManifestKey getKey();
}
