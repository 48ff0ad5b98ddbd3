package com.veltafen.Activity;

import android.content.DialogInterface;

/**
 * OK on the error dialog: back to the form to correct it.
 */
class ChangePwdErrorListener implements DialogInterface.OnClickListener {
	final ChangePwdActivity activity;

	ChangePwdErrorListener(ChangePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; the form fields are left as they were.
		dialog.dismiss();
	}
}
