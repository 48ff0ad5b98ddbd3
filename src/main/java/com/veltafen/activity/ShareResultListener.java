/*
 * Reports how a share ended with a toast naming the platform. Success and error use the
 * short-duration toast helper and also log success, while cancel uses the activity toast helper.
 */
package com.veltafen.activity;

import android.widget.Toast;

import com.veltafen.common.AppUtils;
import com.veltafen.common.Logger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final BrowserActivity activity;

    ShareResultListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Logger.debug("plat", "platform" + platform);
        AppUtils.showToastDuration(activity, (platform + " 分享成功"), Toast.LENGTH_SHORT);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        AppUtils.showToastDuration(activity, platform + " 分享失败", Toast.LENGTH_SHORT);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        AppUtils.showActivityToast(activity, platform + " 分享取消");
    }
}
