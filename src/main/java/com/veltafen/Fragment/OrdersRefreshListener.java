package com.veltafen.Fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling the order list loads it again (through the fragment's refresh runnable). */
class OrdersRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final MyOrdersDoorFragment fragment;

	OrdersRefreshListener(MyOrdersDoorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Posting, rather than calling refresh here, runs the reload after onRefresh has returned.
		fragment.handler.post(fragment.refreshRunnable);
	}
}
