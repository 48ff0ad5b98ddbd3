/*
 * Feeds a list of SortModel entries to a list view, showing each entry's name in an inflated row.
 * It also maps between list positions and sections keyed by the first character of each entry's
 * sort letters. setCities swaps the backing list and triggers a redraw.
 */
package com.veltafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.veltafen.entity.SortModel;
import com.veltafen.meibangzaixian.R;

import java.util.List;

public class CityAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Backing list, held by reference as passed in; getCount and getView read it directly, so it
	 * must not be null while the adapter is attached.
	 */
	private List<SortModel> cities = null;
	private Context context;

	public CityAdapter(Context context, List<SortModel> cities) {
		this.context = context;
		this.cities = cities;
	}

	/**
	 * Replaces the list and calls notifyDataSetChanged so the attached view queries getCount and
	 * getView again.
	 */
	public void setCities(List<SortModel> cities) {
		this.cities = cities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		SortModel mContent = cities.get(position);
		// Only a fresh row is inflated and has its TextView looked up; a recycled row reuses the
		// holder stored in its tag, saving a findViewById per bind.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate( R.layout.item_switch_city_list, null);
			holder.cityName = (TextView) view.findViewById(R.id.city_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		int section = getSectionForPosition(position);

		holder.cityName.setText(this.cities.get(position).getName());
		return view;

	}

	static final class ViewHolder {
		public TextView cityName;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan from the top, comparing the section index as a character code, e.g. section
		// 65 matches the first entry whose sort letters start with 'A' or 'a'; returns -1 when
		// none match.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = cities.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}


	@Override
	public int getSectionForPosition(int position) {
		// The section is the character code of the first sort letter, e.g. "B" gives 66; the sort
		// letters must be non-empty or charAt throws.
		return cities.get(position).getSortLetters().charAt(0);
	}

	private String toSortLetter(String str) {
		String tmp = str.trim().substring(0, 1).toUpperCase();
		if (tmp.matches("")) {
			return tmp;
		} else {
			return "#";
		}
	}
}
