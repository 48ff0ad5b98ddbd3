/*
 * When the user picks the later option on the upgrade dialog, the next automatic check is pushed
 * back by a number of days read from a string resource, and the dialog closes.
 */
package com.veltafen.broadcast;

import android.content.Context;
import android.content.DialogInterface;

import com.veltafen.common.DateUtils;
import com.veltafen.meibangzaixian.R;
import com.veltafen.upgrade.UpgradeChecker;

import java.util.Date;

class DelayUpdateListener  implements DialogInterface.OnClickListener{
    final UpgradeBroadcastReceiver receiver;
    final Context context;
    final UpgradeChecker upgradeChecker;
    DelayUpdateListener(UpgradeBroadcastReceiver receiver, Context context, UpgradeChecker upgradeChecker) {
        this.receiver = receiver;
        this.context = context;
        this.upgradeChecker = upgradeChecker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The resource text must parse as an integer; for example "3" makes the saved date now
        // plus three days.
        Date date = DateUtils.addToNow(DateUtils.UNIT_DAY, Integer.parseInt(context.getString(R.string.delayUpdateInterval)));
        String updatetime = DateUtils.formatDate("", date);
        upgradeChecker.saveUpdateTime(updatetime);
        dialog.dismiss();
    }
}
