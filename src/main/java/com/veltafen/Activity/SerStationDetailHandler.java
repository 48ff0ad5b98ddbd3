package com.veltafen.Activity;

import com.veltafen.Entity.ServerStationEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/**
 * The station arrived: the page shows it. A refusal shows the server's message.
 */
class SerStationDetailHandler extends Callback<ServerStationEntity> {
	private final SerStationDetailActivity activity;

	SerStationDetailHandler(SerStationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(ServerStationEntity station) {
		// showStation touches views, so this must be delivered on the UI thread.
		activity.showStation(station);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		// status is not shown; only the server's message reaches the user.
		CommonUtil.showToast(activity, msg);
	}
}
