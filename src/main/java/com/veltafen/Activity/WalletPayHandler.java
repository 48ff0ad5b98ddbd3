package com.veltafen.Activity;

import android.os.Handler;
import android.os.Message;

import com.veltafen.meibangzaixian.R;

/**
 * The SMS code's countdown (what = seconds left): shown on the code button; at 0 the timer stops
 * and the button asks for a code again.
 */
class WalletPayHandler extends Handler {
	private final WalletPayActivity activity;

	WalletPayHandler(WalletPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Positive values only update the label. At 0 or below the timer stops and the button is
		// enabled again.
		if (msg.what > 0) {
			WalletPayActivity.codeButton.setText(msg.what + "秒");
			return;
		}
		activity.timer.cancel();
		// The reset to 61 makes the next countdown show 60 first.
		WalletPayActivity.countdownSeconds = 60 + 1;
		WalletPayActivity.codeButton.setText("获取验证码");
		WalletPayActivity.codeButton.setClickable(true);
		WalletPayActivity.codeButton.setBackgroundResource(R.drawable.shape_rose_btnbg);
	}
}
