package com.veltafen.Activity;

import com.veltafen.CustomView.DropDownPopup;

/**
 * The exchange was cancelled: the drop-down closes.
 */
class ExchangeCancelListener implements DropDownPopup.OnCancelListener {
	/**
	 * The activity argument is not stored; dismissing needs only the popup.
	 */
	ExchangeCancelListener(BoxUnusedActivity activity) {
	}

	@Override
	public void onCancel(DropDownPopup popup) {
		popup.dismiss();
	}
}
