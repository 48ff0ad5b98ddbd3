/*
 * Builds a full-width dropdown holding a single-line text field and a button, and show() places it
 * below the view given to the constructor. A tap on the button reads the trimmed text, passes it
 * first to the SearchCallBack and then, if one was set, to the FilterChangeListener with an empty
 * filter map, and finally closes the popup.
 */
package com.veltafen.CustomView;

import java.util.HashMap;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.veltafen.api.FilterChangeListener;

/**
 * The search bar that drops down from the header: a keyword field and a search button. Search
 * hands the keyword to the callback and to the filter listener (with no other filters).
 */
public class SearchPopup extends PopupWindow implements View.OnClickListener {

	public interface SearchCallBack {
		void onSearch(String keyword);
	}

	private final View anchor;
	private final SearchCallBack callBack;
	private final EditText keywordEdit;
	private FilterChangeListener filterChangeListener;

	public SearchPopup(Activity activity, View anchor, SearchCallBack callBack) {
		super(activity);
		this.anchor = anchor;
		this.callBack = callBack;
		LinearLayout row = new LinearLayout(activity);
		row.setBackgroundColor(Color.WHITE);
		keywordEdit = new EditText(activity);
		keywordEdit.setSingleLine(true);
		// Width 0 with weight 1 makes the field take all the width the button leaves.
		row.addView(keywordEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button search = new Button(activity);
		search.setText("搜索");
		search.setOnClickListener(this);
		row.addView(search);
		setContentView(row);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable, here fully transparent, is set so that outside touches and the
		// back key can dismiss the window on platform versions that need one.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setKeyword(String keyword) {
		keywordEdit.setText(keyword);
	}

	public void setFilterChangeListener(FilterChangeListener listener) {
		filterChangeListener = listener;
	}

	public void show() {
		showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so a field of only spaces arrives as an empty string; the callbacks still run
		// with it.
		String keyword = keywordEdit.getText().toString().trim();
		// callBack is called without a null check, so the constructor must get a non-null one.
		callBack.onSearch(keyword);
		if (filterChangeListener != null)
			filterChangeListener.onFilterChanged(new HashMap<String, Integer>(), keyword);
		// Dismissed only after both listeners have run.
		dismiss();
	}
}
