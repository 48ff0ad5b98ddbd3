/*
 * Answer to a comment deletion: success removes one row from the comment adapter, and failure
 * toasts the server's message.
 */
package com.veltafen.Activity;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/** A comment deleted: its row (pos[0]) leaves the list. */
class DeleteCommentsCallback extends Callback<Object> {
	private final PostDetailActivity activity;
	private final String[] pos;

	DeleteCommentsCallback(PostDetailActivity activity, String[] pos) {
		this.activity = activity;
		this.pos = pos;
	}

	@Override
	protected void onExcuteSuccess(Object result) {
		// Only pos[0] counts: for pos {"3","1"} row 3 is removed and the "1" is ignored; a
		// non-number throws NumberFormatException.
		activity.commentAdapter.removeItem(Integer.parseInt(pos[0]));
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
