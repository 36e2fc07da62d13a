/*
 * Runs one discovery pass on a background thread and collects everything into a DiscoveryResult.
 * It first records the installed DLC manifests and the local product manifest. It then tries to
 * fetch the versions manifest over the network and reads sideloadable package files. Two progress
 * models, one for sideloading and one for the online fetch, are merged into combined progress
 * callbacks. Whatever happens, run releases the global DISCOVERY lock and then delivers the final
 * callbacks, with failures recorded through setError.
 */
package com.nornetec.chops.engine.impl;

import com.nornetec.chops.engine.DiscoveryCallback;
import com.nornetec.chops.enginemodel.DiscoveryResult;
import com.nornetec.chops.enginemodel.SideLoadablePackage;
import com.nornetec.chops.model.ChopsDlcManifest;
import com.nornetec.chops.model.ChopsProductManifest;
import com.nornetec.chops.model.ChopsVersions;
import com.nornetec.chops.model.DisembodiedChunk;
import com.nornetec.chops.progress.CombinedProgress;
import com.nornetec.chops.progress.UpdateProgressModel;
import com.nornetec.chops.progress.UpdateProgressSample;
import com.nornetec.chops.service.ManifestFetcherService;
import com.nornetec.chops.service.UpdateStateService;
import com.nornetec.chops.types.ChopsEnvironment;
import com.nornetec.chops.values.ChopsDlcKey;
import com.nornetec.chops.values.ChopsProductManifestKey;
import com.nornetec.chops.values.ChopsVersionsKey;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoveryPhase implements Runnable
{
    private static final Logger log = LoggerFactory.getLogger(DiscoveryPhase.class);


    private final UpdateStateService updateStateService;
    private final ChopsProductManifestKey currentProductVersion;
    private final DiscoveryResult discoveryResult;
    private final DiscoveryCallback callback;
    private final ManifestFetcherService manifestFetcherService;
    private final ChopsEnvironment environment;

    /**
     * Holds the first error recorded by setError; later errors do not overwrite it.
     */
    private Throwable finalException;
    /**
     * Stays null on success and is set to COMPLETED only after the work ends, so setError's state
     * check fails once COMPLETED is set.
     */
    private DiscoveryCallback.DiscoveryState finalState;

    private UpdateProgressModel sideloadUpdateModel;

    private UpdateProgressModel onlineDiscoveryUpdateModel;

    /**
     * Filled by scanSideloadableFiles together with totalInstallBytes, whose sum of file lengths
     * sizes the sideload progress model.
     */
    private ImmutableList<File> sideloadableFiles;
    private long totalInstallBytes;

    public DiscoveryPhase(final ChopsEnvironment environment, final ChopsProductManifestKey currentProductVersion, final DiscoveryCallback callback,
                          final UpdateStateService updateStateService, final ManifestFetcherService manifestFetcherService)
    {
        this.updateStateService = updateStateService;
        this.currentProductVersion = currentProductVersion;
        discoveryResult = new DiscoveryResult(currentProductVersion);
        this.callback = callback;
        this.manifestFetcherService = manifestFetcherService;
        this.environment = environment;
    }

    /**
     * Discovers what content should be installed into this product installation
     * and what is already installed.
     * <p>
     * DiscoveryCallback callback will receive the result of the discovery in a form of
     * DiscoveryResult object.
     */
    @Override
    public void run()
    {
        try
        {
            actualRun();
        }
        catch (InterruptedException e)
        {
            // Interruption is recorded as FAILED, the same as any other throwable.
            log.warn("Discovery cancelled", e);
            setError(DiscoveryCallback.DiscoveryState.FAILED, e);
        }
        catch (Throwable t)
        {
            log.warn("Discovery failed", t);
            setError(DiscoveryCallback.DiscoveryState.FAILED, t);
        }
        finally
        {
            // Releases the lock taken by ChopsEngineImpl.startDiscovery before any final callback
            // runs, so those callbacks may start new work.
            LockingUtil.globalChopsUnlock(LockingUtil.DISCOVERY);
        }
        try
        {
            if (finalState == null)
            {
                finalState = DiscoveryCallback.DiscoveryState.COMPLETED;
            }
            // The result is delivered even after a failure, possibly partly filled, and the
            // COMPLETED state change is always sent; onFailed then follows only when an error was
            // recorded.
            callback.onUpdateAnalysisCompleted(discoveryResult);
            callback.onStateChange(DiscoveryCallback.DiscoveryState.COMPLETED);
            if (finalState != DiscoveryCallback.DiscoveryState.COMPLETED)
            {
                callback.onFailed();
            }
        }
        catch (Throwable t)
        {
            // Exceptions from callbacks are logged and swallowed so that they cannot escape the
            // pool thread.
            log.error("Final callbacks failed", t);
        }
        log.trace("DiscoveryPhase.run() done");
    }

    private void setError(final DiscoveryCallback.DiscoveryState state, final Throwable throwable)
    {
        // Only failure states with a non-null throwable are accepted, and only before the phase
        // has completed; the first state and the first throwable win.
        Preconditions.checkArgument(state != DiscoveryCallback.DiscoveryState.COMPLETED);
        Preconditions.checkArgument(throwable != null);
        Preconditions.checkArgument(state != null);
        Preconditions.checkState(this.finalState != DiscoveryCallback.DiscoveryState.COMPLETED);
        if (finalState == null)
        {
            finalState = state;
        }
        if (finalException == null)
        {
            finalException = throwable;
        }
    }

    /**
     * The actual stuff run() does
     */
    private void actualRun() throws IOException, InterruptedException
    {
        log.trace("DiscoveryPhase.run() starting");
        callback.onStateChange(DiscoveryCallback.DiscoveryState.DISCOVERING);

        final ChopsVersionsKey versionsKey = new ChopsVersionsKey(currentProductVersion.getProduct());

        // Installed state is recorded and reported before any network access, so it is available
        // even when the later steps fail.
        final ImmutableMap<ChopsDlcKey, ChopsDlcManifest<DisembodiedChunk>> installedDlcs = updateStateService.getInstalledManifests();

        final ChopsProductManifest localProductManifest = updateStateService.loadLocalProductManifest();

        if (localProductManifest != null)
        {
            discoveryResult.storeManifest(localProductManifest);
        }

        discoveryResult.storeCurrentlyInstalledDlcs(installedDlcs);

        callback.onInstalledDlcs(installedDlcs);
        callback.onStateChange(DiscoveryCallback.DiscoveryState.INSTALLED_COMPLETED);


        // Must run before the sideload model is built, because the model's total is
        // totalInstallBytes.
        scanSideloadableFiles();

        sideloadUpdateModel = new UpdateProgressModel(totalInstallBytes)
        {
            @Override
            protected void onSample()
            {
                reportSpeed();
            }
        };
        // The versions fetch has no known size, so its progress is tracked against a nominal total
        // of 10000 units.
        onlineDiscoveryUpdateModel = new UpdateProgressModel(10000L)
        {
            @Override
            protected void onSample()
            {
                reportSpeed();
            }
        };

        final ChopsVersions versions;
        final Timer versionsProgressTimer = new Timer();

        try
        {
            // The NO_NET refusal is thrown as a RuntimeException so that the catch below handles
            // it like a network failure and marks the result offline.
            if (environment == ChopsEnvironment.NO_NET)
            {
                throw new RuntimeException("Networking not allowed, running under NO_NET environment");
            }

            versionsProgressTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    // Every second, starting at once, advances by 5% of the remaining units: 10000
                    // remaining gives 500, then 9500 gives 475, and so on. The bar slows down and
                    // never reaches the total by itself.
                    onlineDiscoveryUpdateModel.onProcessedBytes((long) (onlineDiscoveryUpdateModel.getReadySample().getRemainingBytes() * 0.05));
                }
            }, 0, 1000);

            versions = manifestFetcherService.findManifest(versionsKey);
            versionsProgressTimer.cancel();
            discoveryResult.storeManifest(versions);
        }
        catch (RuntimeException throwable)
        {
            // The timer is cancelled on both paths so that its thread stops advancing progress.
            versionsProgressTimer.cancel();
            discoveryResult.setOffline(true);
            log.trace("Could not fetch versions manifest. We are probably not connected to the network.", throwable);
            // A failed fetch is reported as an error but is not fatal; discovery continues offline
            // with installed and sideloaded data.
            callback.onError(DiscoveryCallback.DiscoveryError.RESOURCE_NOT_FOUND);
        }

        // Jumps the online model to its total, because the timer alone never completes it.
        onlineDiscoveryUpdateModel.completeRemaining();

        // Reads the files found by scanSideloadableFiles and reports bytes to sideloadUpdateModel
        // as it goes.
        final List<SideLoadablePackage> sideloadableLocalPackages =
            updateStateService.getSideLoadablePackages(sideloadableFiles, sideloadUpdateModel, currentProductVersion);

        sideloadUpdateModel.completeRemaining();

        log.trace("sideloadable local packages {}", sideloadableLocalPackages);

        for (final SideLoadablePackage sideloadablePackage : sideloadableLocalPackages)
        {
            // Sideloaded manifests are stored after the online versions manifest, into the same
            // DiscoveryResult.
            discoveryResult.storeManifestFromSideloadable(sideloadablePackage);
        }

        final ChopsProductManifest resolvedProductManifest = discoveryResult.getManifest(currentProductVersion);

        // The resolved product manifest is saved locally only when isContent holds.
        if (resolvedProductManifest.isContent())
        {
            updateStateService.storeLocalProductManifest(resolvedProductManifest);
        }
    }

    private void scanSideloadableFiles()
    {
        totalInstallBytes = 0;
        sideloadableFiles = updateStateService.getSideLoadableFiles(currentProductVersion);
        for (final File sideloadableFile : sideloadableFiles)
        {
            totalInstallBytes += sideloadableFile.length();
        }

        log.trace("Scanned for sideloadable files and found {} MB in {} sideloadable files.", (totalInstallBytes / 1024.0 / 1024.0),
            sideloadableFiles.size());
    }

    // Combined sample for both sideloading and online discovery
    private void reportSpeed()
    {
        // Called from either model's onSample, and always reads the latest sample of both models,
        // so each report covers both activities.
        final UpdateProgressSample sideloadUpdateSample = sideloadUpdateModel.getReadySample();
        final UpdateProgressSample onlineDiscoverySample = onlineDiscoveryUpdateModel.getReadySample();

        callback.onDiscoveryProgress(new CombinedProgress(sideloadUpdateSample, onlineDiscoverySample, 0.5f));
    }
}
