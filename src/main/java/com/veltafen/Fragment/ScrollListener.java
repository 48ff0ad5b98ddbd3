package com.veltafen.Fragment;

import android.widget.AbsListView;

/**
 * Scrolling to the end of the list loads the next page when the last answer said there is one.
 */
class ScrollListener implements AbsListView.OnScrollListener {
	private final ServiceWhoFragment fragment;

	ScrollListener(ServiceWhoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && fragment.hasMoreData
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			// Cleared before the request, so later idle events at the bottom start no second load
			// until hasMoreData becomes true again.
			fragment.hasMoreData = false;
			fragment.loadMoreData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
