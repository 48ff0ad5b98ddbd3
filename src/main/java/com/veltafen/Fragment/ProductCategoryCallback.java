package com.veltafen.Fragment;

import android.widget.LinearLayout;

import com.veltafen.Entity.IndustryEntity;
import com.veltafen.api.Callback;

import java.util.List;

/**
 * The work categories arrived: they become the tiles above the works, then the first page of works
 * loads. A failed category load still loads the works.
 */
class ProductCategoryCallback extends Callback<List<IndustryEntity>> {
	private final ProductionShowFragment fragment;
	private final LinearLayout row;

	ProductCategoryCallback(ProductionShowFragment fragment, LinearLayout row) {
		this.fragment = fragment;
		this.row = row;
	}

	@Override
	protected void onExcuteSuccess(List<IndustryEntity> categories) {
		// The reply can arrive after the fragment is detached. In that case nothing is filled or
		// loaded.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.industries = categories;
		// Tiles start at the unselected size: a screenWidth of 1080 gives (1080 - 360) / 4 = 180
		// px.
		CategoryTiles.fill(fragment.getActivity(), row, categories, (fragment.screenWidth - 90 * 4) / 4,
				fragment.new CategoryClickListener());
		fragment.loadFirstPage();
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		if (fragment.getActivity() != null) {
			// The works still load without tiles, so a failed category request never leaves the
			// list empty of works.
			fragment.loadFirstPage();
		}
	}
}
