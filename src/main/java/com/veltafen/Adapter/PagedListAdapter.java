package com.veltafen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list filled page by page: setItems replaces the rows (the caller notifies), appendItems adds
 * the next page and shows it. Each row is the layout bound by bind.
 */
public abstract class PagedListAdapter<T> extends BaseAdapter {
	protected final Context context;
	private final int layout;
	private List<T> items;

	protected PagedListAdapter(Context context, List<T> items, int layout) {
		this.context = context;
		// Null becomes an empty list so appendItems can add. Any other list is kept as given, not
		// copied.
		this.items = items == null ? new ArrayList<T>() : items;
		this.layout = layout;
	}

	public void setItems(List<T> items) {
		// No notify here, so the caller redraws. A null list shows no rows.
		this.items = items;
	}

	public void appendItems(List<T> more) {
		// Adds to the current list, which is the caller's list when one was given.
		items.addAll(more);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		// Inflates only for new rows, so bind must set every view or recycled rows keep old
		// values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		bind(convertView, getItem(position));
		return convertView;
	}

	protected abstract void bind(View row, T item);
}
