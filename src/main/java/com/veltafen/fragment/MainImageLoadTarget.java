/*
 * Glide target for a theme list row: when the bitmap arrives, it sizes the row's thumbnail to the
 * image's aspect ratio and then shows the bitmap.
 */
package com.veltafen.fragment;

import android.graphics.Bitmap;
import android.view.ViewGroup;

class MainImageLoadTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final MainFragment.ThemeAdapter adapter;
    final MainFragment.ViewHolder itemHolder;

    MainImageLoadTarget(MainFragment.ThemeAdapter adapter, MainFragment.ViewHolder itemHolder) {

        this.adapter = adapter;
        this.itemHolder = itemHolder;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        ViewGroup.LayoutParams layoutParams = itemHolder.thumb.getLayoutParams();
        // The height follows screenSize[0] in the image's proportions. For example, 1080 with an
        // 800x400 image gives 1080*400/800 = 540. Multiplying before dividing keeps integer
        // precision.
        layoutParams.height = adapter.fragment.screenSize[0] * resource.getHeight() / resource.getWidth();
        itemHolder.thumb.setLayoutParams(layoutParams);
        itemHolder.thumb.setImageBitmap(resource);
    }
}
