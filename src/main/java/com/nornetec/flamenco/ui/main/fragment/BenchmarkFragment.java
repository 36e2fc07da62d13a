/*
 * Shows one benchmark screen and keeps its buttons, warnings, DLC download progress and a carousel
 * of recommended messages in step with the state of the content package its tests need. onCreate
 * reads a BenchmarkFragmentBundle from the arguments and may start a stream of recommended
 * messages; onCreateView inflates the views and runs the first issue, message and driver checks.
 * Install state comes from the presenter in onResume and from bus events while resumed; both go
 * through updateDlcUI, which picks the button icons and click actions for the current mode and
 * state. The message list, its adapter and indexDisplayed together decide which message shows and
 * which arrows are visible. The bus is registered only between onResume and onPause.
 */
package com.nornetec.flamenco.ui.main.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.selvovo.cpuidsdk.CPUID;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.util.FormatUtil;
import com.nornetec.chops.clientmodel.InstallState;
import com.nornetec.chops.progress.Progress;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.bus.EventManager;
import com.nornetec.flamenco.bus.progress.ChopsProgressEvent;
import com.nornetec.flamenco.controller.product.DlcInstallState;
import com.nornetec.flamenco.controller.product.compatibility.CompatibilityIssue;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.flamenco.model.json.MaxAndAvgReferenceScoreJson;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.ui.BaseFragment;
import com.nornetec.flamenco.ui.ViewFragment;
import com.nornetec.flamenco.ui.components.ParallaxView;
import com.nornetec.flamenco.ui.main.BaseMainActivity;
import com.nornetec.flamenco.ui.main.MainActivityPresenter;
import com.nornetec.flamenco.ui.main.fragment.dialog.CustomRunDialogFragment;
import com.nornetec.flamenco.util.EspressoIdlingResource;
import com.nornetec.flamenco.util.FOptional;
import com.nornetec.flamenco.util.FViews;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.PairP;
import com.nornetec.flamenco.util.ResUtils;
import com.nornetec.flamenco.util.SystemUtils;
import com.nornetec.flamenco.util.impl.TransitionListenerAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BenchmarkFragment extends BaseFragment<MainActivityPresenter> implements ViewFragment {
    /**
     * Sentinel meaning no progress percentage has been applied yet; onCreateView resets
     * lastNotifiedProgress to it so the first update is never treated as a repeat.
     */
    private static final int PROGRESS_INVALID = -1;
    /**
     * The four allowed screen modes; onCreate rejects any other value. The mode decides which
     * tests each button starts, whether a selection dialog opens instead, and which icons are
     * used.
     */
    public static final int MODE_MULTIPLE_CHOICE = 0;
    public static final int MODE_SINGLE_CHOICE = 1;
    public static final int MODE_PRIMARY_AND_SECONDARY = 2;
    public static final int MODE_SINGLE_CHOICE_WITH_OPTIONS = 3;
    private static final Logger log = LoggerFactory.getLogger(BenchmarkFragment.class);

    private TextView tvBenchmarkUpdate;
    private FloatingActionButton fabCustomBenchmarks;
    private FloatingActionButton fabDefaultBenchmark;
    private View llProgressDownloadDlc;
    private CoordinatorLayout root;
    private ProgressBar progressBar;
    private TextView tvBenchmarkWarning;
    private FrameLayout tvPerformanceModeWarning;
    private TextView tvLabelProgress;
    private TextView tvProgressPerc;
    private TextView tvProgressSpeed;
    private ParallaxView parallaxView;
    private NestedScrollView vNestedScroll;
    /**
     * Grayscale filter built in onCreate, laid over the parallax view whenever the package is not
     * installed or a compatibility issue was found.
     */
    private ColorFilter mBWFilter;

    /**
     * Last install state applied by updateDlcUI; null until the first update, and
     * shouldShowFabCustomBenchmarks reads it, so a null value keeps the custom button hidden.
     */
    private InstallState lastInstallStateNotified;
    private int lastNotifiedProgress = PROGRESS_INVALID;
    private int llProgressHeight;

    private String dlcName;
    private String screenId;
    private String title;
    private boolean performDriverCheck;
    private List<String> chipsToCheck;
    private FrameLayout driverIssueWarningLayout;
    private TextView driverIssueWarning;

    /**
     * Shared list: the recommended-message subscription appends to it and messageAdapter wraps the
     * same list, so an append followed by notifyDataSetChanged changes the adapter count.
     */
    private List<CharSequence> messages;
    private View vMessageLabelContainer;
    private TextView tvBenchmarkMessage;
    private ImageButton ibMessagePrevious;
    private ImageButton ibMessageNext;
    /**
     * Null until onCreateView, which is why the message subscription checks it before notifying:
     * messages may arrive before the view exists.
     */
    private ArrayAdapter<CharSequence> messageAdapter = null;

    private int benchmarkFragmentMode;

    private TextView tvBenchmarkDescription;
    private int verticalMargin;
    private int verticalMarginBig;
    private View vBottomContent;
    /**
     * Set in onCreateView from checkBenchmarkIssues; when true, updateDlcUI grays the parallax
     * view, suppresses the update label and hides both buttons.
     */
    private boolean hasIssues;
    private BenchmarkFragmentBundle dataBundle;
    private String[] testAndPresetTypes;
    /**
     * One selection flag per test, parallel to testAndPresetTypes, so flag i belongs to test i;
     * extractEnabledTests relies on the equal lengths.
     */
    private boolean[] statusesForTests;
    private boolean recommended;

    /**
     * Runs whenever messageAdapter is notified, redrawing the message strip and, when the bundle
     * asks for it, repeating the driver check.
     */
    private DataSetObserver messageObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateMessageStatus();

            if (performDriverCheck) {
                checkDriverIssue();
            }

        }
    };

    private CPUID cpuid = CPUID.getInstance();
    /**
     * Index into messageAdapter of the message on screen; -1 means none yet, and
     * updateMessageStatus moves it to 0 on first display.
     */
    private int indexDisplayed = -1;

    public BenchmarkFragment() {
    }

    /**
     * Stores the bundle under the same key string that onCreate reads back, so the two keys must
     * stay identical.
     */
    public static BenchmarkFragment newInstance(BenchmarkFragmentBundle dataBundle) {
        Bundle args = new Bundle();
        args.putParcelable("com.nornetec.android.KEY_BENCHMARK_FRAGMENT_BUNDLE", dataBundle);
        BenchmarkFragment bf = new BenchmarkFragment();
        bf.setArguments(args);
        return bf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // A missing bundle fails fast here, because every later step reads its fields.
        BenchmarkFragmentBundle dataBundle = args.getParcelable("com.nornetec.android.KEY_BENCHMARK_FRAGMENT_BUNDLE");
        if (dataBundle == null) {
            throw new IllegalArgumentException("Missing fragment arguments");
        }
        this.dataBundle = dataBundle;

        benchmarkFragmentMode = dataBundle.benchmarkFragmentMode;
        // Only the four MODE_ constants are accepted; an unknown mode would leave the buttons
        // without any click action in updateDlcUI.
        if (benchmarkFragmentMode != MODE_SINGLE_CHOICE
                && benchmarkFragmentMode != MODE_MULTIPLE_CHOICE
                && benchmarkFragmentMode != MODE_PRIMARY_AND_SECONDARY
                && benchmarkFragmentMode != MODE_SINGLE_CHOICE_WITH_OPTIONS) {
            throw new IllegalArgumentException("Invalid benchmark fragment mode");
        }
        // Copied to an array because later code indexes tests by position, for example test 0 as
        // primary and test 1 as secondary.
        testAndPresetTypes = dataBundle.testAndPresetTypes.toArray(new String[dataBundle.testAndPresetTypes.size()]);
        recommended = dataBundle.recommended;
        title = getString(dataBundle.fragmentTitleRes);
        screenId = dataBundle.screenId;
        performDriverCheck = dataBundle.performDriverCheck;
        chipsToCheck = dataBundle.affectedChipsets;
        statusesForTests = Flamenco.productCtrl().getSelectionStatusesForTests(testAndPresetTypes);

        messages = new ArrayList<>();
        // Saturation 0 removes all color, producing the grayscale filter used for unavailable
        // benchmarks.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        mBWFilter = new ColorMatrixColorFilter(matrix);

        messages.clear();
        if (recommended) {
            // This is balanced by the decrement in the completion and error callbacks.
            EspressoIdlingResource.increment();
            addSubscription(Flamenco.productCtrl().getStoriesProvider()
                    .getRecommendedMessages(Flamenco.systemCtrl().getMyDeviceInfo())
                    .filter(m -> m.getLength() > 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(story -> {
                                final CharSequence text = story.getText();
                                if (JavaUtil.none(messages, msg -> msg.toString().equals(text.toString()))) {
                                    messages.add(text);
                                    if (messageAdapter != null) {
                                        messageAdapter.notifyDataSetChanged();
                                    }
                                }
                            }, e -> {
                                EspressoIdlingResource.decrement();
                                log.error("Error during getRecommendedMessages", e);
                                setTopPaddingForDescription(verticalMarginBig);
                                FViews.hide(vMessageLabelContainer);
                            }, EspressoIdlingResource::decrement)
            );
        }

        // Must run before checkDriverIssue, which reads the chip table filled by this object.
        cpuid.init(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The package name found for these tests is the key for presenter lookups and for picking
        // this screen's entry out of bus progress events.
        dlcName = MainActivityPresenter.findDlcForTests(testAndPresetTypes);
        log.debug("BenchmarkFragment|onCreateView|TPTs:" + Arrays.toString(testAndPresetTypes) + "|dlc:" + dlcName);

        root = (CoordinatorLayout) inflater.inflate(R.layout.flm_fragment_benchmark, container, false);

        final ViewGroup parallaxContainer = root.findViewById(R.id.flm_parallax_container);
        // When the layout has no parallax container the fragment returns a bare root and leaves
        // the other views unset; the parallaxView null checks in onResume, onPause, onDestroyView
        // and onChopsProgressEvent skip their work in that case.
        if (parallaxContainer == null) {
            return root;
        }

        parallaxView = (ParallaxView) inflater.inflate(dataBundle.parallaxViewLayoutRes, parallaxContainer, false);
        // Index 0 places the parallax view beneath the container's other children.
        parallaxContainer.addView(parallaxView, 0);

        llProgressDownloadDlc = root.findViewById(R.id.flm_ll_progress_dlc_install);

        vMessageLabelContainer = root.findViewById(R.id.flm_bottom_label_content);

        tvLabelProgress = root.findViewById(R.id.tvLabelProgress);
        progressBar = root.findViewById(R.id.flm_progress_dlc);
        tvBenchmarkMessage = root.findViewById(R.id.flm_tv_benchmark_message);
        tvBenchmarkDescription = root.findViewById(R.id.flm_tv_benchmark_description);
        tvBenchmarkDescription.setText(getString(dataBundle.descriptionRes));
        tvProgressPerc = root.findViewById(R.id.flm_tv_progress_perc);
        tvProgressSpeed = root.findViewById(R.id.flm_tv_progress_speed);
        tvBenchmarkWarning = root.findViewById(R.id.flm_tv_benchmark_warning);
        tvPerformanceModeWarning = root.findViewById(R.id.flm_tv_benchmark_performance_mode);
        tvBenchmarkUpdate = root.findViewById(R.id.flm_tv_benchmark_update);
        // Hidden until updateDlcUI finds a state that is only updateable.
        FViews.hide(tvBenchmarkUpdate);
        vBottomContent = root.findViewById(R.id.flm_v_bottom_content);
        fabDefaultBenchmark = root.findViewById(R.id.flm_fab_benchmark);
        fabCustomBenchmarks = root.findViewById(R.id.flm_fab_settings);
        fabCustomBenchmarks.setImageResource(dataBundle.fabCustomPlayIcon);
        // Early visibility only; updateDlcUI sets the final visibility once an install state is
        // known.
        FViews.visib(shouldShowFabCustomBenchmarks(), fabCustomBenchmarks);

        this.driverIssueWarningLayout = root.findViewById(R.id.flm_driver_compatibility_warning);
        this.driverIssueWarning = root.findViewById(R.id.flm_driver_compatibility_warning_msg);

        vNestedScroll = root.findViewById(R.id.flm_nested_scroll_benchmark);
        View vRecommended = root.findViewById(R.id.flm_v_recommended);

        FViews.visib(recommended, vRecommended);

        llProgressHeight = getResources().getDimensionPixelSize(R.dimen.flm_ll_progress_height);

        ibMessagePrevious = root.findViewById(R.id.flm_ib_message_previous);
        ibMessagePrevious.setOnClickListener(v -> goToMessagePrevious());

        ibMessageNext = root.findViewById(R.id.flm_ib_message_next);
        ibMessageNext.setOnClickListener(v -> goToMessageNext());

        // Clearing the last notified state and progress makes the next updateDlcUI, called from
        // onResume, apply the full state to the freshly inflated views instead of skipping it as a
        // repeat.
        lastInstallStateNotified = null;
        lastNotifiedProgress = PROGRESS_INVALID;

        verticalMargin = getResources().getDimensionPixelSize(R.dimen.flm_margin_small);
        verticalMarginBig = getResources().getDimensionPixelSize(R.dimen.flm_margin_big);

        // Row resource 0 with the shared messages list; only getCount, getItem and change
        // notifications are used here.
        messageAdapter = new ArrayAdapter<>(getContext(), 0, 0, messages);
        messageAdapter.registerDataSetObserver(messageObserver);

        // The issue check runs before updateMessageStatus because the padding logic there looks at
        // whether the warning label is shown.
        hasIssues = checkBenchmarkIssues();
        updateMessageStatus();
        checkDriverIssue();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events sent while paused are missed because the bus is unregistered then, so the current
        // state is pulled from the presenter before listening again.
        if (parallaxView != null) {
            ParallaxView pv = parallaxView.findViewById(R.id.parallax_view);
            if (pv != null) {
                pv.onResume();
            }
            InstallState lastInstallState = getDlcInstallState();
            Progress lastProgress = getDlcProgress();
            updateDlcUI(lastInstallState, lastProgress);
        }

        indicatePerformanceMode();
        // Registered after the state is applied, so bus events only update views that already show
        // current data.
        EventManager.bus().register(this);

    }

    @Override
    public void onPause() {
        log.debug("onPause() - TPTs: {}", Arrays.toString(testAndPresetTypes));
        if (parallaxView != null) {
            ParallaxView pv = parallaxView.findViewById(R.id.parallax_view);
            if (pv != null) {
                pv.onPause();
            }
        }
        // Unregistering here stops progress events from touching views while the fragment is not
        // in the foreground.
        EventManager.bus().unregister(this);
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (parallaxView != null) {
            // Detaching the observer stops later message arrivals from redrawing views of a
            // destroyed layout.
            messageAdapter.unregisterDataSetObserver(messageObserver);
        }
    }

    /**
     * Puts the top gap on the first visible element above the description: the warning label, else
     * the update label, else the description itself. When a label sits on top, the description
     * gets no extra padding so the gap is not doubled.
     */
    private void setTopPaddingForDescription(int paddingTop) {
        if (tvBenchmarkWarning.isShown()) {
            FViews.setMarginTop(tvBenchmarkWarning, paddingTop);
            FViews.setPaddingTop(tvBenchmarkDescription, 0);
        } else if (tvBenchmarkUpdate.isShown()) {
            FViews.setMarginTop(tvBenchmarkUpdate, paddingTop);
            FViews.setPaddingTop(tvBenchmarkDescription, 0);
        } else {
            FViews.setPaddingTop(tvBenchmarkDescription, paddingTop);
        }
    }

    //checks for compatibility and capped tests
    private boolean checkBenchmarkIssues() {
        indicatePerformanceMode();
        List<CompatibilityIssue> issues = new ArrayList<>();
        for (String tpString : testAndPresetTypes) {
            TestAndPresetType tpt = TestDb.findTestByJavaConstantName(tpString);
            CompatibilityIssue issue = Flamenco.productCtrl().getCompatibilityIssue(tpt);
            if (issue != null) {
                issues.add(issue);
            }
        }
        Collections.sort(issues);
        if (issues.size() > 0) {
            tvBenchmarkWarning.setTextColor(ResUtils.getColor(getContext(), R.color.flm_red_text));
            tvBenchmarkWarning.setBackgroundResource(R.drawable.bg_red_top_bottom_line);
            tvBenchmarkWarning.setText(issues.get(0).getMessageLocalized(getContext()));
            FViews.show(tvBenchmarkWarning);
            return true;
        }
        FViews.hide(tvBenchmarkWarning);
        checkTestCapped();
        return false;
    }


    /**
     * Reads a system setting only for one manufacturer; a missing setting defaults to 1, and only
     * the value 5 counts as performance mode. Every other device returns false.
     */
    public boolean IsPerformanceMode() {
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            int smartModeStatus = Settings.System.getInt(getContext().getContentResolver(), "SmartModeStatus", 1);
            return smartModeStatus == 5;
        }
        return false;
    }


    /**
     * Shows the banner with a click that opens an explanation dialog, or hides it and removes the
     * listener so a hidden banner holds no stale click handler.
     */
    private void indicatePerformanceMode() {
        if (IsPerformanceMode()) {
            tvPerformanceModeWarning.setVisibility(View.VISIBLE);
            tvPerformanceModeWarning.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final AlertDialog dialog = new AlertDialog.Builder(BenchmarkFragment.this.getActivity())
                                    .setTitle("Huawei Performance mode on")
                                    .setMessage(
                                            "Performance mode optimizes your device for maximum performance. Your device may get hotter than usual. You can turn Performance mode off in your device's Battery settings.")
                                    .create();

                            // The single button only dismisses the dialog; nothing else changes.
                            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
        } else {
            tvPerformanceModeWarning.setVisibility(View.GONE);
            tvPerformanceModeWarning.setOnClickListener(null);
        }
    }

    /**
     * Uses only the first entry of the chip table. The warning appears only when that chip name is
     * in chipsToCheck and the device runs exactly API level Q; a listed chip on any other level,
     * an empty table or no table at all hides it.
     */
    private void checkDriverIssue() {
        if (cpuid.socinfos != null) {
            if (cpuid.socinfos.m_SocTable.size() > 0) {
                String chipName = cpuid.socinfos.m_SocTable.get(0).m_szName;
                String GPURenderer = cpuid.socinfos.m_SocTable.get(0).m_szGPURenderer;


                // The warning applies only to affected chipsets on Android 10
                if (!chipsToCheck.contains(chipName) || !(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q)) {

                    driverIssueWarningLayout.setVisibility(View.GONE);
                    return;
                }
                driverIssueWarningLayout.setVisibility(View.VISIBLE);
                // Opens the help page with ACTION_VIEW; when no app can handle the intent, a toast
                // appears instead of a crash.
                this.driverIssueWarning.setOnClickListener((x) ->
                {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://support.example/articles/wild-life-flickers-on-my-android-device"));
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(), "No browser app found", Toast.LENGTH_LONG).show();
                    }
                });


            } else {
                driverIssueWarningLayout.setVisibility(View.GONE);
            }
        } else
            driverIssueWarningLayout.setVisibility(View.GONE);


    }

    /**
     * Fetches the list metadata and this device together, then loads this device's results by its
     * id. It walks the tests in order: a result flagged capped, or an overall score above a
     * positive reference cap for OS version "ALL", ends the walk. It then returns a warning naming
     * a recommended test, or empty if the recommendation is the same test. Example: cap 10000 and
     * score 12000 trigger the check; a cap of 0 disables it.
     */
    private void checkTestCapped() {

        // Paired with a decrement in both the success and error callbacks, so test tooling waits
        // for the network check to finish.
        EspressoIdlingResource.increment();
        addSubscription(Single.zip(
                Flamenco.networkCtrl().getDeviceListMetadata(),
                Flamenco.networkCtrl().getMyDevice(Flamenco.systemCtrl().getMyDeviceInfo()),
                PairP::create
        ).flatMap(
                pairp -> {
                    return Flamenco.networkCtrl().getResultsByDevice(pairp.second.getId()).map(
                            resultsByDevice -> {
                                DeviceListMetadata deviceListMetadata = pairp.first;
                                String name = pairp.second.getName();
                                for (String testAndPresetType : testAndPresetTypes) {
                                    TestAndPresetType tpt = TestDb.findTestByJavaConstantName(testAndPresetType);
                                    ResultJson result = JavaUtil.first(resultsByDevice.getResults(), r -> tpt.equals(r.getTestAndPresetType()));
                                    if (result != null && result.getCapped()) {

                                        TestAndPresetType tpt2 = Flamenco.productCtrl().getRecommendedTestIfCapped(tpt);
                                        if (!tpt2.equals(tpt)) {
                                            String testName2 = Flamenco.resProvider().getTestName(tpt2);
                                            // Keeps the text before the first dash, so a name of
                                            // the form "Name - Variant" becomes "Name"; an empty
                                            // name skips the split.
                                            if (testName2.length() > 0) {
                                                testName2 = testName2.split("-")[0].trim();
                                            }
                                            return FOptional.of(getString(R.string.flm_warning_device_too_powerful_for_test, name, testName2));
                                        } else {
                                            return FOptional.empty();
                                        }
                                    }
                                    // Reached only when the test's result is not capped; the score
                                    // check below needs both a reference cap and a result.
                                    MaxAndAvgReferenceScoreJson score = JavaUtil.first(
                                            deviceListMetadata.getReferenceScores(),
                                            s -> s.getTestAndPresetType().equals(tpt) && s.getOsVersion().equals("ALL")
                                    );
                                    if (score != null && score.getScoreCap() > 0 && result != null && result.getOverallScore() > score.getScoreCap()) {
                                        TestAndPresetType tpt2 = Flamenco.productCtrl().getRecommendedTestIfCapped(tpt);
                                        if (!tpt2.equals(tpt)) {
                                            String testName2 = Flamenco.resProvider().getTestName(tpt2);
                                            if (testName2.length() > 0) {
                                                testName2 = testName2.split("-")[0].trim();
                                            }
                                            return FOptional.of(getString(R.string.flm_warning_device_too_powerful_for_test, name, testName2));
                                        } else {
                                            return FOptional.empty();
                                        }
                                    }
                                }
                                return FOptional.empty();
                            });
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        x -> {
                            EspressoIdlingResource.decrement();
                            if (x.isPresent()) {
                                tvBenchmarkWarning.setTextColor(ResUtils.getColor(getContext(), R.color.flm_light_blue_text));
                                tvBenchmarkWarning.setBackgroundResource(R.drawable.bg_light_blue_top_bottom_line);
                                tvBenchmarkWarning.setText((CharSequence) x.get());
                                FViews.show(tvBenchmarkWarning);
                            } else {
                                FViews.hide(tvBenchmarkWarning);
                            }
                            updateMessageStatus();
                        },
                        e -> {
                            // On error the warning stays hidden, as checkBenchmarkIssues left it
                            // before starting this check.
                            EspressoIdlingResource.decrement();
                            log.error("Error during check if " + screenId + " is capped for device", e);
                        }
                )
        );

    }

    /**
     * The message strip is redrawn because the update label's visibility changes where the top gap
     * belongs.
     */
    private void showUpdateAvailable(boolean show) {
        FViews.visib(show, tvBenchmarkUpdate);
        updateMessageStatus();
    }

    /**
     * The custom button is offered only for an installed package with more than one test and in a
     * mode other than MODE_SINGLE_CHOICE.
     */
    private boolean shouldShowFabCustomBenchmarks() {
        return lastInstallStateNotified != null && lastInstallStateNotified.isInstalled() && testAndPresetTypes.length > 1 &&
                (benchmarkFragmentMode == MODE_MULTIPLE_CHOICE || benchmarkFragmentMode == MODE_PRIMARY_AND_SECONDARY || benchmarkFragmentMode == MODE_SINGLE_CHOICE_WITH_OPTIONS);
    }

    /**
     * Hides the strip and gives the description the big gap when this screen is not recommended or
     * has no messages. Otherwise it reveals the strip with an animated layout change, cross-fades
     * to the message at indexDisplayed when the text differs, and shows arrows only where movement
     * is possible. Example: with 3 messages, index 0 shows only next, index 2 only previous.
     */
    private void updateMessageStatus() {
        if (!recommended || messageAdapter.getCount() == 0) {
            setTopPaddingForDescription(verticalMarginBig);
            FViews.hide(vMessageLabelContainer);
            return;
        }
        setTopPaddingForDescription(0);
        if (!vMessageLabelContainer.isShown()) {
            FViews.show(vMessageLabelContainer);
            Transition t = new AutoTransition();
            t.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    // After the strip's layout animation ends, the coordinator layout is told the
                    // scroll view changed so views that depend on its position adjust.
                    root.dispatchDependentViewsChanged(vNestedScroll);
                }
            });
            TransitionManager.beginDelayedTransition((ViewGroup) vMessageLabelContainer.getParent(), t);
        }

        if (indexDisplayed < 0) {
            indexDisplayed = 0;
        }
        final CharSequence text = messageAdapter.getItem(indexDisplayed);
        if (!tvBenchmarkMessage.getText().equals(text)) {
            // Fades out with acceleration, swaps the text at zero opacity, then fades back in with
            // deceleration, so the text change is never seen mid-swap.
            tvBenchmarkMessage
                    .animate()
                    .alpha(0)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(() -> {
                        tvBenchmarkMessage.setText(text);
                        tvBenchmarkMessage
                                .animate()
                                .alpha(1)
                                .setInterpolator(new DecelerateInterpolator())
                                .start();

                    })
                    .start()
            ;
        }

        FViews.visib(indexDisplayed < messageAdapter.getCount() - 1, ibMessageNext);
        FViews.visib(indexDisplayed > 0, ibMessagePrevious);
    }

    private void goToMessagePrevious() {
        // Stops at the first message; an empty list also blocks movement.
        if (indexDisplayed < 1 || messageAdapter.getCount() <= 0) {
            return;
        }
        indexDisplayed--;
        updateMessageStatus();
    }

    private void goToMessageNext() {
        // Stops at the last message, so indexDisplayed always stays below the adapter count.
        if (indexDisplayed + 1 >= messageAdapter.getCount()) {
            return;
        }
        indexDisplayed++;
        updateMessageStatus();
    }

    /**
     * Applies an install state and optional progress to the screen. A call with the same state and
     * percentage as the last one is skipped. Otherwise it sets the grayscale filter and update
     * label, then branches on installed, initial, installable or updateable, and installing or
     * uninstalling to choose icons, click actions and the progress display. The final visibility
     * checks come after each showProgressLayout call, so they override its plain show of both
     * buttons.
     */
    private void updateDlcUI(InstallState installState, Progress progress) {
        if (getView() == null) {
            // The fragment has no view to update
            return;
        }

        // Duplicates are skipped only when progress is present; a null progress always reapplies
        // the state.
        boolean shouldSkipNotification = installState.equals(lastInstallStateNotified)
                && progress != null
                && progress.getPercentage() == lastNotifiedProgress
                && Math.abs(progress.getPercentage() - lastNotifiedProgress) < 50;
        if (!shouldSkipNotification) {
            lastInstallStateNotified = installState;
            if (progress != null) {
                lastNotifiedProgress = progress.getPercentage();
            }
            if (parallaxView != null) {
                ParallaxView pv = parallaxView.findViewById(R.id.parallax_view);
                if (pv != null) {
                    // Color is kept only when the package is installed and no compatibility issue
                    // exists; any other case gets the grayscale filter.
                    pv.setColorFilter(!hasIssues && installState.isInstalled() ? null : mBWFilter);
                }
            }
            showUpdateAvailable(!hasIssues && installState.isUpdateableOnly());

            if (installState.isInstalled()) {
                fabDefaultBenchmark.setEnabled(true);
                // Custom button per mode: multiple choice opens a selection dialog of type 0 with
                // the current flags, primary and secondary directly starts test 1, and single
                // choice with options opens a type 1 dialog without flags. Single choice sets no
                // custom action.
                if (benchmarkFragmentMode == BenchmarkFragment.MODE_MULTIPLE_CHOICE) {
                    fabCustomBenchmarks.setOnClickListener(v -> {
                        final CustomRunDialogFragment customRunDialog = CustomRunDialogFragment.newInstance(
                                0,
                                Flamenco.resProvider().getTitleForTestGroup(Arrays.asList(testAndPresetTypes)),
                                testAndPresetTypes,
                                statusesForTests,
                                screenId,
                                recommended);
                        Flamenco.systemCtrl().getEventTracker().onOpenCustomStart(screenId, recommended);
                        customRunDialog.show(getActivity().getSupportFragmentManager(), "SettingsDialog");
                    });
                } else if (benchmarkFragmentMode == BenchmarkFragment.MODE_PRIMARY_AND_SECONDARY) {
                    if (testAndPresetTypes.length > 1) {
                        fabCustomBenchmarks.setOnClickListener(v -> {
                            Flamenco.systemCtrl().getEventTracker().onStartTests(screenId, new String[]{testAndPresetTypes[1]}, recommended, true);
                            ((BaseMainActivity) getActivity()).requestStartBenchmark(new String[]{testAndPresetTypes[1]});
                        });
                    }
                } else if (benchmarkFragmentMode == BenchmarkFragment.MODE_SINGLE_CHOICE_WITH_OPTIONS) {
                    fabCustomBenchmarks.setOnClickListener(v -> {
                        final CustomRunDialogFragment customRunDialog = CustomRunDialogFragment.newInstance(
                                1,
                                Flamenco.resProvider().getTitleForTestGroup(Arrays.asList(testAndPresetTypes)),
                                testAndPresetTypes,
                                null,
                                screenId,
                                recommended);
                        customRunDialog.show(getActivity().getSupportFragmentManager(), "SettingsDialog");
                    });
                }

                // Default button per mode: multiple choice and single choice with options start
                // only the enabled tests, single choice opens the type 1 dialog, and primary and
                // secondary starts test 0.
                if (benchmarkFragmentMode == BenchmarkFragment.MODE_MULTIPLE_CHOICE || benchmarkFragmentMode == MODE_SINGLE_CHOICE_WITH_OPTIONS) {
                    fabDefaultBenchmark.setOnClickListener(v -> {
                        String[] enabledTestAndPresetTypes = extractEnabledTests(testAndPresetTypes, statusesForTests);
                        Flamenco.systemCtrl().getEventTracker().onStartTests(screenId, enabledTestAndPresetTypes, recommended, true);
                        ((BaseMainActivity) getActivity()).requestStartBenchmark(enabledTestAndPresetTypes);
                    });
                } else if (benchmarkFragmentMode == BenchmarkFragment.MODE_SINGLE_CHOICE) {
                    fabDefaultBenchmark.setOnClickListener(v -> {
                        final CustomRunDialogFragment customRunDialog = CustomRunDialogFragment.newInstance(
                                1,
                                Flamenco.resProvider().getTitleForTestGroup(Arrays.asList(testAndPresetTypes)),
                                testAndPresetTypes,
                                null,
                                screenId,
                                recommended);
                        customRunDialog.show(getActivity().getSupportFragmentManager(), "SettingsDialog");
                    });
                } else if (benchmarkFragmentMode == BenchmarkFragment.MODE_PRIMARY_AND_SECONDARY && testAndPresetTypes.length > 0) {
                    fabDefaultBenchmark.setOnClickListener(v -> {
                        Flamenco.systemCtrl().getEventTracker().onStartTests(screenId, new String[]{testAndPresetTypes[0]}, recommended, true);
                        ((BaseMainActivity) getActivity()).requestStartBenchmark(new String[]{testAndPresetTypes[0]});
                    });
                }

                showProgressLayout(false, false);
                showPlayIcon();
            } else if (installState.isInitialState()) {
                showProgressLayout(false, false);
                // Hiding and then showing the button makes it animate out and back in with the new
                // icon; the disabled state keeps it from being used before the state is known.
                fabDefaultBenchmark.setImageResource(R.drawable.ic_hourglass_24dp);
                fabDefaultBenchmark.hide();
                fabDefaultBenchmark.show();
                fabDefaultBenchmark.setOnClickListener(null);
                fabDefaultBenchmark.setEnabled(false);
            } else if (installState.isInstallable() || installState.isUpdateable()) {
                showProgressLayout(false, false);
                int iconRes = 0;
                // Multi-test modes get the download icon that turns into a single-play icon;
                // single choice gets the one that turns into the multiple-play icon.
                if (benchmarkFragmentMode == MODE_MULTIPLE_CHOICE
                        || benchmarkFragmentMode == MODE_PRIMARY_AND_SECONDARY
                        || benchmarkFragmentMode == MODE_SINGLE_CHOICE_WITH_OPTIONS) {
                    iconRes = R.drawable.ic_download_animated_to_single;
                } else if (benchmarkFragmentMode == MODE_SINGLE_CHOICE) {
                    iconRes = R.drawable.ic_download_animated_to_multiple;
                }
                fabDefaultBenchmark.setImageResource(iconRes);
                fabDefaultBenchmark.hide();
                fabDefaultBenchmark.show();
                fabDefaultBenchmark.setEnabled(true);
                fabDefaultBenchmark.setOnClickListener(v -> {
                    // Without a network the tap does nothing, so no progress bar appears for an
                    // install that cannot start.
                    if (!SystemUtils.isNetworkAvailable(getContext())) return;
                    showProgressLayout(true, true);
                    Flamenco.systemCtrl().getEventTracker().onInstallBenchmarkDlc(dlcName, screenId, recommended);
                    getPresenter().requestStartDlcInstall(dlcName);
                });
            } else if (installState.isInstalling() || installState.isUninstalling()) {
                showProgressLayout(true, false);
                tvLabelProgress.setText(installState.isInstalling() ? R.string.flm_installing_dashed : R.string.flm_uninstalling_dashed);
                if (progress != null) {
                    progressBar.setProgress(progress.getPercentage());
                    String progressText = getString(R.string.flm_formatter_value_with_unit_perc, String.valueOf(progress.getPercentage()));
                    tvProgressPerc.setText(progressText);
                    tvProgressPerc.setVisibility(View.VISIBLE);

                    // Bytes per second become kilobytes per second by dividing by 1000, and values
                    // above 1000 switch to megabytes. Example: 2,500,000 B/s gives 2500 kB/s, then
                    // 2.5 MB/s, shown with one decimal.
                    double speedValue = progress.getEstimatedBytesPerSecond() / 1000.0;
                    String speedUnit = getString(R.string.flm_formatter_unit_kbps);
                    if (speedValue > 1000) {
                        speedValue = speedValue / 1000;
                        speedUnit = getString(R.string.flm_formatter_unit_mbps);
                    }
                    tvProgressSpeed.setText(String.format("%s %s", FormatUtil.to1DecimalString(speedValue), speedUnit));
                    tvProgressSpeed.setVisibility(View.VISIBLE);
                } else {
                    // Without progress data the bar restarts at 0 and the number and speed labels
                    // are hidden instead of showing old values.
                    progressBar.setProgress(0);
                    tvProgressPerc.setVisibility(View.GONE);
                    tvProgressSpeed.setVisibility(View.GONE);
                }
            }
            if (shouldShowFabCustomBenchmarks()) {
                fabCustomBenchmarks.show();
            } else {
                fabCustomBenchmarks.hide();
            }

            // With no selected tests or with a compatibility issue, both buttons stay hidden
            // whatever the branches above did.
            if (JavaUtil.all(statusesForTests, false) || hasIssues) {
                fabDefaultBenchmark.hide();
                fabCustomBenchmarks.hide();
            }
        }
    }

    /**
     * Multi-test modes show the default play icon; single choice shows the custom play icon,
     * because its default button opens a selection dialog.
     */
    private void showPlayIcon() {
        if (benchmarkFragmentMode == BenchmarkFragment.MODE_MULTIPLE_CHOICE
                || benchmarkFragmentMode == BenchmarkFragment.MODE_PRIMARY_AND_SECONDARY
                || benchmarkFragmentMode == BenchmarkFragment.MODE_SINGLE_CHOICE_WITH_OPTIONS) {
            fabDefaultBenchmark.setImageResource(dataBundle.fabDefaultPlayIcon);
            fabDefaultBenchmark.hide();
            fabDefaultBenchmark.show();
        } else {
            fabDefaultBenchmark.setImageResource(dataBundle.fabCustomPlayIcon);
            fabDefaultBenchmark.hide();
            fabDefaultBenchmark.show();
        }
    }

    /**
     * Keeps the tests whose flag at the same index is true, preserving order. Example: tests A, B,
     * C with flags true, false, true give A, C. Both arrays must be present and of equal length.
     */
    public static String[] extractEnabledTests(String[] testAndPresetTypes, boolean[] statusesForTests) {
        JavaUtil.checkNotNull(testAndPresetTypes, "testAndPresetTypes cannot be null");
        JavaUtil.checkNotNull(statusesForTests, "statusesForTests cannot be null");
        JavaUtil.checkTrue(testAndPresetTypes.length == statusesForTests.length, "testAndPresetTypes and statusesForTests have to be of same size");
        List<String> enabledTests = new ArrayList<>();
        for (int i = 0; i < testAndPresetTypes.length; i++) {
            if (statusesForTests[i]) {
                enabledTests.add(testAndPresetTypes[i]);
            }
        }
        return enabledTests.toArray(new String[enabledTests.size()]);
    }


    private InstallState getDlcInstallState() {
        return getPresenter().getDlcInstallState(dlcName);
    }

    private Progress getDlcProgress() {
        return getPresenter().getDlcProgress(dlcName);
    }


    /**
     * Called from the bus only while resumed. Events without a map or without an entry for this
     * screen's package are ignored, as is everything when the fragment was built without a
     * parallax view.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onChopsProgressEvent(ChopsProgressEvent event) {
        if (parallaxView == null) {
            return;
        }
        final Map<String, DlcInstallState> dlcInstallStateMap = event.dlcInstallStateMap;
        if (dlcInstallStateMap != null) {
            DlcInstallState dlcInstallState = dlcInstallStateMap.get(dlcName);
            if (dlcInstallState != null) {
                updateDlcUI(dlcInstallState.getInstallState(), dlcInstallState.getProgress());
            }
        }
    }

    /**
     * Last progress-layout visibility, used so the layout animation starts only when that
     * visibility actually changes.
     */
    boolean isShowing = false;

    /**
     * Shows or hides the download progress block and moves the top gap to whichever element is on
     * top. Showing hides both buttons; hiding shows both and resets the bar and percentage text to
     * 0. Without a view it does nothing, and animation is turned off for a view not attached to a
     * window.
     */
    private void showProgressLayout(boolean show, boolean animate) {
        if (getView() == null) {
            return;
        }
        if (animate && !getView().isAttachedToWindow()) {
            animate = false;
        }

        // With the message strip visible the gap goes on the strip, shrinking to 0 while progress
        // shows; otherwise the description gets the small gap while progress shows and the big gap
        // when it does not.
        if (vMessageLabelContainer.isShown()) {
            FViews.setPaddingTop(vMessageLabelContainer, show ? 0 : verticalMargin);
        } else {
            setTopPaddingForDescription(show ? verticalMargin : verticalMarginBig);
        }

        if (show) {
            FViews.show(llProgressDownloadDlc);
            fabDefaultBenchmark.hide();
            fabCustomBenchmarks.hide();
        } else {
            fabDefaultBenchmark.show();
            fabCustomBenchmarks.show();
            FViews.hide(llProgressDownloadDlc);
            progressBar.setProgress(0);
            String progressText = getString(R.string.flm_formatter_value_with_unit_perc, String.valueOf(0));
            tvProgressPerc.setText(progressText);
        }
        if (isShowing != show) {
            TransitionManager.beginDelayedTransition((ViewGroup) llProgressDownloadDlc.getParent());
        }
        isShowing = show;
    }

    /**
     * Parcelable settings for one benchmark screen, passed through the fragment arguments.
     * writeToParcel and the Parcel constructor must keep exactly the same field order: screen id,
     * mode, layout, tests, chipsets, driver flag, description, title, compatible flag, recommended
     * flag and the two icons. Booleans travel as one byte, and any nonzero byte reads back as
     * true.
     */
    public static class BenchmarkFragmentBundle implements Parcelable {

        public final String screenId;
        public final int benchmarkFragmentMode;
        public final int parallaxViewLayoutRes;
        public final List<String> testAndPresetTypes;
        public final int descriptionRes;
        public final int fragmentTitleRes;
        public final int fabDefaultPlayIcon;
        public final int fabCustomPlayIcon;
        public boolean compatibleWithDevice;
        public boolean recommended;
        private final List<String> affectedChipsets;
        private final boolean performDriverCheck;

        public BenchmarkFragmentBundle(String screenId,
                                       int benchmarkFragmentMode,
                                       int parallaxViewLayoutRes,
                                       List<String> testAndPresetTypes,
                                       int descriptionRes,
                                       int fragmentTitleRes,
                                       boolean performDriverCheck,
                                       List<String> affectedChipsets) {
            // Delegates with the standard play and playlist icons as the default and custom button
            // icons.
            this(screenId, benchmarkFragmentMode, parallaxViewLayoutRes, testAndPresetTypes, descriptionRes, fragmentTitleRes, performDriverCheck, affectedChipsets, R.drawable.ic_play_arrow, R.drawable.ic_playlist_play_black_24px);
        }


        public BenchmarkFragmentBundle(String screenId,
                                       int benchmarkFragmentMode,
                                       int parallaxViewLayoutRes,
                                       List<String> testAndPresetTypes,
                                       int descriptionRes,
                                       int fragmentTitleRes,
                                       boolean performDriverCheck,
                                       List<String> affectedChipsets,
                                       int fabDefaultPlayIcon,
                                       int fabCustomPlayIcon
        ) {
            this.screenId = screenId;
            this.benchmarkFragmentMode = benchmarkFragmentMode;
            this.parallaxViewLayoutRes = parallaxViewLayoutRes;
            this.testAndPresetTypes = testAndPresetTypes;
            this.descriptionRes = descriptionRes;
            this.fragmentTitleRes = fragmentTitleRes;
            this.fabDefaultPlayIcon = fabDefaultPlayIcon;
            this.fabCustomPlayIcon = fabCustomPlayIcon;
            // Both flags start false; unlike the other fields they are not final, so they can be
            // changed after construction.
            this.compatibleWithDevice = false;
            this.recommended = false;
            this.performDriverCheck = performDriverCheck;
            this.affectedChipsets = affectedChipsets;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(screenId);
            dest.writeInt(benchmarkFragmentMode);
            dest.writeInt(parallaxViewLayoutRes);
            dest.writeStringList(testAndPresetTypes);

            dest.writeStringList(affectedChipsets);
            dest.writeByte(performDriverCheck ? (byte) 1 : (byte) 0);

            dest.writeInt(descriptionRes);
            dest.writeInt(fragmentTitleRes);
            dest.writeByte(compatibleWithDevice ? (byte) 1 : (byte) 0);
            dest.writeByte(recommended ? (byte) 1 : (byte) 0);
            dest.writeInt(fabDefaultPlayIcon);
            dest.writeInt(fabCustomPlayIcon);
        }

        protected BenchmarkFragmentBundle(Parcel in) {
            screenId = in.readString();
            benchmarkFragmentMode = in.readInt();
            parallaxViewLayoutRes = in.readInt();
            testAndPresetTypes = in.createStringArrayList();
            affectedChipsets = in.createStringArrayList();
            performDriverCheck = in.readByte() != 0;
            descriptionRes = in.readInt();
            fragmentTitleRes = in.readInt();
            compatibleWithDevice = in.readByte() != 0;
            recommended = in.readByte() != 0;
            fabDefaultPlayIcon = in.readInt();
            fabCustomPlayIcon = in.readInt();
        }

        /**
         * Required for Parcelable; createFromParcel delegates to the Parcel constructor, which
         * getParcelable uses when onCreate restores the bundle.
         */
        public static final Parcelable.Creator<BenchmarkFragmentBundle> CREATOR = new Parcelable.Creator<BenchmarkFragmentBundle>() {
            @Override
            public BenchmarkFragmentBundle createFromParcel(Parcel source) {
                return new BenchmarkFragmentBundle(source);
            }

            @Override
            public BenchmarkFragmentBundle[] newArray(int size) {
                return new BenchmarkFragmentBundle[size];
            }
        };
    }
}
