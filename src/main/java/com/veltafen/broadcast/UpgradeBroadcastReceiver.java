/*
 * On the upgrade-available broadcast, shows a dialog naming the installed and the remote version.
 * Its positive button starts the download through UpgradeNowListener, and its negative button
 * postpones the next check through DelayUpdateListener. On the no-upgrade broadcast it only shows
 * a toast.
 */
package com.veltafen.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veltafen.common.Logger;
import com.veltafen.dialog.InquiryDialog;
import com.veltafen.meibangzaixian.R;
import com.veltafen.upgrade.UpgradeChecker;

public class UpgradeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals(UpgradeChecker.ACTION_UPGRADE)) {
            String android_verName = intent.getStringExtra(UpgradeChecker.KEY_VER_NAME);
            Logger.info("receive broadcast:" + intent.getAction() +";android_verName:"+android_verName);
            String msg = context.getString(R.string.upgra_tip2, context.getString(R.string.version_name), android_verName);
            // A fresh checker is built here rather than reusing the one that ran the check; both
            // listeners share it, and it is made with autoCheck true.
            final UpgradeChecker upgradeChecker = new UpgradeChecker(context, true);
            InquiryDialog.Builder builder = new InquiryDialog.Builder(context);
            builder.setTitle("").setPositiveButton(
                    R.string.upgra_back,
                    new UpgradeNowListener(UpgradeBroadcastReceiver.this, upgradeChecker)).setNegativeButton(R.string.upgra_later, new DelayUpdateListener(UpgradeBroadcastReceiver.this, context, upgradeChecker)).setMessage(msg).create().show();
        } else if (intent.getAction().equals(UpgradeChecker.ACTION_NO_UPGRADE)) {
            Toast.makeText(context, context.getString(R.string.no_need_upgrade), Toast.LENGTH_SHORT).show();
        }
    }
}
