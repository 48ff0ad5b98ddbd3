/*
 * Glide target for one theme header image. When the bitmap loads, it resizes the image view to the
 * full screen width at the bitmap's proportions and then shows the bitmap.
 */
package com.veltafen.activity;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

class ThemeImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

    final ThemeOfColorSubjectCallback parentCallback;
    final ImageView imageView;

    ThemeImageTarget(ThemeOfColorSubjectCallback parentCallback, ImageView imageView) {
        this.parentCallback = parentCallback;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
        // Height follows the screen width while keeping the bitmap's aspect ratio
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // For example, a 1080 px screen and a 600×400 bitmap give 1080*400/600 = 720 px.
        // Multiplying first keeps the integer precision.
        layoutParams.height = parentCallback.activity.screenSize[0] * bitmap.getHeight() / bitmap.getWidth();
        imageView.setLayoutParams(layoutParams);

        imageView.setImageBitmap(bitmap);
    }
}
