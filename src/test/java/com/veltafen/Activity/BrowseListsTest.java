/*
 * Runs the browsing screens against Host's stub server. These are the random-look artist and works
 * tabs with sorting, search, industry tiles and the category and deal popups, plus the store and
 * physiotherapy variants of that screen. The tests also cover the service station list and detail,
 * and the artist picker. Each test first resets the city to the default. Lists are read through
 * the static titles helper, which waits for enough rows and takes each row's title, leaving out
 * header and footer rows. BookingTest reuses titles too.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltafen.common.AppSettings;
import com.veltafen.meibangzaixian.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The artist, work, store and station lists (RandomLook and its variants, SelectArtist). */
@RunWith(RobolectricTestRunner.class)
public class BrowseListsTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void inXiamen() { // the lists are of the city set, whichever an earlier test switched to
        AppSettings.getInstance().setCityId(AppSettings.DEFAULT_CITY_ID);
    }

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The first line (title) of each row the list shows, once it shows at least min rows. */
    static List<String> titles(View root, int listId, int min) {
        ListView list = ((PullToRefreshListView) root.findViewById(listId)).getRefreshableView();
        // Counts only data rows: an adapter of 8 with one header and one footer gives 6, enough
        // for min up to 6.
        Host.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= min);
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Each row is built fresh with getView, so its txtvRowTitle is read even for rows not laid
        // out on screen.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.txtvRowTitle)).getText().toString());
        }
        return titles;
    }

    /** Taps the row (counted without the list's header rows). */
    static void tapRow(View root, int listId, int row) {
        ListView list = ((PullToRefreshListView) root.findViewById(listId)).getRefreshableView();
        int position = list.getHeaderViewsCount() + row;
        // The item id comes from the adapter at that position, so the click carries what a real
        // tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void randomLookSortsSearchesAndFiltersWorks() {
        RandomLookActivity.start(host());
        RandomLookActivity look = Host.start(Host.nextStarted());
        View artists = look.fragments[0].getView();
        // Waits for six rows before the first read; the stub's first order puts 王甜甜 on top.
        List<String> byScore = titles(artists, R.id.service_who_lv, 6);
        assertEquals("王甜甜", byScore.get(0));

        artists.findViewById(R.id.price_layout).performClick(); // first tap: price descending
        // Polls because the re-sorted page comes back from the server after the tap.
        Host.waitFor(() -> "黄悦悦".equals(titles(artists, R.id.service_who_lv, 1).get(0)));
        assertEquals("张晓雨", titles(artists, R.id.service_who_lv, 6).get(1));

        look.findViewById(R.id.header_right).performClick();
        // The search bar is the latest popup window Robolectric saw: an EditText at child 0 and
        // its search button at child 1.
        PopupWindow search = org.robolectric.Shadows.shadowOf(Host.app()).getLatestPopupWindow();
        LinearLayout bar = (LinearLayout) search.getContentView();
        ((EditText) bar.getChildAt(0)).setText("林");
        bar.getChildAt(1).performClick();
        Host.waitFor(() -> titles(artists, R.id.service_who_lv, 1).size() == 1);
        assertEquals("林小美", titles(artists, R.id.service_who_lv, 1).get(0));

        // the works tab: all works of the city, then one industry's tile
        look.getProdButton().performClick();
        View works = look.fragments[1].getView();
        Host.waitFor(works::isShown);
        // Asks for ten rows and gets exactly ten, one page of the city's 12 works.
        assertEquals(10, titles(works, R.id.multiColumnPullToRefreshListView1, 10).size()); // a page of the 12
        ListView workList = ((PullToRefreshListView) works.findViewById(R.id.multiColumnPullToRefreshListView1)).getRefreshableView();
        View tiles = null;
        // The tile strip sits in one of the list's rows; the loop builds rows until it finds the
        // one holding llProdCate.
        for (int i = 0; tiles == null; i++) {
            tiles = workList.getAdapter().getView(i, null, workList).findViewById(R.id.llProdCate);
        }
        // Tiles are looked up by ids equal to their index, and the content description carries the
        // industry name, checked before the tap.
        View hair = tiles.findViewById(1); // the second tile: 美发
        assertEquals("美发", hair.getContentDescription());
        hair.performClick();
        Host.waitFor(() -> titles(works, R.id.multiColumnPullToRefreshListView1, 1).size() == 2);
        assertTrue(titles(works, R.id.multiColumnPullToRefreshListView1, 2).contains("烫发套餐"));

        // the category popup on top of the industry: no nail work is a hair work
        tiles.findViewById(0).performClick(); // 美甲 works
        Host.waitFor(() -> titles(works, R.id.multiColumnPullToRefreshListView1, 1).size() == 6);
        // Row 1's prod_cate_layout opens the category popup, whose list is child 1 of its
        // LinearLayout.
        workList.getAdapter().getView(1, null, workList).findViewById(R.id.prod_cate_layout).performClick();
        ListView categories = (ListView) ((LinearLayout) org.robolectric.Shadows.shadowOf(Host.app())
                .getLatestPopupWindow().getContentView()).getChildAt(1);
        categories.performItemClick(null, 1, 1); // 美甲, most deals first
        // Category and industry filters combine: position 1 leaves three of the six nail works, in
        // the order the assertion shows.
        Host.waitFor(() -> titles(works, R.id.multiColumnPullToRefreshListView1, 1).size() == 3);
        assertEquals("[法式美甲, 渐变美甲, 日式光疗]", titles(works, R.id.multiColumnPullToRefreshListView1, 3).toString());
        tiles.findViewById(3).performClick(); // 理疗: none is a nail category
        // With the nail category still chosen, the 理疗 tile leaves no rows and the empty-data image
        // is shown.
        Host.waitFor(() -> works.findViewById(R.id.imgvNoData).getVisibility() == View.VISIBLE);

        // under 全部分类 the hair tile gives its works again (categories 3); the third deal choice orders them by price
        categories.performItemClick(null, 0, 0);
        // Position 0 clears the category, so the hair tile lists both hair works again.
        Host.waitFor(() -> titles(works, R.id.multiColumnPullToRefreshListView1, 1).size() == 2);
        tiles.findViewById(1).performClick();
        Host.waitFor(() -> "[短发造型, 烫发套餐]".equals(titles(works, R.id.multiColumnPullToRefreshListView1, 2).toString()));
        ListView deals = (ListView) ((LinearLayout) ((com.veltafen.Fragment.ProductionShowFragment) look.fragments[1])
                .getDealNumPopup().getContentView()).getChildAt(1);
        // Position 2 of the deal popup re-sorts the two works by price, descending, and row 1's
        // deal_num_tv names the choice.
        deals.performItemClick(null, 2, 2);
        Host.waitFor(() -> "[烫发套餐, 短发造型]".equals(titles(works, R.id.multiColumnPullToRefreshListView1, 2).toString()));
        assertEquals("价格由高到低", ((TextView) workList.getAdapter().getView(1, null, workList).findViewById(R.id.deal_num_tv)).getText().toString());
    }

    @Test
    public void storeAndPhysiotherapyVariantsListStores() {
        StoreListActivity.launch(host());
        StoreListActivity stores = Host.start(Host.nextStarted());
        // The store variant relabels the tenant tab and lists stores rather than artists.
        assertEquals("店铺美甲师", ((Button) stores.findViewById(R.id.rbTenant)).getText().toString());
        List<String> names = titles(stores.fragments[0].getView(), R.id.service_who_lv, 4);
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("悦美甲店", "美发沙龙", "颜如玉美容院", "康体理疗馆")));

        LiLiaoActivity.start(host());
        LiLiaoActivity liliao = Host.start(Host.nextStarted());
        assertEquals("理疗师", liliao.getTenantButton().getText().toString());
        assertEquals("理疗项目", liliao.getProdButton().getText().toString());
        // The physiotherapy variant narrows both tabs: one store and two works.
        assertEquals("[康体理疗馆]", titles(liliao.fragments[0].getView(), R.id.service_who_lv, 1).toString());
        assertEquals("[肩颈理疗, 足疗套餐]", titles(liliao.fragments[1].getView(), R.id.multiColumnPullToRefreshListView1, 2).toString());
    }

    @Test
    public void stationListOpensAStationWithItsPhotos() {
        SerStationListActivity.launch(host());
        SerStationListActivity list = Host.start(Host.nextStarted());
        View stations = list.fragments[0].getView();
        // the screen's first page (asked at start and again once the industry tiles are in) lands
        // before the tap, so no answer of it comes after the gold-rank one and puts back its order
        Host.waitFor(() -> ((LinearLayout) list.findViewById(R.id.llCate)).getChildCount() > 0);
        // Called for its wait only: it returns once the first page shows at least one station.
        stationTitles(stations);
        Host.settle(300);
        stations.findViewById(R.id.rlHuangJin).performClick(); // gold rank, first tap ascending
        Host.waitFor(() -> "湖里服务网点".equals(stationTitles(stations).get(0)));
        // All four stations stay listed after the re-sort; only their order changed.
        assertEquals(4, stationTitles(stations).size());

        ListView lv = ((PullToRefreshListView) stations.findViewById(R.id.service_who_lv)).getRefreshableView();
        int position = lv.getHeaderViewsCount();
        // Taps the first data row, right after the headers, which opens the detail of 湖里服务网点.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
        SerStationDetailActivity detail = Host.start(Host.nextStarted());
        Host.waitFor(() -> "湖里服务网点".equals(((TextView) detail.findViewById(R.id.txtvStoreName)).getText().toString()));
        assertEquals("0592-6600402", ((TextView) detail.findViewById(R.id.txtvPhoneNum)).getText().toString());
        assertEquals("4.8", ((TextView) detail.findViewById(R.id.txtvScore)).getText().toString());

        android.widget.GridView photos = detail.findViewById(R.id.mgdvStoreImg);
        assertEquals(2, photos.getAdapter().getCount());
        // Tapping the second of the two photos starts the gallery with index 1.
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        Intent viewer = Host.nextStarted();
        assertEquals(ImgGalleryDisplayActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra(ImgGalleryDisplayActivity.EXTRA_INDEX, -1));
    }

    @Test
    public void stationOrderCarriesTheStationsPlaceToItsCitysArtists() {
        // The distance argument 800 is shown as 0.8km below, 800 / 1000 with one decimal.
        SerStationDetailActivity.start(host(), 2, 402, 800, 4.8f, 118.18, 24.49, "湖里服务网点", "厦门市湖里区服务站2号");
        SerStationDetailActivity detail = Host.start(Host.nextStarted());
        Host.waitFor(() -> "湖里服务网点".equals(((TextView) detail.findViewById(R.id.txtvStoreName)).getText().toString()));
        assertEquals("0.8km", ((TextView) detail.findViewById(R.id.txtvDistance)).getText().toString());
        detail.onDownOrderClicked(null);
        // Ordering from the detail starts the next screen with the station's name as address and
        // its street as addressDetail.
        Intent order = Host.nextStarted();
        assertEquals("湖里服务网点", order.getStringExtra("address"));
        assertEquals("厦门市湖里区服务站2号", order.getStringExtra("addressDetail"));

        // without the reservation flag the station's city still picks the artists: 福州's one
        RandomLookActivity.startForSerSta(host(), RandomLookActivity.class, 26.08, 119.30, "南门兜", "1号", false, 2, 401, true);
        RandomLookActivity look = Host.start(Host.nextStarted());
        assertEquals("[吴芳芳]", titles(look.fragments[0].getView(), R.id.service_who_lv, 1).toString());
    }

    /**
     * Like titles, but reads each row's station_name and waits for only one data row.
     */
    private static List<String> stationTitles(View stations) {
        ListView lv = ((PullToRefreshListView) stations.findViewById(R.id.service_who_lv)).getRefreshableView();
        Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        List<String> names = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            names.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.station_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void unknownStationShowsTheServersMessage() {
        // siteId 999 is not a station of the stub server; the screen shows the server's own
        // message as a toast.
        Intent intent = new Intent(Host.app(), SerStationDetailActivity.class).putExtra("siteId", 999);
        Host.start(intent);
        Host.waitFor(() -> "服务网点不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void selectArtistOpensTheArtistPicked() {
        // Sets the app's city name before the picker starts, as the list below holds only artists
        // of that city.
        com.veltafen.common.AppSettings.getInstance().setCityName("厦门市");
        SelectArtistActivity.launch(host(), "301", 10, "明天", 24.49, 118.18, "厦门", "1号", "", true, 1, 401);
        SelectArtistActivity select = Host.start(Host.nextStarted());
        // nail artists of the city only, best score first; then those free today
        assertEquals("[林小美, 陈美美, 张晓雨]", titles(select.getWindow().getDecorView(), R.id.service_who_lv, 3).toString());
        ((ListView) ((LinearLayout) select.getDayPopup().getContentView()).getChildAt(1)).performItemClick(null, 1, 1);
        // Position 1 of the day popup, picked just above, keeps only the artists free that day;
        // one is left.
        Host.waitFor(() -> titles(select.getWindow().getDecorView(), R.id.service_who_lv, 1).size() == 1);
        // Row 0 counts after the header rows, so it is the one artist left.
        tapRow(select.getWindow().getDecorView(), R.id.service_who_lv, 0);
        ServiceWhoInfoActivity info = Host.start(Host.nextStarted());
        assertEquals("林小美", ((TextView) info.findViewById(R.id.header_title)).getText().toString());
        // The info text carries the artist's service count.
        assertTrue(((TextView) info.findViewById(R.id.txtvArtistInfo)).getText().toString().contains("服务 120 次"));
    }
}
