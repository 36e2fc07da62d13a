/*
 * Defines the string keys under which the app's preferences are stored, each built by putting a
 * shared namespace in front of a constant name. Most keys name a single stored value. The two
 * ending in "::" are prefixes instead: a per-test or per-run identifier is added to them to form
 * many keys. The linked-run index key holds the list of those run identifiers.
 */
package com.nornetec.flamenco.prefs;

public class Keys {

    /**
     * Shared namespace put in front of every key, so changing it leaves all values saved under the
     * old keys unreachable.
     */
    private static final String PREFIX = "com.nornetec.";

    public static final String SETTING_RUN_DEMO = PREFIX + "SETTING_RUN_DEMO";
    public static final String SETTING_SHOW_LEGACYTESTS = PREFIX + "SETTING_SHOW_LEGACYTESTS";
    public static final String SETTING_SPEED_RUN = PREFIX + "SETTING_SPEED_RUN";

    /**
     * Joined with a test id, for example this prefix plus "t1", to store one selection flag per
     * test.
     */
    public static final String TEST_SELECTION_COMMON_PREFIX = PREFIX + "TEST_SELECTION::";
    public static final String TEST_SELECTION_LAST_UPDATE = PREFIX + "TEST_SELECTION_LAST_UPDATE";

    public static final String MY_DEVICE_TYPE = PREFIX + "MY_DEVICE_TYPE";
    public static final String MY_DEVICE_ID = PREFIX + "MY_DEVICE_ID";

    /**
     * Holds the list of identifiers whose run-id lists live under LINKED_RUN_KEY_COMMON_PREFIX
     * plus that identifier, so the index and those entries must be kept in step.
     */
    public static final String LINKED_RUN_IDS_KEYS = PREFIX + "LINKED_RUN_IDS_KEYS";
    public static final String LINKED_RUN_KEY_COMMON_PREFIX = PREFIX + "LINKED_RUN_KEY::";
    public static final String DB_TIMESTAMP = PREFIX + "DB_TIMESTAMP";
    public static final String FILTER_SELECTION = PREFIX + "FILTER_SELECTION";
    public static final String IS_FILTER_SELECTION_SAVED = PREFIX + "IS_FILTER_SELECTION_SAVED";
    public static final String MY_DEVICE_INFO_SENT = PREFIX + "MY_DEVICE_INFO_SENT";
    public static final String TUTORIAL_DONE = PREFIX + "TUTORIAL_DONE";
    public static final String COMPARE_SCREEN_TOUR_DONE = PREFIX + "COMPARE_SCREEN_TOUR_DONE";
    public static final String MY_DEVICE_INFO = PREFIX + "MY_DEVICE_INFO";
    public static final String OPENGL_DETAILS = PREFIX + "OPENGL_DETAILS";
    public static final String TOTAL_BATTERY_TEST_SHOULD_COMPLETE = PREFIX + "TOTAL_BATTERY_TEST_SHOULD_COMPLETE";

    public static final String LICENSE_ACTIVATION_DATA = PREFIX + "LICENSE_ACTIVATION_DATA";
    public static final String INSTALL_ID = PREFIX + "INSTALL_ID";

    /**
     * Stored as an int; PrefsUtils reads -1 when nothing is pending.
     */
    public static final String PENDING_WORKLOAD_ID = PREFIX + "PENDING_WORKLOAD_ID";
    // result code for PENDING_WORKLOAD_ID
    public static final String PENDING_RESULT_CODE = PREFIX + "PENDING_RESULT_CODE";

    public static final String SKIP_STARTUP_LICENSE_REGISTRATION = PREFIX + "SKIP_STARTUP_LICENSE_REGISTRATION";

    public static final String ANALYTICS_ENABLED = PREFIX + "ANALYTICS_ENABLED";

    public static final String CRASH_REPORTING_ENABLED = PREFIX + "CRASH_REPORTING_ENABLED";

    public static final String SCREEN_BRIGHTNESS = PREFIX + "SCREEN_BRIGHTNESS";
}
