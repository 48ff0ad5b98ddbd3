package com.veltafen.Activity;

import com.veltafen.CustomView.DropDownPopup;
import com.veltafen.Util.StringUtil;

/**
 * The exchange code was entered: exchanged for its coupon; an empty field only asks for a code.
 */
class ExchangeConfirmListener implements DropDownPopup.OnConfirmListener {
	private final BoxUnusedActivity activity;

	ExchangeConfirmListener(BoxUnusedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(DropDownPopup popup, String code) {
		// An empty code leaves the popup open so the user can type one.
		if (StringUtil.isEmpty(code)) {
			activity.getToast().setMessage("请输入兑换码");
			activity.getToast().show();
			return;
		}
		// The popup closes and the loading dialog shows before the request goes out.
		popup.dismiss();
		activity.getLoadingDialog().show();
		BoxUnusedActivity.requestExchangeCoupon(activity, code);
	}
}
