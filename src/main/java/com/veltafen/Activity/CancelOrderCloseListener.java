package com.veltafen.Activity;

import android.content.DialogInterface;

/** Cancel declined: the dialog closes, the order stays. */
class CancelOrderCloseListener implements DialogInterface.OnClickListener {

	/**
	 * The activity argument is not kept, and nothing is sent to the server here.
	 */
	CancelOrderCloseListener(PayOrderNoPayActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
