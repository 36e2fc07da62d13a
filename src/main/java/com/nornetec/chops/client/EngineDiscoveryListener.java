/*
 * Adapts the engine's discovery callbacks. State changes become overall triggers, and progress and
 * the analysis result are passed on, while the installed list, errors and failure are only logged.
 * Because onFailed fires nothing, a failed discovery does not by itself move the overall machine.
 */
package com.nornetec.chops.client;

import com.nornetec.chops.engine.DiscoveryCallback;
import com.nornetec.chops.enginemodel.DiscoveryResult;
import com.nornetec.chops.model.ChopsDlcManifest;
import com.nornetec.chops.model.DisembodiedChunk;
import com.nornetec.chops.progress.Progress;
import com.nornetec.chops.values.ChopsDlcKey;
import com.google.common.collect.ImmutableMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands a discovery phase's result, states and progress to the client. The result arrives before
 * COMPLETED, so the client processes it on that trigger.
 */
class EngineDiscoveryListener implements DiscoveryCallback
{
    private static final Logger log = LoggerFactory.getLogger(EngineDiscoveryListener.class);

    private final EngineCallbackAggregation client;

    EngineDiscoveryListener(EngineCallbackAggregation client)
    {
        this.client = client;
    }

    @Override
    public void onStateChange(DiscoveryState state)
    {
        // Each discovery state goes straight to the overall machine. DISCOVERING and CANCELING
        // ignore the progress states, and a state the current one neither permits nor ignores goes
        // to the unhandled handler.
        client.fireOverallTrigger(state);
    }

    @Override
    public void onInstalledDlcs(ImmutableMap<ChopsDlcKey, ChopsDlcManifest<DisembodiedChunk>> installedDlcs)
    {
        // Only the keys are logged, at trace level, and the manifests are not kept.
        log.trace("installed dlcs {}", installedDlcs.keySet());
    }

    @Override
    public void onDiscoveryProgress(Progress progress)
    {
        client.fireDiscoveryProgress(progress);
    }

    @Override
    public void onError(DiscoveryError error)
    {
        // Logged at info only; no trigger is fired.
        log.info("discovery: {}", error);
    }

    @Override
    public void onUpdateAnalysisCompleted(DiscoveryResult discoveryResult)
    {
        client.setDiscoveryResult(discoveryResult);
    }

    @Override
    public void onFailed()
    {
        log.warn("discovery failed, using what it found");
    }
}
