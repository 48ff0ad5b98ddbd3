package com.veltafen.Activity;

import android.view.Gravity;
import android.view.View;

/** An entry of the detail's more-menu: opens the share panel. */
class MenuItemClickListener implements View.OnClickListener {
	private final PostDetailActivity activity;

	MenuItemClickListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Anchored to the window's decor view, so the panel sits at the screen bottom with no
		// offset.
		activity.getShareDialog().showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
