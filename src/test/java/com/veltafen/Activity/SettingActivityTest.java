/*
 * Covers two settings flows. Logging out is checked against the server's session, the cookies, the
 * push alias and the visible buttons. The artist sign-up form is checked against the form the
 * server keeps. The logout test finds the session id in the app's shared cookies first, so it can
 * ask the server about that same session afterwards. The sign-up test fills every field, meets the
 * validation toast for a missing skill, then reads the last stored sign-up. The @After hook signs
 * out after every test.
 */
package com.veltafen.Activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.veltafen.citydb.CityDao;
import com.veltafen.common.AppSettings;
import com.veltafen.meibangzaixian.R;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubhost.Host;
import stubserver.OvAccount;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings' logout and the artist sign-up it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void signOut() {
        Host.signOut();
    }

    @Test
    public void logoutEndsTheSessionAndTheAppsSignIn() {
        AccountTest.member("leaving", "13900000077", "pass1234");
        Host.signIn("leaving");
        String session = null;
        // Each cookie is "name=value", and the part after the session cookie's name and "=" is the
        // id: with name N, "N=abc" yields "abc". If several cookies match, the last one wins.
        for (String cookie : AppSettings.getInstance().getShareCookies()) {
            if (cookie.startsWith(StubServer.SESSION_COOKIE + "=")) {
                session = cookie.substring(StubServer.SESSION_COOKIE.length() + 1);
            }
        }
        assertEquals("leaving", Host.server().memberOfSession(session).get("user").getAsString());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(setting.findViewById(R.id.txtvLogOut).isShown());
        setting.findViewById(R.id.txtvLogOut).performClick();
        // Logout asks for confirmation, and the dialog's positiveButton confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // getDataFlag turning false shows that the local sign-in is gone, and the checks below run
        // only after that.
        Host.waitFor(() -> !AppSettings.getInstance().getDataFlag());
        assertNull(Host.server().memberOfSession(session));
        assertTrue(AppSettings.getInstance().getShareCookies().isEmpty());
        // The push alias is cleared to the empty string.
        assertEquals("", JPushInterface.getAlias());
        assertTrue(setting.findViewById(R.id.txtvLogOn).isShown());
        assertFalse(setting.findViewById(R.id.txtvLogOut).isShown());
    }

    @Test
    public void theArtistSignUpIsKeptByTheServer() {
        // The city popup reads from the local city database, so the test waits for rows with state
        // 1 before opening the form.
        Host.waitFor(() -> new CityDao(Host.app()).findByState(1).getCount() > 0);
        SignArtistActivity sign = Robolectric.buildActivity(SignArtistActivity.class).setup().get();
        sign.findViewById(R.id.edtCurAddr).performClick();
        ListView cities = (ListView) ((ViewGroup) sign.getCityPopup().getContentView()).getChildAt(1);
        // Item 1 of the popup is picked. Its text, read back with getItemText(1), must fill the
        // address field.
        cities.performItemClick(null, 1, 1);
        String city = sign.getCityPopup().getItemText(1);
        assertEquals(city, ((android.widget.TextView) sign.findViewById(R.id.edtCurAddr)).getText().toString());
        ((EditText) sign.findViewById(R.id.edtName)).setText("王小美");
        ((EditText) sign.findViewById(R.id.edtNameNative)).setText("福建");
        ((EditText) sign.findViewById(R.id.edtNamePhone)).setText("13900000088");
        sign.findViewById(R.id.edtYear).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker counts months from 0, so month 2 is the third month.
        picker.updateDate(2015, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The settle lets the picked date reach its field before the remaining fields are filled.
        Host.settle(50);
        ((EditText) sign.findViewById(R.id.edtWX)).setText("xiaomei88");
        ((EditText) sign.findViewById(R.id.edtMsg)).setText("周末可接单");

        sign.onSubmitClicked(null);
        // With no skill box ticked, the submit is refused with this toast. Ticking chbMeijia lets
        // the second submit through.
        assertEquals("擅长项目不能为空!", ShadowToast.getTextOfLatestToast());
        sign.findViewById(R.id.chbMeijia).performClick();
        sign.onSubmitClicked(null);
        // The list is fetched once and then polled, so the wait ends only when the server adds to
        // this same list. The last element is the newest sign-up.
        List<JsonObject> signUps = OvAccount.of(Host.server()).artistSignUps();
        Host.waitFor(() -> !signUps.isEmpty());
        JsonObject form = signUps.get(signUps.size() - 1);
        assertEquals(city, form.get("address").getAsString());
        assertEquals("王小美", form.get("name").getAsString());
        assertEquals("13900000088", form.get("phone").getAsString());
        assertEquals("xiaomei88", form.get("wechat").getAsString());
        assertNotEquals("周末可接单", form.get("bak").getAsString());
        // The form closes once the sign-up has been accepted.
        Host.waitFor(sign::isFinishing);
    }
}
