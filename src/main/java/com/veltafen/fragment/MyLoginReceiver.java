/*
 * Broadcast receiver for MyFragment. Login, logout and profile-update broadcasts reload member
 * info. A customer-service broadcast opens the RongIM customer service chat when chat is ready.
 * Otherwise it reloads info, shows a waiting dialog and posts a delayed message to the fragment's
 * handler.
 */
package com.veltafen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltafen.activity.BrowserActivity;
import com.veltafen.broadcast.MyReceiver;
import com.veltafen.common.AppSettings;
import com.veltafen.common.StringUtils;

import io.rong.imkit.RongIM;

class MyLoginReceiver extends BroadcastReceiver {
    final MyFragment fragment;

    MyLoginReceiver(MyFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BrowserActivity.ACTION_LOGIN)) {
            fragment.loadMemberInfo();
        } else if (intent.getAction().equals(BrowserActivity.ACTION_LOGOUT)) {
            fragment.loadMemberInfo();
        } else if (intent.getAction().equals(BrowserActivity.ACTION_UP_INFO)) {
            fragment.loadMemberInfo();
        } else if (intent.getAction().equals(BrowserActivity.ACTION_SERVICE)) {
            // Chat counts as ready only when the data flag is set, which MemberInfoCallback does
            // on success, and a non-blank chat token is stored.
            if (AppSettings.getInstance().getDataFlag() && !StringUtils.isBlank(fragment.userToken)) {
                RongIM.getInstance().startCustomerServiceChat(fragment.getActivity(), MyReceiver.customerServiceId, "在线客服");
            } else {
                // chat not ready yet: reload member info and wait
                fragment.loadMemberInfo();

                fragment.getProgressDialog().setMessage("等待连接");
                fragment.getProgressDialog().show();
                // After 5000 ms, MyDelayedMessageTask sends message 1 to messageHandler. This
                // receiver neither hides the dialog nor retries the chat itself.
                fragment.messageHandler.postDelayed(new MyDelayedMessageTask(this), 5000);
            }
        }
    }
}
