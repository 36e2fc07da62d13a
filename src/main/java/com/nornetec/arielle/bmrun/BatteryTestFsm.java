package com.nornetec.arielle.bmrun;

import com.nornetec.arielle.model.BmRunExecutionFsmState;
import com.nornetec.arielle.model.BmRunExecutionState;
import com.nornetec.arielle.model.systeminfo.SystemInfo;

/**
 * A battery test starts only on battery power and with enough charge: until then the run waits,
 * showing why. It records the charge when the first workload is about to run and when the pass is
 * completed.
 */
public class BatteryTestFsm extends AbstractBmRunFsm {

	private final BatteryTestHelper batteryTestHelper;

	public BatteryTestFsm(BatteryTestHelper batteryTestHelper) {
		this.batteryTestHelper = batteryTestHelper;
	}

	@Override
	public BmRunExecutionState stateWaitBenchmarkPreconditions(BmRunFsmEvent event) {
		// Errors and the first system info are left to the common machine.
		if (event.isRunError() || !event.isSystemInfoRefreshed()) {
			return event.getExecutionState();
		}
		return event.getExecutionState().stateTransition(checkBattery(event.getSystemInfo()));
	}

	@Override
	protected BmRunExecutionState stateWaitBatteryCharging(BmRunFsmEvent event) {
		return waitBattery(event);
	}

	@Override
	protected BmRunExecutionState stateWaitNotEnoughBattery(BmRunFsmEvent event) {
		return waitBattery(event);
	}

	@Override
	protected BmRunExecutionState stateCloseBatteryWaitDialog(BmRunFsmEvent event) {
		return event.getExecutionState().stateTransition(BmRunExecutionFsmState.BEFORE_FIRST_WORKLOAD);
	}

	@Override
	public BmRunExecutionState stateBeforeFirstWorkload(BmRunFsmEvent event) {
		batteryTestHelper.addChargeAtBegin(event.getSystemInfo().getBattery().getLevel());
		return event.getExecutionState();
	}

	@Override
	protected BmRunExecutionState stateNoMoreWorkloadsToRun(BmRunFsmEvent event) {
		batteryTestHelper.addChargeAtEnd(event.getSystemInfo().getBattery().getLevel());
		return event.getExecutionState();
	}

	private BmRunExecutionState waitBattery(BmRunFsmEvent event) {
		if (event.isRunError()) {
			return event.getExecutionState().stateTransition(BmRunExecutionFsmState.FINALIZE_BENCHMARK_RESULT);
		}
		BmRunExecutionFsmState next = checkBattery(event.getSystemInfo());
		if (next == event.getFsmState()) {
			return event.getExecutionState();
		}
		return event.getExecutionState().stateTransition(next);
	}

	/**
	 * A plugged-in device must be unplugged first; then the charge must reach the minimum.
	 */
	private BmRunExecutionFsmState checkBattery(SystemInfo systemInfo) {
		if (systemInfo.getPowerSource().getType().isPlugged()) {
			return BmRunExecutionFsmState.WAIT_BATTERY_CHARGING;
		} else if (systemInfo.getBattery().getLevel() < batteryTestHelper.getMinBatteryRequired()) {
			return BmRunExecutionFsmState.WAIT_NOT_ENOUGH_BATTERY;
		} else {
			return BmRunExecutionFsmState.CLOSE_BATTERY_WAIT_DIALOG;
		}
	}
}
