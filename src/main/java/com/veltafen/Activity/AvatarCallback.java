/*
 * Image-loader listener for the avatar. A finished load is checked against the URL this listener
 * was made for, then scaled to a square and set on the activity's icon view.
 */
package com.veltafen.Activity;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** The user's avatar, when the one asked for arrives, shown dimension x dimension. */
class AvatarCallback extends SimpleImageLoadingListener {
	private final PersonerCenterActivity activity;
	private final String url;
	private final int dimension;

	AvatarCallback(PersonerCenterActivity activity, String url, int dimension) {
		this.activity = activity;
		this.url = url;
		this.dimension = dimension;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The URI check ignores images other than the one asked for; a null bitmap is skipped
		// rather than scaled.
		if (url.equals(imageUri) && loadedImage != null) {
			// Scaling to dimension by dimension forces a square: a 300x200 bitmap with dimension
			// 120 becomes 120x120, with filtering on.
			activity.userIconView.setImageBitmap(Bitmap.createScaledBitmap(loadedImage, dimension, dimension, true));
		}
	}
}
