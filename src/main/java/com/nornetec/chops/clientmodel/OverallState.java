/*
 * The client-wide state, with predicates that group its constants.
 */
package com.nornetec.chops.clientmodel;

/**
 * State of the client as a whole. UNKNOWN is only the state of the empty ChopsState.
 */
public enum OverallState
{
    UNKNOWN, IDLE_NOT_DISCOVERED, DISCOVERING, PROCESSING_DISCOVERY_RESULT, IDLE_DISCOVERED, WORKING_ON_DLCS, CANCELING, BROKEN,
    BROKEN_IDLE;

    public boolean isIdle()
    {
        // Only three states are idle, and BROKEN_IDLE is one of them.
        return this == IDLE_NOT_DISCOVERED || this == IDLE_DISCOVERED || this == BROKEN_IDLE;
    }

    public boolean isWorking()
    {
        // UNKNOWN is excluded, so the empty snapshot is neither working nor idle. BROKEN counts as
        // working, while BROKEN_IDLE counts as idle.
        return this != UNKNOWN && !isIdle();
    }

    public boolean isDiscovering()
    {
        return this == DISCOVERING || this == PROCESSING_DISCOVERY_RESULT;
    }

    public boolean isDiscoveryDone()
    {
        return this == IDLE_DISCOVERED || this == WORKING_ON_DLCS;
    }

    public boolean isWorkingOnDlcs()
    {
        return this == WORKING_ON_DLCS;
    }

    public boolean isCanceling()
    {
        return this == CANCELING;
    }

    public boolean isBroken()
    {
        return this == BROKEN || this == BROKEN_IDLE;
    }
}
