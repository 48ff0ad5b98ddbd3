/*
 * Routes the product grid's pull gestures. Pulling down reloads the first page, and pulling up
 * loads the next one through the activity.
 */
package com.veltafen.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ThemeProdListRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

    final ThemeProdListActivity activity;

    ThemeProdListRefreshListener(ThemeProdListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        activity.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        activity.loadNextPage();
    }
}
