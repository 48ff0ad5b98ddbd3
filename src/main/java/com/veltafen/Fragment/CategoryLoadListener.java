package com.veltafen.Fragment;

import android.widget.LinearLayout;

import com.veltafen.Entity.IndustryEntity;
import com.veltafen.api.Callback;

import java.util.List;

/**
 * The industries arrived: they become the tiles above the artist list, then the list loads. A
 * failed industry load still loads the list.
 */
class CategoryLoadListener extends Callback<List<IndustryEntity>> {
	private final ServiceWhoFragment fragment;
	private final LinearLayout row;

	CategoryLoadListener(ServiceWhoFragment fragment, LinearLayout row) {
		this.fragment = fragment;
		this.row = row;
	}

	@Override
	protected void onExcuteSuccess(List<IndustryEntity> industries) {
		// Once detached, no tiles are drawn and no list load follows.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.industries = industries;
		// The tile side is a quarter of the width left after 360px. For example, a 1080px screen
		// gives (1080 - 360) / 4 = 180px.
		CategoryTiles.fill(fragment.getActivity(), row, industries, (fragment.screenWidth - 360) / 4,
				fragment.new IndustryItemClickListener());
		fragment.requestData();
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		if (fragment.getActivity() != null) {
			fragment.requestData();
		}
	}
}
