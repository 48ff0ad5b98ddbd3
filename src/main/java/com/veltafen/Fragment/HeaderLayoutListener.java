package com.veltafen.Fragment;

import android.view.ViewTreeObserver;

/**
 * Once the list header is laid out, shows its category strip from the start; runs once.
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final ServiceWhoFragment fragment;

	HeaderLayoutListener(ServiceWhoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		// Removed first so that later layouts, such as after data loads, don't reset the strip's
		// scroll.
		fragment.blockScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		fragment.blockScrollView.scrollTo(0, 0);
	}
}
