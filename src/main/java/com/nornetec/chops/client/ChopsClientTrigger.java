package com.nornetec.chops.client;

import com.nornetec.chops.clientmodel.ChopsTrigger;
import com.nornetec.chops.clientmodel.ChopsTriggerCommon;
import com.nornetec.chops.model.ChopsEventSource;

/**
 * Triggers the client fires on its overall state machine itself.
 */
enum ChopsClientTrigger implements ChopsTrigger
{
    /** Leaves a state whose work is done on entry. */
    IMMEDIATE,
    /** The first DLC started working. */
    START_DLC_WORK,
    /** The last working DLC stopped. */
    DLC_WORK_OVER,
    CHOPS_BROKE,
    ENGINE_SHUTDOWN_OVER;

    @Override
    public ChopsEventSource getEventSource()
    {
        return ChopsEventSource.CLIENT;
    }

    @Override
    public String toString()
    {
        return ChopsTriggerCommon.toString(this);
    }
}
