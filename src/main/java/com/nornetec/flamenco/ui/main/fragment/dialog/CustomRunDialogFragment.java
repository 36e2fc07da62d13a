/*
 * Shows a non-cancelable dialog where the user picks which tests to run, then passes the choice to
 * the hosting context, which must implement OnRequestStartBenchmark. newInstance stores the mode,
 * test constant names, initial check states and tracking values as arguments, and onCreate reads
 * them back and resolves one display name per test. In single-choice mode one radio item is
 * picked. In multiple-choice mode a RecyclerView of check rows toggles the private statuses array,
 * and Run reports a tracking event for the checked tests before asking the host to start them.
 */
package com.nornetec.flamenco.ui.main.fragment.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.ui.main.OnRequestStartBenchmark;
import com.nornetec.flamenco.ui.main.fragment.BenchmarkFragment;
import com.nornetec.flamenco.util.JavaUtil;

import java.util.Arrays;

public class CustomRunDialogFragment extends DialogFragment {

    /**
     * Values for selectionMode. onCreateDialog throws IllegalStateException for any other value.
     */
    public static final int MODE_MULTIPLE_CHOICE = 0;
    public static final int MODE_SINGLE_CHOICE = 1;

    @Nullable
    private OnRequestStartBenchmark listener;

    /**
     * Per-test check state, index-aligned with tests and testsNameUI. It is only set in
     * multiple-choice mode, and row clicks edit it in place.
     */
    @Nullable
    private boolean[] statuses;
    /**
     * Snapshot of statuses taken in onCreate. On Run it is compared with statuses to tell the
     * tracker whether the user kept the initial selection.
     */
    private boolean[] origStatuses;

    @Nullable
    private AlertDialog alertDialog;

    private int selectionMode;
    @Nullable
    private String title;
    /**
     * Test constant names as given to newInstance. They are looked up in TestDb for display names
     * and are what the listener receives.
     */
    private String[] tests;
    @Nullable
    private String[] testsNameUI;

    private String screenId;

    private boolean recommended;

    @NonNull
    public static CustomRunDialogFragment newInstance(int selectionMode, @NonNull String title, @NonNull String[] tests,
                                                      boolean[] statuses, String screenId, boolean recommended) {
        CustomRunDialogFragment fragment = new CustomRunDialogFragment();
        Bundle args = new Bundle();
        args.putInt("com.nornetec.android.CUSTOM_RUN_DIALOG_SELECTION_MODE", selectionMode);
        args.putString("com.nornetec.android.CUSTOM_RUN_DIALOG_TITLE", title);
        args.putStringArray("com.nornetec.android.CUSTOM_RUN_DIALOG_TESTS", tests);
        // The statuses array is copied before storing, so later edits by the caller do not change
        // the dialog's initial state. A null array stays null.
        args.putBooleanArray("com.nornetec.android.CUSTOM_RUN_DIALOG_TESTS_STATUSES", statuses != null ? Arrays.copyOf(statuses, statuses.length) : null);
        args.putString("com.nornetec.android.CUSTOM_RUN_SCREEN_ID", screenId);
        args.putBoolean("com.nornetec.android.CUSTOM_RUN_FROM_RECOMMENDED_SCREEN", recommended);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing selection mode falls back to 0, which is MODE_MULTIPLE_CHOICE.
        selectionMode = getArguments().getInt("com.nornetec.android.CUSTOM_RUN_DIALOG_SELECTION_MODE", 0);
        title = getArguments().getString("com.nornetec.android.CUSTOM_RUN_DIALOG_TITLE");
        tests = getArguments().getStringArray("com.nornetec.android.CUSTOM_RUN_DIALOG_TESTS");
        screenId = getArguments().getString("com.nornetec.android.CUSTOM_RUN_SCREEN_ID");
        recommended = getArguments().getBoolean("com.nornetec.android.CUSTOM_RUN_FROM_RECOMMENDED_SCREEN");

        JavaUtil.checkNotNull(title, "Title cannot be null");
        JavaUtil.checkNotNull(tests, "Tests cannot be null");

        // Names are resolved once, one per test and in the same order, so a row position indexes
        // tests, testsNameUI and statuses alike.
        testsNameUI = new String[tests.length];
        for (int i = 0; i < tests.length; i++) {
            TestAndPresetType testType = TestDb.findTestByJavaConstantName(tests[i]);
            testsNameUI[i] = Flamenco.resProvider().getTestName(testType);
        }

        // Single-choice mode ignores any statuses passed in, so statuses and origStatuses stay
        // null there.
        if (selectionMode == MODE_MULTIPLE_CHOICE) {
            statuses = getArguments().getBooleanArray("com.nornetec.android.CUSTOM_RUN_DIALOG_TESTS_STATUSES");
        } else {
            statuses = null;
        }

        // Copied rather than shared, because row clicks mutate statuses and the Run handler needs
        // the untouched values for Arrays.equals.
        origStatuses = statuses != null ? Arrays.copyOf(statuses, statuses.length) : null;
    }

    @TargetApi(23)
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both onAttach overloads can run for the same attach, so the null check binds the
        // listener only once.
        if (listener == null) {
            bindContext(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (listener == null) {
            bindContext(context);
        }
    }

    /**
     * A host that does not implement OnRequestStartBenchmark makes attaching fail with
     * IllegalArgumentException.
     */
    private void bindContext(@NonNull Context context) {
        if (context instanceof OnRequestStartBenchmark) {
            listener = (OnRequestStartBenchmark) context;
        } else {
            throw new IllegalArgumentException("Context does not implement OnTestSelectionUpdateListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (selectionMode == MODE_MULTIPLE_CHOICE) {
            return onCreateDialogMultipleChoice();
        } else if (selectionMode == MODE_SINGLE_CHOICE) {
            return onCreateDialogSingleChoice();
        } else {
            throw new IllegalStateException("Invalid selection mode");
        }
    }

    @NonNull
    private Dialog onCreateDialogSingleChoice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A one-element array lets the click lambda store the chosen index. It starts at 0 to
        // match the item preselected by setSingleChoiceItems.
        final int[] selectedTest = {0};

        // Both the fragment and the dialog are non-cancelable, so back presses and outside touches
        // do not close it.
        setCancelable(false);
        builder.setTitle(R.string.flm_dialog_select_single_test_to_run)
                .setSingleChoiceItems(testsNameUI, 0, (dialog, which) -> selectedTest[0] = which)
                .setCancelable(false)
                .setPositiveButton(R.string.flm_run, (dialog, which) -> {
                    if (listener != null) {
                        // Exactly one test is sent, as a one-element array. Example: with tests
                        // {A, B, C} and the second item tapped, {B} is sent.
                        listener.requestStartBenchmark(new String[]{tests[selectedTest[0]]});

                        dismiss();
                    }
                });

        alertDialog = builder.create();
        return alertDialog;
    }

    @NonNull
    private Dialog onCreateDialogMultipleChoice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row root is the CheckedTextView from select_dialog_multichoice, and the
                // casts in onBindViewHolder rely on that type.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_dialog_multichoice, parent, false);
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // With statuses null, rows keep whatever check state the layout gives them, and
                // clicks change nothing.
                if (statuses != null) {
                    ((CheckedTextView) holder.itemView).setChecked(statuses[position]);
                }
                // Tests the product controller rejects are shown but disabled and not clickable.
                // The else branch restores both flags because holders are recycled across
                // positions.
                if (!Flamenco.productCtrl().isTestCompatible(tests[position])) {
                    holder.itemView.setClickable(false);
                    holder.itemView.setEnabled(false);
                } else {
                    holder.itemView.setClickable(true);
                    holder.itemView.setEnabled(true);
                }

                ((CheckedTextView) holder.itemView).setText(testsNameUI[position]);
                // Toggles the row's status and keeps Run enabled only while some test is checked.
                // Example: with statuses {true, false}, a tap on row 0 gives {false, false},
                // JavaUtil.all reports all false and Run is disabled; a second tap enables it
                // again.
                holder.itemView.setOnClickListener(v -> {
                    if (statuses != null) {
                        statuses[position] = !statuses[position];
                        ((CheckedTextView) holder.itemView).setChecked(statuses[position]);

                        // alertDialog is assigned as soon as create returns, which is before any
                        // row can be tapped.
                        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        if (JavaUtil.all(statuses, false)) {
                            button.setEnabled(false);
                        } else {
                            button.setEnabled(true);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return testsNameUI.length;
            }
        });

        setCancelable(false);
        builder.setTitle(R.string.flm_dialog_select_tests_to_run)
                .setView(recyclerView)
                .setCancelable(false)
                .setPositiveButton(R.string.flm_run, (dialog, which) -> {
                    if (listener != null) {
                        // Only the tests picked by extractEnabledTests from tests and statuses are
                        // sent. If there are none, nothing is tracked or started, but the dialog
                        // is still dismissed.
                        String[] enabledTests = BenchmarkFragment.extractEnabledTests(tests, statuses);
                        if (enabledTests.length > 0) {
                            // The last argument is true when the selection equals the one passed
                            // in. For example, a row toggled twice still compares equal to
                            // origStatuses.
                            Flamenco.systemCtrl().getEventTracker().onStartTests(
                                    screenId,
                                    enabledTests,
                                    recommended,
                                    Arrays.equals(statuses, origStatuses));
                            listener.requestStartBenchmark(enabledTests);
                        }
                        dismiss();
                    }
                });

        alertDialog = builder.create();
        return alertDialog;
    }
}
