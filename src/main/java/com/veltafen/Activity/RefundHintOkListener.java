package com.veltafen.Activity;

import android.content.DialogInterface;

/** The refund reminder was confirmed: the refund form opens (request 1003). */
class RefundHintOkListener implements DialogInterface.OnClickListener {
	private final PayOrderHasPayStatesActivity activity;

	RefundHintOkListener(PayOrderHasPayStatesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// position goes with the order so the form can hand it back and the caller can update that
		// row.
		PayApplyRefundActivity.open(activity, activity.orderId, activity.position);
	}
}
