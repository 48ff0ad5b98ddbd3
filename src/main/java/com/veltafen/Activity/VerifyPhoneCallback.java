package com.veltafen.Activity;

import android.view.View;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/**
 * The bound phone was verified: the server's change token is kept for the change and the screen
 * moves on to the new number; otherwise the server's reason is shown.
 */
class VerifyPhoneCallback extends Callback<String> {
	final UpdatePhoneActivity activity;

	VerifyPhoneCallback(UpdatePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(String token) {
		// Read from the field when the response arrives, so edits made while waiting are what gets
		// stored.
		activity.oldPhone = activity.phoneEdit.getText().toString();
		activity.token = token;
		// Stops the countdown and resets the get-code text, so a code can be requested for the new
		// number.
		activity.countdownStopped = true;
		activity.getCodeText.setText("获取验证码");
		activity.getCodeText.setClickable(true);
		// The change step refills from savedPhone and savedCode, which are null on a first pass.
		activity.setState(UpdatePhoneActivity.STATE_CHANGE);
		activity.findViewById(com.veltafen.meibangzaixian.R.id.txtvNextStep).setVisibility(View.GONE);
		activity.findViewById(com.veltafen.meibangzaixian.R.id.llfinish).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
