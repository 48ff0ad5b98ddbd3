/*
 * Checks the settings version check against two server version codes. With 34 it reports up to
 * date by toast and shows no dialog. With 35 it offers the upgrade from 2.1 to 2.2 in a dialog.
 * The server's code is set through a system property before each onUpdateClicked call, and the
 * @After hook clears that property so other tests do not inherit it.
 */
package com.veltafen.Activity.Setting;

import android.app.Dialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;

import static org.junit.Assert.assertNull;

/** The version check of the settings: the upgrade dialog for a newer versionCode, else the toast. */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void serverVersion() {
        System.clearProperty("stub.version.code");
    }

    @Test
    public void aNewerVersionIsOfferedAndTheSameIsToldUpToDate() {
        CheckVersionActivity check = Robolectric.buildActivity(CheckVersionActivity.class).setup().get();
        // The property is set after the activity is built and before the click, so only the check
        // itself reads it.
        System.setProperty("stub.version.code", "34");
        check.onUpdateClicked(null);
        Host.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());

        System.setProperty("stub.version.code", "35");
        check.onUpdateClicked(null);
        // The dialog is polled until it exists and its window holds the upgrade text.
        Host.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && Host.texts(d.getWindow().getDecorView()).contains("当前版本2.1，发现新版本2.2，是否立即更新？");
        });
    }
}
