package com.nornetec.flamenco.ui.settings;

import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.controller.system.EventTracker;
import com.nornetec.flamenco.prefs.Keys;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.ui.BaseActivity;

/**
 * Screen brightness calibration for products that require it. The slider sets this window's
 * brightness (0 to 1) while the user watches the screen; Save stores it under
 * {@link Keys#SCREEN_BRIGHTNESS}. Until a value is saved, the slider starts at the system
 * brightness.
 */
public class CalibrateBrightnessActivity extends BaseActivity {

    private SeekBar sbBrightness;
    private TextView tvBrightnessValue;

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.flm_activity_calibrate_brightness);

        Toolbar flmToolbar = findViewById(R.id.flm_toolbar);
        setSupportActionBar(flmToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.flm_calibrate_brightness_title);
        flmToolbar.setNavigationOnClickListener(view -> onBackPressed());

        tvBrightnessValue = findViewById(R.id.flm_tv_brightness_value);
        sbBrightness = findViewById(R.id.flm_sb_brightness);
        float systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
        float brightness = PrefsUtils.get(Keys.SCREEN_BRIGHTNESS, systemBrightness);
        sbBrightness.setProgress(Math.round(brightness * sbBrightness.getMax()));
        applyBrightness();
        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                applyBrightness();
            }

            @Override public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });

        findViewById(R.id.flm_bt_save_brightness).setOnClickListener(v -> {
            PrefsUtils.put(Keys.SCREEN_BRIGHTNESS, getWindow().getAttributes().screenBrightness);
            Toast.makeText(CalibrateBrightnessActivity.this, R.string.flm_calibrate_brightness_saved, Toast.LENGTH_SHORT).show();
            finish();
        });
    }

    @Override protected void onResume() {
        super.onResume();
        Flamenco.systemCtrl().setCurrentScreenForAnalytics(this, EventTracker.SCREEN_CALIBRATE_BRIGHTNESS);
    }

    private void applyBrightness() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = (float) sbBrightness.getProgress() / sbBrightness.getMax();
        getWindow().setAttributes(attributes);
        tvBrightnessValue.setText(getString(R.string.flm_calibrate_brightness_value, sbBrightness.getProgress()));
    }
}
