/*
 * Immutable progress message in one of two shapes: a discovery flag with a DLC install state map
 * keyed by string, or an error message. Each constructor fills one shape and leaves the other
 * fields false or null.
 */
package com.nornetec.flamenco.bus.progress;

import com.nornetec.flamenco.controller.product.DlcInstallState;

import java.util.Map;

public class ChopsProgressEvent {

  public final boolean isDiscovering;

  public final Map<String, DlcInstallState> dlcInstallStateMap;

  public final String errorMessage;

  public ChopsProgressEvent(boolean isDiscovering,
      Map<String, DlcInstallState> dlcInstallStateMap) {
    this.isDiscovering = isDiscovering;
    this.dlcInstallStateMap = dlcInstallStateMap;
    this.errorMessage = null;
  }

  public ChopsProgressEvent(String errorMessage) {
    this.isDiscovering = false;
    this.dlcInstallStateMap = null;
    this.errorMessage = errorMessage;
  }
}
