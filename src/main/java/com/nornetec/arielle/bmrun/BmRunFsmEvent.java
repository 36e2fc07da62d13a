/*
 * Carries, in final fields set only by the constructor, what a run state machine looks at when one
 * event arrives: the event type, the execution state, settings, errors, the current workload,
 * system info and nanosecond timings. getFsmState reads the state from the execution state instead
 * of storing it a second time. getCurrentResult derives the newest workload report from the
 * current workload's result list.
 */
package com.nornetec.arielle.bmrun;

import com.nornetec.arielle.model.BenchmarkRunError;
import com.nornetec.arielle.model.BmRunExecutionFsmState;
import com.nornetec.arielle.model.BmRunExecutionState;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

/**
 * Snapshot of a run taken when an event arrives. The state machines read the run only through it.
 */
public class BmRunFsmEvent {

	private final BmRunFsmEventType type;
	private final BmRunExecutionState executionState;
	private final ImmutableList<ConcreteSetting> settings;
	private final ImmutableList<BenchmarkRunError> runErrors;
	private final ImmutableSet<WorkloadSetType> selectedWorkloadSetTypes;
	/**
	 * May be null when no workload is current; getCurrentResult and toString both check for that.
	 */
	private final Workload currentWorkload;
	private final int maxWorkloadIndex;
	private final boolean workloadCleanedUp;
	private final boolean systemInfoRefreshed;
	private final SystemInfo systemInfo;
	private final long currentNanos;
	private final long firstWorkloadStartNanos;
	private final long lastWorkloadEndNanos;

	/**
	 * Takes all thirteen values by position, and several share a type (three longs, two booleans),
	 * so arguments must follow the parameter order exactly, as the compiler cannot catch a swap
	 * between them.
	 */
	public BmRunFsmEvent(BmRunFsmEventType type, BmRunExecutionState executionState,
			ImmutableList<ConcreteSetting> settings, ImmutableList<BenchmarkRunError> runErrors,
			ImmutableSet<WorkloadSetType> selectedWorkloadSetTypes, Workload currentWorkload, int maxWorkloadIndex,
			boolean workloadCleanedUp, boolean systemInfoRefreshed, SystemInfo systemInfo, long currentNanos,
			long firstWorkloadStartNanos, long lastWorkloadEndNanos) {
		this.type = type;
		this.executionState = executionState;
		this.settings = settings;
		this.runErrors = runErrors;
		this.selectedWorkloadSetTypes = selectedWorkloadSetTypes;
		this.currentWorkload = currentWorkload;
		this.maxWorkloadIndex = maxWorkloadIndex;
		this.workloadCleanedUp = workloadCleanedUp;
		this.systemInfoRefreshed = systemInfoRefreshed;
		this.systemInfo = systemInfo;
		this.currentNanos = currentNanos;
		this.firstWorkloadStartNanos = firstWorkloadStartNanos;
		this.lastWorkloadEndNanos = lastWorkloadEndNanos;
	}

	public BmRunFsmEventType getType() {
		return type;
	}

	public BmRunExecutionState getExecutionState() {
		return executionState;
	}

	public BmRunExecutionFsmState getFsmState() {
		return executionState.getFsmState();
	}

	public ImmutableList<ConcreteSetting> getSettings() {
		return settings;
	}

	public ImmutableList<BenchmarkRunError> getRunErrors() {
		return runErrors;
	}

	/**
	 * True as soon as runErrors holds any entry, whatever state the run is in; an empty list means
	 * no error.
	 */
	public boolean isRunError() {
		return !runErrors.isEmpty();
	}

	public Workload getCurrentWorkload() {
		return currentWorkload;
	}

	/**
	 * @return the result the current workload reported last, or null if it has none
	 */
	public WorkloadResult getCurrentResult() {
		// Null both when no workload is current and when the current one has reported nothing yet,
		// so the return value alone does not tell those two cases apart.
		if (currentWorkload == null || currentWorkload.getResults().isEmpty()) {
			return null;
		}
		ImmutableList<WorkloadResult> results = currentWorkload.getResults();
		// The last entry is the newest report: with three results, the one at index 2 is returned.
		return results.get(results.size() - 1);
	}

	public int getMaxWorkloadIndex() {
		return maxWorkloadIndex;
	}

	public boolean isWorkloadCleanedUp() {
		return workloadCleanedUp;
	}

	public boolean isSystemInfoRefreshed() {
		return systemInfoRefreshed;
	}

	public SystemInfo getSystemInfo() {
		return systemInfo;
	}

	public long getCurrentNanos() {
		return currentNanos;
	}

	public long getLastWorkloadEndNanos() {
		return lastWorkloadEndNanos;
	}

	@Override
	public String toString() {
		// Shows only the current workload's type rather than the whole workload, and leaves out
		// the settings and the system info.
		return MoreObjects.toStringHelper(this)
				.add("type", type)
				.add("executionState", executionState)
				.add("runErrors", runErrors)
				.add("selectedWorkloadSetTypes", selectedWorkloadSetTypes)
				.add("currentWorkload", currentWorkload == null ? null : currentWorkload.getType())
				.add("maxWorkloadIndex", maxWorkloadIndex)
				.add("workloadCleanedUp", workloadCleanedUp)
				.add("systemInfoRefreshed", systemInfoRefreshed)
				.add("currentNanos", currentNanos)
				.add("firstWorkloadStartNanos", firstWorkloadStartNanos)
				.add("lastWorkloadEndNanos", lastWorkloadEndNanos)
				.toString();
	}
}
