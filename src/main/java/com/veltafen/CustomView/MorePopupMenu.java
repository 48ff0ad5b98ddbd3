package com.veltafen.CustomView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The "more" menu for the header button, with a cancel row for the cancel listener. The post
 * screen builds it but never shows it or adds item rows, so the item listener is not used.
 */
public class MorePopupMenu extends PopupWindow {

	public MorePopupMenu(Activity activity, View anchor, View.OnClickListener itemListener,
			View.OnClickListener cancelListener) {
		// Only the cancel row is built here. The size wraps that row, and focus lets the back key
		// reach the popup.
		super(activity);
		LinearLayout rows = new LinearLayout(activity);
		rows.setOrientation(LinearLayout.VERTICAL);
		Button cancel = new Button(activity);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(cancelListener);
		rows.addView(cancel);
		setContentView(rows);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}
}
