/*
 * Builds a full-width popup in code: a text field over equal-width cancel and OK buttons. Clicks
 * go to the popup's own onClick. It passes the trimmed text to the confirm listener or reports
 * cancel, and neither path dismisses the popup. The listeners get the popup and can close it.
 * reset clears the field between showings.
 */
package com.veltafen.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Drop-down with one text field and confirm / cancel buttons; confirm hands over the text.
 */
public class DropDownPopup extends PopupWindow implements View.OnClickListener {

	public interface OnConfirmListener {
		void onConfirm(DropDownPopup popup, String text);
	}

	public interface OnCancelListener {
		void onCancel(DropDownPopup popup);
	}

	private final EditText input;
	private final Button confirm, cancel;
	private OnConfirmListener confirmListener;
	private OnCancelListener cancelListener;

	public DropDownPopup(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		input = new EditText(context);
		root.addView(input);
		LinearLayout buttons = new LinearLayout(context);
		cancel = new Button(context);
		cancel.setText(android.R.string.cancel);
		confirm = new Button(context);
		confirm.setText(android.R.string.ok);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the EditText inside the popup can take keyboard input.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public EditText getInput() {
		return input;
	}

	/** Empties the field for the next showing. */
	public void reset() {
		input.setText("");
	}

	/**
	 * Returns this so both listeners can be set in one chained call.
	 */
	public DropDownPopup setOnConfirmListener(OnConfirmListener listener) {
		confirmListener = listener;
		return this;
	}

	public DropDownPopup setOnCancelListener(OnCancelListener listener) {
		cancelListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// A click whose listener is unset does nothing. Text of only spaces reaches confirm as an
		// empty string.
		if (v == confirm && confirmListener != null)
			confirmListener.onConfirm(this, input.getText().toString().trim());
		else if (v == cancel && cancelListener != null)
			cancelListener.onCancel(this);
	}
}
