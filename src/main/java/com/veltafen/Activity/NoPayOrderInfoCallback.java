package com.veltafen.Activity;

import com.veltafen.Entity.OrderInfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import com.veltafen.common.AppUtils;

/**
 * The unpaid order arrived: the screen shows it with the amount due and the seconds left to pay,
 * and the countdown starts.
 */
class NoPayOrderInfoCallback extends Callback<OrderInfoEntity> {
	private final PayOrderNoPayActivity activity;

	NoPayOrderInfoCallback(PayOrderNoPayActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(OrderInfoEntity order) {
		activity.orderInfo = order;
		OrderDetailViews.fill(activity, order);
		// When state is 0, the amount is the item price minus the coupon, e.g. 100 - 20 = 80. In
		// any other state it is the add-on price.
		activity.productionMoneyTv.setText(AppUtils.formatPrice(activity.state == 0
				? order.getItemPrice() - order.getCouponMoney() : order.getAddPrice()));
		// showLeaveTime decides between starting the countdown and showing the order as cancelled.
		NoPayOrderRefreshCallback.showLeaveTime(activity, order);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	@Override
	protected void onAfterExcute() {
		// The loading dialog is closed here, not in the success or failure handler.
		activity.getLoadingDialog().dismiss();
	}
}
