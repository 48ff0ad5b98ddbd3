package com.veltafen.Activity;

import com.google.gson.Gson;
import com.veltafen.Entity.WXPayInfo;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import org.json.JSONObject;

/**
 * The recharge order was made: it is paid through the chosen service, Alipay (payType 20, its
 * signed order text in paySecret) or WeChat (payType 2, the order as WXPayInfo).
 */
class WalletRechargeCallback extends Callback<JSONObject> {
	private final WalletRechargeActivity activity;

	WalletRechargeCallback(WalletRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(JSONObject order) {
		// Any payType other than Alipay is treated as WeChat. Only these two can be chosen on the
		// recharge screen.
		if (activity.payType == PayOrderConfirmPayActivity.PAY_ALIPAY) {
			activity.startAlipayPay(order.optString("paySecret"));
		} else {
			// The whole response is mapped onto WXPayInfo by field name.
			activity.startWechatPay(new Gson().fromJson(order.toString(), WXPayInfo.class));
		}
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
