package com.veltafen.Fragment;

import android.widget.PopupWindow;

/**
 * The works filter closed: the list is shown from its top.
 */
class FilterPopupListener implements PopupWindow.OnDismissListener {
	private final ProductionShowFragment fragment;

	FilterPopupListener(ProductionShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		// setSelection jumps without animation, on every dismiss, even if the filters are
		// unchanged.
		fragment.listView.getRefreshableView().setSelection(0);
	}
}
