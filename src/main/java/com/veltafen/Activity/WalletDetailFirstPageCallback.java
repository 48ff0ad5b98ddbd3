/*
 * Handles the first balance-log page: success builds a new BalanceAdapter from the page's logs and
 * sets it on the list. Failure shows the server message. Cleanup ends the pull refresh.
 * WalletDetailNextPageCallback reuses the failure and cleanup steps.
 */
package com.veltafen.Activity;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/**
 * The first page of the balance log: replaces the list.
 */
class WalletDetailFirstPageCallback extends Callback<WalletDetailActivity.WalletDetailWrapper> {
	protected final WalletDetailActivity activity;

	WalletDetailFirstPageCallback(WalletDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(WalletDetailActivity.WalletDetailWrapper page) {
		// BalanceAdapter is an inner class, so it is created through the activity instance.
		activity.adapter = activity.new BalanceAdapter(page.getLogs());
		activity.listView.setAdapter(activity.adapter);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	@Override
	protected void onAfterExcute() {
		activity.listView.onRefreshComplete();
	}
}
