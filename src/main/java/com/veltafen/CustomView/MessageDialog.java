package com.veltafen.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a text above a row of buttons; each button runs its listener. Subclasses add
 * their own rows and buttons.
 */
public class MessageDialog extends Dialog {

	protected final LinearLayout content;
	protected final TextView contentText;
	protected final LinearLayout buttonRow;

	public MessageDialog(Context context) {
		super(context);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		// Converts 16dp to pixels: at density 2 this gives 32.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		content.setPadding(pad, pad, pad, pad);
		contentText = new TextView(context);
		contentText.setGravity(Gravity.CENTER);
		content.addView(contentText);
		buttonRow = new LinearLayout(context);
		// Subclasses insert their rows by index, so the text stays at 0 and the buttons come last;
		// ChoiceDialog puts its row at 1.
		content.addView(buttonRow);
		setContentView(content);
	}

	public void setContentText(String text) {
		contentText.setText(text);
	}

	/** A button in the bottom row; null text keeps fallback. */
	protected Button addButton(LinearLayout row, String text, String fallback, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(text != null ? text : fallback);
		button.setOnClickListener(listener);
		row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	/**
	 * Each call adds one more button to the row; returns this for chaining.
	 */
	public MessageDialog setConfirmButton(String text, View.OnClickListener listener) {
		addButton(buttonRow, text, "确定", listener);
		return this;
	}
}
