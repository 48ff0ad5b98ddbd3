package com.veltafen.Activity;

import com.veltafen.meibangzaixian.R;

/** One second of the pay countdown: shows the seconds left; at 0 the order is read again. */
class NoPayRefreshRunnable implements Runnable {
	private final PayOrderNoPayActivity activity;

	NoPayRefreshRunnable(PayOrderNoPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The count is decremented before the check, so at 1 the next tick refreshes the order
		// without ever showing 0.
		activity.refreshInterval--;
		if (activity.refreshInterval > 0) {
			activity.zhifudaojshiTimeTv.setText(activity.refreshInterval + activity.getString(R.string.seconds));
			// The runnable reposts itself once a second until showLeaveTime removes it.
			activity.handler.postDelayed(this, 1000);
		} else {
			activity.refreshOrderInfo();
		}
	}
}
