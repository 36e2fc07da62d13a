/*
 * Shows one device's details by placing a SingleDeviceFragment, built from the DeviceJsonMinimal
 * parcelable in the launching intent's extras, into this activity's container. The activity throws
 * IllegalArgumentException at creation when that parcelable is missing.
 */
package com.nornetec.flamenco.ui.devices;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.json.DeviceJsonMinimal;
import com.nornetec.flamenco.ui.BaseActivity;
import com.nornetec.flamenco.ui.main.fragment.SingleDeviceFragment;

public class SingleDeviceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flm_activity_single_device);

		DeviceJsonMinimal deviceJsonMinimal = getIntent().getExtras().getParcelable("com.nornetec.android.DEVICE_FRAGMENT_DEVICE_JSON_MINIMAL");
		if (deviceJsonMinimal == null) {
			throw new IllegalArgumentException("Cannot find deviceJsonMinimal");
		}

		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the existing one, and replacing it again would build a second instance.
		if (savedInstanceState == null) {
			final Fragment fragment = SingleDeviceFragment.newInstance(deviceJsonMinimal, false, null, null);
			getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flm_fl_single_device_container, fragment, "SingleDeviceFragment")
					.commit();
		}
	}
}
