/*
 * Builds a two-button sheet in code, with no layout file. Comment closes the sheet and then calls
 * the post detail screen's comment handler; cancel only closes it.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The post detail's bottom sheet over its root view: comment on the post, or close.
 */
class OptionsPopupWindow extends PopupWindow {

	OptionsPopupWindow(final Activity activity, final View root) {
		super(activity);
		LinearLayout options = new LinearLayout(activity);
		options.setOrientation(LinearLayout.VERTICAL);
		Button comment = new Button(activity);
		comment.setText("评论");
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast on the next line throws ClassCastException if the sheet was built from
				// any activity other than PostDetailActivity.
				dismiss();
				((PostDetailActivity) activity).onCommentBtnClicked(v);
			}
		});
		options.addView(comment);
		Button cancel = new Button(activity);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		options.addView(cancel);
		setContentView(options);
		// Full screen width, as tall as its two buttons.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the sheet takes key events and the back key closes it.
		setFocusable(true);
	}
}
