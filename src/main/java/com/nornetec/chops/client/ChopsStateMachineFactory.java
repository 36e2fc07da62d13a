/*
 * Builds the client's stateless4j machines from fixed tables: one overall machine and one machine
 * for each DLC, each wired to a handler object that supplies every entry action. Triggers come
 * from four places: callers' commands, the client's own ChopsClientTrigger values, discovery's
 * update types, and the engine's discovery, update and uninstall states. All of them are
 * ChopsTrigger, so a single machine accepts any of them. A new trigger or state only takes effect
 * in the states configured to permit or ignore it, so each such state must be listed here.
 */
package com.nornetec.chops.client;

import static com.nornetec.chops.clientmodel.InstallState.ERROR;
import static com.nornetec.chops.clientmodel.InstallState.INSTALLED;
import static com.nornetec.chops.clientmodel.InstallState.INSTALLED_CHAINED;
import static com.nornetec.chops.clientmodel.InstallState.INSTALLING;
import static com.nornetec.chops.clientmodel.InstallState.INSTALLING_CHAINED;
import static com.nornetec.chops.clientmodel.InstallState.INSTALL_AVAILABLE;
import static com.nornetec.chops.clientmodel.InstallState.INSTALL_AVAILABLE_CHAINED;
import static com.nornetec.chops.clientmodel.InstallState.NOT_DISCOVERED;
import static com.nornetec.chops.clientmodel.InstallState.REPAIRING;
import static com.nornetec.chops.clientmodel.InstallState.REPAIRING_CHAINED;
import static com.nornetec.chops.clientmodel.InstallState.UNINSTALLING;
import static com.nornetec.chops.clientmodel.InstallState.UNINSTALLING_CHAINED;
import static com.nornetec.chops.clientmodel.InstallState.UNINSTALL_PENDING;
import static com.nornetec.chops.clientmodel.InstallState.UNKNOWN;
import static com.nornetec.chops.clientmodel.InstallState.UPDATE_REQUIRED;
import static com.nornetec.chops.clientmodel.InstallState.UPDATE_REQUIRED_CHAINED;
import static com.nornetec.chops.clientmodel.InstallState.UPDATING;

import com.nornetec.chops.clientmodel.ChopsTrigger;
import com.nornetec.chops.clientmodel.DlcCommand;
import com.nornetec.chops.clientmodel.InstallState;
import com.nornetec.chops.clientmodel.OverallCommand;
import com.nornetec.chops.clientmodel.OverallState;
import com.nornetec.chops.engine.DiscoveryCallback.DiscoveryState;
import com.nornetec.chops.engine.UninstallCallback.UninstallState;
import com.nornetec.chops.engine.UpdateCallback.UpdateState;
import com.nornetec.chops.enginemodel.UpdateType;
import com.nornetec.chops.values.ChopsDlcToProductBindingKey;
import com.github.oxo42.stateless4j.StateConfiguration;
import com.github.oxo42.stateless4j.StateMachine;
import com.github.oxo42.stateless4j.StateMachineConfig;
import com.github.oxo42.stateless4j.delegates.Action1;
import com.github.oxo42.stateless4j.transitions.Transition;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Builds the client's state machines. Every state's first entry action publishes the new state
 * (a DLC entry also moves the overall machine into or out of DLC work); actions that fire further
 * triggers come last. A trigger a state does not take goes to the unhandled handler.
 *
 * Overall: IDLE_NOT_DISCOVERED -START_DISCOVERY-> DISCOVERING -COMPLETED-> PROCESSING_DISCOVERY_RESULT
 * -IMMEDIATE-> IDLE_DISCOVERED, which moves to WORKING_ON_DLCS and back while DLCs work. CANCEL goes
 * to CANCELING until the engine is shut down or its work is over; CHOPS_BROKE goes to BROKEN until
 * the engine is shut down, then BROKEN_IDLE, from which a new discovery starts.
 *
 * DLC: discovery's update type puts an idle DLC into its available, update or installed state;
 * INSTALL, REPAIR and UNINSTALL start the engine, whose COMPLETED ends in INSTALLED or, after an
 * uninstall, NOT_DISCOVERED, where the DLC gets its update type again. A failure ends in ERROR.
 * Chained DLCs follow the engine's work on the DLCs chaining them.
 */
final class ChopsStateMachineFactory
{
    /**
     * Gives the idle state for each update type discovery reports. UPDATE and ROLLBACK share
     * UPDATE_REQUIRED, and their chained forms share UPDATE_REQUIRED_CHAINED, so the state alone
     * cannot tell an update from a rollback.
     */
    private static final ImmutableMap<UpdateType, InstallState> STATE_OF_UPDATE_TYPE = Maps.immutableEnumMap(
            ImmutableMap.<UpdateType, InstallState>builder()
                    .put(UpdateType.UNKNOWN, NOT_DISCOVERED)
                    .put(UpdateType.NEW, INSTALL_AVAILABLE)
                    .put(UpdateType.NEW_CHAINED, INSTALL_AVAILABLE_CHAINED)
                    .put(UpdateType.UPDATE, UPDATE_REQUIRED)
                    .put(UpdateType.ROLLBACK, UPDATE_REQUIRED)
                    .put(UpdateType.UPDATE_CHAINED, UPDATE_REQUIRED_CHAINED)
                    .put(UpdateType.ROLLBACK_CHAINED, UPDATE_REQUIRED_CHAINED)
                    .put(UpdateType.NO_UPDATE, INSTALLED)
                    .put(UpdateType.NO_UPDATE_CHAINED, INSTALLED_CHAINED)
                    .put(UpdateType.UNINSTALL, UNINSTALL_PENDING)
                    .build());

    /** Idle states that discovery may classify anew. */
    private static final ImmutableList<InstallState> CLASSIFIABLE = ImmutableList.of(UNKNOWN, NOT_DISCOVERED, INSTALL_AVAILABLE,
            INSTALL_AVAILABLE_CHAINED, UPDATE_REQUIRED, UPDATE_REQUIRED_CHAINED, INSTALLED, INSTALLED_CHAINED, UNINSTALL_PENDING, ERROR);

    /**
     * Engine update states that leave a working DLC where it is. COMPLETED, CANCELLED and
     * UPDATE_NOT_POSSIBLE are left out because each of them ends the work.
     */
    private static final ImmutableList<UpdateState> UPDATE_STEPS = ImmutableList.of(UpdateState.UPDATE_ABOUT_TO_START,
            UpdateState.ANALYZING_INSTALLATION, UpdateState.ANALYZING_UPDATE_JOBS, UpdateState.DOWNLOADING_AND_UPDATING,
            UpdateState.REMOVING_OLD_FILES);

    private ChopsStateMachineFactory()
    {
    }

    /**
     * Builds a fresh configuration on each call and returns a machine in IDLE_NOT_DISCOVERED.
     * Every state but BROKEN_IDLE publishes before its other entry actions run.
     */
    static StateMachine<OverallState, ChopsTrigger> getOverallMachine(final ChopsOverallStateHandlers handlers)
    {
        StateMachineConfig<OverallState, ChopsTrigger> config = new StateMachineConfig<>();
        // One action reused by every state. It receives the whole transition, so the handler sees
        // both the source and the destination.
        Action1<Transition<OverallState, ChopsTrigger>> publish = handlers::onOverallStateEntry;

        // Only discovery, cancel or a break leave the starting state, so START_DLC_WORK or
        // DLC_WORK_OVER fired here goes to onUnhandledOverallTrigger.
        config.configure(OverallState.IDLE_NOT_DISCOVERED)
                .onEntry(publish).onEntry(handlers::onSomeIdleState)
                .permit(OverallCommand.START_DISCOVERY, OverallState.DISCOVERING)
                .permit(OverallCommand.CANCEL, OverallState.CANCELING)
                .permit(ChopsClientTrigger.CHOPS_BROKE, OverallState.BROKEN);
        // The engine's progress states are ignored, so only COMPLETED moves on. publish is added
        // before startDiscovery, so listeners get DISCOVERING before the engine is asked to start.
        config.configure(OverallState.DISCOVERING)
                .onEntry(publish).onEntry(handlers::startDiscovery)
                .ignore(DiscoveryState.DISCOVERY_ABOUT_TO_START).ignore(DiscoveryState.DISCOVERING)
                .ignore(DiscoveryState.INSTALLED_COMPLETED)
                .permit(DiscoveryState.COMPLETED, OverallState.PROCESSING_DISCOVERY_RESULT)
                .permit(OverallCommand.CANCEL, OverallState.CANCELING)
                .permit(ChopsClientTrigger.CHOPS_BROKE, OverallState.BROKEN);
        // CANCEL is not permitted here, so a cancel fired while the result is processed is
        // unhandled. Apart from a break, IMMEDIATE is the only way out.
        config.configure(OverallState.PROCESSING_DISCOVERY_RESULT)
                .onEntry(publish).onEntry(handlers::processDiscoveryResult).onEntry(handlers::fireOverallAutomaticTransition)
                .permit(ChopsClientTrigger.IMMEDIATE, OverallState.IDLE_DISCOVERED)
                .permit(ChopsClientTrigger.CHOPS_BROKE, OverallState.BROKEN);
        // The lock check of onSomeIdleState must run before autoinstall starts new work.
        config.configure(OverallState.IDLE_DISCOVERED)
                .onEntry(publish).onEntry(handlers::onSomeIdleState).onEntry(handlers::onIdleDiscoveredState)
                .permit(OverallCommand.START_DISCOVERY, OverallState.DISCOVERING)
                .permit(ChopsClientTrigger.START_DLC_WORK, OverallState.WORKING_ON_DLCS)
                .permit(OverallCommand.CANCEL, OverallState.CANCELING)
                .permit(ChopsClientTrigger.CHOPS_BROKE, OverallState.BROKEN);
        // Neither START_DISCOVERY nor a second START_DLC_WORK is taken here, so no discovery
        // starts while DLCs work, and only the first working DLC may fire START_DLC_WORK.
        config.configure(OverallState.WORKING_ON_DLCS)
                .onEntry(publish)
                .permit(ChopsClientTrigger.DLC_WORK_OVER, OverallState.IDLE_DISCOVERED)
                .permit(OverallCommand.CANCEL, OverallState.CANCELING)
                .permit(ChopsClientTrigger.CHOPS_BROKE, OverallState.BROKEN);
        // Cancelled work ends with the engine's shutdown when it was idle, else with its last report.
        config.configure(OverallState.CANCELING)
                .onEntry(publish).onEntry(handlers::onChopsCancel)
                .permit(ChopsClientTrigger.ENGINE_SHUTDOWN_OVER, OverallState.IDLE_NOT_DISCOVERED)
                .permit(ChopsClientTrigger.DLC_WORK_OVER, OverallState.IDLE_NOT_DISCOVERED)
                .permit(DiscoveryState.COMPLETED, OverallState.IDLE_NOT_DISCOVERED)
                .ignore(OverallCommand.CANCEL).ignore(DiscoveryState.DISCOVERY_ABOUT_TO_START)
                .ignore(DiscoveryState.DISCOVERING).ignore(DiscoveryState.INSTALLED_COMPLETED)
                .permit(ChopsClientTrigger.CHOPS_BROKE, OverallState.BROKEN);
        // Only the engine's shutdown leaves BROKEN. CANCEL, START_DISCOVERY and everything else
        // fired meanwhile go to the unhandled handler.
        config.configure(OverallState.BROKEN)
                .onEntry(publish).onEntry(handlers::onChopsBrokeCancel)
                .permit(ChopsClientTrigger.ENGINE_SHUTDOWN_OVER, OverallState.BROKEN_IDLE);
        // Unlike every other state, onChopsBroken runs before publish, so listeners get
        // BROKEN_IDLE only after it has run. Only START_DISCOVERY leaves this state.
        config.configure(OverallState.BROKEN_IDLE)
                .onEntry(handlers::onChopsBroken).onEntry(publish).onEntry(handlers::onSomeIdleState)
                .permit(OverallCommand.START_DISCOVERY, OverallState.DISCOVERING);

        StateMachine<OverallState, ChopsTrigger> machine = new StateMachine<>(OverallState.IDLE_NOT_DISCOVERED, config);
        // Sends triggers the current state neither permits nor ignores to the handler instead of
        // letting stateless4j throw.
        machine.onUnhandledTrigger(handlers::onUnhandledOverallTrigger);
        return machine;
    }

    /**
     * Every handler call closes over key, so one handler object serves all DLC machines. Order
     * matters: the generic entry action goes on each state before any state-specific one.
     */
    static StateMachine<InstallState, ChopsTrigger> getDlcMachine(final ChopsDlcToProductBindingKey key,
                                                                final ChopsDlcStateHandlers handlers, InstallState initialState)
    {
        StateMachineConfig<InstallState, ChopsTrigger> config = new StateMachineConfig<>();
        for (InstallState state : InstallState.values())
        {
            // Added first for every state, so onDlcStateEntry runs before the entry actions of
            // NOT_DISCOVERED and of the work states.
            config.configure(state).onEntry(transition -> handlers.onDlcStateEntry(key, transition));
        }
        // Runs on every entry to NOT_DISCOVERED, including after an uninstall's COMPLETED, after
        // onDlcStateEntry.
        config.configure(NOT_DISCOVERED).onEntry(() -> handlers.onEnterDlcNotDiscovered(key));

        // Makes every classifiable state take every update type. Example: in INSTALLED, NO_UPDATE
        // is ignored and UPDATE moves to UPDATE_REQUIRED. UNKNOWN and ERROR are not values of the
        // map, so in those states every type causes a transition.
        for (InstallState state : CLASSIFIABLE)
        {
            StateConfiguration<InstallState, ChopsTrigger> stateConfig = config.configure(state);
            for (Map.Entry<UpdateType, InstallState> classification : STATE_OF_UPDATE_TYPE.entrySet())
            {
                if (classification.getValue() == state)
                {
                    // Ignoring the type that names the current state keeps the DLC where it is and
                    // runs no entry action, so nothing is published.
                    stateConfig.ignore(classification.getKey());
                }
                else
                {
                    stateConfig.permit(classification.getKey(), classification.getValue());
                }
            }
        }

        // ERROR takes INSTALL the same way INSTALL_AVAILABLE does, so a failed DLC is retried as a
        // fresh install.
        config.configure(INSTALL_AVAILABLE).permit(DlcCommand.INSTALL, INSTALLING);
        config.configure(ERROR).permit(DlcCommand.INSTALL, INSTALLING);
        config.configure(UPDATE_REQUIRED).permit(DlcCommand.INSTALL, UPDATING);
        config.configure(INSTALL_AVAILABLE_CHAINED).permit(DlcCommand.INSTALL, INSTALLING_CHAINED);
        // There is no chained updating state, so a chained update shares INSTALLING_CHAINED with a
        // chained install.
        config.configure(UPDATE_REQUIRED_CHAINED).permit(DlcCommand.INSTALL, INSTALLING_CHAINED);
        for (InstallState state : ImmutableList.of(INSTALLING, UPDATING, INSTALLING_CHAINED))
        {
            // onEntryFrom runs the handler only when the INSTALL command led here. A chained DLC
            // that enters INSTALLING_CHAINED by following its parent's UPDATE_ABOUT_TO_START
            // starts no engine work of its own.
            config.configure(state).onEntryFrom(DlcCommand.INSTALL, () -> handlers.onInstallDlc(key));
        }

        // REPAIR is taken only in the two installed states; anywhere else it is unhandled.
        config.configure(INSTALLED).permit(DlcCommand.REPAIR, REPAIRING);
        config.configure(INSTALLED_CHAINED).permit(DlcCommand.REPAIR, REPAIRING_CHAINED);
        for (InstallState state : ImmutableList.of(REPAIRING, REPAIRING_CHAINED))
        {
            config.configure(state).onEntryFrom(DlcCommand.REPAIR, () -> handlers.onRepairDlc(key));
        }

        // UNINSTALL is not taken in INSTALL_AVAILABLE, INSTALL_AVAILABLE_CHAINED or ERROR, where
        // it goes to the unhandled handler.
        for (InstallState state : ImmutableList.of(INSTALLED, UPDATE_REQUIRED, UNINSTALL_PENDING))
        {
            config.configure(state).permit(DlcCommand.UNINSTALL, UNINSTALLING);
        }
        for (InstallState state : ImmutableList.of(INSTALLED_CHAINED, UPDATE_REQUIRED_CHAINED))
        {
            config.configure(state).permit(DlcCommand.UNINSTALL, UNINSTALLING_CHAINED);
        }
        for (InstallState state : ImmutableList.of(UNINSTALLING, UNINSTALLING_CHAINED))
        {
            // Engine work starts only on the UNINSTALL command, not when a chained DLC follows its
            // parent's UNINSTALL_ABOUT_TO_START. Either way, COMPLETED leads to NOT_DISCOVERED and
            // FAILED to ERROR.
            config.configure(state).onEntryFrom(DlcCommand.UNINSTALL, () -> handlers.onUninstallDlc(key))
                    .ignore(UninstallState.UNINSTALL_ABOUT_TO_START).ignore(UninstallState.UNINSTALLING)
                    .permit(UninstallState.COMPLETED, NOT_DISCOVERED)
                    .permit(UninstallState.FAILED, ERROR);
        }

        // The engine works on a whole chain, so a chained DLC follows the work on its parent.
        for (InstallState state : ImmutableList.of(INSTALL_AVAILABLE_CHAINED, UPDATE_REQUIRED_CHAINED, INSTALLED_CHAINED))
        {
            // Non-chained idle states do not take UPDATE_ABOUT_TO_START, and the work states
            // ignore it as an update step, so only an idle chained DLC reacts to it.
            config.configure(state).permit(UpdateState.UPDATE_ABOUT_TO_START, INSTALLING_CHAINED);
        }
        for (InstallState state : ImmutableList.of(UPDATE_REQUIRED_CHAINED, INSTALLED_CHAINED))
        {
            // INSTALL_AVAILABLE_CHAINED does not take UNINSTALL_ABOUT_TO_START, so a chained DLC
            // that was never installed does not follow its parent's uninstall.
            config.configure(state).permit(UninstallState.UNINSTALL_ABOUT_TO_START, UNINSTALLING_CHAINED);
        }

        // Every install, update and repair work state ends on one of three engine states, and a
        // cancel ends in ERROR just as an impossible update does.
        for (InstallState state : ImmutableList.of(INSTALLING, UPDATING, REPAIRING, INSTALLING_CHAINED, REPAIRING_CHAINED))
        {
            StateConfiguration<InstallState, ChopsTrigger> stateConfig = config.configure(state);
            for (UpdateState step : UPDATE_STEPS)
            {
                stateConfig.ignore(step);
            }
            boolean chained = state == INSTALLING_CHAINED || state == REPAIRING_CHAINED;
            // Example: REPAIRING_CHAINED on COMPLETED goes to INSTALLED_CHAINED, while UPDATING on
            // COMPLETED goes to INSTALLED.
            stateConfig.permit(UpdateState.COMPLETED, chained ? INSTALLED_CHAINED : INSTALLED)
                    .permit(UpdateState.CANCELLED, ERROR)
                    .permit(UpdateState.UPDATE_NOT_POSSIBLE, ERROR);
        }

        StateMachine<InstallState, ChopsTrigger> machine = new StateMachine<>(initialState, config);
        // The key goes with the state and trigger, so the shared handler can tell which DLC's
        // machine did not take it.
        machine.onUnhandledTrigger((state, trigger) -> handlers.onUnhandledDlcTrigger(key, state, trigger));
        return machine;
    }
}
