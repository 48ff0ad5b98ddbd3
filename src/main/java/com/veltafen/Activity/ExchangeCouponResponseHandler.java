package com.veltafen.Activity;


import com.veltafen.Util.Constants;
import com.veltafen.Util.UserSession;
import com.veltafen.api.Callback;
import com.veltafen.api.OrderApi;

/**
 * The code was exchanged: the coupon lists are loaded again with the new coupon; otherwise the
 * message says why (a used or unknown code).
 */
class ExchangeCouponResponseHandler extends Callback<Object> {
	private final BoxUnusedActivity activity;

	ExchangeCouponResponseHandler(BoxUnusedActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(Object result) {
		activity.getToast().setMessage("兑换成功");
		activity.getToast().show();
		// Reloads the list from page PAGE_INDEX with PAGE_SIZE items and hands the result to
		// CouponListResponseHandler.
		new OrderApi(activity).getCouponList(UserSession.getUserId(activity), null, Constants.PAGE_INDEX,
				Constants.PAGE_SIZE, 0, new CouponListResponseHandler(activity));
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		activity.getToast().setMessage(msg);
		activity.getToast().show();
	}

	@Override
	protected void onAfterExcute() {
		// Closes the loading dialog that ExchangeConfirmListener showed before the request.
		activity.getLoadingDialog().dismiss();
	}
}
