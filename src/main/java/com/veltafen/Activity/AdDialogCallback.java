package com.veltafen.Activity;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.veltafen.Util.CommonUtil;

/**
 * The outcome of sharing the ad from its dialog, told to the user on the ad screen.
 */
class AdDialogCallback implements UMShareListener {
	final AdActivity activity;

	AdDialogCallback(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		// Each outcome only shows a toast on the ad screen. Nothing is retried or passed back to
		// the caller.
		CommonUtil.showToast(activity, "分享成功");
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		CommonUtil.showToast(activity, "分享失败");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		CommonUtil.showToast(activity, "分享取消");
	}
}
