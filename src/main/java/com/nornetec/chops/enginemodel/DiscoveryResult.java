package com.nornetec.chops.enginemodel;

import com.nornetec.arielle.model.Version;
import com.nornetec.chops.model.ChopsDlcManifest;
import com.nornetec.chops.model.ChopsFile;
import com.nornetec.chops.model.ChopsProductManifest;
import com.nornetec.chops.model.ChopsVersions;
import com.nornetec.chops.model.DisembodiedChunk;
import com.nornetec.chops.values.ChopsDlcKey;
import com.nornetec.chops.values.ChopsDlcToProductBindingKey;
import com.nornetec.chops.values.ChopsProductManifestKey;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What discovery found for the running product version: the product manifest that says which DLC
 * versions belong to it (from the content server, the one stored at the last discovery, or the
 * sideload packages), the installed DLCs and the verified sideload packages. From these it derives
 * an {@link UpdateInfo} per DLC. The client marks installs and uninstalls here as they finish.
 */
public class DiscoveryResult
{
    private final ChopsProductManifestKey productKey;
    private ChopsProductManifest productManifest;
    /** Installed DLC manifests by DLC name. */
    private final Map<String, ChopsDlcManifest<DisembodiedChunk>> installed = new LinkedHashMap<>();
    private final Map<ChopsDlcKey, SideLoadablePackage> sideloadables = new LinkedHashMap<>();
    private boolean offline;

    public DiscoveryResult(ChopsProductManifestKey productKey)
    {
        this.productKey = productKey;
        this.productManifest = new ChopsProductManifest(productKey);
    }

    /**
     * A manifest of another product version is ignored.
     */
    public synchronized void storeManifest(ChopsProductManifest manifest)
    {
        if (manifest != null && productKey.equals(manifest.getKey()))
        {
            productManifest = manifest;
        }
    }

    public synchronized void storeManifest(ChopsVersions versions)
    {
        if (versions != null)
        {
            storeManifest(versions.getManifest(productKey));
        }
    }

    public synchronized void storeCurrentlyInstalledDlcs(ImmutableMap<ChopsDlcKey, ChopsDlcManifest<DisembodiedChunk>> installedDlcs)
    {
        for (ChopsDlcManifest<DisembodiedChunk> manifest : installedDlcs.values())
        {
            installed.put(manifest.getDlcName(), manifest);
        }
    }

    /**
     * A package made for this product version makes its DLC version sideloadable, and offers the
     * DLC when the product manifest has none of that name.
     */
    public synchronized void storeManifestFromSideloadable(SideLoadablePackage sideLoadablePackage)
    {
        if (!productKey.equals(sideLoadablePackage.getProductManifest().getKey()))
        {
            return;
        }
        ChopsDlcManifest<DisembodiedChunk> dlcManifest = sideLoadablePackage.getDlcManifest();
        sideloadables.put(dlcManifest.getKey(), sideLoadablePackage);
        if (!getTargetDlcs().containsKey(dlcManifest.getDlcName()))
        {
            List<ChopsDlcManifest<DisembodiedChunk>> dlcs = new ArrayList<>(productManifest.getDlcs());
            dlcs.add(dlcManifest);
            productManifest.setDlcs(dlcs);
        }
    }

    public synchronized ChopsProductManifest getManifest(ChopsProductManifestKey key)
    {
        Preconditions.checkArgument(productKey.equals(key), "discovery was made for %s, not %s", productKey, key);
        return productManifest;
    }

    public synchronized void setOffline(boolean offline)
    {
        this.offline = offline;
    }

    public synchronized boolean isOffline()
    {
        return offline;
    }

    /**
     * One entry per DLC of the product manifest: NEW when not installed, else NO_UPDATE, UPDATE or
     * ROLLBACK by version, chained when another DLC chains it. An installed DLC the product manifest
     * lacks is UNINSTALL, or NO_UPDATE while no product manifest is known.
     */
    public synchronized ImmutableMap<ChopsDlcToProductBindingKey, UpdateInfo> getAllUpdateInfos()
    {
        ImmutableMultimap<ChopsDlcToProductBindingKey, ChopsDlcToProductBindingKey> parents = getChainedDlcParentMap();
        Map<String, ChopsDlcManifest<DisembodiedChunk>> targets = getTargetDlcs();
        ImmutableMap.Builder<ChopsDlcToProductBindingKey, UpdateInfo> builder = ImmutableMap.builder();
        for (ChopsDlcManifest<DisembodiedChunk> target : targets.values())
        {
            ChopsDlcToProductBindingKey binding = target.getChopsDlcToProductBindingKey();
            ChopsDlcManifest<DisembodiedChunk> current = installed.get(target.getDlcName());
            Version currentVersion = current == null ? Version.min() : current.getVersion();
            UpdateType updateType;
            if (current == null)
            {
                updateType = UpdateType.NEW;
            }
            else
            {
                int comparison = currentVersion.compareTo(target.getVersion());
                updateType = comparison == 0 ? UpdateType.NO_UPDATE : comparison < 0 ? UpdateType.UPDATE : UpdateType.ROLLBACK;
            }
            SideLoadablePackage sideLoadablePackage = sideloadables.get(target.getKey());
            builder.put(binding, new UpdateInfo(binding, updateType.setChained(parents.containsKey(binding)), currentVersion,
                    target.getVersion(),
                    sideLoadablePackage == null ? ImmutableSet.<UpdateClassifier>of() : ImmutableSet.of(UpdateClassifier.SIDELOADABLE),
                    parents.get(binding),
                    getSize(sideLoadablePackage == null ? target : sideLoadablePackage.getDlcManifest())));
        }
        for (ChopsDlcManifest<DisembodiedChunk> current : installed.values())
        {
            if (!targets.containsKey(current.getDlcName()))
            {
                boolean known = productManifest.isContent();
                ChopsDlcToProductBindingKey binding = current.getChopsDlcToProductBindingKey();
                builder.put(binding, new UpdateInfo(binding, known ? UpdateType.UNINSTALL : UpdateType.NO_UPDATE,
                        current.getVersion(), known ? Version.min() : current.getVersion(), ImmutableSet.<UpdateClassifier>of(),
                        ImmutableList.<ChopsDlcToProductBindingKey>of(), getSize(current)));
            }
        }
        return builder.build();
    }

    /**
     * A DLC discovery knows nothing of is UNKNOWN.
     */
    public synchronized UpdateInfo getUpdateInfo(ChopsDlcToProductBindingKey key)
    {
        UpdateInfo updateInfo = getAllUpdateInfos().get(key);
        if (updateInfo == null)
        {
            updateInfo = new UpdateInfo(key, UpdateType.UNKNOWN, Version.min(), Version.min(), ImmutableSet.<UpdateClassifier>of(),
                    ImmutableList.<ChopsDlcToProductBindingKey>of(), 0);
        }
        return updateInfo;
    }

    public synchronized ImmutableSet<ChopsDlcToProductBindingKey> getInterestingDlcs()
    {
        return getAllUpdateInfos().keySet();
    }

    /**
     * The target version of the DLC is now installed.
     */
    public synchronized void setInstalled(ChopsDlcToProductBindingKey key)
    {
        ChopsDlcManifest<DisembodiedChunk> manifest = findManifest(getUpdateInfo(key).getTargetDlcKey());
        Preconditions.checkState(manifest != null, "no manifest of %s", key);
        installed.put(key.getName(), manifest);
    }

    public synchronized void setNotIntalled(ChopsDlcToProductBindingKey key)
    {
        installed.remove(key.getName());
    }

    public synchronized boolean isSideloadable(ChopsDlcToProductBindingKey key)
    {
        return getUpdateInfo(key).isSideloadable();
    }

    /**
     * True when a package holds every one of the keys.
     */
    public synchronized boolean isSideloadable(Collection<ChopsDlcKey> keys)
    {
        return !keys.isEmpty() && sideloadables.keySet().containsAll(keys);
    }

    public synchronized SideLoadablePackage getSideLoadablePackage(ChopsDlcKey key)
    {
        return sideloadables.get(key);
    }

    /**
     * Chained DLC to the DLCs of the product manifest that chain it.
     */
    public synchronized ImmutableMultimap<ChopsDlcToProductBindingKey, ChopsDlcToProductBindingKey> getChainedDlcParentMap()
    {
        ImmutableListMultimap.Builder<ChopsDlcToProductBindingKey, ChopsDlcToProductBindingKey> builder = ImmutableListMultimap.builder();
        for (ChopsDlcManifest<DisembodiedChunk> parent : getTargetDlcs().values())
        {
            for (ChopsDlcKey chained : parent.getChainedDlcs())
            {
                builder.put(chained.getChopsDlcToProductBindingKey(), parent.getChopsDlcToProductBindingKey());
            }
        }
        return builder.build();
    }

    /**
     * The DLC and, recursively, the DLCs it chains; the DLC itself first.
     *
     * @throws IllegalArgumentException when a manifest of the chain is unknown
     */
    public synchronized ImmutableMap<ChopsDlcKey, ChopsDlcManifest<DisembodiedChunk>> getDlcChain(ChopsDlcKey key)
    {
        Map<ChopsDlcKey, ChopsDlcManifest<DisembodiedChunk>> chain = new LinkedHashMap<>();
        addToChain(key, chain);
        return ImmutableMap.copyOf(chain);
    }

    public synchronized ImmutableList<ChopsDlcManifest<DisembodiedChunk>> getManifestsForKeysAsList(ImmutableCollection<ChopsDlcKey> keys)
    {
        ImmutableList.Builder<ChopsDlcManifest<DisembodiedChunk>> builder = ImmutableList.builder();
        for (ChopsDlcKey key : keys)
        {
            builder.add(getKnownManifest(key));
        }
        return builder.build();
    }

    private void addToChain(ChopsDlcKey key, Map<ChopsDlcKey, ChopsDlcManifest<DisembodiedChunk>> chain)
    {
        if (!chain.containsKey(key))
        {
            ChopsDlcManifest<DisembodiedChunk> manifest = getKnownManifest(key);
            chain.put(key, manifest);
            for (ChopsDlcKey chained : manifest.getChainedDlcs())
            {
                addToChain(chained, chain);
            }
        }
    }

    private ChopsDlcManifest<DisembodiedChunk> getKnownManifest(ChopsDlcKey key)
    {
        ChopsDlcManifest<DisembodiedChunk> manifest = findManifest(key);
        if (manifest == null)
        {
            throw new IllegalArgumentException("no manifest of " + key);
        }
        return manifest;
    }

    /**
     * A sideload package's manifest lists the files, so it is preferred.
     */
    private ChopsDlcManifest<DisembodiedChunk> findManifest(ChopsDlcKey key)
    {
        SideLoadablePackage sideLoadablePackage = sideloadables.get(key);
        if (sideLoadablePackage != null)
        {
            return sideLoadablePackage.getDlcManifest();
        }
        for (ChopsDlcManifest<DisembodiedChunk> manifest : getTargetDlcs().values())
        {
            if (manifest.getKey().equals(key))
            {
                return manifest;
            }
        }
        ChopsDlcManifest<DisembodiedChunk> manifest = installed.get(key.getName());
        return manifest != null && manifest.getKey().equals(key) ? manifest : null;
    }

    /**
     * The product manifest's DLCs and chained DLCs by name; the first of a name counts.
     */
    private Map<String, ChopsDlcManifest<DisembodiedChunk>> getTargetDlcs()
    {
        Map<String, ChopsDlcManifest<DisembodiedChunk>> targets = new LinkedHashMap<>();
        for (ChopsDlcManifest<DisembodiedChunk> manifest : productManifest.getDlcs())
        {
            targets.putIfAbsent(manifest.getDlcName(), manifest);
        }
        for (ChopsDlcManifest<DisembodiedChunk> manifest : productManifest.getChainedDlcs())
        {
            targets.putIfAbsent(manifest.getDlcName(), manifest);
        }
        return targets;
    }

    private static long getSize(ChopsDlcManifest<DisembodiedChunk> manifest)
    {
        long size = 0;
        for (ChopsFile<DisembodiedChunk> file : manifest.getChopsFiles())
        {
            size += file.getLength();
        }
        return size;
    }
}
