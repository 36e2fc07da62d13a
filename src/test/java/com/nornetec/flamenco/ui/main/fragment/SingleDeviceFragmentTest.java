package com.nornetec.flamenco.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.nornetec.dmandroid.applicatioe.AppStart;
import com.nornetec.flamenco.R;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h4000dp")
public class SingleDeviceFragmentTest {

    @Before
    public void letGoOfPicasso() throws Exception {
        // Each test starts the app anew, and the app sets Picasso's singleton once per process.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** The My device tab of a phone the server knows: its market, OS and hardware cards. */
    @Test
    public void myDeviceTabShowsThisDevicesCardsFromTheServer() throws Exception {
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("AN5");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setDevice("nova5");
        AppStart host = new AppStart();
        host.run("click:Skip", "tab:My device");
        String printed = host.printed();
        String page = printed.substring(printed.lastIndexOf("== "));
        assertTrue(page, page.contains("Acme Nova 5 ranks #2 among phones in Steel Nomad Light"));
        assertTrue(page, page.contains("Performance by OS version") && page.contains("Chipset\nOrion 8 Gen 2\n"));
        // A feature that the phone lacks reads as absent, not as unknown.
        assertTrue(page, page.contains("NFC\nNo\n"));
    }

    /** A phone the server does not know gets the offline card, which sends its details once. */
    @Test
    public void anUnrecognizedPhoneSendsItsDetailsFromTheOfflineCard() throws Exception {
        ShadowBuild.setBrand("Nobrand");
        ShadowBuild.setModel("NB1");
        AppStart host = new AppStart();
        Activity main = host.run("click:Skip", "tab:My device");
        String printed = host.printed();
        assertTrue(printed, printed.substring(printed.lastIndexOf("== ")).contains("Device not recognized\n"));

        View root = main.getWindow().getDecorView();
        View sent = root.findViewById(R.id.flm_tv_info_sent_already);
        // Without a message nothing is sent: the field asks for one.
        root.findViewById(R.id.flm_bt_send_info).performClick();
        assertEquals("Please include a message.",
                String.valueOf(((TextInputLayout) root.findViewById(R.id.flm_til_message_to_send)).getError()));
        ((EditText) root.findViewById(R.id.flm_et_message_to_send)).setText("Please add it");
        root.findViewById(R.id.flm_bt_send_info).performClick();
        // A message clears the request for one.
        assertNull(((TextInputLayout) root.findViewById(R.id.flm_til_message_to_send)).getError());
        for (long until = System.currentTimeMillis() + 10_000;
             sent.getVisibility() != View.VISIBLE && System.currentTimeMillis() < until; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(sent.getVisibility() == View.VISIBLE);
    }
}
