/*
 * Interface that the comparison view holders read from: the hardware list queries the device-id
 * colour map with the device id as a string key, and the other members store and return a test and
 * a filter choice for each card id.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter.comparison;

import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.product.TestFilterWithApi;

import java.util.List;
import java.util.Map;

public interface ComparisonSideDataProvider {

    boolean isMyDevice();

    Map<String, Integer> getColorResMapByDeviceId();

    Map<String, Integer> getColorResMapByOsVersion(List<ResultJson> results);

    void setTestSelected(long cardId, TestAndPresetType testAndPreset);

    TestAndPresetType getTestSelected(long cardId);

    void setFilterSelected(long cardId, TestFilterWithApi filterSelected);

    TestFilterWithApi getFilterSelected(long cardId);
}
