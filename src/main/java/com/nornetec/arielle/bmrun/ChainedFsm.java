package com.nornetec.arielle.bmrun;

import com.nornetec.arielle.model.BmRunExecutionState;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Offers an event to each state machine in list order. The first one that returns a state other
 * than the event's decides the transition, and the rest do not see the event.
 */
public class ChainedFsm implements BmRunFsm {

	private final ImmutableList<BmRunFsm> fsms;

	public ChainedFsm(List<BmRunFsm> fsms) {
		this.fsms = ImmutableList.copyOf(fsms);
	}

	@Override
	public BmRunExecutionState processFsmEvent(BmRunFsmEvent event) {
		for (BmRunFsm fsm : fsms) {
			BmRunExecutionState newState = fsm.processFsmEvent(event);
			if (!newState.equals(event.getExecutionState())) {
				return newState;
			}
		}
		return event.getExecutionState();
	}
}
