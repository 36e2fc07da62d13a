package com.nornetec.arielle.bmrun;

import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.BmRunExecutionFsmState;
import com.nornetec.arielle.model.BmRunExecutionState;
import com.google.common.collect.ImmutableSetMultimap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Feeds events to the state machine and stores each transition in the run state. After a
 * transition the machine is asked again, with a FSM_STATE_CHANGED snapshot, until it stays in its
 * state, so a run moves on as far as it can on one event.
 */
public class BmRunFsmDriver {

	private static final Logger log = LoggerFactory.getLogger(BmRunFsmDriver.class);

	private final BenchmarkRunState runState;
	private final ImmutableSetMultimap<BmRunExecutionFsmState, BmRunExecutionFsmState> allowedTransitions;
	private final BmRunFsm fsm;
	private final BmRunFsmEventFactory eventFactory;

	public BmRunFsmDriver(BenchmarkRunState runState,
			ImmutableSetMultimap<BmRunExecutionFsmState, BmRunExecutionFsmState> allowedTransitions, BmRunFsm fsm,
			BmRunFsmEventFactory eventFactory) {
		this.runState = runState;
		this.allowedTransitions = allowedTransitions;
		this.fsm = fsm;
		this.eventFactory = eventFactory;
	}

	/**
	 * @throws IllegalStateException if the machine makes a transition the allowed transitions do
	 *             not list
	 */
	public void processEvent(BmRunFsmEventType type) {
		BmRunFsmEvent event = eventFactory.getFsmEvent(type);
		BmRunExecutionState newState = fsm.processFsmEvent(event);
		while (!newState.equals(event.getExecutionState())) {
			BmRunExecutionFsmState from = event.getFsmState();
			BmRunExecutionFsmState to = newState.getFsmState();
			// Staying in the same FSM state with other counters (next workload, next pass) is
			// always allowed.
			if (from != to && !allowedTransitions.containsEntry(from, to)) {
				throw new IllegalStateException("Transition " + from + "->" + to + " is not allowed, event: " + event);
			}
			log.debug("{}: {} -> {}", event.getType(), event.getExecutionState(), newState);
			runState.setBmRunExecutionState(newState);
			event = eventFactory.getFsmEvent(BmRunFsmEventType.FSM_STATE_CHANGED);
			newState = fsm.processFsmEvent(event);
		}
	}
}
