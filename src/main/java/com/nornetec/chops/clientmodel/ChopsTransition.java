package com.nornetec.chops.clientmodel;

import com.nornetec.arielle.model.Version;
import com.nornetec.chops.progress.Progress;
import com.nornetec.chops.values.ChopsDlcToProductBindingKey;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Represents transition between two {@link ChopsState} objects, in other words a difference
 * between two {@link ChopsState} objects.
 *
 */
public final class ChopsTransition implements ChopsState {

    /**
     * A transition from the empty state to itself: every comparison in this class sees no change,
     * so toString() gives "{}" and getChangedInstallStates() is empty.
     */
    @SuppressWarnings("ConstantConditions")
    public static final ChopsTransition EMPTY = new ChopsTransition(ChopsStateImpl.EMPTY, ChopsStateImpl.EMPTY);

    @Nonnull
    private final ChopsState prevState;

    @Nonnull
    private final ChopsState newState;

    /**
     * Constructs a transition between <code>prevState</code> and <code>newState</code>.
     *
     * @param prevState state from which the transition comes from. Value should never be <code>null</code>.
     * @param newState  state to which the transition goes to. Value should never be <code>null</code>.
     * @throws NullPointerException when any parameter is <code>null</code>.
     */
    public ChopsTransition(ChopsState prevState, ChopsState newState) {
        // Failing here keeps both fields non-null, so no other method needs a null check.
        Preconditions.checkNotNull(prevState);
        Preconditions.checkNotNull(newState);
        this.prevState = prevState;
        this.newState = newState;
    }

    /**
     * Returns a String representation of this class for display purposes.
     */
    @Override
    public String toString() {
        // Lists only what differs between the two states, so a transition between equal states
        // prints "{}".
        StringBuilder sb = new StringBuilder("{");

        if (prevState.getOverallState() != newState.getOverallState()) {
            sb.append(prevState.getOverallState().toString());
            sb.append(" -> ");
            sb.append(newState.getOverallState().toString());
        }
        if (prevState.getProgress().getPercentage() != newState.getProgress().getPercentage()) {
            sb.append(", ");
            sb.append(prevState.getProgress().getPercentage());
            sb.append("% -> ");
            sb.append(newState.getProgress().getPercentage());
            sb.append("%");
        }
        // A DLC appears here if its install state changed or if it is present in only one of the
        // two maps.
        for (final ChopsDlcToProductBindingKey dlcId : getChangedInstallStates()) {
            sb.append(", ");
            sb.append(dlcId.toString());
            sb.append(":");
            sb.append(prevState.getDlcInstallState(dlcId));
            sb.append(" -> ");
            sb.append(newState.getDlcInstallState(dlcId));
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Returns the keys of the DLCs whose install state differs between the two states, including
     * DLCs added or removed between them. A changed DLC appears in the symmetric difference twice,
     * once with each value, and the set builder keeps one copy. Example: prev {A=s1, B=s2} and new
     * {A=s3} differ in {A=s1, B=s2, A=s3}, which gives {A, B}. The result is empty exactly when
     * didInstallStateChange() is false.
     */
    public ImmutableSet<ChopsDlcToProductBindingKey> getChangedInstallStates() {
        Set<Map.Entry<ChopsDlcToProductBindingKey, InstallState>> symmetricDifference = Sets
                .symmetricDifference(
                        prevState.getDlcInstallStateMap().entrySet(),
                        newState.getDlcInstallStateMap().entrySet());

        ImmutableSet.Builder<ChopsDlcToProductBindingKey> result = ImmutableSet.builder();
        for (Map.Entry<ChopsDlcToProductBindingKey, InstallState> set : symmetricDifference) {
            result.add(set.getKey());
        }

        return result.build();
    }

    @Nonnull
    public ChopsState getNewState() {
        return newState;
    }

    @Nonnull
    public ChopsState getPrevState() {
        return prevState;
    }

    /**
     * This getter and the ones after it that override ChopsState read only newState, so a
     * transition can stand in for the state it leads to.
     */
    @Override
    @Nonnull
    public Progress getProgress() {
        return newState.getProgress();
    }

    @Override
    @Nonnull
    public InstallState getDlcInstallState(ChopsDlcToProductBindingKey key) {
        return newState.getDlcInstallState(key);
    }

    @Override
    public Version getDlcVersion(ChopsDlcToProductBindingKey key) {
        return newState.getDlcVersion(key);
    }

    @Override
    public Version getCurrentDlcVersion(ChopsDlcToProductBindingKey key) {
        return newState.getCurrentDlcVersion(key);
    }

    @Override
    @Nonnull
    public ImmutableMap<ChopsDlcToProductBindingKey, InstallState> getDlcInstallStateMap() {
        return newState.getDlcInstallStateMap();
    }

    @Override
    @Nonnull
    public Progress getDlcProgress(String dlcId) {
        return newState.getDlcProgress(dlcId);
    }

    @Nonnull
    @Override
    public Progress getDlcProgress(ChopsDlcToProductBindingKey key) {
        return newState.getDlcProgress(key);
    }

    @Nonnull
    @Override
    public String getDlcError(ChopsDlcToProductBindingKey key) {
        return newState.getDlcError(key);
    }

    @Override
    @Nonnull
    public ImmutableMultimap<ChopsDlcToProductBindingKey, ChopsDlcToProductBindingKey> getChainedDlcParentMap() {
        return newState.getChainedDlcParentMap();
    }

    @Override
    @Nonnull
    public OverallState getOverallState() {
        return newState.getOverallState();
    }

    /**
     * Returns <code>true</code> if action is no longer discovering.
     */
    public boolean isStopDiscovery() {
        // The isStart and isStop methods compare prevState with newState, so they are true only on
        // the one transition where the property flips. They are false while the property stays the
        // same, on or off.
        return prevState.getOverallState().isDiscovering() && !newState.getOverallState().isDiscovering();
    }

    /**
     * Returns <code>true</code> if new action is about to start working on DLCs.
     */
    public boolean isStartWorkingOnDlcs() {
        return !prevState.getOverallState().isWorkingOnDlcs() && newState.getOverallState().isWorkingOnDlcs();
    }

    /**
     * Returns <code>true</code> if current transition is from some {@link OverallState} to another.
     */
    public boolean isFromTo(OverallState prevState, OverallState newState) {
        return this.prevState.getOverallState() == prevState && this.newState.getOverallState() == newState;
    }

    /**
     * Returns <code>true</code> if action is no longer working on any DLC.
     */
    public boolean isStopWorkingOnDlcs() {
        return prevState.getOverallState().isWorkingOnDlcs() && !newState.getOverallState().isWorkingOnDlcs();
    }

    /**
     * Returns <code>true</code> if the given DLC went from installing to installed.
     *
     * @param key {@link ChopsDlcToProductBindingKey} representing the DLC.
     */
    public boolean isStopWorkOnDlc(ChopsDlcToProductBindingKey key) {
        // This is narrower than isStopWorkingOnDlc(): it requires installing to installed, not
        // just working to idle.
        return prevState.getDlcInstallState(key).isInstalling()
                && newState.getDlcInstallState(key).isInstalled();
    }

    /**
     * Returns <code>true</code> if action is working on DLCs.
     */
    public boolean isWorkingOnDlcs() {
        // This is a level check on newState, not an edge check, so it is true on every transition
        // while the work goes on.
        return newState.getOverallState().isWorkingOnDlcs();
    }

    /**
     * Returns <code>true</code> if action is about to enter idle state.
     */
    public boolean isStartIdle() {
        return !prevState.getOverallState().isIdle() && newState.getOverallState().isIdle();
    }

    /**
     * Returns <code>true</code> if action is about to exit idle state.
     */
    public boolean isStopIdle() {
        return prevState.getOverallState().isIdle() && !newState.getOverallState().isIdle();
    }

    /**
     * Returns <code>true</code> if action is no longer working on <u>any</u> of the given DLCs.
     * <p/>
     * The method will return <code>true</code> when installation status of <b>any</b> DLC changes from working to
     * idle and none of the other given DLCs is still being worked on. <code>false</code> otherwise.
     *
     * @param dlcs {@link Collection} of DLCs represented by {@link ChopsDlcToProductBindingKey}
     * @return <code>boolean</code> value representing truth value of question "Are all DLCs done?".
     */
    public boolean isStopWorkingOnDlcs(Collection<ChopsDlcToProductBindingKey> dlcs) {
        // A DLC that just stopped is counted as inactive and is never checked for work. Example:
        // DLCs {A, B}, with A going from working to idle and B idle, gives true. If B is still
        // working the result is false. An empty collection gives false.
        int inactive = 0;
        int active = 0;

        for (final ChopsDlcToProductBindingKey dlc : dlcs) {
            if (isStopWorkingOnDlc(dlc)) {
                inactive++;
            } else if (isWorkingOnDlc(dlc)) {
                active++;
            }
        }

        return inactive > 0 && active == 0;
    }

    /**
     * Returns <code>true</code> if this state represents an active operation on provided DLC.
     *
     * @param key {@link ChopsDlcToProductBindingKey} representing the DLC
     * @return <code>true</code> if DLC is being worked on, <code>false</code> otherwise.
     */
    @Override
    public boolean isWorkingOnDlc(
            ChopsDlcToProductBindingKey key) {
        return newState.isWorkingOnDlc(key);
    }

    /**
     * Returns <code>true</code> if action represented by this <code>ChopsTransition</code> is discovering.
     */
    @Override
    public boolean isDiscovering() {
        return getOverallState().isDiscovering();
    }

    /**
     * Returns <code>true</code> if action represented by this <code>ChopsTransition</code> is working.
     */
    @Override
    public boolean isWorking() {
        return getOverallState().isWorking();
    }

    /**
     * Returns <code>true</code> if action represented by this <code>ChopsTransition</code> is idle.
     */
    @Override
    public boolean isIdle() {
        return getOverallState().isIdle();
    }

    /**
     * Returns <code>true</code> if Chops just started working on the <b>given DLC</b>.
     */
    public boolean isStartWorkingOnDlc(ChopsDlcToProductBindingKey dlc) {
        final InstallState prevInstallState = prevState.getDlcInstallState(dlc);
        final InstallState newInstallState = newState.getDlcInstallState(dlc);
        return prevInstallState.isIdle() && newInstallState.isWorking();
    }

    /**
     * Returns <code>true</code> if Chops is done working on the <b>given DLC</b> and it is now idle.
     */
    public boolean isStopWorkingOnDlc(ChopsDlcToProductBindingKey dlc) {
        final InstallState prevInstallState = prevState.getDlcInstallState(dlc);
        final InstallState newInstallState = newState.getDlcInstallState(dlc);
        return prevInstallState.isWorking() && newInstallState.isIdle();
    }

    /**
     * Returns <code>true</code> when this <code>ChopsTransition</code> represents a change from canceling to idle.
     */
    public boolean isCancelled() {
        // Only canceling to idle counts. A transition that goes idle from any other state is not a
        // cancellation.
        return newState.getOverallState().isIdle() && prevState.getOverallState().isCanceling();
    }

    /**
     * Returns <code>true</code> when this <code>ChopsTransition</code> represents a change into a broken idle state.
     */
    public boolean isEnterBrokenIdle() {
        return !prevState.isBrokenIdle() && newState.isBrokenIdle();
    }

    /**
     * Returns <code>true</code> when Chops is in error state.
     */
    @Override
    public boolean isBroken() {
        return newState.isBroken();
    }

    /*
     * Returns <code>true</code> if Chops is in a broken idle state.
     */
    @Override
    public boolean isBrokenIdle() {
        return newState.isBrokenIdle();
    }

    /**
     * Returns <code>true</code> if action is starting work on <u>one</u> of the given DLCs.
     * <p/>
     * The method will return <code>true</code> when installation status of <b>any</b> DLC changes from idle to
     * working and when no other of the given DLCs is being worked on. <code>false</code> otherwise.
     *
     * @param dlcs {@link Collection} of DLCs represented by {@link ChopsDlcToProductBindingKey}
     * @return <code>boolean</code> value representing truth value of question "Did Chops just start work?".
     */
    public boolean isStartWorkingOnDlcs(Collection<ChopsDlcToProductBindingKey> dlcs) {
        // A DLC that just started counts as active and is not also counted as other. So several
        // DLCs starting on the same transition still give true. An empty collection gives false.
        int active = 0;
        int other = 0;

        for (final ChopsDlcToProductBindingKey dlc : dlcs) {
            if (isStartWorkingOnDlc(dlc)) {
                active++;
            } else if (isWorkingOnDlc(dlc)) {
                other++;
            }
        }

        return active > 0 && other == 0;
    }

    /**
     * Returns <code>true</code> if any of the given DLCs is being worked on.
     *
     * @param dlcs {@link Collection} of DLCs represented by {@link ChopsDlcToProductBindingKey}.
     * @return <code>true</code> if any of the given DLCs is in a working install state, <code>false</code> otherwise.
     */
    public boolean isWorkingOnDlcs(Collection<ChopsDlcToProductBindingKey> dlcs) {
        // This checks the install state's isWorking(), not isWorkingOnDlc(), so it can disagree
        // with the counting in isStartWorkingOnDlcs() and isStopWorkingOnDlcs(). An empty
        // collection gives false.
        for (final ChopsDlcToProductBindingKey dlc : dlcs) {
            if (newState.getDlcInstallState(dlc).isWorking()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     * <p/>
     * <code>other</code> will be equal only when it is a {@link ChopsTransition} and when its
     * <code>newState</code> and <code>prevState</code> are equal to the current object's <code>newState</code> and
     * <code>prevState</code> respectively.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ChopsTransition that = (ChopsTransition) obj;
        return newState.equals(that.newState) && prevState.equals(that.prevState);
    }

    /**
     * Returns a hash code value for current transition object.
     */
    @Override
    public int hashCode() {
        // Combines the same two fields as equals(), so equal transitions get equal hash codes.
        int result = prevState.hashCode();
        result = 31 * result + newState.hashCode();
        return result;
    }

    public boolean didOverallStateChange() {
        return newState.getOverallState() != prevState.getOverallState();
    }

    public boolean didInstallStateChange() {
        // Compares the whole maps, so a DLC that is added or removed also counts as a change.
        return !newState.getDlcInstallStateMap().equals(prevState.getDlcInstallStateMap());
    }

    public boolean isNowWorkingOnDlcs() {
        // Tests for the single WORKING_ON_DLCS value, not the isWorkingOnDlcs() predicate used by
        // isWorkingOnDlcs().
        return newState.getOverallState() == OverallState.WORKING_ON_DLCS;
    }

    public boolean isDlcInstallStateTransition(String assetId, InstallState fromState, InstallState toState) {
        // The key is built from the asset id alone. Both states are compared with ==, so equal but
        // distinct InstallState instances would not match.
        ChopsDlcToProductBindingKey key = new ChopsDlcToProductBindingKey(assetId);
        return fromState == prevState.getDlcInstallState(key) && toState == newState.getDlcInstallState(key);
    }
}
