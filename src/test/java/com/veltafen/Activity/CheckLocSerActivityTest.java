/*
 * Drives CheckLocSerActivity's station picker against the server set up by Host.server(). The test
 * opens the screen with a city id and a position, switches to the station tab, and pages the
 * station list until a page comes back empty. It then taps a row and checks that the screen
 * finishes with that station as its result. The test depends on the server holding twelve stations
 * for city 2, ten of them on the first page.
 */
package com.veltafen.Activity;

import android.content.Intent;
import android.widget.ListView;

import com.veltafen.AutoNavi.AddressEntity;
import com.veltafen.Entity.ServerStationEntity;
import com.veltafen.meibangzaixian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckLocSerActivityTest {

    /**
     * Host.server() is called once for the class, before any screen starts, so the requests made
     * while the screen starts have a server to answer them.
     */
    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void stationTabPagesNearestFirstAndReturnsThePickedStation() {
        // The city id and the longitude and latitude travel as extras, and the distance order
        // checked below is relative to this position.
        CheckLocSerActivity check = Host.start(new Intent(Host.app(), CheckLocSerActivity.class)
                .putExtra(CheckLocationActivity.cityIdKey, 2)
                .putExtra(CheckLocSerActivity.posLngKey, 119.30)
                .putExtra(CheckLocSerActivity.posLatKey, 26.08));
        // Clicking rbProd moves addrSwitcher to its second child, index 1, which holds the station
        // list.
        check.findViewById(R.id.rbProd).performClick();
        assertEquals(1, check.addrSwitcher.getDisplayedChild());

        ListView stations = check.stationList.getRefreshableView();
        // The first page arrives asynchronously, so the test polls until the adapter exists and
        // holds a full page of ten rows before reading any item.
        Host.waitFor(() -> check.stationList.getAdapter() != null && check.stationList.getAdapter().getCount() == 10);
        ServerStationEntity nearest = (ServerStationEntity) check.stationList.getAdapter().getItem(0);
        ServerStationEntity tenth = (ServerStationEntity) check.stationList.getAdapter().getItem(9);
        // Only the first and tenth rows are compared, so this checks that the page starts no
        // farther away than it ends, not that the whole page is sorted.
        assertTrue(nearest.getDistance() <= tenth.getDistance());

        // the next page brings the city's last two stations; the one after it is empty
        check.loadNextPage();
        Host.waitFor(() -> check.stationList.getAdapter().getCount() == 12);
        assertEquals(1, check.pageNo);
        check.loadNextPage();
        // An empty page gives nothing to wait for, so a fixed 500 ms pause lets it arrive before
        // checking that the count stayed at 12.
        Host.settle(500);
        assertEquals(12, check.stationList.getAdapter().getCount());
        // pageNo moves only when a page brings rows: it is 1 after the second page and stays 1
        // after the empty third one.
        assertEquals(1, check.pageNo);

        // the header row comes first in the list
        shadowOf(stations).performItemClick(stations.getHeaderViewsCount());
        assertTrue(check.isFinishing());
        // The returned AddressEntity carries the station's name as its title, the station's
        // siteId, and the city id passed in at start.
        AddressEntity back = (AddressEntity) shadowOf(check).getResultIntent().getSerializableExtra("addressEntity");
        assertEquals(nearest.getName(), back.getTitle());
        assertEquals(nearest.getSiteId(), back.getSiteId());
        assertEquals(2, back.getCityId());
    }
}
