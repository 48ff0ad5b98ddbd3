/*
 * Handles the reply to the balance request after a recharge. On success it writes the wallet's
 * money, formatted with two decimals, into txtvBalance. On failure it shows the server's message.
 * onAfterExcute dismisses the loading dialog.
 */
package com.veltafen.Activity;

import android.widget.TextView;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import com.veltafen.common.AppUtils;
import com.veltafen.meibangzaixian.R;

/**
 * The balance after the recharge.
 */
class RechargeBalanceCallback extends Callback<WalletRechargeSuccessActivity.WalletWrapper> {
	private final WalletRechargeSuccessActivity activity;

	RechargeBalanceCallback(WalletRechargeSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(WalletRechargeSuccessActivity.WalletWrapper wallet) {
		((TextView) activity.findViewById(R.id.txtvBalance)).setText("当前余额: " + AppUtils.formatNumberTwoDecimals(wallet.getMoney()) + "元");
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		// On failure the balance text keeps whatever it showed before.
		CommonUtil.showToast(activity, msg);
	}

	@Override
	protected void onAfterExcute() {
		activity.getLoadingDialog().dismiss();
	}
}
