/*
 * Pairs each new state with the one sent before it, under this object's lock, so the transitions
 * form an unbroken chain. A single daemon thread delivers them one at a time. After a shutdown,
 * the next send creates a new thread whose first task waits for the old one to finish, so order
 * holds across the restart.
 */
package com.nornetec.chops.client;

import com.nornetec.chops.clientmodel.ChopsStateImpl;
import com.nornetec.chops.clientmodel.ChopsTransition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns each new state into a transition from the previous one and sends it to the listeners, in
 * order, on one background thread, or on the caller's thread when asked to. After shutdown the
 * next transition starts a new thread.
 */
class ChopsTransitionPublisher
{
    private final ChopsTransitionListeners listeners;
    private final boolean sendInSameThread;
    /**
     * Incremented before queueing and decremented in a finally after delivery, so a transition
     * that failed in a listener is not counted as pending.
     */
    private final AtomicInteger pendingTasks = new AtomicInteger();
    private ChopsStateImpl prevChopsState;
    private ExecutorService executor;
    /**
     * The executor most recently shut down, kept until the next executor is created so that
     * executor can wait for it.
     */
    private ExecutorService drainingExecutor;

    ChopsTransitionPublisher(ChopsStateImpl initialState, ChopsTransitionListeners listeners, boolean sendInSameThread)
    {
        this.prevChopsState = initialState;
        this.listeners = listeners;
        this.sendInSameThread = sendInSameThread;
    }

    synchronized void sendStateTransitionEvent(ChopsStateImpl newState)
    {
        // Built and advanced under the lock, so two concurrent senders can never pair with the
        // same previous state.
        final ChopsTransition transition = new ChopsTransition(prevChopsState, newState);
        prevChopsState = newState;
        if (sendInSameThread)
        {
            // Listeners run while this lock is held, so other senders block until they return.
            listeners.onTransition(transition);
            return;
        }
        if (executor == null)
        {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory()
            {
                @Override
                public Thread newThread(Runnable runnable)
                {
                    Thread thread = new Thread(runnable, "chops-state-publisher");
                    // A daemon thread does not keep the JVM from exiting.
                    thread.setDaemon(true);
                    return thread;
                }
            });
            final ExecutorService previous = drainingExecutor;
            drainingExecutor = null;
            if (previous != null)
            {
                // Queued before any transition on the new thread, so everything sent after the
                // restart waits until the old thread has delivered what it still held.
                executor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        awaitDrained(previous);
                    }
                });
            }
        }
        pendingTasks.incrementAndGet();
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    listeners.onTransition(transition);
                }
                finally
                {
                    pendingTasks.decrementAndGet();
                }
            }
        });
    }

    synchronized ChopsStateImpl getPrevChopsState()
    {
        return prevChopsState;
    }

    private static void awaitDrained(ExecutorService previous)
    {
        try
        {
            // Long.MAX_VALUE nanoseconds is about 292 years, and the loop repeats anyway, so this
            // returns only once the old executor has terminated or the thread is interrupted.
            while (!previous.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS))
            {
            }
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag; delivery then goes on without waiting for the old
            // thread.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Read without the lock, so the count may change right after it is returned.
     */
    int getPendingTasks()
    {
        return pendingTasks.get();
    }

    /**
     * Transitions already queued are still sent.
     */
    synchronized void shutdown()
    {
        if (executor != null)
        {
            // shutdown lets queued tasks finish but rejects new ones, so the executor is set aside
            // and the next send creates a new one.
            executor.shutdown();
            drainingExecutor = executor;
            executor = null;
        }
    }
}
