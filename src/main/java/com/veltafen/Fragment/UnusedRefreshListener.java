package com.veltafen.Fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * All coupons come with the screen's one request, so a pull has nothing more to load and ends.
 */
class UnusedRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	UnusedRefreshListener(BaseFragment fragment) {
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Without this call the refresh header stays shown, since no request will end it.
		refreshView.onRefreshComplete();
	}
}
