/*
 * Handles the comment list answer. A failure is toasted, and afterwards the pull-to-refresh list
 * is told that its refresh is done.
 */
package com.veltafen.Activity;

import com.veltafen.Entity.CommentEntity;
import com.veltafen.api.Callback;
import java.util.ArrayList;

/** The first page of comments: replaces the list. */
class CommentsCallback extends Callback<ArrayList<CommentEntity>> {
	protected final PostDetailActivity activity;

	CommentsCallback(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(ArrayList<CommentEntity> result) {
		// setItems replaces the adapter's rows rather than appending to them, which is why this
		// handler serves the first page.
		activity.commentAdapter.setItems(result);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		com.veltafen.Util.CommonUtil.showToast(activity, msg);
	}

	@Override
	protected void onAfterExcute() {
		activity.commentListView.onRefreshComplete();
	}
}
