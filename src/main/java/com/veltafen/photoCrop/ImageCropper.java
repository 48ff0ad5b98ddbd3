package com.veltafen.photoCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Files of cropped images: where they go, cutting and scaling a picked image into them, reading
 * them back.
 */
public class ImageCropper {

	public interface OnBitmapSaveListener {
		void onBitmapSaved(File file);
	}

	public static File createCropFile(String dir, String name) {
		File folder = new File(dir);
		// The result is not checked; mkdirs is also false when the folder exists. Only the path is
		// returned; no file is created.
		folder.mkdirs();
		return new File(folder, name);
	}

	public static Uri buildUri(String dir, String name) {
		return Uri.fromFile(createCropFile(dir, name));
	}

	public static void deleteCache(Uri uri) {
		// Only the uri's path is used; the delete result is not checked.
		if (uri != null && uri.getPath() != null)
			new File(uri.getPath()).delete();
	}

	public static void deleteCropFile(File file) {
		if (file != null)
			file.delete();
	}

	static Bitmap decode(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				// decodeStream returns null for data it cannot decode; a missing file ends in the
				// catch as null.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	static void write(Bitmap bitmap, File file) throws IOException {
		// Parent folders are made first so the stream can be opened.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			// JPEG at quality 90; any transparency is lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Cuts the centre of the source to the item's aspect, scales it to the item's output size and
	 * writes it to the item's target. Returns the target.
	 */
	static Uri crop(Context context, Uri source, CropItem item) throws IOException {
		// Source and target can be the same file (camera), which works because the image is fully
		// decoded before the write.
		Bitmap bitmap = decode(context, source);
		if (bitmap == null)
			throw new IOException("no image at " + source);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		if (item.aspectX > 0 && item.aspectY > 0) {
			// A 4000x3000 image at 1:1 gives w = 3000, cut from x = 500; 3000x4000 at 4:3 gives h
			// = 3000 * 3 / 4 = 2250, from y = 875. Division rounds down.
			if (w * item.aspectY > h * item.aspectX)
				w = h * item.aspectX / item.aspectY;
			else
				h = w * item.aspectY / item.aspectX;
		}
		Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
		// Scaled only when both sizes are above 0; a size of another ratio than the aspect
		// stretches the image.
		if (item.outputX > 0 && item.outputY > 0)
			cut = Bitmap.createScaledBitmap(cut, item.outputX, item.outputY, true);
		Uri target = item.target();
		// The target's path is written as a file, so outputUri must be a file uri.
		write(cut, new File(target.getPath()));
		return target;
	}

	/** Reports the cropped file at uri with its size. */
	public static void loadCroppedImage(Activity activity, Uri uri, int width, int height, OnImageCropCompleteListener listener) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads the size only, no pixels; outWidth and outHeight are -1 when the file cannot be
		// decoded.
		BitmapFactory.decodeFile(uri.getPath(), options);
		// The whole image is reported as the kept area, from (0, 0) to (width, height).
		listener.onImageCropComplete(uri.getPath(), options.outWidth, options.outHeight, 0, 0, options.outWidth, options.outHeight);
	}

	/** Rewrites the file scaled to width x height. */
	public static void saveScaledImage(Activity activity, File file, int width, int height, OnBitmapSaveListener listener) {
		// On a decode or write failure nothing is reported; the listener hears only of success.
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null)
			return;
		try {
			write(Bitmap.createScaledBitmap(bitmap, width, height, true), file);
		} catch (IOException e) {
			return;
		}
		listener.onBitmapSaved(file);
	}
}
