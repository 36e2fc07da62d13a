/*
 * Wraps the Hawk key-value store with typed getters and setters for the app's settings, device
 * data, license data and test selections, using the names defined in Keys. init must run before
 * any other call, since every method reads or writes Hawk directly. Most getters pass a default
 * that Hawk returns when the key is absent, so that default decides behaviour on a fresh install.
 * Linked-run lists are tracked through an index list, and reading them prunes the index of keys
 * whose lists are missing or empty.
 */
package com.nornetec.flamenco.prefs;

import android.content.Context;

import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.controller.system.OpenGLDetails;
import com.nornetec.flamenco.model.devicelist.FilterSelection;
import com.nornetec.sereia.model.DeviceType;
import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.model.license.LicenseActivationData;
import com.nornetec.flamenco.util.PairP;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PrefsUtils {

    private static final Logger log = LoggerFactory.getLogger(PrefsUtils.class);

    public static void init(Context context) {
        // Builds Hawk with NoEncryption, so values are serialized without encryption; call once
        // with a Context before any other method here.
        Hawk.init(context).setEncryption(new NoEncryption()).build();
    }
    
    public static boolean isSpeedRunActive() {
        return Hawk.get(Keys.SETTING_SPEED_RUN, false);
    }
    
    public static boolean isRunningDemoActive() {
        // Demo mode counts as on when it was never set, while speed run and most other flags here
        // count as off.
        return Hawk.get(Keys.SETTING_RUN_DEMO, true);
    }

    /**
     * T is inferred at the call site, so reading a key as a different type than the one stored can
     * fail with a ClassCastException where the result is used.
     */
    public static <T> T get(String key, T defaultVal) {
        return Hawk.get(key, defaultVal);
    }

    /**
     * Returns Hawk's success flag, which the dedicated setters below discard.
     */
    public static <T> boolean put(String key, T value) {
        return Hawk.put(key, value);
    }

    public static void setRunningDemoActive(boolean b) {
        Hawk.put(Keys.SETTING_RUN_DEMO, b);
    }

    public static boolean isShowLegacytestsActive() {
        return Hawk.get(Keys.SETTING_SHOW_LEGACYTESTS, false);
    }
    
    public static void setShowLegacytestsActive(boolean active) {
        Hawk.put(Keys.SETTING_SHOW_LEGACYTESTS, active);
    }
    
    /**
     * Returns one run-id list per indexed key and repairs the index along the way. For example,
     * with index [a, b], where a holds [1, 2] and b holds nothing, the result is [[1, 2]], b's
     * entry is deleted and the index becomes [a].
     */
    public static List<List<Long>> getAllLinkedRunsIds() {
        List<String> allKeys = Hawk.get(Keys.LINKED_RUN_IDS_KEYS);
        // A null index means it was never written, so an empty one is stored and later calls take
        // the normal path.
        if (allKeys == null) {
            Hawk.put(Keys.LINKED_RUN_IDS_KEYS, new ArrayList<>());
            return new ArrayList<>();
        }
        List<String> wrongKeys = new ArrayList<>();
        List<List<Long>> allRuns = new ArrayList<>();
        for (String key : allKeys) {
            List<Long> linkedIds = Hawk.get(Keys.LINKED_RUN_KEY_COMMON_PREFIX + key);
            if (linkedIds != null && !linkedIds.isEmpty()){
                allRuns.add(linkedIds);
            } else {
                // Null or empty lists are treated as stale: the entry is deleted and its key is
                // queued for removal from the index.
                log.warn("removing key that points to null list: {}", key);
                wrongKeys.add(key);
                Hawk.delete(Keys.LINKED_RUN_KEY_COMMON_PREFIX + key);
            }
        }
        // The index is rewritten only when something was pruned, which avoids a write on every
        // read.
        if (wrongKeys.size() > 0) {
            allKeys.removeAll(wrongKeys);
            Hawk.put(Keys.LINKED_RUN_IDS_KEYS, allKeys);
        }
        return allRuns;
    }
    
    public static void setLinkedRunIds(String key, List<Long> runIds) {
        // A null key and a null or empty list are ignored, because getAllLinkedRunsIds would prune
        // an empty entry anyway. A key is added to the index only once, so saving the same key
        // again overwrites its list without creating a duplicate.
        if(key != null && runIds != null && !runIds.isEmpty()){
            List<String> allKeys = Hawk.get(Keys.LINKED_RUN_IDS_KEYS, new ArrayList<String>());
            if(!allKeys.contains(key)){
                allKeys.add(key);
                Hawk.put(Keys.LINKED_RUN_IDS_KEYS, allKeys);
            }
            Hawk.put(Keys.LINKED_RUN_KEY_COMMON_PREFIX + key, runIds);
        }
    }
    
    public static boolean isUpdateSelectionStatusForTests() {
        // Always returns true.
        return Boolean.valueOf("true");
    }

    public static boolean getSelectionStatusForTest(String testId) {
        // The resource default is computed on every call, before Hawk is asked, even when a stored
        // value exists.
        return Hawk.get(Keys.TEST_SELECTION_COMMON_PREFIX + testId,
                Flamenco.resProvider().getDefaultSelectionStatusForTest(testId));
    }

    /**
     * The pairs argument must not be null. Entries that are null, or that have a null test id or a
     * null flag, are skipped.
     */
    public static void setSelectionStatusForTests(
            Collection<PairP<String, Boolean>> pairs) {
        log.info("updating selection statuses for tests:\n" + pairs);
        for (PairP<String, Boolean> each : pairs) {
            if (each == null || each.first == null || each.second == null) {
                continue;
            }
            
            Hawk.put(Keys.TEST_SELECTION_COMMON_PREFIX + each.first, each.second);
        }
        // The timestamp, in epoch milliseconds, is written even when every pair was skipped or the
        // collection was empty.
        Hawk.put(Keys.TEST_SELECTION_LAST_UPDATE, System.currentTimeMillis());
    }

    public static void setOpenGLDetails(OpenGLDetails glDetails) {
        Hawk.put(Keys.OPENGL_DETAILS, glDetails);
    }

    public static OpenGLDetails getOpenGLDetails() {
        // When nothing is stored, returns a new OpenGLDetails built from three empty strings
        // instead of null.
        return Hawk.get(Keys.OPENGL_DETAILS, new OpenGLDetails("", "", ""));
    }
    
    public static DeviceType getMyDeviceType() {
        // Returns null when never set, as do the getters for filter selection, device info,
        // license data and install id.
        return Hawk.get(Keys.MY_DEVICE_TYPE, null);
    }

    public static void setMyDeviceType(DeviceType deviceType) {
        Hawk.put(Keys.MY_DEVICE_TYPE, deviceType);
    }
    
    public static void setShouldCompleteBatteryTestAtStartup(boolean shouldComplete) {
        Hawk.put(Keys.TOTAL_BATTERY_TEST_SHOULD_COMPLETE, shouldComplete);
    }

    public static boolean isCompleteBatteryTestAtStartup() {
        return Hawk.get(Keys.TOTAL_BATTERY_TEST_SHOULD_COMPLETE, false);
    }
    
    public static long getDBTimestamp() {
        // Reads 0 when no timestamp was ever saved.
        return Hawk.get(Keys.DB_TIMESTAMP, 0L);
    }

    public static void setDBTimestamp(long timestamp) {
        Hawk.put(Keys.DB_TIMESTAMP, timestamp);
    }

    public static boolean isFilterSelectionSaved() {
        return Hawk.get(Keys.IS_FILTER_SELECTION_SAVED, false);
    }
    
    public static void setFilterSelectionSaved(boolean saved) {
        Hawk.put(Keys.IS_FILTER_SELECTION_SAVED, saved);
    }

    public static FilterSelection getFilterSelection() {
        return Hawk.get(Keys.FILTER_SELECTION, null);
    }

    public static void setFilterSelection(FilterSelection selection) {
        Hawk.put(Keys.FILTER_SELECTION, selection);
    }
    
    public static boolean hasSentDeviceInfo() {
        return Hawk.get(Keys.MY_DEVICE_INFO_SENT, false);
    }

    public static void setHasSentDeviceInfo(boolean hasSent) {
        Hawk.put(Keys.MY_DEVICE_INFO_SENT, hasSent);
    }

    public static void setTutorialDone(boolean tutorialDone) {
        Hawk.put(Keys.TUTORIAL_DONE, tutorialDone);
    }

    public static boolean isTutorialDone() {
        return Hawk.get(Keys.TUTORIAL_DONE, false);
    }

    public static boolean isCompareScreenTourDone() {
        return Hawk.get(Keys.COMPARE_SCREEN_TOUR_DONE, false);
    }

    public static void setCompareScreenTourDone(boolean tourDone) {
        Hawk.put(Keys.COMPARE_SCREEN_TOUR_DONE, tourDone);
    }

    public static void setMyDeviceInfo(MyDeviceInfo info) {
        Hawk.put(Keys.MY_DEVICE_INFO, info);
    }

    public static MyDeviceInfo getMyDeviceInfo() {
        return Hawk.get(Keys.MY_DEVICE_INFO, null);
    }

    public static LicenseActivationData getLicenseActivationData() {
        return Hawk.get(Keys.LICENSE_ACTIVATION_DATA, null);
    }
    
    public static void setLicenseActivationData(LicenseActivationData licenseActivationData) {
        Hawk.put(Keys.LICENSE_ACTIVATION_DATA, licenseActivationData);
    }

    public static String getInstallId() {
        return Hawk.get(Keys.INSTALL_ID, null);
    }

    public static void setInstallId(String installId) {
        Hawk.put(Keys.INSTALL_ID, installId);
    }
    
    public static void setPendingWorkloadId(int workloadId) {
        Hawk.put(Keys.PENDING_WORKLOAD_ID, workloadId);
    }
    
    public static int getPendingWorkloadId(){
        // Reads -1 when no workload is pending; the paired result code reads 0 when unset.
        return Hawk.get(Keys.PENDING_WORKLOAD_ID, -1);
    }

    public static void setPendingResultCode(int resultCode) {
        Hawk.put(Keys.PENDING_RESULT_CODE, resultCode);
    }

    public static int getPendingResultCode() {
        return Hawk.get(Keys.PENDING_RESULT_CODE, 0);
    }

    public static boolean isSkipStartupLicenseRegistration() {
        return Hawk.get(Keys.SKIP_STARTUP_LICENSE_REGISTRATION, false);
    }

    public static void setSkipStartupLicenseRegistration(boolean skip) {
        Hawk.put(Keys.SKIP_STARTUP_LICENSE_REGISTRATION, skip);
    }

    public static boolean isAnalyticsEnabled() {
        // Analytics and crash reporting count as enabled until explicitly turned off.
        return Hawk.get(Keys.ANALYTICS_ENABLED, true);
    }

    public static void setAnalyticsEnabled(boolean analyticsEnabled) {
        Hawk.put(Keys.ANALYTICS_ENABLED, analyticsEnabled);
    }

    public static boolean isCrashReportingEnabled() {
        return Hawk.get(Keys.CRASH_REPORTING_ENABLED, true);
    }

    public static void setCrashReportingEnabled(boolean crashReportingEnabled) {
        Hawk.put(Keys.CRASH_REPORTING_ENABLED, crashReportingEnabled);
    }
}
