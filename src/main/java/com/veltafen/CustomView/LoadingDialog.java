/*
 * Shows an inflated layout as a dialog that outside taps do not close. setMessage searches the
 * layout depth-first, children in order, writes into the first TextView found, and does nothing if
 * there is none.
 */
package com.veltafen.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A waiting dialog showing the given layout; setMessage writes into the layout's first TextView.
 */
public class LoadingDialog extends Dialog {

	private final View content;

	public LoadingDialog(Context context, int layoutRes) {
		super(context);
		content = View.inflate(context, layoutRes, null);
		setContentView(content);
		setCanceledOnTouchOutside(false);
	}

	public LoadingDialog setMessage(String message) {
		TextView text = firstText(content);
		if (text != null)
			text.setText(message);
		return this;
	}

	/**
	 * Returns the view itself when it is a TextView, so a Button found first would take the
	 * message.
	 */
	private static TextView firstText(View view) {
		if (view instanceof TextView)
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView text = firstText(((ViewGroup) view).getChildAt(i));
				if (text != null)
					return text;
			}
		return null;
	}
}
