package com.veltafen.Fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling down reloads the works from the first page, pulling up loads the next page.
 */
class ProductRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final ProductionShowFragment fragment;

	ProductRefreshListener(ProductionShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadFirstPage();
	}

	/**
	 * pageIndex is left alone here. loadNextPage asks for pageIndex + 1, and the next-page
	 * callback moves it.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadNextPage();
	}
}
