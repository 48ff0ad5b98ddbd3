package com.veltafen.Activity;

import android.widget.TextView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import com.veltafen.meibangzaixian.R;

/** A comment on the article sent: the field is emptied; the comment list shows it. */
class InfoCommentCallback extends Callback<Object> {
	private final ZiXunDetailActivity activity;

	InfoCommentCallback(ZiXunDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(Object result) {
		// Only a successful send empties the field; on failure the typed text stays for another
		// try.
		CommonUtil.showToast(activity, "评论成功");
		((TextView) activity.findViewById(R.id.edtMsg)).setText("");
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
