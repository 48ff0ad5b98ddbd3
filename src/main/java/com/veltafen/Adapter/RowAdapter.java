package com.veltafen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.ApiConfig;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items shown one a row (R.layout.ov_list_row): picture, title, a line of detail and,
 * where the list has one, an action button. Subclasses say what of an item goes where.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
	protected final Context context;
	protected List<T> items = new ArrayList<T>();

	public RowAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<T> items) {
		// A new list, so the caller's list is copied and later changes there don't show. Null
		// gives an empty list.
		this.items = new ArrayList<T>();
		addItems(items);
	}

	public void addItems(List<T> more) {
		if (more != null) {
			items.addAll(more);
		}
		// Notifies even when more is null, so setItems(null) still clears the shown rows.
		notifyDataSetChanged();
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	public List<T> getItems() {
		// The live list. Changing it needs notifyDataSetChanged.
		return items;
	}

	public void removeItem(int position) {
		// Out-of-range positions are ignored.
		if (position >= 0 && position < items.size()) {
			items.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.ov_list_row, parent, false);
		T item = getItem(position);
		ImageView logo = (ImageView) row.findViewById(R.id.imgvRowLogo);
		String path = logo(item);
		// Visibility is set on every bind, so a recycled row doesn't keep another item's picture
		// state.
		logo.setVisibility(path == null ? View.GONE : View.VISIBLE);
		if (path != null) {
			// The path is joined to the image address, so logo returns a relative path.
			CommonUtil.getImageLoader().displayImage(ApiConfig.imageUrl() + path, logo, CommonUtil.getDisplayOptions(0));
		}
		((TextView) row.findViewById(R.id.txtvRowTitle)).setText(title(item));
		((TextView) row.findViewById(R.id.txtvRowInfo)).setText(info(item));
		Button action = (Button) row.findViewById(R.id.btnRowAction);
		// Hidden before bindAction so a recycled row never keeps another row's button. Subclasses
		// show it again.
		action.setVisibility(View.GONE);
		bindAction(action, item, position);
		return row;
	}

	/** Image path under the image address, or null for a row without picture. */
	protected abstract String logo(T item);

	protected abstract String title(T item);

	protected abstract String info(T item);

	/** Lists with a row action show and wire the button here. */
	protected void bindAction(Button action, T item, int position) {
	}
}
