/*
 * Tests the product list of theme 1. The first page holds eight items, a pull with false loads the
 * rest, and a pull with true returns to eight. A tap opens the browser at the item's link. A
 * failure on getThemeItems must end either pull and leave the grid unchanged.
 */
package com.veltafen.activity;

import android.content.Intent;
import android.widget.GridView;

import com.veltafen.Pull;
import com.veltafen.entity.ThemeItemEntity;
import com.veltafen.network.RestClient;
import com.veltafen.network.URLS;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ThemeProdListActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void showsTheThemesItemsPagedAndOpensAnItem() throws Exception {
        // A limit of 100 fetches every item of the theme to compare against.
        List<ThemeItemEntity> items = RestClient.api().getThemeItems(1, null, 0, 100, "mb").execute().body().data.items;
        ThemeProdListActivity activity = Host.start(new Intent(Host.app(), ThemeProdListActivity.class)
                .putExtra(ThemeProdPagerActivity.themeIdKey, 1));
        GridView grid = activity.gridView.getRefreshableView();
        // The first page holds eight items.
        Host.waitFor(() -> grid.getCount() == 8);

        Pull.pull(activity.gridView, false);
        Host.waitFor(() -> grid.getCount() == items.size());
        Pull.pull(activity.gridView, true);
        Host.waitFor(() -> grid.getCount() == 8);

        // The grid has no header offset, so position 3 is items.get(3).
        grid.performItemClick(null, 3, 0);
        Intent browser = Host.nextStarted();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(URLS.Base_URL + items.get(3).getLink(), browser.getStringExtra(BrowserActivity.TARGET_URL));
    }

    @Test
    public void aServerErrorEndsThePullAtEitherEdge() throws Exception {
        ThemeProdListActivity activity = Host.start(new Intent(Host.app(), ThemeProdListActivity.class)
                .putExtra(ThemeProdPagerActivity.themeIdKey, 1));
        GridView grid = activity.gridView.getRefreshableView();
        Host.waitFor(() -> grid.getCount() == 8);
        // Both pull directions request getThemeItems, so failing that one path covers both.
        Host.server().fail("/Api/Theme/getThemeItems", true);
        try {
            for (boolean down : new boolean[]{false, true}) {
                // Clears any earlier refresh state so each pull starts a new one.
                activity.gridView.setRefreshing(false);
                Pull.pull(activity.gridView, down);
                Host.waitFor(() -> !activity.gridView.isRefreshing());
            }
        } finally {
            Host.server().fail("/Api/Theme/getThemeItems", false);
        }
        // The failed pulls leave the first page as it was.
        assertEquals(8, grid.getCount());
    }
}
