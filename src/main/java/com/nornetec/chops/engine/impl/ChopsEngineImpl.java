/*
 * Runs discovery, update and uninstall work on a lazily created background thread pool after
 * taking global locks. Each start method is synchronized: it first ensures a live executor, then
 * builds phase objects from a DiscoveryResult, takes the matching locks, fires an "about to start"
 * callback and queues the phases. The phases release the locks themselves when they finish. Chains
 * of DLCs are collapsed so that a key already covered by an earlier request's chain is not queued
 * twice. Shutdown detaches the executor, so the next start call creates a fresh pool.
 */
package com.nornetec.chops.engine.impl;

import com.nornetec.chops.clientmodel.ChopsClientConfig;
import com.nornetec.chops.engine.ChopsEngine;
import com.nornetec.chops.engine.DiscoveryCallback;
import com.nornetec.chops.engine.UninstallCallback;
import com.nornetec.chops.engine.UpdateCallback;
import com.nornetec.chops.enginemodel.DiscoveryResult;
import com.nornetec.chops.enginemodel.UpdateInfo;
import com.nornetec.chops.model.ChopsDlcManifest;
import com.nornetec.chops.model.DisembodiedChunk;
import com.nornetec.chops.service.ChopsServiceConfig;
import com.nornetec.chops.service.ChunkHashService;
import com.nornetec.chops.service.JsonService;
import com.nornetec.chops.service.impl.ChunkHashServiceImpl;
import com.nornetec.chops.service.impl.FileSystemUpdateStateService;
import com.nornetec.chops.service.impl.ManifestFetcherServiceImpl;
import com.nornetec.chops.types.ChopsEnvironment;
import com.nornetec.chops.util.ChopsServiceConfigFactory;
import com.nornetec.chops.values.ChopsDlcKey;
import com.nornetec.chops.values.ChopsProductManifestKey;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChopsEngineImpl implements ChopsEngine
{
    /**
     * Logs under the ChopsEngine interface name rather than this class.
     */
    private static final Logger log = LoggerFactory.getLogger(ChopsEngine.class);

    /**
     * Null means no pool exists: it starts null and shutdown resets it to null, and secureExecutor
     * recreates it on demand.
     */
    private volatile ThreadPoolExecutor chopsEngineExecutor;
    private final ChopsProductManifestKey currentProductVersion;
    private final File filestorePath;
    private final ChopsEnvironment environment;
    private final File sideloadPath;
    private final ChopsServiceConfig serviceConfig;
    private final JsonService jsonService;
    /**
     * Not final so that setManifestFetcherService can replace it; phases receive the instance
     * current when they are built.
     */
    private ManifestFetcherServiceImpl manifestFetcherService;
    private final ChunkHashService chunkHashService;
    private final ChopsClientConfig clientConfig;

    /**
     * A null serviceConfig is replaced by the environment's default config, and the JSON and
     * manifest-fetcher services are built from whichever config ends up in use.
     */
    public ChopsEngineImpl(final ChopsClientConfig clientConfig, ChopsServiceConfig serviceConfig)
    {
        currentProductVersion = clientConfig.getChopsProductManifestKey();

        filestorePath = clientConfig.getInstallDir();
        environment = clientConfig.getEnv();
        // Without an explicit sideload directory, sideloaded packages are looked for in a
        // "packages" folder inside the install directory.
        if (clientConfig.getSideloadDir() == null)
        {
            sideloadPath = new File(filestorePath, "packages");
        }
        else
        {
            sideloadPath = clientConfig.getSideloadDir();
        }

        if (serviceConfig == null)
        {
            serviceConfig = ChopsServiceConfigFactory.getChopsServiceConfig(environment);
        }

        this.serviceConfig = serviceConfig;
        jsonService = new JsonService(this.serviceConfig);
        // The fetcher's timeout comes from the client config and is always interpreted as seconds.
        manifestFetcherService = new ManifestFetcherServiceImpl(this.serviceConfig, jsonService, clientConfig.getTimeoutSeconds(), TimeUnit.SECONDS);
        chunkHashService = new ChunkHashServiceImpl();
        this.clientConfig = clientConfig;
    }

    /**
     * Same as passing a null service config, so the environment default is used.
     */
    public ChopsEngineImpl(final ChopsClientConfig clientConfig)
    {
        this(clientConfig, null);
    }

    /**
     * Only affects phases started after the call, because each phase is handed the fetcher when it
     * is constructed.
     */
    public void setManifestFetcherService(final ManifestFetcherServiceImpl manifestFetcherService)
    {
        this.manifestFetcherService = manifestFetcherService;
    }

    public ManifestFetcherServiceImpl getManifestFetcherService()
    {
        return manifestFetcherService;
    }

    /**
     * See {@link DiscoveryPhase}
     */
    @Override
    public synchronized void startDiscovery(DiscoveryCallback discoveryCallback)
    {
        // Must run before locking and queueing so that chopsEngineExecutor is non-null for execute
        // below.
        secureExecutor();

        // Throws if any other lock is held; the DISCOVERY lock taken here is released by
        // DiscoveryPhase.run when it finishes.
        LockingUtil.globalChopsLockIfNoOtherLocksOrThrow(LockingUtil.DISCOVERY);

        // Fired on the caller's thread before the phase is queued, so it always precedes the
        // phase's own callbacks.
        discoveryCallback.onStateChange(DiscoveryCallback.DiscoveryState.DISCOVERY_ABOUT_TO_START);

        chopsEngineExecutor.execute(new DiscoveryPhase(environment, currentProductVersion, discoveryCallback,
            new FileSystemUpdateStateService(filestorePath, sideloadPath, jsonService, chunkHashService), manifestFetcherService));
    }

    /**
     * Two-stage stop: one second for queued and running tasks to finish, then interrupt them and
     * wait up to 30 more seconds. Returns true only if the pool terminated; an interrupt of the
     * waiting thread forces shutdownNow, restores the interrupt flag and returns false.
     */
    boolean shutdownAndAwaitTermination(ExecutorService pool)
    {
        pool.shutdown(); // Disable new tasks from being submitted
        try
        {
            log.debug("waiting a while");
            if (!pool.awaitTermination(1, TimeUnit.SECONDS))
            {
                log.debug("hardened shutdown");
                // Cancel currently executing tasks
                pool.shutdownNow();
                // Wait a while for tasks to respond to being cancelled
                if (!pool.awaitTermination(30, TimeUnit.SECONDS))
                {
                    log.error("Pool did not terminate");
                    return false;
                }
            }
            return true;
        }
        catch (InterruptedException ie)
        {
            // (Re-)Cancel if current thread also interrupted
            pool.shutdownNow();
            // Preserve interrupt status
            Thread.currentThread().interrupt();
            return false;
        }
    }

    @Override
    public synchronized boolean isShutdown()
    {
        // Also true for a new engine before any start call, because the executor is created
        // lazily.
        return chopsEngineExecutor == null;
    }

    @Override
    public synchronized boolean shutdown()
    {
        log.debug("chops shutdown requested");
        boolean returnValue;
        if (!isShutdown())
        {
            // The field is cleared before the wait so that the engine reads as shut down at once
            // and a later start builds a new pool rather than reusing this dying one.
            ThreadPoolExecutor threadPool = chopsEngineExecutor;
            chopsEngineExecutor = null;
            // true => clean shutdown
            returnValue = shutdownAndAwaitTermination(threadPool);
        }
        else
        {
            // Nothing to stop counts as a clean shutdown.
            returnValue = true;
        }
        log.info("chops shutdown completed. clean: " + returnValue);
        return returnValue;
    }

    /**
     * See {@link UninstallPhase}
     */
    @Override
    public synchronized ImmutableSet<ChopsDlcKey> startUninstall(DiscoveryResult discoveryResult,
                                                                 ImmutableCollection<ChopsDlcKey> chopsDlcKeys,
                                                                 UninstallCallback callback)
    {
        secureExecutor();

        List<UninstallPhase> uninstallPhases = new ArrayList<>();

        TreeSet<ChopsDlcKey> uninstallChopsDlcKeys = new TreeSet<>();
        TreeSet<ChopsDlcKey> chopsDlcKeysForState = new TreeSet<>();

        // A key is skipped if an earlier key's chain already contains it. For example, with input
        // [A, B] where A's chain is {A, B}, only one UninstallPhase is queued, covering A and B.
        for (ChopsDlcKey chopsDlcKey : chopsDlcKeys)
        {
            if (uninstallChopsDlcKeys.contains(chopsDlcKey))
            {
                log.info("Skipping dlc that was specified for uninstall, but is redundant (dlc chain maybe?): {}", chopsDlcKey);
                continue;
            }

            ImmutableMap<ChopsDlcKey, ChopsDlcManifest<DisembodiedChunk>> dlcChain = discoveryResult.getDlcChain(chopsDlcKey);

            // Only explicitly requested keys are collected here, so the returned set excludes
            // chain members that were pulled in implicitly.
            chopsDlcKeysForState.add(chopsDlcKey);

            uninstallPhases.add(new UninstallPhase(discoveryResult, dlcChain.keySet(), callback, filestorePath));
            uninstallChopsDlcKeys.addAll(dlcChain.keySet());
        }

        if (uninstallPhases.size() == 0)
        {
            log.warn("No uninstall operations to perform");
        }
        else
        {
            // All chain keys are locked together with the DISCOVERY check; on failure nothing is
            // queued and an empty set is returned.
            if (!LockingUtil.globalChopsLockCheckNotLockedAndLock(LockingUtil.DISCOVERY, LockingUtil.getLocksForDlcKeys(uninstallChopsDlcKeys)))
            {
                log.warn("Locking failed, refusing to run uninstall.");
                return ImmutableSet.of();
            }

            // The callback receives every key that will be uninstalled, including chain members,
            // not just the requested keys.
            callback.onStateChange(ImmutableSet.copyOf(uninstallChopsDlcKeys), UninstallCallback.UninstallState.UNINSTALL_ABOUT_TO_START);

            for (UninstallPhase uninstallPhase : uninstallPhases)
            {
                chopsEngineExecutor.execute(uninstallPhase);
            }
        }
        return ImmutableSet.copyOf(chopsDlcKeysForState);
    }

    /**
     * See {@link UpdatePhase} and {@link SideLoadingUpdatePhase}
     *
     * @return Keys that will actually be updated, this might be longer or shorter than the input list
     */
    @Override
    public synchronized ImmutableSet<ChopsDlcKey> startUpdate(DiscoveryResult discoveryResult,
                                                              ImmutableCollection<ChopsDlcKey> chopsDlcKeys,
                                                              UpdateCallback callback)
    {
        return startUpdate(discoveryResult, chopsDlcKeys, callback, false);
    }

    /**
     * See {@link UpdatePhase} and {@link SideLoadingUpdatePhase}
     *
     * @param forceDownload If the installed version is equal or newer, update the DLC anyway.
     * @return Keys that will actually be updated, this might be longer or shorter than the input list
     */
    @Override
    public synchronized ImmutableSet<ChopsDlcKey> startUpdate(DiscoveryResult discoveryResult,
                                                              ImmutableCollection<ChopsDlcKey> chopsDlcKeys,
                                                              UpdateCallback updateCallback,
                                                              boolean forceDownload)
    {
        // With forceDownload false, DLCs whose installed version is already at or above the target
        // are dropped from each chain before any phase is built.
        secureExecutor();

        List<Runnable> updatePhases = new ArrayList<>();

        TreeSet<ChopsDlcKey> updateChopsDlcKeys = new TreeSet<>();

        ChopsDlcKey lastKey = null;

        for (ChopsDlcKey chopsDlcKey : chopsDlcKeys)
        {
            // Only keys already chosen for update are skipped; a chain member that was filtered
            // out as up to date can still start its own chain later.
            if (updateChopsDlcKeys.contains(chopsDlcKey))
            {
                log.info("Skipping dlc that was specified for update, but is redundant (dlc chain maybe?): {}", chopsDlcKey);
                continue;
            }

            ImmutableMap<ChopsDlcKey, ChopsDlcManifest<DisembodiedChunk>> dlcChain = discoveryResult.getDlcChain(chopsDlcKey);
            lastKey = lastKey == null ? chopsDlcKey : lastKey;

            // Filters the chain by installed versus target version unless forceDownload is set, so
            // the list may be shorter than the chain or empty.
            final ImmutableList<ChopsDlcKey> actuallyUpdatingDlcKeys = getChopsDlcKeysForUpdate(discoveryResult, dlcChain, forceDownload);

            // Sideloading is decided for the whole chain, not per key, so one chain never mixes
            // sideloaded and repository installs.
            if (discoveryResult.isSideloadable(dlcChain.keySet()))
            {
                log.trace("installing as sideloaded: {}", actuallyUpdatingDlcKeys);

                updatePhases.add(new SideLoadingUpdatePhase(
                    new FileSystemUpdateStateService(filestorePath, sideloadPath, jsonService, chunkHashService), updateCallback,
                    actuallyUpdatingDlcKeys, discoveryResult));
                updateChopsDlcKeys.addAll(actuallyUpdatingDlcKeys);
            }
            else
            {
                log.trace("installing from repository: {}", actuallyUpdatingDlcKeys);

                // Each phase gets its own FileSystemUpdateStateService instance, while the
                // fetcher, hash service and configs are shared.
                final UpdatePhase updatePhase = new UpdatePhase(environment, serviceConfig,
                    new FileSystemUpdateStateService(filestorePath, sideloadPath, jsonService, chunkHashService), manifestFetcherService,
                    chunkHashService, updateCallback, actuallyUpdatingDlcKeys, discoveryResult, clientConfig, forceDownload);

                updateChopsDlcKeys.addAll(actuallyUpdatingDlcKeys);

                updatePhases.add(updatePhase);
            }
        }

        // A phase is added for every chain that was not skipped, even when its filtered key list
        // is empty, so this counts chains rather than keys.
        if (updatePhases.size() == 0)
        {
            log.warn("No update operations to perform");
        }
        else
        {
            // Locks cover only the filtered keys; if locking fails, nothing is queued and an empty
            // set is returned.
            if (!LockingUtil.globalChopsLockCheckNotLockedAndLock(LockingUtil.DISCOVERY, LockingUtil.getLocksForDlcKeys(updateChopsDlcKeys)))
            {
                log.warn("Locking failed, refusing to run update.");
                return ImmutableSet.of();
            }

            updateCallback.onStateChange(ImmutableSet.copyOf(updateChopsDlcKeys), UpdateCallback.UpdateState.UPDATE_ABOUT_TO_START);

            for (Runnable updatePhase : updatePhases)
            {
                chopsEngineExecutor.execute(updatePhase);
            }
        }

        // The union of filtered chain keys: longer than the input when chains add members, shorter
        // when DLCs are up to date or redundant.
        return ImmutableSet.copyOf(updateChopsDlcKeys);
    }

    /**
     * Returns only the DLCs from the given list that need to be updated/fetched.
     *
     * If the installed version is the same as or newer than the target version, the DLC will not be fetched.
     * This can be overridden with the forceDownload parameter.
     *
     * @param discoveryResult filled by DiscoveryPhase
     * @param dlcChain result of discoveryResult.getDlcChain(chopsDlcKey)
     * @param forceDownload include every DLC of the chain regardless of the installed version
     * @return list to use in the update phase
     */
    public ImmutableList<ChopsDlcKey> getChopsDlcKeysForUpdate(DiscoveryResult discoveryResult,
                                                            ImmutableMap<ChopsDlcKey, ChopsDlcManifest<DisembodiedChunk>> dlcChain,
                                                            boolean forceDownload)
    {
        // Keys are added in the chain map's iteration order, which Guava's ImmutableMap keeps as
        // insertion order.
        final ImmutableList.Builder<ChopsDlcKey> builder = new ImmutableList.Builder<>();

        if (forceDownload)
        {
            builder.addAll(dlcChain.keySet().asList());
        }
        else
        {
            for (ChopsDlcKey chopsDlcKey : dlcChain.keySet())
            {
                // Update infos are keyed by the DLC-to-product binding key, not by the DLC key
                // itself.
                UpdateInfo updateInfo = discoveryResult.getAllUpdateInfos().get(chopsDlcKey.getChopsDlcToProductBindingKey());

                // For example, installed 3 against target 5 is not greater or equal, so the key is
                // kept; installed 5 against target 5 is dropped.
                if (!updateInfo.getCurrentlyInstalledVersion().isGreaterThanOrEquals(updateInfo.getTargetDlcVersion()))
                {
                    // installed version is older than the target
                    builder.add(chopsDlcKey);
                }
            }
        }

        return builder.build();
    }

    private synchronized void secureExecutor()
    {
        // Also replaces a pool that was shut down, so a start call after shutdown gets a working
        // executor.
        if (chopsEngineExecutor == null || chopsEngineExecutor.isShutdown())
        {
            // With an unbounded queue, ThreadPoolExecutor queues tasks rather than growing beyond
            // the core size, and with zero core threads it starts a worker only when none exists.
            // Queued phases therefore run one at a time in submission order; the maximum of 5 is
            // not reached.
            chopsEngineExecutor = new ThreadPoolExecutor(
                // min workers: 0
                0,
                // max workers: 5
                5,
                // seconds to kill inactive workers after
                10, TimeUnit.SECONDS,
                // queue implementation: unbounded LinkedBlockingQueue
                new LinkedBlockingQueue<Runnable>(),
                // ThreadFactory
                new ThreadFactory()
                {
                    private final AtomicInteger threadCounter = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable runnable)
                    {
                        // Threads are numbered from 1 per pool, for example "chops-pool-1", and
                        // the counter restarts when a new pool is created.
                        Thread thread = new Thread(runnable, "chops-pool-" + threadCounter.incrementAndGet());
                        // Daemon threads do not keep the JVM alive if the engine is never shut
                        // down.
                        thread.setDaemon(true);
                        return thread;
                    }
                },
                new ThreadPoolExecutor.AbortPolicy()
            );
        }
    }
}
