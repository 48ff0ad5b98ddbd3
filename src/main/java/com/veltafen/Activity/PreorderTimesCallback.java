package com.veltafen.Activity;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/** The staff's open hours arrived (12 flags a day from today, 1 open): the time picker offers them. */
class PreorderTimesCallback extends Callback<int[]> {
	private final YuYueToStoreActivity activity;

	PreorderTimesCallback(YuYueToStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(int[] workHours) {
		// The array is kept as it came. On failure wheelItems keeps its earlier value.
		activity.wheelItems = workHours;
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	@Override
	protected void onAfterExcute() {
		activity.getProgressDialog().dismiss();
	}
}
