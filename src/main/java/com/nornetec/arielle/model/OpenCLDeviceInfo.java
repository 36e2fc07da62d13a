package com.nornetec.arielle.model;

/**
 * OpenCL devices of the system the run happened on.
 */
public class OpenCLDeviceInfo {

  @Override
  public boolean equals(Object o) {
    return o instanceof OpenCLDeviceInfo;
  }

  @Override
  public int hashCode() {
    return 1;
  }

  @Override
  public String toString() {
    return "OpenCLDeviceInfo []";
  }
}
