/*
 * Given to the image loader with the ad image request. Each of the three ways a load can end
 * dismisses AdActivity's loading dialog, so the screen is not left blocked by it. The start
 * callback stays empty, so only a load that has ended touches the dialog.
 */
package com.veltafen.Activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Closes the ad screen's loading dialog once the ad image has loaded, failed or been cancelled.
 */
class AdImageLoadingListener implements ImageLoadingListener {
	final AdActivity activity;

	AdImageLoadingListener(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failed load ends the wait too; without this call the dialog would stay over the ad.
		activity.getLoadingDialog().dismiss();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.getLoadingDialog().dismiss();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		activity.getLoadingDialog().dismiss();
	}
}
