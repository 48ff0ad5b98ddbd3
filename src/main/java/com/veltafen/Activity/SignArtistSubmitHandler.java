package com.veltafen.Activity;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/**
 * The artist sign-up was received: the user is told and the form closes; otherwise the server's
 * reason is shown.
 */
class SignArtistSubmitHandler extends Callback<Object> {
	final SignArtistActivity activity;

	SignArtistSubmitHandler(SignArtistActivity activity) {
		this.activity = activity;
	}

	/**
	 * On success the form closes; on failure it stays open with what the user entered, so it can
	 * be sent again.
	 */
	@Override
	protected void onExcuteSuccess(Object result) {
		CommonUtil.showToast(activity, "报名成功，我们会尽快与您联系");
		CommonUtil.finishActivity(activity);
	}

	/**
	 * Only the server's message is shown. The status code is not used.
	 */
	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
