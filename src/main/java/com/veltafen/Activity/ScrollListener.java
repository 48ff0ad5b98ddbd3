/*
 * Hides the soft keyboard on the post detail screen once the user starts dragging the list.
 */
package com.veltafen.Activity;

import android.widget.AbsListView;
import com.veltafen.common.AppUtils;

/** A scroll of the comment list puts the keyboard away. */
class ScrollListener implements AbsListView.OnScrollListener {
	private final PostDetailActivity activity;

	ScrollListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the drag state triggers this; the idle and fling states change nothing.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			AppUtils.hideKeyboard(activity);
		}
	}

	/**
	 * The interface requires this method; position changes need no handling.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
