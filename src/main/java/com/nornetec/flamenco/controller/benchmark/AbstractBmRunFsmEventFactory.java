/*
 * Builds state-machine events and monitoring events from the current benchmark run, which
 * subclasses supply through getBenchmarkRunState and getWorkloadEventService. getFsmEvent gathers
 * the execution state, settings, errors, selected workload set types, the current workload, timing
 * marks from the event service and a system-info freshness flag into one BmRunFsmEvent. The only
 * mutable field tracks that freshness: requestFreshSystemInfo records the latest timestamp, and
 * isSystemInfoRefreshed later compares the newest timestamp against it.
 */
package com.nornetec.flamenco.controller.benchmark;

import com.nornetec.arielle.bmrun.BmRunFsmEvent;
import com.nornetec.arielle.bmrun.BmRunFsmEventFactory;
import com.nornetec.arielle.bmrun.BmRunFsmEventType;
import com.nornetec.arielle.model.BenchmarkRunError;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.BmRunExecutionState;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.WorkloadSet;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.monitoring.BenchmarkEventType;
import com.nornetec.arielle.monitoring.Event;
import com.nornetec.flamenco.controller.system.IWorkloadEventService;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A base class for building events.
 */
public abstract class AbstractBmRunFsmEventFactory implements BmRunFsmEventFactory {

  protected static final Logger log = LoggerFactory
      .getLogger(AbstractBmRunFsmEventFactory.class);

  /**
   * Relative timestamp of the system info seen at the last requestFreshSystemInfo call. It starts
   * at 0, so before any request every positive timestamp counts as refreshed.
   */
  private long oldSiRelativeTimestampNs;

  @Override
  public BmRunFsmEvent getFsmEvent(BmRunFsmEventType eventType) {
    // Each getter reads the run state and event service afresh, one after another, so the values
    // are gathered at slightly different moments rather than as one locked snapshot.
    return new BmRunFsmEvent(eventType, getBmRunExecutionState(),
        getBmRunGlobalSettings(), getBmRunErrors(),
        getSelectedWorkloadSetTypes(), getCurrentWorkload(), getMaxWorkloadIndex(),
        isWorkloadCleanedUp(), isSystemInfoRefreshed(), getSystemInfo(), getCurrentNanos(),
        getFirstWorkloadStartNanos(), getLastWorkloadEndNanos());
  }

  private ImmutableSet<WorkloadSetType> getSelectedWorkloadSetTypes() {
    return getBenchmarkRunState().getSelectedWorkloadSetTypes();
  }

  protected Workload getCurrentWorkload() {
    // The current index comes from the execution state, so this follows the run as it advances
    // without keeping state here.
    return getBenchmarkRunState()
        .findByIndex(getBmRunExecutionState().getCurrentWorkloadIndex());
  }

  protected int getMaxWorkloadIndex() {
    // Last valid index: 5 workloads give 4, and an empty run gives -1.
    return getBenchmarkRunState().getWorkloadCount() - 1;
  }

  protected BmRunExecutionState getBmRunExecutionState() {
    return getBenchmarkRunState().getBmRunExecutionState();
  }

  protected ImmutableList<ConcreteSetting> getBmRunGlobalSettings() {
    return getBenchmarkRunState().getSettings();
  }

  public ImmutableList<BenchmarkRunError> getBmRunErrors() {
    return getBenchmarkRunState().getRunErrors();
  }

  public void requestFreshSystemInfo() {
    // The latest info is dereferenced directly, so some system info must already be available
    // before this call.
    this.oldSiRelativeTimestampNs = getSystemInfo().getRelativeTimestampNs();
    log.info("requestFreshSystemInfo: oldSiRelativeTimestampNs: {}", oldSiRelativeTimestampNs);
  }

  /**
   * Returns the latest SystemInfo from the workload event service
   */
  protected SystemInfo getSystemInfo() {
    return getWorkloadEventService().getLatestSystemInfo();
  }

  /**
   * Checks if there is a new SystemInfo since the last call of {@code requestFreshSystemInfo()}
   */
  public boolean isSystemInfoRefreshed() {
    long currentTs = getSystemInfo().getRelativeTimestampNs();
    // Strictly greater: a stored 500 followed by a current 500 is not fresh, while 500 followed by
    // 1500 is.
    boolean res = currentTs > oldSiRelativeTimestampNs;
    log.debug("isSystemInfoRefreshed: {}, currentTs: {}, oldSiRelativeTimestampNs: {}",
        res, currentTs, oldSiRelativeTimestampNs);
    return res;
  }

  public Event getMonitoringEvent(BenchmarkEventType eventType) {
    Workload currentWorkload = getCurrentWorkload();
    // The workload set type comes from the current workload's parent, and the set index and
    // looping counter come from the execution state.
    WorkloadSet wls = currentWorkload.getParentWorkload();
    return new Event(eventType, wls.getType(), currentWorkload.getType(),
        getBmRunExecutionState().getCurrentWorkloadSetIndex(),
        getBmRunExecutionState().getLoopingCounter());
  }


  private long getLastWorkloadEndNanos() {
    return getWorkloadEventService()
        .getLastEventNanos(BenchmarkEventType.END_WORKLOAD_DEINIT);
  }

  protected long getCurrentNanos() {
    // Monotonic clock reading; only differences between such readings carry meaning.
    return System.nanoTime();
  }


  public long getFirstWorkloadStartNanos() {
    return getWorkloadEventService().getFirstEventNanos(BenchmarkEventType.BEGIN_WORKLOAD_INIT);
  }

  protected boolean isWorkloadCleanedUp() {
    // Reports cleanup as done unless a subclass overrides it.
    return true;
  }

  protected abstract BenchmarkRunState getBenchmarkRunState();

  protected abstract IWorkloadEventService getWorkloadEventService();
}
