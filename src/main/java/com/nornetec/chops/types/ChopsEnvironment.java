package com.nornetec.chops.types;

/**
 * Where the content comes from. NO_NET forbids every network access: only installed and sideloaded
 * content is used.
 */
public enum ChopsEnvironment
{
    LIVE, NO_NET;

    public boolean isNetUsageAllowed()
    {
        return this != NO_NET;
    }
}
