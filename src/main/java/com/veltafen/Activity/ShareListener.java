package com.veltafen.Activity;

import com.veltafen.CustomView.ShareDialog;

/** The share result of the author's own post, told on the detail screen. */
class ShareListener extends ShareDialog.ResultToasts {
	/**
	 * All behaviour comes from ResultToasts; this class only ties it to the post detail screen.
	 */
	ShareListener(PostDetailActivity activity) {
		super(activity);
	}
}
