package com.veltafen.Activity;

import android.view.View;

/**
 * The delete button of a saved address (tagged with the row's position) deletes that address.
 */
class AddressItemClickListener implements View.OnClickListener {
	final AlawysAddressListActivity activity;

	AddressItemClickListener(AlawysAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer. Any other type throws ClassCastException, and a missing tag
		// throws NullPointerException on unboxing.
		AlawysAddressListActivity.requestDeleteAddress(activity, v, (Integer) v.getTag());
	}
}
