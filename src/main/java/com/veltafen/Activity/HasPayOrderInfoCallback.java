package com.veltafen.Activity;

import com.veltafen.Entity.OrderInfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import com.veltafen.common.AppUtils;

/**
 * The paid order arrived: the screen shows it, takes its state from the server and shows the
 * progress of that state (with the later payments for an add-on order).
 */
class HasPayOrderInfoCallback extends Callback<OrderInfoEntity> {
	private final PayOrderHasPayStatesActivity activity;

	HasPayOrderInfoCallback(PayOrderHasPayStatesActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(OrderInfoEntity order) {
		// The order and its state are stored on the activity before any view is filled, so the
		// updates below work on this order.
		activity.orderInfo = order;
		activity.state = order.getState();
		OrderDetailViews.fill(activity, order);
		// The total is the base price plus the add-on price, so 100 and 20 show as the formatted
		// 120.
		activity.menoryTotalTv.setText(AppUtils.formatPrice(order.getPrice() + order.getAddPrice()));
		activity.menory1Tv.setText(AppUtils.formatPrice(order.getPrice()));
		activity.updateStateView();
		// Only state 9 also calls showPreProjects.
		if (activity.state == 9) {
			activity.showPreProjects();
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
