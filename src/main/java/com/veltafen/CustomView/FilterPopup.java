package com.veltafen.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.AdapterView;

import com.veltafen.api.FilterChangeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The works filter: picks an industry (全部 or one of them) above the anchor. The choice goes to the
 * filter listener as the filters "industry", "nature", "style" and "arg" (the last three as
 * setSelection left them, -1 for none); closing tells the dismiss listener.
 */
public class FilterPopup extends PopupWindow {
	public static final String INDUSTRY = "industry", NATURE = "nature", STYLE = "style", ARG = "arg";
	private static final String[] LABELS = {"全部", "美甲", "美发", "美容", "理疗"};
	/**
	 * This runs parallel to LABELS. Row 0 (全部) maps to -1, which means no industry filter, and the
	 * other rows map to 1 through 4 in order.
	 */
	private static final int[] INDUSTRIES = {-1, 1, 2, 3, 4};

	private final ImageView anchor;
	private final Map<String, Integer> filters = new HashMap<String, Integer>();

	public FilterPopup(Context context, ImageView anchor, PopupWindow.OnDismissListener onDismiss,
			final FilterChangeListener listener) {
		super(context);
		this.anchor = anchor;
		// Every filter starts at -1 until the caller sets a selection.
		setSelection(-1, -1, -1, -1);
		ListView list = new ListView(context);
		list.setBackgroundColor(Color.WHITE);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, LABELS));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				filters.put(INDUSTRY, INDUSTRIES[position]);
				// The listener gets a copy, so its map does not change with later picks; the
				// second argument is always null here.
				listener.onFilterChanged(new HashMap<String, Integer>(filters), null);
				dismiss();
			}
		});
		LinearLayout root = new LinearLayout(context);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		setOnDismissListener(onDismiss);
	}

	/** The choices shown as made (a saved filter). */
	public void setSelection(int industry, int nature, int style, int arg) {
		filters.put(INDUSTRY, industry);
		filters.put(NATURE, nature);
		filters.put(STYLE, style);
		filters.put(ARG, arg);
	}

	public void showFilter() {
		// The popup shows below the anchor given to the constructor.
		showAsDropDown(anchor);
	}
}
