package com.nornetec.arielle.bmrun;

import com.nornetec.arielle.model.BenchmarkResult;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.SettingType;

/**
 * The battery side of a run: the charge a battery test needs before it starts, and the charge at
 * its begin and end, stored as whole-run results of the product's battery result types.
 */
public class BatteryTestHelper {

	/** Pass index of results that belong to the whole run. */
	private static final int WHOLE_RUN = -1;

	private final BenchmarkRunState runState;
	private final boolean batteryTest;
	private final ResultType beginType;
	private final ResultType endType;

	public BatteryTestHelper(BenchmarkRunState runState, boolean batteryTest, ResultType beginType,
			ResultType endType) {
		this.runState = runState;
		this.batteryTest = batteryTest;
		this.beginType = beginType;
		this.endType = endType;
	}

	/**
	 * @return the battery percentage a battery test must start at (its start level setting); 0
	 *         when the run is no battery test
	 */
	public int getMinBatteryRequired() {
		return batteryTest ? runState.getIntSetting(SettingType.BATTERY_TEST_START_LEVEL, 0) : 0;
	}

	void addChargeAtBegin(int batteryPercentage) {
		runState.addResult(new BenchmarkResult(WHOLE_RUN, beginType, batteryPercentage));
	}

	void addChargeAtEnd(int batteryPercentage) {
		runState.addResult(new BenchmarkResult(WHOLE_RUN, endType, batteryPercentage));
	}
}
