package com.veltafen.photoCrop;

import java.io.File;

import android.net.Uri;

/**
 * One image slot to crop: the aspect to cut, the output size (0 keeps the cut size) and where
 * the cropped JPEG goes (outputUri, or cropFile when no uri is set).
 */
public class CropItem {
	/**
	 * 0 on either side means no cut; the whole image is kept.
	 */
	public int aspectX, aspectY;
	public int outputX, outputY;
	public Uri outputUri;
	public File cropFile;

	Uri target() {
		// outputUri wins; if it is null, cropFile must be set or fromFile fails.
		return outputUri != null ? outputUri : Uri.fromFile(cropFile);
	}
}
