/*
 * Refills ChoseCouponActivity's shared coupons list in place. It then either creates the adapter
 * over that list or notifies the existing one. The loading dialog is closed in the after hook.
 */
package com.veltafen.Activity;

import com.veltafen.Adapter.CouponAdapter;
import com.veltafen.Entity.CouponsEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import java.util.List;

/** The coupons usable for the item arrived: the list shows them; a refusal shows the server's message. */
class CouponListCallback extends Callback<List<CouponsEntity>> {
	private final ChoseCouponActivity activity;

	CouponListCallback(ChoseCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(List<CouponsEntity> result) {
		activity.coupons.clear();
		// A null result leaves the list empty instead of failing inside addAll.
		if (result != null) {
			activity.coupons.addAll(result);
		}
		// The adapter is built once over the same list object, so a later load only needs
		// notifyDataSetChanged to show the new coupons.
		if (activity.couponAdapter == null) {
			activity.couponAdapter = new CouponAdapter(activity, activity.coupons);
			activity.couponListView.setAdapter(activity.couponAdapter);
		} else {
			activity.couponAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	@Override
	protected void onAfterExcute() {
		activity.getLoadingDialog().dismiss();
	}
}
