package com.nornetec.flamenco.controller.benchmark;

import android.os.Handler;
import android.os.Looper;

import com.nornetec.arielle.bmrun.BmRunFsmEventType;

/**
 * One-shot polling timer of the wait states: after the delay it sends POLLING_TIMER_FIRED on the
 * main thread. Scheduling again replaces a pending poll.
 */
public class Poller {

  /**
   * The slow timer waits this many normal delays.
   */
  private static final int SLOW_POLLING_FACTOR = 5;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final FsmEventProcessor processor;
  private final int pollingDelayMs;
  private final Runnable poll;

  public Poller(FsmEventProcessor processor, int pollingDelayMs) {
    this.processor = processor;
    this.pollingDelayMs = pollingDelayMs;
    this.poll = () -> this.processor.processFsmEvent(BmRunFsmEventType.POLLING_TIMER_FIRED);
  }

  public void schedulePollingTimer() {
    schedule(pollingDelayMs);
  }

  public void scheduleSlowPollingTimer() {
    schedule(pollingDelayMs * SLOW_POLLING_FACTOR);
  }

  public void cancelPoller() {
    handler.removeCallbacks(poll);
  }

  private void schedule(long delayMs) {
    cancelPoller();
    handler.postDelayed(poll, delayMs);
  }
}
