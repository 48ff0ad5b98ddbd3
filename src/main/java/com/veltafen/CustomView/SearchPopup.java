package com.veltafen.CustomView;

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

import java.util.HashMap;

/**
 * The header search: a keyword field and a "搜索" button dropping down under the anchor. Searching
 * hands the keyword to the callback (and to the filter listener, with no filters) and closes.
 */
public class SearchPopup extends PopupWindow {

	public interface SearchCallBack {
		void onSearch(String keyword);
	}

	private final View anchor;
	private final EditText keywordField;
	private FilterChangeListener filterChangeListener;

	public SearchPopup(Activity activity, View anchor, final SearchCallBack callBack) {
		super(activity);
		this.anchor = anchor;
		LinearLayout root = new LinearLayout(activity);
		root.setBackgroundColor(Color.WHITE);
		keywordField = new EditText(activity);
		keywordField.setHint("搜索美甲师");
		keywordField.setSingleLine(true);
		root.addView(keywordField, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button search = new Button(activity);
		search.setText("搜索");
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = keywordField.getText().toString().trim();
				callBack.onSearch(keyword);
				if (filterChangeListener != null) {
					filterChangeListener.onFilterChanged(new HashMap<String, Integer>(), keyword);
				}
				dismiss();
			}
		});
		root.addView(search);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}

	public void setKeyword(String keyword) {
		keywordField.setText(keyword);
	}

	public void setFilterChangeListener(FilterChangeListener listener) {
		this.filterChangeListener = listener;
	}

	public void show() {
		showAsDropDown(anchor);
	}
}
