package com.veltafen.photoCrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

public class CropHelper {

	public interface UriImageCallback {
		void onUriComplete(String path);

		void onError(String error);

		void onComplete(Bitmap bm);
	}

	/**
	 * Reads the cropped image at uri, hands a width x height preview to the callback, then its path.
	 */
	public static void cropImage(Activity activity, Uri uri, int width, int height, UriImageCallback callback) {
		// null when the uri cannot be opened or holds no decodable image.
		Bitmap bitmap = ImageCropper.decode(activity, uri);
		if (bitmap == null) {
			callback.onError("no image at " + uri);
			return;
		}
		// Stretched to exactly width x height; both must be above 0 or createScaledBitmap throws.
		callback.onComplete(Bitmap.createScaledBitmap(bitmap, width, height, true));
		// The preview always comes before the path; getPath is a file path only for a file uri.
		callback.onUriComplete(uri.getPath());
	}
}
