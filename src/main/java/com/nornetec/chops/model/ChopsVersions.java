package com.nornetec.chops.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.chops.values.ChopsProductManifestKey;
import com.nornetec.chops.values.ChopsVersionsKey;

import java.util.ArrayList;

/**
 * The versions document of a product: one product manifest per product version, its DLCs listed
 * without files.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChopsVersions implements ChopsManifest
{
    private ChopsVersionsKey key;
    private ArrayList<ChopsProductManifest> manifests = new ArrayList<>();

    ChopsVersions()
    {
    }

    public ChopsVersions(ChopsVersionsKey key)
    {
        this.key = key;
    }

    @Override
    public ChopsVersionsKey getKey()
    {
        return key;
    }

    public void putManifest(ChopsProductManifest manifest)
    {
        manifests.add(manifest);
    }

    /**
     * Null when the document lists nothing for that product version.
     */
    public ChopsProductManifest getManifest(ChopsProductManifestKey productKey)
    {
        for (ChopsProductManifest manifest : manifests)
        {
            if (productKey.equals(manifest.getKey()))
            {
                return manifest;
            }
        }
        return null;
    }
}
