package com.veltafen.Activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of ChoseLocationActivity's keyword starts a new place search; an empty box starts
 * none.
 */
class LocationTextWatcher implements TextWatcher {
	final ChoseLocationActivity activity;

	LocationTextWatcher(ChoseLocationActivity activity) {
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
		// Emptying the box keeps the last results listed; every other edit, even a single letter,
		// starts a new search.
		if (s.length() > 0) {
			activity.searchLocations(s.toString());
		}
	}
}
