/*
 * The DLC-level start methods take a DiscoveryResult together with the DLC keys to act on. That
 * result is what DiscoveryCallback.onUpdateAnalysisCompleted delivers, so discovery must finish
 * before an update or uninstall can start. Each start method also takes the callback through which
 * its phase reports, and each returns a set of DLC keys.
 */
package com.nornetec.chops.engine;

import com.nornetec.chops.enginemodel.DiscoveryResult;
import com.nornetec.chops.values.ChopsDlcKey;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableSet;

/**
 * Runs discovery, update and uninstall phases in the background and reports through callbacks.
 */
public interface ChopsEngine
{
    void startDiscovery(DiscoveryCallback discoveryCallback);

    ImmutableSet<ChopsDlcKey> startUpdate(DiscoveryResult discoveryResult, ImmutableCollection<ChopsDlcKey> chopsDlcKeys,
                                          UpdateCallback callback);

    /**
     * Same as the overload above, but with an explicit forceDownload flag.
     */
    ImmutableSet<ChopsDlcKey> startUpdate(DiscoveryResult discoveryResult, ImmutableCollection<ChopsDlcKey> chopsDlcKeys,
                                          UpdateCallback callback, boolean forceDownload);

    ImmutableSet<ChopsDlcKey> startUninstall(DiscoveryResult discoveryResult, ImmutableCollection<ChopsDlcKey> chopsDlcKeys,
                                             UninstallCallback callback);

    boolean isShutdown();

    /**
     * @return true when every running phase ended
     */
    boolean shutdown();
}
