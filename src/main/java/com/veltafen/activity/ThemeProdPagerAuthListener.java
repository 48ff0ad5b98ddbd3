/*
 * Reports the outcome of an authorization on the product pager screen with a short English toast
 * for success, failure or cancel. The returned data, the action code and the error are not used.
 */
package com.veltafen.activity;

import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ThemeProdPagerAuthListener implements UMAuthListener {

    final ThemeProdPagerActivity activity;

    ThemeProdPagerAuthListener(ThemeProdPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        Toast.makeText(activity.getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        Toast.makeText(activity.getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        Toast.makeText(activity.getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
    }
}
