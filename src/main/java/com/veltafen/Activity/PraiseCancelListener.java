/*
 * Negative button of the praise dialog: it only dismisses the dialog, and no praise request is
 * sent.
 */
package com.veltafen.Activity;

import android.content.DialogInterface;

/** Today's praise kept: closes the dialog. */
class PraiseCancelListener implements DialogInterface.OnClickListener {

	PraiseCancelListener(TalentListActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
