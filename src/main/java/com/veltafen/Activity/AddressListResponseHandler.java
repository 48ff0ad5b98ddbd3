/*
 * Runs when the address request returns. The screen's shared addressList is refilled in place. The
 * adapter is built on the first answer and only refreshed on later ones. A failure is toasted, and
 * a not-signed-in status also opens the sign-in screen.
 */
package com.veltafen.Activity;

import com.veltafen.Adapter.AddressAdapter2;
import com.veltafen.AutoNavi.AddressEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.BaseApi;
import com.veltafen.api.Callback;

import java.util.List;

/**
 * The member's saved addresses fill the list; opened for an order in a city, only that city's.
 */
class AddressListResponseHandler extends Callback<List<AddressEntity>> {
	final AlawysAddressListActivity activity;

	AddressListResponseHandler(AlawysAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(List<AddressEntity> result) {
		// Clearing first keeps a repeated load from adding rows twice; the list object is kept
		// because the adapter is built over this same list.
		activity.addressList.clear();
		for (AddressEntity address : result) {
			// A negative cityId means no city filter: with cityId -1 every address is kept, with
			// cityId 5 only addresses whose city id is 5.
			if (activity.cityId < 0 || address.getCityId() == activity.cityId) {
				activity.addressList.add(address);
			}
		}
		// Only the first answer creates the adapter and sets it on the list; later answers just
		// refresh the rows it already shows.
		if (activity.addressAdapter == null) {
			activity.addressAdapter = new AddressAdapter2(activity, activity.addressList,
					new AddressListItemClickListener(activity), activity.itemClickListener);
			activity.listView.setAdapter(activity.addressAdapter);
		} else {
			activity.addressAdapter.notifyDataSetChanged();
		}
	}

	/** Signed out, the member signs in first. */
	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
		if (status == BaseApi.STATUS_NOT_LOGGED_IN) {
			RegisterAndLoginActivity.start(activity);
		}
	}
}
