package com.veltafen.Fragment;

/**
 * As for the unused coupons: a pull has nothing more to load.
 */
class FailuredRefreshListener extends UnusedRefreshListener {

	/**
	 * Only passes the fragment on; all behaviour is inherited unchanged.
	 */
	FailuredRefreshListener(BoxFailuredFragment fragment) {
		super(fragment);
	}
}
