package com.veltafen.Activity;

import android.view.View;

/** A tapped post image: all of the post's images open in the gallery at that one. */
class ImageClickListener implements View.OnClickListener {
	private final PostDetailActivity activity;
	private final String[] urls;
	private final int position;

	ImageClickListener(PostDetailActivity activity, String[] urls, int position) {
		this.activity = activity;
		this.urls = urls;
		this.position = position;
	}

	/**
	 * position must index urls. The description is read from the post when the image is tapped,
	 * not when the listener is built.
	 */
	@Override
	public void onClick(View v) {
		ImgGalleryDisplayActivity.startWithDescript(activity, urls, activity.post.getDescript(), position);
	}
}
