/*
 * Pull-to-refresh listener for the style test grid whose pull-down and pull-up handlers both do
 * nothing, so neither gesture starts any loading.
 */
package com.veltafen.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GridRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
	final StyleTestActivity activity;

	GridRefreshListener(StyleTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

	}
}
