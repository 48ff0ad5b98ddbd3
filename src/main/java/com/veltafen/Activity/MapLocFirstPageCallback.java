package com.veltafen.Activity;

/**
 * First page of the stations near CheckMapLocActivity's point.
 */
class MapLocFirstPageCallback extends StationPageCallback {
	final CheckMapLocActivity activity;

	MapLocFirstPageCallback(CheckMapLocActivity activity) {
		super(activity, activity.stationList, true);
		this.activity = activity;
	}

	@Override
	void onPageShown() {
		// Showing the first page puts the page counter back to zero.
		activity.pageNo = 0;
	}
}
