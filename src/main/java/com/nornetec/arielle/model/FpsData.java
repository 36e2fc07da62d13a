package com.nornetec.arielle.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One frame-rate sample of a running workload, sent to the monitoring service.
 */
public class FpsData {

  private final boolean bdpLogged;
  private final float playerTime;
  private final float fps;

  /**
   * @param bdpLogged true when the sample gets a monitoring row of its own
   */
  @JsonCreator
  public FpsData(@JsonProperty("bdpLogged") boolean bdpLogged,
                 @JsonProperty("playerTime") float playerTime,
                 @JsonProperty("fps") float fps) {
    this.bdpLogged = bdpLogged;
    this.playerTime = playerTime;
    this.fps = fps;
  }

  public boolean isBdpLogged() {
    return bdpLogged;
  }

  public float getPlayerTime() {
    return playerTime;
  }

  public float getFps() {
    return fps;
  }
}
