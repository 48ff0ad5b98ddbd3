/*
 * Pull-to-refresh listener for the appraisal list. It hands off to the screen's first-page load,
 * and CommentLoadCallback ends the refresh indicator once that request is done.
 */
package com.veltafen.Activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling down reloads the appraisals from the first page.
 */
class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final CommentListActivity activity;

	CommentRefreshListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadComments();
	}
}
