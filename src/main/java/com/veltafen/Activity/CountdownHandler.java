package com.veltafen.Activity;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the seconds left (message data "time") on UpdatePhoneActivity's get-code text; at 0 it
 * may be used again.
 */
class CountdownHandler extends Handler {
	final UpdatePhoneActivity activity;

	CountdownHandler(UpdatePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String time = msg.getData().getString("time");
		// Every value other than "0" only updates the seconds shown. The text becomes clickable
		// again only when "0" arrives.
		if ("0".equals(time)) {
			activity.getCodeText.setText("获取验证码");
			activity.getCodeText.setClickable(true);
		} else {
			activity.getCodeText.setText(time + "秒");
		}
	}
}
