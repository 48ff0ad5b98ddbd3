package com.veltafen.Activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.veltafen.Util.CommonUtil;

/**
 * The publish result on the UI thread: what 1 closes the screen with REQUEST_CODE_TYPE_OTHER, so
 * the forum reloads; what 0 keeps it open to try again.
 */
class PostResultHandler extends Handler {
	private final PostPublicActivity activity;

	PostResultHandler(PostPublicActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The wait dialog is closed first on success and failure alike, so after a failed post the
		// form can be sent again.
		activity.getWaitDialog().dismiss();
		if (msg.what == 1) {
			CommonUtil.showToast(activity, "发表成功");
			activity.setResult(PostPublicActivity.REQUEST_CODE_TYPE_OTHER);
			activity.finish();
		} else {
			CommonUtil.showToast(activity, "发表失败，请重试");
		}
	}
}
