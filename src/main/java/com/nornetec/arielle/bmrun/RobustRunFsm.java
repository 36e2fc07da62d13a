package com.nornetec.arielle.bmrun;

import com.nornetec.arielle.model.BmRunExecutionFsmState;
import com.nornetec.arielle.model.BmRunExecutionState;
import com.nornetec.arielle.model.Workload;

import java.util.HashMap;
import java.util.Map;

/**
 * Robust run: a failed workload is run again, up to {@link #MAX_RETRIES} times, before its error
 * ends the run. The failed result is dropped so the retry's result takes its place.
 */
public class RobustRunFsm extends AbstractBmRunFsm {

	static final int MAX_RETRIES = 3;

	/** Retries made so far, by workload id (workload index and pass). */
	private final Map<Integer, Integer> retries = new HashMap<>();

	@Override
	protected BmRunExecutionState stateWorkloadError(BmRunFsmEvent event) {
		int workloadId = event.getExecutionState().getCurrentWorkloadId();
		Integer done = retries.get(workloadId);
		int retriesDone = done == null ? 0 : done;
		if (retriesDone >= MAX_RETRIES) {
			return event.getExecutionState();
		}
		retries.put(workloadId, retriesDone + 1);

		Workload workload = event.getCurrentWorkload();
		log.warn("Robust run: retrying workload {} after {}, retry {} of {}", workload.getType(),
				event.getCurrentResult(), retriesDone + 1, MAX_RETRIES);
		workload.setResults(workload.getResults().subList(0, workload.getResults().size() - 1));
		return event.getExecutionState().stateTransition(BmRunExecutionFsmState.WILL_RUN_NEXT_WORKLOAD);
	}
}
