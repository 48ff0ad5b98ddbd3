package com.veltafen.Fragment;

import com.veltafen.CustomView.OnPopupMenuItemSelect;

/**
 * A price range choice: its row of priceRoomRanges bounds the price (-1 leaves a side open); the tab
 * shows the choice and the works reload.
 */
class PriceRoomSelectListener implements OnPopupMenuItemSelect {
	private final ProductionShowFragment fragment;

	PriceRoomSelectListener(ProductionShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelect(int position, String text) {
		// position indexes priceRoomRanges directly, so the popup rows must keep the table's
		// order. For example, position 4 gives { 300, -1 }, which means 300 and above.
		int[] range = fragment.priceRoomRanges[position];
		fragment.extraFilterA = range[0];
		fragment.extraFilterB = range[1];
		// Only the price tab stays checked.
		fragment.dealNumCheck.setChecked(false);
		fragment.prodCateCheck.setChecked(false);
		fragment.priceRoomCheck.setChecked(true);
		fragment.priceRoomCheck.setText(text);
		fragment.loadFirstPage();
	}

	@Override
	public void onDismiss() {
	}
}
