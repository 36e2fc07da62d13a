package com.nornetec.arielle.bmrun;

import com.nornetec.arielle.model.BmRunExecutionState;

/**
 * A benchmark-run state machine: given an event, returns the execution state to move to. Returning
 * the event's own state means no transition.
 */
public interface BmRunFsm {

	BmRunExecutionState processFsmEvent(BmRunFsmEvent event);
}
