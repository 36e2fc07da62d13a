/*
 * Forwards update states, with or without an error, and progress to the machines of the DLCs the
 * engine names, after passing each call to UpdateCallbackAdapter.
 */
package com.nornetec.chops.client;

import com.nornetec.chops.constants.DlcError;
import com.nornetec.chops.engine.UpdateCallbackAdapter;
import com.nornetec.chops.progress.Progress;
import com.nornetec.chops.values.ChopsDlcKey;
import com.google.common.collect.ImmutableCollection;

/**
 * Hands an update phase's states and progress to the client's DLC machines.
 */
class EngineUpdateListener extends UpdateCallbackAdapter
{
    private final EngineCallbackAggregation client;

    EngineUpdateListener(EngineCallbackAggregation client)
    {
        this.client = client;
    }

    @Override
    public void onStateChange(ImmutableCollection<ChopsDlcKey> dlcs, UpdateState state)
    {
        // The adapter is called first, so whatever it does happens before the DLC machines see the
        // trigger.
        super.onStateChange(dlcs, state);
        client.fireDlcTrigger(dlcs, state);
    }

    @Override
    public void onStateChange(ImmutableCollection<ChopsDlcKey> dlcs, UpdateState state, DlcError dlcError)
    {
        super.onStateChange(dlcs, state, dlcError);
        // The engine's own error goes with the trigger, whereas the uninstall listener supplies
        // UNINSTALL_FAILED itself.
        client.fireDlcTrigger(dlcs, state, dlcError);
    }

    @Override
    public void onUpdateProgress(ImmutableCollection<ChopsDlcKey> dlcs, Progress progress)
    {
        super.onUpdateProgress(dlcs, progress);
        client.fireDlcProgress(dlcs, progress);
    }
}
