/*
 * Opens the page of the partner whose product was tapped in the collected-products grid.
 */
package com.veltafen.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.veltafen.Activity.PersonalAndStoreActivity;
import com.veltafen.Entity.ProductionInfoEntity;

/**
 * Opens the page of the partner who offers the collected product tapped.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	private final MyCollectionProFragment fragment;

	GridItemClickListener(MyCollectionProFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the row id, cast to int, as the adapter index rather than position; getPartnerId
		// and getNickName then name the page to open.
		ProductionInfoEntity product = fragment.adapter.getItem((int) id);
		PersonalAndStoreActivity.launch(fragment.getActivity(), product.getPartnerId(), product.getNickName());
	}
}
