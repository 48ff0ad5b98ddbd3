package com.veltafen.Activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Pays the signed order through Alipay off the main thread; its answer goes to the screen's
 * handler.
 */
class AlipayRunnable implements Runnable {
	private final WalletRechargeActivity activity;
	private final String paySecret;

	AlipayRunnable(WalletRechargeActivity activity, String paySecret) {
		this.activity = activity;
		this.paySecret = paySecret;
	}

	@Override
	public void run() {
		// pay blocks until Alipay answers, so this must run off the main thread. The raw result
		// string travels in msg.obj.
		String result = new PayTask(activity).pay(paySecret, true);
		Message msg = new Message();
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
