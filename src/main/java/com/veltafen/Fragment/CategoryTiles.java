package com.veltafen.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veltafen.Entity.IndustryEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.ApiConfig;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * The row of category tiles of the browsing lists: one RelativeLayout a category holding its
 * picture (as background) in an ImageView whose id is the category's index in the list, so a tap
 * tells which category it was.
 */
final class CategoryTiles {
	private CategoryTiles() {
	}

	static void fill(Context context, LinearLayout row, List<IndustryEntity> categories, int side,
			View.OnClickListener onTap) {
		// Clears the previous tiles first, so a repeated fill replaces the row instead of
		// appending to it.
		row.removeAllViews();
		for (int i = 0; i < categories.size(); i++) {
			RelativeLayout tile = new RelativeLayout(context);
			final ImageView picture = new ImageView(context);
			// Ids 0, 1, 2... are the list indexes. onTap reads the category back by this id, so it
			// must use the same list in the same order.
			picture.setId(i);
			picture.setContentDescription(categories.get(i).getName());
			picture.setLayoutParams(new RelativeLayout.LayoutParams(side, side));
			picture.setBackgroundDrawable(new ColorDrawable(Color.rgb(0xf4, 0xc2, 0xd0)));
			picture.setOnClickListener(onTap);
			tile.addView(picture);
			row.addView(tile);
			CommonUtil.getImageLoader().loadImage(ApiConfig.imageUrl() + categories.get(i).getImage(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// Runs when the picture loads, possibly after fill has returned; a
							// failed load keeps the placeholder colour.
							picture.setBackgroundDrawable(new BitmapDrawable(picture.getResources(), loadedImage));
						}
					});
		}
	}
}
