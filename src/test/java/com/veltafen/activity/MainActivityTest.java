/*
 * Checks that the home screen starts with its four tab fragments and launches NavigationActivity
 * first. It also checks that the theme list fills with the same themes the server returns when the
 * test repeats the request itself.
 */
package com.veltafen.activity;

import android.widget.ListView;

import com.veltafen.application.MyApplication;
import com.veltafen.entity.ThemeEntity;
import com.veltafen.fragment.BenefitFragment;
import com.veltafen.fragment.DiscoverFragment;
import com.veltafen.fragment.MainFragment;
import com.veltafen.fragment.MyFragment;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.RestClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void startsWithFourTabsTheGuideAndTheServersThemes() throws Exception {
        // Makes sure Robolectric built the app's own application class rather than a plain
        // Application.
        assertTrue(Host.app() instanceof MyApplication);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragMain) instanceof MainFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragDiscover) instanceof DiscoverFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragBenefit) instanceof BenefitFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragMy) instanceof MyFragment);
        // The first activity the home screen starts is the guide.
        assertEquals(NavigationActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

        ListView themes = main.findViewById(R.id.ptrlTheme);
        // Themes load asynchronously, so the test polls until data rows appear beyond the header
        // rows.
        Host.waitFor(() -> themes.getCount() > themes.getHeaderViewsCount());
        // The same request, made directly, gives the list the screen is compared against.
        List<ThemeEntity> served = RestClient.api().getThemes(null, "10", 0, 0, 8, "mb").execute().body().data.themes;
        // Header and footer rows are excluded so only theme rows are counted.
        assertEquals(served.size(), themes.getCount() - themes.getHeaderViewsCount() - themes.getFooterViewsCount());
        // The first theme row sits right after the headers.
        ThemeEntity first = (ThemeEntity) themes.getItemAtPosition(themes.getHeaderViewsCount());
        assertEquals(served.get(0).getId(), first.getId());
    }
}
