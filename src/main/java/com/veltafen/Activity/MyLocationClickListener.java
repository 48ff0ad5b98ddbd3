package com.veltafen.Activity;

import android.view.View;

/**
 * The member's own popup on NearbyBeautyActivity: pick another address on the map (request 1001,
 * the screen shows the picked one).
 */
class MyLocationClickListener implements View.OnClickListener {
	final NearbyBeautyActivity activity;

	MyLocationClickListener(NearbyBeautyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 1001 is the request code; any change to it has to be made where the picked address is
		// handled too.
		MapChoiceAddressActivity2.start(activity, 1001);
	}
}
