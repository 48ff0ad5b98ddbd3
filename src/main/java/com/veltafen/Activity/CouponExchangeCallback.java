package com.veltafen.Activity;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/** A code was redeemed: the field is cleared and the list loaded again with the new coupon. */
class CouponExchangeCallback extends Callback<Object> {
	private final ChoseCouponActivity activity;

	CouponExchangeCallback(ChoseCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(Object result) {
		CommonUtil.showToast(activity, "兑换成功");
		activity.exchangeCodeEdit.setText("");
		// loadCoupons runs next, so on success the loading dialog is left for that reload to
		// close.
		activity.loadCoupons();
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		// A failed redeem ends here, so the loading dialog is closed in this branch.
		activity.getLoadingDialog().dismiss();
		CommonUtil.showToast(activity, msg);
	}
}
