package com.veltafen.Activity;

import android.view.View;

import com.veltafen.Util.CommonUtil;

/**
 * The banner page's back button: goes back in the page when it can, else closes the screen.
 */
class BannerBackClickListener implements View.OnClickListener {
	final BannerBrowserActivity activity;

	BannerBackClickListener(BannerBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Back walks the page history first. The screen closes only when no history is left.
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			CommonUtil.finishActivity(activity);
		}
	}
}
