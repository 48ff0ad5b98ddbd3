/*
 * Handles the dialog's upgrade-now button: it closes the dialog first, then asks the
 * UpgradeChecker to start downloading the new APK.
 */
package com.veltafen.broadcast;

import android.content.DialogInterface;

import com.veltafen.upgrade.UpgradeChecker;

class UpgradeNowListener implements DialogInterface.OnClickListener {
    final UpgradeBroadcastReceiver receiver;
    final UpgradeChecker upgradeChecker;
    UpgradeNowListener(UpgradeBroadcastReceiver receiver, UpgradeChecker upgradeChecker) {
        this.receiver = receiver;
        this.upgradeChecker = upgradeChecker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        upgradeChecker.startUpgrade();
    }
}
