/*
 * Callbacks the overall state machine runs, as entry actions or for unhandled triggers;
 * getOverallMachine alone decides which state calls which and in what order.
 */
package com.nornetec.chops.client;

import com.nornetec.chops.clientmodel.ChopsTrigger;
import com.nornetec.chops.clientmodel.OverallState;
import com.github.oxo42.stateless4j.transitions.Transition;

/**
 * Actions of the overall state machine (see {@link ChopsStateMachineFactory}).
 */
interface ChopsOverallStateHandlers
{
    void onOverallStateEntry(Transition<OverallState, ChopsTrigger> transition);

    void onUnhandledOverallTrigger(OverallState state, ChopsTrigger firedTrigger);

    /**
     * The last entry action of PROCESSING_DISCOVERY_RESULT, the only state the factory lets leave
     * on IMMEDIATE.
     */
    void fireOverallAutomaticTransition();

    void startDiscovery();

    void processDiscoveryResult();

    void onSomeIdleState();

    void onIdleDiscoveredState();

    void onChopsCancel(Transition<OverallState, ChopsTrigger> transition);

    void onChopsBrokeCancel();

    void onChopsBroken();
}
