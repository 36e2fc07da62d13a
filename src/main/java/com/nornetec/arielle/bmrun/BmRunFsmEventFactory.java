package com.nornetec.arielle.bmrun;

/**
 * Builds the snapshot of the run that the state machine works on.
 */
public interface BmRunFsmEventFactory {

	BmRunFsmEvent getFsmEvent(BmRunFsmEventType eventType);
}
