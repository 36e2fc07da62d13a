package com.nornetec.flamenco.controller.benchmark;

import com.nornetec.arielle.bmrun.BmRunFsmEventType;

/**
 * Takes the events that drive a benchmark run's state machine.
 */
public interface FsmEventProcessor {

  void processFsmEvent(BmRunFsmEventType type);
}
