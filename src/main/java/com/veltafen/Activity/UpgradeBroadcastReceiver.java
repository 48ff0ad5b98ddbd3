/*
 * Reacts to the result broadcast of an upgrade check. The upgrade action shows a dialog naming the
 * server's version; the no-upgrade action shows a short toast. Other actions do nothing.
 */
package com.veltafen.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veltafen.dialog.InquiryDialog;
import com.veltafen.common.Logger;
import com.veltafen.upgrade.UpgradeChecker;
import com.veltafen.meibangzaixian.R;

/**
 * 接收版本更新检查结果的广播
 *
 */
public class UpgradeBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(final Context context, Intent intent) {
		if(intent.getAction().equals("zaixian.intent.action.upgrade")){
			String serVerName = intent.getStringExtra(UpgradeChecker.KEY_VER_NAME);
			Logger.log("receive broadcast:"+intent.getAction()+";serVerName:"+serVerName);
			// The tip format receives the local version-name string first and the server version
			// name second.
			String msg = String.format(context.getString(R.string.upgra_tip2),context.getString(R.string.version_name),serVerName);
			// One checker, built with true, is shared by the listeners of both dialog buttons.
			final UpgradeChecker updateChecker = new UpgradeChecker(context,true);
			new InquiryDialog.Builder(context)
			.setTitle(context.getString(R.string.upgrade))
			.setPositiveButton(R.string.upgra_back,
					new UpgradeConfirmListener(this,updateChecker))
			.setNegativeButton(R.string.upgra_later,
					new UpgradeLaterListener(this,context,updateChecker))
			.setMessage(msg)
			.create().show();
		}
		else if(intent.getAction().equals("zaixian.intent.action.noupgrade")){
			Toast.makeText(context, context.getString(R.string.no_need_upgrade), Toast.LENGTH_SHORT).show();
		}
	}

}
