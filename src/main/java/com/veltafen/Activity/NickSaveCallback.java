package com.veltafen.Activity;

import android.content.Intent;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/**
 * The nickname was saved: the screen closes and hands it back to the profile screen (result
 * code IndividualInfoActivity.REQUEST_SEX, the code that screen reads it under); otherwise the
 * server's reason is shown.
 */
class NickSaveCallback extends Callback<Object> {
	final NickEditActivity activity;

	NickSaveCallback(NickEditActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(Object result) {
		Intent data = new Intent();
		// The text is read when the save succeeds, so it is the field's content at that moment. It
		// is stored under USER_NAME_EXTRA.
		data.putExtra(NickEditActivity.USER_NAME_EXTRA, activity.nickEditText.getText().toString());
		// The result is set before finishing, so it reaches the calling screen.
		activity.setResult(IndividualInfoActivity.REQUEST_SEX, data);
		CommonUtil.finishActivity(activity);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
