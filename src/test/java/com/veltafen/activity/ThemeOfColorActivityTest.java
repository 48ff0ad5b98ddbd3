/*
 * Tests the colour theme screen for ff6b81. It shows three themes and product rows of two cells
 * each. Pulling one way loads more rows and the other way reloads the first page, and taps open
 * the theme pager or the browser. Expected data comes from the same API calls, made directly
 * through RestClient. A server failure during either pull must end the refresh and leave the rows
 * as they were.
 */
package com.veltafen.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltafen.Pull;
import com.veltafen.entity.ThemeEntity;
import com.veltafen.entity.ThemeItemEntity;
import com.veltafen.meibangzaixian.R;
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
public class ThemeOfColorActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void aServerErrorEndsThePullAtEitherEdge() throws Exception {
        ThemeOfColorActivity activity = Host.start(new Intent(Host.app(), ThemeOfColorActivity.class)
                .putExtra(ThemeOfColorActivity.colorExtraKey, "ff6b81"));
        ViewGroup rows = activity.findViewById(R.id.llProds);
        // Themes and products load separately, so the test waits for both: three themes and three
        // rows of two items.
        Host.waitFor(() -> activity.themesLayout.getChildCount() == 3 && rows.getChildCount() == 3);
        // Both paths fail so that whichever request a pull makes gets an error.
        Host.server().fail("/Api/Theme/getThemes", true);
        Host.server().fail("/Api/Theme/getThemeItems", true);
        try {
            for (boolean down : new boolean[]{false, true}) {
                // Clears any earlier refresh state so each pull starts a new one.
                activity.scrollView.setRefreshing(false);
                Pull.pull(activity.scrollView, down);
                // The refresh must end even though the request failed.
                Host.waitFor(() -> !activity.scrollView.isRefreshing());
            }
        } finally {
            Host.server().fail("/Api/Theme/getThemes", false);
            Host.server().fail("/Api/Theme/getThemeItems", false);
        }
        // Failed pulls neither add nor remove rows.
        assertEquals(3, rows.getChildCount());
    }

    @Test
    public void showsThreeThemesAndThePagedProductsOfTheColour() throws Exception {
        List<ThemeEntity> themes = RestClient.api().getThemes("ff6b81", "10", 1, 0, 3, "mb").execute().body().data.themes;
        // A limit of 100 fetches the whole list to compare against.
        List<ThemeItemEntity> items = RestClient.api().getThemeItems(-1, "ff6b81", 0, 100, "mb").execute().body().data.items;
        ThemeOfColorActivity activity = Host.start(new Intent(Host.app(), ThemeOfColorActivity.class)
                .putExtra(ThemeOfColorActivity.colorExtraKey, "ff6b81"));
        ViewGroup rows = activity.findViewById(R.id.llProds);
        Host.waitFor(() -> activity.themesLayout.getChildCount() == 3 && rows.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals(themes.get(i).getId(), ((ThemeEntity) activity.themesLayout.getChildAt(i).getTag()).getId());
        }

        // A pull with false loads the next page; the second test expects items.size() / 2 rows
        // after it.
        Pull.pull(activity.scrollView, false);
        Host.waitFor(() -> rows.getChildCount() == items.size() / 2);
        // The last item is in the second cell of the last row.
        ViewGroup lastCell = (ViewGroup) ((ViewGroup) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(1);
        assertEquals(items.get(items.size() - 1).getService_item_name(), ((TextView) lastCell.findViewById(R.id.txtvTitle)).getText());
        // A pull with true reloads the first page, back to three rows.
        Pull.pull(activity.scrollView, true);
        Host.waitFor(() -> rows.getChildCount() == 3);

        // Tapping the second theme opens the pager with that theme's id.
        activity.themesLayout.getChildAt(1).performClick();
        Intent pager = Host.nextStarted();
        assertEquals(ThemeProdPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(themes.get(1).getId(), pager.getIntExtra(ThemeProdPagerActivity.themeIdKey, -1));

        ((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
        Intent browser = Host.nextStarted();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(URLS.Base_URL + items.get(1).getLink(), browser.getStringExtra(BrowserActivity.TARGET_URL));
    }
}
