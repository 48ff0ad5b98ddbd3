package com.veltafen.Fragment;

import android.os.Handler;
import android.os.Looper;

/** The order list's handler: runs the refresh the pull asks for on the main thread. */
class OrdersHandler extends Handler {

	/**
	 * The fragment is not kept. With the main looper, posted work runs on the main thread
	 * whichever thread builds the handler.
	 */
	OrdersHandler(MyOrdersDoorFragment fragment) {
		super(Looper.getMainLooper());
	}
}
