package com.veltafen.Activity;

/**
 * The page after CheckLocSerActivity's last one; it counts only when it brought stations.
 */
class LocSerNextPageCallback extends StationPageCallback {
	final CheckLocSerActivity activity;

	LocSerNextPageCallback(CheckLocSerActivity activity) {
		super(activity, activity.stationList, false);
		this.activity = activity;
	}

	@Override
	void onPageShown() {
		// pageNo moves on only once a page has shown, so a page that never showed is asked for
		// again.
		activity.pageNo++;
	}
}
