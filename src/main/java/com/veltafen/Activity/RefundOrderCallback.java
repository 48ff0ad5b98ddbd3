/*
 * Takes the first order in the reply as the order to refund, keeps it on the form, and fills the
 * order views through OrderDetailViews.
 */
package com.veltafen.Activity;

import com.veltafen.Entity.OrderInfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import java.util.List;

/** The order to refund arrived (a list of one): the form shows it. */
class RefundOrderCallback extends Callback<List<OrderInfoEntity>> {
	private final PayApplyRefundActivity activity;

	RefundOrderCallback(PayApplyRefundActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(List<OrderInfoEntity> orders) {
		// Only index 0 is read; an empty list throws IndexOutOfBoundsException here.
		activity.orderInfo = orders.get(0);
		OrderDetailViews.fill(activity, activity.orderInfo);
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
