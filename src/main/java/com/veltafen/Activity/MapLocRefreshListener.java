package com.veltafen.Activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Station list of CheckMapLocActivity: pulling down reloads the first page, pulling up loads the next one.
 */
class MapLocRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final CheckMapLocActivity activity;

	MapLocRefreshListener(CheckMapLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset before the request goes out, not when it returns, so it stays zero even if the
		// reload fails.
		activity.pageNo = 0;
		activity.loadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadNextPage();
	}
}
