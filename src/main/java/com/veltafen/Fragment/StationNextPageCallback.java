package com.veltafen.Fragment;

import com.veltafen.Entity.ServerStationEntity;

import java.util.List;

/**
 * A further page of stations: appended below and the page counter moves on (an empty page changes
 * nothing).
 */
class StationNextPageCallback extends StationFirstPageCallback {

	StationNextPageCallback(SerStationFragment fragment) {
		super(fragment);
	}

	/**
	 * Failures and the end of loading are inherited from the first-page callback.
	 */
	@Override
	protected void onExcuteSuccess(List<ServerStationEntity> stations) {
		// No adapter means no first page to extend; an empty page leaves pageIndex unchanged.
		if (fragment.getActivity() == null || fragment.stationAdapter == null || stations.isEmpty()) {
			return;
		}
		fragment.stationAdapter.appendItems(stations);
		fragment.pageIndex++;
	}
}
