/*
 * Only toasts. The Boolean the server returns picks the collected or uncollected message, and a
 * failure shows the server's text.
 */
package com.veltafen.Activity;

import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/** The item's collection mark changed (true: now collected). */
class CollectItemCallback extends Callback<Boolean> {
	private final YuYueTimeActivity activity;

	CollectItemCallback(YuYueTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(Boolean collected) {
		// Comparing with Boolean.TRUE makes a null answer read as uncollected instead of throwing
		// while unboxing.
		CommonUtil.showToast(activity, Boolean.TRUE.equals(collected) ? "收藏成功" : "已取消收藏");
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
