package com.veltafen.Activity;

import android.content.Intent;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/**
 * The profession was saved: the screen closes and hands the chosen index back to the profile
 * screen (result code IndividualInfoActivity.REQUEST_PROFESSION); otherwise the server's reason
 * is shown.
 */
class ProfSaveCallback extends Callback<Object> {
	final ChoseProfActivity activity;

	ProfSaveCallback(ChoseProfActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(Object result) {
		// selectedIndex is handed back only after the server accepted the save.
		Intent data = new Intent();
		data.putExtra(ChoseProfActivity.EXTRA_CUR_INDEX, activity.selectedIndex);
		// The result code is IndividualInfoActivity.REQUEST_PROFESSION, not RESULT_OK, so the
		// profile screen must check for that value.
		activity.setResult(IndividualInfoActivity.REQUEST_PROFESSION, data);
		CommonUtil.finishActivity(activity);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
