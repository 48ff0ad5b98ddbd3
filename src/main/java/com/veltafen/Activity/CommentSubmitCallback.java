package com.veltafen.Activity;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/** A comment sent: the field is emptied and the comments are listed again with it. */
class CommentSubmitCallback extends Callback<Object> {
	private final PostDetailActivity activity;

	CommentSubmitCallback(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(Object result) {
		CommonUtil.showToast(activity, "评论成功");
		// The field is emptied only on success. On failure the typed text stays, so it can be sent
		// again.
		activity.commentEdit.setText("");
		// The comments are reloaded so the new comment appears among them.
		activity.loadComments();
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
