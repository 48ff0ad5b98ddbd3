package com.veltafen.Activity;

import android.content.DialogInterface;

/** The refund reminder was declined: nothing is asked. */
class RefundHintCancelListener implements DialogInterface.OnClickListener {

	RefundHintCancelListener(PayOrderHasPayStatesActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the dialog closes. The order and its state stay as they were.
		dialog.dismiss();
	}
}
