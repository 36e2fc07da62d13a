/*
 * Forwards each uninstall state to the machines of the DLCs named, as a trigger, and adds
 * UNINSTALL_FAILED when the state is FAILED.
 */
package com.nornetec.chops.client;

import com.nornetec.chops.constants.DlcError;
import com.nornetec.chops.engine.UninstallCallback;
import com.nornetec.chops.values.ChopsDlcKey;
import com.google.common.collect.ImmutableCollection;

/**
 * Hands an uninstall phase's states to the client's DLC machines.
 */
class EngineUninstallListener implements UninstallCallback
{
    private final EngineCallbackAggregation client;

    EngineUninstallListener(EngineCallbackAggregation client)
    {
        this.client = client;
    }

    @Override
    public void onStateChange(ImmutableCollection<ChopsDlcKey> dlcs, UninstallState state)
    {
        // FAILED moves an uninstalling DLC to ERROR, so it carries the error; the other states
        // pass through without one.
        if (state == UninstallState.FAILED)
        {
            client.fireDlcTrigger(dlcs, state, DlcError.UNINSTALL_FAILED);
        }
        else
        {
            client.fireDlcTrigger(dlcs, state);
        }
    }
}
