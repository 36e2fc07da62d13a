/*
 * The client side the engine listeners call. It takes engine states as triggers for the overall or
 * DLC machines, along with results and progress, and the engine names its DLCs by ChopsDlcKey.
 */
package com.nornetec.chops.client;

import com.nornetec.chops.clientmodel.ChopsTrigger;
import com.nornetec.chops.constants.DlcError;
import com.nornetec.chops.engine.DiscoveryCallback;
import com.nornetec.chops.enginemodel.DiscoveryResult;
import com.nornetec.chops.progress.Progress;
import com.nornetec.chops.values.ChopsDlcKey;
import com.google.common.collect.ImmutableCollection;

/**
 * What the engine listeners hand on to the client.
 */
interface EngineCallbackAggregation
{
    void setDiscoveryResult(DiscoveryResult discoveryResult);

    void fireOverallTrigger(DiscoveryCallback.DiscoveryState trigger);

    void fireDiscoveryProgress(Progress discoveryProgress);

    void fireDlcTrigger(ImmutableCollection<ChopsDlcKey> dlcKeys, ChopsTrigger trigger);

    /**
     * Like the call above, but also carries the error the engine reported with the state.
     */
    void fireDlcTrigger(ImmutableCollection<ChopsDlcKey> dlcKeys, ChopsTrigger trigger, DlcError error);

    void fireDlcTriggerWithRegister(ImmutableCollection<ChopsDlcKey> dlcKeys, ChopsTrigger trigger);

    void fireDlcProgress(ImmutableCollection<ChopsDlcKey> dlcKeys, Progress progress);
}
