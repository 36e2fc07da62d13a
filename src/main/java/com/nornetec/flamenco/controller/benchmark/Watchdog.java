package com.nornetec.flamenco.controller.benchmark;

import android.os.Handler;
import android.os.Looper;

import com.nornetec.arielle.bmrun.BmRunFsmEventType;

/**
 * Sends WORKLOAD_WATCHDOG_FIRED on the main thread when a started workload has not reported back
 * within the timeout. Starting again restarts the timeout.
 */
public class Watchdog {

  /**
   * Long enough for the launcher to start the workload (it waits 1.5 s before doing so).
   */
  static final long WATCHDOG_TIMEOUT_MS = 10000;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable fire;

  public Watchdog(FsmEventProcessor processor) {
    this.fire = () -> processor.processFsmEvent(BmRunFsmEventType.WORKLOAD_WATCHDOG_FIRED);
  }

  public void startWatchdog() {
    cancelWatchdog();
    handler.postDelayed(fire, WATCHDOG_TIMEOUT_MS);
  }

  public void cancelWatchdog() {
    handler.removeCallbacks(fire);
  }
}
