package com.veltafen.Activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the partner's photos in the viewer at the one tapped.
 */
class PartnerImageClickListener implements AdapterView.OnItemClickListener {
	private final StoreCenterActivity activity;

	PartnerImageClickListener(StoreCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is used as the index into partnerImg.getImgs(). No descriptions are
		// passed.
		ImgGalleryDisplayActivity.startWithDescript(activity, activity.partnerImg.getImgs(), null, position);
	}
}
