package com.veltafen.Activity;

import android.view.View;

/**
 * The sign-in dialog is closed without signing.
 */
class SignCancelListener implements View.OnClickListener {
	private final MyBusinessActivity activity;

	SignCancelListener(MyBusinessActivity activity) {
		this.activity = activity;
	}

	/**
	 * This only closes the dialog. No request is sent, and the saved sign state stays as it was.
	 */
	@Override
	public void onClick(View v) {
		activity.getSignDialog().dismiss();
	}
}
