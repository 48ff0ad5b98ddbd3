package com.veltafen.Activity;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/**
 * The SMS code for the password change was sent: the code button counts 60 seconds down;
 * otherwise the server's reason is shown.
 */
class ChangePwdSmsCallback extends Callback<Object> {
	final ChangePwdActivity activity;

	ChangePwdSmsCallback(ChangePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(Object result) {
		// Cleared first so that a flag set earlier does not make the new task skip every tick.
		ChangePwdActivity.stopCountdown = false;
		activity.smsGetView.setClickable(false);
		// A new task and thread are made for each send; the countdownThread from initData() is not
		// started here.
		new Thread(new ChangePwdActivity.CountdownTask()).start();
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
