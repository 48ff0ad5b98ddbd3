package com.veltafen.Activity;

import com.veltafen.Entity.OrderInfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import com.veltafen.common.AppUtils;

import java.util.List;

/**
 * The order's detail arrived (a list of one) for the pay screen or the add-on pay screen: the
 * screen keeps it and shows it; the add-on screen also lists the add-on items with the amount
 * still to pay.
 */
class OrderDetailCallback extends Callback<List<OrderInfoEntity>> {
	private PayAddOrdersActivity addActivity;
	private PayOrderToPayActivity payActivity;

	/**
	 * Each constructor sets exactly one screen, and that choice decides which screen is filled and
	 * which dialog is dismissed.
	 */
	OrderDetailCallback(PayAddOrdersActivity activity) {
		this.addActivity = activity;
	}

	OrderDetailCallback(PayOrderToPayActivity activity) {
		this.payActivity = activity;
	}

	@Override
	protected void onExcuteSuccess(List<OrderInfoEntity> orders) {
		// The list must hold at least one order. Only the first is used.
		OrderInfoEntity order = orders.get(0);
		if (addActivity != null) {
			addActivity.orderInfo = order;
			OrderDetailViews.fill(addActivity, order);
			addActivity.moneyText.setText(AppUtils.formatPrice(order.getAddPrice()));
			addActivity.contentText.setText(order.getAddDesc());
			// This runs after orderInfo is set, because showAddProjects reads it.
			addActivity.showAddProjects();
		} else {
			payActivity.orderInfo = order;
			OrderDetailViews.fill(payActivity, order);
			// The pay screen shows the price minus the coupon, e.g. 100 - 30 = 70.
			payActivity.orderMoneyText.setText(AppUtils.formatPrice(order.getPrice() - order.getCouponMoney()));
		}
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		// The failure message is shown on whichever screen this callback was built for.
		CommonUtil.showToast(addActivity != null ? addActivity : payActivity, msg);
	}

	@Override
	protected void onAfterExcute() {
		if (addActivity != null) {
			addActivity.getLoadingDialog().dismiss();
		} else {
			payActivity.getLoadingDialog().dismiss();
		}
	}
}
