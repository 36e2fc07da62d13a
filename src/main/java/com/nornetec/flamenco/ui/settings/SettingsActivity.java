/*
 * The settings screen: it wires preference switches, store and web links, an optional
 * brightness-calibration entry and debug-only tools in onCreate, plus a collapsible list of DLC
 * packages with the benchmark tests each provides. Tapping the tests row calls swapDlcsVisibility,
 * which either fills the RecyclerView with a mixed list of DlcDefinition and
 * DlcProvidedBenchmarkTest objects or empties it, and DLCsAdapter picks a view holder by object
 * class. Install and uninstall buttons set a request flag and ask the product controller to start
 * the work. Progress then arrives as ChopsProgressEvent on the event bus, which the activity
 * receives only between onResume and onPause; it refreshes the rows and shows one success toast
 * when the client is idle and not broken.
 */
package com.nornetec.flamenco.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.nornetec.arielle.license.LicenseInfoProvider;
import com.nornetec.arielle.license.LicenseManagerImpl;
import com.nornetec.arielle.license.model.LicenseInfoImpl;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.productdb.DlcDefinition;
import com.nornetec.arielle.productdb.DlcProvidedBenchmarkTest;
import com.nornetec.arielle.productdb.DlcProvidedTestFlag;
import com.nornetec.chops.clientmodel.InstallState;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.bus.EventManager;
import com.nornetec.flamenco.bus.progress.ChopsProgressEvent;
import com.nornetec.flamenco.exceptions.CrashTestException;
import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.ui.BaseActivity;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseVH;
import com.nornetec.flamenco.ui.splash.TutorialActivity;
import com.nornetec.flamenco.util.FViews;
import com.nornetec.flamenco.util.SystemUtils;
import com.google.common.collect.ImmutableList;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingsActivity extends BaseActivity {

    private RecyclerView rvDLCs;
    private ViewGroup llSettingsContainer;
    private View vTestsExpandedArrow;
    /**
     * True while the list holds the DLC rows. swapDlcsVisibility flips it, and the legacy-tests
     * switch reads it to collapse an expanded list.
     */
    private boolean dlcsExpanded = false;
    /**
     * Set by an uninstall button and cleared by onChopsProgressEvent once the client is idle, so
     * each request yields at most one toast. It is package-private because the inner view holder
     * writes it.
     */
    boolean onRequestUninstall = false;
    boolean onRequestInstall = false;

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.flm_activity_settings);

        Toolbar flmToolbar = findViewById(R.id.flm_toolbar);
        setSupportActionBar(flmToolbar);
        // setSupportActionBar was just called with the toolbar, so getSupportActionBar returns
        // that bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        flmToolbar.setNavigationOnClickListener(view -> onBackPressed());

        llSettingsContainer = findViewById(R.id.flm_ll_settings_container);

        // Get Views references
        vTestsExpandedArrow = findViewById(R.id.flm_iv_tests_arrow);
        rvDLCs = findViewById(R.id.flm_rv_settings_dlcs);
        // Only a layout manager is set here. No adapter exists until the first tap on the tests
        // row, which onChopsProgressEvent allows for with its null check.
        rvDLCs.setLayoutManager(new LinearLayoutManager(this));

        ((TextView) findViewById(R.id.flm_tv_setting_app_version)).setText(extractAppVersion());

        // Actionables:

        initSwitchDemo();
        // This switch's listener reads dlcsExpanded, whose starting value of false means the list
        // starts collapsed.
        initSwitchShowLegacytests();

        findViewById(R.id.flm_rl_app_info_container).setOnClickListener(o -> openAppInStore());
        // The first tap builds and shows the DLC list, and the next tap empties it again.
        findViewById(R.id.flm_rl_tests_container).setOnClickListener(o -> swapDlcsVisibility());

        findViewById(R.id.flm_rl_tutorial_container).setOnClickListener(v -> {
            Intent intent = new Intent(SettingsActivity.this, TutorialActivity.class);
            intent.putExtra("com.nornetec.android.TUTORIAL_END_SILENTLY", true);
            startActivity(intent);
        });
        View calibrateBrightnessContainer = findViewById(R.id.flm_rl_calibrate_brightness_container);
        // The calibration row is shown and made clickable only when the product needs screen
        // calibration; otherwise it is hidden and gets no listener.
        if (Flamenco.productCtrl().requiresScreenCalibration()) {
            FViews.show(calibrateBrightnessContainer);
            calibrateBrightnessContainer
                    .setOnClickListener(v -> startActivity(new Intent(SettingsActivity.this, CalibrateBrightnessActivity.class)));
        } else {
            FViews.hide(calibrateBrightnessContainer);
        }

        findViewById(R.id.flm_rl_report_a_problem_container).setOnClickListener(v -> openUrl(getString(R.string.flm_url_support_page)));

        initSwitchCrashReports();
        initSwitchAnalytics();

        // The cache reset, tour reset, device values and crash test are wired only in global debug
        // mode. The else branch hides all four rows.
        if (BaseApplication.get().isGlobalDebug()) {
            findViewById(R.id.flm_rl_reset_cache_container).setOnClickListener(view -> {
                Flamenco.networkCtrl().evictAllCache();
                Toast.makeText(SettingsActivity.this, R.string.flm_settings_cache_reset_successful, Toast.LENGTH_SHORT).show();
            });
            findViewById(R.id.flm_rl_reset_compare_tour_guide).setOnClickListener(view -> {
                PrefsUtils.setCompareScreenTourDone(false);
                Toast.makeText(SettingsActivity.this, "Reset tour successful", Toast.LENGTH_SHORT).show();
            });

            TextView tvDebugValues = findViewById(R.id.flm_tv_debug_values);
            MyDeviceInfo myDeviceInfo = Flamenco.systemCtrl().getMyDeviceInfo();
            tvDebugValues.setText(String.format("brand: %s\nmodel: %s\ndevice: %s\nmanufacturer: %s\ncpumodel: %s\ncpumodel2: %s",
                    myDeviceInfo.getBrand(),
                    myDeviceInfo.getModel(),
                    myDeviceInfo.getDevice(),
                    myDeviceInfo.getManufacturer(),
                    myDeviceInfo.getCpuModel(),
                    myDeviceInfo.getCpuModel2()));
            // Throws from inside the click handler, so the exception goes uncaught on the main
            // thread and crashes the app on purpose.
            findViewById(R.id.flm_rl_crash_test).setOnClickListener(view -> { throw new CrashTestException(); });
        } else {
            FViews.hide(findViewById(R.id.flm_rl_reset_cache_container),
                    findViewById(R.id.flm_rl_reset_compare_tour_guide),
                    findViewById(R.id.flm_ll_debug_values_container),
                    findViewById(R.id.flm_rl_crash_test));
        }

        findViewById(R.id.flm_v_fm_logo).setOnClickListener(v -> openUrl(getString(R.string.flm_url_website_home)));
    }

    /**
     * The switch starts from the stored preference. A change writes the new value and collapses an
     * open list, so the next expand rebuilds it with the new legacy filter. The toast tells the
     * user that a restart is needed.
     */
    private void initSwitchShowLegacytests() {
        Switch switchShowLegacytests = findViewById(R.id.flm_checkbox_legacytests);
        switchShowLegacytests.setChecked(PrefsUtils.isShowLegacytestsActive());
        switchShowLegacytests.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            PrefsUtils.setShowLegacytestsActive(isChecked);
            // The list is collapsed instead of rebuilt in place. swapDlcsVisibility re-reads the
            // preference when it expands, so the next tap applies the new setting.
            if(dlcsExpanded){
                swapDlcsVisibility();
            }
            Toast.makeText(SettingsActivity.this, R.string.flm_please_restart_application_to_apply_changes, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * The demo row is hidden when the product has no demo. Otherwise a click anywhere on the row
     * goes to performClick, which toggles the switch and runs its listener.
     */
    private void initSwitchDemo() {
        if (Flamenco.productCtrl().hasDemo()) {
            Switch switchShowDemo = findViewById(R.id.flm_checkbox_show_demo);
            switchShowDemo.setChecked(PrefsUtils.isRunningDemoActive());
            switchShowDemo.setOnCheckedChangeListener((compoundButton, isChecked) -> PrefsUtils.setRunningDemoActive(isChecked));
            findViewById(R.id.flm_rl_show_demo_container).setOnClickListener(o -> switchShowDemo.performClick());
        } else {
            FViews.hide(findViewById(R.id.flm_rl_show_demo_container));
        }
    }

    /**
     * Crash reporting can be changed only when the license allows network use. The new choice is
     * only saved here, and the toast asks the user to restart for it to apply.
     */
    private void initSwitchCrashReports() {
        Switch switchCrashReports = findViewById(R.id.flm_switch_crash_reports);

        LicenseManagerImpl licenseManager = Flamenco.licenseController().getLicenseManager();
        if (BaseApplication.isNetworkAllowed(licenseManager)) {
            switchCrashReports.setEnabled(true);
            switchCrashReports.setChecked(BaseApplication.isCrashReportingEnabled(licenseManager));
            switchCrashReports.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                PrefsUtils.setCrashReportingEnabled(isChecked);
                Toast.makeText(SettingsActivity.this, R.string.flm_please_restart_application_to_apply_changes, Toast.LENGTH_SHORT).show();
            });
            findViewById(R.id.flm_rl_opt_out_crash_reports_container).setOnClickListener(o -> switchCrashReports.performClick());
        } else {
            // No listener is attached in this branch, so forcing the switch off only changes what
            // is shown and does not write the preference. The row click is also cleared.
            switchCrashReports.setEnabled(false);
            switchCrashReports.setChecked(false);
            findViewById(R.id.flm_rl_opt_out_crash_reports_container).setOnClickListener(null);
        }
    }

    /**
     * Analytics follows the same license gate as crash reporting, but a change is also passed
     * straight to the event tracker, so it applies without a restart.
     */
    private void initSwitchAnalytics() {
        Switch switchAnalytics = findViewById(R.id.flm_switch_analytics);

        LicenseManagerImpl licenseManager = Flamenco.licenseController().getLicenseManager();
        if (BaseApplication.isAnalyticsAllowed(licenseManager)) {
            switchAnalytics.setEnabled(true);
            switchAnalytics.setChecked(BaseApplication.isAnalyticsEnabled(licenseManager));
            switchAnalytics.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                PrefsUtils.setAnalyticsEnabled(isChecked);
                Flamenco.systemCtrl().getEventTracker().setAnalyticsEnabled(isChecked);
            });
            findViewById(R.id.flm_rl_opt_out_analytics_container).setOnClickListener(o -> switchAnalytics.performClick());
        } else {
            switchAnalytics.setEnabled(false);
            switchAnalytics.setChecked(false);
            findViewById(R.id.flm_rl_opt_out_analytics_container).setOnClickListener(null);
        }
    }

    private void openUrl(final String url) {
        // The URL is parsed into an ACTION_VIEW intent, and the system picks the app that opens
        // it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * The bus registration is paired with the unregister in onPause, so progress events reach this
     * screen only while it is in the foreground.
     */
    @Override protected void onResume() {
        super.onResume();
        Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "settings");
        EventManager.bus().register(this);
    }

    @Override protected void onPause() {
        EventManager.bus().unregister(this);
        super.onPause();
    }

    /**
     * It first tries the market: scheme for the store app. If no activity handles it,
     * ActivityNotFoundException makes it fall back to the https store page for the same package
     * name.
     */
    private void openAppInStore() {
        final String appPackageName = getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent =
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(intent);
        }
    }

    /**
     * It fills the version string resource with versionName and versionCode. If the package lookup
     * fails, it returns an empty string, so the label shows blank.
     */
    private String extractAppVersion() {
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            return getString(R.string.flm_settings_app_version_name, packageInfo.versionName, packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Collapsing sets an empty adapter instead of null. Expanding puts each DLC that passes the
     * filter into a flat list, followed right away by its visible, licensed tests, so the tests
     * appear under their DLC. For example, DLC A with t1 hidden, t2 allowed and t3 not licensed
     * gives [A, t2]. The flag then flips, the layout change is animated and the arrow turns 180
     * degrees, so two taps bring it back to its start angle.
     */
    private void swapDlcsVisibility() {

        if (dlcsExpanded) {
            rvDLCs.setAdapter(new DLCsAdapter(Collections.emptyList()));
        } else {
            boolean isShowLegacytestsActivated = PrefsUtils.isShowLegacytestsActive();
            List<Object> objectsToInflate = new ArrayList<>();

            ImmutableList<DlcDefinition> dlcDefinitions = Flamenco.productCtrl().getDlcDefinitions(false);

            for (DlcDefinition dlcDefinition : dlcDefinitions) {
                // When legacy tests are off, a legacy DLC is skipped together with all of its
                // tests.
                if (!isShowLegacytestsActivated && isLegacyTest(dlcDefinition)) {
                    continue;
                }

                objectsToInflate.add(dlcDefinition);

                LicenseInfoImpl licenseInfo = Flamenco.licenseController().getLicenseInfo();
                LicenseInfoProvider licenseInfoProvider = Flamenco.licenseController().getLicenseInfoProvider();
                for (DlcProvidedBenchmarkTest dlcProvidedBenchmarkTest : dlcDefinition.getProvidedBenchmarkTests()) {
                    // A test is skipped if either isHidden() is true or its flags contain HIDDEN.
                    // Both checks are applied.
                    if (dlcProvidedBenchmarkTest.isHidden()) {
                        continue;
                    }

                    if (dlcProvidedBenchmarkTest.getFlags().contains(DlcProvidedTestFlag.HIDDEN)) {
                        continue;
                    }

                    // Only tests that the current license may run are listed. The DLC row itself
                    // was added above regardless of license.
                    if (licenseInfoProvider.isTestRunAllowed(licenseInfo, dlcProvidedBenchmarkTest.getBenchmarkTest())) {
                        objectsToInflate.add(dlcProvidedBenchmarkTest);
                    }
                }
            }
            rvDLCs.setAdapter(new DLCsAdapter(objectsToInflate));
        }
        dlcsExpanded = !dlcsExpanded;

        // This is called after the adapter swap but before the next layout pass, so the change in
        // the container's size is animated.
        TransitionManager.beginDelayedTransition(llSettingsContainer);
        vTestsExpandedArrow.animate().rotationBy(180f).start();
    }

    /**
     * Returns true as soon as any benchmark test of the DLC belongs to the ICE_STORM or FARANDOLE
     * family. A DLC with no tests gives false.
     */
    private boolean isLegacyTest(DlcDefinition dlcDefinition){
        for (TestAndPresetType test : dlcDefinition.getBenchmarkTests()){
            if(test.getBenchmarkTestFamily() == BenchmarkTestFamily.ICE_STORM){
                return true;
            }
            if(test.getBenchmarkTestFamily() == BenchmarkTestFamily.FARANDOLE){
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the mixed list built by swapDlcsVisibility. View type 0 means a DlcDefinition row and
     * type 1 means a test row, and onCreateViewHolder and onBindViewHolder depend on those codes.
     */
    private class DLCsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<Object> items;

        DLCsAdapter(final List<Object> items) {
            // The list is kept by reference, not copied.
            this.items = items;
        }

        class TestViewHolder extends BaseVH<DlcProvidedBenchmarkTest> {
            final TextView tvFirst = itemView.findViewById(android.R.id.text1);

            TestViewHolder(final ViewGroup parent) {
                super(parent, R.layout.flm_item_settings_test);
            }

            @Override public void bindData(final DlcProvidedBenchmarkTest dlcDefinition, final int position) {
                // The row shows the localized test name, a space, then the test's version put into
                // the short version string resource.
                tvFirst.setText(Flamenco.resProvider().getTestName(dlcDefinition.getBenchmarkTest()) + " " +
                        itemView.getResources().getString(R.string.flm_settings_version_short, dlcDefinition.getVersion()));
            }
        }

        class DlcDefinitionViewHolder extends BaseVH<DlcDefinition> {
            final TextView tvDlcName = itemView.findViewById(R.id.flm_tv_item_dlc_name);
            final TextView tvDlcStatus = itemView.findViewById(R.id.flm_tv_item_dlc_status);
            final Button btInstallOrUninstall = itemView.findViewById(R.id.flm_bt_item_dlc_uninstall);
            final View vProgress = itemView.findViewById(R.id.flm_progress);

            DlcDefinitionViewHolder(final ViewGroup parent) {
                super(parent, R.layout.flm_item_settings_dlc);
            }

            /**
             * The button follows the install state. Installed shows Uninstall; installable or
             * update-only shows Install or Update; any other state makes the button invisible with
             * no listener. Progress is visible while the install state reports that work is in
             * progress.
             */
            @Override public void bindData(final DlcDefinition dlcDefinition, final int position) {
                InstallState installState = Flamenco.productCtrl().getInstallStateForDlc(dlcDefinition.getDlcName());
                boolean progressShown = installState.isWorking();
                FViews.visib(progressShown, vProgress);

                if (installState.isInstalled()) {
                    FViews.visib(true, btInstallOrUninstall);
                    btInstallOrUninstall.setEnabled(true);
                    btInstallOrUninstall.setText(R.string.flm_uninstall);
                    btInstallOrUninstall.setOnClickListener(o -> {
                        Flamenco.systemCtrl().getEventTracker().onUninstallBenchmarkDlc(dlcDefinition.getDlcName());
                        onRequestUninstall = true;
                        Flamenco.productCtrl().requestStartDlcUninstall(dlcDefinition.getDlcName());
                    });
                } else if (installState.isInstallable() || installState.isUpdateableOnly()) {
                    FViews.visib(true, btInstallOrUninstall);
                    btInstallOrUninstall.setEnabled(true);
                    if (installState.isInstallable()) {
                        btInstallOrUninstall.setText(R.string.flm_settings_install);
                    } else {
                        btInstallOrUninstall.setText(R.string.flm_settings_update);
                    }
                    btInstallOrUninstall.setOnClickListener(o -> {
                        // Without a network connection the tap is ignored silently: no event is
                        // tracked, no flag is set and no install is started.
                        if (!SystemUtils.isNetworkAvailable(getApplicationContext())) {
                            return;
                        }
                        Flamenco.systemCtrl().getEventTracker().onInstallBenchmarkDlc(dlcDefinition.getDlcName(), null, null);
                        onRequestInstall = true;
                        Flamenco.productCtrl().requestStartDlcInstall(dlcDefinition.getDlcName());
                    });
                } else {
                    FViews.invis(btInstallOrUninstall);
                    btInstallOrUninstall.setEnabled(false);
                    btInstallOrUninstall.setOnClickListener(null);
                }

                // This runs after every branch and overrides the setEnabled calls above, so every
                // button is disabled while the client is doing any work.
                btInstallOrUninstall.setEnabled(!Flamenco.productCtrl().getChopsClientState().isWorking());

                tvDlcName.setText(Flamenco.resProvider().getUIDlcName(dlcDefinition.getDlcName()));

                // If a size is present, it is formatted as megabytes with String.valueOf; for a
                // size of 250, "250" goes into the MB formatter. That line comes before the
                // status, separated by a newline, and only the status is shown when there is no
                // size.
                String sizeString = "";
                if (dlcDefinition.getSize() != null) {
                    sizeString = itemView.getResources()
                            .getString(R.string.flm_formatter_value_with_unit_mb, String.valueOf(dlcDefinition.getSize()));
                }
                String statusString = installStateToStringLocalized(installState, itemView.getContext());
                if (sizeString.isEmpty()) {
                    tvDlcStatus.setText(statusString);
                } else {
                    tvDlcStatus.setText(sizeString + "\n" + statusString);
                }
            }

            /**
             * Many install states collapse into a few labels: installed, installing, not
             * installed, update required, uninstalling, error and license error. Any state not
             * listed shows the unknown label.
             */
            private String installStateToStringLocalized(InstallState state, final Context context) {
                switch (state) {
                case INSTALLED:
                case INSTALLED_CHAINED:
                    return context.getString(R.string.flm_settings_install_state_installed);
                case UPGRADE_REQUIRED:
                case INSTALLING:
                case REPAIRING:
                case REPAIR_CHAINED_ABOUT_TO_START:
                case REPAIR_ABOUT_TO_START:
                case REPAIRING_CHAINED:
                case UPDATING:
                case INSTALLING_CHAINED:
                case FIXED_INSTALL:
                    return context.getString(R.string.flm_settings_install_state_installing);
                case INSTALL_AVAILABLE:
                case INSTALL_AVAILABLE_CHAINED:
                    return context.getString(R.string.flm_settings_install_state_not_installed);
                case UPDATE_REQUIRED:
                case UPDATE_REQUIRED_CHAINED:
                    return context.getString(R.string.flm_settings_install_state_updated_required);
                case UNINSTALLING:
                case UNINSTALLING_CHAINED:
                case UNINSTALL_REQUESTED:
                case UNINSTALL_PENDING:
                    return context.getString(R.string.flm_settings_install_state_uninstalling);
                case ERROR:
                    return context.getString(R.string.flm_settings_install_state_error);
                case NOT_AVAILABLE_DUE_TO_LICENSE:
                    return context.getString(R.string.flm_settings_install_state_license_error);
                default:
                    return context.getString(R.string.flm_settings_install_state_unknown);
                }
            }
        }

        /**
         * The codes 0 and 1 must match what getItemViewType returns. Any other code throws
         * IllegalArgumentException.
         */
        @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            switch (viewType) {
            case 0:
                return new DlcDefinitionViewHolder(parent);
            case 1:
                return new TestViewHolder(parent);
            default:
                throw new IllegalArgumentException("Illegal view type");
            }
        }

        @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The casts below are valid because getItemViewType chose the holder class from the
            // class of the same object.
            final Object thisObject = items.get(position);
            if (thisObject instanceof DlcDefinition) {
                ((DlcDefinitionViewHolder) holder).bindData((DlcDefinition) thisObject, position);
            } else if (thisObject instanceof DlcProvidedBenchmarkTest) {
                ((TestViewHolder) holder).bindData((DlcProvidedBenchmarkTest) thisObject, position);
            }
        }

        @Override public int getItemViewType(final int position) {
            final Object object = items.get(position);
            if (object instanceof DlcDefinition) {
                return 0;
            } else if (object instanceof DlcProvidedBenchmarkTest) {
                return 1;
            }
            // The base adapter returns 0 here. swapDlcsVisibility only ever adds the two classes
            // checked above.
            return super.getItemViewType(position);
        }

        @Override public int getItemCount() {
            return items.size();
        }

        @Override public long getItemId(int position) {
            // The row position is used as the id. RecyclerView reads these ids only when stable
            // ids are enabled, and this adapter does not enable them.
            return position;
        }

    }

    /**
     * Handles progress on the bus thread. When an event carries an install state map, all rows are
     * rebound, and each row reads its state again from the product controller. Each request flag
     * then produces one success toast once the client is idle and not broken. If it is broken, the
     * flag is cleared with no toast. Both flags can be handled by the same event.
     */
    @Subscribe
    public void onChopsProgressEvent(ChopsProgressEvent event) {

        if (event.dlcInstallStateMap != null) {
            // The adapter is null until the tests row is first tapped, so there may be nothing to
            // refresh yet.
            if (rvDLCs.getAdapter() != null) {
                rvDLCs.getAdapter().notifyDataSetChanged();
            }
        }

        // Events that arrive while the client is still working leave the flag set. The first event
        // with an idle client clears it.
        if (onRequestUninstall && Flamenco.productCtrl().getChopsClientState().isIdle()) {
            onRequestUninstall = false;
            if (!Flamenco.productCtrl().getChopsClientState().isBroken()) {
                Toast.makeText(SettingsActivity.this, R.string.flm_settings_uninstall_successful, Toast.LENGTH_SHORT).show();
            }
        }

        if (onRequestInstall && Flamenco.productCtrl().getChopsClientState().isIdle()) {
            onRequestInstall = false;
            if (!Flamenco.productCtrl().getChopsClientState().isBroken()) {
                Toast.makeText(SettingsActivity.this, R.string.flm_settings_install_successful, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
