/*
 * Tests the body measurement screen. With Bluetooth off it asks the system to enable it. With a
 * scale set through QNApiManager.setScale, it then shows weight, two percentages, a BMI from the
 * stored height and a basal metabolism from the stored sex and birthday. A second test checks that
 * a phone without Bluetooth gets a toast and that the activity runs through its whole lifecycle.
 * The scale and the Bluetooth support flag are static, so both are reset after each test.
 */
package com.veltafen.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.kitnew.ble.QNApiManager;
import com.kitnew.ble.QNBleDevice;
import com.veltafen.common.AppSettings;
import com.veltafen.entity.LoginEntity;
import com.veltafen.meibangzaixian.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonDocActivityTest {

    /** The device: Bluetooth is off and enable() does not turn it on, as on Android 13 and later. */
    @Implements(BluetoothAdapter.class)
    public static class BluetoothOff extends ShadowBluetoothAdapter {
        @Implementation
        protected boolean enable() {
            // Because enable() fails, the screen has to fall back to ACTION_REQUEST_ENABLE, which
            // the first test expects.
            return false;
        }
    }

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void reset() {
        QNApiManager.setScale(null);
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
    }

    @Test
    @Config(shadows = BluetoothOff.class)
    public void asksForBluetoothThenMeasuresWithTheStoredUser() {
        // The stored user has height 160, birthday 1990-05-01 and sex 2, which feed the BMI and
        // metabolism checks below.
        AppSettings.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"uid\":\"7\",\"height\":\"160\",\"birthday\":\"1990-05-01\",\"sex\":\"2\"}", LoginEntity.class));
        // The three readings reappear on screen as 51.2kg, 23.4% and 55.6%.
        QNApiManager.setScale(new QNBleDevice("C8:01", 51.2, 23.4, 55.6));
        PersonDocActivity doc = Host.start(new Intent(Host.app(), PersonDocActivity.class));

        Intent ask = shadowOf(doc).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // Answering RESULT_OK, as the system would once the user agrees, leads the screen to toast
        // and start measuring.
        shadowOf(doc).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals("蓝牙开启", ShadowToast.getTextOfLatestToast());
        Host.settle(100);

        String texts = Host.texts(doc.getWindow().getDecorView());
        assertTrue(texts, texts.contains("测量完成"));
        assertTrue(texts, texts.contains("51.2kg\n"));
        assertTrue(texts, texts.contains("23.4%\n"));
        assertTrue(texts, texts.contains("55.6%\n"));
        // BMI from the stored height (51.2 / 1.6²); basal metabolism needs the stored birthday
        assertTrue(texts, texts.contains("BMI\n20.0\n"));
        // for a woman (sex 2): 10 × 51.2 + 6.25 × 160 − 5 × age − 161
        int age = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1990;
        assertTrue(texts, texts.contains("基础代谢\n" + (1351.0 - 5 * age) + "kcal"));
        // One row for each measure: the five checked above.
        assertEquals(5, ((LinearLayout) doc.findViewById(R.id.llItems)).getChildCount());
    }

    @Test
    public void aPhoneWithoutBluetoothSaysSoAndClosesCleanly() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // The full lifecycle is run so that closing after the toast would surface any error.
        Robolectric.buildActivity(PersonDocActivity.class).setup().pause().stop().destroy();
        assertEquals("当前手机不支持蓝牙", ShadowToast.getTextOfLatestToast());
    }
}
