package com.veltafen.Activity;

import android.view.View;
import android.widget.TextView;

import com.veltafen.Entity.OrderInfoEntity;
import com.veltafen.api.Callback;
import com.veltafen.meibangzaixian.R;

/**
 * The order read again when the countdown ran out: while it is still unpaid with time left the
 * countdown goes on; an order the server cancelled shows as cancelled, without pay or cancel.
 */
class NoPayOrderRefreshCallback extends Callback<OrderInfoEntity> {
	private final PayOrderNoPayActivity activity;

	NoPayOrderRefreshCallback(PayOrderNoPayActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(OrderInfoEntity order) {
		activity.orderInfo = order;
		showLeaveTime(activity, order);
	}

	static void showLeaveTime(PayOrderNoPayActivity activity, OrderInfoEntity order) {
		// Any pending tick is removed first, so two countdowns never run at once.
		activity.handler.removeCallbacks(activity.refreshRunnable);
		// Only state 0 with seconds left counts as payable.
		if (order.getState() == 0 && order.getLeaveTime() > 0) {
			activity.refreshInterval = order.getLeaveTime();
			// The full count shows at once, and the first decrement comes a second later. For
			// example, a leave time of 90 shows 90, then 89.
			activity.zhifudaojshiTimeTv.setText(activity.refreshInterval + activity.getString(R.string.seconds));
			activity.handler.postDelayed(activity.refreshRunnable, 1000);
		} else {
			// Any other state, or no time left, is shown as cancelled, with the countdown, pay and
			// cancel hidden.
			activity.daojsLayout.setVisibility(View.GONE);
			activity.toPayBtn.setVisibility(View.GONE);
			activity.cancleBtn.setVisibility(View.GONE);
			((TextView) activity.findViewById(R.id.ddcancle_tv)).setText("订单已取消");
		}
	}
}
