package com.veltafen.Activity;

import android.view.View;
import com.veltafen.common.AppUtils;

/** "取消" of the detail's more-menu: back to the post with the keyboard put away. */
class MenuCancelListener implements View.OnClickListener {
	private final PostDetailActivity activity;

	MenuCancelListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the keyboard is put away; nothing else is closed here.
		AppUtils.hideKeyboard(activity);
	}
}
