/*
 * Runnable that the order list's handler runs on a pull; running it calls the fragment's
 * refresh().
 */
package com.veltafen.Fragment;

/** Loads the fragment's orders again. */
class OrdersRefreshRunnable implements Runnable {
	private final MyOrdersDoorFragment fragment;

	OrdersRefreshRunnable(MyOrdersDoorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refresh();
	}
}
