/*
 * Glide target that turns the loaded theme image into the pager screen's blurred background. It
 * draws the bitmap at one eighth of its size with bitmap filtering, blurs that small copy and puts
 * the result in the imgvBg view.
 */
package com.veltafen.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.veltafen.common.BitmapBlur;
import com.veltafen.common.Logger;
import com.veltafen.meibangzaixian.R;

class ThemeProdPagerBlurTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

    final ThemeProdPagerActivity activity;

    ThemeProdPagerBlurTarget(ThemeProdPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
        Logger.debug("bitmap width:" + bitmap.getWidth() + ";height:" + bitmap.getHeight());
        // Draw a downscaled copy and blur it for the background
        int scaleRatio = 8;
        // For example, a 1080×720 bitmap gives a 135×90 copy. The int cast truncates any fraction.
        Bitmap smallBitmap = Bitmap.createBitmap((int) (bitmap.getWidth() / (float) scaleRatio), (int) (bitmap.getHeight() / (float) scaleRatio), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(smallBitmap);
        // Scaling the canvas by 1/8 lets drawBitmap at 0,0 fit the whole full-size bitmap into the
        // small one.
        canvas.scale(1 / (float) scaleRatio, 1 / (float) scaleRatio);
        Paint paint = new Paint();
        // Filtering smooths the downscale instead of picking the nearest pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        Logger.debug("canvas width:" + canvas.getWidth() + ";height:" + canvas.getHeight());
        canvas.drawBitmap(bitmap, 0, 0, paint);
        Bitmap blurBitmap = BitmapBlur.blur(smallBitmap, 2, true);
        ((ImageView) activity.findViewById(R.id.imgvBg)).setImageBitmap(blurBitmap);
    }
}
