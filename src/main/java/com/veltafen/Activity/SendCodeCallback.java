package com.veltafen.Activity;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/**
 * The code for the phone step was sent: the get-code text counts 60 seconds down; otherwise the
 * server's reason is shown.
 */
class SendCodeCallback extends Callback<Object> {
	final UpdatePhoneActivity activity;

	SendCodeCallback(UpdatePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(Object result) {
		// The flag is reset before the countdown thread starts, and the text stops taking taps
		// until the countdown ends.
		activity.countdownStopped = false;
		activity.getCodeText.setClickable(false);
		new Thread(activity.new CountdownRunnable()).start();
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
