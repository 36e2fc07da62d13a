package com.nornetec.flamenco.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.SeekBar;

import com.nornetec.flamenco.R;
import com.nornetec.flamenco.prefs.Keys;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.util.SystemUtils;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalibrateBrightnessActivityTest {

    /**
     * The slider sets the window's brightness, Save stores it and closes the screen, and the next
     * calibration starts from the stored value.
     */
    @Test
    public void sliderSetsAndStoresTheBrightness() throws Exception {
        // The app builds its controllers once per process; Picasso keeps the singleton of an earlier
        // test's app in this shared sandbox, so it is let go first.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtils.setMyDeviceInfo(SystemUtils.buildMyDeviceInfo(app));
        CalibrateBrightnessActivity screen = Robolectric.buildActivity(CalibrateBrightnessActivity.class).setup().get();
        SeekBar slider = screen.findViewById(R.id.flm_sb_brightness);

        slider.setProgress(40);
        assertEquals(0.4f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
        screen.findViewById(R.id.flm_bt_save_brightness).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(0.4f, PrefsUtils.get(Keys.SCREEN_BRIGHTNESS, -1f), 0.001f);

        screen = Robolectric.buildActivity(CalibrateBrightnessActivity.class).setup().get();
        assertEquals(40, ((SeekBar) screen.findViewById(R.id.flm_sb_brightness)).getProgress());
    }
}
