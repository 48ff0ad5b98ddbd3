/*
 * Tests the pager for one theme. Page 0 is an intro with title and content, each later page shows
 * one theme item, and rgPagerBar holds one dot per page. Covered are the header share, an item
 * page opening the browser, a swipe past the last page opening ThemeProdListActivity, and the
 * heart that shows and toggles the follow state on the server. The theme is the first of the
 * server's list, and expected items come from the same getThemeItems request made directly.
 */
package com.veltafen.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.socialize.ShareAction;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeProdPagerActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static ThemeEntity theme() throws Exception {
        return RestClient.api().getThemes(null, "10", 0, 0, 8, "mb").execute().body().data.themes.get(0);
    }

    private static ThemeProdPagerActivity start(ThemeEntity theme) {
        // Every field of the theme is passed as an extra, the way a caller opening the pager
        // would.
        ThemeProdPagerActivity activity = Host.start(new Intent(Host.app(), ThemeProdPagerActivity.class)
                .putExtra(ThemeProdPagerActivity.titleKey, theme.getTitle())
                .putExtra(ThemeProdPagerActivity.themeIdKey, theme.getId())
                .putExtra(ThemeProdPagerActivity.contentKey, theme.getContent())
                .putExtra(ThemeProdPagerActivity.imgKey, theme.getImg())
                .putExtra(ThemeProdPagerActivity.linkKey, theme.getLink()));
        ViewGroup dots = activity.findViewById(R.id.rgPagerBar);
        // More than one dot means items loaded beyond the intro page.
        Host.waitFor(() -> dots.getChildCount() > 1);
        return activity;
    }

    /** The pager's page for the position (the intro page is 0). */
    private static View page(ThemeProdPagerActivity activity, int position) {
        ViewGroup pager = activity.findViewById(R.id.viewPager);
        // Pages are matched by their tag rather than their child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) {
                return pager.getChildAt(i);
            }
        }
        // Null when no page for that position is among the pager's children.
        return null;
    }

    private static int heart(View page) {
        // getCreatedFromResId tells which drawable resource the heart currently shows.
        return shadowOf(((ImageView) page.findViewById(R.id.imgvLove)).getDrawable()).getCreatedFromResId();
    }

    private static boolean followed(ThemeItemEntity item) throws Exception {
        // A count of 1 is taken as followed.
        return RestClient.api().followServiceItem(item.getId(), 0, "mb").execute().body().data.getCount() == 1;
    }

    @Test
    public void showsTheThemesItemsSharesItAndOpensItemsAndTheList() throws Exception {
        ThemeEntity theme = theme();
        List<ThemeItemEntity> items = RestClient.api().getThemeItems(theme.getId(), null, 0, 8, "mb").execute().body().data.items;
        ThemeProdPagerActivity activity = start(theme);
        // One page more than there are items, for the intro.
        assertEquals(items.size() + 1, activity.pagerAdapter.getCount());
        assertEquals(items.size() + 1, ((ViewGroup) activity.findViewById(R.id.rgPagerBar)).getChildCount());
        String texts = Host.texts(activity.getWindow().getDecorView());
        // The content shows as plain text; no "<" appears anywhere on screen.
        assertTrue(texts, texts.contains(theme.getTitle() + "\n夏夜系列造型，适合日常与聚会。\n") && !texts.contains("<"));
        ImageView background = activity.findViewById(R.id.imgvBg);
        // The background image loads asynchronously, so the test waits for it.
        Host.waitFor(() -> background.getDrawable() != null);

        activity.findViewById(R.id.header_right).performClick();
        ShareAction share = ShareAction.getLastOpened();
        assertEquals(theme.getTitle(), share.getTitle());
        assertEquals("夏夜系列造型，适合日常与聚会。", share.getText());
        assertEquals(URLS.Base_URL + theme.getLink(), share.getTargetUrl());
        // The share is bound to this activity.
        assertEquals(activity, share.getActivity());

        // Page 2 shows item 1, since page 0 is the intro.
        page(activity, 2).performClick();
        Intent browser = Host.nextStarted();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(URLS.Base_URL + items.get(1).getLink(), browser.getStringExtra(BrowserActivity.TARGET_URL));

        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The last page's position equals items.size().
        pager.setCurrentItem(items.size(), false);
        activity.onPageScrolled(items.size(), 0f, 0); // as the pager reports the swipe onto the last page
        // Settling on the last page alone starts nothing.
        activity.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(null, Host.nextStarted());
        // A drag followed by idle while already on the last page counts as pulling past it and
        // opens the list.
        activity.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING); // pulled on past it
        activity.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        Intent list = Host.nextStarted();
        assertEquals(ThemeProdListActivity.class.getName(), list.getComponent().getClassName());
        // The list receives the same theme id.
        assertEquals(theme.getId(), list.getIntExtra(ThemeProdPagerActivity.themeIdKey, -1));
    }

    @Test
    public void theHeartShowsTheFollowStateAndATapTogglesIt() throws Exception {
        ThemeEntity theme = theme();
        ThemeItemEntity item = RestClient.api().getThemeItems(theme.getId(), null, 0, 8, "mb").execute().body().data.items.get(0);
        // The state is read first so the test holds whichever way it starts; the two taps below
        // bring it back.
        boolean before = followed(item);
        ThemeProdPagerActivity activity = start(theme);
        Host.waitFor(() -> heart(page(activity, 1)) == (before ? R.drawable.love_on : R.drawable.love_off));

        page(activity, 1).findViewById(R.id.imgvLove).performClick();
        // Each tap flips both the heart and the server's follow state.
        Host.waitFor(() -> heart(page(activity, 1)) == (before ? R.drawable.love_off : R.drawable.love_on));
        assertEquals(!before, followed(item));

        page(activity, 1).findViewById(R.id.imgvLove).performClick();
        Host.waitFor(() -> heart(page(activity, 1)) == (before ? R.drawable.love_on : R.drawable.love_off));
        assertEquals(before, followed(item));
    }
}
