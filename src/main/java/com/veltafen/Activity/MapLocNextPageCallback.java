package com.veltafen.Activity;

/**
 * The page after CheckMapLocActivity's last one; it counts only when it brought stations.
 */
class MapLocNextPageCallback extends StationPageCallback {
	final CheckMapLocActivity activity;

	MapLocNextPageCallback(CheckMapLocActivity activity) {
		super(activity, activity.stationList, false);
		this.activity = activity;
	}

	@Override
	void onPageShown() {
		// Runs once the page is shown, so pageNo names the last page loaded.
		activity.pageNo++;
	}
}
