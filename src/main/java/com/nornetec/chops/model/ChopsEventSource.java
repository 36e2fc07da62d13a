package com.nornetec.chops.model;

/**
 * Where a trigger of the client's state machines comes from.
 */
public enum ChopsEventSource
{
    OVERALL_COMMAND, DLC_COMMAND, CLIENT, DISCOVERY_UPDATE_INFO, ENGINE_DISCOVERY, ENGINE_UPDATE, ENGINE_UNINSTALL;

    /**
     * Commands come from the user of the client, every other trigger from the client or the engine.
     */
    public boolean isCommand()
    {
        return this == OVERALL_COMMAND || this == DLC_COMMAND;
    }
}
