package com.veltafen.Fragment;

import com.veltafen.CustomView.OnPopupMenuItemSelect;

/**
 * A service kind picked in the station list's menu: shows it on the tab and reloads the stations
 * offering it.
 */
class CategorySelectListener implements OnPopupMenuItemSelect {
	private final SerStationFragment fragment;

	CategorySelectListener(SerStationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelect(int id, String text) {
		// The menu item's id is stored as filterType unchanged, then the stations reload with it.
		fragment.filterType = id;
		fragment.industryCheckBox.setText(text);
		fragment.requestData();
	}

	@Override
	public void onDismiss() {
	}
}
