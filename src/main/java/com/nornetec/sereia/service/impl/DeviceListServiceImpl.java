/*
 * Serves a device list, parsed from JSON supplied by a DataProvider, as filtered JSON strings, and
 * picks out the entry that matches the running device. refreshDeviceList parses and prepares a new
 * list and matches the current device against it. It then installs both under a lock on the class
 * object, but only when the new list is not older than the installed one; every reader takes the
 * same lock. Filter methods copy the installed list, narrow its devices through DeviceUtil and
 * serialize the copy with updated result counts. Until a list is loaded, lookups fall back to
 * generated devices and filters return "{}".
 */
package com.nornetec.sereia.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.util.JsonUtil;
import com.nornetec.sereia.model.DeviceJson;
import com.nornetec.sereia.model.DeviceListJson;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.MaxAndAvgReferenceScoreJson;
import com.nornetec.sereia.model.MyDeviceInfo;
import com.nornetec.sereia.model.ResultJson;
import com.nornetec.sereia.service.DataProvider;
import com.nornetec.sereia.service.DeviceListService;
import com.nornetec.sereia.util.DeviceUtil;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceListServiceImpl implements DeviceListService {
    private static final String S3_DEVICE_URL = "https://s3.amazonaws.com/android-devices/";
    private static final Logger log = LoggerFactory.getLogger(DeviceListServiceImpl.class);
    /**
     * Both Sling Shot Extreme presets form one group, so filtering and counting for either preset
     * cover both; the unlimited pair below is grouped the same way.
     */
    private static final ImmutableList<TestAndPresetType> SLING_SHOT_EXTREME_TESTS = ImmutableList.of(
            TestDb.findTest(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31), TestDb.findTest(BenchmarkTestFamily.SLING_SHOT, Preset.METAL));
    private static final ImmutableList<TestAndPresetType> SLING_SHOT_EXTREME_UNLIMITED_TESTS = ImmutableList.of(
            TestDb.findTest(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_UNLIMITED), TestDb.findTest(BenchmarkTestFamily.SLING_SHOT, Preset.METAL_UNLIMITED));
    /**
     * Maps each score name ending in _SCORE to the same name without the suffix. It is applied as
     * plain substring replacement over the whole serialized text, so any occurrence is renamed,
     * not only JSON keys.
     */
    private static ImmutableMap<String, String> SCORE_NAMES_TO_REPLACE = null;
    static {
        ImmutableMap.Builder<String, String> map = ImmutableMap.builder();
        map.put("PCMA_STORAGE_SEQUENTIAL_READ_INTERNAL_SCORE", "PCMA_STORAGE_SEQUENTIAL_READ_INTERNAL");
        map.put("PCMA_STORAGE_SEQUENTIAL_READ_EXTERNAL_SCORE", "PCMA_STORAGE_SEQUENTIAL_READ_EXTERNAL");
        map.put("PCMA_STORAGE_RANDOM_READ_INTERNAL_SCORE", "PCMA_STORAGE_RANDOM_READ_INTERNAL");
        map.put("PCMA_STORAGE_RANDOM_READ_EXTERNAL_SCORE", "PCMA_STORAGE_RANDOM_READ_EXTERNAL");
        map.put("PCMA_STORAGE_SEQUENTIAL_WRITE_INTERNAL_SCORE", "PCMA_STORAGE_SEQUENTIAL_WRITE_INTERNAL");
        map.put("PCMA_STORAGE_SEQUENTIAL_WRITE_EXTERNAL_SCORE", "PCMA_STORAGE_SEQUENTIAL_WRITE_EXTERNAL");
        map.put("PCMA_STORAGE_RANDOM_WRITE_INTERNAL_SCORE", "PCMA_STORAGE_RANDOM_WRITE_INTERNAL");
        map.put("PCMA_STORAGE_RANDOM_WRITE_EXTERNAL_SCORE", "PCMA_STORAGE_RANDOM_WRITE_EXTERNAL");
        map.put("PCMA_STORAGE_SQLITE_INSERT_SCORE", "PCMA_STORAGE_SQLITE_INSERT");
        map.put("PCMA_STORAGE_SQLITE_UPDATE_SCORE", "PCMA_STORAGE_SQLITE_UPDATE");
        map.put("PCMA_STORAGE_SQLITE_DELETE_SCORE", "PCMA_STORAGE_SQLITE_DELETE");
        map.put("PCMA_STORAGE_SQLITE_READ_SCORE", "PCMA_STORAGE_SQLITE_READ");
        SCORE_NAMES_TO_REPLACE = map.build();
    }
    /**
     * The current list and the matched device are written together in refreshDeviceList under the
     * class lock, and both are read under that same lock.
     */
    private DeviceListJson deviceList;
    private DeviceJson myDevice;
    private final ObjectMapper mapper = JsonUtil.getCommonIgnoreErrorsMapper();
    private boolean deserializeLite = true;
    private Product product;
    private final MyDeviceInfo myDeviceInfo;
    private final DataProvider deviceListProvider;

    /**
     * product is not null-checked; for any value other than PCM_ANDROID no filtering test is
     * chosen and no work scores are counted.
     */
    public DeviceListServiceImpl(final Product product, final MyDeviceInfo myDeviceInfo,
                                 final DataProvider deviceListProvider) {
        Preconditions.checkNotNull(myDeviceInfo);
        Preconditions.checkNotNull(deviceListProvider);
        this.product = product;
        // The module and the lenient unknown-property setting are applied to this instance's
        // mapper here, so every later parse in refreshDeviceList uses them.
        this.mapper.registerModule(new SereiaJsonDeserializeModule());
        this.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        this.myDeviceInfo = myDeviceInfo;
        this.deviceListProvider = deviceListProvider;
    }

    @Override
    public boolean isResultCapped(final ResultJson result) {
        // Before any list with metadata is loaded, the answer is false after logging.
        if (this.deviceList == null || this.deviceList.getDeviceListMetadata() == null) {
            log.error("no devicelist metadata available, cannot deduct if result is capped or not");
            return false;
        }
        long cap = 0;
        // The cap comes from the last reference score whose test is the same object as the
        // result's test. A cap of 0, or no matching score, means uncapped. Example: with cap 5000,
        // a score of 5000 is capped and 4999 is not.
        for (final MaxAndAvgReferenceScoreJson max : this.deviceList.getDeviceListMetadata().getReferenceScores()) {
            if (max.getTestAndPresetType() == result.getTestAndPresetType()) {
                cap = max.getScoreCap();
            }
        }
        return cap > 0 && result.getOverallScore() >= cap;
    }

    @Override
    public String getMyDevice() {
        try {
            // Serialization happens first, then each rename is applied to the text, e.g.
            // "PCMA_STORAGE_SQLITE_READ_SCORE" becomes "PCMA_STORAGE_SQLITE_READ". Any Jackson
            // failure is rethrown unchecked.
            String serialized = this.mapper.writeValueAsString(this.getMyDeviceObject());
            for (final Map.Entry<String, String> entry : SCORE_NAMES_TO_REPLACE.entrySet()) {
                serialized = serialized.replace(entry.getKey(), entry.getValue());
            }
            return serialized;
        } catch (JsonProcessingException e) {
            throw new RuntimeException("Could not process myDevice JSON.", e);
        }
    }

    @Override
    public DeviceJson getMyDeviceObject() {
        // The lock is the class object, shared by every instance, so building the default cannot
        // interleave with refreshDeviceList swapping in a matched device. The default is built
        // only while nothing has been set and stays until a refresh replaces it.
        synchronized (DeviceListServiceImpl.class) {
            if (this.myDevice == null) {
                this.myDevice = this.createDefaultMyDevice();
            }
            return this.myDevice;
        }
    }

    @Override
    public String getDeviceById(final int deviceId) {
        try {
            // Uses the same rename pass as getMyDevice; an unknown id serializes the generated
            // "Empty" device.
            String serialized = this.mapper.writeValueAsString(this.getDeviceObjectById(deviceId));
            for (final Map.Entry<String, String> entry : SCORE_NAMES_TO_REPLACE.entrySet()) {
                serialized = serialized.replace(entry.getKey(), entry.getValue());
            }
            return serialized;
        } catch (JsonProcessingException e) {
            throw new RuntimeException("Could not process device JSON.", e);
        }
    }

    @Override
    public DeviceJson getDeviceObjectById(final int deviceId) {
        // The list reference is taken under the lock, and the lookup takes the lock again. The
        // method never returns null: a missing id or an unloaded list yields a new device named
        // "Empty" with a single empty-key info entry.
        final DeviceListJson devices = this.getDeviceList();
        DeviceJson device;
        synchronized (DeviceListServiceImpl.class) {
            device = devices == null ? null : devices.getDevice(deviceId);
        }
        if (device == null) {
            device = new DeviceJson("Empty", "Empty", ImmutableMap.of("", ""));
        }
        return device;
    }

    @Override
    public boolean isDeviceListLoaded() {
        // Becomes true once any refresh has installed a list; nothing in this class clears the
        // field afterwards.
        return this.getDeviceList() != null;
    }

    /**
     * Returns false only when both lists have metadata, both timestamps parse at minute precision,
     * and the new one is strictly earlier. Example: a new list one minute older than the installed
     * one is refused, while one from the same minute is accepted. Missing metadata or an
     * unparsable timestamp always allow the replacement.
     */
    private boolean isNewList(final DeviceListJson oldList, final DeviceListJson newList) {
        if (oldList != null && oldList.getDeviceListMetadata() != null) {
            log.info("old devicelist timestamp {}", oldList.getDeviceListMetadata().getTimestamp());
        }
        if (newList != null && newList.getDeviceListMetadata() != null) {
            log.info("new devicelist timestamp {}", newList.getDeviceListMetadata().getTimestamp());
        }

        if (oldList != null && oldList.getDeviceListMetadata() != null && newList != null && newList.getDeviceListMetadata() != null) {
            try {
                // A local formatter keeps this non-thread-safe class out of shared state. Both
                // timestamps parse in the same default time zone, so their order is unaffected.
                final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                final Date date1 = timestampFormat.parse(oldList.getDeviceListMetadata().getTimestamp());
                final Date date2 = timestampFormat.parse(newList.getDeviceListMetadata().getTimestamp());
                // never replace a newer list with an older one
                if (date2.before(date1)) {
                    log.info("not updating the list");
                    return false;
                }
            } catch (Exception e) {
                log.error("cannot parse devicelist timestamp", e);
            }
        }
        return true;
    }

    @Override
    public int refreshDeviceList() {
        try {
            // Parsing, preparation and matching all run on the fresh object outside the lock; only
            // the swap below is locked, so readers never see a half-prepared list.
            final DeviceListJson newDeviceList = this.mapper.readValue(this.deviceListProvider.getData(), DeviceListJson.class);
            this.prepareDeviceList(newDeviceList);
            // totalResultCount is the full device count of the new list. filterDeviceList(int) and
            // filterDeviceListScoreDetails leave this value alone, while the grouped filter sets
            // its own.
            newDeviceList.getDeviceListMetadata().setTotalResultCount(newDeviceList.getDevices().size());
            // Matching marks a device inside the new list even when the swap below is then
            // refused.
            final DeviceJson newMyDevice = this.identifyMyDevice(newDeviceList);
            final int parsedDevices = newDeviceList.getDevices().size();
            log.debug("parsed {} devices from devicelist json " + newMyDevice.getChipset(), parsedDevices);
            synchronized (DeviceListServiceImpl.class) {
                // deviceList and myDevice change in one locked block, so a locked reader never
                // pairs a list with a device matched against a different list.
                if (this.isNewList(this.deviceList, newDeviceList)) {
                    this.deviceList = newDeviceList;
                    this.myDevice = newMyDevice;
                }
            }
            // The count of parsed devices is returned whether or not the list was installed.
            return parsedDevices;
        } catch (IOException e) {
            throw new RuntimeException("Could not process device list JSON.", e);
        }
    }

    private DeviceJson identifyMyDevice() {
        return this.identifyMyDevice(this.getDeviceList());
    }

    /**
     * Matches on lowercase pipe-joined keys built from MyDeviceInfo, in falling order of
     * precision. With brand B, model M, manufacturer F, device D and cpu C, the keys are "b|m"
     * (exactString), "b|m||d", "b|m|f|d" and "b|m|f|d|c". The five-part key is tried as an exact
     * entry of BrandModelPairs3, then the four-part key as an exact entry of BrandModelPairs2,
     * then the prefix searches below.
     */
    private DeviceJson identifyMyDevice(final DeviceListJson deviceList) {
        final String exactString = (this.myDeviceInfo.getBrand() + "|" + this.myDeviceInfo.getModel()).toLowerCase(Locale.ROOT);
        // if model number is not unique between different manufacturers (like in
        // many samsungs) this might return too wide selection of devices
        // let's try to get as accurate as possible
        final String deviceModelString = (this.myDeviceInfo.getBrand() + "|" + this.myDeviceInfo.getModel() + "||" + this.myDeviceInfo.getDevice())
                .toLowerCase(Locale.ROOT);
        final String deviceModelManufacturerString = (this.myDeviceInfo.getBrand() + "|" + this.myDeviceInfo.getModel() + "|" + this.myDeviceInfo.getManufacturer()
                + "|" + this.myDeviceInfo.getDevice()).toLowerCase(Locale.ROOT);
        final String deviceModelManufacturerCpuModelString = (this.myDeviceInfo.getBrand() + "|" + this.myDeviceInfo.getModel() + "|"
                + this.myDeviceInfo.getManufacturer() + "|" + this.myDeviceInfo.getDevice() + "|" + this.myDeviceInfo.getCpuModel()).toLowerCase(Locale.ROOT);
        DeviceJson result = null;
        DeviceJson deviceModelManufacturerCpuMatch = null, manufacturerBrandModelDeviceMatch = null, brandModelDeviceMatch = null, brandModelMatch = null;
        if (deviceList != null) {
            // The scan stops at the first device with a cpu exact match; a four-part exact match
            // keeps the last device seen up to that point.
            for (final DeviceJson device : deviceList.getDevices()) {
                if (device.getBrandModelPairs2().contains(deviceModelManufacturerString)) {
                    manufacturerBrandModelDeviceMatch = device;
                }
                if (device.getBrandModelPairs3().contains(deviceModelManufacturerCpuModelString)) {
                    deviceModelManufacturerCpuMatch = device;
                }
                if (deviceModelManufacturerCpuMatch != null) {
                    break;
                }
            }
        }
        // The prefix fallback runs only when neither exact key matched. A "b|m|f|d" prefix in
        // BrandModelPairs3 accepts any cpu part and ends the scan. The "b|m||d" and "b|m" prefixes
        // in BrandModelPairs2 keep the last device seen. "b|m||d" can only prefix entries whose
        // manufacturer part is empty.
        if (deviceModelManufacturerCpuMatch == null && manufacturerBrandModelDeviceMatch == null && deviceList != null) {
            // search with exact brand/model/manufacturer/device match not found, try cpu wildcard search
            for (final DeviceJson device : deviceList.getDevices()) {
                for (final String testString : device.getBrandModelPairs3()) {
                    if (testString.startsWith(deviceModelManufacturerString)) {
                        manufacturerBrandModelDeviceMatch = device;
                    }
                }
                for (final String testString : device.getBrandModelPairs2()) {
                    if (testString.startsWith(deviceModelString)) {
                        brandModelDeviceMatch = device;
                    }
                    if (testString.startsWith(exactString)) {
                        brandModelMatch = device;
                    }
                }
                if (manufacturerBrandModelDeviceMatch != null) {
                    break;
                }
            }
        }
        // cpu specific exact match
        if (deviceModelManufacturerCpuMatch != null) {
            result = deviceModelManufacturerCpuMatch;
        }
        // cpu independent exact match
        else if (manufacturerBrandModelDeviceMatch != null) {
            result = manufacturerBrandModelDeviceMatch;
        } else if (brandModelDeviceMatch != null) {
            result = brandModelDeviceMatch;
        } else {
            result = brandModelMatch;
        }
        // A matched device is flagged and given MyDeviceInfo in place. With no match at any level
        // a default device is built instead, so the result is never null.
        if (result != null) {
            log.debug("Mydevice identified: {}", this.myDeviceInfo.getModel());
            result.setMydevice(true);
            result.setMyDeviceInfo(this.myDeviceInfo);
            return result;
        } else {
            return this.createDefaultMyDevice();
        }
    }

    /**
     * Reading under the class lock makes a list installed by another thread visible here.
     */
    private DeviceListJson getDeviceList() {
        synchronized (DeviceListServiceImpl.class) {
            return this.deviceList;
        }
    }

    /**
     * Builds a fallback device named from manufacturer and model, such as "F M". It carries only
     * display width and height as info and is flagged as the current device before DeviceUtil
     * completes its fields.
     */
    private DeviceJson createDefaultMyDevice() {
        log.warn("Using dummy myDevice");
        final Map<String, String> infos = new HashMap<String, String>();
        infos.put("display_width", String.valueOf(this.myDeviceInfo.getDimension().getWidth()));
        infos.put("display_height", String.valueOf(this.myDeviceInfo.getDimension().getHeight()));
        final DeviceJson myDevice = new DeviceJson(this.myDeviceInfo.getManufacturer() + " " + this.myDeviceInfo.getModel(), "", infos);

        myDevice.setMydevice(true);
        myDevice.setMyDeviceInfo(this.myDeviceInfo);
        DeviceUtil.fillUndefinedFields(myDevice);
        return myDevice;
    }

    /**
     * Only PCM_ANDROID filters on the PCMA work test; every other product passes null to
     * DeviceUtil.filter.
     */
    private TestAndPresetType getTestAndPresetTypeForFiltering() {
        if (this.product == Product.PCM_ANDROID) {
            return TestDb.getTest(BenchmarkTestFamily.PCMA_WORK, Preset.DEFAULT);
        }
        return null;
    }

    @Override
    public String filterDeviceList(final int candidateFilter) {
        final DeviceListJson devices = this.getDeviceList();
        if (devices == null) {
            return "{}";
        }
        // setDevices below replaces the device list of this copy, not of the installed list.
        // resultCount becomes the number of devices left after filtering.
        final DeviceListJson newList = new DeviceListJson(devices);
        final List<DeviceJson> filteredDevices = DeviceUtil.filter(newList.getDevices(), candidateFilter, "", "",
                false, new String[] {}, "", this.getTestAndPresetTypeForFiltering());
        newList.setDevices(filteredDevices);
        newList.getDeviceListMetadata().setResultCount(filteredDevices.size());
        try {
            return this.mapper.writeValueAsString(newList);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("Could not process device list JSON.", e);
        }
    }

    @Override
    public String filterDeviceList(final TestAndPresetType test, final int candidateFilter, final String nameFilter, final String modelFilter,
                                   final Boolean mydeviceIsTop, final String[] modelsTop, final String popupClickId) {
        final DeviceListJson devices = this.getDeviceList();
        if (devices == null) {
            return "{}";
        }
        final DeviceListJson newList = new DeviceListJson(devices);
        // For either Sling Shot Extreme preset, both the filter and the count cover the whole
        // group.
        final ImmutableList<TestAndPresetType> groupedTests = this.getGroupedTestsByTest(test);
        final List<DeviceJson> filteredDevices = DeviceUtil.filter(newList.getDevices(), candidateFilter, nameFilter, modelFilter, mydeviceIsTop,
                modelsTop, popupClickId, groupedTests);
        // Counted over the whole copied list before setDevices narrows it, summed once per grouped
        // test. A device scoring above 0 in both presets of a group counts twice. Example: 3
        // devices with ES_31 scores and 2 with METAL scores give 5.
        int resultsCount = 0;
        for (final TestAndPresetType t : groupedTests) {
            resultsCount += this.getDeviceCount(newList, t, popupClickId);
        }
        newList.setDevices(filteredDevices);
        final DeviceListMetadata metadata = newList.getDeviceListMetadata();
        metadata.setResultCount(filteredDevices.size());
        metadata.setTotalResultCount(resultsCount);
        try {
            return this.mapper.writeValueAsString(newList);
        } catch (final JsonProcessingException e) {
            throw new RuntimeException("Could not process device list JSON.", e);
        }
    }

    @Override
    public List<String> getOsVersionList(final TestAndPresetType test) {
        // Collects the OS versions named in the reference scores for this test. A null test, no
        // list, no metadata or no scores all yield an empty list. Duplicate versions are kept, and
        // null or empty versions are skipped.
        final List<String> sortedList = new ArrayList<String>();
        final List<String> numericList = new ArrayList<String>();
        final List<String> normalList = new ArrayList<String>();
        final DeviceListJson deviceList = this.getDeviceList();
        if (test == null || deviceList == null) {
            return sortedList;
        }
        final DeviceListMetadata meta = deviceList.getDeviceListMetadata();
        if (meta == null) {
            return sortedList;
        }
        final List<MaxAndAvgReferenceScoreJson> scores = meta.getReferenceScores();
        if (scores == null) {
            return sortedList;
        }
        // split os versions of this test into numeric and other ones
        for (final MaxAndAvgReferenceScoreJson score : scores) {
            if (!test.equals(score.getTestAndPresetType())) {
                continue;
            }
            final String osVersion = score.getOsVersion();
            if (osVersion == null || osVersion.isEmpty()) {
                continue;
            }
            Integer numericOsVersion = null;
            try {
                // A version counts as numeric only when Integer.parseInt accepts the whole string;
                // "7.1" or "8a" go to the other list.
                numericOsVersion = Integer.parseInt(osVersion);
            } catch (final NumberFormatException e) {
                // not a numeric os version
            }
            if (numericOsVersion == null) {
                normalList.add(osVersion);
            } else {
                numericList.add(osVersion);
            }
        }
        // sort lists and reverse numeric os-versions
        Collections.sort(numericList, new Comparator<String>() {
            @Override
            public int compare(final String o1, final String o2) {
                return -o1.compareTo(o2);
            }
        });
        Collections.sort(normalList);
        // join the lists
        sortedList.addAll(numericList);
        sortedList.addAll(normalList);
        return sortedList;
    }

    private ImmutableList<TestAndPresetType> getGroupedTestsByTest(final TestAndPresetType test) {
        // Returns the whole group when the test belongs to one, otherwise a one-element list
        // holding just the given test.
        if (SLING_SHOT_EXTREME_TESTS.contains(test)) {
            return SLING_SHOT_EXTREME_TESTS;
        }
        if (SLING_SHOT_EXTREME_UNLIMITED_TESTS.contains(test)) {
            return SLING_SHOT_EXTREME_UNLIMITED_TESTS;
        }
        return ImmutableList.of(test);
    }

    /**
     * Counts devices whose result for this test and popupClickId exists and has an overall score
     * above 0.
     */
    private int getDeviceCount(final DeviceListJson deviceList, final TestAndPresetType testPreset, final String popupClickId) {
        int resultsCount = 0;
        for (final DeviceJson device : deviceList.getDevices()) {
            final ResultJson result = device.getResult(testPreset, popupClickId);
            if (result != null && result.getOverallScore() > 0) {
                resultsCount++;
            }
        }
        return resultsCount;
    }

    @Override
    public String filterDeviceListScoreDetails(final int candidateFilter, final String soc, final String apps) {
        final DeviceListJson devices = this.getDeviceList();
        if (devices == null) {
            return "{}";
        }
        final DeviceListJson newList = new DeviceListJson(devices);
        final List<DeviceJson> filteredDevices = DeviceUtil.filterScoreDetails(newList.getDevices(), candidateFilter, soc, apps);

        newList.setDevices(filteredDevices);
        newList.getDeviceListMetadata().setResultCount(filteredDevices.size());
        try {
            return this.mapper.writeValueAsString(newList);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("Could not process device list JSON.", e);
        }
    }

    /**
     * Prefixes every device image URL with the storage base URL; refreshDeviceList passes each
     * freshly parsed list through once, so the prefix is not doubled. For PCM_ANDROID only, it
     * also counts devices with a positive work or work battery score.
     */
    private int prepareDeviceList(final DeviceListJson list) {
        int parsedDevices = 0;
        if (list == null) {
            return parsedDevices;
        }
        this.deviceListProvider.getImagePath();
        for (final DeviceJson dev : list.getDevices()) {
            if (this.product == Product.PCM_ANDROID) {
                final ResultJson res = dev.getResult(TestDb.getTest(BenchmarkTestFamily.PCMA_WORK, Preset.DEFAULT), null);
                final ResultJson batteryres = dev.getResult(TestDb.getTest(BenchmarkTestFamily.PCMA_WORK_BATTERY, Preset.DEFAULT), null);
                // count devices with a work or work battery score
                if (res != null && res.getOverallScore() > 0 || batteryres != null && batteryres.getOverallScore() > 0) {
                    parsedDevices++;
                }
            }
            // fix imageUrl
            dev.setImageUrl(S3_DEVICE_URL + dev.getImageUrl());
        }
        return parsedDevices;
    }
}
