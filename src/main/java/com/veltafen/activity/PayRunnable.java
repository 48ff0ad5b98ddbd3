/*
 * Background job that runs the payment SDK's PayTask with the order string and posts the returned
 * result as message 1 to the activity's pay handler, which toasts the outcome.
 */
package com.veltafen.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
    final BrowserActivity activity;
    final String payInfo;

    PayRunnable(BrowserActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo, true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.payHandler.sendMessage(msg);
    }
}
