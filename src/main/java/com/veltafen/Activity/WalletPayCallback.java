package com.veltafen.Activity;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/**
 * The order was paid from the balance: the caller gets resultPaid; otherwise the message says why
 * (wrong code, balance too low).
 */
class WalletPayCallback extends Callback<Object> {
	private final WalletPayActivity activity;

	WalletPayCallback(WalletPayActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(Object result) {
		CommonUtil.showToast(activity, "支付成功");
		// The result is set before finish() so the caller receives resultPaid.
		activity.setResult(WalletPayActivity.resultPaid);
		activity.finish();
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	/**
	 * Closes the dialog opened by onPayClicked once the request ends.
	 */
	@Override
	protected void onAfterExcute() {
		activity.getLoadingDialog().dismiss();
	}
}
