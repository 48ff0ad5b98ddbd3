/*
 * Subclasses supply the current CropItem and override the hooks. userTakingPhoto or userChosePhoto
 * starts the picker. onActivityResult then sends a cancel to onCropCancelled, a missing source or
 * failed crop to onCropFailed, and a success to cropImage.
 */
package com.veltafen.photoCrop;

import java.io.IOException;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.veltafen.Base.BaseActivity;

/**
 * A screen that takes a photo or picks one from the gallery, crops it into the current
 * CropItem's target and hands the result to cropImage.
 */
public abstract class BasePhotoCropActivity extends BaseActivity {

	/**
	 * onActivityResult tells the two requests apart by these codes; any other code passes through
	 * untouched.
	 */
	public static final int REQUEST_CAMERA = 0x3a01;
	public static final int REQUEST_GALLERY = 0x3a02;

	public abstract CropItem getCurrentCropItem();

	/** The current item's target now holds the cropped image. */
	public void cropImage(Uri uri) {
	}

	public void onCropCancelled() {
	}

	public void onCropFailed(String message) {
	}

	protected void onCropPermissionDenied() {
	}

	public void userTakingPhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCurrentCropItem().target());
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (SecurityException e) {
			// Starting the camera can throw a SecurityException; it is handed to
			// onCropPermissionDenied instead of crashing the screen.
			onCropPermissionDenied();
		}
	}

	public void userChosePhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)
			return;
		if (resultCode != RESULT_OK) {
			onCropCancelled();
			return;
		}
		// For the camera, the photo already sits in the item's target, which becomes the source,
		// so the crop overwrites it in place. For the gallery, the source is the picked uri, or
		// null when no intent came back.
		Uri source = requestCode == REQUEST_CAMERA ? getCurrentCropItem().target() : data == null ? null : data.getData();
		if (source == null) {
			onCropFailed("no image");
			return;
		}
		try {
			// getCurrentCropItem is called again here, so it has to return the same item as when
			// the picker was started.
			cropImage(ImageCropper.crop(this, source, getCurrentCropItem()));
		} catch (IOException e) {
			onCropFailed(e.getMessage());
		}
	}
}
