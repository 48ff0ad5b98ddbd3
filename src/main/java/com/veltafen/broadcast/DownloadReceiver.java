package com.veltafen.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltafen.upgrade.UpgradeChecker;

/**
 * When the upgrade download (UpgradeChecker.downloadId) completes, hands the APK to the installer.
 */
public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) == UpgradeChecker.downloadId) {
            new UpgradeChecker(context, false).installApk();
        }
    }
}
