package com.veltafen.Activity;

import android.content.DialogInterface;

import com.veltafen.upgrade.UpgradeChecker;

/**
 * "Upgrade now" on the upgrade dialog: the new APK is downloaded (DownloadReceiver installs it).
 */
class UpgradeConfirmListener implements DialogInterface.OnClickListener {
	final UpgradeBroadcastReceiver receiver;
	final UpgradeChecker upgradeChecker;

	UpgradeConfirmListener(UpgradeBroadcastReceiver receiver, UpgradeChecker upgradeChecker) {
		this.receiver = receiver;
		this.upgradeChecker = upgradeChecker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog closes first. The upgrade then runs on the checker built in onReceive.
		dialog.dismiss();
		upgradeChecker.startUpgrade();
	}
}
