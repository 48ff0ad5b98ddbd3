/*
 * Turns the server's list of nearby sellers into map markers, one per seller, on the map the
 * location fix centred; a failed request only shows the server's message.
 */
package com.veltafen.Activity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.veltafen.Entity.SellerEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import java.util.List;

/**
 * Each seller near the member becomes a marker carrying the seller (its popup reads it).
 */
class NearbySellersCallback extends Callback<List<SellerEntity>> {
	final NearbyBeautyActivity activity;
	final AMap map;

	NearbySellersCallback(NearbyBeautyActivity activity, AMap map) {
		this.activity = activity;
		this.map = map;
	}

	@Override
	protected void onExcuteSuccess(List<SellerEntity> sellers) {
		for (SellerEntity seller : sellers) {
			// Each marker takes its position from the seller's own latitude and longitude, and
			// shows the nickname and address in its info window.
			Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(seller.getPosLat(), seller.getPosLng()))
					.title(seller.getNickName()).snippet(seller.getAddress()));
			// Attached so a marker click can get the seller back through getObject().
			marker.setObject(seller);
		}
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
