package com.veltafen.Activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The last appraisal came into view: loads the next page while there is one.
 */
class CommentLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
	private final CommentListActivity activity;

	CommentLastItemListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		if (activity.hasMore) {
			// Cleared before the request, so repeated last-item events start only one load. A page
			// that comes back full sets it again.
			activity.hasMore = false;
			activity.loadMoreComments();
		}
	}
}
