/*
 * Takes Alipay's raw result string from msg.obj and picks the reply from the text between
 * "resultStatus={" and the next closing brace.
 */
package com.veltafen.Activity;

import android.os.Handler;
import android.os.Message;

import com.veltafen.Util.CommonUtil;

/**
 * Alipay's answer ("resultStatus={9000};result={...};memo={...}"): 9000 paid, the recharge
 * success page opens; 8000 the payment is being confirmed; 6001 cancelled; anything else failed.
 */
class WalletRechargeHandler extends Handler {
	private final WalletRechargeActivity activity;

	WalletRechargeHandler(WalletRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String result = String.valueOf(msg.obj);
		// start points just past the opening brace; for "resultStatus={6001};memo={...}" the
		// substring is 6001.
		int start = result.indexOf("resultStatus={") + "resultStatus={".length();
		String status = result.substring(start, result.indexOf('}', start));
		if ("9000".equals(status)) {
			// The amount shown is value times buyCount, for example 50 × 2 = 100.
			WalletRechargeSuccessActivity.open(activity, activity.value * activity.buyCount);
			activity.finish();
		} else if ("8000".equals(status)) {
			CommonUtil.showToast(activity, "支付结果确认中");
		} else if ("6001".equals(status)) {
			CommonUtil.showToast(activity, "支付已取消");
		} else {
			CommonUtil.showToast(activity, "支付失败");
		}
	}
}
