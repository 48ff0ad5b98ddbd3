package com.veltafen.Activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the moods down reloads them from the first page.
 */
class MoodRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final MyMoodActivity activity;

	MoodRefreshListener(MyMoodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The whole list is fetched again from the first page; on success it replaces appended
		// pages.
		activity.loadFirstPage();
	}
}
