package com.veltafen.Activity;

import com.veltafen.Entity.AppraisesEntityWrapper;

/**
 * A further page of appraisals: appended below; a full page means there may be more.
 */
class CommentLoadMoreCallback extends CommentLoadCallback {

	CommentLoadMoreCallback(CommentListActivity activity) {
		super(activity);
	}

	@Override
	protected void onExcuteSuccess(AppraisesEntityWrapper wrapper) {
		// The page goes into both the activity's list and the adapter. Failure and completion
		// handling come from CommentLoadCallback.
		activity.appraises.addAll(wrapper.getAppraises());
		activity.commentAdapter.addItems(wrapper.getAppraises());
		// Decided by this page alone, with the same full-page rule as the first load.
		activity.hasMore = wrapper.getAppraises().size() >= activity.pageSize;
	}
}
