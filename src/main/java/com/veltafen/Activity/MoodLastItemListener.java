package com.veltafen.Activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The last mood came into view: the next page is loaded.
 */
class MoodLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
	private final MyMoodActivity activity;

	MoodLastItemListener(MyMoodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// Each time the last row comes into view, another load starts; nothing here holds back
		// repeats.
		activity.loadNextPage();
	}
}
