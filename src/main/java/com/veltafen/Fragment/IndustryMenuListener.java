package com.veltafen.Fragment;

import com.veltafen.CustomView.OnPopupMenuItemSelect;

/**
 * An industry picked in the industry menu: shows its name on the tab and reloads the list with it.
 */
class IndustryMenuListener implements OnPopupMenuItemSelect {
	private final ServiceWhoFragment fragment;

	IndustryMenuListener(ServiceWhoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelect(int id, String text) {
		// Set before requestData so the reload uses the new industry.
		fragment.industryId = id;
		fragment.industryCheckBox.setText(text);
		fragment.requestData();
	}

	/**
	 * Closing the menu without a pick leaves the industry and the list unchanged.
	 */
	@Override
	public void onDismiss() {
	}
}
