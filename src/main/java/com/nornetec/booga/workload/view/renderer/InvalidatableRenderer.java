package com.nornetec.booga.workload.view.renderer;

/**
 * A renderer that the native side can ask for a redraw or an exit.
 */
public interface InvalidatableRenderer {

    void invalidate();

    void quit();

    void pumpPendingMessages(boolean swap);
}
