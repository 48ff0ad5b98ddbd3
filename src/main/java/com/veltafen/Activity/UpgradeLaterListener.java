/*
 * Postpones the upgrade prompt: it adds the delayUpdateInterval resource, parsed as an int, to
 * now. It saves that formatted date through UpgradeChecker.saveUpdateTime and then closes the
 * dialog.
 */
package com.veltafen.Activity;

import android.content.Context;
import android.content.DialogInterface;

import com.veltafen.common.DateUtils;
import com.veltafen.meibangzaixian.R;
import com.veltafen.upgrade.UpgradeChecker;

/**
 * "Later" on the upgrade dialog: the next start check waits delayUpdateInterval days.
 */
class UpgradeLaterListener implements DialogInterface.OnClickListener {
	final UpgradeBroadcastReceiver receiver;
	final Context context;
	final UpgradeChecker upgradeChecker;

	UpgradeLaterListener(UpgradeBroadcastReceiver receiver, Context context, UpgradeChecker upgradeChecker) {
		this.receiver = receiver;
		this.context = context;
		this.upgradeChecker = upgradeChecker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The resource must hold a whole number, or parseInt throws before the dialog is
		// dismissed.
		upgradeChecker.saveUpdateTime(DateUtils.formatDate("", DateUtils.addToNow(3,
				Integer.parseInt(context.getString(R.string.delayUpdateInterval)))));
		dialog.dismiss();
	}
}
