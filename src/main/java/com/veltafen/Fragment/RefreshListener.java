package com.veltafen.Fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling down reloads the list from its first page, pulling up loads the next page.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final ServiceWhoFragment fragment;

	RefreshListener(ServiceWhoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down goes through requestData, which resets pageIndex to 0 before asking.
		fragment.requestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the page after pageIndex.
		fragment.loadMoreData();
	}
}
