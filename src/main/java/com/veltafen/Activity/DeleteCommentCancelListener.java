package com.veltafen.Activity;

import android.content.DialogInterface;

/** Deleting one's comment not wanted: closes the dialog. */
class DeleteCommentCancelListener extends CancelListener {

	/**
	 * Adds no behaviour of its own beyond CancelListener.
	 */
	DeleteCommentCancelListener(PostDetailActivity activity) {
		super(activity);
	}
}
