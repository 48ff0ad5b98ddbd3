package com.veltafen.Activity;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/**
 * A saved address: the list is loaded again and shows it; a refusal shows the message.
 */
class SaveAddressResponseHandler extends Callback<Object> {
	final AlawysAddressListActivity activity;

	SaveAddressResponseHandler(AlawysAddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(Object result) {
		// The result is ignored; requesting the list again is what makes the saved address appear.
		activity.requestAddressList();
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		// The server's message is shown as is.
		CommonUtil.showToast(activity, msg);
	}
}
