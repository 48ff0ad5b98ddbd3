package com.veltafen.CustomView;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * The daily sign-in dialog: the days signed in a row, and a sign button that works only when
 * signing is allowed today. Setting a button again replaces it.
 */
public class SignDialog extends MessageDialog {

	private boolean canSign;
	private Button confirm, cancel;

	public SignDialog(Context context) {
		super(context);
	}

	/**
	 * Works before or after setConfirmButton: either way the button ends up enabled only when
	 * canSign is true.
	 */
	public SignDialog setCanSign(boolean canSign) {
		this.canSign = canSign;
		if (confirm != null)
			confirm.setEnabled(canSign);
		return this;
	}

	public SignDialog setConfirmButton(String text, View.OnClickListener listener) {
		// Removes the earlier button so a repeat call replaces it.
		buttonRow.removeView(confirm);
		// The third argument follows canSign at this call; a later setCanSign updates only the
		// enabled state.
		confirm = addButton(buttonRow, text, canSign ? "签到" : "今日已签到", listener);
		confirm.setEnabled(canSign);
		return this;
	}

	public SignDialog setCancelButton(String text, View.OnClickListener listener) {
		buttonRow.removeView(cancel);
		cancel = addButton(buttonRow, text, "取消", listener);
		return this;
	}

	public SignDialog setSignDays(int days) {
		setContentText("已连续签到" + days + "天");
		return this;
	}
}
