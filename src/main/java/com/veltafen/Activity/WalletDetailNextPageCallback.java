package com.veltafen.Activity;

import com.veltafen.Util.CommonUtil;

/**
 * A further page of the balance log: appended below; an empty page says there is no more.
 */
class WalletDetailNextPageCallback extends WalletDetailFirstPageCallback {

	WalletDetailNextPageCallback(WalletDetailActivity activity) {
		super(activity);
	}

	@Override
	protected void onExcuteSuccess(WalletDetailActivity.WalletDetailWrapper page) {
		// An empty page leaves pageIndex unchanged, so the next pull asks for the same page again.
		if (page.getLogs().isEmpty()) {
			CommonUtil.showToast(activity, "没有更多记录了");
			return;
		}
		// pageIndex only moves forward after a page that actually has records.
		activity.pageIndex++;
		activity.adapter.appendRecords(page.getLogs());
		activity.adapter.notifyDataSetChanged();
	}
}
