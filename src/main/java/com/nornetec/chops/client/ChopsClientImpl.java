/*
 * Coordinates one overall state machine and one state machine per DLC binding key, and drives an
 * engine for discovery, install, repair, uninstall and shutdown. Callers and engine listeners fire
 * triggers into these machines. The machines call back into this same instance, whose handlers
 * start engine work, fire further triggers or rebuild machines. Every handler locks on the
 * instance, and any unexpected exception or unhandled trigger ends in the CHOPS_BROKE overall
 * trigger. A snapshot of all the combined state is published to listeners after each transition,
 * or once per batch when work is wrapped in groupTransitionEvents.
 */
package com.nornetec.chops.client;

import com.nornetec.arielle.productdb.DlcFlag;
import com.nornetec.chops.ChopsClient;
import com.nornetec.chops.clientmodel.ChopsClientConfig;
import com.nornetec.chops.clientmodel.ChopsClientFlags;
import com.nornetec.chops.clientmodel.ChopsStateImpl;
import com.nornetec.chops.clientmodel.ChopsStateListener;
import com.nornetec.chops.clientmodel.ChopsTrigger;
import com.nornetec.chops.clientmodel.DlcCommand;
import com.nornetec.chops.clientmodel.InstallState;
import com.nornetec.chops.clientmodel.OverallCommand;
import com.nornetec.chops.clientmodel.OverallState;
import com.nornetec.chops.constants.DlcError;
import com.nornetec.chops.engine.ChopsEngine;
import com.nornetec.chops.engine.DiscoveryCallback;
import com.nornetec.chops.engine.impl.ChopsEngineImpl;
import com.nornetec.chops.engine.impl.LockingUtil;
import com.nornetec.chops.enginemodel.DiscoveryResult;
import com.nornetec.chops.enginemodel.UpdateInfo;
import com.nornetec.chops.enginemodel.UpdateType;
import com.nornetec.chops.model.ChopsEventSource;
import com.nornetec.chops.progress.Progress;
import com.nornetec.chops.progress.SimpleProgress;
import com.nornetec.chops.progress.WeightedAverageProgress;
import com.nornetec.chops.service.ChopsServiceConfig;
import com.nornetec.chops.types.ChopsEnvironment;
import com.nornetec.chops.values.ChopsDlcKey;
import com.nornetec.chops.values.ChopsDlcToProductBindingKey;
import com.github.oxo42.stateless4j.StateMachine;
import com.github.oxo42.stateless4j.delegates.Action;
import com.github.oxo42.stateless4j.transitions.Transition;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the client interface together with the overall-state, DLC-state and engine-callback
 * interfaces, so the machine factory and the engine listeners can hand their callbacks back to
 * this one object; nearly every method is synchronized on it.
 */
public class ChopsClientImpl
        implements ChopsClient, ChopsOverallStateHandlers, ChopsDlcStateHandlers, EngineCallbackAggregation {
    private static final Logger log = LoggerFactory.getLogger(ChopsClientImpl.class);

    /**Fields which change when state changes*/
    private final MutableChopsState mutableChopsState = new MutableChopsState();
    /**
     * Replaced wholesale by a rebuilt copy on each register or deregister, never mutated in place,
     * so a loop over an earlier entry set is not disturbed; the builder also rejects two keys
     * sharing one machine instance.
     */
    private ImmutableBiMap<ChopsDlcToProductBindingKey, StateMachine<InstallState, ChopsTrigger>> dlcMachines =
            ImmutableBiMap.of();
    /**
     * Nesting depth of open groupTransitionEvents calls; per-transition publishing happens only
     * while this is zero.
     */
    private int sendTransitionEventsSupressed = 0;

    /**Configuration*/
    @Nonnull private final ImmutableSet<ChopsClientFlags> clientFlags;
    /**
     * Per-key DLC flags read by the autoinstall checks; a key absent here is treated as having no
     * flags.
     */
    @Nonnull private final ImmutableMap<ChopsDlcToProductBindingKey, ImmutableSet<DlcFlag>> dlcFlags;
    private final ChopsEnvironment chopsEnvironment;

    private final ChopsEngine chopsEngine;
    private final StateMachine<OverallState, ChopsTrigger> overallMachine;
    private final ChopsTransitionListeners chopsTransitionListeners;
    private final ChopsTransitionPublisher chopsTransitionPublisher;

    /**
     * Delegates with a null service config, which is handed on to the engine constructor.
     */
    public ChopsClientImpl(ChopsClientConfig config) {
        this(config, null);
    }

    /**
     * The overall machine and DLC machines must exist before the publisher is built, because
     * buildChopsState reads them to form the initial snapshot that getState returns until the
     * first publish.
     */
    public ChopsClientImpl(ChopsClientConfig config, ChopsServiceConfig chopsServiceConfig) {
        clientFlags = config.getClientFlags();
        chopsEngine = new ChopsEngineImpl(config, chopsServiceConfig);
        overallMachine = ChopsStateMachineFactory.getOverallMachine(this);
        for (Map.Entry<ChopsDlcToProductBindingKey, InstallState> entry : config.getDlcInstallStateMap().entrySet()) {
            registerDlc(entry.getKey(), entry.getValue());
        }
        dlcFlags = config.getDlcFlags();
        chopsEnvironment = config.getEnv();
        chopsTransitionListeners = new ChopsTransitionListeners(config.getStateListeners());
        // The third argument selects same-thread delivery of state events when
        // SEND_CHOPS_STATE_IN_SAME_THREAD is among the client flags.
        chopsTransitionPublisher =
                new ChopsTransitionPublisher(buildChopsState(), chopsTransitionListeners,
                        clientFlags.contains(ChopsClientFlags.SEND_CHOPS_STATE_IN_SAME_THREAD));
    }

    /**
     * Fails with IllegalArgumentException on a key that is already registered; otherwise it copies
     * the current map plus the new key into a fresh immutable map.
     */
    private synchronized void registerDlc(ChopsDlcToProductBindingKey chopsDlcToProductBindingKey,
                                          InstallState initialInstallState) {
        Preconditions.checkArgument(!dlcMachines.containsKey(chopsDlcToProductBindingKey));
        StateMachine<InstallState, ChopsTrigger> machine =
                ChopsStateMachineFactory.getDlcMachine(chopsDlcToProductBindingKey, this, initialInstallState);
        ImmutableBiMap.Builder<ChopsDlcToProductBindingKey, StateMachine<InstallState, ChopsTrigger>> b =
                new ImmutableBiMap.Builder<>();
        b.putAll(dlcMachines);
        b.put(chopsDlcToProductBindingKey, machine);
        dlcMachines = b.build();
    }

    /**
     * Requires the key to be registered, then rebuilds the map from every entry except that key.
     */
    private synchronized void deregisterDlc(ChopsDlcToProductBindingKey chopsDlcToProductBindingKey) {
        Preconditions.checkArgument(dlcMachines.containsKey(chopsDlcToProductBindingKey));
        ImmutableBiMap.Builder<ChopsDlcToProductBindingKey, StateMachine<InstallState, ChopsTrigger>> b =
                new ImmutableBiMap.Builder<>();
        for (Map.Entry<ChopsDlcToProductBindingKey, StateMachine<InstallState, ChopsTrigger>> e : dlcMachines
                .entrySet()) {
            if (!e.getKey().equals(chopsDlcToProductBindingKey)) {
                b.put(e);
            }
        }
        dlcMachines = b.build();
    }

    /**
     * Resets each DLC whose machine is in a working state by swapping in a fresh machine at
     * NOT_DISCOVERED. The loop walks a copied entry list because deregisterDlc and registerDlc
     * replace dlcMachines during iteration.
     */
    @Override
    public synchronized void onChopsBroken() {
        for (Map.Entry<ChopsDlcToProductBindingKey, StateMachine<InstallState, ChopsTrigger>> entry : ImmutableList
                .copyOf(dlcMachines.entrySet())) {
            final ChopsDlcToProductBindingKey key = entry.getKey();
            final InstallState state = entry.getValue().getState();
            if (state.isWorking()) {
                deregisterDlc(key);
                registerDlc(key, InstallState.NOT_DISCOVERED);
            }
        }
    }

    // region Overall state handlers
    @Override
    public synchronized void setDiscoveryResult(DiscoveryResult discoveryResult) {
        mutableChopsState.setDiscoveryResult(discoveryResult);
    }

    @Override
    public synchronized void fireOverallAutomaticTransition() {
        fireOverallMachine(ChopsClientTrigger.IMMEDIATE);
    }

    /**
     * The check asserts that the machine already reports the destination state, so the published
     * snapshot reflects the state just entered.
     */
    @Override
    public synchronized void onOverallStateEntry(Transition<OverallState, ChopsTrigger> transition) {
        Preconditions.checkArgument(transition.getDestination() == overallMachine.getState(),
                "Check event sanity. If this fails then something is changing state before this handler gets executed.",
                transition.getDestination(), overallMachine.getState());
        sendStateTransitionEvents();
    }

    /**
     * Publishes only outside any group; grouped callers get a single publish when the outermost
     * group closes.
     */
    private synchronized void sendStateTransitionEvents() {
        if (sendTransitionEventsSupressed == 0) {
            final ChopsStateImpl chopsState = buildChopsState();
            chopsTransitionPublisher.sendStateTransitionEvent(chopsState);
        }
    }
    // endregion

    // region DLC state handlers
    @Override
    public synchronized void onEnterDlcNotDiscovered(ChopsDlcToProductBindingKey key) {
        final UpdateInfo updateInfo = mutableChopsState.getDiscoveryResult().getUpdateInfo(key);
        log.info("Feeding fresh update info to FSM after uninstall. {}", updateInfo);
        fireDlcTriggerWithRegister(key, updateInfo.getUpdateType());
    }

    /**
     * First records finished uninstalls and installs in the discovery result, then keeps the
     * overall machine in step with the DLCs. Example: with two DLCs where one finishes installing
     * and the other is still installing, anyIsWorking stays true and the overall state is already
     * working on DLCs, so only a refresh event is sent.
     */
    @Override
    public synchronized void onDlcStateEntry(ChopsDlcToProductBindingKey key,
            Transition<InstallState, ChopsTrigger> transition) {
        StateMachine<InstallState, ChopsTrigger> machine = dlcMachines.get(key);
        Preconditions.checkArgument(transition.getDestination() == machine.getState(),
                "Check event sanity. If this fails then something is changing state before this handler gets executed.",
                transition.getDestination(), machine.getState());
        // An uninstall ending in NOT_DISCOVERED marks the key as not installed, so the update info
        // later read by onEnterDlcNotDiscovered reflects the removal.
        if (transition.getSource().isUninstalling() && transition.getDestination() == InstallState.NOT_DISCOVERED) {
            mutableChopsState.getDiscoveryResult().setNotIntalled(key);
        }
        if (transition.getSource().isInstalling() && transition.getDestination().isInstalled()) {
            mutableChopsState.getDiscoveryResult().setInstalled(key);
        }

        // START_DLC_WORK fires when the first DLC starts working and DLC_WORK_OVER when the last
        // one stops; the overall machine's own entry handler then publishes.
        final boolean anyIsWorking = InstallState.isWorking(getDlcStateMap().values());
        if (anyIsWorking && !overallMachine.getState().isWorkingOnDlcs()) {
            fireOverallMachine(ChopsClientTrigger.START_DLC_WORK);
        } else if (!anyIsWorking && overallMachine.getState().isWorkingOnDlcs()) {
            fireOverallMachine(ChopsClientTrigger.DLC_WORK_OVER);
        } else {
            //send a refresh event
            sendStateTransitionEvents();
        }
    }

    /**
     * Three outcomes: if already broken, only log, so a second problem cannot refire CHOPS_BROKE;
     * a command-sourced trigger is dropped when IGNORE_COMMANDS_IN_WRONG_STATE is set; anything
     * else breaks the client.
     */
    @Override
    public synchronized void onUnhandledOverallTrigger(OverallState state, ChopsTrigger firedTrigger) {
        if (overallMachine.getState().isBroken()) {
            log.info("Chops already broken. Ignoring another problem (unhandled trigger {}).", firedTrigger);
        } else if (clientFlags.contains(
                ChopsClientFlags.IGNORE_COMMANDS_IN_WRONG_STATE) && firedTrigger.getEventSource().isCommand()) {
            log.info(
                    "Silently ignoring {} which can't be safely processed in current state {}. (Not fatal due to flag {})",
                    firedTrigger, state, ChopsClientFlags.IGNORE_COMMANDS_IN_WRONG_STATE);
        } else {
            log.info("CHOPS_BROKE: UNHANDLED TRIGGER: ChopsClient state machine received {}, current state:{}",
                    firedTrigger, state);
            // The fresh RuntimeException is logged only to record the current call stack; it is
            // never thrown.
            log.error("CHOPS_BROKE:", new RuntimeException());
            fireOverallMachine(ChopsClientTrigger.CHOPS_BROKE);
        }
    }

    /**
     * Same three-way decision as for the overall machine, applied to a trigger one DLC machine
     * could not handle.
     */
    @Override
    public synchronized void onUnhandledDlcTrigger(ChopsDlcToProductBindingKey key, InstallState state,
            ChopsTrigger firedTrigger) {
        if (overallMachine.getState().isBroken()) {
            log.info("Chops already broken. Ignoring another problem (unhandled trigger {} on {}).", firedTrigger, key);
        } else if (clientFlags.contains(
                ChopsClientFlags.IGNORE_COMMANDS_IN_WRONG_STATE) && firedTrigger.getEventSource().isCommand()) {
            log.info(
                    "Silently ignoring {} which can't be safely processed in current state {} {}. (Not fatal due to flag {})",
                    firedTrigger, state, key, ChopsClientFlags.IGNORE_COMMANDS_IN_WRONG_STATE);
        } else {
            log.error("CHOPS_BROKE: UNHANDLED TRIGGER: DLC state machine {} received {}, current state:{}, {}", key,
                    firedTrigger, state);
            log.error("CHOPS_BROKE:", new RuntimeException());
            fireOverallMachine(ChopsClientTrigger.CHOPS_BROKE);
        }
    }
    // endregion

    // region ChopsEngine callback handlers
    @Override
    public synchronized void onInstallDlc(ChopsDlcToProductBindingKey key) {
        UpdateInfo updateInfo = mutableChopsState.getDiscoveryResult().getUpdateInfo(key);
        try {
            // Only exceptions thrown while starting the work are caught here; later engine
            // failures must come back through the listener.
            chopsEngine.startUpdate(mutableChopsState.getDiscoveryResult(),
                    ImmutableSet.of(updateInfo.getTargetDlcKey()), new EngineUpdateListener(this));
        } catch (final Exception ex) {
            log.error("Chops engine threw error while trying to start install on " + key, ex);
            fireOverallMachine(ChopsClientTrigger.CHOPS_BROKE);
        }
    }

    /**
     * Same as onInstallDlc, except the extra true argument is passed to startUpdate.
     */
    @Override
    public synchronized void onRepairDlc(final ChopsDlcToProductBindingKey key) {
        UpdateInfo updateInfo = mutableChopsState.getDiscoveryResult().getUpdateInfo(key);
        try {
            chopsEngine.startUpdate(mutableChopsState.getDiscoveryResult(),
                    ImmutableSet.of(updateInfo.getTargetDlcKey()), new EngineUpdateListener(this), true);
        } catch (final Exception ex) {
            log.error("Chops engine threw error while trying to start install on " + key, ex);
            fireOverallMachine(ChopsClientTrigger.CHOPS_BROKE);
        }
    }

    @Override
    public synchronized void onUninstallDlc(final ChopsDlcToProductBindingKey key) {
        // Uninstall targets the currently installed DLC key, unlike install and repair, which
        // target the update's target key.
        UpdateInfo updateInfo = mutableChopsState.getDiscoveryResult().getUpdateInfo(key);
        try {
            chopsEngine.startUninstall(mutableChopsState.getDiscoveryResult(),
                    ImmutableSet.of(updateInfo.getCurrentDlcKey()), new EngineUninstallListener(this));
        } catch (final Exception ex) {
            log.error("Chops engine threw error while trying to start uninstall on " + key, ex);
            fireOverallMachine(ChopsClientTrigger.CHOPS_BROKE);
        }
    }

    /**
     * Discovery results are delivered asynchronously through EngineDiscoveryListener.
     */
    @Override
    public synchronized void startDiscovery() {
        try {
            chopsEngine.startDiscovery(new EngineDiscoveryListener(this));
        } catch (final Exception ex) {
            log.error("Chops engine threw error while trying to start discovery phase", ex);
            fireOverallMachine(ChopsClientTrigger.CHOPS_BROKE);
        }
    }

    /**
     * On entering an idle state, any engine lock still held means the engine and the machine
     * disagree; with IGNORE_ENGINE_LOCKS_ON_IDLE_TRANSITION this only warns, otherwise it breaks
     * the client.
     */
    @Override
    public synchronized void onSomeIdleState() {
        boolean enginehasOpenLocks = LockingUtil.getCurrentLocks().size() > 0;
        if (clientFlags.contains(ChopsClientFlags.IGNORE_ENGINE_LOCKS_ON_IDLE_TRANSITION)) {
            if (enginehasOpenLocks) {
                log.warn("Chops Engine locks open when chops should be idle according to FSM. {}",
                        LockingUtil.getCurrentLocks());
            }
        } else {
            if (enginehasOpenLocks) {
                log.error("CHOPS_BROKE: Chops Engine locks open when chops should be idle according to FSM. {}",
                        LockingUtil.getCurrentLocks());
                fireOverallMachine(ChopsClientTrigger.CHOPS_BROKE);
            }
        }

        // The publisher is shut down only when it has no pending tasks, so queued state events are
        // not dropped.
        if (chopsTransitionPublisher.getPendingTasks() == 0) {
            chopsTransitionPublisher.shutdown();
        }
    }

    /**
     * For each interesting DLC that passes the autoinstall checks, every install, update or
     * rollback type, chained or not, becomes an INSTALL command and UNINSTALL becomes an UNINSTALL
     * command; any other type is left alone.
     */
    @Override
    public synchronized void onIdleDiscoveredState() {
        for (ChopsDlcToProductBindingKey key : mutableChopsState.getDiscoveryResult().getInterestingDlcs()) {
            if (isAutoinstallRequired(key)) {
                final UpdateInfo updateInfo = mutableChopsState.getDiscoveryResult().getUpdateInfo(key);
                final UpdateType updateType = updateInfo.getUpdateType();
                switch (updateType) {
                case ROLLBACK:
                case ROLLBACK_CHAINED:
                case UPDATE:
                case UPDATE_CHAINED:
                case NEW:
                case NEW_CHAINED:
                    log.trace("Autoinstalling {}", updateInfo);
                    // Going through fireCommand puts these automatic commands under the same
                    // unhandled-trigger and ignore-flag rules as commands from callers.
                    fireCommand(key, DlcCommand.INSTALL);
                    break;
                case UNINSTALL:
                    log.trace("Autoremoving {}", updateInfo);
                    fireCommand(key, DlcCommand.UNINSTALL);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Inside a single group, each update info's target and current versions are collected and its
     * update type is fired as a trigger, registering the key at UNKNOWN if it is new, so listeners
     * get one snapshot for the whole discovery result.
     */
    @Override
    public synchronized void processDiscoveryResult() {
        groupTransitionEvents(new Action() {
            @Override
            public void doIt() {
                ImmutableMap<ChopsDlcToProductBindingKey, UpdateInfo> allUpdateInfos =
                        mutableChopsState.getDiscoveryResult().getAllUpdateInfos();
                // Guava map builders reject null keys and values; such an exception is caught by
                // groupTransitionEvents and fires CHOPS_BROKE.
                ImmutableMap.Builder targetVersionsBuilder = new ImmutableMap.Builder<>();
                ImmutableMap.Builder currentVersionsBuilder = new ImmutableMap.Builder<>();
                ImmutableMultimap<ChopsDlcToProductBindingKey, ChopsDlcToProductBindingKey> chainedDlcParentMap =
                        mutableChopsState.getDiscoveryResult().getChainedDlcParentMap();
                log.trace("Processing discovery results:\n{}\nchainedDlcParents:\n{}",
                        Joiner.on("\n").join(allUpdateInfos.values()), chainedDlcParentMap);
                for (Map.Entry<ChopsDlcToProductBindingKey, UpdateInfo> allUpdateInfo : allUpdateInfos.entrySet()) {
                    ChopsDlcToProductBindingKey key = allUpdateInfo.getKey();
                    UpdateInfo updateInfo = allUpdateInfo.getValue();
                    targetVersionsBuilder.put(key, updateInfo.getTargetDlcVersion());
                    currentVersionsBuilder.put(key, updateInfo.getCurrentlyInstalledVersion());
                    fireDlcTriggerWithRegister(key, updateInfo.getUpdateType());
                }
                // Set after the loop and before the group closes, so the single published snapshot
                // carries the new machine states together with parents and versions.
                mutableChopsState.setDlcParents(chainedDlcParentMap);
                mutableChopsState.setTargetDlcVersions(targetVersionsBuilder.build());
                mutableChopsState.setCurrentDlcVersions(currentVersionsBuilder.build());
            }
        });
    }
    // endregion

    // region shutdown handlers
    @Override
    public synchronized void onChopsCancel(Transition<OverallState, ChopsTrigger> transition) {
        shutdownEngine(transition.getSource().isIdle());
    }

    @Override
    public synchronized void onChopsBrokeCancel() {
        shutdownEngine(true);
    }

    /**
     * Runs the engine shutdown on its own daemon thread, so the synchronized caller is not blocked
     * and the thread does not keep the JVM alive. Its fireOverallMachine call needs this
     * instance's lock, so it waits until the current transition returns.
     */
    private synchronized void shutdownEngine(final boolean sendShutdownOverTrigger) {
        log.error("engine shutdown imminent");
        final Thread shutdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    chopsEngine.shutdown();
                } catch (Exception ex) {
                    log.error("Chops engine threw exception on shutdown", ex);
                }
                if (sendShutdownOverTrigger) {
                    fireOverallMachine(ChopsClientTrigger.ENGINE_SHUTDOWN_OVER);
                }
            }
        }, "chops-engine-shutdown");
        shutdownThread.setDaemon(true);
        shutdownThread.start();
    }
    // endregion

    @Override
    public synchronized boolean destroy() {
        try {
            return chopsEngine.shutdown();
        } catch (final Exception ex) {
            log.error("Chops engine threw exception on shutdown", ex);
            return false;
        }
    }

    // region getters
    @Override
    public synchronized ChopsStateImpl getState() {
        return chopsTransitionPublisher.getPrevChopsState();
    }

    /**
     * Keys with no registered machine report UNKNOWN instead of failing.
     */
    private synchronized InstallState getDlcState(ChopsDlcToProductBindingKey dlc) {
        if (dlcMachines.containsKey(dlc)) {
            return dlcMachines.get(dlc).getState();
        } else {
            return InstallState.UNKNOWN;
        }
    }

    private synchronized ImmutableMap<ChopsDlcToProductBindingKey, InstallState> getDlcStateMap() {
        ImmutableMap.Builder<ChopsDlcToProductBindingKey, InstallState> b = new ImmutableMap.Builder<>();
        for (Map.Entry<ChopsDlcToProductBindingKey, StateMachine<InstallState, ChopsTrigger>> entry : dlcMachines
                .entrySet()) {
            b.put(entry.getKey(), entry.getValue().getState());
        }
        return b.build();
    }

    /**
     * The progress map is copied, so later puts in fireDlcProgress cannot alter a snapshot already
     * published; snapshot equality is what groupTransitionEvents compares.
     */
    private synchronized ChopsStateImpl buildChopsState() {
        return new ChopsStateImpl(overallMachine.getState(), getDlcStateMap(),
                ImmutableMap.copyOf(mutableChopsState.getDlcInstallProgress()), mutableChopsState.getDlcError(),
                mutableChopsState.getDlcParents(), mutableChopsState.getTargetDlcVersions(),
                mutableChopsState.getCurrentDlcVersions(), getOverallProgress());
    }

    // endregion

    // region accessors used internally and by interface
    @Override
    public synchronized boolean canFireCommand(OverallCommand overallCommand) {
        return overallMachine.canFire(overallCommand);
    }

    @Override
    public synchronized void fireCommand(OverallCommand overallCommand) {
        fireOverallMachine(overallCommand);
    }

    @Override
    public synchronized void fireCommand(ChopsDlcToProductBindingKey key, DlcCommand dlcCommand) {
        fireDlcTrigger(key, dlcCommand);
    }

    /**
     * Fires with a null error, which setDlcError stores for the key in place of any earlier error.
     */
    public synchronized void fireDlcTrigger(ChopsDlcToProductBindingKey dlc, ChopsTrigger trigger) {
        fireDlcTrigger(dlc, trigger, null);
    }

    /**
     * The error is stored before firing, so handlers run during the transition see it in the
     * snapshot. An unknown key is ignored only for a DLC command under
     * IGNORE_COMMANDS_ON_UNKNOWN_DLCS; otherwise the thrown exception is caught and fires
     * CHOPS_BROKE.
     */
    public synchronized void fireDlcTrigger(ChopsDlcToProductBindingKey dlc, ChopsTrigger trigger, DlcError error) {
        mutableChopsState.setDlcError(dlc, error);
        try {
            if (dlcMachines.containsKey(dlc)) {
                dlcMachines.get(dlc).fire(trigger);
            } else if (trigger.getEventSource() == ChopsEventSource.DLC_COMMAND
                    && clientFlags.contains(ChopsClientFlags.IGNORE_COMMANDS_ON_UNKNOWN_DLCS)) {
                log.warn("Received {} for {} which is unknown. Ignoring due to flag {}", trigger, dlc,
                        ChopsClientFlags.IGNORE_COMMANDS_ON_UNKNOWN_DLCS);
            } else {
                throw new RuntimeException("Trigger " + trigger + " for unknown dlc" + dlc);
            }
        } catch (final Exception ex) {
            log.error("CHOPS_BROKE: Exception processing " + trigger + " for " + dlc, ex);
            log.error("CHOPS_BROKE:", new RuntimeException());
            fireOverallMachine(ChopsClientTrigger.CHOPS_BROKE);
        }
    }

    /**
     * Any failure escalates to CHOPS_BROKE one time; if CHOPS_BROKE itself fails it is only
     * logged, which stops the recursion.
     */
    private synchronized void fireOverallMachine(final ChopsTrigger trigger) {
        try {
            overallMachine.fire(trigger);
        } catch (final Exception e) {
            log.error("CHOPS_BROKE: Exception processing " + trigger, e);
            log.error("CHOPS_BROKE:", new RuntimeException());
            if (trigger == ChopsClientTrigger.CHOPS_BROKE) {
                log.error("CHOPS_BROKE: Chops is so broken it can't even get to the broken state.");
            } else {
                fireOverallMachine(ChopsClientTrigger.CHOPS_BROKE);
            }
        }
    }

    /**
     * Registers an unknown key at UNKNOWN first, so the trigger always reaches a machine instead
     * of the unknown-DLC path.
     */
    private synchronized void fireDlcTriggerWithRegister(final ChopsDlcToProductBindingKey key,
            final ChopsTrigger trigger) {
        if (!dlcMachines.containsKey(key)) {
            registerDlc(key, InstallState.UNKNOWN);
        }
        fireDlcTrigger(key, trigger);
    }

    /**
     * Wraps the batch in one group, so listeners get a single snapshot for all keys.
     */
    @Override
    public synchronized void fireDlcTriggerWithRegister(final ImmutableCollection<ChopsDlcKey> dlcKeys,
            final ChopsTrigger trigger) {
        groupTransitionEvents(new Action() {
            @Override
            public void doIt() {
                for (ChopsDlcKey dlcKey : dlcKeys) {
                    fireDlcTriggerWithRegister(dlcKey.getChopsDlcToProductBindingKey(), trigger);
                }
            }
        });
    }

    @Override
    public synchronized void fireDlcTrigger(final ImmutableCollection<ChopsDlcKey> dlcKeys,
            final ChopsTrigger trigger) {
        fireDlcTrigger(dlcKeys, trigger, null);
    }

    /**
     * Grouped like the register variant, but unknown keys follow fireDlcTrigger's unknown-DLC
     * handling instead of being registered.
     */
    @Override
    public synchronized void fireDlcTrigger(final ImmutableCollection<ChopsDlcKey> dlcKeys, final ChopsTrigger trigger,
            final DlcError error) {
        groupTransitionEvents(new Action() {
            @Override
            public void doIt() {
                for (ChopsDlcKey dlcKey : dlcKeys) {
                    fireDlcTrigger(dlcKey.getChopsDlcToProductBindingKey(), trigger, error);
                }
            }
        });
    }

    /**
     * Unregistered keys can never accept a command.
     */
    @Override
    public synchronized boolean canFireCommand(ChopsDlcToProductBindingKey key, DlcCommand command) {
        if (dlcMachines.containsKey(key)) {
            return dlcMachines.get(key).canFire(command);
        } else {
            return false;
        }
    }

    /**
     * Chooses the source by overall state: discovery progress while discovering, a weighted
     * average of every stored per-DLC progress while working on DLCs, DONE once discovery is done,
     * and ZERO otherwise. The checks run in this order, so the first matching predicate wins.
     */
    @Override
    public synchronized Progress getOverallProgress() {
        if (overallMachine.getState().isDiscovering()) {
            return mutableChopsState.getDiscoveryProgress();
        } else if (overallMachine.getState().isWorkingOnDlcs()) {
            return new WeightedAverageProgress(ImmutableList.copyOf(mutableChopsState.getDlcInstallProgress().values()));
        } else if (overallMachine.getState().isDiscoveryDone()) {
            return SimpleProgress.DONE;
        } else {
            return SimpleProgress.ZERO;
        }
    }
    // endregion

    // region ChopsClient interface
    @Override
    public synchronized void removeListener(ChopsStateListener listener) {
        chopsTransitionListeners.removeListener(listener);
    }

    @Override
    public synchronized void addListener(ChopsStateListener listener) {
        chopsTransitionListeners.addListener(listener);
    }
    // endregion

    @Override
    public synchronized void fireDiscoveryProgress(final Progress discoveryProgress) {
        groupTransitionEvents(new Action() {
            @Override
            public void doIt() {
                mutableChopsState.setDiscoveryProgress(discoveryProgress);
            }
        });
    }

    @Override
    public synchronized void fireDlcProgress(final ImmutableCollection<ChopsDlcKey> dlcKeys,
            final Progress progress) {
        groupTransitionEvents(new Action() {
            @Override
            public void doIt() {
                for (ChopsDlcKey chopsDlcKey : dlcKeys) {
                    ChopsDlcToProductBindingKey key = chopsDlcKey.getChopsDlcToProductBindingKey();
                    mutableChopsState.getDlcInstallProgress().put(key, progress);
                }
            }
        });
    }

    @Override
    public synchronized void fireOverallTrigger(DiscoveryCallback.DiscoveryState trigger) {
        fireOverallMachine(trigger);
    }

    /**
     * Increments the depth counter, runs the action, then decrements it in finally and publishes
     * if the rebuilt snapshot differs from the last one. Example: processDiscoveryResult firing
     * three DLC triggers runs each entry handler at depth 1, so nothing is sent; at depth 0 one
     * event goes out. Nested groups compare too, but sendStateTransitionEvents publishes only at
     * depth 0.
     */
    private synchronized void groupTransitionEvents(Action action) {
        try {
            sendTransitionEventsSupressed++;
            try {
                action.doIt();
            } catch (final Exception e) {
                log.error("CHOPS_BROKE: Exception processing a group of triggers " + action, e);
                log.error("CHOPS_BROKE:", new RuntimeException());
                fireOverallMachine(ChopsClientTrigger.CHOPS_BROKE);
            }
        } finally {
            sendTransitionEventsSupressed--;
            if (!buildChopsState().equals(chopsTransitionPublisher.getPrevChopsState())) {
                sendStateTransitionEvents();
            }
        }
    }

    /**
     * Package-private access to the engine instance this client created.
     */
    synchronized ChopsEngine getChopsEngine() {
        return chopsEngine;
    }

    // region autoinstall logics
    /**Prerequisites for autoinstall are:
    * any flag ONLINE_AUTOINSTALL or SIDELOADABLE_AUTOINSTALL and DLC is Updateable and Media is available
    * Flag and availability should match, i.e. ONLINE_AUTOINSTALL AND connected OR
    * SIDELOADABLE_AUTOINSTALL and sideloadable
    * Other two combinations don't need to be thought of as they reduce to the two above.*/
    private boolean isAutoinstallRequired(ChopsDlcToProductBindingKey dlcToProductBindingKey) {
        ImmutableSet<DlcFlag> flags = getFlags(dlcToProductBindingKey);
        boolean doAutoInstall = false;
        if (flags.contains(DlcFlag.ONLINE_AUTOINSTALL) || flags.contains(DlcFlag.SIDELOADABLE_AUTOINSTALL)) {
            // If autoinstall flag is off, proceed no more
            if (getDlcState(dlcToProductBindingKey).isUpdateable()) {
                // If is not updatable, we can not proceed anywhere
                if (isMediaAvailable(dlcToProductBindingKey)) {
                    // We are connected too or it is sideloadable. We continue.
                    if ((isOnline() && flags.contains(DlcFlag.ONLINE_AUTOINSTALL)) ||
                        (isSideloadable(dlcToProductBindingKey) && flags.contains(DlcFlag.SIDELOADABLE_AUTOINSTALL))) {
                        // After all that, we aim at finally deciding
                        doAutoInstall = true;
                    }
                }
            }
        }
        return doAutoInstall;
    }

    private boolean isSideloadable(ChopsDlcToProductBindingKey key) {
        // Reads sideloadability straight from the current discovery result.
        return mutableChopsState.getDiscoveryResult().isSideloadable(key);
    }

    /**
     * True only when the key's update type is NEW_CHAINED.
     */
    private boolean isPartOfSideloadable(ChopsDlcToProductBindingKey dlcToProductBindingKey) {
        return mutableChopsState.getDiscoveryResult().getUpdateInfo(dlcToProductBindingKey).getUpdateType() ==
               UpdateType.NEW_CHAINED;
    }

    /**
     * Online requires both a discovery result that is not offline and an environment that allows
     * network use.
     */
    private boolean isOnline() {
        return !mutableChopsState.getDiscoveryResult().isOffline() && chopsEnvironment.isNetUsageAllowed();
    }

    /**
     * A key without configured flags gets an empty set, so it never qualifies for autoinstall.
     */
    private ImmutableSet<DlcFlag> getFlags(ChopsDlcToProductBindingKey dlcToProductBindingKey) {
        if (dlcFlags.containsKey(dlcToProductBindingKey)) {
            return dlcFlags.get(dlcToProductBindingKey);
        } else {
            return ImmutableSet.of();
        }
    }

    /**True if user is online or sideload is availabe on dlc or a dependency of it.*/
    @Override
    public boolean isMediaAvailable(ChopsDlcToProductBindingKey dlcToProductBindingKey) {
        // Checks in order of cost and stops at the first true: online, then the DLC's own
        // sideloadability, then its NEW_CHAINED update type.
        return isOnline() ||
               isSideloadable(dlcToProductBindingKey) ||
               isPartOfSideloadable(dlcToProductBindingKey);
    }
    // endregion
}
