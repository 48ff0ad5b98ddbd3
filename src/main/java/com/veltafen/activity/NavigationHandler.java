/*
 * Runs the navigation activity's messages: message 0 finishes the activity with a fade-in and
 * fade-out transition, and any other message moves the pager to the page at index 1.
 */
package com.veltafen.activity;

import android.os.Handler;
import android.os.Message;

import com.veltafen.meibangzaixian.R;

class NavigationHandler extends Handler {
    final NavigationActivity activity;

    NavigationHandler(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.finish();
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            activity.viewPager.setCurrentItem(1);
        }
    }
}
