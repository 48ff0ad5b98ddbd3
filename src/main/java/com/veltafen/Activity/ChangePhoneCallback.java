package com.veltafen.Activity;

import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.UserPrefs;
import com.veltafen.api.Callback;
import org.json.JSONObject;

/**
 * The new phone is bound: the member (answered with the new phone) is kept as the signed-in
 * member and the screen closes; otherwise the server's reason is shown.
 */
class ChangePhoneCallback extends Callback<JSONObject> {
	final UpdatePhoneActivity activity;

	ChangePhoneCallback(UpdatePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(JSONObject member) {
		// Read from the input when the answer arrives, so it holds whatever the field shows at
		// that moment.
		activity.newPhone = activity.phoneEdit.getText().toString();
		// The stored login is replaced by the member JSON from the answer.
		UserPrefs.getInstance().onLogin(member.toString());
		CommonUtil.showToast(activity, "手机号修改成功");
		CommonUtil.finishActivity(activity);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
