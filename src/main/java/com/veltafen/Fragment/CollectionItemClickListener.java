package com.veltafen.Fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the page of the collected partner tapped, for a result: a removal there removes the row here.
 */
class CollectionItemClickListener implements AdapterView.OnItemClickListener {
	private final MyCollectionInfoFragment fragment;

	CollectionItemClickListener(MyCollectionInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id, cast to int, is the index for both the item and the row to remove, so the
		// adapter's getItemId must equal the position.
		fragment.new CollectionItemListener().openDetail(view, fragment.adapter.getItem((int) id), (int) id);
	}
}
