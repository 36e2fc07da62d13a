/*
 * Shows a searchable, sortable list of devices with benchmark results, filtered by test, OS and
 * device type, and lets the user pick up to five devices to compare. On a fresh start,
 * onCreateView builds views and adapters, loads the filter selection from preferences or defaults,
 * and fetches list metadata; its test filters fill the test spinner. Selecting a test runs
 * queryResults, which fills the search suggestions and then hands results to onNewResultsAvailable
 * for filtering by device type, sorting and the my-device footer. Selection state sits in static
 * fields read by static helpers, and every filter change goes through onUpdateFilterSelection,
 * which persists the selection, re-queries when needed and refreshes the footer. A two-step
 * tooltip tour runs once on touchscreen devices, while devices without a touchscreen get their own
 * compare button and one-tap search.
 */
package com.nornetec.flamenco.ui.main.fragment.devicelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.ResultFormatterProvider;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.internal.ResultFormatterLocal;
import com.nornetec.arielle.util.Pair;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.devicelist.FilterSelection;
import com.nornetec.flamenco.model.devicelist.SortBy;
import com.nornetec.flamenco.model.devicelist.SortDirection;
import com.nornetec.flamenco.model.json.DeviceJson;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.json.DeviceListMetadata;
import com.nornetec.sereia.model.DeviceType;
import com.nornetec.flamenco.model.json.ResultJsonMinimal;
import com.nornetec.flamenco.model.product.OSTypeWithAPIAndVersions;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.observable.ActionSafe;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.ui.BaseFragment;
import com.nornetec.flamenco.ui.MainViewType;
import com.nornetec.flamenco.ui.OnBackPressedListener;
import com.nornetec.flamenco.ui.ViewFragment;
import com.nornetec.flamenco.ui.components.recyclerview.BiDirectionalDivider;
import com.nornetec.flamenco.ui.components.recyclerview.ItemCheckedChangeListener;
import com.nornetec.flamenco.ui.components.recyclerview.ItemClickListener;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.devicelist.DeviceChipAdapter;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.devicelist.DeviceListAdapter;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.devicelist.DeviceSearchListAdapter;
import com.nornetec.flamenco.ui.components.spinner.adapter.PanelSpinnerAdapter;
import com.nornetec.flamenco.ui.devices.DevicesComparisonActivity;
import com.nornetec.flamenco.ui.main.BaseMainActivity;
import com.nornetec.flamenco.ui.main.MainActivityPresenter;
import com.nornetec.flamenco.ui.main.fragment.dialog.OsTypeAndVersionDialogFragment;
import com.nornetec.flamenco.util.FOptional;
import com.nornetec.flamenco.util.FViews;
import com.nornetec.flamenco.util.JavaUtil;
import com.nornetec.flamenco.util.SystemUtils;
import com.nornetec.flamenco.util.TripleP;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class DeviceListFragment extends BaseFragment<MainActivityPresenter>
        implements ViewFragment, AdapterView.OnItemSelectedListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, DeviceListSelectionProvider {

    // logging
    private static final Logger logger = LoggerFactory.getLogger(DeviceListFragment.class);

    // state
    @Nullable
    private DeviceListMetadata metadata = null;
    /**
     * Static so that updateDeviceCheckedList and isDeviceChecked can reach it without a fragment
     * instance. The same list object is handed to the list, chip and search adapters, so adding to
     * or removing from it here is what those adapters display.
     */
    @Nullable private static ArrayList<DeviceJsonMinimal> selectedDevices = null;
    /**
     * Backing list of the search adapter; queryResults clears and refills this same instance so
     * the adapter sees the change after notifyDataSetChanged.
     */
    @Nullable private ArrayList<DeviceJsonMinimal> deviceSearchResults = null;
    /**
     * View holder built over the my-device footer row by updateMyDevice; it is outside the
     * RecyclerView, so selection and selectability changes must be pushed to it by hand.
     */
    @Nullable private static DeviceListAdapter.DeviceVH myDeviceVH;

    // tool-tip tours
    private boolean tourRunning = false, deviceClickTourDone = false, deviceImageTourDone = false;
    /**
     * Non-null only while the matching tour step is on screen; the back handler and the click
     * listeners use this to tell which step to end.
     */
    @Nullable private TourGuide singleDeviceRowClickTour, deviceImageClickTour;

    // recycler view adapter/map/etc.
    @Nullable private static DeviceListAdapter devicesAdapter;
    /**
     * Static so that updateDeviceCheckedList can announce chip insertions and removals.
     */
    @Nullable private static DeviceChipAdapter devicesChipAdapter;
    @Nullable private DeviceSearchListAdapter deviceSearchListAdapter;

    // views: toolbar device list
    private AppBarLayout appBarLayout;
    /**
     * toolbar is the portrait or landscape toolbar chosen in findViews; toolbarCompare replaces it
     * while at least one device is selected and may be absent from the layout.
     */
    private Toolbar toolbar,  toolbarCompare;
    private Spinner sortBySpinner, testSpinner;
    private ImageButton ibtSortDirection, clearSearchBtn;
    private RecyclerView rvDevices, rvSelectedDevicesChips;
    private View vChipsContainer, vFilterContainer;

    /**
     * Search field whose drop-down shows deviceSearchResults through deviceSearchListAdapter.
     */
    private AutoCompleteTextView actvDeviceSearch;

    // view: filter section
    private NavigationView filterPanel;
    private DrawerLayout drawerLayout;
    private Button btOsFilter;
    private TextView tvOSSelected;
    /**
     * Menu action on toolbarCompare that mirrors btGoToCompare; shown only when two or more
     * devices are selected.
     */
    private MenuItem btGoToCompareToolbar;
    private CheckBox cbFilterSmartphone, cbFilterTablet, cbFilterOthers;
    private SwitchCompat switchSaveFilters;

    // views: device list / compare button
    private TextView tvNoResults;
    /**
     * androidTVcompareBtn may be missing from the inflated layout; findViews only configures it
     * when it is present.
     */
    private Button btGoToCompare, androidTVcompareBtn;

    // views: error view
    private View vErrorContainer;
    private TextView tvErrorText;
    private Button btErrorRetry;

    // views: swipe-refresh view
    private SwipeRefreshLayout swipeRefreshLayout;

    // my device stuff
    private View myDeviceFooter;

    /**
     * Request code given to the OS filter dialog through setTargetFragment and checked in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_DIALOG_OS_TYPE_AND_FILTERS = 145;
    /**
     * Lets onClick find and remove a dialog already shown before showing a new one.
     */
    private static final String TAG_DIALOG_OS_FILTER = "TAG_DIALOG_OS_FILTER";

    /**
     * isAddingDeviceEnabled allows selection while fewer than this many devices are picked, so at
     * most five can be compared.
     */
    private static final int MAX_N_COMPARISON_DEVICES = 5;

    /**
     * True until the test spinner delivers its first selection; that first selection still queries
     * results but is not logged or reported to the event tracker.
     */
    private boolean firstTestSpinnerSelection;
    private FilterSelection filterSelection;
    /**
     * Same list instance backs the test spinner adapter, so onMetadataAvailable refills it in
     * place and only notifies the adapter.
     */
    private ArrayList<TestFilterWithApi> tests;
    /**
     * Results before the device-type filter, kept so updateMyDevice can still find this device's
     * result when its type is filtered out.
     */
    @Nullable private List<ResultJsonMinimal> notFilteredResults;


    /**
     * Adds the device when it is checked and not yet in the list, and announces the new chip at
     * the last index. Otherwise, if the device is in the list, it is removed and the chip at its
     * old index is announced as removed. Example: with [A, B, C] selected and B unchecked, index 1
     * is removed and notifyItemRemoved(1) is sent. The footer holder is refreshed separately
     * because it is not part of the list adapter.
     */
    public static void updateDeviceCheckedList(DeviceJsonMinimal deviceMinimal, boolean isChecked) {
        if (isChecked && !selectedDevices.contains(deviceMinimal)) {
            selectedDevices.add(deviceMinimal);
            devicesChipAdapter.notifyItemInserted(selectedDevices.size()-1);
        } else {
            int index = selectedDevices.indexOf(deviceMinimal);
            if (index >= 0) {
                selectedDevices.remove(deviceMinimal);
                devicesChipAdapter.notifyItemRemoved(index);
            }
        }

        if(deviceMinimal.equals(devicesAdapter.getMyDevice()) && myDeviceVH != null){
            myDeviceVH.updateSelectedStatus();
        }
    }

    /**
     * Re-evaluates whether each visible row can still be checked, for example after the fifth
     * device is picked. Only attached children are visited; rows scrolled off screen pick up the
     * state when they are bound again. The footer holder and the search drop-down are refreshed as
     * well. Nothing is done without a touchscreen, where rows have no checkbox listener.
     */
    private void updateDevicesSelectEnabled(){
        if(isAndroidTV()) return;

        for (int i = 0; i < rvDevices.getChildCount(); ++i) {
            RecyclerView.ViewHolder vh = rvDevices.getChildViewHolder(rvDevices.getChildAt(i));
            if (null != vh && vh instanceof DeviceListAdapter.DeviceVH) {
                ((DeviceListAdapter.DeviceVH)vh).updateSelectabilityForViewHolder();
            }
        }
        if(myDeviceVH != null){
            myDeviceVH.updateSelectabilityForViewHolder();
        }

        deviceSearchListAdapter.notifyDataSetChanged();
    }

    /**
     * Creates an empty fragment; all state is set up in onCreateView.
     */
    @NonNull
    public static DeviceListFragment newInstance() {
        logger.debug("new DeviceListFragment instance");
        return new DeviceListFragment();
    }

    /* lifecycle */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener decides what back does on this screen (tour step, drawer, selection); it is
        // removed again in onDestroy.
        registerOnBackPressedListener(onBackPressedListener);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.flm_fragment_device_list, container, false);
        findViews(view);
        initViewsAndAdapters(view.getContext(), savedInstanceState);
        return view;
    }

    /**
     * Dismisses the search drop-down so it does not stay attached to a window that is no longer in
     * front.
     */
    @Override
    public void onPause(){
        super.onPause();
        if(actvDeviceSearch != null) {
            actvDeviceSearch.dismissDropDown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the tour at its second step after returning from another screen. A row click
        // during the tour ends step one (deviceClickTourDone becomes true) and opens the
        // comparison screen; on return, tourRunning is still true and no image tour exists yet, so
        // the image tour is shown here.
        if(tourRunning && deviceClickTourDone && deviceImageClickTour == null && !deviceImageTourDone){
            showDeviceImageClickTour();
        }
        // Without a touchscreen, selection can change on other screens, so rows are redrawn and
        // the compare button is shown only when at least two devices are selected; with one
        // selected it stays hidden.
        if(isAndroidTV() && selectedDevices.size() > 0){
            devicesAdapter.notifyDataSetChanged();
            int visibility = selectedDevices.size() > 1 ? View.VISIBLE : View.GONE;
            androidTVcompareBtn.setVisibility(visibility);
        }
    }

    /**
     * Stores the state that restoredInstance reads back under the same keys; the adapter's
     * my-device entry may be null and is stored as such.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("com.nornetec.android.DEVICES_FILTER_METADATA", metadata);
        outState.putParcelable("com.nornetec.android.DEVICES_FILTERS_SELECTED", filterSelection);
        outState.putParcelableArrayList("com.nornetec.android.DEVICES_FILTER_TEST_ALL", tests);
        outState.putParcelable("com.nornetec.android.DEVICES_MY_DEVICE", devicesAdapter.getMyDevice());
        outState.putParcelableArrayList("com.nornetec.android.DEVICES_LIST_OF_SELECTED", selectedDevices);
        outState.putParcelableArrayList("com.nornetec.android.DEVICES_LIST_SEARCH_RESULTS", deviceSearchResults);
    }

    @Override
    public void onDestroy() {
        unregisterOnBackPressedListener(onBackPressedListener);
        super.onDestroy();
    }

    /**
     * Both spinners report here and are told apart by view id. A new sort order is applied locally
     * to the loaded results without a network query. A new test needs a query; it is logged as a
     * filter change and reported to the event tracker only after the first selection, which comes
     * from onMetadataAvailable setting the spinner rather than from the user.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int parentId = parent.getId();
        if (parentId == R.id.flm_spinner_sort_by) {
            filterSelection.sortBy = ((SortBy)sortBySpinner.getSelectedItem());
            devicesAdapter.sort(filterSelection.sortBy, filterSelection.sortDirection);
            onUpdateFilterSelection(false, true);
        } else if (parentId == R.id.flm_spinner_tests) {
            filterSelection.testFilter = ((TestFilterWithApi) testSpinner.getSelectedItem());
            onTestSelected();
            onUpdateFilterSelection(true, !firstTestSpinnerSelection);
            if (firstTestSpinnerSelection) {
                firstTestSpinnerSelection = false;
            } else {
                if(filterSelection.testFilter != null) {
                    // The tracker gets this device's name when it is known, or null before the
                    // my-device lookup finishes.
                    String myDeviceName = devicesAdapter.getMyDevice() != null ? devicesAdapter.getMyDevice().getName() : null;
                    Flamenco.systemCtrl().getEventTracker().onTestSelected(
                            "compare_screen", filterSelection.testFilter.id,
                            myDeviceName, null);
                }

            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Looks up all views once per view creation. The toolbar id depends on orientation because the
     * landscape layout has its own toolbar; its navigation button returns the main activity to the
     * benchmarks view.
     */
    private void findViews(View view) {
        appBarLayout = view.findViewById(R.id.flm_app_bar_layout);
        toolbar = view.findViewById(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? R.id.flm_toolbar_landscp : R.id.flm_toolbar);
        toolbar.setNavigationOnClickListener(v -> ((BaseMainActivity)getActivity())
                .updateViewType(MainViewType.BENCHMARKS, false));

        sortBySpinner = view.findViewById(R.id.flm_spinner_sort_by);
        ibtSortDirection = view.findViewById(R.id.flm_ibt_sort_direction);

        rvDevices = view.findViewById(R.id.flm_rv_devices_list);
        rvSelectedDevicesChips = view.findViewById(R.id.flm_rv_selected_devices_chips);
        btOsFilter = view.findViewById(R.id.ll_bt_os_version_filter);

        filterPanel = view.findViewById(R.id.flm_filter_panel);
        drawerLayout = view.findViewById(R.id.flm_filter_panel_drawer_layout);
        cbFilterSmartphone = view.findViewById(R.id.flm_checkbox_smartphone);
        cbFilterTablet = view.findViewById(R.id.flm_checkbox_tablet);
        cbFilterOthers = view.findViewById(R.id.flm_checkbox_others);
        actvDeviceSearch = view.findViewById(R.id.flm_actv_search_devices);
        clearSearchBtn = view.findViewById(R.id.flm_clear_search);
        vErrorContainer = view.findViewById(R.id.flm_error_container);
        tvErrorText = view.findViewById(R.id.flm_tv_error_text);
        tvNoResults = view.findViewById(R.id.flm_tv_no_results);
        btErrorRetry = view.findViewById(R.id.flm_bt_error_retry);

        testSpinner = view.findViewById(R.id.flm_spinner_tests);
        toolbarCompare = view.findViewById(R.id.flm_toolbar_compare);
        vChipsContainer = view.findViewById(R.id.flm_ll_chips_container);
        vFilterContainer = view.findViewById(R.id.flm_v_filters_container);
        btGoToCompare = view.findViewById(R.id.flm_bt_goto_compare);

        tvOSSelected = view.findViewById(R.id.flm_tv_os_version_filter_label);

        switchSaveFilters = view.findViewById(R.id.flm_switch_save_filters);

        myDeviceFooter = view.findViewById(R.id.flm_my_device_footer);
        swipeRefreshLayout = view.findViewById(R.id.flm_srl_device_list);
        androidTVcompareBtn = view.findViewById(R.id.id_androidtv_compare_button);

        // The dedicated compare button is hidden at first and shown by onResume once two or more
        // devices are selected.
        if(androidTVcompareBtn != null) {
            androidTVcompareBtn.setVisibility(View.GONE);
            androidTVcompareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logger.debug("ZZZ --> CompareBtnClicked");
                    startCompareActivity();
                }
            });
        }

    }

    /**
     * Sets up toolbar, spinners, lists and search, then either restores saved state or starts
     * fresh. The order matters: devicesAdapter must exist before restoredInstance pushes the
     * selection into it, and selectedDevices, deviceSearchResults and tests must be set before the
     * chip, search and test spinner adapters are built from them.
     */
    private void initViewsAndAdapters(Context context, @Nullable Bundle savedInstanceState) {

        // toolbar & drawer config
        if(!isAndroidTV()) {
            // Without a touchscreen no menu is inflated, so the filter drawer has no toolbar
            // entry.
            toolbar.setTitle("");
            toolbar.inflateMenu(R.menu.flm_device_list_menu);
            toolbar.getMenu().findItem(R.id.flm_action_filter_panel).getActionView().setOnClickListener(v -> {
                closeKeyboardIfOpen();
                drawerLayout.openDrawer(filterPanel);
            });
        }
        // spinners adapters
        firstTestSpinnerSelection = true;
        // Only score and name sorting are offered; the spinner position for the saved sortBy is
        // looked up in this list further down.
        List<SortBy> sortByList = Arrays.asList(SortBy.SCORE, SortBy.NAME);
        PanelSpinnerAdapter<SortBy> sortBySpinnerAdapter = new PanelSpinnerAdapter<>(context,
                R.layout.flm_item_spinner_filters, android.R.layout.simple_spinner_dropdown_item, sortByList);
        sortBySpinner.setAdapter(sortBySpinnerAdapter);

        // listeners
        ibtSortDirection.setOnClickListener(this);

        // devices list recycler view
        rvDevices.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDevices.addItemDecoration(new BiDirectionalDivider(getContext(), BiDirectionalDivider.Mode.MODE_DIVIDER_LINE));
        // Without a touchscreen the rows get no checked-change listener, so devices are opened by
        // click only.
        devicesAdapter = new DeviceListAdapter(onDeviceClickListener, isAndroidTV() ? null : onDeviceCheckedChangeListener, this);
        rvDevices.setAdapter(devicesAdapter);

        // selected devices chips
        rvSelectedDevicesChips.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSelectedDevicesChips.addItemDecoration(new BiDirectionalDivider(getContext(), BiDirectionalDivider.Mode.MODE_DIVIDER_SPACE));

        // listeners
        btOsFilter.setOnClickListener(this);

        // Restoring fails when any of the five required saved values is missing, and the fragment
        // then starts fresh.
        boolean restored = savedInstanceState != null ? restoredInstance(savedInstanceState) : false;

        if (!restored) {
            tests = new ArrayList<>();
            // A stored selection is used only while the save flag is set; otherwise, or when
            // nothing could be read, the defaults are used.
            if (PrefsUtils.isFilterSelectionSaved()) {
                filterSelection = PrefsUtils.getFilterSelection();
            }
            if (filterSelection == null) {
                filterSelection = defaultFilterSelection();
            }

            selectedDevices = new ArrayList<>();
            deviceSearchResults = new ArrayList<>();
            devicesAdapter.setSelectedDevices(selectedDevices);
            // The OS filter button stays disabled until metadata arrives, because the dialog needs
            // the test filter's aggregates.
            btOsFilter.setEnabled(false);
            updateCheckFilters();
            // Fresh starts fetch metadata; a restored instance already has metadata and tests in
            // the bundle, so no query is made here.
            queryDeviceListMetadata();
        }

        devicesChipAdapter = new DeviceChipAdapter(getContext(), selectedDevices, onChipRemovedListener);
        rvSelectedDevicesChips.setAdapter(devicesChipAdapter);

        // search devices adapter
        deviceSearchListAdapter = new DeviceSearchListAdapter(getContext(),
                deviceSearchResults, onDeviceClickListener, onDeviceCheckedChangeListener, this);
        deviceSearchListAdapter.setSelectedDevices(selectedDevices);
        actvDeviceSearch.setAdapter(deviceSearchListAdapter);
        // Without a touchscreen, choosing a search suggestion clears the field and opens the
        // comparison screen for that single device with the current test filter as default.
        if(isAndroidTV()) {
            actvDeviceSearch.setOnItemClickListener((parent, view, position, id) -> {
                DeviceJsonMinimal dev = (DeviceJsonMinimal) parent.getItemAtPosition(position);
                actvDeviceSearch.setText("");
                ArrayList<DeviceJsonMinimal> list = new ArrayList<>();
                list.add(dev);

                Intent intent = new Intent(getContext(), DevicesComparisonActivity.class);
                intent.putExtra("com.nornetec.android.DEVICES_COMPARISON_DEVICES_MINIMALS", list);
                intent.putExtra("com.nornetec.android.DEVICES_COMPARISON_FILTER_SELECTED_DEFAULT", filterSelection.testFilter);
                startActivity(intent);
            });
        }
        clearSearchBtn.setOnClickListener(v -> {
            actvDeviceSearch.dismissDropDown();
            actvDeviceSearch.setText("");
        });
        // Only afterTextChanged matters here: the clear button is visible while the field holds
        // any text and hidden when it is empty.
        actvDeviceSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    clearSearchBtn.setVisibility(View.VISIBLE);
                } else {
                    clearSearchBtn.setVisibility(View.GONE);
                }
            }
        });


        // Without a touchscreen the soft keyboard is opened and closed with focus, and the text is
        // cleared when focus leaves. On gaining focus with enough text to reach the threshold, the
        // drop-down is shown on a later frame, and only if the fragment view is still attached.
        actvDeviceSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if(isAndroidTV()) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(hasFocus){
                    imm.showSoftInput(v, 0);
                } else {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    ((AutoCompleteTextView)v).setText("");
                }
            }
            View fragmentView = getView();
            if (fragmentView != null && hasFocus) {
                AutoCompleteTextView searchView = (AutoCompleteTextView) v;
                if (searchView.getText().length() >= searchView.getThreshold()) {
                    fragmentView.post(() -> {
                        if (getView() != null && getView().isAttachedToWindow()) {
                            searchView.showDropDown();
                        }
                    });
                }
            }

        });

        // update ui from here on
        if (SortDirection.ASCENDING.equals(filterSelection.sortDirection)) {
            ibtSortDirection.setImageResource(R.drawable.ic_sort_ascending);
        } else if (SortDirection.DESCENDING.equals(filterSelection.sortDirection)) {
            ibtSortDirection.setImageResource(R.drawable.ic_sort_descending);
        }

        // Selecting here happens before the sort listener is attached (in onMetadataAvailable or
        // restoredInstance), so it does not trigger a re-sort or save.
        sortBySpinner.setSelection(sortByList.indexOf(filterSelection.sortBy));
        // The spinner shares the tests list; on a fresh start it is empty until
        // onMetadataAvailable fills it.
        PanelSpinnerAdapter<TestFilterWithApi> testFilterSpinnerAdapter = new PanelSpinnerAdapter<>(
                context, android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, tests);
        testSpinner.setAdapter(testFilterSpinnerAdapter);

        initToolbarCompare();
        // Error view, compare toolbar, footer and no-results text start hidden and are shown later
        // by the data callbacks.
        FViews.hide(vErrorContainer, toolbarCompare, myDeviceFooter, tvNoResults);
        updateRvChipsVisibility();
    }

    /* state */

    private boolean restoredInstance(Bundle savedInstanceState) {
        // Reads back what onSaveInstanceState wrote. If any of metadata, filter selection,
        // selected devices, search results or tests is null, it returns false and the caller
        // re-initialises selection, search results and tests. The my-device entry is not required
        // and may be null.
        metadata = savedInstanceState.getParcelable("com.nornetec.android.DEVICES_FILTER_METADATA");
        filterSelection = savedInstanceState.getParcelable("com.nornetec.android.DEVICES_FILTERS_SELECTED");
        selectedDevices = savedInstanceState.getParcelableArrayList("com.nornetec.android.DEVICES_LIST_OF_SELECTED");
        deviceSearchResults = savedInstanceState.getParcelableArrayList("com.nornetec.android.DEVICES_LIST_SEARCH_RESULTS");
        tests = savedInstanceState.getParcelableArrayList("com.nornetec.android.DEVICES_FILTER_TEST_ALL");
        DeviceJsonMinimal myDevice = savedInstanceState.getParcelable("com.nornetec.android.DEVICES_MY_DEVICE");
        if (JavaUtil.any(JavaUtil.arrayOf(new Object[]{metadata, filterSelection, selectedDevices, deviceSearchResults, tests}),
                v -> v == null)) {
            return false;
        }

        // No query is made for a restored instance, so no refresh indicator should be left
        // showing.
        swipeRefreshLayout.setRefreshing(false);

        // update state
        devicesAdapter.setSelectedDevices(selectedDevices);
        devicesAdapter.setMyDevice(myDevice);

        // Checkbox states are rewritten with their listeners detached, then the OS label and
        // footer are rebuilt from the restored selection.
        updateCheckFilters();
        updateOSSelectedLabel();
        updateMyDevice();

        // restore listeners
        switchSaveFilters.setOnCheckedChangeListener(this);
        sortBySpinner.setOnItemSelectedListener(this);
        btOsFilter.setEnabled(true);

        return true;
    }

    /**
     * Hides the soft keyboard for whichever view has focus and clears that focus; does nothing
     * when no view has focus.
     */
    private void closeKeyboardIfOpen() {
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            currentFocus.clearFocus();
        }
    }

    /**
     * Defaults are score, descending, and the device type stored for this device, or PHONE when
     * none is stored. testFilter stays null until onMetadataAvailable picks the default test.
     */
    private FilterSelection defaultFilterSelection() {
        FilterSelection select = new FilterSelection();
        select.sortBy = SortBy.SCORE;
        select.sortDirection = SortDirection.DESCENDING;
        DeviceType myType = PrefsUtils.getMyDeviceType();
        if (myType == null) {
            select.deviceTypes = new HashSet<>(Collections.singleton(DeviceType.PHONE));
        } else {
            select.deviceTypes = new HashSet<>(Collections.singleton(myType));
        }
        select.testFilter = null;
        return select;
    }

    /**
     * Wires the compare toolbar's menu, back arrow and the button in the filter drawer, all of
     * which start the comparison except the panel action, which opens the drawer. Nothing is done
     * when the layout lacks the compare toolbar.
     */
    private void initToolbarCompare() {
        if (toolbarCompare == null) return;
        toolbarCompare.inflateMenu(R.menu.flm_device_list_compare_menu);
        btGoToCompareToolbar = toolbarCompare.getMenu().findItem(R.id.flm_action_compare_go);
        toolbarCompare.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.flm_action_compare_go) {
                startCompareActivity();
                return true;
            } else if (item.getItemId() == R.id.flm_action_compare_panel) {
                drawerLayout.openDrawer(Gravity.END);
                return true;
            }
            return false;
        });
        // The toolbar's back arrow behaves like the back key, so with devices selected it clears
        // the selection.
        toolbarCompare.setNavigationOnClickListener(v -> onBackPressedListener.onLocalBackPressed());
        btGoToCompare.setOnClickListener(v -> {
            drawerLayout.closeDrawers();
            startCompareActivity();
        });
        updateToolbarCompare();
    }

    /* getting data */

    private void queryDeviceListMetadata() {
        // Fetches list metadata and this device's full record together. A failed device lookup
        // becomes an empty optional, so only a metadata failure reaches onMetadataQueryError. Work
        // runs on the IO scheduler and the result is delivered on the main thread.
        addSubscription(Single.zip(
                Flamenco.networkCtrl().getDeviceListMetadata(),
                Flamenco.networkCtrl()
                        .getMyDevice(Flamenco.systemCtrl().getMyDeviceInfo())
                        .map(FOptional::of)
                        .onErrorReturnItem(FOptional.empty()),
                Pair::makePair)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMetadataAvailable, this::onMetadataQueryError));
    }

    /**
     * Shows the error view whose retry button runs the same metadata query again.
     */
    private void onMetadataQueryError(Throwable e) throws Exception {
        logger.error("Error during queryMetadataForFilters()", e);
        showErrorWithRetryAction(this::queryDeviceListMetadata);
    }

    /**
     * Opens the comparison screen with all selected devices and the current test filter. The
     * tracker event is sent only when two or more devices are selected, with their names, the
     * count and whether this device is one of them. The name list is built synchronously on the
     * calling thread.
     */
    private void startCompareActivity(){
        if(selectedDevices.size() > 1) {
            String[] devNames = Observable.fromIterable(selectedDevices).map(DeviceJsonMinimal::getName).toList().map
                    (list -> list.toArray(new String[list.size()])).blockingGet();
            DeviceJsonMinimal myDevice = devicesAdapter.getMyDevice();
            boolean myDeviceSelected = myDevice != null && selectedDevices.contains(myDevice);
            String myDeviceName = myDevice != null ? myDevice.getName() : null;
            Flamenco.systemCtrl().getEventTracker().onCompareDevices(devNames,
                devNames.length, myDeviceSelected, myDeviceName);
        }

        Intent intent = new Intent(getContext(), DevicesComparisonActivity.class);
        intent.putExtra("com.nornetec.android.DEVICES_COMPARISON_DEVICES_MINIMALS", selectedDevices);
        intent.putExtra("com.nornetec.android.DEVICES_COMPARISON_FILTER_SELECTED_DEFAULT", filterSelection.testFilter);
        startActivity(intent);
    }
    /**
     * The filter bar and the chip bar take turns: with no selection the filter bar is visible, and
     * with one or more devices the chips are visible instead.
     */
    private void updateRvChipsVisibility() {
        FViews.visib(selectedDevices.isEmpty(), vFilterContainer);
        FViews.visib(selectedDevices.size() > 0, vChipsContainer);
    }

    /**
     * Listeners are detached while the boxes are set from filterSelection, because setChecked
     * would otherwise call onCheckedChanged, rewrite deviceTypes and start a query. The save
     * switch is set from the stored flag.
     */
    private void updateCheckFilters() {
        cbFilterSmartphone.setOnCheckedChangeListener(null);
        cbFilterTablet.setOnCheckedChangeListener(null);
        cbFilterOthers.setOnCheckedChangeListener(null);
        switchSaveFilters.setChecked(PrefsUtils.isFilterSelectionSaved());
        cbFilterSmartphone.setChecked(filterSelection.deviceTypes.contains(DeviceType.PHONE));
        cbFilterTablet.setChecked(filterSelection.deviceTypes.contains(DeviceType.TABLET));
        cbFilterOthers.setChecked(filterSelection.deviceTypes.contains(DeviceType.OTHER));
        cbFilterSmartphone.setOnCheckedChangeListener(this);
        cbFilterTablet.setOnCheckedChangeListener(this);
        cbFilterOthers.setOnCheckedChangeListener(this);
    }

    /**
     * Fills the test spinner from new metadata and picks the test to show. If the current
     * selection has a test whose id is among the new filters, that filter is chosen and its saved
     * OS choices are copied onto it; otherwise the default index from createTestFilters is used.
     * Example: a saved id matching the filter at index 3 selects index 3 even when the default is
     * 0.
     */
    private void onMetadataAvailable(Pair<DeviceListMetadata, FOptional<DeviceJson>> pair) {
        metadata = pair.first;
        tests.clear();

        Pair<List<TestFilterWithApi>, Integer> pair2 = Flamenco.productCtrl().createTestFilters(metadata);

        List<TestFilterWithApi> testFilters = pair2.first;
        int defaultTestIndex = pair2.second;

        int selectedTestIndex = -1;
        if(this.filterSelection.testFilter != null){
            TestFilterWithApi testFilterFromSave = filterSelection.testFilter;
            for(int i = 0; i < testFilters.size(); i++){
                TestFilterWithApi currFilter = testFilters.get(i);
                if(currFilter.id.equals(testFilterFromSave.id)){
                    selectedTestIndex = i;
                    restoreTestFilterFromSaved(currFilter, testFilterFromSave);
                    break;
                }
            }
        }

        // Listeners are attached only now, so the spinner selection below is the first that
        // reaches onItemSelected; with firstTestSpinnerSelection still true, that call queries
        // results but is not logged.
        tests.addAll(testFilters);
        ((ArrayAdapter) testSpinner.getAdapter()).notifyDataSetChanged();
        testSpinner.setOnItemSelectedListener(this);
        cbFilterSmartphone.setOnCheckedChangeListener(this);
        cbFilterTablet.setOnCheckedChangeListener(this);
        cbFilterOthers.setOnCheckedChangeListener(this);
        switchSaveFilters.setOnCheckedChangeListener(this);
        sortBySpinner.setOnItemSelectedListener(this);

        if (selectedTestIndex >= 0) {
            // filterSelection takes the live filter object, not the saved one, so the restored OS
            // choices are the ones used by later queries.
            filterSelection.testFilter = testFilters.get(selectedTestIndex);
            testSpinner.setSelection(selectedTestIndex);
        } else {
            filterSelection.testFilter = testFilters.get(defaultTestIndex);
            testSpinner.setSelection(defaultTestIndex);
        }

        btOsFilter.setEnabled(true);
        // Pull-to-refresh is enabled only after metadata is loaded, since queryResults needs a
        // test filter.
        swipeRefreshLayout.setOnRefreshListener(this::queryResults);
    }

    /**
     * Copies user choices from a saved filter onto the matching live filter, aggregate by
     * aggregate. Aggregates are matched with indexOf, so equality decides which pairs correspond.
     * For each match the enabled flag is copied, then the preset only if the live aggregate still
     * offers it, then the OS version only if it is still offered for the selected test. Example: a
     * saved preset that no longer exists keeps the live preset and version, while the enabled flag
     * is still taken.
     */
    private void restoreTestFilterFromSaved(TestFilterWithApi liveFilter, TestFilterWithApi savedFilter){
        for(OSTypeWithAPIAndVersions liveAgg : liveFilter.testAggregates){
            int liveAggInSavedIdx = savedFilter.testAggregates.indexOf(liveAgg);
            if (liveAggInSavedIdx < 0){
                continue;
            }

            OSTypeWithAPIAndVersions savedAgg = savedFilter.testAggregates.get(liveAggInSavedIdx);
            liveAgg.enabled = savedAgg.enabled;
            if(savedAgg.selectedPreset == null || !liveAgg.presets.contains(savedAgg.selectedPreset)){
                continue;
            }
            liveAgg.selectedPreset = savedAgg.selectedPreset;
            if(savedAgg.selectedOSVersion == null || !liveAgg.getOSVersionsForSelectedTest().contains(savedAgg.selectedOSVersion)){
                continue;
            }
            liveAgg.selectedOSVersion = savedAgg.selectedOSVersion;
        }
    }

    /**
     * Leaves the label unchanged while no test is selected.
     */
    private void updateOSSelectedLabel() {
        if (filterSelection.testFilter != null) {
            tvOSSelected.setText(filterSelection.testFilter.getDescriptionForCurrentSelection());
        }
    }

    /**
     * Reloads everything for the current test filter. The full device map is fetched first and, on
     * the main thread, becomes the search suggestions; then, on the IO scheduler, results for the
     * filter's query are fetched, split into single items, stripped of entries without device
     * info, and collected into a list delivered on the main thread. Old results are cleared and
     * the refresh indicator shown before the request starts. Nothing happens while no test is
     * selected.
     */
    private void queryResults() {
        if (filterSelection.testFilter == null) return;
        swipeRefreshLayout.setRefreshing(true);
        FViews.hide(tvNoResults);
        devicesAdapter.clearResults();
        addSubscription(Flamenco.networkCtrl()
                .getAllDevicesMinimalMap()
                .map(Map::values)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(devices -> {
                    deviceSearchResults.clear();
                    deviceSearchResults.addAll(devices);
                    deviceSearchListAdapter.notifyDataSetChanged();
                })
                .observeOn(Schedulers.io())
                .flatMap(x -> {
                    Observable<TripleP<TestAndPresetType, String, String>> queryForCurrentSelectionObs =
                            filterSelection.testFilter.getQueryForCurrentSelectionObs();
                    return Flamenco.networkCtrl()
                            .getResultsByTestAndOS(queryForCurrentSelectionObs);
                })
                .flatMapObservable(Observable::fromIterable)
                .filter(result -> result.getResultDeviceInfo() != null)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(resultMins -> {
                            onNewResultsAvailable(resultMins);
                            swipeRefreshLayout.setRefreshing(false);
                        }, this::onResultsQueryError));
    }

    /**
     * The retry button runs the whole results query again.
     */
    private void onResultsQueryError(Throwable e) throws Exception {
        logger.error("Error during queryResults()", e);
        showErrorWithRetryAction(this::queryResults);
    }

    /**
     * Shows the error view and arms the retry button once: on click it hides the error, shows the
     * refresh indicator, detaches itself so repeated taps don't run the action twice, and runs the
     * given action.
     */
    private void showErrorWithRetryAction(ActionSafe retryAction) {
        swipeRefreshLayout.setRefreshing(false);
        FViews.visib(true, true, vErrorContainer);
        FViews.hide(tvNoResults);
        btErrorRetry.setOnClickListener(v -> {
            FViews.hide(vErrorContainer, tvNoResults);
            swipeRefreshLayout.setRefreshing(true);
            btErrorRetry.setOnClickListener(null);
            retryAction.run();
        });
    }

    private void showNoResultsWarning(boolean visible) {
        FViews.visib(visible, tvNoResults);
    }


    /**
     * Keeps the unfiltered list for updateMyDevice, then passes the adapter only results whose
     * device type is selected. The largest overall score among those is handed to the adapter, and
     * it is 0 when nothing passes. Example: scores 120, 340 and 90 give 340. The footer is then
     * refreshed, or this device is looked up first when it is not known yet.
     */
    private void onNewResultsAvailable(List<ResultJsonMinimal> notFiltered) {
        this.notFilteredResults = notFiltered;
        List<ResultJsonMinimal> filtered = JavaUtil.filter(notFiltered, result ->
                result.getResultDeviceInfo() != null &&
                        filterSelection.deviceTypes.contains(result.getResultDeviceInfo().getType()));
        // Without a test filter the adapter gets a score cap of 0.
        long scoreCap = 0;
        if(filterSelection.testFilter != null){
            scoreCap = filterSelection.testFilter.scoreCap;
        }
        devicesAdapter.setResults(filtered, scoreCap);
        devicesAdapter.sort(filterSelection.sortBy, filterSelection.sortDirection);
        int maxScore = 0;
        for(ResultJsonMinimal resultMinimal : filtered){
            int score = resultMinimal.getOverallScore();
            if(score > maxScore){
                maxScore = score;
            }
        }
        devicesAdapter.setMaxScore(maxScore);
        showNoResultsWarning(filtered.isEmpty());
        if (devicesAdapter.getMyDevice() == null) {
            queryMyDevice();
        } else {
            updateMyDevice();
        }

        // The tour starts only on touchscreen devices, with at least one row, not already running
        // and not completed before. It is posted so the rows are laid out before
        // getViewHolderForTour picks one.
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
                && !filtered.isEmpty() &&
                !tourRunning && !PrefsUtils.isCompareScreenTourDone()) {

            tourRunning = true;
            rvDevices.post(this::showDeviceRowClickTour);
        }
    }

    /**
     * Picks the row the tour points at: the third visible row, or the last one when fewer are
     * attached. Example: with 5 attached rows index 2 is used, and with 2 rows index 1. Returns
     * null when no row is attached.
     */
    @Nullable
    private DeviceListAdapter.DeviceVH getViewHolderForTour() {
        if (rvDevices.getChildCount() == 0) {
            return null;
        }
        int indexVhForTour = Math.min(2, rvDevices.getChildCount() - 1);
        return (DeviceListAdapter.DeviceVH) rvDevices.getChildViewHolder(rvDevices.getChildAt(indexVhForTour));
    }

    /**
     * First tour step: a rectangle over a device row. Tapping the overlay ends this step and shows
     * the image step; tapping the row itself ends it through onDeviceClickListener. Nothing is
     * shown when the fragment has no context or no row is attached.
     */
    private void showDeviceRowClickTour() {
        if (getContext() == null) return;
        DeviceListAdapter.DeviceVH vh = getViewHolderForTour();
        if (vh == null) return;
        tourRunning = true;
        deviceClickTourDone = false;
        singleDeviceRowClickTour = TourGuide.init(getActivity())
                .with(TourGuide.Technique.CLICK);
        if (singleDeviceRowClickTour != null) {
            singleDeviceRowClickTour.setPointer(new Pointer())
                    .setToolTip(new ToolTip()
                            .setTitle(getString(R.string.flm_compare_tour_device_row_tap_title))
                            .setDescription(getString(R.string.flm_compare_tour_device_row_tap_description)))
                    .setOverlay(new Overlay()
                            .setStyle(Overlay.Style.RECTANGLE)
                            .setOnClickListener(v -> {
                                // The tap may come after the fragment was detached, so both steps
                                // are skipped without a context.
                                if (getContext() != null) {
                                    cleanUpDeviceRowClick();
                                    showDeviceImageClickTour();
                                }
                            }))
                    .playOn(vh.itemView);
        }
    }

    /**
     * Second tour step: a circle over the device image of the same row. Ending it marks the whole
     * tour done in preferences. Nothing is shown without a context or an attached row.
     */
    private void showDeviceImageClickTour() {
        if (getContext() == null) return;
        DeviceListAdapter.DeviceVH vh = getViewHolderForTour();
        if (vh == null) return;
        tourRunning = true;
        deviceImageTourDone = false;
        deviceImageClickTour = TourGuide.init(getActivity())
                .with(TourGuide.Technique.CLICK);

        if (deviceImageClickTour != null) {
            deviceImageClickTour.setToolTip(new ToolTip()
                    .setTitle(getString(R.string.flm_compare_tour_device_image_tap_title))
                    .setDescription(getString(R.string.flm_compare_tour_device_image_tap_description)))
                    .setOverlay(new Overlay()
                            .setStyle(Overlay.Style.CIRCLE)
                            .setOnClickListener(v -> {
                                if (getContext() != null) {
                                    cleanUpDeviceImageClick();
                                }
                            }))
                    .playOn(vh.flipViewDevice);
        }
    }

    /**
     * Ends step one but keeps tourRunning set, so onResume or the back handler can still show the
     * image step.
     */
    private void cleanUpDeviceRowClick() {
        if (singleDeviceRowClickTour != null) {
            singleDeviceRowClickTour.cleanUp();
            singleDeviceRowClickTour = null;
        }
        tourRunning = true;
        deviceClickTourDone = true;
    }

    /**
     * Ends the tour. The done flag stored in preferences stops onNewResultsAvailable from starting
     * it again.
     */
    private void cleanUpDeviceImageClick() {
        if (deviceImageClickTour != null) {
            deviceImageClickTour.cleanUp();
            deviceImageClickTour = null;
        }
        tourRunning = false;
        deviceImageTourDone = true;
        PrefsUtils.setCompareScreenTourDone(true);
    }


    /**
     * Looks up this device's list entry on the IO scheduler and refreshes the footer on the main
     * thread when it arrives. A failure is only logged, which leaves the footer hidden.
     */
    private void queryMyDevice() {
        addSubscription(Flamenco.networkCtrl()
                .getMyDeviceMinimal(Flamenco.systemCtrl().getMyDeviceInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceMinimal -> {
                    devicesAdapter.setMyDevice(deviceMinimal);
                    updateMyDevice();
                }, e -> logger.error("Error in queryMyDevice()", e)));
    }

    /**
     * Hides the footer and removes the list's bottom padding while this device is unknown.
     * Otherwise it binds the footer to this device's result: first from the displayed results with
     * its rank, then from the unfiltered results with index -1, and finally from a mock result.
     * The mock uses the selected test of the first enabled aggregate whose OS type is "Android",
     * or no test when there is none.
     */
    private void updateMyDevice() {
        DeviceJsonMinimal myDevice = devicesAdapter.getMyDevice();
        if (myDevice == null) {
            FViews.hide(true, myDeviceFooter);
            FViews.setPaddingBottom(rvDevices, 0);
        } else {
            // A new holder is built on each call over the footer's first child, replacing the
            // static reference used by the selection helpers.
            myDeviceVH = devicesAdapter.new DeviceVH(((ViewGroup)myDeviceFooter).getChildAt(0));
            Pair<ResultJsonMinimal, Integer> indexAndDevice = JavaUtil.firstWithIndex(
                    devicesAdapter.getResults(), result -> myDevice.equals(result.getResultDeviceInfo()));

            if (notFilteredResults != null && indexAndDevice.first == null) {
                indexAndDevice = Pair.create(JavaUtil.first(notFilteredResults, result ->
                        myDevice.equals(result.getResultDeviceInfo())), -1);
            }

            ResultJsonMinimal deviceResult = indexAndDevice.first;
            if (deviceResult != null) {
                myDeviceVH.bindData(deviceResult, indexAndDevice.second);
            } else {
                if(filterSelection.testFilter == null){
                    deviceResult = ResultJsonMinimal.mockResultForMyDevice(null, myDevice, -1);
                } else {
                    OSTypeWithAPIAndVersions androidAggregate = JavaUtil.first(filterSelection.testFilter.testAggregates,
                            aggregate -> aggregate.enabled && aggregate.osType.equals("Android"));
                    if(androidAggregate == null){
                        deviceResult = ResultJsonMinimal.mockResultForMyDevice(null, myDevice, -1);
                    } else {
                        deviceResult = ResultJsonMinimal.mockResultForMyDevice(androidAggregate.getSelectedTest(), myDevice, -1);
                    }
                }
                myDeviceVH.bindData(deviceResult, -1);
            }

            FViews.show(true, myDeviceFooter);
            // Bottom padding is set only while it is still 0, so that the last rows can scroll
            // clear of the footer; later calls keep the first measured height.
            if (rvDevices.getPaddingBottom() == 0) {
                myDeviceFooter.requestLayout();
                FViews.setPaddingBottom(rvDevices, myDeviceFooter.getMeasuredHeight());
            }
        }
    }

    /**
     * Swaps in the compare toolbar while any device is selected, titled with a plural string for
     * the count. The compare actions appear only from two devices on; with one selected the title
     * shows but the actions stay hidden. The app bar is expanded so the toolbar is visible. With
     * no selection the toolbar is hidden again, and visibility is changed only when it actually
     * differs.
     */
    private void updateToolbarCompare() {
        if (toolbarCompare == null) return;
        if (selectedDevices.size() > 0) {
            if(toolbarCompare.getVisibility() != View.VISIBLE){
                FViews.visib(true, true, toolbarCompare);
            }

            String title = getResources().
                    getQuantityString(R.plurals.flm_compare_device_list_compare_label,
                            selectedDevices.size(),
                            (Integer) selectedDevices.size());
            toolbarCompare.setTitle(title);
            FViews.visib(selectedDevices.size() > 1, true, btGoToCompare);
            btGoToCompareToolbar.setVisible(selectedDevices.size() > 1);
            appBarLayout.setExpanded(true, true);
        } else {
            if(toolbarCompare.getVisibility() == View.VISIBLE){
                FViews.visib(false, true, toolbarCompare);
            }
        }
    }

    /* listeners, listener/callbacks/handlers, etc. */

    private void onTestSelected() {
        // Without a test there is nothing to initialise or label.
        if (filterSelection.testFilter == null) {
            return;
        }
        filterSelection.testFilter.initDefaultSelectionIfNecessary();
        updateOSSelectedLabel();
    }

    /**
     * Flips the sort direction and updates the icon. With an animated drawable on newer API
     * levels, the drawable for the current direction is set again and its animation started.
     * Otherwise the static icon for the new direction is set. DESCENDING becomes ASCENDING, and
     * any other value, null included, becomes DESCENDING.
     */
    private void swapSortDirection() {
        if (ibtSortDirection.getDrawable() instanceof AnimatedVectorDrawable && SystemUtils.gtLollipop()) {
            AnimatedVectorDrawable avd = (AnimatedVectorDrawable) ibtSortDirection.getDrawable();
            if (avd.isRunning()) avd.stop();
            if (SortDirection.ASCENDING.equals(filterSelection.sortDirection)) {
                ibtSortDirection.setImageResource(R.drawable.ic_sort_ascending);
            } else if (SortDirection.DESCENDING.equals(filterSelection.sortDirection)) {
                ibtSortDirection.setImageResource(R.drawable.ic_sort_descending);
            }
            ((AnimatedVectorDrawable) ibtSortDirection.getDrawable()).start();
        } else {
            if (SortDirection.ASCENDING.equals(filterSelection.sortDirection)) {
                ibtSortDirection.setImageResource(R.drawable.ic_sort_descending);
            } else if (SortDirection.DESCENDING.equals(filterSelection.sortDirection)) {
                ibtSortDirection.setImageResource(R.drawable.ic_sort_ascending);
            }
        }
        filterSelection.sortDirection = SortDirection.DESCENDING.equals(filterSelection.sortDirection) ?
                SortDirection.ASCENDING : SortDirection.DESCENDING;
    }

    // deep copy through a JSON round trip
    @SuppressWarnings("unchecked")
    public static <T> T copyObject(Object objectToCopy) {
        Gson gson = new Gson();
        JsonElement element = gson.toJsonTree(objectToCopy).getAsJsonObject();
        return gson.fromJson(element, (Type) objectToCopy.getClass());
    }

    @Override
    public void onClick(View v) {
        // Opens the OS type and version dialog for the selected test. A dialog already shown under
        // the same tag is removed first, and the transaction goes on the back stack. The dialog
        // edits deep copies of the aggregates, so the live filter changes only when
        // onActivityResult receives an OK result; no dialog opens while no test is selected.
        if (v.getId() == R.id.ll_bt_os_version_filter) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

            Fragment prevFragment = getActivity().getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_OS_FILTER);
            if (prevFragment != null) {
                fragmentTransaction.remove(prevFragment);
            }
            fragmentTransaction.addToBackStack(null);

            if (filterSelection.testFilter != null) {
                List<OSTypeWithAPIAndVersions> testFilterListTmpCopy = new ArrayList<>();
                for (OSTypeWithAPIAndVersions os : filterSelection.testFilter.testAggregates) {
                    testFilterListTmpCopy.add(copyObject(os));
                }
                DialogFragment dialogFragment = OsTypeAndVersionDialogFragment.newInstance(testFilterListTmpCopy);
                dialogFragment.setTargetFragment(this, REQUEST_CODE_DIALOG_OS_TYPE_AND_FILTERS);
                dialogFragment.show(fragmentTransaction, TAG_DIALOG_OS_FILTER);
            }
        } else if (v.getId() == R.id.flm_ibt_sort_direction) {
            // The direction change is applied locally, saved and logged, but needs no new query.
            swapSortDirection();
            devicesAdapter.sort(filterSelection.sortBy, filterSelection.sortDirection);
            onUpdateFilterSelection(false, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this dialog is applied, and only while a test is selected. The
        // returned list replaces the test's aggregates in place, then results are queried again.
        if (requestCode == REQUEST_CODE_DIALOG_OS_TYPE_AND_FILTERS && resultCode == Activity.RESULT_OK
                && filterSelection.testFilter != null) {
            ArrayList<OSTypeWithAPIAndVersions> list = data.getParcelableArrayListExtra("com.nornetec.android.API_AND_OS_TYPE_AND_VERSION_LIST");
            filterSelection.testFilter.testAggregates.clear();
            filterSelection.testFilter.testAggregates.addAll(list);
            updateOSSelectedLabel();
            onUpdateFilterSelection(true, true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The save switch only persists or clears the selection and reports the choice; no results
        // are queried. Any other box rebuilds deviceTypes from all three checkboxes, not just the
        // one that changed, then queries results again.
        if (buttonView == switchSaveFilters) {
            onUpdateFilterSelection(false, false);
            Flamenco.systemCtrl().getEventTracker().onRememberMyFiltersInCompareScreen(filterSelection, isChecked);
        } else {
            if (cbFilterSmartphone.isChecked()) {
                filterSelection.deviceTypes.add(DeviceType.PHONE);
            } else {
                filterSelection.deviceTypes.remove(DeviceType.PHONE);
            }
            if (cbFilterTablet.isChecked()) {
                filterSelection.deviceTypes.add(DeviceType.TABLET);
            } else {
                filterSelection.deviceTypes.remove(DeviceType.TABLET);
            }
            if (cbFilterOthers.isChecked()) {
                filterSelection.deviceTypes.add(DeviceType.OTHER);
            } else {
                filterSelection.deviceTypes.remove(DeviceType.OTHER);
            }
            onUpdateFilterSelection(true, true);
        }
    }

    /**
     * The saved flag is written on the calling thread and a copy of the selection on AsyncTask's
     * background executor. Turning saving off clears only the flag, and a stored selection is read
     * back only while the flag is set.
     */
    private void onUpdateFilterSelection(boolean needsNetworkQuery, boolean logFilterSelection) {
        // A copy is taken on the calling thread so the background write stores this state and not
        // edits made after the call.
        if (switchSaveFilters.isChecked()) {
            PrefsUtils.setFilterSelectionSaved(true);
            FilterSelection selectionCopy = copyObject(filterSelection);
            AsyncTask.execute(() -> PrefsUtils.setFilterSelection(selectionCopy));
        } else {
            PrefsUtils.setFilterSelectionSaved(false);
        }
        // Whatever the flags, the footer is refreshed at the end because device type or test may
        // have changed which result it shows.
        if (needsNetworkQuery) {
            queryResults();
        }
        if(logFilterSelection) {
            Flamenco.systemCtrl().getEventTracker().onFilterSelectionInCompareScreen(filterSelection);
        }
        updateMyDevice();
    }

    /* ---- DeviceListSelectionProvider implementation ---- */
    public boolean isAddingDeviceEnabled() {
        return selectedDevices.size() < MAX_N_COMPARISON_DEVICES;
    }

    public boolean isRemovingDeviceEnabled() {
        return true;
    }

    /**
     * Chooses how a result's score is formatted. When a test is selected and the result carries
     * test parameters, the formatter of that test's overall result type is used; otherwise a
     * formatter that leaves values unformatted is returned.
     */
    public ResultFormatterLocal getResultFormatter(ResultJsonMinimal resultJson) {
        ResultFormatterLocal formatter = null;
        TestAndPresetType resultTestType = null;
        if (resultJson.getParameters() != null) {
            resultTestType = resultJson.getParameters().first;
        }
        if (filterSelection.testFilter != null && resultTestType != null) {
            formatter = TestDb.findResultTypeByTestAndLevel(resultTestType,
                    ResultLevelType.OVERALL).getFormatterLocal();
        } else {
            formatter = ResultFormatterProvider.FORMATTER_NOOP;
        }

        return formatter;
    }

    /**
     * Returns true exactly when the device reports no touchscreen feature; that decides the
     * non-touch layout and behaviour used throughout.
     */
    private boolean isAndroidTV(){
        PackageManager pm = getActivity().getPackageManager();
        if(pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) {
            return false;
        }
        return true;
    }

    /**
     * Static so rows can ask whether a device is selected without a fragment instance.
     */
    public static boolean isDeviceChecked(DeviceJsonMinimal device){
        return selectedDevices.contains(device);
    }

    /* listener/callback instances */

    private final ItemClickListener<DeviceJsonMinimal> onChipRemovedListener = (view, holder, item, allData) -> {
        if (selectedDevices.isEmpty()) {
            drawerLayout.closeDrawers();
            drawerLayout.postDelayed(this::updateRvChipsVisibility, 150);
        }

        updateToolbarCompare();
        int index = devicesAdapter.indexOfDevice(item);
        if (index >= 0) {
            // A payload is passed so the adapter receives a partial-change notification for that
            // row.
            devicesAdapter.notifyItemChanged(index, new Object());
        }
        if(item.equals(devicesAdapter.getMyDevice()) && myDeviceVH != null){
            myDeviceVH.updateSelectedStatus();
        }
    };

    /**
     * Opens the comparison screen for the tapped device alone. If a tour step is showing it is
     * ended first; ending step one leaves the tour running, so onResume shows step two on return.
     */
    private final ItemClickListener<DeviceJsonMinimal> onDeviceClickListener = (view, holder, item, allData) -> {
        if (tourRunning) {
            if (singleDeviceRowClickTour != null) {
                cleanUpDeviceRowClick();
            } else if (deviceImageClickTour != null) {
                cleanUpDeviceImageClick();
            }
        }

        ArrayList<DeviceJsonMinimal> deviceMinimals = new ArrayList<>();
        deviceMinimals.add(item);

        Intent intent = new Intent(getContext(), DevicesComparisonActivity.class);
        intent.putExtra("com.nornetec.android.DEVICES_COMPARISON_DEVICES_MINIMALS", deviceMinimals);
        intent.putExtra("com.nornetec.android.DEVICES_COMPARISON_FILTER_SELECTED_DEFAULT", filterSelection.testFilter);
        startActivity(intent);
    };

    /**
     * Keeps all selection views in step after a checkbox change: the shared list and chips, the
     * compare toolbar, the chip/filter bar swap, and which rows can still be checked. A check
     * during step two of the tour ends the tour.
     */
    private final ItemCheckedChangeListener<DeviceJsonMinimal> onDeviceCheckedChangeListener = (view, holder, device, isChecked) -> {
        if (tourRunning && deviceImageClickTour != null) {
            cleanUpDeviceImageClick();
        }
        updateDeviceCheckedList(device, isChecked);
        updateToolbarCompare();
        updateRvChipsVisibility();
        updateDevicesSelectEnabled();
    };

    /**
     * Back is handled in order of precedence: an open tour step is closed (step one moves on to
     * step two), then an open filter drawer is closed, then any selection is cleared and all
     * selection views refreshed. With none of these, back is consumed only on devices without a
     * touchscreen.
     */
    private final OnBackPressedListener onBackPressedListener = () -> {
        boolean consumed;
        if (tourRunning && singleDeviceRowClickTour != null) {
            consumed = true;
            cleanUpDeviceRowClick();
            showDeviceImageClickTour();
        } else if (tourRunning && deviceImageClickTour != null) {
            consumed = true;
            cleanUpDeviceImageClick();
        } else if (drawerLayout.isDrawerOpen(Gravity.END)) {
            consumed = true;
            drawerLayout.closeDrawers();
        } else if (selectedDevices.size() > 0) {
            consumed =  true;
            devicesAdapter.clearAllSelected();
            devicesChipAdapter.notifyDataSetChanged();
            if(myDeviceVH != null){
                myDeviceVH.updateSelectedStatus();
            }
            updateToolbarCompare();
            updateRvChipsVisibility();
            updateDevicesSelectEnabled();
        } else {
            consumed =  isAndroidTV();
        }
        return consumed;
    };

    /**
     * Scrolls so this device's row comes into view: when it lies at or above the first fully
     * visible row, the list scrolls to a row a little above it, and when at or below the last, to
     * one a little below. The offset is 2 rows in portrait and 1 otherwise, clamped to the list
     * bounds. Example: in portrait, position 10 with first visible 12 scrolls to 8. Nothing
     * happens when the device is unknown or not in the list.
     */
    private final View.OnClickListener findMyDeviceOnClick = v -> {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvDevices.getLayoutManager();
        int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        final DeviceJsonMinimal myDevice = devicesAdapter.getMyDevice();
        if (myDevice != null) {
            int myPos = devicesAdapter.getPositionForDevice(myDevice);
            if (myPos >= 0) {
                int delta = SystemUtils.isPortrait(getContext()) ? 2 : 1;
                if (myPos <= firstVisible) {
                    rvDevices.smoothScrollToPosition(Math.max(myPos - delta, 0));
                } else if (myPos >= lastVisible) {
                    rvDevices.smoothScrollToPosition(Math.min(myPos + delta, devicesAdapter.getItemCount() - 1));
                }
            }
        }
    };
}
