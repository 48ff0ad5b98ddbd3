/*
 * Checks the Discover and Benefit tabs, both BaseFragment web views. Each loads its page with
 * appfor=mb and the stored cookies, and routes links by the data flag. It copies cookies back once
 * a page finishes and reloads on login, logout and refresh broadcasts. The same loop runs over
 * both tabs in order, so the second tab sees the cookie state the first pass left behind. A final
 * part checks that the tab bar follows the Discover page's scroll.
 */
package com.veltafen.fragment;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.veltafen.activity.BrowserActivity;
import com.veltafen.activity.MainActivity;
import com.veltafen.common.AppSettings;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.URLS;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void forget() {
        AppSettings.getInstance().clearShareCookies();
    }

    @Test
    public void discoverAndBenefitLoadWithCookiesReloadRouteLinksAndMoveTheTabBar() {
        HashSet<String> stored = new HashSet<>();
        // The stored cookie must reach CookieManager for the tab's page before that page loads.
        stored.add("PHPSESSID=s1");
        AppSettings.getInstance().setShareCookies(stored);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.nextStarted();
        Host.settle(300);

        for (int id : new int[]{R.id.fragDiscover, R.id.fragBenefit}) {
            BaseFragment tab = (BaseFragment) main.getSupportFragmentManager().findFragmentById(id);
            WebView webView = tab.webView;
            String page = tab.getTargetUrl();
            assertEquals(page + "?appfor=mb", shadowOf(webView).getLastLoadedUrl());
            // Discover, checked first, sees the stored s1. Benefit sees s2 because the first pass
            // set s2 for Discover's page, and both pages are on one host.
            assertEquals("PHPSESSID=" + (id == R.id.fragDiscover ? "s1" : "s2"), CookieManager.getInstance().getCookie(page));

            // logged out, links load in the tab; logged in, other links open the browser
            AppSettings.getInstance().setDataFlag(false);
            // Logged out, a site link loads inside the same web view. appfor=mb is joined with &
            // because the link already has a query.
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, URLS.Base_URL + "/Home/Index/item?id=3");
            assertEquals(URLS.Base_URL + "/Home/Index/item?id=3&appfor=mb", shadowOf(webView).getLastLoadedUrl());
            AppSettings.getInstance().setDataFlag(true);
            // Logged in, the tab's own page still loads in place and starts nothing, while any
            // other link starts BrowserActivity on the bare URL.
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page);
            assertEquals(page + "?appfor=mb", shadowOf(webView).getLastLoadedUrl());
            assertNull(Host.nextStarted());
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, URLS.Base_URL + "/Home/Index/item?id=4");
            Intent browser = Host.nextStarted();
            assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
            assertEquals(URLS.Base_URL + "/Home/Index/item?id=4", browser.getStringExtra(BrowserActivity.TARGET_URL));

            // the page's cookies are copied back after a load (both tabs are on one host)
            CookieManager.getInstance().setCookie(page, "PHPSESSID=s2");
            // onPageFinished must leave the stored set holding only the page's cookie, s2, with s1
            // replaced and not kept beside it.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
            assertEquals("[PHPSESSID=s2]", AppSettings.getInstance().getShareCookies().toString());

            for (String action : new String[]{BrowserActivity.ACTION_LOGIN, BrowserActivity.ACTION_LOGOUT, BrowserActivity.ACTION_REFRESH}) {
                // Loading about:blank first means the reload caused by each broadcast shows up as
                // a new last-loaded URL. The action names the failing broadcast in the message.
                webView.loadUrl("about:blank");
                main.sendBroadcast(new Intent(action));
                Host.settle(50);
                assertEquals(action, page + "?appfor=mb", shadowOf(webView).getLastLoadedUrl());
            }
        }

        // scrolling the page down slides the tab bar off, scrolling up brings it back
        RadioGroup tabBar = main.findViewById(R.id.radioGrpBtnBar);
        WebView discover = ((BaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragDiscover)).webView;
        // Moving down to 300 must hide the bar by its full height, and moving back to 100 must
        // restore 0. The height check keeps a zero-height bar from passing trivially.
        discover.scrollTo(0, 300);
        Host.settle(800);
        assertEquals(tabBar.getHeight(), tabBar.getTranslationY(), 0.5f);
        assertTrue(tabBar.getHeight() > 0);
        discover.scrollTo(0, 100);
        Host.settle(800);
        assertEquals(0f, tabBar.getTranslationY(), 0.5f);
    }
}
