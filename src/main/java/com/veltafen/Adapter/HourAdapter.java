/*
 * Renders one TextView per boolean slot, true meaning free, labelling position 0 as 10:00 and each
 * next position an hour later. setData swaps in a day's list and refreshes, and isFree lets the
 * caller check a tapped cell.
 */
package com.veltafen.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The hour cells of one booking day, 10:00 to 21:00: a free hour reads dark, a taken one grey ("已约满"). */
public class HourAdapter extends BaseAdapter {
	private final Context context;
	private final int itemSize;
	/**
	 * Index i is the hour 10 + i; starts empty so the grid shows nothing until setData.
	 */
	private List<Boolean> slots = new ArrayList<Boolean>();

	public HourAdapter(Context context, int itemSize) {
		this.context = context;
		this.itemSize = itemSize;
	}

	/** Shows the slots of the day (1 to 4). */
	public void setData(List<Boolean> slots, int day) {
		this.slots = slots;
		notifyDataSetChanged();
	}

	public boolean isFree(int position) {
		return slots.get(position);
	}

	@Override
	public int getCount() {
		return slots.size();
	}

	@Override
	public Boolean getItem(int position) {
		return slots.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			// Size is set only when the cell is created: itemSize 200 gives 200 wide by 100 high,
			// and recycled cells keep it.
			cell.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize / 2));
		}
		boolean free = slots.get(position);
		// A taken slot at position 3 gives 13:00 with 已约满 on a second line; a free slot shows only
		// the hour.
		cell.setText((10 + position) + ":00" + (free ? "" : "\n已约满"));
		cell.setTextColor(free ? Color.DKGRAY : Color.LTGRAY);
		return cell;
	}
}
