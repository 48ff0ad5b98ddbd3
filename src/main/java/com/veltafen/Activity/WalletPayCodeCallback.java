package com.veltafen.Activity;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/**
 * The SMS code for a wallet payment was sent to the member's phone, or why not.
 */
class WalletPayCodeCallback extends Callback<Object> {
	private final WalletPayActivity activity;

	WalletPayCodeCallback(WalletPayActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(Object result) {
		// Only a toast. The countdown started when the button was tapped, not when this answer
		// arrived.
		CommonUtil.showToast(activity, "验证码已发送");
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
