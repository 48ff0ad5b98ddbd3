/*
 * Lists search results: each row reuses convertView or inflates item_address, then writes the
 * title and address of the entity at that position. A null list counts as empty, so the adapter
 * can exist before any results arrive.
 */
package com.veltafen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltafen.AutoNavi.AddressEntity;
import com.veltafen.meibangzaixian.R;

import java.util.List;

/**
 * Places found by a search: title and full address per row.
 */
public class AddressAdapter extends BaseAdapter
{
	protected final Context context;
	// The caller's list itself: the caller changes it and then calls notifyDataSetChanged.
	protected List<? extends AddressEntity> items;

	public AddressAdapter(Context context, List<? extends AddressEntity> items)
	{
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		// A null list gives zero rows rather than throwing.
		return items == null ? 0 : items.size();
	}

	@Override
	public AddressEntity getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Inflated against parent without attaching, so the row's layout params come from the
			// list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
		}
		AddressEntity item = items.get(position);
		((TextView) convertView.findViewById(R.id.address_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.address_text)).setText(item.getAddress());
		return convertView;
	}
}
