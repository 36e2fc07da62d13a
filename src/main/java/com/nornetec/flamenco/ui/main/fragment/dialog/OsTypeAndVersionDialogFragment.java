/*
 * Shows a dialog for filtering by OS type, API preset and OS version, editing in place the
 * OSTypeWithAPIAndVersions entries read from the arguments. With one OS type that has at most one
 * preset, the list is a header followed by a single-choice list of that type's versions. Otherwise
 * each OS type gets one row holding an on/off switch, an API spinner and an OS version spinner.
 * Every row is a ViewInterface in adapterItems, and a single ArrayAdapter hands view building,
 * view type and enabled state to it. Done sends the edited list to the target fragment's
 * onActivityResult with RESULT_OK, while cancel paths send RESULT_CANCELED.
 */
package com.nornetec.flamenco.ui.main.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.nornetec.arielle.model.types.Preset;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.product.OSTypeWithAPIAndVersions;
import com.nornetec.flamenco.ui.components.ViewInterface;
import com.nornetec.flamenco.util.FViews;
import com.nornetec.flamenco.util.JavaUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OsTypeAndVersionDialogFragment extends AppCompatDialogFragment {

    /**
     * View type ids returned by the row classes. getViewTypeCount must equal their number so that
     * ListView only hands a row a recycled view of that row's own layout.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ENTRY = 1;
    private static final int VIEW_TYPE_OS_TYPE_WITH_API_SPINNERS = 2;

    private String title;
    /**
     * Entries shown and edited by the rows. The same list object is put into the result intent on
     * Done.
     */
    private ArrayList<OSTypeWithAPIAndVersions> osTypeWithAPIAndVersionsList;
    /**
     * Set only in single-OS mode, where it is the one entry whose selectedOSVersion the version
     * rows read and the click handler writes.
     */
    private @Nullable OSTypeWithAPIAndVersions singleOsTypeWithVersions;
    /**
     * ListView choice mode picked by initModel and applied to the dialog's list in onCreateDialog.
     */
    private int choiceMode;

    @Nullable
    private AlertDialog alertDialog;
    /**
     * Backing list of adapter, so dialog list position i is adapterItems item i; the single-choice
     * click handler relies on this.
     */
    private List<ViewInterface> adapterItems = new ArrayList<>();
    private ArrayAdapter adapter;

    @NonNull
    public static OsTypeAndVersionDialogFragment newInstance(List<OSTypeWithAPIAndVersions> osTypeWithAPIAndVersionsList) {
        OsTypeAndVersionDialogFragment fragment = new OsTypeAndVersionDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("com.nornetec.android.API_AND_OS_TYPE_AND_VERSION_LIST",
                new ArrayList<>(osTypeWithAPIAndVersionsList));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getString(R.string.flm_compare_dialog_os_filter_title);
        // The list is expected under the key newInstance uses, and a null result fails
        // checkNotNull.
        osTypeWithAPIAndVersionsList = getArguments().getParcelableArrayList("com.nornetec.android.API_AND_OS_TYPE_AND_VERSION_LIST");
        JavaUtil.checkNotNull(osTypeWithAPIAndVersionsList, "osTypeAndVersionPairList cannot be null");
        initModel();
    }

    private void initModel() {
        // With an empty list no rows are built and adapter stays unset.
        if (osTypeWithAPIAndVersionsList.isEmpty()) return;

        // Cleared first so that a repeated call does not append duplicate rows.
        adapterItems.clear();
        if (isSingleOsTypeAndPreset()) {
            singleOsTypeWithVersions = osTypeWithAPIAndVersionsList.get(0);
            List<String> osVersionsForSelectedTest = singleOsTypeWithVersions.getOSVersionsForSelectedTest();

            choiceMode = ListView.CHOICE_MODE_SINGLE;
            // The header takes position 0, so versions start at position 1. Example: versions
            // {ALL, 12, 13} become header, ALL, 12, 13 at positions 0 to 3.
            adapterItems.add(new HeaderView(singleOsTypeWithVersions.osType));
            for (String osVersion : osVersionsForSelectedTest) {
                adapterItems.add(new OSVersionView(osVersion));
            }
        } else {
            singleOsTypeWithVersions = null;
            choiceMode = ListView.CHOICE_MODE_NONE;
            for (OSTypeWithAPIAndVersions osTypeWithVersions : osTypeWithAPIAndVersionsList) {
                adapterItems.add(new OSTypeWithAPIAndVersionsView(osTypeWithVersions));
            }
        }

        // Layout resource 0 is never inflated, because getView is overridden so that each item
        // inflates its own layout.
        adapter = new ArrayAdapter<ViewInterface>(getContext(), 0, adapterItems) {
            @Override
            public View getView(int position, View rowView, ViewGroup parent) {
                ViewInterface rowItem = getItem(position);
                if (rowItem == null) throw new IllegalArgumentException("Item is null");

                return rowItem.getView(position, rowView, parent);
            }

            @Override
            public int getItemViewType(int position) {
                ViewInterface item = getItem(position);
                if (item != null) {
                    return item.getItemViewType();
                }
                // Fallback for a missing item. getView throws for such an item anyway.
                return VIEW_TYPE_HEADER;
            }

            // Only OSVersionView rows report enabled, so only they receive ListView item clicks.
            // Header and spinner rows are inert as list items, while their switches and spinners
            // still take input.
            @Override
            public boolean isEnabled(int position) {
                ViewInterface viewInterface = getItem(position);
                return viewInterface != null && viewInterface.isEnabled();
            }

            // Returning false makes ListView ask isEnabled for each position.
            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }
        };
    }

    /**
     * Example: one OS type with presets {P} picks the single-choice layout. The same type with
     * presets {P, Q}, or any list of two OS types, picks the spinner rows.
     */
    private boolean isSingleOsTypeAndPreset() {
        return osTypeWithAPIAndVersionsList.size() == 1 && osTypeWithAPIAndVersionsList.get(0).presets.size() <= 1;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //read default divider from theme, since we are going to reuse it
        int[] attrs = new int[]{android.R.attr.listDivider};
        // The TypedArray is recycled right after the drawable is read, as the framework requires.
        TypedArray ta = getContext().obtainStyledAttributes(attrs);
        Drawable divider = ta.getDrawable(0);
        ta.recycle();

        // The adapter gets no click listener, so item taps do not close the dialog; the ListView
        // listener set below handles them.
        builder.setTitle(title)
                .setAdapter(adapter, null)
                .setPositiveButton(R.string.flm_action_done, (dialog, which) -> {
                    // The result travels in the hosting activity's intent. The caller must have
                    // set a target fragment and request code, since getTargetFragment is otherwise
                    // null.
                    Intent data = getActivity().getIntent();
                    data.putExtra("com.nornetec.android.API_AND_OS_TYPE_AND_VERSION_LIST", osTypeWithAPIAndVersionsList);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                    alertDialog.dismiss();
                })
                .setNegativeButton(R.string.flm_action_cancel, (dialog, which) -> cancelAndDismiss())
                .setOnCancelListener((dialog) -> cancelAndDismiss())
                .setCancelable(true);

        alertDialog = builder.create();
        // List settings are applied after create, once the dialog's ListView exists.
        if (alertDialog.getListView() != null) {
            alertDialog.getListView().setItemsCanFocus(false);
            alertDialog.getListView().setChoiceMode(choiceMode);
            alertDialog.getListView().setDivider(divider);

            if (choiceMode == ListView.CHOICE_MODE_SINGLE) {
                alertDialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
                    // Clicks reach only enabled rows, so position never lands on the header and
                    // the cast matches OSVersionView data. notifyDataSetChanged redraws the check
                    // marks. Example: tapping position 2 in {header, ALL, 12, 13} stores 12.
                    Objects.requireNonNull(singleOsTypeWithVersions, "This listener should be used with singleOsTypeWithVersions not null");

                    singleOsTypeWithVersions.selectedOSVersion = (String) adapterItems.get(position).getData();
                    adapter.notifyDataSetChanged();
                });
            }
        }

        return alertDialog;
    }

    /**
     * Reports cancellation to the target fragment when the dialog is cancelled, for example by
     * back press or outside touch.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        cancelAndDismiss();
    }

    /**
     * Sends RESULT_CANCELED with the activity's intent and closes the dialog. Like Done, it needs
     * a target fragment.
     */
    private void cancelAndDismiss() {
        Intent data = getActivity().getIntent();
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, data);
        alertDialog.dismiss();
    }

    /**
     * Done stays enabled only while JavaUtil.any finds some entry with enabled set. It runs on
     * each spinner-row bind and on each switch change.
     */
    private void checkIfAllDisabled() {
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setEnabled(JavaUtil.any(osTypeWithAPIAndVersionsList, item -> item.enabled));
    }

    /**
     * Non-clickable section title showing the single OS type.
     */
    private class HeaderView implements ViewInterface<String> {

        private final String title;

        private HeaderView(String title) {
            this.title = title;
        }

        @Override
        public String getData() {
            return title;
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {

            // Because view types keep recycling apart, a recycled view here is another header and
            // contains the label id.
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                rowView = inflater.inflate(R.layout.flm_os_type_and_version_section_header, parent, false);
            }

            TextView label = (TextView) rowView.findViewById(R.id.flm_tv_os_type_and_version_header_label);
            label.setText(getData());

            return rowView;
        }

        @Override
        public int getItemViewType() {
            return VIEW_TYPE_HEADER;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    private class OSVersionView implements ViewInterface<String> {

        private final String osVersion;

        private OSVersionView(String osVersion) {
            this.osVersion = osVersion;
        }

        @Override
        public String getData() {
            return osVersion;
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            // Reads the shared selection from singleOsTypeWithVersions, so these rows only work in
            // single-OS mode.
            Objects.requireNonNull(singleOsTypeWithVersions, "This view should be used with singleOsTypeWithVersions not null");
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                rowView = inflater.inflate(R.layout.select_dialog_singlechoice, parent, false);
            }

            CheckedTextView label = rowView.findViewById(android.R.id.text1);
            // The check mark is drawn from selectedOSVersion rather than from ListView's checked
            // position, so it matches the stored model every time the row is rebound.
            if (osVersion.equals(singleOsTypeWithVersions.selectedOSVersion)) {
                label.setCheckMarkDrawable(R.drawable.ic_check_black_24dp);
            } else {
                label.setCheckMarkDrawable(null);
            }
            // The value ALL is shown with the localized any-version string instead of its raw
            // text; the spinner adapter below does the same.
            if ("ALL".equals(osVersion)) {
                label.setText(R.string.flm_compare_os_version_any);
            } else {
                label.setText(osVersion);
            }
            return rowView;
        }

        @Override
        public int getItemViewType() {
            return VIEW_TYPE_ENTRY;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }

    /**
     * One row per OS type in multi-OS mode. Its two spinner adapters are built once per entry and
     * reused on every rebind, and osVersionsForApi is refilled whenever the preset changes.
     */
    private class OSTypeWithAPIAndVersionsView implements ViewInterface<OSTypeWithAPIAndVersions> {

        private final OSTypeWithAPIAndVersions data;
        private final ArrayAdapter<Preset> apiAdapter;
        private final List<String> osVersionsForApi = new ArrayList<>();
        private final ArrayAdapter<String> osVersionsAdapter;

        private OSTypeWithAPIAndVersionsView(OSTypeWithAPIAndVersions data) {
            this.data = data;
            // Backed directly by data.presets. populate replaces each item's default text with a
            // name built from the test family, preset and OS type, in both the closed and the
            // drop-down view.
            apiAdapter = new ArrayAdapter<Preset>(getContext(), android.R.layout.simple_spinner_item, data.presets) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    populate(view, position);
                    return view;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    populate(view, position);
                    return view;
                }

                private void populate(View view, int position) {
                    String label = Flamenco.resProvider().getTestWithAPIName(data.benchmarkTestFamily, getItem(position), data.osType);
                    TextView text1 = view.findViewById(android.R.id.text1);
                    text1.setText(label);
                }
            };
            apiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Backed by osVersionsForApi, so clearing and refilling that list and then calling
            // notifyDataSetChanged updates this spinner's choices.
            osVersionsAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, osVersionsForApi) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    populate(view, position);
                    return view;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    populate(view, position);
                    return view;
                }

                private void populate(View view, int position) {
                    String osVersion = getItem(position);
                    if ("ALL".equals(osVersion)) {
                        TextView text1 = view.findViewById(android.R.id.text1);
                        text1.setText(R.string.flm_compare_os_version_any);
                    } else {
                        TextView text1 = view.findViewById(android.R.id.text1);
                        text1.setText(osVersion);
                    }
                }

            };
            osVersionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        @Override
        public OSTypeWithAPIAndVersions getData() {
            return data;
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {

            Context context = parent.getContext();

            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(R.layout.flm_os_type_with_api_and_version_spinners, parent, false);

            }
            Switch switchOSType = rowView.findViewById(R.id.flm_switch_os_type);
            Spinner spinnerApi = rowView.findViewById(R.id.flm_spinner_api);
            Spinner spinnerOsVersion = rowView.findViewById(R.id.flm_spinner_os_version);

            TextView textLabel = rowView.findViewById(R.id.flm_tv_os_type_label);
            textLabel.setText(data.osType);

            // The old listener is removed before setChecked. On a recycled row it belongs to the
            // previous binding and would write enabled into that other entry.
            switchOSType.setOnCheckedChangeListener(null);
            switchOSType.setChecked(data.enabled);
            switchOSType.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Toggling rebinds every row so the spinners' enabled states follow the switch,
                // then rechecks the Done button.
                data.enabled = isChecked;
                adapter.notifyDataSetChanged();
                checkIfAllDisabled();
            });

            checkIfAllDisabled();

            spinnerApi.setAdapter(apiAdapter);
            // The API spinner is usable only when the entry is enabled and has more than one
            // preset to choose from.
            spinnerApi.setEnabled(data.enabled && apiAdapter.getCount() > 1);
            spinnerApi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a preset stores it and refills the version choices for it.
                    data.selectedPreset = apiAdapter.getItem(position);
                    osVersionsForApi.clear();
                    osVersionsForApi.addAll(data.getOSVersionsForSelectedTest());
                    osVersionsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            FViews.visib(data.showApiFilter, spinnerApi);

            spinnerOsVersion.setAdapter(osVersionsAdapter);
            // The version spinner follows the switch alone, however many versions exist.
            spinnerOsVersion.setEnabled(data.enabled);
            spinnerOsVersion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // selectedOSVersion is only written when the spinner reports a selection.
                    data.selectedOSVersion = osVersionsAdapter.getItem(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Restores the stored preset. If none is stored or it is no longer in the list, the
            // first entry is selected. The selected preset is then stored and the OS version list
            // refilled for it.
            int targetPosition = 0;
            if (data.selectedPreset != null) {
                int selectedPosition = apiAdapter.getPosition(data.selectedPreset);
                if (selectedPosition >= 0) {
                    targetPosition = selectedPosition;
                }
            }
            spinnerApi.setSelection(targetPosition);
            // With no presets, getItem(0) would throw. Refilling here directly means the version
            // lookup below already sees this preset's versions, without waiting for the spinner
            // callback.
            if (apiAdapter.getCount() > 0) {
                data.selectedPreset = apiAdapter.getItem(targetPosition);
                osVersionsForApi.clear();
                osVersionsForApi.addAll(data.getOSVersionsForSelectedTest());
                osVersionsAdapter.notifyDataSetChanged();
            }

            targetPosition = 0;
            // ArrayAdapter.getPosition returns -1 for a version not in the refilled list, which
            // falls back to the first entry. Example: a stored 12 with versions {ALL, 13} selects
            // ALL.
            if (data.selectedOSVersion != null) {
                int selectedPosition = osVersionsAdapter.getPosition(data.selectedOSVersion);
                if (selectedPosition >= 0) {
                    targetPosition = selectedPosition;
                }
            }
            spinnerOsVersion.setSelection(targetPosition);

            return rowView;
        }

        @Override
        public int getItemViewType() {
            return VIEW_TYPE_OS_TYPE_WITH_API_SPINNERS;
        }

        /**
         * The row is not clickable as a list item, so input goes only to its switch and spinners.
         */
        @Override
        public boolean isEnabled() {
            return false;
        }
    }
}
