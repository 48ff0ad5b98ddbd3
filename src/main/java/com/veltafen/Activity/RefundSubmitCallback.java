package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/**
 * The refund was asked for: the form closes with isRefundSuccess and the list position for the
 * caller (request 1003); a refusal shows the server's message.
 */
class RefundSubmitCallback extends Callback<Object> {
	private final PayApplyRefundActivity activity;

	RefundSubmitCallback(PayApplyRefundActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(Object result) {
		CommonUtil.showToast(activity, "退款申请已提交");
		Intent data = new Intent();
		// The caller reads isRefundSuccess and position to update the refunded order's row.
		data.putExtra("isRefundSuccess", true);
		data.putExtra("position", activity.position);
		// The result has to be set before finish, or the caller receives none.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
