/*
 * Supplies grid cells that load photos from the image address plus each stored path, in one of two
 * ways chosen by layoutRes. With layoutRes 0 (the first constructor) each cell is a bare ImageView
 * of width x height, cropped or fitted by mode. With a layout id (the second constructor) each
 * cell is inflated from that layout and gets a picture plus the name at the same index of names.
 * setImages and setNames replace the data and redraw, while the size, mode and cap setters only
 * show on the next redraw.
 */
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
	private int width;
	private int height;
	private String[] images = new String[0];
	/**
	 * Uncapped by default; with 9 images and maxCount 6, getCount returns 6, so only the first six
	 * paths are drawn.
	 */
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
		// A null array becomes empty so getCount never dereferences null.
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
		// A nonzero layoutRes means the named-cell constructor ran, so that path builds the cell
		// instead.
		if (layoutRes != 0)
			return getNamedView(position, convertView, parent);
		// A recycled view is reused only if it is an ImageView; anything else is replaced by a
		// fresh cell.
		ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
		cell.setLayoutParams(new AbsListView.LayoutParams(width, height));
		cell.setScaleType(mode == 0 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
		CommonUtil.getImageLoader().displayImage(ApiConfig.imageUrl() + images[position], cell, CommonUtil.getDisplayOptions(0));
		return cell;
	}

	private int layoutRes;
	private String[] names = new String[0];

	/** Cells of layoutRes (R.layout.grid_view_item: picture and name) for the names and images set later. */
	public ArtistGridAdapter(Activity activity, java.util.List<?> items, int layoutRes, String[] names, String[] ids,
			String[] images) {
		// Passes 0 x 0, so setItemWidth and setItemHeight must be called before the grid draws for
		// the pictures to get a size.
		this(activity, 0, 0);
		this.layoutRes = layoutRes;
		setNames(names, images);
	}

	public void setItemWidth(int width) {
		this.width = width;
	}

	public void setItemHeight(int height) {
		this.height = height;
	}

	/** The names under the cells, one per image. */
	public void setNames(String[] names, String[] images) {
		// Names are stored before setImages, whose notify then redraws with both arrays in place.
		this.names = names == null ? new String[0] : names;
		setImages(images);
	}

	private View getNamedView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView
				: android.view.LayoutInflater.from(activity).inflate(layoutRes, parent, false);
		ImageView image = (ImageView) cell.findViewById(com.veltafen.meibangzaixian.R.id.imgvGridItem);
		image.setLayoutParams(new android.widget.LinearLayout.LayoutParams(width, height));
		CommonUtil.getImageLoader().displayImage(ApiConfig.imageUrl() + images[position], image, CommonUtil.getDisplayOptions(0));
		((android.widget.TextView) cell.findViewById(com.veltafen.meibangzaixian.R.id.txtvGridItem)).setText(names[position]);
		return cell;
	}
}
