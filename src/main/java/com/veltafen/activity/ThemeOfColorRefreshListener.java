/*
 * Maps the theme scroll view's pull gestures to loads. Pulling down reloads the first page, and
 * pulling up asks the activity for the next one.
 */
package com.veltafen.activity;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ThemeOfColorRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    final ThemeOfColorActivity activity;

    ThemeOfColorRefreshListener(ThemeOfColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.loadNextPage();
    }
}
