package com.veltafen.Activity;

/** A comment on the tutorial or news post sent: emptied field, comments listed again. */
class DocCommentSubmitCallback extends CommentSubmitCallback {

	/**
	 * Behaves like CommentSubmitCallback. A DocDetailActivity is a PostDetailActivity, so the
	 * parent constructor accepts it.
	 */
	DocCommentSubmitCallback(DocDetailActivity activity) {
		super(activity);
	}
}
