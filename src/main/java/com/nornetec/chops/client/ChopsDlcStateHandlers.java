/*
 * Callbacks the DLC state machines run. Each method takes the DLC's key because the factory builds
 * one machine per DLC, and each of them calls into the same handler object.
 */
package com.nornetec.chops.client;

import com.nornetec.chops.clientmodel.ChopsTrigger;
import com.nornetec.chops.clientmodel.InstallState;
import com.nornetec.chops.values.ChopsDlcToProductBindingKey;
import com.github.oxo42.stateless4j.transitions.Transition;

/**
 * Actions of the DLC state machines (see {@link ChopsStateMachineFactory}).
 */
interface ChopsDlcStateHandlers
{
    void onDlcStateEntry(ChopsDlcToProductBindingKey key, Transition<InstallState, ChopsTrigger> transition);

    /**
     * Called in place of stateless4j's default exception when the DLC's current state neither
     * permits nor ignores the trigger.
     */
    void onUnhandledDlcTrigger(ChopsDlcToProductBindingKey key, InstallState state, ChopsTrigger firedTrigger);

    void onEnterDlcNotDiscovered(ChopsDlcToProductBindingKey key);

    void onInstallDlc(ChopsDlcToProductBindingKey key);

    void onRepairDlc(ChopsDlcToProductBindingKey key);

    void onUninstallDlc(ChopsDlcToProductBindingKey key);
}
