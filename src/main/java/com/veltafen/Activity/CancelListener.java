package com.veltafen.Activity;

import android.content.DialogInterface;

/** "取消" of a confirm dialog: closes it. */
class CancelListener implements DialogInterface.OnClickListener {

	/**
	 * The activity argument is not kept; a tap only closes the dialog.
	 */
	CancelListener(PostDetailActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
