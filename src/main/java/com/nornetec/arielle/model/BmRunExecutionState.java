/*
 * Tracks where a benchmark run is: its state-machine state, how many loops have started, the
 * workload index within the current loop, and whether the run loops without end. The increment,
 * reset and runInfiniteLoop methods change this object and return it for chaining, while
 * stateTransition returns a new object that copies the counters and the infinite-loop flag.
 * Workload ids pack loop and index as loop * 1000 + index + 1. Equality and hash ignore the
 * infinite-loop flag.
 */
package com.nornetec.arielle.model;

import com.google.common.base.MoreObjects;

public class BmRunExecutionState {

	public BmRunExecutionFsmState fsmState = BmRunExecutionFsmState.NOT_STARTED;
	public int loopingCounter = 0;
	private int currentWorkloadIndex = 0;
	public boolean isInfiniteLoopExecution = false;

	public static final BmRunExecutionState INVALID_STATE = new BmRunExecutionState(BmRunExecutionFsmState.UNKNOWN, 0, 0);
	public static final BmRunExecutionState INITIAL_FSM_STATE = new BmRunExecutionState(BmRunExecutionFsmState.NOT_STARTED, 0, 0);

	public BmRunExecutionState() {
	}

	public BmRunExecutionState(BmRunExecutionFsmState fsmState, int currentLoopingCounter, int currentWorkloadIndex) {
		this.fsmState = fsmState;
		this.loopingCounter = currentLoopingCounter;
		this.currentWorkloadIndex = currentWorkloadIndex;
	}

	private BmRunExecutionState(BmRunExecutionState oldState, int newLoopingCounter, int newWorkloadIndex) {
		this(oldState.getFsmState(), newLoopingCounter, newWorkloadIndex);
		this.isInfiniteLoopExecution = oldState.isInfiniteLoopExecution;
	}

	/**
	 * Used by stateTransition, so a state change keeps both counters and the loop flag.
	 */
	private BmRunExecutionState(BmRunExecutionState oldState, BmRunExecutionFsmState fsmState) {
		this(fsmState, oldState.getLoopingCounter(), oldState.getCurrentWorkloadIndex());
		this.isInfiniteLoopExecution = oldState.isInfiniteLoopExecution;
	}

	public BmRunExecutionFsmState getFsmState() {
		return fsmState;
	}

	public int getLoopingCounter() {
		return loopingCounter;
	}

	public int getCurrentWorkloadIndex() {
		return currentWorkloadIndex;
	}

	//Counting start from 1, loopingCounter is how many loops already started
	//Returns 7007 for 7th set in 8th loop
	public int getCurrentWorkloadId() {
		// Ids decode correctly only while the index stays below 999; index 999 in loop 2 gives
		// 3000, which reads as loop 3 with index -1.
		return (currentWorkloadIndex + 1) + loopingCounter * 1000;
	}

	//Loop already started with loopingCounter number, it does not matter here
	//Returns 5 for id 7006
	public int getCurrentWorkloadIndexForId(int id) {
		// Reads no fields: 12003 gives 2, and any multiple of 1000 gives -1.
		return (id % 1000) - 1;
	}

	public BmRunExecutionState incrementCurrentWorkloadIndex() {
		currentWorkloadIndex++;
		return this;
	}

	public BmRunExecutionState incrementLoopingCounter() {
		loopingCounter++;
		return this;
	}

	public BmRunExecutionState runInfiniteLoop() {
		this.isInfiniteLoopExecution = true;
		return this;
	}

	public BmRunExecutionState resetCurrentWorkloadIndex(){
		currentWorkloadIndex = 0;
		return this;
	}

	public BmRunExecutionState stateTransition(BmRunExecutionFsmState newFsmState){
		// The original object is left as it was, so callers must use the returned state.
		return new BmRunExecutionState(this, newFsmState);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof BmRunExecutionState)) return false;

		BmRunExecutionState that = (BmRunExecutionState) o;

		if (currentWorkloadIndex != that.currentWorkloadIndex) return false;
		if (loopingCounter != that.loopingCounter) return false;
		return fsmState == that.fsmState;

	}

	@Override
	public int hashCode() {
		int result = fsmState != null ? fsmState.hashCode() : 0;
		result = result * 31 + loopingCounter;
		result = result * 31 + currentWorkloadIndex;
		return result;
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
				.add("fsmState", fsmState)
				.add("loopingCounter", loopingCounter)
				.add("currentWorkloadIndex", currentWorkloadIndex)
				.toString();
	}

	@Deprecated
	public int getCurrentWorkloadSetIndex() {
		return currentWorkloadIndex;
	}

	public boolean isFirstWorkload() {
		// Negative counters also count as the first workload.
		return (loopingCounter <= 0) && (currentWorkloadIndex <= 0 );
	}

	public boolean isWorkloadsRun() {
		// True once any loop or workload has advanced, or when fsmState.isWorkloadRunPreviously()
		// is true.
		return !isFirstWorkload() || fsmState.isWorkloadRunPreviously();
	}
}
