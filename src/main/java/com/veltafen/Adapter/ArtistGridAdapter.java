package com.veltafen.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.ApiConfig;

/**
 * A grid of photos, each cell width x height; at most maxCount are shown. Mode 0 crops the photo
 * to the cell, any other mode fits it in.
 */
public class ArtistGridAdapter extends BaseAdapter {
	private final Activity activity;
	private final int width;
	private final int height;
	private String[] images = new String[0];
	private int maxCount = Integer.MAX_VALUE;
	private int mode;

	public ArtistGridAdapter(Activity activity, int width, int height) {
		this.activity = activity;
		this.width = width;
		this.height = height;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setImages(String[] images) {
		this.images = images == null ? new String[0] : images;
		notifyDataSetChanged();
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	@Override
	public int getCount() {
		return Math.min(images.length, maxCount);
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
		cell.setLayoutParams(new AbsListView.LayoutParams(width, height));
		cell.setScaleType(mode == 0 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
		CommonUtil.getImageLoader().displayImage(ApiConfig.imageUrl() + images[position], cell, CommonUtil.getDisplayOptions(0));
		return cell;
	}
}
