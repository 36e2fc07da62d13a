/*
 * Base for benchmark-run state machines: processFsmEvent hands an event to the handler for the
 * event's FSM state and returns the execution state that handler produces. Every handler here
 * returns the event's current state unchanged, so a subclass overrides only the states it acts on,
 * and any other state stays put. Handlers must return the next state rather than store it on the
 * event. processFsmEvent compares the event's state before and after the handler and throws if it
 * changed. Transitions are logged at info level, and calls that return an equal state are logged
 * at trace level.
 */
package com.nornetec.arielle.bmrun;

import com.nornetec.arielle.model.BmRunExecutionState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractBmRunFsm implements BmRunFsm {

    /**
     * Static and keyed to this base class, so every subclass logs under the same logger name and
     * is told apart by toString.
     */
    protected static final Logger log = LoggerFactory.getLogger(AbstractBmRunFsm.class);

    @Override
    public BmRunExecutionState processFsmEvent(BmRunFsmEvent event) {
        // Captured before the handler runs, so the event can be checked afterwards for a state
        // written into it.
        BmRunExecutionState origState = event.getExecutionState();
        BmRunExecutionState newState = invokeStateMethod(event);

        // A handler that leaves the event holding a state not equal to the captured one breaks the
        // return-only rule and is rejected with IllegalStateException. The caller therefore never
        // gets a result from a handler that also changed the event.
        if (!event.getExecutionState().equals(origState)) {
            BmRunExecutionState modifiedState = event.getExecutionState();
            String error = "BmRunFsm implementation should never directly change execution state in "
                    + "BenchmarkRunState. It should be returned instead. Orig: " + origState + ", new modified: "
                    + modifiedState + " event: " + event;
            throw new IllegalStateException(error);
        }

        // States are compared by equals, so a new but equal state object counts as no transition
        // and is logged only at trace level.
        if (!newState.equals(origState)) {
            log.info("{} transitioned {}->{}, on event type: {}, full new state: {}", this.toString(),
                     origState.getFsmState(), newState.getFsmState(), event.getType(), newState);
            log.trace("fsmEvent that caused transition: {}", event);
        } else {
            log.trace("{} invoked, but returned same state: {}, event: {}", this.toString(), newState, event);
        }

        return newState;
    }

    /**
     * Dispatches the event to the handler of the event's FSM state.
     *
     * @param event the event to handle
     * @return the new execution state
     */
    public BmRunExecutionState invokeStateMethod(BmRunFsmEvent event) {
        // PASS_COMPLETED is handled by stateNoMoreWorkloadsToRun. Any FSM state without a case
        // here returns the current state, so a state added to the enum needs a case here before a
        // subclass can react to it.
        switch (event.getFsmState()) {
            case NOT_STARTED:
                return stateNotStarted(event);
            case INSTALL_DLC:
                return stateInstallDlc(event);
            case INITIALIZE_BENCHMARK:
                return stateInitializeBenchmark(event);
            case WAIT_BENCHMARK_PRECONDITIONS:
                return stateWaitBenchmarkPreconditions(event);
            case WAIT_BATTERY_CHARGING:
                return stateWaitBatteryCharging(event);
            case WAIT_NOT_ENOUGH_BATTERY:
                return stateWaitNotEnoughBattery(event);
            case BEFORE_FIRST_WORKLOAD:
                return stateBeforeFirstWorkload(event);
            case WAIT_PROGRESS_SCREEN:
                return stateWaitProgressScreen(event);
            case WAIT_PREVIOUS_WORKLOAD_CLEANUP:
                return stateWaitPreviousWorkloadCleanup(event);
            case WILL_RUN_NEXT_WORKLOAD:
                return stateWillRunNextWorkload(event);
            case START_WORKLOAD:
                return stateStartWorkload(event);
            case WORKLOAD_STARTED:
                return stateWorkloadStarted(event);
            case WORKLOAD_ERROR:
                return stateWorkloadError(event);
            case WAIT_SERVICES_AFTER_WORKLOAD:
                return stateWaitServicesAfterWorkload(event);
            case WORKLOAD_RESULT_AVAILABLE:
                return stateWorkloadResultAvailable(event);
            case PASS_COMPLETED:
                return stateNoMoreWorkloadsToRun(event);
            case CLOSE_BATTERY_WAIT_DIALOG:
                return stateCloseBatteryWaitDialog(event);
            case FINALIZE_BENCHMARK_RESULT:
                return stateFinalizeBenchmarkResult(event);
            case BENCHMARK_COMPLETED:
                return stateBenchmarkCompleted(event);
            default:
                return event.getExecutionState();
        }
    }

    /**
     * The default handlers below all return the event's current execution state, which
     * processFsmEvent treats as no transition.
     */
    @SuppressWarnings("unused")
    protected BmRunExecutionState stateWorkloadError(BmRunFsmEvent event) {
        return event.getExecutionState();
    }

    @SuppressWarnings("unused")
    protected BmRunExecutionState stateFinalErrorDialog(BmRunFsmEvent event) {
        return event.getExecutionState();
    }

    protected BmRunExecutionState stateWorkloadResultAvailable(BmRunFsmEvent event) {
        return event.getExecutionState();
    }

    protected BmRunExecutionState stateInstallDlc(BmRunFsmEvent event) {
        return event.getExecutionState();
    }

    protected BmRunExecutionState stateBeforeFirstWorkload(BmRunFsmEvent event) {
        return event.getExecutionState();
    }

    protected BmRunExecutionState stateFinalizeBenchmarkResult(BmRunFsmEvent event) {
        return event.getExecutionState();
    }

    protected BmRunExecutionState stateBenchmarkCompleted(BmRunFsmEvent event) {
        return event.getExecutionState();
    }

    protected BmRunExecutionState stateWillRunNextWorkload(BmRunFsmEvent event) {
        return event.getExecutionState();
    }

    protected BmRunExecutionState stateWorkloadStarted(BmRunFsmEvent event) {
        return event.getExecutionState();
    }
    protected BmRunExecutionState stateWaitServicesAfterWorkload(BmRunFsmEvent event) {
        return event.getExecutionState();
    }

    protected BmRunExecutionState stateNotStarted(BmRunFsmEvent event) {
        return event.getExecutionState();
    }
    protected BmRunExecutionState stateNoMoreWorkloadsToRun(BmRunFsmEvent event) {
        return event.getExecutionState();
    }
    protected BmRunExecutionState stateInitializeBenchmark(BmRunFsmEvent event) {
        return event.getExecutionState();
    }
    protected BmRunExecutionState stateWaitBenchmarkPreconditions(BmRunFsmEvent event) {
        return event.getExecutionState();
    }
    protected BmRunExecutionState stateStartWorkload(BmRunFsmEvent event) {
        return event.getExecutionState();
    }
    protected BmRunExecutionState stateWaitBatteryCharging(BmRunFsmEvent event) {
        return event.getExecutionState();
    }
    protected BmRunExecutionState stateWaitNotEnoughBattery(BmRunFsmEvent event) {
        return event.getExecutionState();
    }
    protected BmRunExecutionState stateWaitProgressScreen(BmRunFsmEvent event) {
        return event.getExecutionState();
    }
    protected BmRunExecutionState stateCloseBatteryWaitDialog(BmRunFsmEvent event) {
        return event.getExecutionState();
    }
    protected BmRunExecutionState stateWaitPreviousWorkloadCleanup(BmRunFsmEvent event) {
        return event.getExecutionState();
    }

    /**
     * The simple class name is the label processFsmEvent puts in its log lines for this machine.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
