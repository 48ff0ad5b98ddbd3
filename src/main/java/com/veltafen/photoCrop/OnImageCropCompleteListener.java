package com.veltafen.photoCrop;

/**
 * ImageCropper reports the whole file as kept: start (0, 0), end (width, height).
 */
public interface OnImageCropCompleteListener {
	/** path of the cropped file, its size, and the kept area (start and end corners). */
	void onImageCropComplete(String path, int width, int height, int sx, int sy, int ex, int ey);
}
