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
 * The member's saved addresses: title, address and detail per row, as wide as the list, with the
 * delete button beside it (swiped into view); the row and the button carry the row's position as
 * their tag.
 */
public class AddressAdapter2 extends BaseAdapter
{
	private final Context context;
	// The caller's list itself, so a removed entry leaves both.
	private final List<AddressEntity> addresses;
	private final View.OnClickListener pickListener;
	private final View.OnClickListener deleteListener;

	public AddressAdapter2(Context context, List<AddressEntity> addresses, View.OnClickListener pickListener, View.OnClickListener deleteListener)
	{
		this.context = context;
		this.addresses = addresses;
		this.pickListener = pickListener;
		this.deleteListener = deleteListener;
	}

	public AddressEntity getAddress(int position)
	{
		return addresses.get(position);
	}

	@Override
	public int getCount()
	{
		// Unlike AddressAdapter, a null list throws here.
		return addresses.size();
	}

	@Override
	public Object getItem(int position)
	{
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_always_address, parent, false);
			// Listeners are attached once per inflated view. The tags set below tell them which
			// row was hit.
			convertView.findViewById(R.id.address_row).setOnClickListener(pickListener);
			convertView.findViewById(R.id.address_delete).setOnClickListener(deleteListener);
		}
		View row = convertView.findViewById(R.id.address_row);
		// The width is 0 before the list is laid out. The row then keeps its layout width until a
		// later bind.
		if (parent.getWidth() > 0)
		{
			row.getLayoutParams().width = parent.getWidth();
		}
		AddressEntity address = addresses.get(position);
		((TextView) convertView.findViewById(R.id.address_title)).setText(address.getTitle());
		((TextView) convertView.findViewById(R.id.address_text)).setText(address.getAddress());
		((TextView) convertView.findViewById(R.id.address_memo)).setText(address.getMemo());
		// Recycled views keep their old tags, so the position is set on every bind. Without this,
		// a tap would act on the wrong address.
		row.setTag(position);
		convertView.findViewById(R.id.address_delete).setTag(position);
		return convertView;
	}
}
