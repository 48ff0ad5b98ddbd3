/*
 * Shows InfoEntity rows through the shared row layout: the image, the title, and the summary with
 * its view count. Every row view gets the infoLiked id after the base builds it.
 */
package com.veltafen.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veltafen.Entity.InfoEntity;
import com.veltafen.meibangzaixian.R;

import java.util.List;

/**
 * Info articles, one a row (the row's id is infoLiked): picture, title, and its summary with how
 * often it was read.
 */
public class InfoListAdapter extends RowAdapter<InfoEntity> {
	protected final int screenWidth;

	public InfoListAdapter(Context context, List<InfoEntity> infos, int screenWidth) {
		super(context);
		this.screenWidth = screenWidth;
		setItems(infos);
	}

	/**
	 * Goes through addItems, which skips a null list and refreshes.
	 */
	public void appendItems(List<InfoEntity> infos) {
		addItems(infos);
	}

	public InfoEntity getInfo(int position) {
		return getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// Set on each call, recycled row or new, since the base returns the row without touching
		// its id.
		row.setId(R.id.infoLiked);
		return row;
	}

	@Override
	protected String logo(InfoEntity item) {
		return item.getImg();
	}

	@Override
	protected String title(InfoEntity item) {
		return item.getTitle();
	}

	@Override
	protected String info(InfoEntity item) {
		return item.getDescript() + " · 阅读 " + item.getViewCount();
	}
}
