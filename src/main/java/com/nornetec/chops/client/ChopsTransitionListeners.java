/*
 * Holds the client's state listeners and calls each of them with a transition. The list is
 * copy-on-write, so listeners may be added or removed, even from inside a callback, while
 * onTransition runs; the running loop keeps the snapshot it started with.
 */
package com.nornetec.chops.client;

import com.nornetec.chops.clientmodel.ChopsStateListener;
import com.nornetec.chops.clientmodel.ChopsTransition;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The client's listeners. A listener that throws is logged and does not stop the others.
 */
class ChopsTransitionListeners
{
    private static final Logger log = LoggerFactory.getLogger(ChopsTransitionListeners.class);

    private final List<ChopsStateListener> listeners = new CopyOnWriteArrayList<>();

    ChopsTransitionListeners(Collection<ChopsStateListener> initialListeners)
    {
        listeners.addAll(initialListeners);
    }

    void addListener(ChopsStateListener listener)
    {
        listeners.add(listener);
    }

    void removeListener(ChopsStateListener listener)
    {
        listeners.remove(listener);
    }

    void onTransition(ChopsTransition transition)
    {
        // Listeners are called in the order they were added.
        for (ChopsStateListener listener : listeners)
        {
            try
            {
                listener.onChopsStateTransition(transition);
            }
            catch (RuntimeException e)
            {
                // Only RuntimeException is caught; an Error thrown by a listener still ends the
                // loop and reaches the caller.
                log.error("Chops state listener failed on " + transition, e);
            }
        }
    }
}
