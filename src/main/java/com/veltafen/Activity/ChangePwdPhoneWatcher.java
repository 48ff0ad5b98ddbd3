package com.veltafen.Activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the screen's phone field in step with the phone input, for the code button.
 */
class ChangePwdPhoneWatcher implements TextWatcher {
	final ChangePwdActivity activity;

	ChangePwdPhoneWatcher(ChangePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Also runs for the setText in initData(), because bindViews() adds the watcher first, so
		// phone holds the prefilled number.
		activity.phone = s.toString();
	}
}
