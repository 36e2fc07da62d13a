/*
 * Declares a device list that can be refreshed and report whether it is loaded. It can be filtered
 * by a day count, or by test type, minimum score, vendor, search text, submission, OS versions and
 * an id list, with results returned as strings. It also looks up single devices, lists OS versions
 * per test type and tells whether a ResultJson is capped.
 */
package com.nornetec.sereia.service;

import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.sereia.model.DeviceJson;
import com.nornetec.sereia.model.ResultJson;

import java.util.List;

public interface DeviceListService {

    int refreshDeviceList();

    boolean isDeviceListLoaded();

    String filterDeviceList(int daysFromNow);

    String filterDeviceList(TestAndPresetType testAndPresetType,
                            int minDeviceScore,
                            String deviceVendorName,
                            String searchString,
                            Boolean onlySubmitted,
                            String[] requestedOsVersionList,
                            String idList);

    String filterDeviceListScoreDetails(int daysFromNow, String idList, String currentVersion);

    String getDeviceById(int deviceId);

    DeviceJson getDeviceObjectById(int deviceId);

    String getMyDevice();

    DeviceJson getMyDeviceObject();

    List<String> getOsVersionList(TestAndPresetType testAndPresetType);

    boolean isResultCapped(ResultJson result);
}
