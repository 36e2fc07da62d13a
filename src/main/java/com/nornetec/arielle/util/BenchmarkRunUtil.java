package com.nornetec.arielle.util;

import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.BenchmarkTestInfoItem;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;

public final class BenchmarkRunUtil {

  private BenchmarkRunUtil() {}

  /**
   * @return true if a test selected to run (explicitly or implicitly) is a battery test
   */
  public static boolean isBatteryTestSelected(BenchmarkRunState runState) {
    for (BenchmarkTestInfoItem item : runState.getBenchmarkTestInfoItems()) {
      if (item.isSelectedToRun()
          && BenchmarkTestFamily.BATTERY_TESTS.contains(item.getTestAndPresetType().getBenchmarkTestFamily())) {
        return true;
      }
    }
    return false;
  }
}
