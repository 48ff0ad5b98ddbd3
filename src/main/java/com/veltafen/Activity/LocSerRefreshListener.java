package com.veltafen.Activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Station list of CheckLocSerActivity: pulling down reloads the first page, pulling up loads the next one.
 */
class LocSerRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final CheckLocSerActivity activity;

	LocSerRefreshListener(CheckLocSerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset before loading, so a pull-down restarts from page 0 even when the reload fails.
		activity.pageNo = 0;
		activity.loadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadNextPage();
	}
}
