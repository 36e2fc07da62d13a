package com.nornetec.flamenco.ui.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nornetec.arielle.license.model.LicenseType;
import com.nornetec.dmandroid.applicatioe.AppStart;
import com.nornetec.flamenco.Flamenco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {

    /**
     * The licence screen shows the basic licence. A malformed key is refused at once; a
     * well-formed key of a licence that needs online activation goes to the licence server, which
     * refuses it. Each ends on the screen's activation error, and the licence stays basic.
     */
    @Test
    public void showsBasicLicenceAndRefusesMalformedAndUnknownKeys() throws Exception {
        AppStart host = new AppStart();
        host.run("click:Skip", "open:" + LicenseActivity.class.getName(),
                "type:not-a-license-key", "click:Register", "type:DM-PRO5-22222-33333-44444-55555", "click:Register");
        // The screens printed after opening, after each key and after each Register.
        String[] screens = host.printed().split("== LicenseActivity\n");
        String opened = screens[screens.length - 5];
        String malformed = screens[screens.length - 3];
        String unknown = screens[screens.length - 1];
        assertTrue(opened, opened.contains("License type: Basic\nStatus: Active\n"));
        String refused = "The license key was not accepted.\n";
        assertTrue(malformed, malformed.contains("NOT-A-LICENSE-KEY\n" + refused));
        assertTrue(unknown, unknown.contains("DM-PRO5-22222-33333-44444-55555\n" + refused));
        assertEquals(LicenseType.BASIC, Flamenco.licenseController().getLicenseInfo().getLicenseType());
    }
}
