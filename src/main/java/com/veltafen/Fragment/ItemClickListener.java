package com.veltafen.Fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands a tapped list row to the fragment with its position in the fragment's own adapter (the
 * list's header rows not counted).
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	private final ServiceWhoFragment fragment;

	ItemClickListener(ServiceWhoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A ListView gives header and footer rows id -1, so taps on those rows are dropped here.
		if (id >= 0) {
			fragment.onItemClick(parent, view, (int) id, id);
		}
	}
}
