package com.veltafen.Activity;

import android.content.DialogInterface;

/** The picture source dialog cancelled: no picture is taken, as when a crop is cancelled. */
class ImageChoiceCancelListener implements DialogInterface.OnCancelListener {
	private final PostPublicActivity activity;

	ImageChoiceCancelListener(PostPublicActivity activity) {
		this.activity = activity;
	}

	/**
	 * A cancelled dialog is already closing, so only the cancellation is reported.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.onCropCancelled();
	}
}
