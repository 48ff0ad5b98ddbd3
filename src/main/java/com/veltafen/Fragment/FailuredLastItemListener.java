package com.veltafen.Fragment;

/**
 * As for the unused coupons: no further page to load.
 */
class FailuredLastItemListener extends UnusedLastItemListener {

	/**
	 * Only passes the fragment on; all behaviour is inherited unchanged.
	 */
	FailuredLastItemListener(BoxFailuredFragment fragment) {
		super(fragment);
	}
}
