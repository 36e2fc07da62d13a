/*
 * Receives each client state transition as a ChopsTransition.
 */
package com.nornetec.chops.clientmodel;

public interface ChopsStateListener
{
    void onChopsStateTransition(ChopsTransition transition);
}
