package com.veltafen.Activity;

import com.veltafen.api.HttpUploader;
import org.json.JSONException;
import org.json.JSONObject;

/** The upload's answer: what 1 to the result handler when the post was saved (status 1), else 0. */
class PostUploadCallback implements HttpUploader.UploadCallback {
	private final PostPublicActivity activity;

	PostUploadCallback(PostPublicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUploadResponse(String response) {
		int what;
		// A missing status reads as 0, and text that is not JSON throws. Both become what 0, a
		// failure.
		try {
			what = new JSONObject(response).optInt("status") == 1 ? 1 : 0;
		} catch (JSONException e) {
			what = 0;
		}
		activity.resultHandler.sendMessage(activity.resultHandler.obtainMessage(what));
	}
}
