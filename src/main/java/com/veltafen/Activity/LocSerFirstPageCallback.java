package com.veltafen.Activity;

/**
 * First page of the stations near CheckLocSerActivity's point.
 */
class LocSerFirstPageCallback extends StationPageCallback {
	final CheckLocSerActivity activity;

	LocSerFirstPageCallback(CheckLocSerActivity activity) {
		super(activity, activity.stationList, true);
		this.activity = activity;
	}

	@Override
	void onPageShown() {
		// Paging restarts here, so the next-page load follows page 0.
		activity.pageNo = 0;
	}
}
