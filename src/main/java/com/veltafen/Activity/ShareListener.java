package com.veltafen.Activity;

import android.widget.Toast;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** The share result of the author's own post, told on the detail screen. */
class ShareListener implements UMShareListener {
	private final PostDetailActivity activity;

	ShareListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
	}
}
