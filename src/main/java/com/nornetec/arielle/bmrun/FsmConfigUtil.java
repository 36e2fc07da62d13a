/*
 * Builds the ordered list of state handlers for a benchmark run from its settings. Robust-run,
 * battery-test and looping handlers are added only when their settings call for them, and the
 * common handler is always appended last. Battery tests are rejected when combined with multiple
 * fixed passes or an indefinite loop.
 */
package com.nornetec.arielle.bmrun;

import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.util.BenchmarkRunUtil;

import java.util.ArrayList;
import java.util.List;

public class FsmConfigUtil {

	public static List<BmRunFsm> getConfiguredFsmChain(BenchmarkRunState runState, BatteryTestHelper batteryTestHelper) {

		boolean robustRun = runState.getBooleanSetting(SettingType.ROBUST_RUN, false);

		int fixedPasses = 0;
		boolean indefinitely = false;

		// Scans the settings of all workloads; when a type appears more than once, the last value
		// wins.
		for (ConcreteSetting concreteSetting : runState.getSettingsFromWorkloads()) {
			if (concreteSetting.getType() == SettingType.LOOP_BMRUN_FIXED_PASSES) {
				fixedPasses = concreteSetting.getIntValue();
			}
			if (concreteSetting.getType() == SettingType.LOOP_BMRUN_INDEFINITELY) {
				indefinitely = concreteSetting.getBooleanValue();
			}
		}

		boolean batteryTest = BenchmarkRunUtil.isBatteryTestSelected(runState);

		if (batteryTest) {
			// A fixed-passes value of 0 or 1 is allowed with a battery test; 2 or more throws.
			if (fixedPasses > 1)
				throw new IllegalArgumentException("Can't run battery test with setting "
						+ SettingType.LOOP_BMRUN_FIXED_PASSES.getName() + " having greater than one value.");
			if (indefinitely)
				throw new IllegalArgumentException("Can't run battery test with setting "
						+ SettingType.LOOP_BMRUN_INDEFINITELY.getName() + " being used.");
		}

		List<BmRunFsm> fsms = new ArrayList<BmRunFsm>();

		if (robustRun) {
			fsms.add(new RobustRunFsm());
		}

		if (batteryTest) {
			fsms.add(new BatteryTestFsm(batteryTestHelper));
		}

		// A value of 1 means a single pass, and the default is 0, so the loop handler is added
		// only for 2 or more passes or an indefinite loop.
		if (indefinitely || fixedPasses > 1) {
			fsms.add(new FixedPassesLoopFsm());
		}

		// Always present and always last in the list.
		fsms.add(new CommonBenchmarkRunFsm(runState));

		return fsms;
	}

}
