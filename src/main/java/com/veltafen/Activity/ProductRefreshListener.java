package com.veltafen.Activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling down reloads the partner's first products, pulling up loads the next page.
 */
class ProductRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final PersonalAndStoreActivity activity;

	ProductRefreshListener(PersonalAndStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.bindHeaderViews();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.checkRequiredViews();
	}
}
