package com.veltafen.Fragment;

import com.veltafen.CustomView.OnPopupMenuItemSelect;

/**
 * A day picked in the day menu (0 every artist, 1-3 free today/tomorrow/the day after, 4 free on the
 * fourth day): reloads the list with it.
 */
class DayMenuListener implements OnPopupMenuItemSelect {
	private final ServiceWhoFragment fragment;

	DayMenuListener(ServiceWhoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelect(int id, String text) {
		// The menu id is stored as filterType unchanged, 0 to 4 as listed above.
		fragment.filterType = id;
		fragment.requestData();
	}

	@Override
	public void onDismiss() {
	}
}
