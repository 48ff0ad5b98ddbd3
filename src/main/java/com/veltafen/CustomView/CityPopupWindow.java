/*
 * Builds a full-width drop-down in code: a four-pixel pointer strip over a white list. setItems
 * turns each map into a label and a value, and setIcons may add an icon per row. A row click goes
 * straight to a replacing click listener if one is set. Otherwise it reports a value and label to
 * the select listener and closes the popup. Every close tells the select listener through
 * onDismiss.
 */
package com.veltafen.CustomView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down list under one tab of a row of tabs. Each item is a one-entry map, label to value.
 * leftTabs and rightTabs are the tabs before and after the owning one: the pointer strip on top
 * sits under the owning tab.
 */
public class CityPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

	private final Context context;
	private final ListView listView;
	private final List<String> labels = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();
	private int[] icons;
	private OnPopupMenuItemSelect selectListener;
	private AdapterView.OnItemClickListener clickListener;

	public CityPopupWindow(Context context, int leftTabs, int rightTabs) {
		super(context);
		this.context = context;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout pointer = new LinearLayout(context);
		// Weights split the strip into one slot per tab. The empty view spans the left tabs and
		// the mark spans one slot: with 2 left and 1 right tab the sum is 4, so the mark covers
		// the third quarter.
		pointer.setWeightSum(leftTabs + rightTabs + 1);
		View mark = new View(context);
		mark.setBackgroundColor(Color.rgb(0xe9, 0x4f, 0x7d));
		pointer.addView(new View(context), new LinearLayout.LayoutParams(0, 4, leftTabs));
		pointer.addView(mark, new LinearLayout.LayoutParams(0, 4, 1));
		root.addView(pointer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4));
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setOnItemClickListener(this);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		setOnDismissListener(this);
	}

	public void setItems(List<Map<String, Object>> items) {
		labels.clear();
		values.clear();
		// Only each map's first entry is used, since the loop breaks after it. An empty map adds
		// no row, so the rows after it shift up by one.
		for (Map<String, Object> item : items) {
			for (Map.Entry<String, Object> entry : item.entrySet()) {
				labels.add(entry.getKey());
				values.add(entry.getValue());
				break;
			}
		}
		// icons is read when a row is drawn, so setIcons after setItems still applies on the next
		// redraw. Rows past the array's end get no icon.
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setCompoundDrawablesWithIntrinsicBounds(icons != null && position < icons.length ? icons[position] : 0, 0, 0, 0);
				return view;
			}
		});
	}

	public void setIcons(int[] icons) {
		this.icons = icons;
	}

	public String getItemText(int position) {
		return labels.get(position);
	}

	public void setOnItemSelectListener(OnPopupMenuItemSelect listener) {
		this.selectListener = listener;
	}

	/** Replaces the select listener: the click gets the list row as is. */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With a click listener set, the popup neither reports to the select listener nor
		// dismisses itself.
		if (clickListener != null) {
			clickListener.onItemClick(parent, view, position, id);
			return;
		}
		Object value = values.get(position);
		if (selectListener != null)
			selectListener.onSelect(value instanceof Number ? ((Number) value).intValue() : position, labels.get(position));
		dismiss();
	}

	@Override
	public void onDismiss() {
		if (selectListener != null)
			selectListener.onDismiss();
	}
}
