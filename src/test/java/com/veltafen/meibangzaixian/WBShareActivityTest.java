/*
 * Robolectric test that opens WBShareActivity with a bare intent, with no extras, and expects the
 * screen to close itself.
 */
package com.veltafen.meibangzaixian;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WBShareActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void weiboCallbackScreenRunsAndClosesWithNothingToPassOn() {
        // Host.start runs create, start and resume, so finishing here means the screen closed
        // during that lifecycle.
        assertTrue(Host.start(new Intent(Host.app(), WBShareActivity.class)).isFinishing());
    }
}
