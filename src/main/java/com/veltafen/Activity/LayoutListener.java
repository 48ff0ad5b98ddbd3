package com.veltafen.Activity;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/** Once laid out, the red tab line is half the screen wide, under the current tab. */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final PersonerCenterActivity activity;

	LayoutListener(PersonerCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Removed first so this runs once; the new layout params below cause another layout pass.
		activity.lineRedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		activity.lineRedView.setLayoutParams(new LinearLayout.LayoutParams(activity.displayWidth / 2,
				activity.lineRedView.getHeight()));
		// E.g. width 1080 and tab 1: the line is 540 wide and shifted 540 px right.
		activity.lineRedView.setTranslationX(activity.tabIndex * activity.displayWidth / 2f);
	}
}
