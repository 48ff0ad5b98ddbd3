/*
 * Shows a list of LabelImage entries as ImageViews: an entry tagged "add" shows the add-picture
 * drawable, and every other entry loads its uri. The list is held by reference, so changes the
 * caller makes show once the adapter is notified.
 */
package com.veltafen.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltafen.Entity.LabelImage;
import com.veltafen.Util.CommonUtil;
import com.veltafen.meibangzaixian.R;

import java.util.List;

/** Cells of an appraisal's pictures; the cell tagged "add" shows the add-a-picture button. */
public class LabelImageAdapter extends BaseAdapter {
	private final Context context;
	private final List<LabelImage> images;

	public LabelImageAdapter(Context context, List<LabelImage> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public LabelImage getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView cell = convertView != null ? (ImageView) convertView : new ImageView(context);
		LabelImage image = images.get(position);
		// Comparing from the literal keeps a null tag safe: such an entry falls to the loader
		// branch.
		if ("add".equals(image.getTag())) {
			cell.setImageResource(R.drawable.btn_add_img);
		} else {
			// The uri goes to the loader as given, with no image address prefix.
			CommonUtil.getImageLoader().displayImage(image.getUri(), cell, CommonUtil.getDisplayOptions(0));
		}
		return cell;
	}
}
