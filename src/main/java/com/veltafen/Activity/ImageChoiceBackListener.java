package com.veltafen.Activity;

import android.content.DialogInterface;

/** "返回" on the picture source dialog: no picture is taken, as when a crop is cancelled. */
class ImageChoiceBackListener implements DialogInterface.OnClickListener {
	private final PostPublicActivity activity;

	ImageChoiceBackListener(PostPublicActivity activity) {
		this.activity = activity;
	}

	/**
	 * The dialog is dismissed, then the choice is routed to onCropCancelled, so this path needs no
	 * handling of its own.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.onCropCancelled();
	}
}
