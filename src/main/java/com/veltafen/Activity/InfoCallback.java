/*
 * Fills the article screen from the server's InfoEntity and keeps the entity in info. The source
 * is prefixed "来源:" and the count "阅读 ". A failure toasts the message, and the loading dialog
 * closes in either case.
 */
package com.veltafen.Activity;

import android.text.Html;
import com.veltafen.Entity.InfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/** The article: title, source, read count and its HTML content (images through the screen). */
class InfoCallback extends Callback<InfoEntity> {
	private final ZiXunDetailActivity activity;

	InfoCallback(ZiXunDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(InfoEntity result) {
		activity.info = result;
		activity.titleView.setText(result.getTitle());
		activity.fromView.setText("来源:" + result.getSource());
		activity.readNumView.setText("阅读 " + result.getViewCount());
		// With the activity as ImageGetter, fromHtml asks it for a Drawable for each img tag; the
		// null TagHandler leaves unknown tags unhandled.
		activity.contentView.setText(Html.fromHtml(result.getContent(), activity, null));
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	@Override
	protected void onAfterExcute() {
		activity.getLoadingDialog().dismiss();
	}
}
