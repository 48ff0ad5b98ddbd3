/*
 * Reports the outcome of a share from the style-test result screen. Each callback shows a short
 * toast with the platform and a success, failure or cancel message, and success is also logged.
 */
package com.veltafen.activity;

import android.widget.Toast;

import com.veltafen.common.Logger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ResultShareListener implements UMShareListener {

    final StyleTestResultActivity activity;

    ResultShareListener(StyleTestResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {

        Logger.debug("plat", "platform" + platform);

        Toast.makeText(activity, platform + " 分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // The Throwable is neither logged nor shown; the user sees only the platform and the
        // failure text.
        Toast.makeText(activity, platform + " 分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(activity, platform + " 分享取消", Toast.LENGTH_SHORT).show();
    }
}
