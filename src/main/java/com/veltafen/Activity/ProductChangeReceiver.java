package com.veltafen.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The partner's products changed elsewhere (ACTION_CHG_PROD_NUM): reloads the partner's details and products.
 */
class ProductChangeReceiver extends BroadcastReceiver {
	private final PersonalAndStoreActivity activity;

	ProductChangeReceiver(PersonalAndStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every matching broadcast received while registered triggers a full reload.
		activity.loadPartnerDetail();
	}
}
