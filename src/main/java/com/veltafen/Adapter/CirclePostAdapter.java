package com.veltafen.Adapter;

import android.content.Context;

import com.veltafen.Entity.InfoEntity;

import java.util.List;

/**
 * The tutorials of the beauty circle, shown as the info list shows its articles.
 */
public class CirclePostAdapter extends InfoListAdapter {

	/**
	 * Rows, texts and the infoLiked row id all come from InfoListAdapter.
	 */
	public CirclePostAdapter(Context context, List<InfoEntity> tutorials, int screenWidth) {
		super(context, tutorials, screenWidth);
	}
}
