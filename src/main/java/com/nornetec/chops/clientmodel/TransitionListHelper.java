/*
 * Answers queries over an ordered list of ChopsTransition objects, read as a timeline from the
 * first transition's previous state to the last transition's new state. Latest values come through
 * getLastTransition and starting values through getFirstTransition; both fall back to
 * ChopsTransition.EMPTY, so an empty list yields the empty state instead of failing. The history
 * methods walk the list once, seeding from the starting value and appending each value that
 * differs from the last one appended.
 */
package com.nornetec.chops.clientmodel;

import com.nornetec.chops.values.ChopsDlcToProductBindingKey;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;

public class TransitionListHelper {

    private final ImmutableList<ChopsTransition> transitions;

    public TransitionListHelper(ImmutableList<ChopsTransition> transitions) {
        this.transitions = transitions;
    }

    /**
     * @return Last transition from the whole transition list, if at least one transition exists. Returns
     * {@link ChopsTransition#EMPTY} if the list is empty.
     */
    public ChopsTransition getLastTransition() {
        if (transitions.size() > 0) {
            return transitions.get(transitions.size() - 1);
        } else {
            return ChopsTransition.EMPTY;
        }
    }

    /**
     * @return First transition from the whole transition list, if at least one transition exists. Returns
     * {@link ChopsTransition#EMPTY} if the list is empty.
     */
    public ChopsTransition getFirstTransition() {
        if (transitions.size() > 0) {
            return transitions.get(0);
        } else {
            return ChopsTransition.EMPTY;
        }
    }

    /**
     * @return From state of first transition if at least one transition exists. Returns the from state of
     * {@link ChopsTransition#EMPTY} if empty.
     */
    public OverallState getFirstOverallState() {
        return getFirstTransition().getPrevState().getOverallState();
    }

    /**
     * @return {@link OverallState} of the last transition. Returns the state of {@link ChopsTransition#EMPTY} if
     * empty.
     */
    public OverallState getLatestOverallState() {
        return getLastTransition().getNewState().getOverallState();
    }

    public ImmutableList<OverallState> getChangedOverallStates() {
        final ImmutableList.Builder<OverallState> states = new ImmutableList.Builder<OverallState>();

        // UNKNOWN is left out of the result but still used for comparison, so a first previous
        // state of UNKNOWN followed by new states A, A, B gives [A, B].
        OverallState latestOverallState = getFirstOverallState();
        if (latestOverallState != OverallState.UNKNOWN) {
            states.add(latestOverallState);
        }
        // Compares against each transition's new state, because ChopsTransition.getOverallState
        // delegates to newState.
        for (final ChopsTransition transition : transitions) {
            if (latestOverallState != transition.getOverallState()) {
                latestOverallState = transition.getOverallState();
                states.add(latestOverallState);
            }
        }
        return states.build();
    }

    public ImmutableList<InstallState> getChangedDlcInstallStates(ChopsDlcToProductBindingKey dlcId) {
        final ImmutableList.Builder<InstallState> installStates = new ImmutableList.Builder<InstallState>();

        // The DLC may be missing from early transitions, so the seed comes from the first previous
        // state that contains it.
        InstallState latestInstallState = getFirstDlcInstallState(dlcId);
        if (latestInstallState != InstallState.UNKNOWN) {
            installStates.add(latestInstallState);
        }
        for (final ChopsTransition transition : transitions) {
            final ImmutableMap<ChopsDlcToProductBindingKey, InstallState> dlcStateMap = transition
                    .getDlcInstallStateMap();
            // Transitions whose new state map lacks the DLC are skipped rather than counted as a
            // change, so a DLC that disappears and reappears with the same state adds nothing.
            if (dlcStateMap.containsKey(dlcId) && latestInstallState != dlcStateMap.get(dlcId)) {
                latestInstallState = dlcStateMap.get(dlcId);
                installStates.add(latestInstallState);
            }
        }
        return installStates.build();
    }

    /**
     * Returns the DLC's state from the earliest previous-state map that contains it, or UNKNOWN
     * when no previous state has it.
     */
    private InstallState getFirstDlcInstallState(ChopsDlcToProductBindingKey dlcId) {
        for (final ChopsTransition transition : transitions) {
            final ImmutableMap<ChopsDlcToProductBindingKey, InstallState> dlcStateMap = transition.getPrevState()
                    .getDlcInstallStateMap();
            if (dlcStateMap.containsKey(dlcId)) {
                return dlcStateMap.get(dlcId);
            }
        }
        return InstallState.UNKNOWN;
    }

    public InstallState getInstallStateForDlc(String dlcId) {
        return getInstallStateForDlc(new ChopsDlcToProductBindingKey(dlcId));
    }

    public InstallState getInstallStateForDlc(ChopsDlcToProductBindingKey dlcId) {
        // For a DLC absent from the last new state's map, the result is whatever that ChopsState's
        // getDlcInstallState returns.
        return getLastTransition().getNewState().getDlcInstallState(dlcId);
    }

    public ImmutableList<InstallState> getActualDlcStateTransitions(String dlcId) {
        return getChangedDlcInstallStates(new ChopsDlcToProductBindingKey(dlcId));
    }

    /**
     * Capture starts at the first transition whose new overall state equals startState and stops
     * after including the first one from there on that equals endState. If endState never appears,
     * everything to the end is kept; if startState never appears, the list is empty.
     */
    public ImmutableList<ChopsState> getStatesFrom(OverallState startState, OverallState endState) {
        final ImmutableList.Builder<ChopsState> statesBuilder = new ImmutableList.Builder<ChopsState>();
        boolean capture = false;
        for (final ChopsTransition transition : transitions) {
            if (transition.getOverallState() == startState) {
                capture = true;
            }
            if (capture) {
                statesBuilder.add(transition.getNewState());
                if (transition.getOverallState() == endState) {
                    break;
                }
            }
        }

        return statesBuilder.build();
    }

    public ImmutableList<ChopsTransition> getTransitions() {
        return transitions;
    }

    public ImmutableMap<ChopsDlcToProductBindingKey, InstallState> getLatestDlcStateMap() {
        return getLastTransition().getNewState().getDlcInstallStateMap();
    }

    public ImmutableMultimap<ChopsDlcToProductBindingKey, ChopsDlcToProductBindingKey> getLatestChainedDlcParentMap() {
        return getLastTransition().getNewState().getChainedDlcParentMap();
    }

    @Override
    public String toString() {
        // Each transition takes one line in ChopsTransition.toString form, which shows only the
        // values that changed.
        final StringBuffer res = new StringBuffer("Transitions:{\n");
        for (final ChopsTransition transition : transitions) {
            res.append(transition.toString());
            res.append("\n");
        }
        res.append("}\n");
        return res.toString();
    }
}
