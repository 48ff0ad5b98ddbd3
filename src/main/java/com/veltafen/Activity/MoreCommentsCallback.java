package com.veltafen.Activity;

import com.veltafen.Entity.CommentEntity;
import java.util.ArrayList;

/** The next page of comments: appended; the page counter moves on only when one came. */
class MoreCommentsCallback extends CommentsCallback {

	MoreCommentsCallback(PostDetailActivity activity) {
		super(activity);
	}

	@Override
	protected void onExcuteSuccess(ArrayList<CommentEntity> result) {
		// A null or empty page leaves the counter at the last page that brought comments.
		if (result != null && !result.isEmpty()) {
			activity.commentAdapter.addItems(result);
			activity.currentPage++;
		}
	}
}
