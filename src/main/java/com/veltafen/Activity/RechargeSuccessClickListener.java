package com.veltafen.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.veltafen.CustomView.MessageDialog;

/**
 * "Recharged" confirmed: the pay result receiver is no longer needed, and the recharge success
 * page with the amount paid replaces the recharge screen.
 */
class RechargeSuccessClickListener implements View.OnClickListener {
	private final BroadcastReceiver receiver;
	private final MessageDialog dialog;

	RechargeSuccessClickListener(BroadcastReceiver receiver, MessageDialog dialog) {
		this.receiver = receiver;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog's context may be a wrapper, so base contexts are unwrapped until the recharge
		// activity is reached.
		Context context = dialog.getContext();
		while (!(context instanceof WalletRechargeActivity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		WalletRechargeActivity activity = (WalletRechargeActivity) context;
		dialog.dismiss();
		// The receiver is removed from the same activity that registered it, before that activity
		// finishes.
		activity.unregisterReceiver(receiver);
		// The amount paid is unit value times count, e.g. 50 × 2 gives 100.
		WalletRechargeSuccessActivity.open(activity, activity.value * activity.buyCount);
		activity.finish();
	}
}
