/*
 * Prepares and orders device lists for display. fillUndefinedFields puts a placeholder into blank
 * device fields. filter sorts a list and then keeps the devices that match a text search, OS codes
 * and score history, up to a limit, and it can add the user's own device. It sorts by test score
 * through ScoreComparator when the sort key names a known test, and otherwise by name, chipset,
 * display size or popularity. filterScoreDetails sorts by one test's score and returns either a
 * window around the user's scored device or the top entries. Sorting works in place on the list
 * passed in, so callers must pass a mutable list.
 */
package com.nornetec.sereia.util;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdbloaders.UnknownTestAndPresetType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.util.StringUtils;
import com.nornetec.sereia.model.DeviceJson;
import com.nornetec.sereia.model.ResultJson;
import com.google.common.collect.ImmutableList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceUtil {
  private static final Logger log = LoggerFactory.getLogger(DeviceUtil.class);
  /**
   * Placeholder that fillUndefinedFields writes into top-level string fields and into blank data
   * entries.
   */
  private static final String EMPTY_VALUE = " --- ";
  public DeviceUtil() {}

  /**
   * Works in place on the given device. Any exception, such as a null data map or an inaccessible
   * field, is logged and stops the filling at that point instead of propagating.
   */
  public static void fillUndefinedFields(DeviceJson devicejson) {
    try {
      // Top level fields
      String[] fields = {"cpu", "gpu", "chipset", "popularity"};
      for (String field : fields) {
        Field f = null;
        try {
          // A name with no matching declared field is only logged, and the loop goes on with the
          // next name.
          f = devicejson.getClass().getDeclaredField(field);
        } catch (NoSuchFieldException e) {
          log.warn("No suitable field found: " + field, e);
        }
        if (f != null) {
          // Keeps the original accessibility so that the finally block restores it only when this
          // method changed it.
          boolean access = f.isAccessible();
          try {
            if (!access) {
              f.setAccessible(true);
            }
            // These fields are set whatever they currently hold. A non-String field rejects the
            // placeholder with IllegalArgumentException, so an Integer zero is tried next, and if
            // that is also rejected the outer catch logs it.
            try {
              f.set(devicejson, EMPTY_VALUE);
            } catch (IllegalArgumentException e) {
              // Try integer values
              f.set(devicejson, 0);
            }
          } catch (IllegalArgumentException e2) {
            log.warn("No suitable empty field found with name: " + field);
          } finally {
            if (!access) {
              f.setAccessible(false);
            }
          }
        }
      }

      // Unlike the top-level fields, data entries are replaced only when absent or when
      // StringUtils.isEmptyOrNull accepts the value, so existing values survive; a missing "ram"
      // entry becomes " --- ".
      Map<String, String> data = devicejson.getData();
      String[] fieldsData = {
          "ram",
          "width",
          "height",
          "thickness",
          "os_version",
          "display_size",
          "weight",
          "battery_capacity",
          "gps",
          "agps",
          "radio",
          "compass",
          "nfc",
          "usb",
          "usb_type",
          "wlan",
          "bluetooth",
          "display_protection",
          "display_multitouch",
          "display_type",
          "network2g",
          "network3g",
          "network4g",
          "internal_storage",
          "external_storage",
          "primary_camera",
          "primary_camera_resolution",
          "secondary_camera",
          "secondary_camera_resolution",
          "os"
      };

      for (String field : fieldsData) {
        if (!data.containsKey(field) || StringUtils.isEmptyOrNull(data.get(field))) {
          data.put(field, EMPTY_VALUE);
        }
      }
    } catch (Exception e) {
      log.error("Error filling device info", e);
    }
  }

  /**
   * Sorts the list in place with the comparator and then reverses it when reverse is set, so
   * reverse turns the comparator's ascending order into descending; the same list object is
   * returned.
   */
  public static List<DeviceJson> sort(List<DeviceJson> devices,
                                      Comparator<Object> comparator, boolean reverse) {
    Collections.sort(devices, comparator);
    if (reverse) {
      Collections.reverse(devices);
    }
    return devices;
  }

  /**
   * Convenience form with no test types, so no device is dropped for lacking a score.
   */
  public static List<DeviceJson> filter(List<DeviceJson> devices, int MAXCOUNT, String searchFilter, String sort,
                                        boolean reverse, String[] osFilter, String osVersionFilter) {
    return filter(devices, MAXCOUNT, searchFilter, sort, reverse, osFilter, osVersionFilter,
                  (TestAndPresetType) null);
  }

  public static List<DeviceJson> filter(List<DeviceJson> devices, int MAXCOUNT, String searchFilter, String sort,
                                        boolean reverse, String[] osFilter, String osVersionFilter,
                                        TestAndPresetType testAndPresetType) {
    // A single type is wrapped in a one-element list, while null stays null, which turns off the
    // score-history check in the full overload.
    return filter(devices, MAXCOUNT, searchFilter, sort, reverse, osFilter, osVersionFilter,
                  testAndPresetType == null ? null : ImmutableList.of(testAndPresetType));
  }

  /**
   * searchFilter and osFilter must be non-null, since both are used before the per-device try
   * block. Devices are sorted first, so MAXCOUNT keeps the first matches in sorted order.
   */
  public static List<DeviceJson> filter(List<DeviceJson> devices, int MAXCOUNT, String searchFilter, String sort,
                                        boolean reverse, String[] osFilter, String osVersionFilter,
                                        ImmutableList<TestAndPresetType> testAndPresetTypes) {
    log.debug(
        "filterDeviceList: amount: {}, filter: {}, sort: {}, reverse: {}, osFilter: {}, testAndPresetTypes: {}",
        MAXCOUNT, searchFilter, sort, reverse, osFilter.length, testAndPresetTypes);
    int i = 0;
    searchFilter = searchFilter.toLowerCase(Locale.ROOT);
    // A sort key naming a known test sorts by the best score over all requested test types under
    // the OS version filter; any other key goes to sortDeviceList.
    if (!(TestDb.findTestByJavaConstantName(
        sort) == UnknownTestAndPresetType.UNKNOWN)) {
      devices = sortDeviceListByScores(devices, testAndPresetTypes, osVersionFilter, reverse);
    } else {
      devices = sortDeviceList(devices, sort, reverse);
    }
    List<DeviceJson> devs = new ArrayList<DeviceJson>();
    // Set once a user-defined device passes the normal filters; after that, the fallback at the
    // end of the loop no longer adds later user devices.
    boolean userDefinedFound = false;
    for (DeviceJson dev : devices) {
      // A null name, cpu, gpu or chipset throws inside this try, so that device is logged and
      // skipped while the loop continues.
      try {
        String name = dev.getName().toLowerCase(Locale.ROOT);
        String cpu = dev.getCpu().toLowerCase(Locale.ROOT);
        String gpu = dev.getGpu().toLowerCase(Locale.ROOT);
        String chipset = dev.getChipset().toLowerCase(Locale.ROOT);
        String os = dev.getData().get("os");
        if (os == null) {
          log.error("No os for device {} in devicelist, setting 'android'", name);
          os = "android";
        }
        os = os.toLowerCase(Locale.ROOT);
        // i counts only devices accepted here, so after MAXCOUNT matches no further device passes
        // this branch. An empty search matches every device; otherwise the search must be a
        // case-insensitive substring of name, cpu, gpu or chipset.
        if (i < MAXCOUNT && (("".equals(searchFilter)) ||
                             (name.contains(searchFilter) || cpu.contains(searchFilter) ||
                              gpu.contains(searchFilter) || chipset.contains(searchFilter)))) {
          boolean osFilterHit = false;
          //os filter
          for (String s : osFilter) {
            if (s.equals("OS_ANDROID") && os.equals("android")) {
              osFilterHit = true;
            }
            if (s.equals("OS_IOS") && os.equals("ios")) {
              osFilterHit = true;
            }
            if (s.equals("OS_WINRT") && (os.equals("windows rt") || os.equals("winrt"))) {
              osFilterHit = true;
            }
            if (s.equals("OS_WINDOWS") && os.equals("windows")) {
              osFilterHit = true;
            }
          }
          // An empty array, or a first entry of "", turns OS filtering off.
          if (osFilter.length == 0 || osFilter[0].equals("")) {
            osFilterHit = true;
          }
          // Devices flagged my-device-only never enter through this path, although the fallback
          // below can still add them when isMydevice is also true.
          if (osFilterHit && !dev.isMyDeviceOnly()) {
            if (dev.isMydevice()) {
              userDefinedFound = true;
            }
            // With test types given, a device stays only if at least one type has a result for
            // osVersionFilter with an overall score above zero. For example, scores of 0 and 830
            // keep it, while two zeros or no results drop it.
            boolean hasNoScoreInHistory = false;
            if (testAndPresetTypes != null) {
              hasNoScoreInHistory = true;
              for (TestAndPresetType testAndPresetType : testAndPresetTypes) {
                ResultJson result = dev.getResult(testAndPresetType, osVersionFilter);
                if (result != null) {
                  if (result.getOverallScore() > 0) {
                    hasNoScoreInHistory = false;
                  }
                }
              }
            }
            if (!hasNoScoreInHistory) {
              i++;
              devs.add(dev);
            }
          }
        }
        // When a specific OS version is chosen (anything but null, empty or ALL), the user-device
        // fallback below is skipped.
        if ((null != osVersionFilter) && !osVersionFilter.isEmpty() && !osVersionFilter.equalsIgnoreCase("ALL")) {
          continue;
        }
        //always add userdefined
        if (dev.isMydevice() && !userDefinedFound) {
          devs.add(dev);
        }
      } catch (Exception e) {
        log.error("Filtering devicelist failed", e);
      }
    }
    return devs;
  }

  /**
   * Simple method for parsing display size.
   * @param displaysize display size text, inch marks are ignored
   * @return parsed size, or 0.0 if it is missing or not a number
   */
  private static double parseDisplaySize(String displaysize) {
    if (displaysize != null) {
      // The inch mark becomes a space and is trimmed away, so 5.5" parses as 5.5.
      displaysize = displaysize.replace('"', ' ').trim();
      try {
        return Double.parseDouble(displaysize);
      } catch (Exception e) {
        return 0.0;
      }
    }
    return 0.0;
  }

  public static List<DeviceJson> sortDeviceListByScores(List<DeviceJson> devices,
                                                        List<TestAndPresetType> testAndPresetTypes,
                                                        String osVersionFilter, boolean reverse) {
    Comparator comp = new ScoreComparator(testAndPresetTypes, osVersionFilter);
    return sort(devices, comp, reverse);
  }

  /**
   * Unknown sort ids return the list unchanged. Name and chipset sorts pass !reverse, so with
   * reverse false they end in descending (Z to A) order, while score, display size and popularity
   * sorts end ascending.
   */
  public static List<DeviceJson> sortDeviceList(List<DeviceJson> devices, String sortId, boolean reverse) {
    if (sortId.equals("name")) {
      Comparator comp = new Comparator() {
        @Override
        public int compare(Object arg0, Object arg1) {
          DeviceJson dev1 = (DeviceJson) arg0;
          DeviceJson dev2 = (DeviceJson) arg1;
          return dev1.getName().toLowerCase(Locale.ROOT)
              .compareTo(dev2.getName().toLowerCase(Locale.ROOT));
        }
      };
      return sort(devices, comp, !reverse);
    }
    //score
    if (TestDb.findTestByJavaConstantName(
        sortId) != UnknownTestAndPresetType.UNKNOWN) {
      // Score sorting here uses the single test type and no OS version filter.
      Comparator comp = new ScoreComparator(TestDb.findTestByJavaConstantName(sortId));
      return sort(devices, comp, reverse);
    }
    if (sortId.equals("chipset")) {
      Comparator comp = new Comparator() {
        @Override
        public int compare(Object arg0, Object arg1) {
          DeviceJson dev1 = (DeviceJson) arg0;
          DeviceJson dev2 = (DeviceJson) arg1;
          return dev1.getChipset().toLowerCase(Locale.ROOT)
              .compareTo(dev2.getChipset().toLowerCase(Locale.ROOT));
        }
      };
      return sort(devices, comp, !reverse);
    }
    if (sortId.equals("display_size")) {
      Comparator comp = new Comparator() {
        @Override
        public int compare(Object arg0, Object arg1) {
          DeviceJson dev1 = (DeviceJson) arg0;
          DeviceJson dev2 = (DeviceJson) arg1;

          // These start as empty maps so that, if reading the data fails, the lookups below yield
          // null and parse to 0.0.
          Map<String, String> dev1data = new HashMap<String, String>();
          Map<String, String> dev2data = new HashMap<String, String>();
          try {
            dev1data = dev1.getData();
            dev2data = dev2.getData();
          } catch (Exception e) {
            log.error("Filtering devicelist failed", e);
          }

          // For example, 5.5 with an inch mark against "6" gives 5.5 versus 6.0 and returns -1;
          // missing or unparsable sizes count as 0.0 and sort first.
          double dsize1 = parseDisplaySize(dev1data.get("display_size"));
          double dsize2 = parseDisplaySize(dev2data.get("display_size"));

          if (dsize1 > dsize2) {
            return 1;
          } else if (dsize1 < dsize2) {
            return -1;
          }
          return 0;
        }
      };

      return sort(devices, comp, reverse);
    }
    if (sortId.equals("popularity")) {
      Comparator comp = new Comparator() {
        @Override
        public int compare(Object arg0, Object arg1) {
          DeviceJson dev1 = (DeviceJson) arg0;
          DeviceJson dev2 = (DeviceJson) arg1;

          if (dev1.getPopularity() > dev2.getPopularity()) {
            return 1;
          } else if (dev1.getPopularity() < dev2.getPopularity()) {
            return -1;
          }
          return 0;
        }
      };
      return sort(devices, comp, reverse);
    }
    return devices;

  }

  /**
   * Sorts by the named test's score with reverse set, so the highest scores come first. Each user
   * device with a positive score for that test adds a window of up to two devices above it, itself
   * and up to two below, leaving out neighbours flagged my-device-only; a user device at index 3
   * of 10 adds indices 1 to 5. amount is used only when no such device exists, and then the first
   * amount devices are returned.
   */
  public static List<DeviceJson> filterScoreDetails(List<DeviceJson> devices, int amount, String filter,
                                                    String sort) {
    TestAndPresetType testAndPresetType = TestDb.findTestByJavaConstantName(sort);
    devices = sortDeviceList(devices, testAndPresetType.getJavaConstantName(), true);
    List<DeviceJson> resultDevices = new ArrayList<DeviceJson>();
    boolean userDefinedFound = false;
    try {
      for (int i = 0; i < devices.size(); i++) {
        DeviceJson dev = devices.get(i);
        List<ResultJson> results = dev.getResults();
        double score = 0;
        // The first result with the identical test type gives the score; a device without one
        // keeps 0 and never opens a window.
        for (ResultJson result : results) {
          if (result.getTestAndPresetType() == testAndPresetType) {
            score = result.getOverallScore();
            break;
          }
        }
        if (dev.isMydevice() && score > 0) {
          userDefinedFound = true;
          //add 2 devices top 2 devices
          if (i > 1) {
            if (!devices.get(i - 2).isMyDeviceOnly()) {
              resultDevices.add(devices.get(i - 2));
            }
          }
          //add top device
          if (i > 0) {
            if (!devices.get(i - 1).isMyDeviceOnly()) {
              resultDevices.add(devices.get(i - 1));
            }
          }
          //add my device
          resultDevices.add(dev);

          //add 2 devices under my device
          if (devices.size() > i + 1) {
            if (!devices.get(i + 1).isMyDeviceOnly()) {
              resultDevices.add(devices.get(i + 1));
            }
          }
          if (devices.size() > i + 2) {
            if (!devices.get(i + 2).isMyDeviceOnly()) {
              resultDevices.add(devices.get(i + 2));
            }
          }
        }
      }
      if (!userDefinedFound) {
        int i = 0;
        while (i < amount && devices.size() > i) {
          resultDevices.add(devices.get(i));
          i++;
        }
      }

    } catch (Exception e) {
      // Any failure, such as a device with a null results list, is logged, and the devices
      // collected so far are returned.
      log.error("Filtering devicelist failed.", e);
    }

    return resultDevices;
  }
}
