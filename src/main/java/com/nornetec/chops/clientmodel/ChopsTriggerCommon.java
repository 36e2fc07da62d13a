/*
 * Formats a trigger as its event source, a colon, then its name, for example source:name.
 */
package com.nornetec.chops.clientmodel;

import com.nornetec.chops.model.ChopsEventSource;

public final class ChopsTriggerCommon {

    public static String toString(ChopsTrigger trigger) {
        ChopsEventSource eventSource = trigger.getEventSource();
        final String name = trigger.name();

        return eventSource + ":" + name;
    }
}
