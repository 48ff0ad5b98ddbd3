package com.veltafen.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The last coupon came into view: all coupons are already listed (one request), so there is no
 * further page to load.
 */
class UnusedLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

	UnusedLastItemListener(BaseFragment fragment) {
	}

	/**
	 * Empty: nothing follows the one list, so reaching its end requests nothing.
	 */
	@Override
	public void onLastItemVisible() {
	}
}
