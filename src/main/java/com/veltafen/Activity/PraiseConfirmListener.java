/*
 * Positive button of the praise dialog. It keeps the list position and the cell view, so the
 * talent and the cell to update are known when the dialog answers.
 */
package com.veltafen.Activity;

import android.content.DialogInterface;
import android.view.View;

/** Today's praise given to the talent at pos. */
class PraiseConfirmListener implements DialogInterface.OnClickListener {
	private final TalentListActivity activity;
	private final int position;
	private final View view;

	PraiseConfirmListener(TalentListActivity activity, int position, View view) {
		this.activity = activity;
		this.position = position;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed before sendLike, which gets the same position and view to update.
		dialog.dismiss();
		activity.sendLike(position, view);
	}
}
