/*
 * Keeps a product version's DLC manifests in two lists: the offered DLCs and the chained ones.
 * Readers only ever get immutable copies. Changing the offered list therefore takes setDlcs with a
 * whole new list, which is how DiscoveryResult adds a sideloaded DLC. Chained DLCs can only be
 * appended.
 */
package com.nornetec.chops.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.chops.values.ChopsProductManifestKey;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of one product version: the DLCs it offers and the chained DLCs those pull in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChopsProductManifest implements ChopsManifest
{
    private ChopsProductManifestKey key;
    private ArrayList<ChopsDlcManifest<DisembodiedChunk>> dlcs = new ArrayList<>();
    private ArrayList<ChopsDlcManifest<DisembodiedChunk>> chainedDlcs = new ArrayList<>();
    private String changeNotes = "";

    ChopsProductManifest()
    {
    }

    public ChopsProductManifest(ChopsProductManifestKey key)
    {
        this.key = key;
    }

    @Override
    public ChopsProductManifestKey getKey()
    {
        return key;
    }

    public ImmutableList<ChopsDlcManifest<DisembodiedChunk>> getDlcs()
    {
        // Returns a copy, so callers cannot change the manifest through it; DiscoveryResult copies
        // it again into a new list before appending.
        return ImmutableList.copyOf(dlcs);
    }

    public void setDlcs(List<ChopsDlcManifest<DisembodiedChunk>> dlcs)
    {
        // Copies the argument, so later changes to the caller's list do not reach the manifest.
        this.dlcs = new ArrayList<>(dlcs);
    }

    public ImmutableList<ChopsDlcManifest<DisembodiedChunk>> getChainedDlcs()
    {
        return ImmutableList.copyOf(chainedDlcs);
    }

    public void addChainedDlc(ChopsDlcManifest<DisembodiedChunk> chainedDlc)
    {
        chainedDlcs.add(chainedDlc);
    }

    /**
     * True when the manifest offers any DLC, i.e. it is worth keeping for offline use.
     */
    @JsonIgnore
    public boolean isContent()
    {
        // A manifest made by the key-only constructor has both lists empty and reports false;
        // DiscoveryResult then reports installed DLCs it does not list as NO_UPDATE rather than
        // UNINSTALL.
        return !dlcs.isEmpty() || !chainedDlcs.isEmpty();
    }

    @Override
    public String toString()
    {
        return "{" + key + ", dlcs=" + dlcs + ", chained=" + chainedDlcs + "}";
    }
}
