package com.veltafen.Activity;

import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.api.Callback;

import org.json.JSONObject;

/**
 * The in-store order was created (data: orderId): with an amount to pay the payment opens,
 * otherwise the in-store order list; a refusal shows the server's message and the form can be
 * sent again.
 */
class SubmitOrderCallback extends Callback<JSONObject> {
	private final YuYueToStoreActivity activity;

	SubmitOrderCallback(YuYueToStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(JSONObject order) {
		// optString returns "" when orderId is missing, so an empty id would go to payment.
		String orderId = order.optString("orderId");
		// A positive amount still to pay opens payment. Zero or less goes straight to the order
		// list.
		if (activity.payAmount > 0) {
			// The discount is the list total minus what is paid. For example, price 100 × count 2
			// − payAmount 150 gives 50. A negative result is shown as 0.
			int coupon = activity.getProduct().getPrice() * activity.count - activity.payAmount;
			PayOrderConfirmPayActivity.start(activity, activity.getProduct().getItemName(), activity.getProduct().getNickName(),
					activity.payAmount, Math.max(coupon, 0), orderId, orderId, false, Constants.ORDER_TYPE_STORE);
		} else {
			CommonUtil.showToast(activity, "下单成功");
			MyOrderActivity.launch(activity, Constants.ORDER_TYPE_STORE);
		}
		// The form is closed on both branches, so a success cannot be submitted twice from it.
		activity.finish();
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		// The pay button is made clickable again so the same form can be sent once more.
		activity.payButton.setClickable(true);
		CommonUtil.showToast(activity, msg);
	}

	/**
	 * The progress dialog is closed here so that both success and failure take it down.
	 */
	@Override
	protected void onAfterExcute() {
		activity.getProgressDialog().dismiss();
	}
}
