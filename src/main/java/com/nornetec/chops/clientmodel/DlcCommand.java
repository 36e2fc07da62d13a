package com.nornetec.chops.clientmodel;

import com.nornetec.chops.model.ChopsEventSource;

/**
 * REPAIR reinstalls an installed DLC, downloading what differs from the manifest.
 */
public enum DlcCommand implements ChopsTrigger
{
    INSTALL, UNINSTALL, REPAIR;

    @Override
    public ChopsEventSource getEventSource()
    {
        return ChopsEventSource.DLC_COMMAND;
    }

    @Override
    public String toString()
    {
        return ChopsTriggerCommon.toString(this);
    }
}
