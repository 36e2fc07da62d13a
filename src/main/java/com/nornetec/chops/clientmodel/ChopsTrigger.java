package com.nornetec.chops.clientmodel;

import com.nornetec.chops.model.ChopsEventSource;

/**
 * A trigger of the client's state machines. Implemented by enums, hence name().
 */
public interface ChopsTrigger
{
    ChopsEventSource getEventSource();

    String name();
}
