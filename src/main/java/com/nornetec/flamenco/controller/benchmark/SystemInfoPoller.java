/*
 * Polls hardware state at a fixed delay on a single daemon thread and forwards each SystemInfo
 * snapshot to the workload event service. startHardwareBroadcast creates the executor lazily, and
 * each tick creates the SystemInfoService on first use, refreshes it and hands the result on.
 * pause shuts the executor down and pauses the service. resume resumes the service and restarts
 * polling when a service exists or when pause had stopped a running executor.
 */
package com.nornetec.flamenco.controller.benchmark;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nornetec.arielle.model.systeminfo.CpuData;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.nornetec.flamenco.controller.system.IWorkloadEventService;
import com.nornetec.flamenco.controller.system.SystemInfoService;
import com.nornetec.flamenco.controller.system.SystemInfoServiceImpl;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Periodically polls hardware information on a daemon thread and passes it to the workload event
 * service.
 */
public class SystemInfoPoller {

  /**
   * Delay constants in milliseconds, the unit that scheduleWithFixedDelay is given for
   * pollingInterval.
   */
  public static final int POLLING_DELAY_DEFAULT = 1000;
  public static final int POLLING_DELAY_BATTERY = 30000;
  private static final Logger logger = LoggerFactory.getLogger(SystemInfoPoller.class);

  private ScheduledThreadPoolExecutor hwPollingExecutor;
  /**
   * Volatile because it is written on the polling thread in createSystemInfoService and read by
   * pause and resume on the caller's thread.
   */
  private volatile SystemInfoService systemInfoService;

  private final IWorkloadEventService workloadEventService;
  private final Context context;
  private final int pollingInterval;
  private final boolean collectThermalData;

  /**
   * Incremented on the polling thread and only read for logging.
   */
  private int broadcastCounter;

  /**
   * Set when pause stops a running executor, so resume starts polling again.
   */
  private boolean restartOnResume;

  private final Runnable pollingOperation = new Runnable() {
    @Override
    public void run() {
      sendHardwareBroadcast();
    }
  };

  private final ThreadFactory threadFactory = new ThreadFactory() {
    @Override
    public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable, "hw-polling-thread");
      // As a daemon, the polling thread does not keep the process's JVM alive on its own.
      thread.setDaemon(true);
      return thread;
    }
  };


  public SystemInfoPoller(Context context, IWorkloadEventService eventService,
      int pollingInterval, boolean collectThermalData) {
    this.context = context;
    this.workloadEventService = eventService;
    this.pollingInterval = pollingInterval;
    this.collectThermalData = collectThermalData;
  }

  public void startHardwareBroadcast() {
    // A null executor means polling was never started or was stopped by pause; a second call while
    // running only logs.
    if (hwPollingExecutor == null) {
      hwPollingExecutor = new ScheduledThreadPoolExecutor(1, threadFactory);
      hwPollingExecutor
          .scheduleWithFixedDelay(pollingOperation, 0, pollingInterval, TimeUnit.MILLISECONDS);
    } else {
      logger.info("hardware broadcast already started");
    }
  }

  private void sendHardwareBroadcast() {
    try {
      createSystemInfoService();
      SystemInfo systemInfo = systemInfoService.refresh();
      sendHardwareBroadcast(systemInfo);
    } catch (Throwable e) {
      logger.error("Sending system info broadcast failed", e);
    }
  }

  /**
   * Create SystemInfoService
   */
  private void createSystemInfoService() {

    // The service is created on the polling thread at the first tick and resumed once right after
    // construction.
    if (systemInfoService == null) {
      logger.info("Creating system info service");

      systemInfoService = new SystemInfoServiceImpl(context, this.collectThermalData);
      systemInfoService.resume();
    }
  }

  /**
   * Send latest SystemInfo, if a ref to WorkloadEventService is available.
   */
  protected void sendHardwareBroadcast(SystemInfo systemInfo) throws JsonProcessingException {

    for (CpuData cpu : systemInfo.getCpus()) {
      String freqText = "";
      for (int freqValue : cpu.getCoreFrequenciesHz()) {
        freqText += freqValue + " ";
      }
    }

    broadcastCounter++;

    // With no event service the snapshot is still counted but is not passed on.
    if (workloadEventService != null) {
      workloadEventService.receiveSystemInfoEvent(systemInfo);
    }
  }

  public void pause() {
    logger.info("Stopping. Broadcasts sent:{}", broadcastCounter);
    if (systemInfoService != null) {
      systemInfoService.pause();
    }

    if (hwPollingExecutor != null) {
      // shutdown cancels further periodic runs but lets a running poll finish; clearing the field
      // lets startHardwareBroadcast build a fresh executor.
      hwPollingExecutor.shutdown();
      hwPollingExecutor = null;
      restartOnResume = true;
      logger.info("Executor shutdown");
    }
  }

  public void resume() {
    logger.info("Resuming. Broadcasts sent:{}", broadcastCounter);
    // Polling restarts if an earlier poll created the service or pause stopped a running executor.
    if (systemInfoService != null) {
      systemInfoService.resume();
      startHardwareBroadcast();
    } else if (restartOnResume) {
      startHardwareBroadcast();
    }
    restartOnResume = false;
  }
}
