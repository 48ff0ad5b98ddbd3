/*
 * Handles message 1 posted to MyFragment's handler. It opens the customer-service chat when the
 * fragment's userToken is non-blank and shows a toast otherwise, and in both cases it dismisses
 * the fragment's progress dialog.
 */
package com.veltafen.fragment;

import android.os.Handler;
import android.os.Message;

import com.veltafen.broadcast.MyReceiver;
import com.veltafen.common.AppUtils;
import com.veltafen.common.StringUtils;

import io.rong.imkit.RongIM;

class ServiceHandler extends Handler {
  final MyFragment fragment;

  ServiceHandler(MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Other message codes are ignored.
    switch (msg.what) {
      case 1:
        if (!StringUtils.isBlank(fragment.userToken)) {
          RongIM.getInstance()
              .startCustomerServiceChat(fragment.getActivity(),
                  MyReceiver.customerServiceId,
                  "在线客服");
        } else {
          AppUtils.showActivityToast(fragment.getActivity(), "无法连接客服!");
        }

        fragment.getProgressDialog().dismiss();
        break;
    }
  }
}
