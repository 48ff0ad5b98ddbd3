package com.veltafen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The message box's categories: each item holds "icon" (drawable id), "title" and "message" (the
 * member's count of that category).
 */
public class MessageBoxAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<HashMap<String, Object>> items;

	public MessageBoxAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(ArrayList<HashMap<String, Object>> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_box, parent, false);
		}
		HashMap<String, Object> item = items.get(position);
		((ImageView) convertView.findViewById(R.id.imgvMsgIcon)).setImageResource((Integer) item.get("icon"));
		((TextView) convertView.findViewById(R.id.txtvMsgTitle)).setText(String.valueOf(item.get("title")));
		((TextView) convertView.findViewById(R.id.txtvMsgCount)).setText(String.valueOf(item.get("message")));
		return convertView;
	}
}
