package com.veltafen.Fragment;

import com.veltafen.CustomView.OnPopupMenuItemSelect;

/**
 * A deal-number choice: its row of dealNumRanges is the sort (sortType, then 1 ascending / 0
 * descending); the tab shows the choice and the works reload.
 */
class DealNumSelectListener implements OnPopupMenuItemSelect {
	private final ProductionShowFragment fragment;

	DealNumSelectListener(ProductionShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelect(int position, String text) {
		// position indexes dealNumRanges directly, so the menu entries must keep its row order.
		// For example, a row {2, 1} gives sortType 2 and sortOrder "1".
		int[] sort = fragment.dealNumRanges[position];
		fragment.sortType = sort[0];
		fragment.sortOrder = String.valueOf(sort[1]);
		fragment.dealNumCheck.setChecked(true);
		fragment.prodCateCheck.setChecked(false);
		fragment.priceRoomCheck.setChecked(false);
		fragment.dealNumCheck.setText(text);
		fragment.loadFirstPage();
	}

	@Override
	public void onDismiss() {
	}
}
