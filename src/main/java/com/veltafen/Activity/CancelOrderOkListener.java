package com.veltafen.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.Callback;
import com.veltafen.api.OrderApi;

/**
 * Cancel confirmed: the order is cancelled on the server; then the screen closes with the
 * list position and isRefundSuccess for the order list (request 1004).
 */
class CancelOrderOkListener implements DialogInterface.OnClickListener {
	private final PayOrderNoPayActivity activity;

	CancelOrderOkListener(PayOrderNoPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog closes before the request is sent, so no dialog is open when the answer
		// arrives.
		dialog.dismiss();
		new OrderApi(activity).cancelOrder(UserSession.getUserToken(activity), activity.orderId, new Callback<Object>() {
			@Override
			protected void onExcuteSuccess(Object result) {
				CommonUtil.showToast(activity, "订单已取消");
				Intent data = new Intent();
				data.putExtra("isRefundSuccess", true);
				// The position tells the order list which row this result is about.
				data.putExtra("position", activity.position);
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}

			@Override
			protected void onExcuteFail(int status, String msg) {
				// On failure the screen stays open and no result is set.
				CommonUtil.showToast(activity, msg);
			}
		});
	}
}
