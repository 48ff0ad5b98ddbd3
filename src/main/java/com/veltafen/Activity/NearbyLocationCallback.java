/*
 * Handles one location fix for the nearby screen. It drops a marker at the member's own position,
 * animates the camera there, and asks the server for sellers near those coordinates. It passes the
 * same map to NearbySellersCallback, so seller markers land beside the member's. Only a fix or an
 * error does anything; the other two callbacks are left empty.
 */
package com.veltafen.Activity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.veltafen.AutoNavi.LocationManager2;
import com.veltafen.AutoNavi.SampleLocation;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.UserApi;

/**
 * NearbyBeautyActivity's location fix: the member's own marker (its title starts with "###"),
 * the map centred on it, and the sellers near it asked for.
 */
class NearbyLocationCallback implements LocationManager2.LocationCallback {
	final NearbyBeautyActivity activity;
	final AMap map;

	NearbyLocationCallback(NearbyBeautyActivity activity, AMap map) {
		this.activity = activity;
		this.map = map;
	}

	@Override
	public void onLocated(SampleLocation loc) {
		LatLng here = new LatLng(loc.getLatitude(), loc.getLongitude());
		map.addMarker(new MarkerOptions().position(here).title("###我的位置").snippet(loc.getCity() + loc.getAddress()));
		// Zoom level 15 with no tilt or bearing; the animation lasts 1000 ms and needs no finish
		// callback.
		map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(here, 15, 0, 0)), 1000, null);
		// Longitude goes before latitude in this call, the reverse of LatLng's order.
		new UserApi(activity).getNearbySellers(loc.getLongitude(), loc.getLatitude(), new NearbySellersCallback(activity, map));
	}

	@Override
	public void onLocating(AMapLocationClientOption option, AMapLocationClient locationClient) {
	}

	@Override
	public void onLocationError(int errorCode, String errorMsg) {
		CommonUtil.showToast(activity, "定位失败: " + errorMsg);
	}

	@Override
	public void onNotGPS() {
	}
}
