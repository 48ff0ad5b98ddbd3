package com.veltafen.Activity;

import android.content.DialogInterface;

/**
 * OK on the success dialog: the screen closes with ChangePwdActivity.requestCode as its result,
 * which tells the settings screen that the password changed.
 */
class ChangePwdSuccessListener implements DialogInterface.OnClickListener {
	final ChangePwdActivity activity;

	ChangePwdSuccessListener(ChangePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Sets only a result code, the current value of the static requestCode, which starts at
		// 111, with no data Intent.
		activity.setResult(ChangePwdActivity.requestCode);
		activity.finish();
	}
}
