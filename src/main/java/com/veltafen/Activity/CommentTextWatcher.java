/*
 * Attached to the comment field; after each edit it cuts any text beyond the limit.
 */
package com.veltafen.Activity;

import android.text.Editable;
import android.text.TextWatcher;

/** The comment field holds at most 500 characters, as the publish screen counts them. */
class CommentTextWatcher implements TextWatcher {
	static final int MAX_LENGTH = 500;
	private final PostDetailActivity activity;

	CommentTextWatcher(PostDetailActivity activity) {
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
		// Deleting from index 500 to the end trims overflowing input: 520 pasted characters become
		// the first 500. The edit fires the watcher again, which then finds 500 and stops.
		if (s.length() > MAX_LENGTH) {
			s.delete(MAX_LENGTH, s.length());
		}
	}
}
