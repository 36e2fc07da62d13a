/*
 * Shows either a multi-device comparison or a single device's detail screen, choosing between them
 * by how many devices the presenter holds. The presenter is created first in onCreate from the
 * launching intent and any saved state, and the devices, the mode, the default filter and the OS
 * text are all read from it. With several devices, a comparison fragment fills the content area
 * under a title that counts them. With one device, a header is filled from its image, name and
 * inferred OS, and a single-device fragment shows its tests.
 */
package com.nornetec.flamenco.ui.devices;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.model.product.TestFilterWithApi;
import com.nornetec.flamenco.ui.BaseActivity;
import com.nornetec.flamenco.ui.main.fragment.SingleDeviceFragment;
import com.nornetec.flamenco.ui.main.fragment.devicelist.DeviceListFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DevicesComparisonActivity extends BaseActivity<DevicesComparisonPresenter> {

    private static final Logger log = LoggerFactory.getLogger(DevicesComparisonActivity.class);
    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The presenter must exist before anything below, since the device count, the mode and
        // every header value come from it; its constructor throws when the intent carries no
        // device list.
        setPresenter(new DevicesComparisonPresenter(this, getIntent(), savedInstanceState));

        int devicesSize = getPresenter().getDevices().size();

        // Example: one device gives COMPARE_OS_VERSIONS and the single-device layout, while three
        // devices give COMPARE_DEVICES and a title from the plural string for 3.
        switch (getPresenter().getComparisonMode()) {
            case COMPARE_DEVICES: {
                setContentView(R.layout.flm_activity_devices_multiple_comparison);
                toolbar = findViewById(R.id.flm_devices_comp_toolbar);
                toolbar.setTitle(getResources().getQuantityString(R.plurals.flm_compare_comparing_x_devices, devicesSize, devicesSize));
                Fragment devicesComparisonFragment = TestsComparisonFragment.newInstance();
                getSupportFragmentManager().beginTransaction().replace(R.id.flm_fl_devices_comp_content, devicesComparisonFragment).commit();
                break;
            }

            case COMPARE_OS_VERSIONS: {
                setContentView(R.layout.flm_activity_devices_single_comparison);
                toolbar = findViewById(R.id.flm_device_toolbar);
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

                // On TV the checkbox mirrors, and toggles, whether the first device is in
                // DeviceListFragment's checked list.
                if (isAndroidTV()) {
                    CheckBox checkBox = findViewById(R.id.checkbox_dev_comparison);
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(DeviceListFragment.isDeviceChecked(getPresenter().getDevices().get(0)));
                    checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> DeviceListFragment.updateDeviceCheckedList(getPresenter().getDevices().get(0), isChecked));
                }

                initSingleDeviceHeader();
                if (devicesSize > 0) {
                    DeviceJsonMinimal deviceJsonMinimal = getPresenter().getDevices().get(0);
                    TestFilterWithApi filter = getPresenter().getDefaultFilterSelected();
                    // The fragment gets the presenter's default filter together with that filter's
                    // first test, not the presenter's default test.
                    Fragment deviceFragment = SingleDeviceFragment.newInstance(deviceJsonMinimal, false, filter, filter.getFirstTest());
                    getSupportFragmentManager().beginTransaction().replace(R.id.flm_fl_devices_comp_content, deviceFragment, deviceFragment.getClass().getSimpleName()).commit();
                }
                break;
            }

            default:
                break;
        }
        // The toolbar found in either layout branch gets the same back action.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        switch (getPresenter().getComparisonMode()) {
            case COMPARE_DEVICES:
                // Analytics gets a different screen name for each mode, recorded on every resume.
                Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "devices_comparison");
                break;
            case COMPARE_OS_VERSIONS:
                Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, "device_details");
                break;
            default:
                break;
        }
    }

    /**
     * Fills the collapsing header from the first device only. The OS line is set later, when the
     * presenter's inferred OS text arrives on the main thread; errors are only logged, and the
     * subscription is handed to the presenter.
     */
    private void initSingleDeviceHeader() {
        AppBarLayout appBarLayout = findViewById(R.id.flm_device_app_bar);
        appBarLayout.setExpanded(true);
        ImageView deviceIv = findViewById(R.id.flm_device_iv);
        TextView tvOs = findViewById(R.id.flm_device_tv_os);
        DeviceJsonMinimal device = getPresenter().getDevices().get(0);


        // Device Image
        String imageName = device.getImageUrl();
        if (imageName != null) {
            // The image URL is the base images URL string with the device's image name appended;
            // when there is no image name, a generic phone icon is shown.
            Picasso.get().load(getString(R.string.flm_base_url_images) + imageName).into(deviceIv);
        } else {
            deviceIv.setImageResource(R.drawable.ic_phone_android_black_24dp);
        }


        // Device Name
        String name = device.getName();
        if (name != null) {
            toolbar.setTitle(name);
        } else {
            // A device without a name is titled with the generic "my device" label.
            toolbar.setTitle(getString(R.string.flm_menu_label_my_device));
        }


        // OS
        getPresenter().addSubscription(getPresenter().getSingleDeviceInferredOSTypeAndVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tvOs::setText, error -> log.error("Error during get os verssion", error)));
    }

    private boolean isAndroidTV() {
        // A device without the touchscreen feature is treated as a TV.
        return !getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }
}
