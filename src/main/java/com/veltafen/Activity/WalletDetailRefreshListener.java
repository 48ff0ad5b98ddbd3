package com.veltafen.Activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the balance log down reloads its first page; pulling it up loads the next page.
 */
class WalletDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final WalletDetailActivity activity;

	WalletDetailRefreshListener(WalletDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Pull down reloads page one and rebuilds the adapter. Pull up appends to the adapter the
	 * first page created.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadNextPage();
	}
}
