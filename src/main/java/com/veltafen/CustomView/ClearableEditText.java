/*
 * Lays out a single-line EditText that takes the spare width, followed by a × view, in a
 * vertically centered row. The layout watches its own field: afterTextChanged shows the × only
 * while there is text. Tapping the × empties the field, which hides it again.
 */
package com.veltafen.CustomView;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search field with a clear mark that shows while there is text and empties the field when
 * tapped.
 */
public class ClearableEditText extends LinearLayout implements TextWatcher, View.OnClickListener {

	private final EditText editText;
	private final TextView clearView;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		editText = new EditText(context);
		editText.setSingleLine(true);
		addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		clearView = new TextView(context);
		clearView.setText("\u00d7");
		clearView.setVisibility(GONE);
		clearView.setOnClickListener(this);
		addView(clearView);
		editText.addTextChangedListener(this);
	}

	public EditText getRealEditText() {
		return editText;
	}

	public void setSearchTextWatcher(TextWatcher watcher) {
		// Adds a watcher rather than replacing one, so the layout's own watcher keeps toggling the
		// clear mark alongside the caller's.
		editText.addTextChangedListener(watcher);
	}

	@Override
	public void onClick(View v) {
		editText.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		clearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
	}
}
