/*
 * Shows one device's header (image, name, OS version) above a list of comparison cards, either for
 * this phone in "my device" mode or for a device passed in the arguments. onCreate either restores
 * everything from saved state or calls loadData. loadData first resolves a DeviceJson (cached,
 * fetched by id, or looked up from this phone's info), stores it and refreshes the header, then
 * asks the stories provider for cards and fills the comparisons list that the adapter reads. An
 * unrecognized-device error switches to a single offline card, and other errors show a retry
 * panel. Per-card filter and test choices live in id-keyed maps that fall back to defaults, and
 * because async results can arrive before the view exists, view updates check getView and are
 * reapplied in onViewCreated.
 */
package com.nornetec.flamenco.ui.main.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.util.StringUtils;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.controller.network.exceptions.MyDeviceNotRecognizedException;
import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.model.device.TextInfo;
import com.nornetec.flamenco.model.device.cardinfo.MyDeviceUnrecognizedCardInfo;
import com.nornetec.flamenco.model.json.BaseDeviceJson;
import com.nornetec.flamenco.model.json.DeviceJson;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.sereia.model.DeviceType;
import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.model.json.ResultJson;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.observable.ActionSafe;
import com.nornetec.flamenco.ui.BaseFragment;
import com.nornetec.flamenco.ui.MainViewType;
import com.nornetec.flamenco.ui.components.LoadingView;
import com.nornetec.flamenco.ui.components.recyclerview.BiDirectionalDivider;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.BaseCardInfoAdapter;
import com.nornetec.flamenco.ui.components.recyclerview.adapter.comparison.ComparisonSideDataProvider;
import com.nornetec.flamenco.ui.main.BaseMainActivity;
import com.nornetec.flamenco.util.FViews;
import com.nornetec.flamenco.util.JavaUtil;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleDeviceFragment extends BaseFragment implements ComparisonSideDataProvider {

	private static final Logger log = LoggerFactory.getLogger(SingleDeviceFragment.class);

	/**
	 * Palette cycled by getColorResMapByOsVersion; a ninth distinct OS version wraps around to the
	 * first colour.
	 */
	private static final int[] CHART_COLORS = new int[]{R.color.flm_chart_1, R.color.flm_chart_2, R.color.flm_chart_3,
		R.color.flm_chart_4, R.color.flm_chart_5, R.color.flm_chart_6, R.color.flm_chart_7, R.color.flm_chart_8};

	private RecyclerView rvMyDevice;
	private BaseCardInfoAdapter adapter;
	/**
	 * The adapter built in onCreateView holds this same list instance, so every update clears and
	 * refills it in place instead of reassigning it.
	 */
	private ArrayList<BaseCardInfo> comparisons;
	private boolean isMyDeviceMode = false;

	private Toolbar myDeviceToolbar;
	private CollapsingToolbarLayout collapsingToolbarLayout;
	private ImageView ivDevice;
	private LoadingView vProgress;
	private View vErrorContainer;
	private View btErrorRetry;
	private TextView tvOsVersion;

	/**
	 * These flags record the state the views should show, so it survives the view being created
	 * after, or recreated since, the last update.
	 */
	private boolean showProgress = false;
	private boolean showError = false;
	private boolean isDeviceUnrecognized = false;
	private ActionSafe retryAction;

	private DeviceJson deviceJson; // null until fetched or restored

	/**
	 * Choices keyed by card id; an id with no entry falls back to defaultFilterSelected or
	 * defaultTestSelected.
	 */
	private Map<Long, TestFilterWithApi> filtersSelected = new HashMap<>();
	private Map<Long, TestAndPresetType> testsSelected = new HashMap<>();
	private TestFilterWithApi defaultFilterSelected;
	private TestAndPresetType defaultTestSelected;

	/**
	 * The test is stored by its constant name and resolved through TestDb later; a null test
	 * becomes a null string. A null deviceJsonMinimal makes getDeviceJsonObs look up this phone
	 * instead of fetching by id.
	 */
	public static Fragment newInstance(DeviceJsonMinimal deviceJsonMinimal, boolean isMyDevice,
											 TestFilterWithApi filterWithApi, TestAndPresetType testSelected) {
		Fragment fragment = new SingleDeviceFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.nornetec.android.DEVICE_FRAGMENT_DEVICE_JSON_MINIMAL", deviceJsonMinimal);
		bundle.putBoolean("com.nornetec.android.DEVICE_FRAGMENT_IS_MY_DEVICE_MODE", isMyDevice);
		bundle.putParcelable("com.nornetec.android.DEVICE_FRAGMENT_FILTER_SELECTED_DEFAULT", filterWithApi);
		bundle.putString("com.nornetec.android.DEVICE_FRAGMENT_TEST_SELECTED_DEFAULT", testSelected != null ?
				testSelected.getJavaConstantName() : null);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isMyDeviceMode = getArguments().getBoolean("com.nornetec.android.DEVICE_FRAGMENT_IS_MY_DEVICE_MODE");
		comparisons = new ArrayList<>();

		// init data, attempt to restore from savedInstanceState first if possible
		if (savedInstanceState == null || !restoreInstance(savedInstanceState)) {
			loadData();
		} else {
			showProgress = false;
		}
	}

	/**
	 * Also used as the retry action. In my-device mode the defaults are cleared; otherwise they
	 * come from the arguments written by newInstance.
	 */
	private void loadData() {
		isDeviceUnrecognized = false;
		showProgress = true;
		showError = false;
		updateShowProgressAndError();
		if (isMyDeviceMode) {
			defaultFilterSelected = null;
			defaultTestSelected = null;
		} else {
			defaultFilterSelected = getArguments().getParcelable("com.nornetec.android.DEVICE_FRAGMENT_FILTER_SELECTED_DEFAULT");
			defaultTestSelected = TestDb.findTestByJavaConstantName(
					getArguments().getString("com.nornetec.android.DEVICE_FRAGMENT_TEST_SELECTED_DEFAULT"));
		}
		// subscribeOn(io) runs the provider and the device lookup off the main thread, and
		// observeOn(mainThread) delivers the cards and errors where views and the list may be
		// touched.
		addSubscription(Flamenco.productCtrl().getStoriesProvider()
				.getSingleDeviceComparisons(getDeviceJsonObs(), isMyDeviceMode)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(infos -> {
							showProgress = false;
							showError = false;
							updateShowProgressAndError();
							comparisons.clear();
							comparisons.addAll(infos);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						},
						throwable -> {
							log.error("Error during init data", throwable);
							// An unrecognized phone is not treated as a failure: it gets a local
							// card built from this phone's info instead of the error panel.
							if (throwable instanceof MyDeviceNotRecognizedException) {
								initOfflineData();
							} else {
								showErrorWithRetryAction(this::loadData);
							}
						}));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.flm_fragment_single_device, container, false);
		rvMyDevice = view.findViewById(R.id.flm_rv_my_device);
		myDeviceToolbar = view.findViewById(R.id.flm_device_toolbar);
		collapsingToolbarLayout = view.findViewById(R.id.flm_my_device_collapsing_toolbar);
		// Two lines leave room for the landscape title that updateHeader builds as the my-device
		// label, a line break, then the name.
		collapsingToolbarLayout.setMaxLines(2);
		// The collapsing app bar with the device header is shown only in my-device mode.
		FViews.visib(isMyDeviceMode, view.findViewById(R.id.flm_device_app_bar));
		ivDevice = view.findViewById(R.id.flm_device_iv);
		vProgress = view.findViewById(R.id.flm_loading_view_my_device);
		vErrorContainer = view.findViewById(R.id.flm_error_container);
		btErrorRetry = view.findViewById(R.id.flm_bt_error_retry);
		tvOsVersion = view.findViewById(R.id.flm_device_tv_os);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
		rvMyDevice.setLayoutManager(mLayoutManager);
		// The fragment passes itself as the ComparisonSideDataProvider, so the cards read
		// selections and chart colours through the overrides below.
		adapter = new BaseCardInfoAdapter(comparisons, this);
		rvMyDevice.setAdapter(adapter);
		rvMyDevice.addItemDecoration(new BiDirectionalDivider(getContext(), BiDirectionalDivider.Mode.MODE_DIVIDER_SPACE));

		// In landscape the toolbar navigation icon returns the main screen to the benchmarks view.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			myDeviceToolbar.setNavigationOnClickListener(v -> ((BaseMainActivity) getActivity()).updateViewType(MainViewType.BENCHMARKS, false));
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Reapplies progress, error, retry wiring and header state that may have been set in
		// onCreate before any view existed.
		updateShowProgressAndError();
		if (retryAction != null) {
			btErrorRetry.setOnClickListener(v -> retryAction.run());
		}
		refreshHeader();
	}

	/**
	 * The two maps are rebuilt from parallel arrays in which index i of the keys pairs with index
	 * i of the values. The result is true only when a device is known or marked unrecognized, both
	 * defaults are non-null (unless in my-device mode) and at least one card was saved. For
	 * example, a non-my-device state whose default test name no longer resolves yields false and
	 * forces a reload.
	 */
	private boolean restoreInstance(Bundle savedInstanceState) {
		isMyDeviceMode = savedInstanceState.getBoolean("com.nornetec.android.DEVICE_FRAGMENT_IS_MY_DEVICE_MODE", false);
		isDeviceUnrecognized = savedInstanceState.getBoolean("com.nornetec.android.DEVICE_FRAGMENT_IS_DEVICE_UNRECOGNIZED", false);
		deviceJson = savedInstanceState.getParcelable("com.nornetec.android.DEVICE_FRAGMENT_DEVICE_JSON");

		long[] keys = savedInstanceState.getLongArray("com.nornetec.android.DEVICES_COMPARISON_FILTER_SELECTED_KEYS");
		List<TestFilterWithApi> filterWithApis = savedInstanceState.getParcelableArrayList("com.nornetec.android.DEVICES_COMPARISON_FILTER_SELECTED_VALUES");
		filtersSelected.clear();
		if (keys != null && filterWithApis != null ) {
			for (int i = 0; i < keys.length; i++) {
				filtersSelected.put(keys[i], filterWithApis.get(i));
			}
		}

		keys = savedInstanceState.getLongArray("com.nornetec.android.DEVICES_COMPARISON_TESTS_SELECTED_KEYS");
		String[] testsJavaConstant = savedInstanceState.getStringArray("com.nornetec.android.DEVICES_COMPARISON_TESTS_SELECTED_VALUES");
		testsSelected.clear();
		if (keys != null && testsJavaConstant != null) {
			for (int i = 0; i < keys.length; i++) {
				testsSelected.put(keys[i], TestDb.findTestByJavaConstantName(testsJavaConstant[i]));
			}
		}

		defaultFilterSelected = savedInstanceState.getParcelable("com.nornetec.android.DEVICE_FRAGMENT_FILTER_SELECTED_DEFAULT");
		String defaultTest = savedInstanceState.getString("com.nornetec.android.DEVICE_FRAGMENT_TEST_SELECTED_DEFAULT");
		// The default test key is absent when none was saved, so null is kept instead of being
		// looked up.
		defaultTestSelected = defaultTest != null ? TestDb.findTestByJavaConstantName(defaultTest) : null;

		ArrayList<BaseCardInfo> deviceInfos = savedInstanceState.getParcelableArrayList("com.nornetec.android.DEVICE_FRAGMENT_DEVICE_INFOS");
		if (deviceInfos != null) {
			comparisons.clear();
			comparisons.addAll(deviceInfos);
			// When called from onCreate the adapter is still null; onCreateView later builds it
			// over the already-filled list.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		return (isDeviceUnrecognized || deviceJson != null) &&
				(isMyDeviceMode || JavaUtil.all(JavaUtil.arrayOf(defaultFilterSelected, defaultTestSelected), JavaUtil::nonNull)) &&
				comparisons.size() > 0;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initOfflineData() {
		// Marks the phone as unrecognized, so refreshHeader shows this phone's own model and OS
		// version, and a later saved state still counts as restorable without a deviceJson.
		isDeviceUnrecognized = true;
		showProgress = false;
		showError = false;
		updateShowProgressAndError();

		// No device was fetched, so the header shows this phone as unrecognized.
		refreshHeader();
		final MyDeviceInfo myDeviceInfo = Flamenco.systemCtrl().getMyDeviceInfo();
		comparisons.clear();
		comparisons.add(new MyDeviceUnrecognizedCardInfo(myDeviceInfo));
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("com.nornetec.android.DEVICE_FRAGMENT_DEVICE_JSON", deviceJson);
		// Saving the cards lets restoreInstance succeed without a network round trip.
		outState.putParcelableArrayList("com.nornetec.android.DEVICE_FRAGMENT_DEVICE_INFOS", comparisons);
		outState.putBoolean("com.nornetec.android.DEVICE_FRAGMENT_IS_MY_DEVICE_MODE", isMyDeviceMode);
		outState.putBoolean("com.nornetec.android.DEVICE_FRAGMENT_IS_DEVICE_UNRECOGNIZED", isDeviceUnrecognized);

		// Keys and values are written in the same pass over each map, so the parallel arrays stay
		// aligned for restoreInstance.
		int i = 0;
		long[] keys = new long[filtersSelected.entrySet().size()];
		ArrayList<TestFilterWithApi> filterWithApis = new ArrayList<>();
		for (Map.Entry<Long, TestFilterWithApi> entry : filtersSelected.entrySet()) {
			keys[i] = entry.getKey();
			filterWithApis.add(entry.getValue());
			++i;
		}
		outState.putLongArray("com.nornetec.android.DEVICES_COMPARISON_FILTER_SELECTED_KEYS", keys);
		outState.putParcelableArrayList("com.nornetec.android.DEVICES_COMPARISON_FILTER_SELECTED_VALUES", filterWithApis);

		i = 0;
		int size = testsSelected.entrySet().size();
		keys = new long[size];
		String[] testsJavaConstant = new String[size];
		for (Map.Entry<Long, TestAndPresetType> entry : testsSelected.entrySet()) {
			keys[i] = entry.getKey();
			testsJavaConstant[i] = entry.getValue().getJavaConstantName();
			++i;
		}
		outState.putLongArray("com.nornetec.android.DEVICES_COMPARISON_TESTS_SELECTED_KEYS", keys);
		outState.putStringArray("com.nornetec.android.DEVICES_COMPARISON_TESTS_SELECTED_VALUES", testsJavaConstant);

		outState.putParcelable("com.nornetec.android.DEVICE_FRAGMENT_FILTER_SELECTED_DEFAULT", defaultFilterSelected);
		// Only written when set; restoreInstance reads a missing key as null.
		if (defaultTestSelected != null) {
			outState.putString("com.nornetec.android.DEVICE_FRAGMENT_TEST_SELECTED_DEFAULT", defaultTestSelected.getJavaConstantName());
		}
	}

	/**
	 * Does nothing without a view; onViewCreated calls it again so the flags still take effect.
	 */
	private void updateShowProgressAndError() {
		if (getView() != null) {
			log.debug("updateShowProgress: {}", showProgress);
			FViews.visib(showProgress, vProgress);
			FViews.visib(showError, vErrorContainer);
		}
	}

	/**
	 * The action is kept for onViewCreated to rewire after view recreation, and is bound right
	 * away when a view already exists.
	 */
	private void showErrorWithRetryAction(ActionSafe action) {
		showProgress = false;
		showError = true;
		retryAction = action;
		updateShowProgressAndError();
		if (getView() != null) {
			btErrorRetry.setOnClickListener(v -> action.run());
		}
	}

	/**
	 * Uses the cached deviceJson first, then a fetch by the minimal device's id, then a lookup of
	 * this phone. The result is stored and the header refreshed on the main thread, because that
	 * touches views, before later work moves back to io.
	 */
	private Single<DeviceJson> getDeviceJsonObs() {
		final DeviceJsonMinimal deviceJsonMinimal = getArguments() == null ? null :
				getArguments().getParcelable("com.nornetec.android.DEVICE_FRAGMENT_DEVICE_JSON_MINIMAL");
		// use cached data if available, otherwise request the device by id or this device's info
		final Single<DeviceJson> deviceJsonObs = deviceJson != null ? Single.just(deviceJson) :
				deviceJsonMinimal != null ? Flamenco.networkCtrl().getDeviceById(deviceJsonMinimal.getId()) :
						Flamenco.networkCtrl().getMyDevice(Flamenco.systemCtrl().getMyDeviceInfo());
		return deviceJsonObs
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSuccess(deviceJson -> {
					this.deviceJson = deviceJson;
					refreshHeader();
				})
				.observeOn(Schedulers.io());
	}

	/**
	 * With no fetched device but an unrecognized phone, an anonymous BaseDeviceJson supplies the
	 * phone model as the name, id 0 and no image, so updateHeader falls back to the placeholder
	 * icon.
	 */
	private void refreshHeader() {
		if (getView() != null) {
			if (deviceJson != null) {
				updateHeader(deviceJson);
				updateAndroidVersion(deviceJson);
			} else if (isDeviceUnrecognized) {
				final MyDeviceInfo myDeviceInfo = Flamenco.systemCtrl().getMyDeviceInfo();
				updateHeader(new BaseDeviceJson() {
					@Override
					public String getName() {
						return myDeviceInfo.getModel();
					}

					@Override
					public int getId() {
						return 0;
					}

					@Override
					public String getImageUrl() {
						return null;
					}

					@Override
					public DeviceType getType() {
						return null;
					}
				});
				tvOsVersion.setText(getString(R.string.flm_android_with_version, myDeviceInfo.getOsVersion()));
			}
		}
	}

	/**
	 * A non-null image path is appended to the images base URL string and loaded by Picasso. In
	 * landscape a non-null name is prefixed with the my-device label on its own line; a null name
	 * shows only that label.
	 */
	private void updateHeader(BaseDeviceJson deviceJson) {
		if (getContext() != null) {
			final String imageUrl = deviceJson.getImageUrl();
			if (imageUrl != null) {
				Picasso.get()
						.load(getString(R.string.flm_base_url_images) + imageUrl)
						.into(ivDevice);
			} else {
				ivDevice.setImageResource(R.drawable.ic_phone_android_black_24dp);
			}

			if (collapsingToolbarLayout != null) {
				String deviceName = deviceJson.getName();
				final String myDeviceText = getActivity().getBaseContext().getString(R.string.flm_menu_label_my_device);
				if (deviceName != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					deviceName = String.format("%s \n%s", myDeviceText, deviceName);
				} else {
					deviceName = deviceName != null ? deviceName : myDeviceText;
				}
				collapsingToolbarLayout.setTitle(deviceName);
			}
		}
	}

	/**
	 * In my-device mode the version shown is this phone's running OS version rather than the
	 * fetched device's formatted one. With global debug on, " | id: <id>" is appended to whatever
	 * text the view already holds.
	 */
	private void updateAndroidVersion(DeviceJson deviceJson) {
		final String osVersion;
		if (isMyDeviceMode) {
			osVersion = getString(R.string.flm_android_with_version, Flamenco.systemCtrl().getMyDeviceInfo().getOsVersion());
		} else {
			osVersion = deviceJson.getOsVersionFormatted(getContext());
		}
		if (tvOsVersion != null && osVersion != null) {
			tvOsVersion.setText(osVersion);
		}

		if (BaseApplication.get().isGlobalDebug()) {
			tvOsVersion.setText(tvOsVersion.getText().toString() + " | id: " + deviceJson.getId());
		}
	}

	public static void addTextInfo(Context ctx, List<TextInfo> rows, int keyNameIdRes, String value) {
		addTextInfo(ctx, rows, keyNameIdRes, value, null);
	}

	/**
	 * "YES" or "no" in any case becomes the localized yes or no; a null or empty value becomes the
	 * not-available text, and any other value is kept as is.
	 */
	public static void addTextInfo(Context ctx, List<TextInfo> rows, int keyNameIdRes, String value, NumberFormat numberFormat) {
		final String ynValue = localizeYesOrNo(ctx, value);
		rows.add(new TextInfo(ctx.getString(keyNameIdRes), valueOrNotAvailable(ctx, ynValue), numberFormat));
	}

	private static String localizeYesOrNo(Context ctx, String value) {
		if ("yes".equalsIgnoreCase(value)) {
			return ctx.getString(R.string.flm_yes);
		} else if ("no".equalsIgnoreCase(value)) {
			return ctx.getString(R.string.flm_no);
		} else {
			return value;
		}
	}

	private static String valueOrNotAvailable(Context ctx, String value) {
		if (StringUtils.isEmptyOrNull(value)) {
			return ctx.getString(R.string.flm_data_not_available);
		} else {
			return value;
		}
	}

	@Override
	public TestFilterWithApi getFilterSelected(long id) {
		// Falls back to the default when this id has no entry of its own.
		return JavaUtil.valueOrDefault(filtersSelected.get(id), defaultFilterSelected);
	}

	@Override
	public void setFilterSelected(long id, TestFilterWithApi testFilterWithApi) {
		filtersSelected.put(id, testFilterWithApi);
	}

	@Override
	public TestAndPresetType getTestSelected(long id) {
		// Same fallback as getFilterSelected, but applied to the selected test.
		return JavaUtil.valueOrDefault(testsSelected.get(id), defaultTestSelected);
	}

	@Override
	public void setTestSelected(long id, TestAndPresetType testSelected) {
		testsSelected.put(id, testSelected);
	}

	@Override
	public Map<String, Integer> getColorResMapByOsVersion(final List<ResultJson> filteredResults) {
		// Each distinct major version gets the colour at index (number of versions already mapped)
		// modulo the palette size, in first-seen order. For example, versions 10, 11, 10, 12 map
		// 10 to the first colour, 11 to the second and 12 to the third. With no scheduler
		// involved, blockingGet completes on the calling thread.
		return Observable.fromIterable(filteredResults)
				.map(ResultJson::getOsVersionMajor)
				.distinct()
				.collect(HashMap<String, Integer>::new, (map, version) -> map.put(version, CHART_COLORS[map.size() % CHART_COLORS.length]))
				.blockingGet();
	}

	@Override
	public Map<String, Integer> getColorResMapByDeviceId() {
		return null;
	}

	@Override
	public boolean isMyDevice() {
		return isMyDeviceMode;
	}

}
