package com.nornetec.chops.engine.impl;

import com.nornetec.arielle.util.RecursiveFileUtil;
import com.nornetec.chops.engine.UninstallCallback;
import com.nornetec.chops.engine.UninstallCallback.UninstallState;
import com.nornetec.chops.enginemodel.DiscoveryResult;
import com.nornetec.chops.values.ChopsDlcKey;
import com.google.common.collect.ImmutableSet;

import java.io.File;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Removes installed DLCs: for each its manifest first, so that a half removed DLC no longer counts
 * as installed, then its folder and its stored update state. The layout is the one of
 * FileSystemUpdateStateService: fileRoot/name.json, fileRoot/dlc/name.manifest, fileRoot/dlc/name.
 */
public class UninstallPhase implements Runnable {
    private static final Logger logger = LoggerFactory.getLogger(UninstallPhase.class);

    private final ImmutableSet<ChopsDlcKey> dlcs;
    private final UninstallCallback callback;
    private final File fileRoot;

    /**
     * The keys come from the discovery result's DLC chains, so the result itself is not read again.
     */
    public UninstallPhase(DiscoveryResult discoveryResult, Collection<ChopsDlcKey> dlcs, UninstallCallback callback,
                          File fileRoot) {
        this.dlcs = ImmutableSet.copyOf(dlcs);
        this.callback = callback;
        this.fileRoot = fileRoot;
    }

    @Override
    public void run() {
        UninstallState finalState = UninstallState.FAILED;
        try {
            callback.onStateChange(dlcs, UninstallState.UNINSTALLING);
            File dlcDirectory = new File(fileRoot, "dlc");
            for (ChopsDlcKey key : dlcs) {
                RecursiveFileUtil.recursiveDelete(new File(dlcDirectory, key.getName() + ".manifest"));
                RecursiveFileUtil.recursiveDelete(new File(dlcDirectory, key.getName()));
                RecursiveFileUtil.recursiveDelete(new File(fileRoot, key.getName() + ".json"));
            }
            finalState = UninstallState.COMPLETED;
        } catch (Throwable t) {
            logger.warn("uninstall of {} failed", dlcs, t);
        } finally {
            LockingUtil.globalChopsUnlock(LockingUtil.getLocksForDlcKeys(dlcs));
        }
        try {
            callback.onStateChange(dlcs, finalState);
        } catch (Throwable t) {
            logger.error("Final callbacks failed", t);
        }
    }
}
