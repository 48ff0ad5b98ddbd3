package com.veltafen.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import org.json.JSONObject;

/**
 * A praise of the post: the praise view shows the new count, and the screen answers RESULT_PRAISED
 * with its list index so the list that opened it counts the praise too. A refused praise (one
 * per member) is told.
 */
class PraiseCallback extends Callback<JSONObject> {
	private final PostDetailActivity activity;
	private final View view;

	PraiseCallback(PostDetailActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	protected void onExcuteSuccess(JSONObject result) {
		((TextView) view).setText(String.valueOf(result.optInt("praiseCount")));
		// The passed view must be a TextView. The result is set without finishing, so it is
		// delivered whenever this screen closes.
		Intent data = new Intent();
		data.putExtra(PostDetailActivity.INDEX_EXTRA, activity.startIndex);
		activity.setResult(PostDetailActivity.RESULT_PRAISED, data);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
