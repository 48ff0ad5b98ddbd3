/*
 * Positive button of the delete-comment dialog: the dialog is dismissed first, then the comment id
 * and the position text, exactly as given at construction, go unchanged to
 * PostDetailActivity.deleteComments.
 */
package com.veltafen.Activity;

import android.content.DialogInterface;

/** Deleting one's comment confirmed: the comment (id, list position "row[,sub]") is deleted. */
class DeleteCommentConfirmListener implements DialogInterface.OnClickListener {
	private final PostDetailActivity activity;
	private final String commentId;
	private final String positions;

	DeleteCommentConfirmListener(PostDetailActivity activity, String commentId, String positions) {
		this.activity = activity;
		this.commentId = commentId;
		this.positions = positions;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.deleteComments(commentId, positions);
	}
}
