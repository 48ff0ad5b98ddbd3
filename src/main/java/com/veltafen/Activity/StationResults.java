package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;

import com.veltafen.AutoNavi.AddressEntity;
import com.veltafen.Entity.ServerStationEntity;

/**
 * The station tab of CheckLocSerActivity and CheckMapLocActivity: a picked station goes back to
 * the caller as its "addressEntity" (with the station's site id), result code 0, as a picked
 * address does.
 */
final class StationResults {
	private StationResults() {
	}

	/**
	 * cityId is passed in because the station entity carries none. The caller's current city goes
	 * with the pick.
	 */
	static void returnStation(Activity activity, ServerStationEntity station, int cityId) {
		AddressEntity address = new AddressEntity();
		address.setTitle(station.getName());
		address.setAddress(station.getAddress());
		address.setLatitude(station.getPosLat());
		address.setLongitude(station.getPosLng());
		address.setSiteId(station.getSiteId());
		address.setCityId(cityId);
		// The activity's own launch intent is reused as the result data, so any extras the caller
		// sent come back along with "addressEntity".
		Intent i = activity.getIntent();
		i.putExtra("addressEntity", address);
		// Result code 0 is the value of Activity.RESULT_CANCELED, which a back press also returns.
		// A pick is told apart by the extra.
		activity.setResult(0, i);
		activity.finish();
	}
}
