package com.nornetec.arielle.bmrun;

/**
 * What made the run state machine look at the run again.
 */
public enum BmRunFsmEventType {
	/** The launcher came (back) to the foreground. */
	BM_RUN_ACTIVITY_RESUME,
	/** The polling timer of a wait state fired. */
	POLLING_TIMER_FIRED,
	/** A workload's result was added to the run state. */
	WORKLOAD_RESULT_ADDED,
	/** A started workload did not report back in time. */
	WORKLOAD_WATCHDOG_FIRED,
	/** The run moved to another state, which is then looked at in turn. */
	FSM_STATE_CHANGED
}
