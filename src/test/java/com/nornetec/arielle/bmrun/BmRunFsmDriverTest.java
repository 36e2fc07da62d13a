/*
 * Tests the run state machine driver by feeding it one event at a time and checking the execution
 * state held in BenchmarkRunState after each. Run builds a run with a single workload and serves
 * as the event factory, packing the run's current state into each event; Launcher is put first in
 * the configured chain so that starting a workload and adding its result move the state as the app
 * would. Each test changes the run through Run (system info flag, workload results) before sending
 * the event that should react to it.
 */
package com.nornetec.arielle.bmrun;

import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.BenchmarkTestInfoItem;
import com.nornetec.arielle.model.BenchmarkTestVersion;
import com.nornetec.arielle.model.BmRunExecutionFsmState;
import com.nornetec.arielle.model.BmRunExecutionState;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.WorkloadSet;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdb.generated.GeneratedTestDbLoader_3DMarkAndroid;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.model.types.TestRunType;
import com.nornetec.arielle.model.types.WorkloadSetTypeEnum;
import com.nornetec.arielle.model.types.WorkloadType;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Drives the configured chain of run state machines, as the launcher builds it, through the events
 * of a run. The launcher's own part (starting the workload activity) is played by {@link Launcher}.
 */
public class BmRunFsmDriverTest {

  @BeforeClass
  public static void loadCatalogue() {
    // Must run before any Run exists, since Run's field initializer looks up the Wild Life test in
    // this catalogue.
    TestDb.load(BenchmarkTestFamily.getByProduct(Product.DM_ANDROID), GeneratedTestDbLoader_3DMarkAndroid.class);
  }

  /**
   * Two passes of a one-workload test: the run waits for the first system info, starts the
   * workload once per pass and completes after the second pass's result.
   */
  @Test
  public void runGoesThroughItsPassesToCompletion() {
    Run run = new Run();
    // The pass count goes on the workload, so the run loops twice before completing.
    run.workload.setSetting(new ConcreteSetting(SettingType.LOOP_BMRUN_FIXED_PASSES, 2));
    BmRunFsmDriver driver = run.driver();

    driver.processEvent(BmRunFsmEventType.BM_RUN_ACTIVITY_RESUME);
    // The system info flag is still false, so resuming stops at the precondition wait.
    assertEquals(BmRunExecutionFsmState.WAIT_BENCHMARK_PRECONDITIONS, run.fsmState());

    run.systemInfoRefreshed = true;
    // The polling timer makes the machines check again; the next event now carries the refreshed
    // flag, and the workload starts.
    driver.processEvent(BmRunFsmEventType.POLLING_TIMER_FIRED);
    assertEquals(BmRunExecutionFsmState.WORKLOAD_STARTED, run.fsmState());

    run.finishWorkload(Status.OK);
    // The result is added to the run state before the event is processed, so the machines reacting
    // to it find it there.
    driver.processEvent(BmRunFsmEventType.WORKLOAD_RESULT_ADDED);
    assertEquals(BmRunExecutionFsmState.WORKLOAD_STARTED, run.fsmState());
    // The looping counter now counts one finished pass, and the workload was started again for the
    // second.
    assertEquals(1, run.state.getBmRunExecutionState().getLoopingCounter());

    run.finishWorkload(Status.OK);
    driver.processEvent(BmRunFsmEventType.WORKLOAD_RESULT_ADDED);
    assertEquals(BmRunExecutionFsmState.BENCHMARK_COMPLETED, run.fsmState());
    // One start per pass: 2 passes, 2 starts, 2 results, no errors.
    assertEquals(2, run.launcher.started.size());
    assertEquals(2, run.workload.getResults().size());
    assertEquals(0, run.state.getRunErrors().size());
  }

  /**
   * A failed workload ends the run with its error; in a robust run it is first run again, its
   * failed result dropped, up to three times.
   */
  @Test
  public void failedWorkloadEndsTheRunAfterTheRobustRunRetries() {
    Run plain = new Run();
    BmRunFsmDriver plainDriver = plain.startedDriver();
    // Without ROBUST_RUN the first failed result ends the run and is kept as its single error.
    plain.finishWorkload(Status.INIT_FAIL);
    plainDriver.processEvent(BmRunFsmEventType.WORKLOAD_RESULT_ADDED);
    assertEquals(BmRunExecutionFsmState.BENCHMARK_COMPLETED, plain.fsmState());
    assertEquals(Status.INIT_FAIL, plain.state.findSingleError().getStatus());

    Run robust = new Run();
    // ROBUST_RUN is set on the run state, not on the workload as the pass count was.
    robust.state.setSetting(new ConcreteSetting(SettingType.ROBUST_RUN, true));
    BmRunFsmDriver robustDriver = robust.startedDriver();
    // Each of the three retries drops the failed result and records no error, so the workload
    // restarts with both lists empty.
    for (int retry = 1; retry <= 3; retry++) {
      robust.finishWorkload(Status.INIT_FAIL);
      robustDriver.processEvent(BmRunFsmEventType.WORKLOAD_RESULT_ADDED);
      assertEquals(BmRunExecutionFsmState.WORKLOAD_STARTED, robust.fsmState());
      assertEquals(0, robust.workload.getResults().size());
      assertEquals(0, robust.state.getRunErrors().size());
    }
    robust.finishWorkload(Status.INIT_FAIL);
    robustDriver.processEvent(BmRunFsmEventType.WORKLOAD_RESULT_ADDED);
    assertEquals(BmRunExecutionFsmState.BENCHMARK_COMPLETED, robust.fsmState());
    // 1 first start plus 3 retries gives 4 starts; the fourth failure is kept as the run's error.
    assertEquals(4, robust.launcher.started.size());
    assertEquals(Status.INIT_FAIL, robust.state.findSingleError().getStatus());
  }

  /**
   * A Wild Life run with its one workload, and the snapshot of it the machines see.
   */
  private static class Run implements BmRunFsmEventFactory {
    final BenchmarkRunState state = new BenchmarkRunState(Product.DM_ANDROID, new Version(2, 6, 5025),
        new BenchmarkTestInfoItem(new BenchmarkTestVersion(TestDb.getTest(BenchmarkTestFamily.WILD_LIFE,
            Preset.PERFORMANCE)), TestRunType.EXPLICIT));
    final Workload workload;
    final Launcher launcher = new Launcher();
    boolean systemInfoRefreshed;

    Run() {
      WorkloadSet set = new WorkloadSet(WorkloadSetTypeEnum.WILD_LIFE_PERFORMANCE, state);
      workload = new Workload(WorkloadType.WILD_LIFE_PERFORMANCE, set);
      set.addWorkload(workload);
      state.addSet(set);
    }

    BmRunFsmDriver driver() {
      // The chain configured from the run's settings, as the launcher builds it; Launcher is then
      // put at its front.
      List<BmRunFsm> chain = FsmConfigUtil.getConfiguredFsmChain(state,
          new BatteryTestHelper(state, false, null, null));
      chain.add(0, launcher);
      return new BmRunFsmDriver(state, BmRunFsmConstants.ANDROID_ALLOWED_TRANSITIONS, new ChainedFsm(chain), this);
    }

    /** A driver whose run has started its first workload. */
    BmRunFsmDriver startedDriver() {
      BmRunFsmDriver driver = driver();
      // Setting the flag before resuming skips the precondition wait that the first test goes
      // through.
      systemInfoRefreshed = true;
      driver.processEvent(BmRunFsmEventType.BM_RUN_ACTIVITY_RESUME);
      assertEquals(BmRunExecutionFsmState.WORKLOAD_STARTED, fsmState());
      return driver;
    }

    /** The workload activity's result, as the launcher adds it. */
    void finishWorkload(Status status) {
      state.integrateCurrentWorkloadResult(
          new WorkloadResult(state.getBmRunExecutionState().getLoopingCounter(), status));
    }

    BmRunExecutionFsmState fsmState() {
      return state.getBmRunExecutionState().getFsmState();
    }

    @Override
    public BmRunFsmEvent getFsmEvent(BmRunFsmEventType eventType) {
      BmRunExecutionState executionState = state.getBmRunExecutionState();
      // Built afresh on each call, so flags and results changed through Run show up in the next
      // event; the last workload index is the workload count minus 1.
      return new BmRunFsmEvent(eventType, executionState, state.getSettings(), state.getRunErrors(),
          state.getSelectedWorkloadSetTypes(), state.findByIndex(executionState.getCurrentWorkloadIndex()),
          state.getWorkloadCount() - 1, true, systemInfoRefreshed, null, 0, 0, 0);
    }
  }

  /**
   * The launcher's part: it starts the workload, and its result moves the run on.
   */
  private static class Launcher extends AbstractBmRunFsm {
    final List<Integer> started = new ArrayList<>();

    @Override
    protected BmRunExecutionState stateStartWorkload(BmRunFsmEvent event) {
      // Records every start, so the size of this list is the number of times a workload was
      // started.
      started.add(event.getExecutionState().getCurrentWorkloadId());
      return event.getExecutionState().stateTransition(BmRunExecutionFsmState.WORKLOAD_STARTED);
    }

    @Override
    protected BmRunExecutionState stateWorkloadStarted(BmRunFsmEvent event) {
      // Only a result event leaves WORKLOAD_STARTED; any other event keeps the state as it is.
      if (event.getType() == BmRunFsmEventType.WORKLOAD_RESULT_ADDED) {
        return event.getExecutionState().stateTransition(BmRunExecutionFsmState.WAIT_SERVICES_AFTER_WORKLOAD);
      }
      return event.getExecutionState();
    }
  }
}
