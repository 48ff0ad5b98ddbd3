/*
 * Tests how the home screen handles a location fix. A fix in another open city asks through a
 * "城市切换" dialog. No stored city, the same city, a city that isn't open, a GPS fix or an error
 * leads to saving, doing nothing, or the default city 厦门市/0592. Each test either injects a fix
 * through AMapLocationClient.setFix before MainActivity starts, or calls onLocationChanged
 * directly. It then lets Host.settle run pending work and checks AppSettings and the header label.
 * The injected fix is static and is cleared after each test.
 */
package com.veltafen.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.veltafen.common.AppSettings;
import com.veltafen.meibangzaixian.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocationHandlerTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void noFix() {
        // Without this, a later test's activity would receive this test's fix as soon as it starts
        // locating.
        AMapLocationClient.setFix(null);
    }

    /**
     * Only city, code and provider vary between calls; the coordinates are fixed and the error
     * code is left as constructed.
     */
    private static AMapLocation fix(String city, String code, String provider) {
        AMapLocation fix = new AMapLocation();
        fix.setCity(city);
        fix.setCityCode(code);
        fix.setProvider(provider);
        fix.setLongitude(119.3);
        fix.setLatitude(26.08);
        return fix;
    }

    /**
     * Name and code are written together so the label and the code checks read a matching pair.
     */
    private static void store(String name, String code) {
        AppSettings.getInstance().setCityName(name);
        AppSettings.getInstance().setCityCode(code);
    }

    /** The city-switch dialogs shown so far (the upgrade check may show its own dialog too). */
    private static List<Dialog> asked() {
        List<Dialog> asked = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Matching on the title at the start of the dialog's texts skips any other dialog,
            // such as the upgrade check's.
            if (Host.texts(dialog.getWindow().getDecorView()).startsWith("城市切换")) {
                asked.add(dialog);
            }
        }
        return asked;
    }

    private static String label(MainActivity main) {
        return ((TextView) main.findViewById(R.id.txtvHeaderGps)).getText().toString();
    }

    @Test
    public void aFixInAnotherOpenCityAsksAndSwitchMovesTheHomeLabel() {
        store("厦门市", "0592");
        AMapLocationClient.setFix(fix("漳州市", "0596", "lbs"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the location callback time to arrive and the dialog time to show before it is
        // looked up.
        Host.settle(300);
        Dialog dialog = asked().get(0);
        assertEquals("城市切换\n关闭\n您当前所在城市发生变化,是否切换至漳州市\n取消\n切换\n",
                Host.texts(dialog.getWindow().getDecorView()));
        // Until the user answers, the label keeps the stored city.
        assertEquals("厦门市", label(main));

        // The positive button accepts the switch, so both the stored code and the label move to
        // the fix's city.
        dialog.findViewById(R.id.positiveButton).performClick();
        Host.settle(300);
        assertEquals("0596", AppSettings.getInstance().getCityCode());
        assertEquals("漳州市", label(main));
    }

    @Test
    public void theFixDecidesBetweenSavingAskingAndTheDefault() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(300);

        // no city stored: an open city is taken without asking
        store("", "");
        main.onLocationChanged(fix("泉州市", "0595", "lbs"));
        Host.settle(300);
        // With nothing stored, an open city is saved silently, so no dialog is counted.
        assertEquals(0, asked().size());
        assertEquals("泉州市", label(main));

        // the same city again: nothing to ask
        main.onLocationChanged(fix("泉州市", "0595", "lbs"));
        Host.settle(300);
        assertEquals(0, asked().size());

        // another open city: asked; Cancel keeps the stored city
        main.onLocationChanged(fix("北京市", "010", "lbs"));
        Host.settle(300);
        assertEquals(1, asked().size());
        // nativeButton declines the switch; the stored 泉州市 stays.
        asked().get(0).findViewById(R.id.nativeButton).performClick();
        Host.settle(300);
        assertEquals("泉州市", label(main));

        // a city that is not open, a GPS fix, or an error: the default city when none is stored
        for (AMapLocation fix : new AMapLocation[]{fix("龙岩市", "0597", "lbs"), fix("福州市", "0591", "gps"), new AMapLocation()}) {
            // Only the bare AMapLocation has an empty city, so only it is given an error code and
            // treated as failed.
            if (fix.getCity().isEmpty()) {
                fix.setErrorCode(12);
            }
            store("", "");
            main.onLocationChanged(fix);
            Host.settle(300);
            assertEquals("厦门市", label(main));
            assertEquals("0592", AppSettings.getInstance().getCityCode());
        }
        // The count is still the one dialog from 北京市, so none of the three fallback cases asked.
        assertEquals(1, asked().size());
    }
}
