/*
 * Fills WalletActivity from the wallet reply: the balance goes to txtvBalance formatted to two
 * decimals, and the recharge cards become a new PackageAdapter on the list. Success or failure,
 * the loading dialog closes and the pull refresh ends.
 */
package com.veltafen.Activity;

import android.widget.TextView;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import com.veltafen.common.AppUtils;
import com.veltafen.meibangzaixian.R;

/**
 * The wallet: the balance above the list of recharge packages.
 */
class WalletInfoCallback extends Callback<WalletActivity.WalletWrapper> {
	private final WalletActivity activity;

	WalletInfoCallback(WalletActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(WalletActivity.WalletWrapper wallet) {
		((TextView) activity.findViewById(R.id.txtvBalance)).setText("余额: " + AppUtils.formatNumberTwoDecimals(wallet.getMoney()) + "元");
		// PackageAdapter is an inner class of WalletActivity, so it is created through the
		// activity instance.
		activity.adapter = activity.new PackageAdapter(wallet.getCards());
		activity.listView.setAdapter(activity.adapter);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	@Override
	protected void onAfterExcute() {
		activity.getLoadingDialog().dismiss();
		activity.listView.onRefreshComplete();
	}
}
