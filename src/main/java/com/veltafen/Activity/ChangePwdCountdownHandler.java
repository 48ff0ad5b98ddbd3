package com.veltafen.Activity;

import android.os.Handler;
import android.os.Message;

import com.veltafen.meibangzaixian.R;

/**
 * Shows the seconds left (message data "time") on the code button; at 0 the button may be used
 * again.
 */
class ChangePwdCountdownHandler extends Handler {
	final ChangePwdActivity activity;

	ChangePwdCountdownHandler(ChangePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The seconds arrive as a string, for example "45", which shows as 45 followed by the
		// seconds label.
		int time = Integer.parseInt(msg.getData().getString("time"));
		if (time > 0) {
			activity.smsGetView.setText(time + activity.getString(R.string.seconds));
		} else {
			activity.smsGetView.setText(activity.getString(R.string.get_num_again));
			// Only the 0 tick makes the button clickable again; ChangePwdSmsCallback disabled it
			// when the code was sent.
			activity.smsGetView.setClickable(true);
		}
	}
}
