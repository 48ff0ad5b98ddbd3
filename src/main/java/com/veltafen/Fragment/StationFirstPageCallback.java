/*
 * Handles the answer to a first-page station request. On success it replaces the list and restarts
 * paging, and on refusal it toasts the server's message. Afterwards it closes the loading view and
 * the pull header, and the next-page subclass reuses the fragment field and that closing step.
 */
package com.veltafen.Fragment;

import com.veltafen.Adapter.StationAdapter;
import com.veltafen.Entity.ServerStationEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import java.util.List;

/**
 * The first page of stations: replaces the list. A refusal shows the server's message.
 */
class StationFirstPageCallback extends Callback<List<ServerStationEntity>> {
	final SerStationFragment fragment;

	StationFirstPageCallback(SerStationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onExcuteSuccess(List<ServerStationEntity> stations) {
		// The fragment may have been detached by the time the answer arrives, and without an
		// activity none of its views are touched.
		if (fragment.getActivity() == null) {
			return;
		}
		// The adapter is created and attached once, and later first pages reuse it; the next-page
		// callback does nothing while it is still null.
		if (fragment.stationAdapter == null) {
			fragment.stationAdapter = new StationAdapter(fragment.getActivity());
			fragment.listView.setAdapter(fragment.stationAdapter);
		}
		fragment.stationAdapter.setStations(stations);
		// Paging restarts at 0, and each non-empty next page adds one.
		fragment.pageIndex = 0;
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		if (fragment.getActivity() != null) {
			CommonUtil.showToast(fragment.getActivity(), msg);
		}
	}

	@Override
	protected void onAfterExcute() {
		if (fragment.getActivity() != null) {
			fragment.hideLoading();
			fragment.listView.onRefreshComplete();
		}
	}
}
