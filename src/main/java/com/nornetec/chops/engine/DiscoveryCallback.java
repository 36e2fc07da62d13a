/*
 * Receives the engine's reports during discovery. Its DiscoveryState values double as
 * ChopsTriggers from the ENGINE_DISCOVERY source, so discovery progress can drive the client's
 * state machines just as commands do. The installed DLC manifests, progress, errors and the final
 * DiscoveryResult arrive through separate methods.
 */
package com.nornetec.chops.engine;

import com.nornetec.chops.clientmodel.ChopsTrigger;
import com.nornetec.chops.clientmodel.ChopsTriggerCommon;
import com.nornetec.chops.enginemodel.DiscoveryResult;
import com.nornetec.chops.model.ChopsDlcManifest;
import com.nornetec.chops.model.ChopsEventSource;
import com.nornetec.chops.model.DisembodiedChunk;
import com.nornetec.chops.progress.Progress;
import com.nornetec.chops.values.ChopsDlcKey;
import com.google.common.collect.ImmutableMap;

/**
 * Reports of a discovery phase. The result and COMPLETED always arrive, also after a failure,
 * which onFailed then reports.
 */
public interface DiscoveryCallback
{
    /**
     * The phases of a discovery run. Each one is a trigger whose name() is its constant name.
     */
    enum DiscoveryState implements ChopsTrigger
    {
        DISCOVERY_ABOUT_TO_START, DISCOVERING, INSTALLED_COMPLETED, COMPLETED, FAILED;

        @Override
        public ChopsEventSource getEventSource()
        {
            return ChopsEventSource.ENGINE_DISCOVERY;
        }

        @Override
        public String toString()
        {
            return ChopsTriggerCommon.toString(this);
        }
    }

    /**
     * Reported through onError; its only constant is RESOURCE_NOT_FOUND.
     */
    enum DiscoveryError
    {
        RESOURCE_NOT_FOUND
    }

    void onStateChange(DiscoveryState state);

    void onInstalledDlcs(ImmutableMap<ChopsDlcKey, ChopsDlcManifest<DisembodiedChunk>> installedDlcs);

    void onDiscoveryProgress(Progress progress);

    void onError(DiscoveryError error);

    /**
     * Delivers the DiscoveryResult that the engine's startUpdate and startUninstall take as input.
     */
    void onUpdateAnalysisCompleted(DiscoveryResult discoveryResult);

    void onFailed();
}
