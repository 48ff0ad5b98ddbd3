package com.veltafen.Activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import com.veltafen.photoCrop.CropHelper;

/**
 * A cropped picture for the current slot: shown in the slot's view; slot 0 is the cover, any
 * other slot a content image.
 */
class PostCropCallback implements CropHelper.UriImageCallback {
	private final PostPublicActivity activity;

	PostCropCallback(PostPublicActivity activity) {
		this.activity = activity;
	}

	/**
	 * The target view id is read from a static field on PostPublicActivity, so the bitmap goes to
	 * whichever slot id was stored last.
	 */
	@Override
	public void onComplete(Bitmap bm) {
		((ImageView) activity.findViewById(PostPublicActivity.currentImageViewId)).setImageBitmap(bm);
	}

	/**
	 * The path is not kept here. Only the matching flag is set to true, and this class never
	 * clears it.
	 */
	@Override
	public void onUriComplete(String path) {
		if (activity.currentImageIndex == 0) {
			activity.hasCoverImage = true;
		} else {
			activity.hasContentImage = true;
		}
	}

	@Override
	public void onError(String error) {
		activity.onCropFailed(error);
	}
}
