/*
 * Tests the nearby sellers map. A position for Fuzhou is set through AMapLocationClient.setFix,
 * and the screen places the member's marker plus one marker per nearby seller. Clicking a marker
 * opens an info window with the seller's name, rating, order count and address. The booking button
 * starts the login screen only while signed out, and the header's right button opens the city
 * switch screen. After the test the position is cleared and the session ended.
 */
package com.veltafen.Activity;

import android.content.Intent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.veltafen.meibangzaixian.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NearbyBeautyActivityTest {

    @BeforeClass
    public static void server() {
        // Runs once for the whole class, before any test's screen makes a request.
        Host.server();
    }

    @After
    public void noFixSignedOut() {
        // setFix is static, so it is reset to null here or later tests would see this position.
        AMapLocationClient.setFix(null);
        Host.signOut();
    }

    @Test
    public void sellersNearTheFixAreMarkersWithPopupsAndOrderingAsksForSignIn() {
        AMapLocation fix = new AMapLocation();
        fix.setCity("福州市");
        fix.setCityCode("0591");
        fix.setLongitude(119.30);
        fix.setLatitude(26.08);
        AMapLocationClient.setFix(fix);
        // Starts signed out so the first booking click has to ask for sign-in.
        Host.signOut();
        NearbyBeautyActivity nearby = Host.start(new Intent(Host.app(), NearbyBeautyActivity.class));
        AMap map = ((MapView) nearby.findViewById(R.id.mapView)).getMap();

        // the member's own marker and the three sellers of 福州 (厦门's is too far)
        Host.waitFor(() -> map.getMapScreenMarkers().size() == 4);
        Marker store = map.getMapScreenMarkers().stream()
                .filter(m -> "悦美甲店".equals(m.getTitle())).findFirst().get();
        map.clickMarker(store);
        // Each expected value is checked with a line break after it, so it must end a line of the
        // collected text instead of matching part of a longer one.
        String popup = Host.texts(map.getInfoWindow());
        assertTrue(popup, popup.contains("悦美甲店\n") && popup.contains("4.9\n") && popup.contains("302单\n")
                && popup.contains("福州市台江区宝龙广场3层"));

        nearby.findViewById(R.id.yuyueOrder_btn).performClick();
        assertEquals(RegisterAndLoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        Host.signIn("demo");
        nearby.findViewById(R.id.yuyueOrder_btn).performClick();
        // Once signed in, the same click starts no screen at all.
        assertNull(Host.nextStarted());

        nearby.findViewById(R.id.header_right).performClick();
        // This city screen lives in the lowercase com.veltafen.activity package, not the one these
        // tests are in.
        assertEquals(com.veltafen.activity.SwitchCityActivity.class.getName(),
                Host.nextStarted().getComponent().getClassName());
    }
}
