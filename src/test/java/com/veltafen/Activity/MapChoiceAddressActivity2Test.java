/*
 * Robolectric tests of two map place pickers. MapChoiceAddressActivity2 fills its adapter with
 * places around the camera position, narrows them by the typed search, and finishes with the
 * chosen row when the header's right button is clicked. CheckMapLocActivity finishes as soon as a
 * row is tapped, and its result carries the city id passed in. Both screens hand back an
 * AddressEntity in the result intent. Every test starts from the city and position that inFuzhou
 * writes into AppSettings.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.veltafen.AutoNavi.AddressEntity;
import com.veltafen.common.AppSettings;
import com.veltafen.meibangzaixian.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapChoiceAddressActivity2Test {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void inFuzhou() {
        // AppSettings is a shared singleton, so each test rewrites all five values instead of
        // inheriting whatever an earlier test left there.
        AppSettings.getInstance().setCityName("福州市");
        AppSettings.getInstance().setCityCode("0591");
        AppSettings.getInstance().setCityId(2);
        AppSettings.getInstance().setPosLat("26.08");
        AppSettings.getInstance().setPosLng("119.30");
    }

    private static AddressEntity returned(Activity screen) {
        // Relies on the screen having already called setResult; before that the shadow's result
        // intent is null and this line throws.
        return (AddressEntity) shadowOf(screen).getResultIntent().getSerializableExtra("addressEntity");
    }

    @Test
    public void cameraMoveListsNearbyPlacesAndSearchPickIsReturnedOnOk() {
        MapChoiceAddressActivity2 map = Host.start(new Intent(Host.app(), MapChoiceAddressActivity2.class));
        // the camera moved to the stored position: places within 300 m, nearest first
        Host.waitFor(() -> map.adapter.getCount() == 3);
        assertEquals("南门兜地铁站", map.adapter.getItem(0).getTitle());
        // a picked row moves the map without a search; the next move of the map searches again
        shadowOf((ListView) map.findViewById(R.id.address_list_view)).performItemClick(2);
        Host.settle(100);
        // Reports a camera stop at a new point, which must start a fresh nearby search whose
        // nearest place becomes row 0.
        map.onCameraChangeFinish(new CameraPosition(new LatLng(26.0870, 119.3030), 18, 0, 30));
        Host.waitFor(() -> "东街口百货".equals(map.adapter.getItem(0).getTitle()));

        // Typed text replaces the nearby list with search matches, one match for this query.
        map.searchInput.setText("公园");
        Host.waitFor(() -> map.adapter.getCount() == 1);
        assertEquals("西湖公园", map.adapter.getItem(0).getTitle());

        map.searchInput.setText("万达");
        Host.waitFor(() -> map.adapter.getCount() == 2);
        // Picks the second of the two matches; the OK click then returns that row, not the first.
        shadowOf((ListView) map.findViewById(R.id.address_list_view)).performItemClick(1);
        map.findViewById(R.id.header_right).performClick();
        assertTrue(map.isFinishing());
        assertEquals("仓山万达广场", returned(map).getTitle());
    }

    @Test
    public void fingerLiftedBeforeTheCameraSettlesLeavesTheSearchToTheSettledMove() {
        // The screen is only created, never started or resumed, so the finger-up touch arrives
        // before any camera move has settled; the nearby list must still reach three places.
        MapChoiceAddressActivity2 map = Robolectric.buildActivity(MapChoiceAddressActivity2.class).create().get();
        map.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Host.waitFor(() -> map.adapter.getCount() == 3);
    }

    @Test
    public void bookingPickerReturnsTheTappedPlaceWithItsCity() {
        CheckMapLocActivity map = Host.start(new Intent(Host.app(), CheckMapLocActivity.class)
                .putExtra(CheckLocationActivity.cityIdKey, 2));
        Host.waitFor(() -> map.adapter.getCount() == 3);
        shadowOf((ListView) map.findViewById(R.id.address_list_view)).performItemClick(2);
        assertTrue(map.isFinishing());
        // 0 is the value of Activity.RESULT_CANCELED, so the place is returned with that code, not
        // RESULT_OK.
        assertEquals(0, shadowOf(map).getResultCode());
        assertEquals("乌山景区", returned(map).getTitle());
        // The city id 2 put in under CheckLocationActivity.cityIdKey comes back on the entity,
        // while the site id is left at -1.
        assertEquals(2, returned(map).getCityId());
        assertEquals(-1, returned(map).getSiteId());
    }
}
