/*
 * Positive button of the delete confirmation. It closes the dialog and sends the delete for the
 * screen's postId. On success it sets the result and finishes the screen; on failure the screen
 * stays open and shows the server's message.
 */
package com.veltafen.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import com.veltafen.api.UserApi;

/**
 * Delete confirmed: the post is deleted and the screen closes with REQUEST_CODE_TYPE_OTHER, so
 * the forum reloads without it.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	private final PostDetailActivity activity;

	ConfirmDeleteListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog closes before the request is sent, so it does not stay open while the answer
		// is awaited.
		dialog.dismiss();
		new UserApi(activity).deletePost(activity.postId, new Callback<Object>() {
			@Override
			protected void onExcuteSuccess(Object result) {
				CommonUtil.showToast(activity, "已删除");
				activity.setResult(PostPublicActivity.REQUEST_CODE_TYPE_OTHER, new Intent());
				activity.finish();
			}

			@Override
			protected void onExcuteFail(int status, String msg) {
				CommonUtil.showToast(activity, msg);
			}
		});
	}
}
