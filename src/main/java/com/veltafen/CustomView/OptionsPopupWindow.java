package com.veltafen.CustomView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/** A bottom sheet of option rows for the given root view (the post screen never shows it). */
public class OptionsPopupWindow extends PopupWindow {

	private final LinearLayout options;

	public OptionsPopupWindow(Activity activity, View root) {
		super(activity);
		options = new LinearLayout(activity);
		options.setOrientation(LinearLayout.VERTICAL);
		setContentView(options);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}
}
