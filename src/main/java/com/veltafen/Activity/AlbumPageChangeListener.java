/*
 * Registered on the album's pager. Only the selection of a page matters; the two scroll callbacks
 * are left empty.
 */
package com.veltafen.Activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.veltafen.meibangzaixian.R;

/**
 * Keeps the album's dots and its "n/count" title on the page swiped to.
 */
class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {
	private final AlbumDisPlayActivity activity;

	AlbumPageChangeListener(AlbumDisPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Positions start at 0 but the title counts from 1: with 8 images, selecting position 2
		// shows "3/8".
		activity.indexer.setCurrentIndex(position);
		((TextView) activity.findViewById(R.id.header_title)).setText((position + 1) + "/" + activity.imageUrls.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
