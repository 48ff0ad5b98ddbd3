/*
 * Supplies one full-size ImageView per url for a Gallery, passing each url to the image loader
 * without the image address prefix that the other adapters add.
 */
package com.veltafen.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.veltafen.Util.CommonUtil;

/**
 * The images of a gallery, one a page, each filling the gallery; urls are loaded as given.
 */
public class GalleryImageAdapter extends BaseAdapter {
	private final Context context;
	private final String[] urls;

	public GalleryImageAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// urls must not be null; its length is the page count.
		return urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only an ImageView is reused; layout and scale are set again on each call so every page
		// fills the gallery.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		CommonUtil.getImageLoader().displayImage(urls[position], image, CommonUtil.getDisplayOptions(0));
		return image;
	}
}
