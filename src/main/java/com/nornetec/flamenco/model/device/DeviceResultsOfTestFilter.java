package com.nornetec.flamenco.model.device;

import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.ResultJson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One device's results for the tests of one test filter, one result per API.
 */
public class DeviceResultsOfTestFilter {

    public final DeviceJsonMinimal device;
    public final List<ResultJson> resultsByApi;

    public DeviceResultsOfTestFilter(DeviceJsonMinimal device, Collection<ResultJson> resultsByApi) {
        this.device = device;
        // Kept as a list of its own: rows are read by index.
        this.resultsByApi = new ArrayList<>(resultsByApi);
    }
}
