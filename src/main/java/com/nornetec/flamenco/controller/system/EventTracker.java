/*
 * Builds analytics events for the app's screens and user actions and hands them to
 * FirebaseAnalytics. Each public on* method packs its arguments into a Bundle through
 * BundleBuilder, which strips reserved prefixes and trims long values. It then passes the Bundle
 * to logEvent, which sends it on an RxJava io thread only while tracking is enabled and an
 * analytics instance is held. setAnalyticsEnabled switches that shared state. setCurrentScreen
 * reports screen changes but skips a repeat of the last activity and screen pair. Array arguments
 * such as test or device ids are spread over numbered parameters by includeArrayParam, and any
 * surplus is joined into one overflow parameter.
 */
package com.nornetec.flamenco.controller.system;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.nornetec.arielle.model.types.Preset;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.model.devicelist.FilterSelection;
import com.nornetec.sereia.model.DeviceType;
import com.nornetec.flamenco.util.TripleP;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventTracker {

    private static final Logger log = LoggerFactory.getLogger(EventTracker.class);

    /**
     * Bundle parameter keys. Names ending in _%d are format patterns that includeArrayParam fills
     * with a zero-based index, and the matching _others key carries the values past the limit.
     */
    private static final String DEFAULT_RUN = "default_run";
    private static final String RECOMMENDED = "recommended";
    private static final String BENCHMARK_GROUP = "benchmark_group";
    private static final String TEST = "test";
    private static final String TEST_N = "test_%d";
    private static final String TEST_OTHERS = "test_others";
    private static final String DEVICE = "device";
    private static final String DEVICE_N = "device_%d";
    private static final String DEVICE_OTHERS = "device_others";
    private static final String DEVICE_OWN = "device_own";
    private static final String EXPANDED = "expanded";
    private static final String NUM_DEVICES = "num_devices";
    private static final String WITH_OWN_DEVICE = "with_own_device";
    private static final String OS_TYPE_N = "os_type_%d";
    private static final String OS_TYPE_OTHERS = "os_type_others";
    private static final String API_N = "api_%d";
    private static final String API_OTHERS = "api_others";
    private static final String OS_VERSION_N = "os_version_%d";
    private static final String OS_VERSION_OTHERS = "os_version_others";
    private static final String DLC_NAME = "dlc_name";
    private static final String SORT_BY = "sort_by";
    private static final String SORT_DIRECTION = "sort_direction";
    private static final String REMEMBER_MY_FILTERS = "remember_my_filters";
    private static final String DEVICE_TYPE_PHONE = "device_type_phone";
    private static final String DEVICE_TYPE_TABLET = "device_type_tablet";
    private static final String DEVICE_TYPE_OTHER = "device_type_other";
    private static final String ORIGIN = "origin";

    /**
     * Event names passed to logEvent; all of them are listed in EventType, so lint can check the
     * event argument.
     */
    private static final String EVENT_START_TESTS = "start_tests";
    private static final String EVENT_OPEN_CUSTOM_START_OTHER_TESTS = "open_custom_start_other_tests";
    private static final String EVENT_INSTALL_BENCHMARK_DLC = "install_benchmark_dlc";
    private static final String EVENT_UNINSTALL_BENCHMARK_DLC = "uninstall_benchmark_dlc";
    private static final String EVENT_TEST_SELECTED = "test_selected";
    private static final String EVENT_CARD_EXPAND_COLLAPSE = "card_expand_collapse";
    private static final String EVENT_SHARE_CONTENT = "share_content";
    private static final String EVENT_FILTER_SELECTION = "filter_selection";
    private static final String EVENT_REMEMBER_FILTERS = "remember_filters";
    private static final String EVENT_DEVICE_COMPARISON = "device_comparison";
    private static final String EVENT_TUTORIAL_SKIP = "tutorial_skip";
    private static final String EVENT_TUTORIAL_COMPLETE = "tutorial_complete";
    private static final String EVENT_SOCIAL_SHARE = "social_share";
    private static final String EVENT_OPEN_SINGLE_SCORE_DETAILS = "open_single_score_details";
    private static final String EVENT_OPEN_FULLSCREEN_CHART = "open_fullscreen_chart";

    /**
     * Lint-only constraint on parameter keys; SOURCE retention means it has no effect at runtime.
     */
    @StringDef({DEFAULT_RUN, RECOMMENDED, BENCHMARK_GROUP, TEST, DEVICE, EXPANDED, SORT_BY,
            SORT_DIRECTION, DEVICE_TYPE_PHONE, DEVICE_TYPE_TABLET, DEVICE_TYPE_OTHER,
            REMEMBER_MY_FILTERS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ParamType {}

    @StringDef({EVENT_START_TESTS, EVENT_OPEN_CUSTOM_START_OTHER_TESTS, EVENT_INSTALL_BENCHMARK_DLC,
            EVENT_UNINSTALL_BENCHMARK_DLC, EVENT_TEST_SELECTED, EVENT_CARD_EXPAND_COLLAPSE, EVENT_SHARE_CONTENT,
            EVENT_FILTER_SELECTION, EVENT_DEVICE_COMPARISON, EVENT_SOCIAL_SHARE, EVENT_OPEN_FULLSCREEN_CHART,
            EVENT_TUTORIAL_COMPLETE, EVENT_TUTORIAL_SKIP, EVENT_OPEN_SINGLE_SCORE_DETAILS,
            EVENT_REMEMBER_FILTERS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {}

    /**
     * Callers of setCurrentScreen must pass one of these screen names; lint checks this at compile
     * time, and nothing is checked at runtime.
     */
    @StringDef({SCREEN_SPLASHPAGE, SCREEN_BENCHMARKS, SCREEN_DEVICE_LIST, SCREEN_DEVICE_DETAILS, SCREEN_MY_DEVICE,
            SCREEN_DEVICE_COMPARISON, SCREEN_USER_RESULTS, SCREEN_BENCHMARK_RUN, SCREEN_BENCHMARK_RESULT,
            SCREEN_SETTINGS, SCREEN_TUTORIAL, SCREEN_WORKLOAD_RUNNING, SCREEN_RESULT_FORMULAS,
            SCREEN_CALIBRATE_BRIGHTNESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenType {}

    /**
     * Allowed origin values for the card, selection and share events. SCREEN_DEVICE_COMPARISON
     * also appears here, so that screen name can serve as an origin.
     */
    @StringDef({DEVICES_COMPARISON_TESTS_CARD, MONITORING_DATA_CARD, SUSTAINED_RUN_CARD, RESULT_VS_ALL_DEVICES_CARD,
            RESULT_VS_POPULAR_DEVICES_CARD, MY_DEVICE_MARKET_PERFORMANCE_CARD, MY_DEVICE_PERFORMANCE_BY_OS_CARD,
            MY_DEVICE_SCORE_DISTRIBUTION_CARD, RESULT_VS_THIS_MODEL_CARD, DEVICE_DETAILS_MARKET_PERFORMANCE_CARD,
            DEVICE_DETAILS_SCORE_DISTRIBUTION_CARD, DEVICE_DETAILS_PERFORMANCE_BY_OS_CARD, SCREEN_DEVICE_COMPARISON,
            COMPARE_SCREEN, RESULT_SCORE_DETAILS_WITH_STORIES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Origin {}


    /**
     * Public screen names that activities pass to setCurrentScreen.
     */
    public static final String SCREEN_SPLASHPAGE = "splashpage";
    public static final String SCREEN_BENCHMARKS = "all_benchmarks";
    public static final String SCREEN_DEVICE_LIST = "device_list";
    public static final String SCREEN_DEVICE_DETAILS = "device_details";
    public static final String SCREEN_MY_DEVICE = "my_device";
    public static final String SCREEN_DEVICE_COMPARISON = "devices_comparison";
    public static final String SCREEN_USER_RESULTS = "user_results";
    public static final String SCREEN_BENCHMARK_RUN = "benchmark_run";
    public static final String SCREEN_BENCHMARK_RESULT = "benchmark_result";
    public static final String SCREEN_SETTINGS = "settings";
    public static final String SCREEN_TUTORIAL = "tutorial";
    public static final String SCREEN_WORKLOAD_RUNNING = "workload_running";
    public static final String SCREEN_RESULT_FORMULAS = "result_formulas";
    public static final String SCREEN_CALIBRATE_BRIGHTNESS = "calibrate_brightness";


    /**
     * Origin values naming the card or screen where an action happened; they are sent under the
     * origin key.
     */
    public static final String DEVICES_COMPARISON_TESTS_CARD = "devices_comparison_tests_card";
    public static final String MONITORING_DATA_CARD = "monitoring_data_card";
    public static final String SUSTAINED_RUN_CARD = "sustained_run_card";
    public static final String RESULT_VS_ALL_DEVICES_CARD = "results_vs_all_devices_card";
    public static final String RESULT_VS_POPULAR_DEVICES_CARD = "result_vs_popular_devices_card";
    public static final String MY_DEVICE_MARKET_PERFORMANCE_CARD = "my_device_market_performance_card";
    public static final String MY_DEVICE_PERFORMANCE_BY_OS_CARD = "my_device_performance_by_os_card";
    public static final String MY_DEVICE_SCORE_DISTRIBUTION_CARD = "my_device_score_distribution_card";
    public static final String RESULT_VS_THIS_MODEL_CARD = "results_vs_this_model_card";
    public static final String DEVICE_DETAILS_MARKET_PERFORMANCE_CARD = "device_details_market_performance_card";
    public static final String DEVICE_DETAILS_SCORE_DISTRIBUTION_CARD = "device_details_score_distribution_card";
    public static final String DEVICE_DETAILS_PERFORMANCE_BY_OS_CARD = "device_details_performance_by_os_card";
    public static final String COMPARE_SCREEN = "compare_screen";
    public static final String RESULT_SCORE_DETAILS_WITH_STORIES = "result_score_details_with_stories";

    /**
     * Last activity class name and screen name that were reported, used by isNewScreen to suppress
     * a repeat. Both start null, so the first report always goes through.
     */
    private String lastActivityName = null;
    private String lastScreenName = null;
    /**
     * Volatile so that a switch made by setAnalyticsEnabled is seen by threads calling the logging
     * methods, which read these fields without locking.
     */
    private volatile boolean isEnabled;
    /**
     * Null whenever tracking is disabled. Readers copy it into a local first, so the null check
     * and the later call use the same instance.
     */
    private volatile FirebaseAnalytics analytics;

    /**
     * Applies the initial setting at once. With true, the FirebaseAnalytics instance is fetched
     * during construction, so BaseApplication.get() must already return a usable context.
     */
    public EventTracker(boolean isAnalyticsEnabled) {
        setAnalyticsEnabled(isAnalyticsEnabled);
    }

    /**
     * Synchronized so that two toggles cannot interleave. Enabling fetches the shared instance and
     * turns collection on. Disabling turns collection off on the previous instance, if there is
     * one, and then stores null, after which logEvent and setCurrentScreen do nothing. Calling
     * with false when already disabled only stores the flag.
     */
    public synchronized void setAnalyticsEnabled(boolean aIsAnalyticsEnabled) {

        FirebaseAnalytics tempAnalytics = null;
        if (aIsAnalyticsEnabled) {
            tempAnalytics = FirebaseAnalytics.getInstance(BaseApplication.get());
            tempAnalytics.setAnalyticsCollectionEnabled(true);
        } else if (analytics != null) {
            analytics.setAnalyticsCollectionEnabled(false);
        }

        isEnabled = aIsAnalyticsEnabled;
        analytics = tempAnalytics;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Reports only when the activity class or the screen name differs from the last report. For
     * example, two calls with the same activity and SCREEN_SETTINGS send one report, and a later
     * switch to SCREEN_TUTORIAL sends another. The last pair changes only after a report, so calls
     * made while disabled leave it untouched.
     */
    public void setCurrentScreen(Activity activity, @ScreenType String screenName) {

        final FirebaseAnalytics myAnalyticsReference = analytics;
        if (isEnabled && myAnalyticsReference != null) {
            if (isNewScreen(activity, screenName)) {
                myAnalyticsReference.setCurrentScreen(activity, screenName, null);
                lastActivityName = activity.getClass().getName();
                lastScreenName = screenName;
            }
        }
    }

    /**
     * recommended and default_run are always sent as "true" or "false", and the group only when it
     * is non-null. At most five test ids get their own keys, test_0 to test_4; with seven ids, the
     * sixth and seventh are joined into test_others as "[id5, id6]". testIds must not be null,
     * because includeArrayParam reads its length.
     */
    public void onStartTests(@Nullable String benchmarkGroup, String[] testIds, boolean isRecommended, boolean isDefaultRun) {
        BundleBuilder bundleBuilder = BundleBuilder.bundle()
                .put(RECOMMENDED, String.valueOf(isRecommended))
                .put(DEFAULT_RUN, String.valueOf(isDefaultRun));
        if (benchmarkGroup != null) {
            bundleBuilder.put(BENCHMARK_GROUP, benchmarkGroup);
        }
        includeArrayParam(bundleBuilder, testIds, TEST_N, TEST_OTHERS, 5);

        logEvent(EVENT_START_TESTS, bundleBuilder.get());
    }

    /**
     * Same group handling as onStartTests, but without test ids; a null group name simply leaves
     * benchmark_group out.
     */
    public void onOpenCustomStart(String benchmarkGroupName, boolean isRecommended) {
        BundleBuilder bundleBuilder = BundleBuilder.bundle()
                .put(RECOMMENDED, String.valueOf(isRecommended));
        if (benchmarkGroupName != null) {
            bundleBuilder.put(BENCHMARK_GROUP, benchmarkGroupName);
        }

        logEvent(EVENT_OPEN_CUSTOM_START_OTHER_TESTS, bundleBuilder.get());
    }

    /**
     * The boxed Boolean lets callers leave recommended out entirely instead of reporting false.
     */
    public void onInstallBenchmarkDlc(String dlcName, @Nullable String benchmarkGroup, @Nullable Boolean isRecommended) {
        BundleBuilder bundleBuilder =
                BundleBuilder.bundle()
                        .put(DLC_NAME, dlcName);
        if (benchmarkGroup != null) {
            bundleBuilder.put(BENCHMARK_GROUP, benchmarkGroup);
        }
        if (isRecommended != null) {
            bundleBuilder.put(RECOMMENDED, String.valueOf(isRecommended));
        }

        logEvent(EVENT_INSTALL_BENCHMARK_DLC, bundleBuilder.get());
    }

    public void onUninstallBenchmarkDlc(String dlcName) {
        BundleBuilder bundleBuilder = BundleBuilder.bundle().put(DLC_NAME, dlcName);

        logEvent(EVENT_UNINSTALL_BENCHMARK_DLC, bundleBuilder.get());
    }


    /**
     * origin and test are always sent. device and expanded are added only when given, so a null
     * isExpanded is reported differently from false.
     */
    public void onTestSelected(@Origin String origin, String test, @Nullable String device, @Nullable Boolean isExpanded) {
        BundleBuilder bundleBuilder = BundleBuilder.bundle()
                .put(ORIGIN, origin)
                .put(TEST, test);

        if (device != null) {
            bundleBuilder.put(DEVICE, device);
        }
        if (isExpanded != null) {
            bundleBuilder.put(EXPANDED, String.valueOf(isExpanded));
        }

        logEvent(EVENT_TEST_SELECTED, bundleBuilder.get());
    }

    /**
     * Here expanded is always sent while test and device are optional, the reverse of
     * onTestSelected.
     */
    public void onCardExpandCollapse(@Origin String origin, @Nullable String test, @Nullable String device, boolean isExpanded) {
        BundleBuilder bundleBuilder = BundleBuilder.bundle()
                .put(ORIGIN, origin)
                .put(EXPANDED, String.valueOf(isExpanded));

        if (test != null) {
            bundleBuilder.put(TEST, test);
        }
        if (device != null) {
            bundleBuilder.put(DEVICE, String.valueOf(device));
        }

        logEvent(EVENT_CARD_EXPAND_COLLAPSE, bundleBuilder.get());
    }

    /**
     * Only origin is mandatory. compareDevices, when present, is spread over device_0 to device_4
     * with the rest in device_others, and these keys can sit beside a single device key.
     */
    public void onShareContent(@Origin String origin,
                               @Nullable String test,
                               @Nullable String device,
                               @Nullable String[] compareDevices,
                               @Nullable Boolean isExpanded) {
        BundleBuilder bundleBuilder =
                BundleBuilder.bundle()
                        .put(ORIGIN, origin);
        if (test != null) {
            bundleBuilder.put(TEST, test);
        }
        if (device != null) {
            bundleBuilder.put(DEVICE, device);
        }
        if (compareDevices != null) {
            includeArrayParam(bundleBuilder, compareDevices, DEVICE_N, DEVICE_OTHERS, 5);
        }
        if (isExpanded != null) {
            bundleBuilder.put(EXPANDED, String.valueOf(isExpanded));
        }

        logEvent(EVENT_SHARE_CONTENT, bundleBuilder.get());
    }

    /**
     * Nothing is logged when no test filter is selected, because getFilterParams returns null in
     * that case.
     */
    public void onFilterSelectionInCompareScreen(FilterSelection filterSelection) {
        BundleBuilder builder = getFilterParams(filterSelection, null);

        if (builder != null) {
            logEvent(EVENT_FILTER_SELECTION, builder.get());
        }
    }

    /**
     * Sends the same parameters as the filter event plus remember_my_filters. That key is always
     * present here because the primitive boolean is boxed to a non-null value.
     */
    public void onRememberMyFiltersInCompareScreen(FilterSelection filterSelection, boolean rememberMyFilters) {
        BundleBuilder builder = getFilterParams(filterSelection, rememberMyFilters);

        if (builder != null) {
            logEvent(EVENT_REMEMBER_FILTERS, builder.get());
        }
    }

    /**
     * The own device is reported only when withOwnDevice is true and an id is given; a true flag
     * with a null id is sent as with_own_device "false". count goes out as num_devices
     * independently of ids.length, and up to five ids become device_0 to device_4.
     */
    public void onCompareDevices(String[] ids, int count, boolean withOwnDevice, @Nullable String ownDeviceId) {
        BundleBuilder bundleBuilder = BundleBuilder.bundle()
                .put(NUM_DEVICES, String.valueOf(count));
        if (withOwnDevice && ownDeviceId != null) {
            bundleBuilder.put(WITH_OWN_DEVICE, "true")
                    .put(DEVICE_OWN, ownDeviceId);
        } else {
            bundleBuilder.put(WITH_OWN_DEVICE, "false");

        }
        includeArrayParam(bundleBuilder, ids, DEVICE_N, DEVICE_OTHERS, 5);

        logEvent(EVENT_DEVICE_COMPARISON, bundleBuilder.get());
    }

    /**
     * Tutorial events carry an empty bundle, so only the event name is recorded.
     */
    public void onTutorialSkip() {
        logEvent(EVENT_TUTORIAL_SKIP, BundleBuilder.bundle().get());
    }

    public void onTutorialComplete() {
        logEvent(EVENT_TUTORIAL_COMPLETE, BundleBuilder.bundle().get());
    }

    public void onOpenSingleScoreDetails(String testName) {
        BundleBuilder bundleBuilder = BundleBuilder.bundle().put(TEST, testName);

        logEvent(EVENT_OPEN_SINGLE_SCORE_DETAILS, bundleBuilder.get());
    }

    /**
     * The origin here is whatever string the caller passes, not checked against the Origin
     * constants.
     */
    public void onOpenFullscreenChart(String activityNameShortVersion, String testName, @Nullable String deviceId) {
        BundleBuilder bundleBuilder = BundleBuilder.bundle()
                .put(ORIGIN, activityNameShortVersion)
                .put(TEST, testName);
        if (deviceId != null) {
            bundleBuilder.put(DEVICE, deviceId);
        }

        logEvent(EVENT_OPEN_FULLSCREEN_CHART, bundleBuilder.get());
    }

    /**
     * @param rememberMyFilters may be null if called from onFilterSelection
     * @return parameters as a BundleBuilder, or null if no test filter is selected
     */
    @Nullable
    private BundleBuilder getFilterParams(FilterSelection filterSelection, @Nullable Boolean rememberMyFilters) {
        // Without a test filter there is nothing to describe, and both callers treat null as "do
        // not log".
        if (filterSelection.testFilter == null) {
            return null;
        }
        BundleBuilder bundleBuilder = BundleBuilder.bundle();
        bundleBuilder.put(TEST, filterSelection.testFilter.id);

        // Keeps only aggregates that are enabled and have a selection, turning each into a triple
        // of (osType, selectedPreset, selectedOSVersion). blockingGet returns at once because
        // fromIterable without a scheduler emits on the calling thread.
        List<TripleP<String, Preset, String>> osTypeApiVersion =
                Observable.fromIterable(filterSelection.testFilter.testAggregates)
                        .filter(aggregate -> aggregate.enabled && aggregate.hasSelection())
                        .map(aggregate -> TripleP.create(aggregate.osType, aggregate.selectedPreset,
                                aggregate.selectedOSVersion))
                        .toList()
                        .blockingGet();
        int size = osTypeApiVersion.size();
        String[] osType = new String[size];
        String[] api = new String[size];
        String[] version = new String[size];
        // Nulls become empty strings, so each array keeps one slot per aggregate and the three key
        // families stay aligned by index.
        for (int i = 0; i < osTypeApiVersion.size(); i++) {
            TripleP<String, Preset, String> pair = osTypeApiVersion.get(i);
            osType[i] = pair.first != null ? pair.first : "";
            api[i] = pair.second != null ? pair.second.name() : "";
            version[i] = pair.third != null ? pair.third : "";
        }
        // The limit equals the array size, so every entry gets its own indexed key and the _others
        // keys are never written. With two aggregates this yields os_type_0, os_type_1, api_0,
        // api_1, os_version_0 and os_version_1.
        includeArrayParam(bundleBuilder, osType, OS_TYPE_N, OS_TYPE_OTHERS, size);
        includeArrayParam(bundleBuilder, api, API_N, API_OTHERS, size);
        includeArrayParam(bundleBuilder, version, OS_VERSION_N, OS_VERSION_OTHERS, size);

        if (filterSelection.sortDirection != null) {
            bundleBuilder.put(SORT_DIRECTION, filterSelection.sortDirection.type.name().toLowerCase());
        }
        if (filterSelection.sortBy != null) {
            bundleBuilder.put(SORT_BY, filterSelection.sortBy.type.name().toLowerCase());
        }

        // All three device-type flags are always sent as "true" or "false", so an unselected type
        // is reported explicitly rather than left out.
        bundleBuilder.put(DEVICE_TYPE_PHONE, String.valueOf(filterSelection.deviceTypes.contains(DeviceType.PHONE)));
        bundleBuilder.put(DEVICE_TYPE_TABLET, String.valueOf(filterSelection.deviceTypes.contains(DeviceType.TABLET)));
        bundleBuilder.put(DEVICE_TYPE_OTHER, String.valueOf(filterSelection.deviceTypes.contains(DeviceType.OTHER)));

        if (rememberMyFilters != null) {
            bundleBuilder.put(REMEMBER_MY_FILTERS, String.valueOf(rememberMyFilters));
        }
        return bundleBuilder;
    }

    /**
     * Compares by class name rather than by instance, so a recreated activity of the same class
     * showing the same screen is not reported again.
     */
    private boolean isNewScreen(Activity activity, String screenName) {
        return !(activity.getClass().getName().equals(lastActivityName) && screenName.equals(lastScreenName));
    }

    /**
     * NB! Parameter names are not in any way sanitized / checked
     *
     * @param bundleBuilder Bundle that is sent to FB
     * @param array          actual values
     * @param paramName      name of parameter that would be added to bundleBuilder as {@code numberOfSingleParams} elements
     * @param rest           name of parameter that substitutes all of {@code array} elements left out from {@code paramName} actual
     *                       values
     * @param numberOfSingleParams limit of parameters that should be added as `format(paramName, i)` = array[i]
     */
    private void includeArrayParam(BundleBuilder bundleBuilder, String[] array, String paramName, String rest, int numberOfSingleParams) {
        // With five values and a limit of 5, keys 0 to 4 are written and no rest key is added;
        // with six values, the sixth goes into rest as "[x]". A limit of zero puts every value
        // into rest. Locale.ROOT keeps the index digits ASCII whatever the device locale.
        for (int i = 0; i < Math.min(array.length, numberOfSingleParams); i++) {
            bundleBuilder.put(String.format(Locale.ROOT, paramName, i), array[i]);
        }
        if (array.length > numberOfSingleParams) {
            bundleBuilder.put(rest,
                    Arrays.toString(Arrays.copyOfRange(array, numberOfSingleParams, array.length)));
        }
    }

    /**
     * Copies analytics into a local before the check, so the lambda keeps the instance that passed
     * even if tracking is switched off meanwhile. The call runs on an io-scheduler thread, and the
     * callable returns 1 because RxJava 2 rejects a null result from fromCallable. Failures are
     * logged rather than left to the default error handler. While tracking is disabled, events are
     * dropped, not queued.
     */
    private void logEvent(@EventType String event, Bundle bundle) {
        final FirebaseAnalytics myAnalyticsReference = analytics;
        if (isEnabled && myAnalyticsReference != null) {
            Observable.fromCallable(() -> {
                myAnalyticsReference.logEvent(event, bundle);
                return 1;
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            (i) -> {},
                            (e) -> log.error("Error during logEvent", e)
                    );
        }
    }

    /**
     * Fluent wrapper that passes every value through validateEventValue before storing it as a
     * string; keys are stored exactly as given.
     */
    static class BundleBuilder {
        private final Bundle bundle = new Bundle();

        public static BundleBuilder bundle() {
            return new BundleBuilder();
        }

        /**
         * value must be non-null, because validateEventValue calls startsWith on it. A repeated
         * key overwrites the earlier value.
         */
        public BundleBuilder put(String key, String value) {
            bundle.putString(key, validateEventValue(value));
            return this;
        }

        /**
         * Returns the builder's own Bundle, so a put made after get() still changes what the
         * caller holds.
         */
        public Bundle get() {
            return bundle;
        }

        /**
         * Prefixes are removed in the order firebase_, google_, ga_, each at most once and only
         * from the start. For example, firebase_ga_x becomes ga_x and then x, while
         * google_firebase_x ends as firebase_x because firebase_ was checked first.
         */
        private String validateEventValue(String value) {
            // Strips the "firebase_", "google_" and "ga_" prefixes and keeps the value under 100 characters.

            String replacedEventValue =
                    replaceForbiddenPrefix("ga_", replaceForbiddenPrefix("google_", replaceForbiddenPrefix(
                            "firebase_", value)));
            // A value of 100 or more characters is cut to its first 99, so a 150-character value
            // is sent as 99 characters.
            if (replacedEventValue.length() >= 100) {
                return replacedEventValue.substring(0, 99);
            } else {
                return replacedEventValue;
            }
        }

        /**
         * replaceFirst treats the prefix as a regular expression; these prefixes are letters and
         * underscores only, so it matches them literally.
         */
        private String replaceForbiddenPrefix(String prefix, String value) {
            if (value.startsWith(prefix)) {
                return value.replaceFirst(prefix, "");
            }
            return value;
        }
    }
}
