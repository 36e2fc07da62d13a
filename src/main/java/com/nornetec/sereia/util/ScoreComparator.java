/*
 * Orders devices for score sorting in three tiers. Devices delisted for any configured test type
 * sort lowest, and devices whose matching result is capped sort highest. The rest compare by their
 * best overall score among matching results. The test types and the optional OS version filter are
 * fixed at construction and shared by every helper; a null or empty filter means results match on
 * type alone. The order is ascending, so callers that want best-first reverse the sorted list.
 */
package com.nornetec.sereia.util;

import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.sereia.model.DeviceJson;
import com.nornetec.flamenco.model.json.DeviceProductDataJson;
import com.nornetec.sereia.model.ResultJson;
import com.nornetec.sereia.model.TestDelistedJson;
import com.google.common.collect.ImmutableList;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Compare devices by their best score in the given tests.
 * Delisted devices are ordered before all others,
 * capped devices after all others.
 */

class ScoreComparator implements Comparator<Object> {
  private final List<TestAndPresetType> testAndPresetTypes;
  private final String osVersionFilter;

  public ScoreComparator(TestAndPresetType testAndPresetType) {
    this.testAndPresetTypes = ImmutableList.of(testAndPresetType);
    this.osVersionFilter = null;
  }

  public ScoreComparator(TestAndPresetType testAndPresetType, String osVersionFilter) {
    this.testAndPresetTypes = ImmutableList.of(testAndPresetType);
    this.osVersionFilter = osVersionFilter;
  }

  public ScoreComparator(List<TestAndPresetType> testAndPresetTypes) {
    this.testAndPresetTypes = testAndPresetTypes;
    this.osVersionFilter = null;
  }

  public ScoreComparator(List<TestAndPresetType> testAndPresetTypes, String osVersionFilter) {
    this.testAndPresetTypes = testAndPresetTypes;
    this.osVersionFilter = osVersionFilter;
  }

  /**
   * A null device, or one with no matching result, counts as uncapped.
   */
  private boolean isCapped(DeviceJson dev) {
    boolean capped = false;
    if (dev != null) {
      for (ResultJson result : dev.getResults()) {
        if (resultMatchingType(result)) {
          capped = result.isCapped(); // the last matching result decides
        }
      }
    }
    return capped;
  }

  /**
   * With a non-empty osVersionFilter, a result must match both a configured type and that exact OS
   * version; otherwise the type alone is enough.
   */
  private boolean resultMatchingType(ResultJson result) {
    for (TestAndPresetType testAndPresetType : testAndPresetTypes) {
      if (osVersionFilter != null && !osVersionFilter.isEmpty()) {
        if (testAndPresetType.equals(result.getTestAndPresetType()) &&
            osVersionFilter.equals(result.getOsVersion())) {
          return true;
        }
      } else {
        if (testAndPresetType.equals(result.getTestAndPresetType())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Delistings ignore the OS version filter and compare types by identity. When several entries
   * name configured types, the last one visited decides, so a later false clears an earlier true.
   * A missing product-data or delistings list means the device is not delisted.
   */
  private boolean isSuspicious(DeviceJson dev) {
    boolean suspicious = false;

    if (dev != null && dev.getProductDatas() != null) {
      for (DeviceProductDataJson devProductData : dev.getProductDatas()) {
        if (devProductData.getTestDelistings() != null) {
          for (TestDelistedJson testDelisted : devProductData.getTestDelistings()) {
            for (TestAndPresetType testAndPresetType : testAndPresetTypes) {
              if (testDelisted.getTestAndPresetType() == testAndPresetType) {
                suspicious = testDelisted.isDelisted();
              }
            }
          }
        }
      }
    }
    return suspicious;
  }


  public int compare(Object arg0, Object arg1) {
    DeviceJson dev1 = (DeviceJson) arg0;
    DeviceJson dev2 = (DeviceJson) arg1;
    //first compare from testdelistings
    boolean isSuspicious1 = isSuspicious(dev1);
    boolean isSuspicious2 = isSuspicious(dev2);
    // Within the delisted and the capped tiers, names are compared in reverse, so after a caller
    // reverses the sorted list these devices read from A to Z.
    if (isSuspicious1 && isSuspicious2) {
      //order by name
      return dev2.getName().toLowerCase(Locale.ROOT)
          .compareTo(dev1.getName().toLowerCase(Locale.ROOT));
    } else if (isSuspicious1) {
      return -1;
    } else if (isSuspicious2) {
      return 1;
    }
    //cappable
    boolean isCapped1 = isCapped(dev1);
    boolean isCapped2 = isCapped(dev2);
    if (isCapped1 && isCapped2) {
      //order by name
      return dev2.getName().toLowerCase(Locale.ROOT)
          .compareTo(dev1.getName().toLowerCase(Locale.ROOT));
    } else if (isCapped1) {
      return 1;
    } else if (isCapped2) {
      return -1;
    }
    //both without suspicious capped
    double max1 = 0;
    double max2 = 0;
    for (ResultJson result : dev1.getResults()) {
      if (resultMatchingType(result)) {
        if (result.getOverallScore() > max1) {
          max1 = result.getOverallScore();
        }
      }
    }
    for (ResultJson result : dev2.getResults()) {
      if (resultMatchingType(result)) {
        if (result.getOverallScore() > max2) {
          max2 = result.getOverallScore();
        }
      }
    }
    if (max1 > max2) {
      return 1;
    } else if (max1 < max2) {
      return -1;
    }
    return 0;
  }
}
