package com.veltafen.Fragment;

/**
 * A tapped expired coupon tells when it expired.
 */
class FailuredItemClickListener extends UnusedItemClickListener {

	FailuredItemClickListener(BoxFailuredFragment fragment) {
		super(fragment);
	}

	@Override
	protected String hint(String endDay) {
		// The end date string is placed into the text as given.
		return "已于" + endDay + "过期";
	}
}
