/*
 * Checks that the help screen's two radio tabs each show their own fragment. The first fragment is
 * visible at start. The consumer-protection tab shows its own text and hides the first fragment,
 * and going back restores the first. Host.settle(50) after each check lets the fragment switch
 * take effect before visibility is read.
 */
package com.veltafen.Activity.Setting;

import android.widget.RadioGroup;

import com.veltafen.meibangzaixian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void eachTabShowsItsOwnHelpText() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertTrue(help.fragments[0].isVisible());
        assertFalse(help.fragments[1].isVisible());
        ((RadioGroup) help.findViewById(R.id.rgHelp)).check(R.id.rbConsuProt);
        Host.settle(50);
        // The text is searched across the whole window, so it is found wherever the second tab
        // places it.
        assertTrue(Host.texts(help.getWindow().getDecorView()).contains("消费者保障："));
        assertFalse(help.fragments[0].isVisible());
        ((RadioGroup) help.findViewById(R.id.rgHelp)).check(R.id.rbFreshHelp);
        Host.settle(50);
        assertTrue(help.fragments[0].isVisible());
        assertFalse(help.fragments[1].isVisible());
    }
}
