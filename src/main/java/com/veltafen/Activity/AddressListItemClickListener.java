package com.veltafen.Activity;

import android.content.Intent;
import android.view.View;

/**
 * A tapped saved address (the row carries its position as tag) goes back, as "addressEntity", to
 * the booking or order screen that opened the list; opened from the member's page the list only
 * manages the addresses.
 */
class AddressListItemClickListener implements View.OnClickListener {
	final AlawysAddressListActivity activity;

	AddressListItemClickListener(AlawysAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opened through start (plain mode), a tap does nothing and the screen stays open.
		if (!activity.fromYuYue && !activity.fromOrder) {
			return;
		}
		Intent data = new Intent();
		// The row's tag must be its Integer position. The address goes back under RESULT_CODE.
		data.putExtra("addressEntity", activity.addressAdapter.getAddress((Integer) v.getTag()));
		activity.setResult(AlawysAddressListActivity.RESULT_CODE, data);
		activity.finish();
	}
}
