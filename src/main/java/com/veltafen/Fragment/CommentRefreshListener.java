package com.veltafen.Fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The list is loaded once and pulling is off (Mode.DISABLED): a refresh that still comes only ends.
 */
class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final MeiJiaShiFragment fragment;

	CommentRefreshListener(MeiJiaShiFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Ends the refresh at once without reloading, so the indicator does not keep spinning.
		fragment.commentListView.onRefreshComplete();
	}
}
