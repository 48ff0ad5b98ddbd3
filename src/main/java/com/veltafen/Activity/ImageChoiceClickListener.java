/*
 * For the image slot being edited, index 0 starts the camera flow and 1 the gallery flow; every
 * other index clears the slot.
 */
package com.veltafen.Activity;

import android.content.DialogInterface;
import android.widget.ImageView;
import com.veltafen.meibangzaixian.R;
import com.veltafen.photoCrop.ImageCropper;

/**
 * The picture source chosen for the current image slot: 0 camera, 1 gallery, 2 removes the
 * slot's picture.
 */
class ImageChoiceClickListener implements DialogInterface.OnClickListener {
	private final PostPublicActivity activity;

	ImageChoiceClickListener(PostPublicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == 0) {
			activity.userTakingPhoto();
		} else if (which == 1) {
			activity.userChosePhoto();
		} else {
			// The cached output of the current crop item is deleted, and the view found by the
			// static currentImageViewId gets the add-picture icon back.
			ImageCropper.deleteCache(activity.getCurrentCropItem().outputUri);
			((ImageView) activity.findViewById(PostPublicActivity.currentImageViewId)).setImageResource(R.drawable.icon_post_pub);
		}
	}
}
