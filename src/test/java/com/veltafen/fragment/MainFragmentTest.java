/*
 * Tests MainActivity's home tab: the theme list (type "10") and the order list (type "90"), both
 * filled from the server. It also covers item taps and the search icon opening pages, the tab bar
 * sliding as the list scrolls, pull-to-refresh paging, header taps and the coupon broadcast
 * dialog. Expected rows come from calling the same API with page size 8 and "mb", so the tests
 * follow the served data. Each test builds its own MainActivity through start(), which first
 * discards the splash screen intent.
 */
package com.veltafen.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.Pull;
import com.veltafen.activity.BrowserActivity;
import com.veltafen.activity.MainActivity;
import com.veltafen.activity.ThemeProdPagerActivity;
import com.veltafen.entity.ThemeEntity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.RestClient;
import com.veltafen.network.URLS;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Requests one page of themes of the given type with the same size and "mb" argument the lists
     * are checked against, so the results line up with the rows.
     */
    private static List<ThemeEntity> served(String type, int page) throws Exception {
        return RestClient.api().getThemes(null, type, 0, page, 8, "mb").execute().body().data.themes;
    }

    private static int rows(ListView list) {
        // Counts data rows only. ListView.getCount includes header and footer views, which the
        // served list does not.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ListView list(MainActivity main, int id, int size) {
        ListView list = main.findViewById(id);
        // Returns only once the data rows reach the expected size, so callers get a loaded list.
        Host.waitFor(() -> rows(list) == size);
        return list;
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.nextStarted(); // the splash screen
        return main;
    }

    @Test
    public void homeTabShowsBothListsOpensThemesAndSearchAndHidesTheTabBar() throws Exception {
        MainActivity main = start();
        ListView themes = list(main, R.id.ptrlTheme, served("10", 0).size());
        ListView orders = list(main, R.id.ptrlOrder, served("90", 0).size());
        ThemeEntity order = served("90", 0).get(0);
        // Position 2 holds the first served order, so the list has two rows before its data. The
        // theme list is read with the same offset below.
        assertEquals(order.getId(), ((ThemeEntity) orders.getItemAtPosition(2)).getId());

        ThemeEntity theme = served("10", 0).get(1);
        // Position 3 is the second data row, so the tap must open the pager with the id, title and
        // content of served item 1.
        themes.performItemClick(null, 3, 0);
        Intent pager = Host.nextStarted();
        assertEquals(ThemeProdPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(theme.getId(), pager.getIntExtra(ThemeProdPagerActivity.themeIdKey, -1));
        assertEquals(theme.getTitle(), pager.getStringExtra(ThemeProdPagerActivity.titleKey));
        assertEquals("秋韵系列造型，适合日常与聚会。", pager.getStringExtra(ThemeProdPagerActivity.contentKey));

        main.findViewById(R.id.imgvHeadSearch).performClick();
        Intent search = Host.nextStarted();
        assertEquals(BrowserActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(URLS.Base_URL + main.getString(R.string.search), search.getStringExtra(BrowserActivity.TARGET_URL));

        View tabBar = main.findViewById(R.id.radioGrpBtnBar);
        assertEquals(0f, tabBar.getTranslationY(), 0f);
        // Scrolling down 2000 pixels must slide the tab bar down by its full height, and scrolling
        // back must return it to 0, each checked after a settle.
        themes.scrollListBy(2000);
        Host.settle(1000);
        assertEquals(tabBar.getHeight(), tabBar.getTranslationY(), 0.5f);
        themes.scrollListBy(-2000);
        Host.settle(1000);
        assertEquals(0f, tabBar.getTranslationY(), 0.5f);
    }

    @Test
    public void pullUpAppendsTheNextPageAndPullDownReplacesWithPageZero() throws Exception {
        MainActivity main = start();
        int first = served("10", 0).size();
        int second = served("10", 1).size();
        ListView themes = list(main, R.id.ptrlTheme, first);
        // The ListView sits two parents below the PullToRefreshBase that Pull.pull drives. Passing
        // false pulls up for the next page, and passing true pulls down.
        PullToRefreshBase<?> view = (PullToRefreshBase<?>) themes.getParent().getParent();

        Pull.pull(view, false);
        list(main, R.id.ptrlTheme, first + second);
        // Position 2 + first is page 1's first row. For example, with 8 rows on page 0, position
        // 10 must hold page 1's first theme.
        assertEquals(served("10", 1).get(0).getId(), ((ThemeEntity) themes.getItemAtPosition(2 + first)).getId());
        Pull.pull(view, false); // past the last page: nothing more
        Host.settle(500);
        assertEquals(first + second, rows(themes));

        // Pulling down replaces the rows with page 0, so the count drops back to first and
        // position 2 is page 0's first theme again.
        Pull.pull(view, true);
        list(main, R.id.ptrlTheme, first);
        assertEquals(served("10", 0).get(0).getId(), ((ThemeEntity) themes.getItemAtPosition(2)).getId());
        Pull.pull(view, false); // paging starts again after page 0
        list(main, R.id.ptrlTheme, first + second);
    }

    @Test
    public void tappingTheHeaderRowOpensNothing() {
        MainActivity main = start();
        // Waits for exactly 8 rows, the page size requested, so page 0 is expected to be full.
        ListView themes = list(main, R.id.ptrlTheme, 8);
        // Finds the last header among the visible children: getChildAt counts only visible views,
        // so the header index is shifted by the first visible position.
        View header = themes.getChildAt(themes.getHeaderViewsCount() - 1 - themes.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        // Touches one pixel inside the header's top so the down/up pair lands on the header row
        // and not on a data row.
        float y = header.getTop() + 1;
        themes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        themes.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        Host.settle(300);
        assertEquals(null, Host.nextStarted());
    }

    @Test
    public void couponBroadcastShowsTheCouponDialog() {
        MainActivity main = start();
        // The extras carry the coupon as JSON. The dialog must show its name and remark among its
        // texts.
        main.sendBroadcast(new Intent(BrowserActivity.ACTION_COUPON).putExtra(BrowserActivity.DATA,
                "{\"coupon_name\":\"新人券\",\"remark\":\"满100减20\",\"pic\":\"/Uploads/coupon.png\"}"));
        Host.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String texts = Host.texts(dialog.getWindow().getDecorView());
        // Passing texts as the message prints every collected dialog text if the check fails.
        assertTrue(texts, texts.contains("新人券") && texts.contains("满100减20"));
    }
}
