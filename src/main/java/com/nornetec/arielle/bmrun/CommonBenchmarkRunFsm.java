/*
 * Drives a benchmark run through its lifecycle, one state per method. Each method takes an event
 * and either returns the current execution state unchanged, so the state is checked again on a
 * later event, or returns a transition to the next state. The main path goes from initialization
 * and waiting for system info, through a loop per workload (progress-screen delay, cleanup wait,
 * start, result), to PASS_COMPLETED or finalization and BENCHMARK_COMPLETED. Cancelled or failed
 * results are recorded as run errors in the shared BenchmarkRunState.
 */
package com.nornetec.arielle.bmrun;

import com.nornetec.arielle.model.BenchmarkRunError;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.BmRunExecutionFsmState;
import com.nornetec.arielle.model.BmRunExecutionState;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.util.SettingUtil;
import com.google.common.base.Preconditions;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common benchmark run fsm state method implementations, last in the fsm chain.
 */
public class CommonBenchmarkRunFsm extends AbstractBmRunFsm {

	private static final Logger		log			= LoggerFactory.getLogger(CommonBenchmarkRunFsm.class);

	/**
	 * The run state passed in by the caller; cancelled and failed workloads add their
	 * BenchmarkRunError entries to it.
	 */
	private final BenchmarkRunState	bmRunState;

	public CommonBenchmarkRunFsm(BenchmarkRunState bmRunState) {
		this.bmRunState = bmRunState;
	}

	@Override
	protected BmRunExecutionState stateNotStarted(BmRunFsmEvent event) {
		return event.getExecutionState().stateTransition(BmRunExecutionFsmState.INITIALIZE_BENCHMARK);
	}

	@Override
	public BmRunExecutionState stateInitializeBenchmark(final BmRunFsmEvent event) {
		return event.getExecutionState().stateTransition(BmRunExecutionFsmState.WAIT_BENCHMARK_PRECONDITIONS);
	}

	@Override
	public BmRunExecutionState stateWaitBenchmarkPreconditions(final BmRunFsmEvent event) {
		// The run error is checked first, so a failure during setup skips all workloads and goes
		// straight to finalizing.
		if (event.isRunError()) {
			return event.getExecutionState().stateTransition(BmRunExecutionFsmState.FINALIZE_BENCHMARK_RESULT);
		} else if (!event.isSystemInfoRefreshed()) {
			// Returning the same state keeps the run here until an event reports that system info
			// was refreshed.
			return event.getExecutionState();
		} else {
			return event.getExecutionState().stateTransition(BmRunExecutionFsmState.BEFORE_FIRST_WORKLOAD);
		}
	}

	@Override
	public BmRunExecutionState stateBeforeFirstWorkload(final BmRunFsmEvent event) {
		return event.getExecutionState().stateTransition(BmRunExecutionFsmState.WILL_RUN_NEXT_WORKLOAD);
	}

	@Override
	protected BmRunExecutionState stateWillRunNextWorkload(BmRunFsmEvent event) {
		// The order of checks matters: a run error wins over the progress-screen delay, which wins
		// over the cleanup wait, so START_WORKLOAD is reached only with no error, the delay
		// elapsed and the previous workload cleaned up.
		if (event.isRunError()) {
			return event.getExecutionState().stateTransition(BmRunExecutionFsmState.FINALIZE_BENCHMARK_RESULT);
		} else if (isWaitForProgressScreen(event)) {
			return event.getExecutionState().stateTransition(BmRunExecutionFsmState.WAIT_PROGRESS_SCREEN);
		} else if (!event.isWorkloadCleanedUp()) {
			log.info("Acquiring workload lock failed. Polling once per second.");
			return event.getExecutionState().stateTransition(BmRunExecutionFsmState.WAIT_PREVIOUS_WORKLOAD_CLEANUP);
		} else {
			return event.getExecutionState().stateTransition(BmRunExecutionFsmState.START_WORKLOAD);
		}
	}

	@Override
	protected BmRunExecutionState stateWaitProgressScreen(BmRunFsmEvent event) {
		if (isWaitForProgressScreen(event)) {
			return event.getExecutionState();
		} else {
			// Going back to WILL_RUN_NEXT_WORKLOAD instead of START_WORKLOAD makes the error and
			// cleanup checks run again after the wait.
			return event.getExecutionState().stateTransition(BmRunExecutionFsmState.WILL_RUN_NEXT_WORKLOAD);
		}
	}

	@Override
	protected BmRunExecutionState stateNoMoreWorkloadsToRun(BmRunFsmEvent event) {
		return event.getExecutionState().stateTransition(BmRunExecutionFsmState.FINALIZE_BENCHMARK_RESULT);
	}

	@Override
	protected BmRunExecutionState stateWorkloadResultAvailable(BmRunFsmEvent event) {
		// Throws IllegalStateException if this state is reached without a system info refresh and
		// without a run error.
		Preconditions.checkState(event.isSystemInfoRefreshed() || event.isRunError(),
				"Assume stateWaitServicesAfterWorkload did its job");

		if (event.isRunError()) {
			return event.getExecutionState().stateTransition(BmRunExecutionFsmState.FINALIZE_BENCHMARK_RESULT);
		} else if (event.getExecutionState().isInfiniteLoopExecution) {
			log.info("Infinite loop execution, continue");

			return nextWorkloadTransition(event);
		} else {
			WorkloadResult currentResult = event.getCurrentResult();

			// OK moves on to the next workload, cancel records the error here and finalizes, and
			// any other status goes through WORKLOAD_ERROR, which records the error itself.
			if (currentResult.getStatus().isOk()) {
				return nextWorkloadTransition(event);
			} else if (currentResult.getStatus().isCancel()) {

				//If cancel write error report
				bmRunState.addRunError(new BenchmarkRunError(currentResult.getStatus(), currentResult.getErrorMessage()));

				return event.getExecutionState().stateTransition(BmRunExecutionFsmState.FINALIZE_BENCHMARK_RESULT);
			} else {
				return event.getExecutionState().stateTransition(BmRunExecutionFsmState.WORKLOAD_ERROR);
			}
		}
	}

	@Override
	protected BmRunExecutionState stateWaitServicesAfterWorkload(BmRunFsmEvent event) {
		// The same condition the precondition in stateWorkloadResultAvailable checks, so reaching
		// that state from here cannot trip checkState.
		if (event.isSystemInfoRefreshed() || event.isRunError()) {
			return event.getExecutionState().stateTransition(BmRunExecutionFsmState.WORKLOAD_RESULT_AVAILABLE);
		} else {
			return event.getExecutionState();

		}
	}

	private BmRunExecutionState nextWorkloadTransition(BmRunFsmEvent event) {
		// The current index equal to the max index means the last workload finished: with max 2,
		// index 2 gives PASS_COMPLETED, while index 1 gives WILL_RUN_NEXT_WORKLOAD with the index
		// raised to 2 on the returned state.
		if (event.getExecutionState().getCurrentWorkloadIndex() == event.getMaxWorkloadIndex()) {
			return event.getExecutionState().stateTransition(BmRunExecutionFsmState.PASS_COMPLETED);
		} else {
			return event.getExecutionState().stateTransition(BmRunExecutionFsmState.WILL_RUN_NEXT_WORKLOAD)
					.incrementCurrentWorkloadIndex();
		}

	}

	@Override
	protected BmRunExecutionState stateWorkloadError(BmRunFsmEvent event) {
		// Demo workloads never record an error; a failure just moves on to the next workload or
		// completes the pass.
		if (event.getCurrentWorkload().isDemo()) {
			return nextWorkloadTransition(event);
		} else {
			WorkloadResult currentResult = event.getCurrentResult();

			if (currentResult.getStatus().isOk()) {
				// An OK status in this state still records a generic error, so the run does not
				// finish without an error entry.
				log.warn("Result does not report error, but we are in state WORKLOAD_ERROR. Patching...");
				bmRunState.addRunError(new BenchmarkRunError(Status.ERROR_UNKNOWN_WORKLOAD_PROBLEM,
						"Workload failed for unknown reason."));
			} else {
				bmRunState.addRunError(new BenchmarkRunError(currentResult.getStatus(), currentResult.getErrorMessage()));
			}

			return event.getExecutionState().stateTransition(BmRunExecutionFsmState.FINALIZE_BENCHMARK_RESULT);
		}
	}

	/**
	 * Waits until the previous workload is cleaned up or a run error occurs.
	 */
	@Override
	public BmRunExecutionState stateWaitPreviousWorkloadCleanup(BmRunFsmEvent event) {
		// A run error also ends the wait; WILL_RUN_NEXT_WORKLOAD then sends the run to finalizing
		// because it checks errors first.
		if (event.isWorkloadCleanedUp() || event.isRunError()) {
			return event.getExecutionState().stateTransition(BmRunExecutionFsmState.WILL_RUN_NEXT_WORKLOAD);
		} else {
			return event.getExecutionState();
		}
	}

	@Override
	protected BmRunExecutionState stateFinalizeBenchmarkResult(BmRunFsmEvent event) {
		return event.getExecutionState().stateTransition(BmRunExecutionFsmState.BENCHMARK_COMPLETED);
	}

	/**
	 * @param event
	 * @return true if the progress screen delay has not yet passed since the last workload ended. False otherwise.
	 */
	private boolean isWaitForProgressScreen(BmRunFsmEvent event) {
		// A missing setting defaults to 0, which disables the wait entirely.
		long delayMs = SettingUtil.getIntSetting(event.getSettings(), SettingType.PROGRESS_SCREEN_DELAY_MS, 0);
		if (delayMs > 0) {
			/* If speed run, force progress screen to be 500ms */
			if (SettingUtil.getBooleanSetting(event.getSettings(), SettingType.SPEED_RUN, false)) {
				// Speed run only replaces a positive delay; it never turns on a wait when the
				// delay is 0.
				delayMs = 500;
			}

			// One million nanoseconds per millisecond.
			long scale = TimeUnit.NANOSECONDS.convert(1, TimeUnit.MILLISECONDS);
			// Despite its name this holds elapsed milliseconds, truncated by integer division.
			// Example: delay 2000, current 5,300,000,000 ns, last end 4,000,000,000 ns gives 1300
			// ms elapsed and timeLeft 700, so the run keeps waiting.
			long sinceWorkloadEndNanos = (event.getCurrentNanos() - event.getLastWorkloadEndNanos()) / scale;
			long timeLeft = delayMs - sinceWorkloadEndNanos;

			log.info(
					"Progress screen wait delay non zero {}ms. waitLeft: {}ms. sinceWorkloadEnd: {}ms, current:{}ms, lastWorkloadEnd:{}ms",
					delayMs, timeLeft, sinceWorkloadEndNanos, event.getCurrentNanos() / scale,
					event.getLastWorkloadEndNanos() / scale);

			// Zero or negative time left means the delay has passed.
			if (timeLeft > 0) {
				return true;
			}
		}

		return false;
	}

}
