/*
 * Handles the end of a pass by reading the loop settings of the current workload and either
 * starting another pass from the first workload index or returning the execution state unchanged.
 * An indefinite loop marks the state as an infinite loop, while fixed passes bump a looping
 * counter.
 */
package com.nornetec.arielle.bmrun;

import com.nornetec.arielle.model.BmRunExecutionFsmState;
import com.nornetec.arielle.model.BmRunExecutionState;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.types.SettingType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fixed passes loop.
 */
public class FixedPassesLoopFsm extends AbstractBmRunFsm {

	private final static Logger	logger	= LoggerFactory.getLogger(FixedPassesLoopFsm.class);

	@Override
	public BmRunExecutionState stateNoMoreWorkloadsToRun(BmRunFsmEvent event) {

		int fixedPasses = 0;
		int results = 0;
		boolean indefinitely = false;
		final Workload currentWorkload = event.getCurrentWorkload();
		// A later setting of the same type overwrites an earlier one; absent settings leave 0 and
		// false, meaning no extra pass.
		for (ConcreteSetting setting : currentWorkload.getSettings()) {
			if (setting.getType() == SettingType.LOOP_BMRUN_FIXED_PASSES) {
				fixedPasses = setting.getIntValue();
			}
			if (setting.getType() == SettingType.LOOP_BMRUN_INDEFINITELY) {
				indefinitely = setting.getBooleanValue();
			}
		}
		// The number of results stored on the current workload serves as the count of passes done:
		// with fixedPasses 3, two results start another pass and three do not.
		results = currentWorkload.getResults().size();

		if (indefinitely || (results < fixedPasses)) {
			BmRunExecutionState bmRunExecutionState = event.getExecutionState().stateTransition(
					BmRunExecutionFsmState.WILL_RUN_NEXT_WORKLOAD);
			if (indefinitely) {
				// The infinite-loop flag makes CommonBenchmarkRunFsm skip result status checks, so
				// errors do not stop the loop.
				bmRunExecutionState.runInfiniteLoop();
			} else {
				bmRunExecutionState.incrementLoopingCounter();
			}
			return bmRunExecutionState.resetCurrentWorkloadIndex();
		} else {
			return event.getExecutionState();
		}
	}

}
