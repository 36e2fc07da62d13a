/*
 * Holds discovery output, progress, per-DLC errors, chain parents and versions for the client,
 * with no locking of its own. Getters return the stored immutable values as they are, except two:
 * install progress hands out its live map, and errors are copied on every read.
 */
package com.nornetec.chops.client;

import com.nornetec.arielle.model.Version;
import com.nornetec.chops.constants.DlcError;
import com.nornetec.chops.enginemodel.DiscoveryResult;
import com.nornetec.chops.progress.Progress;
import com.nornetec.chops.progress.SimpleProgress;
import com.nornetec.chops.values.ChopsDlcToProductBindingKey;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;

import java.util.HashMap;
import java.util.Map;

/**
 * The client's data besides its state machines. Only used under the client's lock.
 */
class MutableChopsState
{
    private DiscoveryResult discoveryResult;
    /**
     * Starts at SimpleProgress.ZERO, so a read before any discovery never returns null.
     */
    private Progress discoveryProgress = SimpleProgress.ZERO;
    /**
     * Returned as is by getDlcInstallProgress, so callers add and remove entries directly, under
     * the client's lock.
     */
    private final Map<ChopsDlcToProductBindingKey, Progress> dlcInstallProgress = new HashMap<>();
    private final Map<ChopsDlcToProductBindingKey, DlcError> dlcErrors = new HashMap<>();
    /**
     * One key may map to several keys, hence a multimap. It and both version maps start empty
     * rather than null, so readers need no null check before the first discovery.
     */
    private ImmutableMultimap<ChopsDlcToProductBindingKey, ChopsDlcToProductBindingKey> dlcParents = ImmutableMultimap.of();
    private ImmutableMap<ChopsDlcToProductBindingKey, Version> targetDlcVersions = ImmutableMap.of();
    private ImmutableMap<ChopsDlcToProductBindingKey, Version> currentDlcVersions = ImmutableMap.of();

    /**
     * Null until the first discovery has ended.
     */
    DiscoveryResult getDiscoveryResult()
    {
        return discoveryResult;
    }

    void setDiscoveryResult(DiscoveryResult discoveryResult)
    {
        this.discoveryResult = discoveryResult;
    }

    Progress getDiscoveryProgress()
    {
        return discoveryProgress;
    }

    void setDiscoveryProgress(Progress discoveryProgress)
    {
        this.discoveryProgress = discoveryProgress;
    }

    /**
     * The map itself, changed in place.
     */
    Map<ChopsDlcToProductBindingKey, Progress> getDlcInstallProgress()
    {
        return dlcInstallProgress;
    }

    ImmutableMap<ChopsDlcToProductBindingKey, DlcError> getDlcError()
    {
        // Copied on each call, so a returned map does not change when errors are later set or
        // cleared.
        return ImmutableMap.copyOf(dlcErrors);
    }

    /**
     * A null error clears the DLC's error.
     */
    void setDlcError(ChopsDlcToProductBindingKey key, DlcError error)
    {
        // ImmutableMap.copyOf rejects null values, so a null error removes the entry; storing it
        // would make getDlcError throw.
        if (error == null)
        {
            dlcErrors.remove(key);
        }
        else
        {
            dlcErrors.put(key, error);
        }
    }

    ImmutableMultimap<ChopsDlcToProductBindingKey, ChopsDlcToProductBindingKey> getDlcParents()
    {
        return dlcParents;
    }

    void setDlcParents(ImmutableMultimap<ChopsDlcToProductBindingKey, ChopsDlcToProductBindingKey> dlcParents)
    {
        // Replaces the whole multimap rather than merging, so the last set wins.
        this.dlcParents = dlcParents;
    }

    ImmutableMap<ChopsDlcToProductBindingKey, Version> getTargetDlcVersions()
    {
        return targetDlcVersions;
    }

    void setTargetDlcVersions(ImmutableMap<ChopsDlcToProductBindingKey, Version> targetDlcVersions)
    {
        this.targetDlcVersions = targetDlcVersions;
    }

    ImmutableMap<ChopsDlcToProductBindingKey, Version> getCurrentDlcVersions()
    {
        return currentDlcVersions;
    }

    void setCurrentDlcVersions(ImmutableMap<ChopsDlcToProductBindingKey, Version> currentDlcVersions)
    {
        this.currentDlcVersions = currentDlcVersions;
    }
}
