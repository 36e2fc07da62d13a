/*
 * Client-wide triggers for the state machines, tagged with the OVERALL_COMMAND event source and
 * named by their constants.
 */
package com.nornetec.chops.clientmodel;

import com.nornetec.chops.model.ChopsEventSource;

public enum OverallCommand implements ChopsTrigger
{
    START_DISCOVERY, CANCEL;

    @Override
    public ChopsEventSource getEventSource()
    {
        return ChopsEventSource.OVERALL_COMMAND;
    }

    @Override
    public String toString()
    {
        return ChopsTriggerCommon.toString(this);
    }
}
