/*
 * Tests the city list opened from the home header. Choosing the location row or a city stores it
 * and moves the home label, and refreshing takes a new fix. Cities are sorted under their pinyin
 * initials, and a side bar scrolls the list to a letter. Each test starts MainActivity, waits
 * until eight cities with state 1 are in the CityDao database, and opens SwitchCityActivity from
 * the intent the header label starts. The injected fix is static and is cleared after each test.
 */
package com.veltafen.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.veltafen.citydb.CityDao;
import com.veltafen.common.AppSettings;
import com.veltafen.entity.SortModel;
import com.veltafen.meibangzaixian.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SwitchCityActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** Starts the home screen and opens the city list from its city label, once the server's cities are stored. */
    private static SwitchCityActivity open(MainActivity main) {
        // The list can only be checked once the server's cities are stored, so the test waits for
        // all eight.
        Host.waitFor(() -> new CityDao(Host.app()).findByState(1).getCount() == 8);
        // Discards the splash screen's intent so the next one read is the city list's.
        Host.nextStarted(); // the splash screen
        main.findViewById(R.id.txtvHeaderGps).performClick();
        Intent intent = Host.nextStarted();
        assertEquals(SwitchCityActivity.class.getName(), intent.getComponent().getClassName());
        return Host.start(intent);
    }

    @After
    public void noFix() {
        AMapLocationClient.setFix(null);
    }

    @Test
    public void choosingACityFromTheListMovesTheHomeLabel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwitchCityActivity cities = open(main);
        ListView list = cities.findViewById(R.id.switch_city_list);
        // One location header row plus the eight cities.
        assertEquals(1 + 8, list.getCount());

        AMapLocation fix = new AMapLocation();
        fix.setCity("漳州市");
        fix.setCityCode("0596");
        fix.setProvider("lbs");
        AMapLocationClient.setFix(fix);
        // The refresh button asks for a new location, which receives the injected fix.
        cities.findViewById(R.id.gps_refresh_bt).performClick();
        Host.settle(300);
        assertEquals("漳州市", cities.gpsText.getText().toString());
        // A refreshed fix is stored as well as shown.
        assertEquals("0596", AppSettings.getInstance().getCityCode());

        // Tapping the header row stores the located city.
        list.performItemClick(null, 0, 0); // the location header row
        assertEquals("漳州市", AppSettings.getInstance().getCityName());
        // Position 2 is the second city after the header; in the sorted order B北京市, F福州市 it is
        // 福州市.
        list.performItemClick(null, 2, 2);
        Host.settle(300);
        assertEquals("福州市", AppSettings.getInstance().getCityName());
        assertEquals("0591", AppSettings.getInstance().getCityCode());
        // The home screen's label follows the city chosen here.
        assertEquals("福州市", ((TextView) main.findViewById(R.id.txtvHeaderGps)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w320dp-h320dp")
    public void citiesAreSortedByPinyinLetterAndTheSidebarJumpsToTheLetter() {
        SwitchCityActivity cities = open(Robolectric.buildActivity(MainActivity.class).setup().get());
        StringBuilder letters = new StringBuilder();
        for (SortModel city : cities.sortedCities) {
            letters.append(city.getSortLetters()).append(city.getName());
        }
        // Each city is prefixed with its letter; cities sharing a letter, such as S上海市 and S深圳市,
        // are both listed.
        assertEquals("B北京市F福州市G广州市Q泉州市S上海市S深圳市X厦门市Z漳州市", letters.toString());

        View sideBar = cities.findViewById(R.id.switch_city_sidebar);
        // The side bar is split into 27 equal slots, and 5.5 / 27 of its height lands in the
        // middle of slot 5 (counting from 0), which is F.
        float y = sideBar.getHeight() * 5.5f / 27; // "F"
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point make one tap on the letter.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
        Host.settle(300);
        ListView list = cities.findViewById(R.id.switch_city_list);
        // After the jump, the first visible row is the first city under F.
        assertEquals("福州市", ((SortModel) list.getItemAtPosition(list.getFirstVisiblePosition())).getName());
    }
}
