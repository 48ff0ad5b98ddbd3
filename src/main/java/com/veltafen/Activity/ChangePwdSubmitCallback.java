package com.veltafen.Activity;

import com.veltafen.api.Callback;

/**
 * The answer to the password change: the success dialog, or the error dialog with the server's
 * reason.
 */
class ChangePwdSubmitCallback extends Callback<Object> {
	final ChangePwdActivity activity;

	ChangePwdSubmitCallback(ChangePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(Object result) {
		// Both outcomes open a dialog; the screen closes only from the success dialog's OK.
		activity.showSuccessDialog();
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		activity.showError(msg);
	}
}
